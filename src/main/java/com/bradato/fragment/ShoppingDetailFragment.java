/*
 * Shows one shopping item's name, price, description and image pager, and lets the user put the
 * item in the shared cart with a typed quantity. onCreateView reads the item from
 * CommonStateParams.childParameters slot 0 and the payment information from slot 1, so both must
 * be set before this fragment's view is created. The add-to-cart button checks the quantity,
 * writes it to the item and adds the item to CommonStateParams.shoppingCart if it is not already
 * there. actionclicked opens the cart screen with the payment information, but only when the cart
 * is not empty.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.custom.MButton;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.ShoppingItem;
import com.bradato.model.ShoppingPaymentInformation;
import com.viewpagerindicator.PageIndicator;

import java.util.Vector;

public class ShoppingDetailFragment extends ICustomFragment {
	private MButton btn_cart;
	private EditText et_quantity;
	private ImageView iv_test;
	private ViewPager vp_imageager;
	private PageIndicator mIndicator;
	private ShoppingItem shoppingItem;

	private Handler mHandler = new Handler();
	private ShoppingPaymentInformation shoppingPaymentInformation;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Dropping the view and activity references on destroy releases them; any later callback
		// that uses _parentActivity would meet null.
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogHelper.handleLog(Log.DEBUG,
				"******************************ShoppingItemFragment - -onCreateView**",
				"*****************************");
		// Views left in the container by an earlier screen are removed before this screen is
		// inflated into it.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.shoppingitemdetail, container, false);
		// A different type in slot 0 or slot 1 throws ClassCastException here, before any view is
		// filled.
		shoppingItem = (ShoppingItem) CommonStateParams.childParameters[0];
		shoppingPaymentInformation = (ShoppingPaymentInformation) CommonStateParams.childParameters[1];
		et_quantity = (EditText) _view.findViewById(R.id.et_itemquantity);
		TextView tv_itemname = (TextView) _view.findViewById(R.id.tv_itemname);
		tv_itemname.setText(shoppingItem.name);

		TextView tv_itemprice = (TextView) _view
				.findViewById(R.id.tv_itemprice);
		// The price is appended in its plain string form after "$", with no rounding or currency
		// formatting.
		tv_itemprice.setText("$" + shoppingItem.price);

		ScrollView scview = (ScrollView) _view.findViewById(R.id.sv_desc);
		super.setBackgroundColor(scview, 0);
		LinearLayout topview = (LinearLayout) _view
				.findViewById(R.id.ll_topview);
		ConfigurationParams.setBackgroundColor(topview, true);

		TextView tv_desc = (TextView) _view.findViewById(R.id.tv_desc);
		tv_desc.setText(shoppingItem.description);
		super.setTitleTextViewColor(tv_desc, 1);
		btn_cart = (MButton) _view.findViewById(R.id.btn_add_cart);
		vp_imageager = (ViewPager) _view.findViewById(R.id.vp_imageager);
		mIndicator = (PageIndicator) _view.findViewById(R.id.indicator);
		
		btn_cart.setBackgroundPressedBg(R.drawable.addtocart,
				R.drawable.addtocartsel, R.drawable.addtocartsel);
		
		btn_cart.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String quantitystr = et_quantity.getText().toString();
				// Checks run in order (empty, not a number, below 1), and each failure shows an
				// alert and leaves the cart untouched.
				if (CommonUtil.isEmptyString(quantitystr)) {
					CommonUtil.showAlertBox("Quantity is mandatory",
							CommonUtil.loadStringResource(_parentActivity,
									R.string.app_name), _parentActivity);
				} else {
					// The value reaches the shared item only once it is accepted, so a rejected 0
					// leaves the quantity of an item already in the cart as it was.
					int quantity;
					// Text that is not an int, such as "abc" or "99999999999" (too big for int),
					// throws NumberFormatException, so the alert shows and the handler returns
					// early.
					try {
						quantity = Integer.parseInt(quantitystr);
					} catch (NumberFormatException e) {
						CommonUtil.showAlertBox("Quantity is invalid",
								CommonUtil.loadStringResource(_parentActivity,
										R.string.app_name), _parentActivity);
						return;
					}
					// "0" or "-3" parse without error but are rejected here.
					if (quantity < 1) {
						CommonUtil.showAlertBox(
								"Quantity must be greater than 0",
								CommonUtil.loadStringResource(_parentActivity,
										R.string.app_name), _parentActivity);

					} else {
						// The quantity is written onto the same item object the cart holds, so the
						// cart sees the new value at once.
						shoppingItem.quantityTaken = quantity;
						// Adding an item already in the cart only overwrites its quantityTaken; no
						// second entry is added.
						if (!CommonStateParams.shoppingCart.contains(shoppingItem))
							CommonStateParams.shoppingCart.add(shoppingItem);
						// The toast is posted through mHandler, which was created with the
						// fragment.
						CommonUtil
								.showLongToastInHandler(mHandler,
										_parentActivity,
										"Item is added to Cart Successfully.");
					}
				}
			}
		});

		shoppingItem.images.size();

		// One pager page is built per image URL in the item's images vector.
		vp_imageager.setAdapter(new ImageAdaptar(_parentActivity,
				shoppingItem.images));

		// The indicator is bound only after the pager has its adapter, since the indicator reads
		// the page count from that adapter.
		mIndicator.setViewPager(vp_imageager);

		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		// Nothing on this screen is reloaded; the arguments are only checked for a null first
		// element.
		if (obj[0] == null) {
			return;
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		// The action button is labelled "My Cart"; actionclicked below decides what it opens.
		_parentActivity.showActionButton(R.drawable.btn_blank, "My Cart");
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void actionclicked() {
		super.actionclicked();
		// An empty cart shows an alert instead of opening a cart screen with nothing in it.
		if (CommonStateParams.shoppingCart.isEmpty()) {
			CommonUtil.showAlertBox("Cart is Empty",
					CommonUtil.loadStringResource(_parentActivity,
							R.string.app_name), _parentActivity);
		} else {
			// Only the payment information is passed; the cart items are read from the shared
			// CommonStateParams.shoppingCart.
			_parentActivity.loadChildFragment("MY_CART",
					shoppingPaymentInformation);
		}
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		;
	}

	/**
	 * Pager adapter that makes one ImageView per image URL, with getCount equal to the vector
	 * size.
	 */
	private class ImageAdaptar extends PagerAdapter {

		private Vector<String> images;
		private NavigationActivity ctx;

		public ImageAdaptar(NavigationActivity ctx, Vector<String> images) {
			this.ctx = ctx;
			this.images = images;
		}

		/**
		 * The new ImageView is added to the pager and returned as the page key; isViewFromObject
		 * matches that key by identity.
		 */
		@Override
		public Object instantiateItem(View collection, int position) {
			LogHelper
					.handleLog(Log.DEBUG,
							"***********ImageAdaptar - instantiateItem******************",
							images.get(position).toString());
			ImageView iv = new ImageView(ctx);
			iv.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
			// The image is loaded from its URL by the shared image loader into the new view.
			ConfigurationParams.imgLoader
					.DisplayImage(images.get(position), iv);

			// FIT_XY stretches the image to the view's bounds and does not keep its aspect ratio.
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			iv.setAdjustViewBounds(true);
			((ViewPager) collection).addView(iv);
			return iv;
		}

		@Override
		public void destroyItem(View collection, int position, Object object) {
			((ViewPager) collection).removeView((View) object);
		}

		@Override
		public void finishUpdate(View container) {
		}

		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public void restoreState(Parcelable state, ClassLoader loader) {
		}

		@Override
		public Parcelable saveState() {
			// No pager state is saved, so restoreState has nothing to restore.
			return null;
		}

		@Override
		public void startUpdate(View container) {
		}

		@Override
		public int getCount() {
			return images.size();
		}
	}

}
