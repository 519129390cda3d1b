/*
 * Shows each Contact in a playlist_item row, with its title and phone number. A new row is
 * inflated, its views are cached in a MenuItemViewHolder tag, and its background gets a fixed
 * height. Recycled rows reuse the holder and keep that height. The title and phone are set on
 * every call.
 */
package com.bradato.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Contact;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

/**
 * ArrayAdapter to show contacts in a ListView
 * 
 */
public class ContactItemAdaptar extends ArrayAdapter<Contact> {

	private Vector<Contact> _items;
	private NavigationActivity _currentContext;
	/** Item currently being bound **/
	private Contact _currentItem;

	public ContactItemAdaptar(NavigationActivity context,
			int textViewResourceId, Vector<Contact> items) {
		super(context, textViewResourceId, items);
		_currentContext = context;
		_items = items;
	
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder itemHolder = null;
		// The size guard skips binding for positions past the vector and returns convertView
		// unchanged.
		if (_items != null && (position + 1 <= _items.size())) {

			_currentItem = _items.get(position);
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.playlist_item, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				itemHolder.txtDesc = (TextView) convertView
						.findViewById(R.id.tv_desccription);
				itemHolder.ivNext = (ImageView) convertView
						.findViewById(R.id.iv_goNext);
				itemHolder.backgroundRow = (RelativeLayout) convertView
						.findViewById(R.id.rl_listitem);
				// Sets the row to fill the list's width with a height of 80dp, converted to pixels
				// for the device. This is done only at inflation, so recycled rows keep the size
				// they already have.
				itemHolder.backgroundRow.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.convertDPtoPx(80, _currentContext)));
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			LogHelper.handleLog(Log.DEBUG,
					"***************title***************ContactItemsAdaptar - -getView**",
					"*****************************" + _currentItem.title);
			// The position styling comes first, then the title and phone replace any values left
			// from an earlier contact.
			itemHolder.setDefaultSettings(position);
			itemHolder.txtTitle.setText(_currentItem.title);
			itemHolder.txtDesc.setText(_currentItem.phone);
		}
		return convertView;
	}
}
