/*
 * Collects booking details for a service at one of its locations and submits the booking, after a
 * PayPal payment when the service has a reservation fee. onCreateView reads an RSVPInfo and a
 * Service from CommonStateParams.childParameters[0] and [1]. It fills the location spinner, sets
 * the date and time fields to now and starts the PayPal service. The date and time pickers report
 * back through reloadFragment using tag strings. submiTBooking checks the form and then either
 * submits right away when the fee is zero or launches PaymentActivity. In the paid path,
 * onActivityResult pulls out a transaction id before calling makeRequestForSubmission, which
 * builds the request URL and runs it with CommonTask.
 */
package com.bradato.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bradato.AsyncTasks.CommonTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.RequestURL;
import com.bradato.custom.MButton;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.RSVPInfo;
import com.bradato.model.RSVPLocation;
import com.bradato.model.Service;
import com.bradato.util.DatePickerFragment;
import com.bradato.util.TimePickerFragment;
import com.paypal.android.sdk.payments.PayPalPayment;
import com.paypal.android.sdk.payments.PayPalService;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class RSVPBookPaymentFragment extends ICustomFragment implements
	View.OnClickListener {
private TextView tv_date;
private TextView tv_time;
private Service service;
private RSVPInfo rsvpInfo;
private Spinner sp_locSpinner;
private EditText et_name;
private EditText et_email;
private EditText et_mobile;
private LinearLayout ppContainer;
private MButton book_appointment;

/**
 * These are parallel arrays: the same index names the same location, and the spinner position is
 * used as that index into location_ids.
 */
private CharSequence[] locations;
private String[] location_ids;
/**
 * Indexed by the zero-based Calendar.MONTH value, so month 0 shows "Jan" and 11 shows "Dec".
 */
private static final String[] cal = new String[] { "Jan", "Feb", "Mar",
		"Apr", "May", "Jun", "Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };
/**
 * Set only after PayPal returns a proof of payment, as "app_id::pay_key".
 */
private String transactionId = null;

@Override
public void onDestroy() { 
	super.onDestroy();
	// Drops the references to the view and the activity once the fragment is destroyed.
	_view = null;
	_parentActivity = null;
}
@Override
public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {
	LogHelper.handleLog(Log.DEBUG,
			"******************************RSVPBookPaymentFragment - -onCreateView**",
			"*****************************");
	container.removeAllViews();
	_view = inflater.inflate(R.layout.bookappointment, container, false);
	rsvpInfo = (RSVPInfo) CommonStateParams.childParameters[0];
	service = (Service) CommonStateParams.childParameters[1];
	((TextView) _view.findViewById(R.id.tv_servicename)).setText(service.servicename);
	sp_locSpinner = (Spinner) _view.findViewById(R.id.sp_location);
	// n counts the slots actually filled, which can be fewer than length.
	int length = service.locationids.length, n = 0;
	locations = new CharSequence[length];
	location_ids = new String[length];
	for (int i = 0; i < length; i++) {
		// Empty ids are skipped. For example, locationids {"3", "", "7"} fills two slots, so n
		// ends at 2.
		if (!CommonUtil.isEmptyString(service.locationids[i])) {
			RSVPLocation location = rsvpInfo.locations
					.get(service.locationids[i]);
			locations[n] = location.centername;
			location_ids[n++] = location.id;
		}
	}
	// Trims both arrays to n, so the spinner has no empty trailing entries.
	locations = Arrays.copyOf(locations, n);
	location_ids = Arrays.copyOf(location_ids, n);
	final Calendar c = Calendar.getInstance();

	// The fields start at the current time, so submitting without opening a picker books for now.
	minute = c.get(Calendar.MINUTE);
	hour = c.get(Calendar.HOUR_OF_DAY);
	year = c.get(Calendar.YEAR);
	month = c.get(Calendar.MONTH);
	day = c.get(Calendar.DAY_OF_MONTH);

	ArrayAdapter<CharSequence> adapter = new ArrayAdapter<CharSequence>(
			_parentActivity, android.R.layout.simple_spinner_dropdown_item,
			locations);
	adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	sp_locSpinner.setAdapter(adapter);
	et_name = (EditText) _view.findViewById(R.id.et_name);
	et_email = (EditText) _view.findViewById(R.id.et_email);
	et_mobile = (EditText) _view.findViewById(R.id.et_mobile);
	ppContainer = (LinearLayout) _view.findViewById(R.id.ll_paypalcontainer);
	tv_date = (TextView) _view.findViewById(R.id.tv_date);
	tv_time = (TextView) _view.findViewById(R.id.tv_time);
	book_appointment = (MButton) _view.findViewById(R.id.btn_book_appointment);
	book_appointment.setBackgroundPressedBg(R.drawable.bookapointment, R.drawable.bookapointmentsel, R.drawable.bookapointmentsel);
	book_appointment.setOnClickListener(this);
	tv_date.setOnClickListener(this);
	tv_time.setOnClickListener(this);
	initalizePaypal();
	return _view;
}

@Override
public void handleResponse(String jsonResponse, int requestedType) {

}

@Override
public void reloadFragment(Object... obj) {

	// Boolean.TRUE as the first argument means the booking request succeeded.
	if (Boolean.TRUE.equals(obj[0])) {
		CommonUtil
				.showAlertBox(
						"Booking has been done successfully.",
						CommonUtil.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
	}
	// Picker callbacks pass a tag string followed by integers; the tags are compared with exact
	// spelling.
	if (obj[0] != null && obj[0] instanceof String) {
		if (((String) obj[0]).equals("DatePiceker")) {
			year = (Integer) obj[1];
			month = (Integer) obj[2];
			day = (Integer) obj[3];

			// For example, day 5 and month 2 show "5 /Mar /" followed by the year.
			tv_date.setText(day + " /" + cal[month] + " /" + year);
		} else if (((String) obj[0]).equals("TimePiceker")) {
			hour = (Integer) obj[1];
			minute= (Integer) obj[2];
			// Values are not zero-padded: hour 9 and minute 5 show "9 : 5".
			tv_time.setText(hour + " : " + minute);
		}
	}

}

@Override
public void onClick(View v) {
	switch (v.getId()) {
	case R.id.btn_book_appointment:
		submiTBooking();
		break;
	case R.id.tv_date:
		showDatePickerDialog(v);

		break;
	case R.id.tv_time:
		LogHelper
				.handleLog(
						Log.DEBUG,
						"******************************RSVPBookPaymentFragment - -onClick**",
						"***************showTimePickerDialog is clicked*************");
		showTimePickerDialog(v);

	default:
		break;
	}
}
private String name = "";
private String email = "";

private String mobileno = "";
/**
 * Name is checked first and email second; the first empty field shows its alert and stops the
 * submission.
 */
private void submiTBooking() {
	Editable e = et_name.getText();
	// A null Editable skips both the check and the assignment, leaving the previous value in the
	// field.
	if (e != null) {
		name = e.toString();
		if (CommonUtil.isEmptyString(name)) {
			CommonUtil.showAlertBox(
					getActivity().getString(R.string.name_is_mandatory),
					CommonUtil.loadStringResource(_parentActivity,
							R.string.app_name), _parentActivity);
			return;
		}
	}
	e = et_email.getText();
	if (e != null) {
		email = e.toString();
		if (CommonUtil.isEmptyString(email)) {
			CommonUtil.showAlertBox(
					getActivity().getString(R.string.email_is_mandatory),
					CommonUtil.loadStringResource(_parentActivity,
							R.string.app_name), _parentActivity);
			return;
		}
	}
	e = et_mobile.getText();
	if (e != null) {
		// The mobile number is optional and has no check.
		mobileno = e.toString();
		
	}
	// A reservation fee of zero skips PayPal and submits as unpaid.
	if (service.reservationfee == 0) // no payment
	{
		makeRequestForSubmission(false);
		return;
	}
	
	startPaymentProcess();
}

@Override
public void onActivityResult(int requestCode, int resultCode, Intent resultData) {
	// With RESULT_OK but no confirmation extra, nothing happens and no booking is sent.
	if (resultCode == Activity.RESULT_OK) {
		PaymentConfirmation confirm = resultData
				.getParcelableExtra("com.paypal.android.sdk.paymentConfirmation");

		if (confirm != null) {
			try {
				JSONObject paymentObj = confirm.toJSONObject();
				LogHelper.handleLog(Log.DEBUG, "*********CheckOutFragment *",
						confirm.toJSONObject().toString(4));
				// The transaction id comes from proof_of_payment.adaptive_payment. Without that
				// object, the user is told the payment went through but no id was received, and no
				// booking is sent.
				if (paymentObj.has("proof_of_payment")) {
					JSONObject adaptivePayment = paymentObj
							.getJSONObject("proof_of_payment")
							.getJSONObject("adaptive_payment");
					String app_id = adaptivePayment
							.getString("app_id");
					String pay_id = adaptivePayment
							.getString("pay_key");
					// In the paid path, this is the only place where the booking is submitted.
					transactionId = app_id + "::" + pay_id;
					makeRequestForSubmission(true);
					
				} else {
					CommonUtil
							.showAlertBox(
									"Purchase has been done but application is not able to recieve transaction Id. Please check with Paypal customer care support.",
									CommonUtil.loadStringResource(
											_parentActivity, R.string.app_name),
									_parentActivity);
				}

			} catch (JSONException e) {
				Log.e("paymentExample",
						"an extremely unlikely failure occurred: ", e);
				CommonUtil
						.showAlertBox(
								"Purchase has been done but application is not able to recieve transaction Id. Please check with Paypal customer care support.",
								CommonUtil.loadStringResource(
										_parentActivity, R.string.app_name),
								_parentActivity);
			}
		}
	} else if (resultCode == Activity.RESULT_CANCELED) {
		CommonUtil.showAlertBox(
				"Purchase has been cancelled.",
				CommonUtil.loadStringResource(_parentActivity,
						R.string.app_name), _parentActivity);
		LogHelper.handleLog(Log.DEBUG, "*********CheckOutFragment *",
				"The user canceled");

	} else if (resultCode == PaymentActivity.RESULT_EXTRAS_INVALID) {
		CommonUtil.showAlertBox(
				"An error occurred while making payment. Please try again later.",
				CommonUtil.loadStringResource(_parentActivity,
						R.string.app_name), _parentActivity);
		LogHelper
				.handleLog(Log.DEBUG,
						"*********CheckOutFragment *",
						"An invalid payment was submitted. Please see the docs");
	}
}

private int year;
private int month;
private int day;
private int hour;
private int minute;



private void makeRequestForSubmission(boolean isPaid) {
	// The Date constructor takes the year minus 1900 and a zero-based month, and works in the
	// default time zone; ts is that moment in seconds since the epoch, cast to int.
	Date date = new Date(year-1900, month, day, hour, minute);
	int ts = (int) (date.getTime() / 1000);
	Calendar calendar = Calendar.getInstance();
	// t is the current time in seconds, sent next to the booking time.
	int t = (int) (calendar.getTimeInMillis() / 1000);
	String url;
	if (isPaid) {
		// The fee is treated as a percentage of the price: a fee of 20 and a price of 50 give
		// 20*50/100 = 10. startPaymentProcess uses the same formula, so the reported amount
		// matches the amount charged.
		BigDecimal price = BigDecimal.valueOf(service.reservationfee
				* service.price / 100);
		url = CommonUtil.formatMessage(RequestURL.RSVP_WITH_TRANSACTION_URL,
				service.id,
				location_ids[sp_locSpinner.getSelectedItemPosition()], email,
				mobileno, name, ts, t, transactionId, price);
	} else {
		url = CommonUtil.formatMessage(RequestURL.RSVP_WITHOUT_TRANSACTION_URL,
				service.id,
				location_ids[sp_locSpinner.getSelectedItemPosition()], email,
				mobileno, name, ts, t);

	}

	// Runs the built URL through CommonTask with this fragment as its first argument.
	CommonTask commonTaskPost = new CommonTask(this, true, _parentActivity,
			4, url, null);
	commonTaskPost.execute();
}

private void initalizePaypal() {
	// Catching NullPointerException also covers a missing paymentDetails. A missing or empty
	// client id shows the same alert, and the PayPal service is not started.
	try{
		if (CommonUtil.isEmptyString(rsvpInfo.paymentDetails.paypalappid)) {
			CommonUtil.showAlertBox(
					"Sorry, Paypal details are missing. Please try again later.",
					CommonUtil.loadStringResource(_parentActivity,
							R.string.app_name), _parentActivity);
			return;
		}
	} catch(NullPointerException e) {
		e.printStackTrace();
		Log.e("Null Pointer Exception Caught in initalizePaypal() ", "Showing Alert to user!");
		CommonUtil.showAlertBox(
				"Sorry, Paypal details are missing. Please try again later.",
				CommonUtil.loadStringResource(_parentActivity,
						R.string.app_name), _parentActivity);
		return;
		}
	

	Intent startPayPalService = new Intent(_parentActivity,
			PayPalService.class);
	startPayPalService.putExtra("com.paypal.android.sdk.environment",
			1);
	startPayPalService.putExtra("com.paypal.android.sdk.clientId",
			rsvpInfo.paymentDetails.paypalappid);
	// The service is started once, when the view is created; startPaymentProcess repeats the same
	// client id check before paying.
	_parentActivity.startService(startPayPalService);
}

private void startPaymentProcess() {

	try{
		if (CommonUtil.isEmptyString(rsvpInfo.paymentDetails.paypalappid)) {
			CommonUtil.showAlertBox(
					"Sorry, Paypal details are missing. Please try again later.",
					CommonUtil.loadStringResource(_parentActivity,
							R.string.app_name), _parentActivity);
			return;
		}
	} catch(NullPointerException e) {
		e.printStackTrace();
		Log.e("Null Pointer Exception Caught in initalizePaypal() ", "Showing Alert to user!");
		CommonUtil.showAlertBox(
				"Sorry, Paypal details are missing. Please try again later.",
				CommonUtil.loadStringResource(_parentActivity,
						R.string.app_name), _parentActivity);
		return;
		}

	BigDecimal price = BigDecimal.valueOf(service.reservationfee
			* service.price / 100);
	PayPalPayment paypalPayment = new PayPalPayment(price,
			service.currency, "Reservation");
	Intent intent = new Intent(_parentActivity, PaymentActivity.class);

	intent.putExtra("com.paypal.android.sdk.environment",
			1);
	intent.putExtra("com.paypal.android.sdk.clientId",
			rsvpInfo.paymentDetails.paypalappid);
	// The email typed into the form is sent as the payer id.
	intent.putExtra("com.paypal.android.sdk.payerId",
			email);
	intent.putExtra("com.paypal.android.sdk.receiverEmail",
			rsvpInfo.paymentDetails.paypalusername);
	intent.putExtra("com.paypal.android.sdk.payment", paypalPayment);

	// The request code is 0; onActivityResult does not look at it and handles any result by its
	// result code.
	startActivityForResult(intent, 0);
}

/**
 * When a message with what == 1 arrives, shows a PayPal initialization alert; any other message is
 * ignored.
 */
Handler hRefresh = new Handler() {
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			CommonUtil.showAlertBox("PayPal Initialzation Error. Please try again after some time",
					CommonUtil.loadStringResource(_parentActivity,
							R.string.app_name), _parentActivity);
			break;
		}
	}
};



@Override
public void screenSettings() {
	_parentActivity.hideBottomBar(true);
	_parentActivity.hideTopBar(false);
	_parentActivity.hideShowAdvertisement(true);
}



public void showTimePickerDialog(View v) {
	LogHelper
			.handleLog(
					Log.DEBUG,
					"******************************RSVPBookPaymentFragment - -onCreateView**",
					"***************showTimePickerDialog is clicked*************");
	// The picker opens at the current hour and minute fields, which means the last value chosen.
	DialogFragment newFragment = new TimePickerFragment(this, hour, minute);

	newFragment.show(_parentActivity.getSupportFragmentManager(), "timePicker");
}

public void showDatePickerDialog(View v) {
	LogHelper
			.handleLog(
					Log.DEBUG,
					"******************************RSVPBookPaymentFragment - -onCreateView**",
					"***************showDatePickerDialog is cliked*************");
	// Arguments are given in the order day, year, month, with month zero-based.
	DialogFragment newFragment = new DatePickerFragment(this, day, year, month);
	newFragment.show(_parentActivity.getSupportFragmentManager(), "datePicker");
}

}
