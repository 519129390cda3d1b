// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads): shows a placeholder banner, no network.
package com.google.ads;

/**
 * A request for one ad. It carries no targeting here.
 */
public class AdRequest {

	/**
	 * Why an ad could not be loaded. The stand-in never fails a load.
	 */
	public enum ErrorCode {
	}

	public AdRequest() {
	}
}
