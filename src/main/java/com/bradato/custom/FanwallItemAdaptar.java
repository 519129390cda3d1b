/*
 * Renders fan wall comments in two alternating row layouts: even positions use wall_item and odd
 * ones use wall_item_right. They are declared as two view types, so the list only recycles a row
 * into a position of the same kind. Each row shows the author, a relative age computed from the
 * comment's timestamp in seconds, the text, an optional photo, the author picture and the comment
 * count. Tapping a row hands its comment to the owning FanwallFragment's openCommentPost. Views
 * are cached in the private WallItemHolder stored in the row tag.
 */
package com.bradato.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.fragment.FanwallFragment;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.FanWallComment;
import com.bradato.util.ImageResizer;

import java.util.Calendar;
import java.util.List;

public class FanwallItemAdaptar extends ArrayAdapter<FanWallComment> {

	private NavigationActivity _currentContext;

	private List<FanWallComment> _items;
	private static final String TAG = FanwallItemAdaptar.class.getSimpleName();

	private FanwallFragment fanwallFragment;

	public FanwallItemAdaptar(FanwallFragment fanwallFragment, NavigationActivity context, int textViewResourceId, List<FanWallComment> listfanwallComment, ImageResizer mImageWorker) {
		super(context, textViewResourceId, listfanwallComment);

		_currentContext = context;

		_items = listfanwallComment;
		this.fanwallFragment = fanwallFragment;
	}

	/**
	 * Holds the views of one inflated row; both layouts are read with the same ids, so one holder
	 * type serves either view type.
	 */
	private class WallItemHolder {
		public TextView tv_by;
		public TextView tv_days;
		public TextView tv_comments;
		public LinearLayout rl_comment_holder;

		public View backgroundRow;

		public ImageView iv_wall_person;

		public ImageView iv_photo;

		public Button btn_comments;

		/**
		 * Applies the theme's alternate text color to the comment text, prefixing '#' for
		 * Color.parseColor. With no color configured, the text keeps its current color, including
		 * one left from a previous bind.
		 */
		public void setDefaultSettings(int postion) {

			if (!CommonUtil.isEmptyString(CommonStateParams.theme.color.alttxt)) {
				tv_comments.setTextColor(Color.parseColor("#" + CommonStateParams.theme.color.alttxt));
			}
		}
	}

