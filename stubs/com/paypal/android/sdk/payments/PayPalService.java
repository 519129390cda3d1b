// Stand-in for the PayPal Android SDK (com.paypal.android.sdk.payments): takes no payment, no network.
package com.paypal.android.sdk.payments;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The PayPal background service. It does nothing.
 */
public class PayPalService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
