/*
 * Binds RSVPLocation entries to rows of a list owned by a NavigationActivity, one row per list
 * element, each showing the location's centername as title and its description below. getView
 * reuses a recycled row when one is passed in; otherwise it inflates list_item_rsvp and caches the
 * child views in a MenuItemViewHolder stored as the view tag. The item being bound is kept in the
 * _currentItem field, which only ever holds the element of the most recent getView call.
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
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.RSVPLocation;

import java.util.List;

public class RSVPLocationAdapter extends ArrayAdapter<RSVPLocation> {
	private NavigationActivity _currentContext;
	private RSVPLocation _currentItem;
	/**
	 * The same list is handed to the superclass; getView reads positions from it directly.
	 */
	private List<RSVPLocation> _items;

	public RSVPLocationAdapter(NavigationActivity context, int textViewResourceId, List<RSVPLocation> items) {
		super(context, textViewResourceId, items);
		LogHelper.handleLog(Log.DEBUG, "RSVPItemAdapter", "InConstrustor" + items.size());
		this._currentContext = context;
		this._items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.handleLog(Log.DEBUG, "******************************RSVPItemAdapter - -getView**",
				"*******************itmes**********" + _items);
		System.out.println("ITEM SIZE<><><><><>< " + _items.size());
		// position + 1 <= size is the same as position < size, so with 3 items positions 0 to 2
		// are bound and any other position gets back the view passed in, unbound.
		if (_items != null && position + 1 <= _items.size()) {
			_currentItem = _items.get(position);
			MenuItemViewHolder itemHolder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) _currentContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflated without a parent, so the layout root's own layout_ attributes are not
				// applied.
				convertView = inflater.inflate(R.layout.list_item_rsvp, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
				itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_listimage);
				// The icon is hidden once, at inflation; nothing in this adapter shows it again,
				// so recycled rows keep it hidden.
				itemHolder.ivIcon.setVisibility(View.GONE);
				itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desccription);
				itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_goNext);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			itemHolder.setDefaultSettings(position);
			// Reading centername throws NullPointerException when the list element itself is null;
			// that row's background is then made invisible and the row is returned without any
			// text set.
			try {
				LogHelper.handleLog(Log.DEBUG, "***************title***************RSVPItemAdapter - -getView**",
						"*****************************" + _currentItem.centername + "place:");
			} catch (NullPointerException e) {
				LogHelper.handleLog(Log.DEBUG, "***************title***************RSVPItemAdapter - -getView**",
						"*****************************NULL POINTER EXCEPTION CAUGHT No Data for location");
				itemHolder.backgroundRow.setVisibility(View.INVISIBLE);
				return convertView;
			}
			itemHolder.txtTitle.setText(_currentItem.centername);
			itemHolder.txtDesc.setText(_currentItem.description);
		}
		return convertView;
	}
}
