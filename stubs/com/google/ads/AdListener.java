// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads): shows a placeholder banner, no network.
package com.google.ads;

/**
 * Receives the life-cycle events of an ad.
 */
public interface AdListener {

	/**
	 * An ad was loaded.
	 */
	void onReceiveAd(Ad ad);

	/**
	 * No ad could be loaded.
	 */
	void onFailedToReceiveAd(Ad ad, AdRequest.ErrorCode error);

	/**
	 * The ad opened a full-screen view.
	 */
	void onPresentScreen(Ad ad);

	/**
	 * The full-screen view was closed.
	 */
	void onDismissScreen(Ad ad);

	/**
	 * The ad sent the user out of the application.
	 */
	void onLeaveApplication(Ad ad);
}
