// Stand-in for the android-mapviewballoons library: no balloon is drawn.
package com.readystatesoftware.mapviewballoons;

import android.graphics.drawable.Drawable;

import com.google.android.maps.ItemizedOverlay;
import com.google.android.maps.MapView;
import com.google.android.maps.OverlayItem;

/**
 * An itemized overlay whose item taps go straight to onBalloonTap.
 */
public abstract class BalloonItemizedOverlay<Item extends OverlayItem> extends ItemizedOverlay<Item> {

	public BalloonItemizedOverlay(Drawable defaultMarker, MapView mapView) {
		super(defaultMarker);
	}

	/**
	 * Called when the balloon of the item at index is tapped. Returns true if handled.
	 */
	protected boolean onBalloonTap(int index, Item item) {
		return false;
	}

	@Override
	protected boolean onTap(int index) {
		// No balloon is shown first, unlike the library.
		return onBalloonTap(index, createItem(index));
	}
}
