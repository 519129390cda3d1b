/*
 * Binds a vector of Guest entries to guest_list rows: the first name becomes the title, and
 * beneath it the guest's title in parentheses is followed directly by the company. getView reuses
 * recycled rows through a MenuItemViewHolder in the view tag and only inflates a row and looks up
 * its children when none is given.
 */
package com.bradato.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Guest;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

public class GuestListAdapter extends ArrayAdapter<Guest> {

	private Vector<Guest> _items;

	private NavigationActivity _currentContext;

	private Guest _currentItem;

	public GuestListAdapter(NavigationActivity context, int textViewResourceId, Vector<Guest> items) {

		super(context, textViewResourceId, items);

		_currentContext = context;

		_items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.handleLog(Log.DEBUG, "******************************MenuItemsAdaptar - -getView**", "*******************itmes**********" + _items);
		// A null vector, or a position at or past its size, skips binding and returns convertView
		// as passed in.
		if (_items != null && (position + 1) <= _items.size()) {
			_currentItem = _items.get(position);

			MenuItemViewHolder itemHolder;

			// Inflation and child lookup happen once per row; later binds read the holder from the
			// tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.guest_list, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_guest_title);
				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_guest_listitem);
				itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_guest_desc);
				itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_guestGoNext);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			LogHelper.handleLog(Log.DEBUG, "***************title***************SpeakerItemsAdaptar - -getView**", "*****************************" + _currentItem.fname);
			// Runs on every bind with the row position, before the texts are set.
			itemHolder.setDefaultSettings(position);

			itemHolder.txtTitle.setText(_currentItem.fname);

			// No space separates the parentheses from the company: title Chair and company Board
			// give "(Chair)Board", and a null field is rendered by concatenation as the word null.
			itemHolder.txtDesc.setText("(" + _currentItem.title + ")" + _currentItem.company);
		}
		return convertView;
	}

}
