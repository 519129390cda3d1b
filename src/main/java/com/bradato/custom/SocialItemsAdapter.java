/*
 * Binds SocialItem entries to rows showing an image loaded from the item's image value, with its
 * type as the title. A recycled row is reused when passed in; otherwise social_list_item is
 * inflated and sized to a fixed height, and its icon, title and next-arrow views are cached in a
 * MenuItemViewHolder set as the view tag.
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
import com.bradato.model.SocialItem;

import java.util.Vector;

public class SocialItemsAdapter extends ArrayAdapter<SocialItem> {
	private NavigationActivity _currentContext;
	private SocialItem _currentItem;
	private Vector<SocialItem> _items;

	public SocialItemsAdapter(NavigationActivity context, int textViewResourceId, Vector<SocialItem> items) {
		super(context, textViewResourceId, items);
		this._currentContext = context;
		this._items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.handleLog(Log.DEBUG, "******************************MenuItemsAdaptar - -getView**",
				"*******************itmes**********" + _items);
		// A null list, or a position at or beyond the list size, gets the passed-in view back
		// without binding.
		if (_items != null && position + 1 <= _items.size()) {
			_currentItem = _items.get(position);
			MenuItemViewHolder itemHolder;
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.social_list_item, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_socialBg);				
				itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_social_icon);
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_social_title);
				itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_socail_goNext);
				// Set explicitly because inflating with a null parent drops the root's layout_
				// attributes; width fills the list and height is CommonUtil.convertDPtoPx(80,
				// ...).
				AbsListView.LayoutParams params = 
						new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CommonUtil.convertDPtoPx(80, _currentContext));	
				itemHolder.backgroundRow.setLayoutParams(params);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			itemHolder.setDefaultSettings(position);

			// A fresh 70 by 70 RelativeLayout.LayoutParams, both sides passed through
			// CommonUtil.convertDPtoPx, is built on every bind; it carries no alignment rules, so
			// any rules the layout file gave the icon are replaced.
			@SuppressWarnings("deprecation")
			RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(CommonUtil.convertDPtoPx(70, _currentContext), CommonUtil.convertDPtoPx(
					70, _currentContext));

		

			itemHolder.ivIcon.setLayoutParams(lp);
			// Loading is handed to the shared loader in ConfigurationParams, using the item's
			// image value as given.
			ConfigurationParams.imgLoader.DisplayImage(_currentItem.image, itemHolder.ivIcon);			
			itemHolder.txtTitle.setText(_currentItem.type);

		}
		return convertView;
	}
}
