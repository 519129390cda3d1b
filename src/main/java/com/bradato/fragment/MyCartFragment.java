/*
 * Shows the shopping cart: a list over the shared CommonStateParams.shoppingCart with editable
 * quantities and remove buttons, and totals below it. onCreateView takes the
 * ShoppingPaymentInformation from childParameters[0] before calling reloadList, because
 * calculateTotals reads its shipping cost and tax percent. Each row's quantity watcher writes the
 * typed quantity into its ShoppingItem and recomputes the totals. The remove button takes the item
 * out of the shared cart and rebuilds the list. Checkout passes the payment info with the last
 * computed total, tax and shipping cost to a CHECKOUT_CART child fragment, or shows an alert when
 * the item count is zero.
 */
package com.bradato.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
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

import java.text.DecimalFormat;
import java.util.List;

public class MyCartFragment extends ICustomFragment implements OnClickListener {

	private ListView lv;
	private TextView tv_totalitem;
	private TextView tv_subtotal;
	private TextView tv_shippingcost;
	private TextView tv_tax;
	private TextView tv_total;
	private MButton btnCheckout;
	/**
	 * Supplies the flat shipping cost and the tax percent; calculateTotals needs it to be set
	 * before it runs.
	 */
	private ShoppingPaymentInformation shoppingPaymentInformation ; 
	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************MyCartFragment - -onCreateView**","*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.mycart, container, false);
		lv  = (ListView) _view.findViewById(R.id.lv_cart) ; 
		tv_totalitem = (TextView) _view.findViewById(R.id.tv_totalitemsval);
		tv_subtotal = (TextView) _view.findViewById(R.id.tv_subtotalval);
		tv_shippingcost = (TextView) _view.findViewById(R.id.tv_shippingcostval);
		tv_tax = (TextView) _view.findViewById(R.id.tv_taxval);
		tv_total = (TextView) _view.findViewById(R.id.tv_totalval);
		btnCheckout = (MButton) _view.findViewById(R.id.btn_checkout);
		btnCheckout.setBackgroundPressedBg(R.drawable.checkout, R.drawable.checkoutsel, R.drawable.checkoutsel);
		btnCheckout.setOnClickListener(this);
		
		// This has to be set before reloadList, since reloadList calls calculateTotals, which
		// reads it.
		shoppingPaymentInformation = (ShoppingPaymentInformation) CommonStateParams.childParameters[0];
		reloadList() ; 
		return _view;
	}
	
	/**
	 * Builds a new adapter over the shared cart list itself, so a removal from shoppingCart shows
	 * up after this call. It then recomputes and redisplays the totals.
	 */
	public void reloadList(){
		lv.setAdapter(new CartItemAdatpar(_parentActivity,R.layout.cart_item,CommonStateParams.shoppingCart)) ; 
		calculateTotals() ; 
		
	}
	@Override
	public void reloadFragment(Object... obj) {
		if(obj[0] != null){
			
		}
	}
	
	

	@Override
	public void handleResponse(String jsonResponse, int caseType) {
	}

	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_checkout){
			// totalItems is the sum of quantities from the last calculateTotals, so a cart whose
			// quantities are all 0 also counts as empty.
			if(totalItems == 0){
				String title = CommonUtil.loadStringResource(_parentActivity, R.string.app_name) ; 
				CommonUtil.showAlertBox("Cart is empty.", title, _parentActivity);
			}else{
				// total, tax and shippingCost are the values from the most recent calculateTotals
				// run.
				_parentActivity.loadChildFragment("CHECKOUT_CART",shoppingPaymentInformation,total,tax,shippingCost) ;
			}
		}
	}
	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);  
		_parentActivity.hideShowAdvertisement(true);  
	}
	
	
	/**
	 * ArrayAdapter over the shared cart list. Each row shows one ShoppingItem and wires its
	 * quantity field and remove button back to that item.
	 */
	private class CartItemAdatpar extends ArrayAdapter<ShoppingItem>{
		private NavigationActivity _currentContext;
		private ShoppingItem _currentItem;
		private List<ShoppingItem> _items;
		public CartItemAdatpar(NavigationActivity context,
				int textViewResourceId, List<ShoppingItem> items) {
			super(context, textViewResourceId, items);
			this._currentContext = context;
			this._items = items;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Equivalent to position < size. For a position outside the list, convertView is
			// returned as it came in, possibly null.
			if (_items != null && position + 1 <= _items.size()) {
				// _currentItem is one field reused by every getView call, so it changes with each
				// row drawn.
				_currentItem = _items.get(position);
				// the item of this row, used by the row's listeners
				final ShoppingItem rowItem = _currentItem;
				ItemHolder itemHolder;
				// A new row inflates the layout once and caches its child views in an ItemHolder
				// tag; recycled rows reuse that holder.
				if (convertView == null) {
					LayoutInflater vi = (LayoutInflater) _currentContext
							.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					convertView = vi.inflate(R.layout.cart_item, null);
					itemHolder = new ItemHolder();
					itemHolder.backgroundRow  = (RelativeLayout) convertView.findViewById(R.id.rl_listitem) ; 
					itemHolder.tv_price  = (TextView) convertView.findViewById(R.id.tv_price) ; 
					itemHolder.tv_title = (TextView) convertView.findViewById(R.id.tv_title);
					itemHolder.tv_description = (TextView) convertView
							.findViewById(R.id.tv_desccription);
					itemHolder.tv_description = (TextView) convertView
							.findViewById(R.id.tv_desccription);
					itemHolder.et_quantity = (EditText) convertView.findViewById(R.id.et_quantity);
					itemHolder.ivListImage = (ImageView) convertView.findViewById(R.id.iv_listimage);
					itemHolder.btn_remove = (Button) convertView.findViewById(R.id.btn_remove);
					convertView.setTag(itemHolder);
				} else {
					itemHolder = (ItemHolder) convertView.getTag();
				}
				LogHelper.handleLog(Log.DEBUG, "***************title***************MenuItemsAdaptar - -getView**",
						"*****************************" + _currentItem.description);
				itemHolder.setDefaultSettings(position) ; 
				itemHolder.tv_title.setText("Name: "+_currentItem.name);
				System.out.println("VALUE IS "+_currentItem.price) ;
				// If formatting throws, the raw price is shown instead, with a space after the
				// dollar sign.
				try{
					itemHolder.tv_price.setText("Price: $"+df.format(_currentItem.price)) ;
				}catch(Exception e){
					itemHolder.tv_price.setText("Price: $ "+_currentItem.price) ;
				}
				
				// Only the item's first image is displayed.
				ConfigurationParams.imgLoader.DisplayImage(_currentItem.images.get(0), itemHolder.ivListImage);
				// a recycled row still carries the watcher of its previous item
				if (itemHolder.quantityWatcher != null) {
					itemHolder.et_quantity.removeTextChangedListener(itemHolder.quantityWatcher);
				}
				// The stored quantity is written while no watcher is attached, so loading it
				// neither triggers a recompute nor writes into the row's previous item.
				itemHolder.et_quantity.setText(_currentItem.quantityTaken+"");
				itemHolder.quantityWatcher = new TextWatcher() {
					
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						
					}
					
					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
						
					}
					
					@Override
					public void afterTextChanged(Editable s) {
						// For example, typing "3" on an item priced 2.50 sets its quantity to 3,
						// and the recompute adds 7.50 to the subtotal for that item.
						String quantitystr = s.toString() ;
						int quantityTaken = 0 ;
						if(!CommonUtil.isEmptyString(quantitystr)){
							// Empty text counts as quantity 0, and so does text that is not an int.
							try {
								quantityTaken = Integer.parseInt(quantitystr);
							} catch (NumberFormatException e) {
							}
						}
						
						rowItem.quantityTaken = quantityTaken ; 
						calculateTotals();
					}
				};
				itemHolder.et_quantity.addTextChangedListener(itemHolder.quantityWatcher);
				itemHolder.btn_remove.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						// The item is removed from the shared cart by object, then the list and
						// totals are rebuilt.
						CommonStateParams.shoppingCart.remove(rowItem) ; 
						reloadList(); 
					}
				});
				
				_currentItem.images.size();

			}
			return convertView;

		}

	}

	/**
	 * Caches one cart row's child views and its current quantity watcher.
	 */
	private class ItemHolder {
		public TextView tv_title;
		public TextView tv_price;
		public TextView tv_description;
		public ImageView ivListImage;
		public EditText et_quantity;
		public Button btn_remove;
		public View backgroundRow;
		/**
		 * Kept so that a recycled row can detach the watcher of its previous item before a new one
		 * is added.
		 */
		public TextWatcher quantityWatcher;
		public void setDefaultSettings(int position) {
			if(backgroundRow != null){
					// "a0" is prepended as the alpha byte of an #AARRGGBB string, so the theme's
					// row colors are drawn partly transparent. Even positions take evenrow and odd
					// positions take oddrow.
					backgroundRow.setBackgroundColor((position%2 == 0)?Color.parseColor("#a0"+CommonStateParams.theme.color.evenrow):Color.parseColor("#a0"+ CommonStateParams.theme.color.oddrow));
			}
		}
	}
	
	/**
	 * These totals are written only by calculateTotals and are read by the checkout click.
	 */
	private int totalItems = 0 ; 
	private double subtotal = 0 ; 
	private double shippingCost = 0 ; 
	private double tax = 0 ; 
	private double total = 0 ; 
	/**
	 * Prints at least two and at most four decimals: 7.5 becomes "7.50" and 1.23456 becomes
	 * "1.2346".
	 */
	private DecimalFormat df = new DecimalFormat("0.00##");
	/**
	 * Resets and recomputes every total from the shared cart, then writes them to the labels. For
	 * example, 2 × 10.00 and 1 × 5.00 with taxpercent 8 and shipping 4 gives 3 items, subtotal
	 * 25.00, tax 2.00 and total 31.00.
	 */
	public void calculateTotals(){
		totalItems=0 ; 
		total = 0 ; 
		tax = 0 ; 
		shippingCost = 0 ; 
		subtotal = 0 ;
		for(ShoppingItem obj:CommonStateParams.shoppingCart){
			totalItems += obj.quantityTaken ; 
			subtotal+= obj.quantityTaken * Double.valueOf(obj.price) ; 
		}
		
		// Shipping is one flat amount per order, whatever the quantities are.
		shippingCost = shoppingPaymentInformation.shippingcost;
		tax = (subtotal * shoppingPaymentInformation.taxpercent) / 100 ; 
		total = subtotal + shippingCost + tax;
		tv_shippingcost.setText("$"+df.format(shippingCost));
		tv_subtotal.setText("$"+df.format(subtotal));
		tv_tax.setText("$"+df.format(tax));
		tv_total.setText("$"+df.format(total));
		tv_totalitem.setText(totalItems+"");
	}
}
