/*
 * Fills gpscoupon_item rows from a list of GPSCoupon objects, showing each coupon's name,
 * description and image. getView inflates a row only when none is recycled, keeps its views in a
 * MenuItemViewHolder attached as the tag, and rebinds the text and image on every call. The list
 * given to the constructor is shared with the ArrayAdapter superclass and also kept in _items for
 * direct indexing.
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
import com.bradato.model.GPSCoupon;
import com.bradato.model.MenuItemViewHolder;

import java.util.List;

public class GPSCouponItemAdapter extends ArrayAdapter<GPSCoupon> {

	private List<GPSCoupon> _items;

	private NavigationActivity _currentContext;

	private GPSCoupon _currentItem;

	public GPSCouponItemAdapter(NavigationActivity context, int textViewResourceId, List<GPSCoupon> items) {

		super(context, textViewResourceId, items);
		// Calls size() on the list, so items must be non-null when the adapter is built, even
		// though getView checks _items for null.
		LogHelper.handleLog(Log.DEBUG, "GPSCouponItemAdapter", "InConstrustor" + items.size());
		_currentContext = context;

		_items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LogHelper.handleLog(Log.DEBUG, "******************************GPSCouponItemAdapter - -getView**", "*******************itmes**********" + _items);
		// A null list, or a position at or past its size, skips binding and returns convertView
		// unchanged.
		if (_items != null && (position + 1) <= _items.size()) {
			_currentItem = _items.get(position);

			MenuItemViewHolder itemHolder;

			// Child lookups happen only for new rows; recycled rows reuse the holder from their
			// tag.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.gpscoupon_item, null);
				itemHolder = new MenuItemViewHolder();

				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
				itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_listimage);
				itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desccription);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			LogHelper.handleLog(Log.DEBUG, "***************title***************GPSCouponItemAdapter - -getView**", "*****************************" + _currentItem.name + "place:");

			// Name and description are set on every bind, replacing whatever a recycled row
			// showed.
			itemHolder.txtTitle.setText(_currentItem.name);
			itemHolder.txtDesc.setText(_currentItem.description);

			// Clears the picture a recycled row kept from its previous coupon before the loader is
			// asked for this coupon's image.
			itemHolder.ivIcon.setImageBitmap(null);
			ConfigurationParams.imgLoader.DisplayImage(_currentItem.img, itemHolder.ivIcon);

		}

		return convertView;
	}

}
