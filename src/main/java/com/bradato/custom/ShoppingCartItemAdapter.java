/*
 * Binds ShoppingItem entries to rows with a title, a price, the first image and an editable
 * RatingBar, and passes user actions back to the ShoppingItemFragment given at construction. A
 * user's rating change calls the fragment's rateItem with that row's item and the new value, and a
 * tap on the row background calls its onItemClick with the item. Recycled rows are reused through
 * a RatingItemHolder kept as the view tag; otherwise shoppingitem is inflated. Row backgrounds
 * alternate by even or odd position.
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
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.fragment.ShoppingItemFragment;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.ShoppingItem;

import java.util.List;

public class ShoppingCartItemAdapter extends ArrayAdapter<ShoppingItem> {
	private NavigationActivity _currentContext;
	/**
	 * Receives the rateItem and onItemClick callbacks for every row.
	 */
	private ShoppingItemFragment shoppingItemFragment;
	private List<ShoppingItem> _items;

	public ShoppingCartItemAdapter(NavigationActivity context,ShoppingItemFragment shoppingItemFragment ,int textViewResourceId, List<ShoppingItem> items) {
		super(context, textViewResourceId, items);
		LogHelper.handleLog(Log.DEBUG, "ShoppingCartItemAdapter", "InConstrustor" + items.size());
		this._currentContext = context;
		this.shoppingItemFragment = shoppingItemFragment;
		this._items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.handleLog(Log.DEBUG, "******************************ShoppingCartItemAdapter - -getView**",
				"*******************itmes**********" + _items);

		if (_items != null && position + 1 <= _items.size()) {
			// Local and final, so each listener created below captures this row's item rather than
			// a field that later calls overwrite.
			final ShoppingItem _currentItem = _items.get(position);
			RatingItemHolder itemHolder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflater.inflate(R.layout.shoppingitem,null);
				itemHolder = new RatingItemHolder();
				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);				
				itemHolder.llDateView = (LinearLayout) convertView.findViewById(R.id.ll_text_row);
				itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_listimage);
				itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desccription);
				itemHolder.ratingbar = (RatingBar)convertView.findViewById(R.id.rb_rating);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (RatingItemHolder) convertView.getTag();
			}
			// Called before the listener is replaced, so on a recycled row the previous binding's
			// listener still fires; it does so with fromUser false, which the check below ignores,
			// so setting the displayed value never rates the previous item.
			itemHolder.ratingbar.setRating((float)_currentItem.rating);
			System.out.println("RATING IS " + _currentItem.rating);
			LogHelper.handleLog(Log.DEBUG, "***************title***************ShoppingCartItemAdapter - -getView**",
					"*****************************" + _currentItem.name + "place:");
			itemHolder.txtTitle.setText(_currentItem.name);			
			itemHolder.txtDesc.setText("Price: $" + _currentItem.price);
			// A new listener on every bind replaces the old one, so its callbacks refer to the
			// item now at this position.
			itemHolder.ratingbar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener(){

				@Override
				public void onRatingChanged(RatingBar ratingBar,
						float rating, boolean fromUser) {
					System.out.println("SETTING NEW RATING TO>>>> " + fromUser );
					if(fromUser)
					shoppingItemFragment.rateItem(_currentItem,rating);
				}
			});			
			 
			 // Only the first image is loaded, after passing through CommonUtil.encodeXMLString;
			 // with an empty image list the loader is not called.
			 if(_currentItem.images.size() >  0)
			 ConfigurationParams.imgLoader.DisplayImage(CommonUtil.encodeXMLString(_currentItem.images.get(0)), itemHolder.ivIcon);
			 
			 itemHolder.backgroundRow.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						shoppingItemFragment.onItemClick(_currentItem);
					}
				});
			// Position 0 passes false, 1 passes true, 2 false again, giving alternating row
			// backgrounds.
			if(position%2 == 0){
				ConfigurationParams.setBackgroundColor(itemHolder.backgroundRow, false);
			}else{
				ConfigurationParams.setBackgroundColor(itemHolder.backgroundRow, true);
			}
		}
		return convertView;
	}

	
	/**
	 * Adds the RatingBar to the shared holder; getView casts every tag to this type, so recycled
	 * views must come from this adapter.
	 */
	private class RatingItemHolder extends MenuItemViewHolder{
		public RatingBar ratingbar;
	}
}
