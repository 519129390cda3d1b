// Stand-in for the Google Maps v1 add-on library (com.google.android.maps): no map is rendered.
package com.google.android.maps;

/**
 * One marked place of an ItemizedOverlay: a point with a title and a snippet.
 */
public class OverlayItem {
	final GeoPoint point;
	private final String title;
	private final String snippet;

	public OverlayItem(GeoPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	/**
	 * Returns the title given to the constructor.
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * Returns the snippet given to the constructor.
	 */
	public String getSnippet() {
		return snippet;
	}
}
