/*
 * Shows each purchase Link as a row with only its name. A new row is inflated from
 * links_list_items and its title, background and arrow views are cached in a MenuItemViewHolder
 * tag. A recycled row reuses that holder, so only the position styling and the title text are
 * applied on each call. Positions outside the vector return the offered view untouched.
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
import com.bradato.model.Link;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

/**
 * ArrayAdapter to show book purchase links in a ListView
 * 
 */
public class BookPurchaseAdapter extends ArrayAdapter<Link> {

	private Vector<Link> _items;
	private NavigationActivity _currentContext;
	/** Item currently being bound **/
	private Link _currentItem;

	public BookPurchaseAdapter(NavigationActivity context,
			int textViewResourceId, Vector<Link> items) {
		super(context, textViewResourceId, items);
		_currentContext = context;
		_items = items;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder itemHolder = null;
		if (_items != null && (position + 1 <= _items.size())) {

			_currentItem = _items.get(position);

			// Layout inflation and the findViewById lookups run only for a new row, once per row
			// view rather than once per bind.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.links_list_items, null);
				itemHolder = new MenuItemViewHolder();

				itemHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.tv_link_title);
				itemHolder.backgroundRow = (RelativeLayout) convertView
						.findViewById(R.id.rl_listitem);
				
				itemHolder.ivNext = (ImageView) convertView
                        .findViewById(R.id.iv_link_goNext);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			LogHelper.handleLog(Log.DEBUG,
					"***************title***************SpeakerItemsAdaptar - -getView**",
					"*****************************" + _currentItem.name);
			// Only the name is written after the position styling; the other cached views keep
			// what the layout or setDefaultSettings gives them.
			itemHolder.setDefaultSettings(position);
			itemHolder.txtTitle.setText(_currentItem.name);
		}
		return convertView;
	}

}
