/*
 * Binds each FanWallComment in the list to a row view for a list: the comment text goes in the
 * title, and "By: <username> <relative time>" goes in the description. The user's picture is
 * loaded through the shared image loader in ConfigurationParams. Every row's right-hand button
 * calls postComment on the fragment passed to the constructor. Rows are recycled through a view
 * holder stored in each view's tag.
 */
package com.bradato.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.config.ConfigurationParams;
import com.bradato.fragment.FanwallCommentFragment;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.FanWallComment;
import com.bradato.model.MenuItemViewHolder;

import java.util.Calendar;
import java.util.List;

public class WallCommentsAdapter extends ArrayAdapter<FanWallComment> {

	private NavigationActivity _currentContext;
	/**
	 * Overwritten on every getView call, so it only holds the item of the row bound most recently.
	 */
	private FanWallComment _currentItem;
	private List<FanWallComment> _items;

	private FanwallCommentFragment fanwallCommentFragment;
	

	public WallCommentsAdapter(FanwallCommentFragment fanwallCommentFragment ,
			final NavigationActivity context, final int textViewResourceId,
			final List<FanWallComment> items) {
		super(context, textViewResourceId, items);
		
		LogHelper.handleLog(
				Log.DEBUG,"**********WallCommentsAdapter",
				"InConstrustor::::::::" + items.size());
		this._currentContext = context;
		
		this.fanwallCommentFragment=fanwallCommentFragment;
		
		this._items = items;
	}

	@Override
	public View getView(int position, View convertView, final ViewGroup parent) {
		View v = convertView;
		LogHelper.handleLog(
				Log.DEBUG,"**********WallCommentsAdapter",
				"getView::::::::" + 
			this._items + " : Position :  " + position
						);
		
		// The check is the same as position < size. An out-of-range position, or a null list,
		// returns convertView unchanged, which can be null.
		if (this._items != null && position + 1 <= this._items.size()) {
			try {
				this._currentItem = this._items.get(position);
				MenuItemViewHolder itemHolder;
				// A fresh row inflates the layout once and caches its child views in a holder kept
				// as the view's tag. A recycled row reads the holder back from the tag instead of
				// searching the layout again.
				if (v == null) {
					
					final LayoutInflater vi = (LayoutInflater) this._currentContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					
					v = vi.inflate(R.layout.list_itemwithglass, null);
					
					itemHolder = new MenuItemViewHolder();
					itemHolder.backgroundRow = (RelativeLayout) v
							.findViewById(R.id.rl_listitem);
					itemHolder.txtTitle = (TextView) v
							.findViewById(R.id.tv_title);
					itemHolder.txtDesc = (TextView) v
							.findViewById(R.id.tv_desccription);
					itemHolder.ivIcon = (ImageView) v
							.findViewById(R.id.iv_listimage);
					itemHolder.ivNext = (ImageView) v
							.findViewById(R.id.iv_goNext);
					// The button image is set only when a row is inflated, since a recycled row
					// already carries it.
					itemHolder.ivNext.setImageResource(R.drawable.addcommentbtn);
							
					v.setTag(itemHolder);
				} else {
					itemHolder = (MenuItemViewHolder) v.getTag();
				}
				LogHelper.handleLog(Log.DEBUG,
						"***************title***************WallCommentsAdapter - -getView**",
						"*****************************"
								+ this._currentItem.username);
				itemHolder.setDefaultSettings(position);
				String time = "";
				Calendar cal = Calendar.getInstance();
				// The difference is taken in whole seconds, so item.time is compared as seconds
				// since the epoch.
				long currentTime = cal.getTimeInMillis() / 1000;
				currentTime = currentTime - this._currentItem.time;	
				
				// The time is shown in the largest unit that fits. For example, 5400 s fails <
				// 3600 but passes < 86400, giving 5400 / 3600 = 1, so the text is "1 hours ago".
				// Only the day, month and year branches choose singular or plural.
				if(currentTime < 60 ){
					time = currentTime + " seconds ago";
				} else if(currentTime < 60 * 60 ){
					int minutes = (int) (currentTime / 60 );
					time = minutes + " minutes ago";
				} else if(currentTime < 24 * 60 * 60 ){
					int hours = (int) (currentTime / (60 * 60) );
					time = hours + " hours ago";
				} else {
					// Months are counted as 30 days and years as 12 of those months. For example,
					// 45 days gives months 1, years 0, so the text is "1 month ago". 400 days
					// gives months 13, years 1, so the text is "1 year ago".
					int days = (int) (currentTime / (24 * 60 * 60) );
					int months = days / 30;
					int years = months / 12;
					
					// the largest unit that applies wins
					if(years > 0){
						if(years==1){
							time = years + " year ago";
						} else {
							time = years + " years ago";
						}
					} else if(months > 0){
						if(months==1){
							time = months + " month ago";
						} else {
							time = months + " months ago";
						}
					} else if(days > 0){
						if(days==1){
							time = days + " day ago";
						} else {
							time = days + " days ago";	
						}
					}
				}
				
				itemHolder.txtTitle.setText(this._currentItem.comment);
				
				itemHolder.txtDesc.setText("By: " + this._currentItem.username + " " + time);
				
				itemHolder.ivNext.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						fanwallCommentFragment.postComment();
						
					}
				});
				
				// Clears the picture left over from the row's previous use before the loader is
				// asked for this comment's picture.
				itemHolder.ivIcon.setImageBitmap(null);
				ConfigurationParams.imgLoader.DisplayImage(	this._currentItem.userpic, itemHolder.ivIcon);

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
		return v;
	}

}
