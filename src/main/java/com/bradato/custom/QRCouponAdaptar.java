/*
 * Lists QR coupons, with each row showing a coupon's name, description and image. getView inflates
 * qrcoupon_item only for new rows and caches the child views in a MenuItemViewHolder tag. Recycled
 * rows read that holder back. The three bound views are written directly on every call.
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
import com.bradato.config.ConfigurationParams;
import com.bradato.mobilepilot.R;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.QRCoupon;

import java.util.Vector;

public class QRCouponAdaptar extends ArrayAdapter<QRCoupon> {
	private Vector<QRCoupon> _items;
	private QRCoupon _currentItem;
	private NavigationActivity _currentContext;

	public QRCouponAdaptar(NavigationActivity context, int textViewResourceId, Vector<QRCoupon> items) {

		super(context, textViewResourceId, items);
		_currentContext = context;
		_items = items;

	}

	@Override
	public View getView(int place, View convertView, ViewGroup parent) {
		View currentView = convertView;

		MenuItemViewHolder itemsHolder;
		if (_items != null) {
			// Only positions below the list size are bound. Other positions get convertView back
			// as it was passed.
			if (place + 1 <= _items.size()) {

				_currentItem = _items.get(place);
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					currentView = inflater.inflate(R.layout.qrcoupon_item, null);

					itemsHolder = new MenuItemViewHolder();

					itemsHolder.ivIcon = (ImageView) currentView.findViewById(R.id.iv_listimage);
					itemsHolder.txtTitle = (TextView) currentView.findViewById(R.id.tv_title);
					itemsHolder.txtDesc = (TextView) currentView.findViewById(R.id.tv_desccription);
					itemsHolder.ivNext = (ImageView) currentView.findViewById(R.id.iv_goNext);
					itemsHolder.backgroundRow = (RelativeLayout) currentView.findViewById(R.id.rl_listitem);

					currentView.setTag(itemsHolder);
				} else {
					itemsHolder = (MenuItemViewHolder) convertView.getTag();
				}
				// Unlike the other list adapters here, setDefaultSettings is not called before the
				// coupon's values are written.
				itemsHolder.txtTitle.setText(_currentItem.name);
				itemsHolder.txtDesc.setText(_currentItem.description);
				// The image loader is given the coupon's image reference and the row's icon view
				// as the target.
				ConfigurationParams.imgLoader.DisplayImage(_currentItem.img, itemsHolder.ivIcon);

			}
		}

		return currentView;
	}
}
