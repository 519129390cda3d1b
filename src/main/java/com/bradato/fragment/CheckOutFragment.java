/*
 * Collects contact and shipping details, charges the cart total through the PayPal Android SDK and
 * then sends the order to the server. onCreateView reads the payment settings and amounts from
 * childParameters and starts PayPalService. The button runs payWithPaypal, which validates the
 * fields in turn before startPaymentProcess launches PaymentActivity. onActivityResult builds
 * transactionId from the confirmation and calls makeRequestForSubmission, which sends the cart
 * lines through CommonTask. reloadFragment clears the cart when its first argument is
 * Boolean.TRUE, and onDestroy stops the service.
 */
package com.bradato.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bradato.AsyncTasks.CommonTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.RequestURL;
import com.bradato.custom.MButton;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.ShoppingItem;
import com.bradato.model.ShoppingPaymentInformation;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckOutFragment extends ICustomFragment {

	private EditText et_name, et_email, et_mobile, et_address, et_city,
			et_state, et_country, et_zipcode;
	/**
	 * Filled by payWithPaypal from the inputs. email is later sent to PayPal and all of them go
	 * into the order URL.
	 */
	private String name, email, mobile, address, city, state, country, zipcode;
	private MButton btn_paypal;
	/**
	 * Null until a PayPal confirmation yields "app_id::pay_key". onCreateView resets it for each
	 * new visit.
	 */
	private String transactionId=null;
	/**
	 * Amounts passed in childParameters 1 to 3. total is both the charged amount and the reported
	 * order total.
	 */
	private Double total, tax, shippingcost;
	/**
	 * Holds the PayPal client id, currency, receiver account and tax percent used by the payment
	 * and order steps.
	 */
	private ShoppingPaymentInformation shoppingPaymentInformation;

	@Override
	public void onDestroy() {
		// Stops the service started in initalizePaypal; this runs before super.onDestroy while
		// _parentActivity is still set.
		_parentActivity.stopService(new Intent(_parentActivity,
				PayPalService.class));
		super.onDestroy();
		_view = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************CheckOutFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.checkoutcart, container, false);

		// childParameters must hold, in order, a ShoppingPaymentInformation and three Doubles; any
		// other type throws ClassCastException here.
		shoppingPaymentInformation = (ShoppingPaymentInformation) CommonStateParams.childParameters[0];
		total = (Double) CommonStateParams.childParameters[1];
		tax = (Double) CommonStateParams.childParameters[2];
		shippingcost = (Double) CommonStateParams.childParameters[3];

		et_name = (EditText) _view.findViewById(R.id.et_name);
		et_email = (EditText) _view.findViewById(R.id.et_email);
		et_mobile = (EditText) _view.findViewById(R.id.et_mobile);
		et_address = (EditText) _view.findViewById(R.id.et_address);
		et_city = (EditText) _view.findViewById(R.id.et_city);
		et_state = (EditText) _view.findViewById(R.id.et_state);
		et_country = (EditText) _view.findViewById(R.id.et_country);
		et_zipcode = (EditText) _view.findViewById(R.id.et_zipcode);
		btn_paypal = (MButton) _view.findViewById(R.id.btn_paypaypal);

		btn_paypal.setBackgroundPressedBg(R.drawable.paywithpaypal,
				R.drawable.paywithpaypalsel,
				R.drawable.paywithpaypalsel);

		btn_paypal.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				payWithPaypal();
			}
		});
		
		transactionId = null;
		// Starts PayPalService now, so it is running before the user taps the button; with no
		// client id it only shows an alert.
		initalizePaypal();

		return _view;
	}

	private void payWithPaypal() {

		// Fields are checked in screen order and the first empty one stops the method with an
		// alert; a null Editable skips that check.
		Editable editable = et_name.getText();
		if (null != editable) {
			name = editable.toString();
			if (CommonUtil.isEmptyString(name)) {

				CommonUtil.showAlertBox(getActivity().getString(
						R.string.name_is_mandatory), CommonUtil
						.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}
		}

		editable = et_email.getText();
		if (null != editable) {
			email = editable.toString();
			if (CommonUtil.isEmptyString(email)) {

				CommonUtil.showAlertBox(getActivity().getString(
						R.string.email_is_mandatory), CommonUtil
						.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}
		}
		editable = et_mobile.getText();
		if (null != editable) {
			mobile = editable.toString();
			if (CommonUtil.isEmptyString(mobile)) {

				CommonUtil.showAlertBox("Mobile No. is mandatory.", CommonUtil
						.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}
		}
		editable = et_mobile.getText();
		if (null != editable) {
			mobile = editable.toString();
			if (CommonUtil.isEmptyString(mobile)) {

				CommonUtil.showAlertBox("Mobile No. is mandatory.", CommonUtil
						.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}
		}
		editable = et_address.getText();
		if (null != editable) {
			address = editable.toString();
			if (CommonUtil.isEmptyString(address)) {

				CommonUtil.showAlertBox("Address is mandatory.",
						CommonUtil.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}
		}
		editable = et_city.getText();
		if (null != editable) {
			city = editable.toString();
			if (CommonUtil.isEmptyString(city)) {

				CommonUtil.showAlertBox("City is mandatory.", CommonUtil
						.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}
		}
		editable = et_state.getText();
		if (null != editable) {
			state = editable.toString();
			if (CommonUtil.isEmptyString(state)) {

				CommonUtil.showAlertBox("State is mandatory.", CommonUtil
						.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}
		}
		editable = et_country.getText();
		if (null != editable) {
			country = editable.toString();
			if (CommonUtil.isEmptyString(country)) {

				CommonUtil.showAlertBox("Country is mandatory.",
						CommonUtil.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}
		}

		editable = et_zipcode.getText();
		if (null != editable) {
			zipcode = editable.toString();
			if (CommonUtil.isEmptyString(zipcode)) {

				CommonUtil.showAlertBox("Zipcode is mandatory.",
						CommonUtil.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}
		}

		// Reached only when no checked field was empty, and each value has been copied into its
		// String field.
		startPaymentProcess();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A RESULT_OK without a confirmation extra shows nothing and submits no order.
		if (resultCode == Activity.RESULT_OK) {
			PaymentConfirmation confirm = (PaymentConfirmation) data
					.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");
			if (confirm != null) {
				try {
					
					JSONObject paymentObj = confirm.toJSONObject();
					
					LogHelper.handleLog(Log.DEBUG, "*********CheckOutFragment *",
							confirm.toJSONObject().toString(4));

					 // The transaction id joins the two adaptive payment keys with "::", so app_id
					 // "A" and pay_key "K" give "A::K"; only then is the order sent.
					 if (paymentObj.has("proof_of_payment"))
			          {
			            JSONObject adaptivePayment = paymentObj.getJSONObject("proof_of_payment").getJSONObject("adaptive_payment");
			            String app_id = adaptivePayment.getString("app_id");
			            String pay_id = adaptivePayment.getString("pay_key");
			            
			            transactionId = app_id+"::"+pay_id;
			            makeRequestForSubmission(true);
			            
			          }
			          else
			          {
			        	  // Without proof_of_payment the user is told the payment went through but
			        	  // no order is sent, and the cart is kept.
			        	  CommonUtil.showAlertBox("Purchase has been done but application is not able to recieve transaction Id. Please check with Paypal customer care support.",
								CommonUtil.loadStringResource(_parentActivity,R.string.app_name), _parentActivity);
			          }
					
				} catch (JSONException e) {
					// A JSONException from the nested lookups or from toString(4) gets the same
					// message as a missing proof, and no order is sent.
					Log.e("paymentExample",
							"an extremely unlikely failure occurred: ", e);
					CommonUtil.showAlertBox("Purchase has been done but application is not able to recieve transaction Id. Please check with Paypal customer care support.",
							CommonUtil.loadStringResource(_parentActivity,R.string.app_name), _parentActivity);
				}
			}
		} else if (resultCode == Activity.RESULT_CANCELED) {
			CommonUtil.showAlertBox("Purchase has been cancelled.", CommonUtil.loadStringResource(_parentActivity, R.string.app_name), _parentActivity);
			LogHelper.handleLog(Log.DEBUG, "*********CheckOutFragment *",
					"The user canceled");
		} else if (resultCode == 2) {
			// Result codes other than OK, CANCELED and 2 are ignored without a message.
			CommonUtil.showAlertBox("An error occurred while making payment. Please try again later.", CommonUtil.loadStringResource(_parentActivity, R.string.app_name), _parentActivity);
			LogHelper.handleLog(Log.DEBUG, "*********CheckOutFragment *",
					"An invalid payment was submitted. Please see the docs");
		}
	}

	private void makeRequestForSubmission(boolean with) {

		// Payment date as Unix time in seconds
		int payDate = (int) (Calendar.getInstance().getTimeInMillis() / 1000);

		// Builds four parallel comma-separated lists, one entry per cart item in cart order. For
		// items with quantity 2 at price 3.5 and quantity 1 at price 10, quantity becomes "2,1"
		// and amount "7.0,10.0". An empty cart leaves all four strings empty.
		String productId = "";
		String quantity = "";
		String categoryId = "";
		String amount = "";

		boolean first = true;

		for (ShoppingItem obj : CommonStateParams.shoppingCart) {
			// The first item is written without a leading comma; each later one is prefixed with
			// ",".
			if (first) {
				quantity += obj.quantityTaken;
				amount += obj.quantityTaken
						* Double.valueOf(obj.price).doubleValue();
				categoryId += obj.categoryId;
				productId += obj.id;
				first = false;
				continue;
			}
			quantity += ("," + obj.quantityTaken);
			amount += ("," + obj.quantityTaken
					* Double.valueOf(obj.price).doubleValue());
			categoryId += ("," + obj.categoryId);
			productId += ("," + obj.id);
		}

		// Overwrites address with the combined form: address "A", city "C", state "S", country "N"
		// and zip "Z" give "A, C S N-Z".
		address = address + ", " + city + " " + state + " " + country + "-"
				+ zipcode;

		// The argument order must match the placeholders in CART_PRODUCT_ORDER_URL. Only name and
		// address pass through encodeXMLString; the rest go in as they are.
		String url = CommonUtil.formatMessage(
				RequestURL.CART_PRODUCT_ORDER_URL, productId, categoryId,
				amount, quantity, total, shoppingPaymentInformation.taxpercent, shippingcost, email, mobile,
				CommonUtil.encodeXMLString(name),
				CommonUtil.encodeXMLString(address), payDate, transactionId);

		// execute() starts the order request, and the cart stays untouched unless reloadFragment
		// later receives Boolean.TRUE.
		CommonTask calendarDataTask = new CommonTask(this, true, _parentActivity, 5, url, null);
		calendarDataTask.execute();
	}

	@Override
	public void reloadFragment(Object... params) {
		// Boolean.TRUE.equals is false for null or any other value, so then neither the cart nor
		// the screen changes.
		if (Boolean.TRUE.equals(params[0])) {
			CommonStateParams.shoppingCart.clear();
			CommonUtil.showAlertBox("Purchase has been done successfully.", CommonUtil.loadStringResource(_parentActivity, R.string.app_name), _parentActivity);
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {

	}

	private void initalizePaypal() {
		// An empty PayPal client id means no service is started, and the user is alerted instead.
		if(CommonUtil.isEmptyString(shoppingPaymentInformation.paypalappid)){
			CommonUtil
			.showAlertBox(
					"Sorry, Paypal details are missing. Please try again later.",
					CommonUtil.loadStringResource(
							_parentActivity,
							R.string.app_name), _parentActivity);
		}else{
		Intent intent = new Intent(_parentActivity, PayPalService.class);

		intent.putExtra("com.paypal.android.sdk.clientId",
				shoppingPaymentInformation.paypalappid);

		_parentActivity.startService(intent);
		}
	}

	private void startPaymentProcess() {
		// The same check runs again on every button press, so a missing client id is reported each
		// time instead of launching PayPal.
		if(CommonUtil.isEmptyString(shoppingPaymentInformation.paypalappid)){
			CommonUtil
			.showAlertBox(
					"Sorry, Paypal details are missing. Please try again later.",
					CommonUtil.loadStringResource(
							_parentActivity,
							R.string.app_name), _parentActivity);
		}else{

		// BigDecimal.valueOf goes through Double.toString, so 0.1 becomes exactly 0.1 rather than
		// the long binary expansion new BigDecimal(0.1) would give.
		BigDecimal paymentValue = BigDecimal.valueOf(total.doubleValue());

		PayPalPayment payment = new PayPalPayment(paymentValue,
				shoppingPaymentInformation.paypalcurrency, "Cart Order");

		Intent intent = new Intent(_parentActivity, PaymentActivity.class);

		intent.putExtra("com.paypal.android.sdk.environment", 1);

		intent.putExtra("com.paypal.android.sdk.clientId",
				shoppingPaymentInformation.paypalappid);

		// The email typed on this screen is passed as the payer id.
		intent.putExtra("com.paypal.android.sdk.payerId", email);

		intent.putExtra("com.paypal.android.sdk.receiverEmail",
				shoppingPaymentInformation.paypalusername);

		intent.putExtra("com.paypal.android.sdk.payment", payment);

		// Request code 0; because the fragment starts the activity, the result comes back to this
		// fragment's onActivityResult.
		startActivityForResult(intent, 0);
		}
	}
}