	@Override
	public int getViewTypeCount() {
		// Must match the distinct values getItemViewType returns, 0 and 1, or recycled rows could
		// be handed to the wrong layout.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {

		// Even positions map to type 0 and odd ones to type 1; for example, position 3 is type 1
		// and gets the right-hand layout.
		return position % 2 == 0 ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (_items != null && (position + 1) <= _items.size()) {
			// Final so the click listener below captures the comment of this exact row.
			final FanWallComment _currentItem = _items.get(position);
			WallItemHolder itemHolder;

			if (convertView == null) {
				itemHolder = new WallItemHolder();
				LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				// The layout is chosen only at inflation. A recycled convertView already has the
				// layout of this position's type because of the view-type split.
				if (getItemViewType(position) == 0) {
					convertView = vi.inflate(R.layout.wall_item, null);
					itemHolder.tv_by = (TextView) convertView.findViewById(R.id.tv_by);
					itemHolder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
					itemHolder.tv_comments = (TextView) convertView.findViewById(R.id.tv_comments);
					itemHolder.backgroundRow = (LinearLayout) convertView.findViewById(R.id.ll_wall_item);

					itemHolder.iv_wall_person = (ImageView) convertView.findViewById(R.id.iv_wall_person);
					itemHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
					itemHolder.btn_comments = (Button) convertView.findViewById(R.id.btn_comments);
					itemHolder.rl_comment_holder = (LinearLayout) convertView.findViewById(R.id.rl_comments);
				} else {
					convertView = vi.inflate(R.layout.wall_item_right, null);
					itemHolder.tv_by = (TextView) convertView.findViewById(R.id.tv_by);
					itemHolder.tv_days = (TextView) convertView.findViewById(R.id.tv_days);
					itemHolder.tv_comments = (TextView) convertView.findViewById(R.id.tv_comments);
					itemHolder.backgroundRow = (LinearLayout) convertView.findViewById(R.id.ll_wall_item);

					itemHolder.iv_wall_person = (ImageView) convertView.findViewById(R.id.iv_wall_person);
					itemHolder.iv_photo = (ImageView) convertView.findViewById(R.id.iv_photo);
					itemHolder.btn_comments = (Button) convertView.findViewById(R.id.btn_comments);
					itemHolder.rl_comment_holder = (LinearLayout) convertView.findViewById(R.id.rl_comments);
				}
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (WallItemHolder) convertView.getTag();
			}
			// A new listener replaces the old one on every bind, so a recycled row opens the
			// comment it now shows rather than the earlier one.
			itemHolder.backgroundRow.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					fanwallFragment.openCommentPost(_currentItem);

				}
			});
			LogHelper.handleLog(Log.DEBUG, "***************title***************ContactItemsAdaptar - -getView**", "*****************************" + _currentItem.comment);
			itemHolder.setDefaultSettings(position);
			itemHolder.tv_by.setText("By " + _currentItem.username);

			//calculate elapsed time since the post
			String ago = "";
			Calendar calendar = Calendar.getInstance();
			// Current time in seconds, which the subtraction treats as the same unit as the
			// comment's time field.
			long currentTime = calendar.getTimeInMillis() / 1000;
			long diff = (currentTime - _currentItem.time);
			// Differences under a minute, an hour and a day give second, minute and hour text; for
			// example, a diff of 7200 gives "2 hours ago". A timestamp ahead of the clock gives a
			// negative diff and falls into the seconds branch.
			if (diff < 60) {
				ago = diff + " seconds ago";
			} else if (diff < 60 * 60) {
				int minute = (int) (diff / 60);
				ago = minute + " minutes ago";
			} else if (diff < 24 * 60 * 60) {
				int hour = (int) (diff / 3600);
				ago = hour + " hours ago";
			}
			// Days, 30-day months and 12-month years are computed regardless of the branch above
			// and override it when nonzero. A diff of 100000 gives "1 day ago" and 2600000 is 30
			// days, giving "1 month ago". 400 days is 13 months, which gives "1 year ago".
			int days = (int) (diff / (60 * 60 * 24));
			int months = days / 30;
			int years = months / 12;
			if (years > 0) {
				if (years == 1) {
					ago = years + " year ago";
				} else {
					ago = years + " years ago";
				}
			} else if (months > 0) {
				if (months == 1) {
					ago = months + " month ago";
				} else {
					ago = months + " months ago";
				}
			} else if (days > 0) {
				if (days == 1) {
					ago = days + " day ago";
				} else {
					ago = days + " days ago";
				}
			}
			itemHolder.tv_days.setText(ago);
			itemHolder.tv_comments.setText(_currentItem.comment);
			//	set Image 
			if (CommonUtil.isEmptyString(_currentItem.image)) {
				itemHolder.iv_photo.setVisibility(View.GONE);
			} else {
				itemHolder.iv_photo.setVisibility(View.VISIBLE);
				ConfigurationParams.imgLoader.DisplayImage(_currentItem.image, itemHolder.iv_photo);
			}

			// Rewrites each "=60" in the picture URL to "=200" and stores the result back on the
			// comment, so later binds of the same item see the changed value. userpic must be
			// non-null here.
			_currentItem.userpic = _currentItem.userpic.replaceAll("=60", "=200");
			LogHelper.handleLog(Log.DEBUG, TAG, "_currentItem.userpic is " + _currentItem.userpic);
			ConfigurationParams.imgLoader.DisplayImage(_currentItem.userpic, itemHolder.iv_wall_person);
			// Prefixing an empty string makes the count a CharSequence; a bare int would be taken
			// by setText as a string resource id.
			itemHolder.btn_comments.setText("" + _currentItem.noofcomments);
		}

		return convertView;
	}

}
