// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads): shows a placeholder banner, no network.
package com.google.ads.doubleclick;

import android.app.Activity;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;

/**
 * A banner view that shows a grey box with the word "Ad". Every load succeeds at once.
 */
public class DfpAdView extends TextView implements Ad {
	private AdListener adListener;

	public DfpAdView(Activity activity, AdSize adSize, String adUnitId) {
		super(activity);
		float density = activity.getResources().getDisplayMetrics().density;
		setMinWidth((int) (adSize.getWidth() * density));
		setMinHeight((int) (adSize.getHeight() * density));
		setGravity(Gravity.CENTER);
		setBackgroundColor(Color.LTGRAY);
		setTextColor(Color.DKGRAY);
		setText("Ad");
	}

	/**
	 * Sets the listener told about loads.
	 */
	public void setAdListener(AdListener adListener) {
		this.adListener = adListener;
	}

	/**
	 * Reports onReceiveAd to the listener, posted to the main looper.
	 */
	public void loadAd(AdRequest request) {
		// The request is ignored and, unlike the SDK, every load succeeds without any network
		// call.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (adListener != null) {
					adListener.onReceiveAd(DfpAdView.this);
				}
			}
		});
	}
}
