// Stand-in for the Google Maps v1 add-on library (com.google.android.maps): no map is rendered.
package com.google.android.maps;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * A blank map view that inflates from XML. It keeps its overlays, centre and zoom level, and a
 * click on it is a tap at the map centre, offered to the overlays from the top one down.
 */
public class MapView extends View {
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private final MapController controller = new MapController(this);
	GeoPoint center;
	int zoomLevel;

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setClickable(true);
	}

	/**
	 * Zoom controls are not drawn; the setting is accepted.
	 */
	public void setBuiltInZoomControls(boolean on) {
	}

	/**
	 * Returns the live, modifiable overlay list.
	 */
	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Returns this view's controller.
	 */
	public MapController getController() {
		return controller;
	}

	@Override
	public boolean performClick() {
		boolean handled = super.performClick();
		for (int i = overlays.size() - 1; i >= 0 && !handled; i--) {
			// Taps land at the centre, not at the touched point as in the library.
			handled = overlays.get(i).onTap(center, this);
		}
		return handled;
	}
}
