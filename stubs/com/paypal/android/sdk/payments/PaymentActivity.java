// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments): takes no payment, no network.
package com.paypal.android.sdk.payments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The payment screen. It finishes at once with RESULT_CANCELED (not paid), unless a test has
 * called confirmNextPayment; then it finishes with RESULT_OK and a PaymentConfirmation.
 */
public class PaymentActivity extends Activity {
	/** Result code when the request extras are invalid. */
	public static final int RESULT_EXTRAS_INVALID = 2;

	private static final String EXTRA_RESULT_CONFIRMATION = "com.paypal.android.sdk.paymentConfirmation";

	private static PaymentConfirmation nextConfirmation;

	/**
	 * For tests only: makes the next PaymentActivity confirm its payment with this adaptive
	 * payment app id and pay key.
	 */
	public static synchronized void confirmNextPayment(String appId, String payKey) {
		try {
			JSONObject adaptivePayment = new JSONObject().put("app_id", appId).put("pay_key", payKey);
			JSONObject proof = new JSONObject().put("adaptive_payment", adaptivePayment);
			nextConfirmation = new PaymentConfirmation(new JSONObject().put("proof_of_payment", proof));
		} catch (JSONException e) {
			throw new IllegalArgumentException(e);
		}
	}

	private static synchronized PaymentConfirmation takeNextConfirmation() {
		PaymentConfirmation confirmation = nextConfirmation;
		nextConfirmation = null;
		return confirmation;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Request extras are not read or checked, so RESULT_EXTRAS_INVALID is never returned here,
		// unlike the SDK.
		PaymentConfirmation confirmation = takeNextConfirmation();
		if (confirmation != null) {
			setResult(RESULT_OK, new Intent().putExtra(EXTRA_RESULT_CONFIRMATION, confirmation));
		} else {
			setResult(RESULT_CANCELED);
		}
		finish();
	}
}
