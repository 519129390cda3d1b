/*
 * Builds the pages of a photo thumbnail strip. Each page is one black horizontal row with a white
 * 104 dp tile for each Photo in that page's list, and each tile holds a 100 dp image stretched
 * with FIT_XY. Tapping a tile sets fragment.selectedPhoto to the photo's index and then calls
 * showFullImage, so the fragment already holds the selection when it shows the image. Pages are
 * created in instantiateItem, removed in destroyItem, and matched by view identity. No pager state
 * is saved or restored.
 */
package com.bradato.custom;

import android.graphics.Color;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.fragment.PhotoFragment;
import com.bradato.log.LogHelper;
import com.bradato.model.Photo;

import java.util.List;

public class PhotoFullThumbAdaptar extends PagerAdapter {
	private NavigationActivity ctx;
	private List<List<Photo>> data;
	private int cols;
	private int margin;
	private PhotoFragment fragment;

	public PhotoFullThumbAdaptar(NavigationActivity ctx, List<List<Photo>> data, int cols, int padding, PhotoFragment fragment) {
		this.ctx = ctx;
		this.data = data;
		this.cols = cols;
		// The padding argument becomes the margin on all four sides of every tile.
		this.margin = padding;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == ((View) object);
    }

	@Override
	public Object instantiateItem(View collection, int position) {
		LogHelper.handleLog(Log.DEBUG, "***********PhotoFullThumbAdaptar - instantiateItem******************", data.get(position).toString());
		// The 104 dp tile around the 100 dp centered image leaves a 2 dp white frame on each side.
		LayoutParams iconLayoutContainerParams = new LayoutParams(CommonUtil.convertDPtoPx(104, ctx), CommonUtil.convertDPtoPx(104, ctx));
		iconLayoutContainerParams.rightMargin = margin;
		iconLayoutContainerParams.leftMargin = margin;
		iconLayoutContainerParams.topMargin = margin;		
		iconLayoutContainerParams.bottomMargin = margin;
		iconLayoutContainerParams.gravity = Gravity.CENTER;
		LayoutParams iconLayoutDetails = new LayoutParams(CommonUtil.convertDPtoPx(100, ctx), CommonUtil.convertDPtoPx(100, ctx));
		LinearLayout tableRow = new LinearLayout(ctx);
		tableRow.setOrientation(LinearLayout.HORIZONTAL);
		// The row is as tall as one tile and has a black background that shows through the tile
		// margins.
		tableRow.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, CommonUtil.convertDPtoPx(104, ctx)));
		tableRow.setBackgroundColor(Color.BLACK);
		List<Photo> photos = data.get(position);
		// A page holds one row only, with no wrapping, so the number of photos per page is set by
		// how the caller splits `data`.
		for(final Photo photo : photos){
			ImageView iv = new ImageView(ctx);
			LinearLayout ll = new LinearLayout(ctx);
			ll.setLayoutParams(iconLayoutContainerParams);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER);
			ll.setBackgroundColor(Color.WHITE);
			iv.setLayoutParams(iconLayoutDetails);
			iv.setScaleType(ImageView.ScaleType.FIT_XY);
			ConfigurationParams.imgLoader.DisplayImage(photo.thumburl, iv);
			ll.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The index is stored before showFullImage runs, so that call sees the new
					// selection.
					fragment.selectedPhoto = photo.index;
					fragment.showFullImage(photo);
				}
			});
			ll.addView(iv);
			tableRow.addView(ll);
		}
		((ViewPager) collection).addView(tableRow);
		// The returned row is the key object used by isViewFromObject and destroyItem.
		return tableRow;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}
}
