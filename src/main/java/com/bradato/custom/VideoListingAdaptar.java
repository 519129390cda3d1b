/*
 * Binds Video entries to rows of the video_item layout, each showing the video's title and
 * thumbnail. Recycled rows are reused through a MenuItemViewHolder kept as the tag; otherwise the
 * layout is inflated and its title, background and image views are cached.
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
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.Video;

import java.util.Vector;

public class VideoListingAdaptar extends ArrayAdapter<Video> {
	private NavigationActivity _currentContext;
	private Video _currentItem;
	private Vector<Video> _items;

	public VideoListingAdaptar(NavigationActivity context, int textViewResourceId, Vector<Video> items) {
		super(context, textViewResourceId, items);
		this._currentContext = context;
		this._items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.handleLog(Log.DEBUG, "******************************VideoListingAdaptar - -getView**",
				"*******************itmes**********" + _items);

		// position + 1 <= size keeps position inside the list; otherwise the passed-in view is
		// returned unbound.
		if (_items != null && position + 1 <= _items.size()) {
			_currentItem = _items.get(position);
			MenuItemViewHolder itemHolder;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.video_item, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
				// The ll_video_item view is cast to RelativeLayout, so the layout must declare it
				// as one or the cast fails here at inflation.
				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.ll_video_item);
				itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_listimage);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}

			itemHolder.setDefaultSettings(position);
			itemHolder.txtTitle.setText(_currentItem.title);
			// Clears any image a recycled row still holds before the shared loader is asked for
			// this video's thumbnail, so the previous video's picture is not left in place when
			// DisplayImage runs.
			itemHolder.ivIcon.setImageBitmap(null);
			ConfigurationParams.imgLoader.DisplayImage(_currentItem.thumbimg, itemHolder.ivIcon);
			
		}
		return convertView;
	}
}
