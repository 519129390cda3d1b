/*
 * Shows an advertisement strip inside the given LinearLayout, using the ad details that
 * reloadFragment stores. When the details name the "AdMob" type with a non-empty typecode, a
 * DfpAdView banner is added and this class receives its ad callbacks. Otherwise the banner list
 * plays as a slideshow: a Timer task advances the shared imageLocation every 4000 ms, and a click
 * on the strip opens that banner's link in WebViewActivity. initialize starts an AdTask given this
 * helper, stopAdTimer ends the slideshow, and without usable details the container is hidden.
 */
package com.bradato.activity;

import android.content.Intent;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.ads.Ad;
import com.google.ads.AdListener;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AppEventListener;
import com.google.ads.doubleclick.DfpAdView;
import com.bradato.AsyncTasks.AdTask;
import com.bradato.AsyncTasks.BackgroundLoaderTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.log.LogHelper;
import com.bradato.model.AdDetail;
import com.bradato.util.Constant;

import java.util.Timer;
import java.util.TimerTask;

public class AdHelper implements AdListener, AppEventListener {
	private final String ADMOB = "AdMob";
	private LinearLayout container;
	private DfpAdView adView;
	private static final String LOG_TAG = "***********************AdHelper**********";

	private NavigationActivity navActivity;
	/**
	 * Set by stopAdTimer and read by the timer task, which cancels itself on its next run, so the
	 * slideshow can keep going for up to one more 4000 ms period.
	 */
	private boolean stopProgress = false;
	/**
	 * Index into adDetail.banners of the banner shown now; the timer task advances it and the
	 * click listener reads it, so a click opens the link of the banner last scheduled for loading.
	 */
	private int imageLocation = 0;
	private int totalAds = 0;
	private AdDetail adDetail;
	private static final int DELAY_BTW_ADS = 4000;

	public AdHelper(NavigationActivity navActivity, LinearLayout container) {
		this.navActivity = navActivity;
		this.container = container;
	}

	public void initialize() {
		// load ad details.
		new AdTask(navActivity, false, this).execute();
	}

	/**
	 * Returns true only when adDetail has a type and either a non-empty AdMob typecode or at least
	 * one banner; each false case also hides the container, and the banner case refreshes
	 * totalAds.
	 */
	public boolean isAdsEnabled() {
		boolean adpreferenceavailable = false;
		if (adDetail != null && adDetail.type != null) {
			if (adDetail.type.equals(ADMOB)) {
				if (CommonUtil.isEmptyString(adDetail.typecode)) {
					container.setVisibility(View.GONE);
				} else {
					adpreferenceavailable = true;
				}
			} else {

				totalAds = adDetail.banners.size();
				if (totalAds == 0) {
					container.setVisibility(View.GONE);
				} else {
					adpreferenceavailable = true;

				}
			}
		} else {
			container.setVisibility(View.GONE);
		}
		return adpreferenceavailable;

	}

	public void reloadFragment(final AdDetail adDetail) {
		// reload the fragment with new ad details.

		this.adDetail = adDetail;

		System.out.println("addetails are " + this.adDetail);
		LogHelper.handleLog(Log.DEBUG, "Ad Helper", adDetail.type + " , adDetail.typeCode = " + adDetail.typecode
				+ ", total ads = " + totalAds);

		// setup the ads on success
		if (this.adDetail.type == null) {
			container.setVisibility(View.GONE);
		} else {
			if (this.adDetail.type.equals(ADMOB)) {

				if (CommonUtil.isEmptyString(adDetail.typecode)) {
					// also hide the container in case of failure of service
					// call.
					container.setVisibility(View.GONE);
				} else {
					// The typecode is used as the ad unit id, and the listener is set before
					// loadAd so that callbacks for this request reach this class.
					adView = new DfpAdView(navActivity, AdSize.BANNER, adDetail.typecode);
					adView.setAdListener(this);

					// Add the adView to it's parent.
					container.addView(adView);
					adView.loadAd(new AdRequest());
				}
			} else {
				totalAds = adDetail.banners.size();
				if (totalAds == 0) {
					// also hide the container in case of failure of service
					// call.

					container.setVisibility(View.GONE);
				} else {
					// The listener sits on the whole container, not on the image, so a tap
					// anywhere in the strip opens the current banner's link.
					container.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							// WebViewActivity gets its arguments through this static array, so it
							// must be filled before startActivity: the banner link,
							// Constant.WEB_LINK_URL as a string, and true.
							CommonStateParams.childParameters = new Object[] { adDetail.banners.get(imageLocation).link,
									String.valueOf(Constant.WEB_LINK_URL), true };
							navActivity.startActivity(new Intent(navActivity, WebViewActivity.class));
						}

					});

					// Loads the first banner at once, because the timer's first run only comes
					// after DELAY_BTW_ADS.
					new BackgroundLoaderTask(container, navActivity, adDetail.banners.get(imageLocation).image,
							"emulator_images").execute();

					// The task first runs 4000 ms from now and then every 4000 ms, on the Timer's
					// own thread rather than the UI thread.
					Timer t = new Timer();
					// Set the schedule function and rate
					t.scheduleAtFixedRate(new ProgressTimerTask(),
							/* Set how long before to start calling the TimerTask (in milliseconds) */
							DELAY_BTW_ADS,
							/* Set the amount of time between each execution (in milliseconds) */
							DELAY_BTW_ADS);

				}
			}
		}
	}

	@Override
	public void onReceiveAd(Ad ad) {
		Log.d(LOG_TAG, "onReceiveAd" + ad.toString());
	}

	@Override
	public void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error) {
		String errorReason = String.format("onFailedToReceiveAd (%s)", error);
		Log.d(LOG_TAG, errorReason);
	}

	@Override
	public void onPresentScreen(Ad ad) {
		Log.d(LOG_TAG, "onPresentScreen");
	}

	@Override
	public void onDismissScreen(Ad ad) {
		Log.d(LOG_TAG, "onDismissScreen");

	}

	@Override
	public void onLeaveApplication(Ad ad) {
		Log.d(LOG_TAG, "onLeaveApplication");
	}

	// Timer code

	class ProgressTimerTask extends TimerTask {

		@Override
		public void run() {

			if (stopProgress) {
				cancel();
			} else {
				// Wraps to the first banner after the last one: with 3 banners the index goes 1,
				// 2, 0, 1 on successive runs.
				if (imageLocation == totalAds - 1) {
					imageLocation = 0;
				} else {
					imageLocation++;
				}
				new BackgroundLoaderTask(container, navActivity, adDetail.banners.get(imageLocation).image,
						"emulator_images").execute();
			}
		}

	}

	public void stopAdTimer() {
		stopProgress = true;
	}

	/* App event */
	@Override
	public void onAppEvent(Ad ad, String name, String info) {
		String appEventInformation = String.format("Received app event (%s, %s)", name, info);
		Log.d(LOG_TAG, appEventInformation);
		// Only the "color" event with info red, green or blue changes the container background;
		// any other name or value is just logged.
		if ("color".equals(name)) {
			// Have the bottom of the screen reflect the indicated
			// color.
			if ("red".equals(info)) {
				container.setBackgroundColor(Color.RED);
			} else if ("green".equals(info)) {
				container.setBackgroundColor(Color.GREEN);
			} else if ("blue".equals(info)) {
				container.setBackgroundColor(Color.BLUE);
			}
		}
	}

}
