// Stand-in for the Carousel widget library (com.mobileacrchitect.carousel.controls): a flat row, no 3D rotation.
package com.mobileacrchitect.carousel.controls;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.LinearLayout;

/**
 * A row of the views made by its adapter. A tap on one reports its position to the item click
 * listener; setSelection marks one as selected.
 */
public abstract class CarouselAdapter<T extends Adapter> extends LinearLayout {
	private T adapter;
	private OnItemClickListener onItemClickListener;

	public CarouselAdapter(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Shows one view per adapter item, replacing the views shown before.
	 */
	public void setAdapter(T adapter) {
		this.adapter = adapter;
		removeAllViews();
		for (int i = 0; i < adapter.getCount(); i++) {
			final int position = i;
			View view = adapter.getView(i, null, this);
			view.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (onItemClickListener != null) {
						onItemClickListener.onItemClick(CarouselAdapter.this, v, position,
								CarouselAdapter.this.adapter.getItemId(position));
					}
				}
			});
			addView(view);
		}
	}

	/**
	 * Sets the listener told when an item is tapped.
	 */
	public void setOnItemClickListener(OnItemClickListener listener) {
		onItemClickListener = listener;
	}

	/**
	 * Marks the item view at position as selected and the others as not selected.
	 */
	public void setSelection(int position) {
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setSelected(i == position);
		}
	}

	/**
	 * Told when an item of a carousel is tapped.
	 */
	public interface OnItemClickListener {

		/**
		 * The item view at position, with the adapter's id, was tapped in parent.
		 */
		void onItemClick(CarouselAdapter<?> parent, View view, int position, long id);
	}
}
