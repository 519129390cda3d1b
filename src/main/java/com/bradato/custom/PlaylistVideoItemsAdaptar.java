/*
 * Lists the videos of one playlist, with each row showing a video's title and its thumbnail.
 * getView inflates playlist_video_item only for new rows and caches the child views in a
 * MenuItemViewHolder tag. It resets the holder for the position and then writes the title and
 * thumbnail. The _currentItem field holds whichever video was bound last.
 */
package com.bradato.custom;

import android.content.Context;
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
import com.bradato.mobilepilot.R;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.Video;

import java.util.Vector;

public class PlaylistVideoItemsAdaptar extends ArrayAdapter<Video> {
	private Vector<Video> _items;
	private Video _currentItem;
	private NavigationActivity _currentContext;

	public PlaylistVideoItemsAdaptar(NavigationActivity context, int textViewResourceId, Vector<Video> items) {

		super(context, textViewResourceId, items);
		_currentContext = context;
		_items = items;

	}

	@Override
	public View getView(int place, View convertView, ViewGroup parent) {
		View currentView = convertView;

		MenuItemViewHolder itemsHolder;
		if (_items != null) {
			// The row is bound only when place < size. Otherwise convertView is returned as it
			// came in.
			if (place + 1 <= _items.size()) {

				_currentItem = _items.get(place);
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					currentView = inflater.inflate(R.layout.playlist_video_item, null);

					itemsHolder = new MenuItemViewHolder();

					itemsHolder.txtTitle = (TextView) currentView.findViewById(R.id.tv_title);
					itemsHolder.backgroundRow = (RelativeLayout) currentView.findViewById(R.id.rl_listitem);
					itemsHolder.ivIcon = (ImageView) currentView.findViewById(R.id.iv_listimage);
					itemsHolder.ivNext = (ImageView) currentView.findViewById(R.id.iv_goNext);
					itemsHolder.txtDesc = (TextView) currentView.findViewById(R.id.tv_desccription);

					currentView.setTag(itemsHolder);
				} else {
					itemsHolder = (MenuItemViewHolder) convertView.getTag();
				}
				itemsHolder.setDefaultSettings(place);
				itemsHolder.txtTitle.setText(_currentItem.title);
				// Fresh params are built on every call, making the icon 100 dp wide with wrapped
				// height. They carry no RelativeLayout rules, so any positioning rules the icon
				// had from the layout file are replaced.
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(CommonUtil.convertDPtoPx(100, _currentContext), RelativeLayout.LayoutParams.WRAP_CONTENT);
				itemsHolder.ivIcon.setLayoutParams(params);
				// The thumbnail URL is passed to the image loader with the icon view as its
				// target.
				ConfigurationParams.imgLoader.DisplayImage(_currentItem.thumbimg, itemsHolder.ivIcon);
			}
		}
		return currentView;
	}
}
