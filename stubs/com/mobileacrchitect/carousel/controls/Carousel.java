// Stand-in for the Carousel widget library (com.mobileacrchitect.carousel.controls): a flat row, no 3D rotation.
package com.mobileacrchitect.carousel.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;

/**
 * The carousel view, inflated from XML. It shows its adapter's item views in a row.
 */
public class Carousel extends CarouselAdapter<Adapter> {

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
