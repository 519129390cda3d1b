/*
 * Binds a vector of Discography entries to list rows, each showing the entry's name as its title
 * and its img as an icon fetched through the shared image loader. getView inflates the
 * discography_items layout only when the list offers no recycled view. It caches that row's child
 * views in a MenuItemViewHolder stored as the view tag, and reads the holder back on reuse instead
 * of searching the view tree again. The same vector is passed to the ArrayAdapter superclass, so
 * the row count and the rows drawn here come from one collection.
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
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Discography;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

public class DiscographyItemAdapter extends ArrayAdapter<Discography> {

	/**
	 * Kept beside the superclass's copy of the reference so getView can bounds-check and index it
	 * directly.
	 */
	private Vector<Discography> _items;

	private NavigationActivity _currentContext;

	/**
	 * Overwritten on every getView call; it only carries the item of the row being bound and means
	 * nothing between calls.
	 */
	private Discography _currentItem;

	public DiscographyItemAdapter(NavigationActivity context, int textViewResourceId, Vector<Discography> items) {

		super(context, textViewResourceId, items);

		_currentContext = context;

		_items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.handleLog(Log.DEBUG, "******************************MenuItemsAdaptar - -getView**", "*******************itmes**********" + _items);
		// Guards positions past the end: position 5 with 5 items gives 6 <= 5, which is false. A
		// null vector is also skipped, and in both cases convertView is returned exactly as passed
		// in.
		if (_items != null && (position + 1) <= _items.size()) {
			_currentItem = _items.get(position);

			MenuItemViewHolder itemHolder;

			// Only a freshly inflated row pays for findViewById; recycled rows get their views
			// back from the tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.discography_items, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_disco_title);
				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_disco_listitem);
				itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_disco_listimage);
				itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_disco_goNext);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			LogHelper.handleLog(Log.DEBUG, "***************title***************SpeakerItemsAdaptar - -getView**", "*****************************" + _currentItem.name);
			// Runs on every bind, for new and recycled rows alike, with the row position, before
			// the title is filled in.
			itemHolder.setDefaultSettings(position);
			itemHolder.txtTitle.setText(_currentItem.name);

			//Set item icon
			ConfigurationParams.imgLoader.DisplayImage(_currentItem.img, itemHolder.ivIcon);

		}

		return convertView;
	}

}
