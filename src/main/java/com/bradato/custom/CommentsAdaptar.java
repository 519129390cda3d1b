/*
 * Shows each Comment as a row with its text, an author-and-time line and a profile picture. A new
 * row is inflated from videos_comment_item, its arrow is hidden, and its views are cached in a
 * MenuItemViewHolder tag. Recycled rows reuse that holder. Each bind rewrites the picture URL in
 * the item itself before requesting the image.
 */
package com.bradato.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Comment;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.util.Constant;

import java.util.Vector;

/**
 * ArrayAdapter to show comments in a ListView
 * 
 */
public class CommentsAdaptar extends ArrayAdapter<Comment> {

	private Vector<Comment> _items;
	private NavigationActivity _currentContext;
	/** Item currently being bound **/
	private Comment _currentItem;

	public CommentsAdaptar(NavigationActivity context, int textViewResourceId,
			Vector<Comment> items) {
		super(context, textViewResourceId, items);
		_currentContext = context;
		_items = items;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder itemHolder = null;
		LogHelper
				.handleLog(
						Log.DEBUG,
						"******************************CommentsAdaptar - -getView**",
						"*******************itmes**********" + _items);
		if (_items != null && (position + 1 <= _items.size())) {

			_currentItem = _items.get(position);

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.videos_comment_item, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				itemHolder.ivIcon = (ImageView) convertView
						.findViewById(R.id.iv_listimage);
				itemHolder.backgroundRow = (LinearLayout) convertView
						.findViewById(R.id.rl_listitem);
				itemHolder.ivNext = (ImageView) convertView
						.findViewById(R.id.iv_goNext);
				// The arrow is hidden only when the row is inflated; a recycled row is one this
				// adapter built, so it is already hidden.
				itemHolder.ivNext.setVisibility(View.GONE);
				itemHolder.txtDesc = (TextView) convertView
						.findViewById(R.id.tv_desccription);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}

			itemHolder.setDefaultSettings(position);
			itemHolder.txtTitle.setText(_currentItem.text);
			// COMMENTS_BY_FORMAT receives the author's full name and then the posted time, in that
			// order.
			itemHolder.txtDesc.setText(CommonUtil.formatMessage(
					Constant.COMMENTS_BY_FORMAT, _currentItem.fullname,
					_currentItem.postedtime));

			// Clears any picture left from the comment this row last showed, before the new image
			// is requested.
			itemHolder.ivIcon.setImageBitmap(null);
			// replaceAll takes a regex and changes each "normal" to "large", for example
			// "a_normal.jpg" becomes "a_large.jpg". The result is stored back on the item, so a
			// later bind finds no "normal" and leaves the URL as it is.
			_currentItem.profileimgurl = _currentItem.profileimgurl.replaceAll(
					"normal", "large");
			ConfigurationParams.imgLoader.DisplayImage(
					_currentItem.profileimgurl, itemHolder.ivIcon);

		}
		return convertView;
	}
}
