/*
 * Binds VideoCategory entries to rows showing a thumbnail and a title that combines the category
 * title with its video count. A recycled row is reused when passed in; otherwise
 * video_category_list_item is inflated and given a fixed height, and its views are cached in a
 * MenuItemViewHolder stored as the view tag. The description view is hidden at inflation, so only
 * the title text is ever set.
 */
package com.bradato.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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
import com.bradato.model.VideoCategory;
import com.bradato.util.Constant;

import java.util.Vector;

public class VideoCategoryAdaptar extends ArrayAdapter<VideoCategory> {
	private NavigationActivity _currentContext;
	private VideoCategory _currentItem;
	private Vector<VideoCategory> _items;

	public VideoCategoryAdaptar(NavigationActivity context, int textViewResourceId, Vector<VideoCategory> items) {
		super(context, textViewResourceId, items);
		this._currentContext = context;
		this._items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.handleLog(Log.DEBUG, "******************************VideoCategoryAdaptar - -getView**",
				"*******************itmes**********" + _items);

		// Only positions below the list size are bound; a null list or a larger position returns
		// the passed-in view unchanged.
		if (_items != null && position + 1 <= _items.size()) {
			_currentItem = _items.get(position);
			MenuItemViewHolder itemHolder;
			if (convertView == null) {
				LayoutInflater mInflater = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = mInflater.inflate(R.layout.video_category_list_item, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
				// Needed because the row was inflated with a null parent, which drops the root's
				// layout_ attributes; width fills the list and height is
				// CommonUtil.convertDPtoPx(80, ...).
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CommonUtil.convertDPtoPx(80,
						_currentContext));
				itemHolder.backgroundRow.setLayoutParams(params);
				itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_listimage);
				itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_goNext);
				itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desccription);
				itemHolder.txtDesc.setVisibility(View.GONE);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}

			itemHolder.setDefaultSettings(position);
			// The title and videocount are passed as arguments to the pattern in
			// Constant.VIDEO_STRING_FORMAT through CommonUtil.formatMessage.
			itemHolder.txtTitle.setText(CommonUtil.formatMessage(Constant.VIDEO_STRING_FORMAT, _currentItem.title, _currentItem.videocount));
			// FIT_XY stretches the thumbnail to the view's width and height separately, so the
			// image's aspect ratio is not kept.
			itemHolder.ivIcon.setScaleType(ImageView.ScaleType.FIT_XY);
			ConfigurationParams.imgLoader.DisplayImage(_currentItem.thumbimg, itemHolder.ivIcon);

		}
		return convertView;

	}
}
