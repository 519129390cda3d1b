/*
 * Shows news entries as list rows, each with a title, a publication date and an optional image.
 * getView inflates news_list_item only when no view is passed in for reuse. It stores the found
 * child views in a MenuItemViewHolder kept as the view's tag, and recycled rows read that tag
 * back. The _currentItem field is overwritten on every getView call.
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
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.News;

import java.util.List;

public class NewItemAdapter extends ArrayAdapter<News> {
	private List<News> _items;
	private News _currentItem;
	private NavigationActivity _currentContext;

	public NewItemAdapter(NavigationActivity context, int textViewResourceId, List<News> items) {

		super(context, textViewResourceId, items);
		// This calls items.size(), so a null list fails here even though getView checks for null.
		LogHelper.handleLog(Log.DEBUG, "NewsItemAdapter", "InConstrustor" + items.size());
		_currentContext = context;
		_items = items;
	}

	@Override
	public View getView(int place, View convertView, ViewGroup parent) {

		View currentView = convertView;
		MenuItemViewHolder itemsHolder;

		if (_items != null) {
			// This is the same as place < size. For any other position, the passed convertView is
			// returned untouched, and it may be null.
			if (place + 1 <= _items.size()) {
				_currentItem = _items.get(place);
				if (convertView == null) {
					// We must create a View:
					LayoutInflater inflater = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					currentView = inflater.inflate(R.layout.news_list_item, null);

					itemsHolder = new MenuItemViewHolder();

					itemsHolder.backgroundRow = (RelativeLayout) currentView.findViewById(R.id.rl_listitem);
					itemsHolder.txtTitle = (TextView) currentView.findViewById(R.id.tv_title);
					itemsHolder.ivIcon = (ImageView) currentView.findViewById(R.id.iv_listimage);
					itemsHolder.txtDesc = (TextView) currentView.findViewById(R.id.tv_desccription);
					itemsHolder.ivNext = (ImageView) currentView.findViewById(R.id.iv_goNext);
					currentView.setTag(itemsHolder);
				} else {
					itemsHolder = (MenuItemViewHolder) convertView.getTag();
				}

				// The holder is reset for this position before the news item's values are written
				// into it.
				itemsHolder.setDefaultSettings(place);

				LogHelper.handleLog(Log.DEBUG, "***************title***************" + "NewsItemAdapter - -getView**", "*****************************"
						+ _currentItem.title + "place:");

				itemsHolder.txtTitle.setText(_currentItem.title);
				// The description view is used to show the publication date.
				itemsHolder.txtDesc.setText(_currentItem.pubdate);

				// Twitter rows and rows without an image URL hide the icon. Nothing here makes it
				// visible again, so a recycled row keeps it hidden unless setDefaultSettings
				// restores it.
				if (_currentItem.type == News.TWITTER) {
					itemsHolder.ivIcon.setVisibility(View.GONE);
				} else {
					if (CommonUtil.isEmptyString(_currentItem.imgurl)) {
						itemsHolder.ivIcon.setVisibility(View.GONE);
					} else {
						// The image loader is given the row's ImageView as the target for the
						// item's image URL.
						ConfigurationParams.imgLoader.DisplayImage(_currentItem.imgurl, itemsHolder.ivIcon);
					}
				}
			}
		}
		return currentView;
	}
}
