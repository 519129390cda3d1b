/*
 * Binds ShoppingCartCategory entries to rows in a NavigationActivity list, each showing the
 * category name and a count of its products. A recycled row passed in is reused; otherwise
 * shoppingcategoryitem is inflated and given a fixed row height, and its title and description
 * views are cached in a MenuItemViewHolder kept as the view tag.
 */
package com.bradato.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.ShoppingCartCategory;

import java.util.List;

public class ShoppingCartCategoryAdapter extends ArrayAdapter<ShoppingCartCategory> {
	private NavigationActivity _currentContext;
	private ShoppingCartCategory _currentItem;
	private List<ShoppingCartCategory> _items;

	public ShoppingCartCategoryAdapter(NavigationActivity context, int textViewResourceId, List<ShoppingCartCategory> items) {
		super(context, textViewResourceId, items);
		LogHelper.handleLog(Log.DEBUG, "ShoppingCartItemAdapter", "InConstrustor" + items.size());
		this._currentContext = context;
		this._items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.handleLog(Log.DEBUG, "******************************ShoppingCartItemAdapter - -getView**",
				"*******************itmes**********" + _items);

		// Only positions below the list size are bound; a null list or any larger position gets
		// the passed-in view back unchanged.
		if (_items != null && position + 1 <= _items.size()) {
			// _currentItem only ever holds the element of the most recent getView call.
			_currentItem = _items.get(position);
			MenuItemViewHolder itemHolder;
			if (convertView == null) {
				LayoutInflater inflater = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				// Inflating with a null parent drops the root's layout_ attributes, which is why
				// the row size is set explicitly below.
				convertView = inflater.inflate(R.layout.shoppingcategoryitem, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
				// Width matches the list; height is whatever CommonUtil.convertDPtoPx returns for
				// 80 and the current activity.
				AbsListView.LayoutParams params = new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT, CommonUtil.convertDPtoPx(80, _currentContext));
				itemHolder.backgroundRow.setLayoutParams(params);
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);				
				itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desccription);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			itemHolder.setDefaultSettings(position);
			
			LogHelper.handleLog(Log.DEBUG, "***************title***************ShoppingCartItemAdapter - -getView**",
					"*****************************" + _currentItem.name + "place:");
			itemHolder.txtTitle.setText(_currentItem.name);
			// The singular form is used only below 2: noofproducts 1 gives "(1 item)", 0 gives "(0
			// item)", and 5 gives "(5 items)".
			itemHolder.txtDesc.setText("(" + _currentItem.noofproducts + ((_currentItem.noofproducts < 2) ? " item)" : " items)"));
		}
		return convertView;
	}
}
