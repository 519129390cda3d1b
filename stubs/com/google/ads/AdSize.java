// Stand-in for the Google AdMob/DFP ads SDK (com.google.ads): shows a placeholder banner, no network.
package com.google.ads;

/**
 * The size of an ad in density-independent pixels.
 */
public class AdSize {
	/** The standard 320x50 banner. */
	public static final AdSize BANNER = new AdSize(320, 50);

	private final int width;
	private final int height;

	private AdSize(int width, int height) {
		this.width = width;
		this.height = height;
	}

	/**
	 * Returns the width in dp.
	 */
	public int getWidth() {
		return width;
	}

	/**
	 * Returns the height in dp.
	 */
	public int getHeight() {
		return height;
	}
}
