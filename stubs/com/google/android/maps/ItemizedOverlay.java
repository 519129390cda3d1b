// Stand-in for the Google Maps v1 add-on library (com.google.android.maps): no map is rendered.
package com.google.android.maps;

import android.graphics.drawable.Drawable;

import java.util.ArrayList;
import java.util.List;

/**
 * An overlay of marked items. The subclass supplies the items through size() and createItem(int),
 * and calls populate() after its item list changes.
 */
public abstract class ItemizedOverlay<Item extends OverlayItem> extends Overlay {
	private final List<Item> items = new ArrayList<Item>();

	/**
	 * The marker is not drawn. This must not call size() or createItem(), because the subclass
	 * fields are not set yet.
	 */
	public ItemizedOverlay(Drawable defaultMarker) {
	}

	/**
	 * Sets the marker bounds so that its bottom centre sits on the point.
	 */
	protected static Drawable boundCenterBottom(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h, w - w / 2, 0);
		return marker;
	}

	/**
	 * Sets the marker bounds so that its centre sits on the point.
	 */
	protected static Drawable boundCenter(Drawable marker) {
		int w = marker.getIntrinsicWidth();
		int h = marker.getIntrinsicHeight();
		marker.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
		return marker;
	}

	/**
	 * Returns the item at index i of the subclass's own list.
	 */
	protected abstract Item createItem(int i);

	/**
	 * Returns how many items the subclass holds.
	 */
	public abstract int size();

	/**
	 * Reads every item from the subclass (createItem(i) for i below size()) and keeps them.
	 */
	protected final void populate() {
		items.clear();
		int n = size();
		for (int i = 0; i < n; i++) {
			items.add(createItem(i));
		}
	}

	/**
	 * Called when the item at index is tapped. Returns true if the tap was handled.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * A tap on the point of a kept item goes to onTap(int) for that item.
	 */
	@Override
	public boolean onTap(GeoPoint p, MapView mapView) {
		for (int i = 0; i < items.size(); i++) {
			// Only the exact point of an item counts, unlike the library, which hit-tests the
			// drawn marker.
			if (p != null && p.equals(items.get(i).point)) {
				return onTap(i);
			}
		}
		return false;
	}
}
