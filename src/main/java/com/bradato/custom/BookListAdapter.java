/*
 * Turns each Book into a list row showing its title, author and cover image. getView inflates
 * book_list_items only when no row is offered for reuse, and keeps the looked-up child views in a
 * MenuItemViewHolder stored as the row's tag. Recycled rows skip inflation and reuse that holder,
 * so each field is set again on every call. The adapter keeps its own reference to the same Vector
 * it passes to ArrayAdapter and reads items from it by position.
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
import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Book;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

/**
 * ArrayAdapter to show books in a ListView
 * 
 */
public class BookListAdapter extends ArrayAdapter<Book> {

	private Vector<Book> _items;
	private NavigationActivity _currentContext;
	/** Item currently being bound **/
	private Book _currentItem;

	public BookListAdapter(NavigationActivity context, int textViewResourceId,
			Vector<Book> items) {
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
		// A position past the end of the vector leaves the row unbound and returns convertView as
		// given, which is null when no row was offered.
		if (_items != null && (position + 1 <= _items.size())) {

			_currentItem = _items.get(position);
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.book_list_items, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.tv_item_quantity);

				itemHolder.backgroundRow = (RelativeLayout) convertView
						.findViewById(R.id.rl_directory_listitem);

				itemHolder.ivIcon = (ImageView) convertView
						.findViewById(R.id.iv_item_image);
				itemHolder.txtDesc = (TextView) convertView
						.findViewById(R.id.tv_item_price);
				itemHolder.ivNext = (ImageView) convertView
						.findViewById(R.id.iv_directory_goNext);
				// The else branch casts this tag back, so any recycled view handed in must be one
				// this adapter inflated.
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			itemHolder.txtTitle.setText(_currentItem.title);
			itemHolder.txtDesc.setText(_currentItem.author);
			itemHolder.setDefaultSettings(position);

			// The cover URL goes through encodeXMLString before the shared loader puts it into the
			// icon, and this runs on every bind, recycled or not.
			ConfigurationParams.imgLoader.DisplayImage(
					CommonUtil.encodeXMLString(_currentItem.coverimg),
					itemHolder.ivIcon);

		}
		return convertView;
	}

}
