/*
 * Builds list rows for Event entries from the links_list_items layout, each labelled "Buy Tickets"
 * rather than with any field of the event. getView reuses recycled rows through a
 * MenuItemViewHolder kept in the view tag and inflates a row only when none is offered.
 */
package com.bradato.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.mobilepilot.R;
import com.bradato.model.Event;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

public class EventDetailAdapter extends ArrayAdapter<Event> {

	private Vector<Event> _items;

	private NavigationActivity _currentContext;

	private Event _currentItem;

	public EventDetailAdapter(NavigationActivity context, int textViewResourceId, Vector<Event> items) {

		super(context, textViewResourceId, items);

		_currentContext = context;

		_items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null vector, or a position at or past its size, returns convertView without binding
		// anything.
		if (_items != null && (position + 1) <= _items.size()) {
			_currentItem = _items.get(position);
			MenuItemViewHolder itemHolder;

			// Child views are looked up once, at inflation, and reached through the tag
			// afterwards.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.links_list_items, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_link_title);
				itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_link_goNext);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			// Every row gets this same label, whatever event sits at its position.
			itemHolder.txtTitle.setText("Buy Tickets");

		}

		return convertView;
	}

}
