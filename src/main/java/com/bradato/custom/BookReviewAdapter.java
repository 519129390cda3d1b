/*
 * Lists Review entries, with the source as the row title and the copy text beneath it. getView
 * inflates review_list only for new rows and caches their title, background and text views in a
 * MenuItemViewHolder tag. Recycled rows reuse the cached holder. Both texts are set on every call
 * so that a reused row shows no leftover review.
 */
package com.bradato.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.Review;

import java.util.Vector;

/**
 * ArrayAdapter to show book reviews in a ListView
 * 
 */
public class BookReviewAdapter extends ArrayAdapter<Review> {

	private Vector<Review> _items;
	private NavigationActivity _currentContext;
	/** Item currently being bound **/
	private Review _currentItem;

	public BookReviewAdapter(NavigationActivity context,
			int textViewResourceId, Vector<Review> items) {
		super(context, textViewResourceId, items);
		_currentContext = context;
		_items = items;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder itemHolder = null;
		LogHelper.handleLog(
				Log.DEBUG,
				"******************************MenuItemsAdaptar - -getView**",
				"*******************itmes**********" + _items);
		// The size check keeps items.get from being called past the end; such positions return
		// convertView unchanged, possibly null.
		if (_items != null && (position + 1 <= _items.size())) {
			_currentItem = _items.get(position);
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.review_list, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.tv_review_source);

				itemHolder.backgroundRow = (RelativeLayout) convertView
						.findViewById(R.id.rl_review_listitem);

				itemHolder.txtDesc = (TextView) convertView
						.findViewById(R.id.tv_review_copytext);
				// Storing the holder as the tag lets later binds of this row skip the view lookups
				// entirely.
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			// The holder is given the row position first, then the source and copy text overwrite
			// whatever the previous review left.
			itemHolder.setDefaultSettings(position);
			itemHolder.txtTitle.setText(_currentItem.source);
			itemHolder.txtDesc.setText(_currentItem.copyText);

		}
		return convertView;
	}

}
