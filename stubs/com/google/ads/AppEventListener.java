// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads): shows a placeholder banner, no network.
package com.google.ads;

/**
 * Receives app events sent by an ad.
 */
public interface AppEventListener {

	/**
	 * The ad sent the named event with its info text.
	 */
	void onAppEvent(Ad ad, String name, String info);
}
