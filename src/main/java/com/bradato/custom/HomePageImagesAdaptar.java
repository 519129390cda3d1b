package com.bradato.custom;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradato.activity.NavigationActivity;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;

import java.util.Vector;

/**
 * Pager adapter for the home screen images: one ImageView per image URL, each loaded through the
 * shared image loader.
 */
public class HomePageImagesAdaptar extends PagerAdapter {

	/**
	 * May be null; getCount then reports no pages.
	 */
	private Vector<String> images;
	private NavigationActivity ctx;

	public HomePageImagesAdaptar(NavigationActivity ctx, Vector<String> images) {
		this.ctx = ctx;
		this.images = images;
	}

	@Override
	public Object instantiateItem(View collection, int position) {
		LogHelper.handleLog(Log.DEBUG,
				"***********HomePageImagesAdaptar - instantiateItem******************",
				String.valueOf(images.get(position)));
		// Each page gets a new view, added to the pager here and removed in destroyItem.
		ImageView iv = new ImageView(ctx);
		iv.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		// position is always below getCount, so get does not go out of range.
		ConfigurationParams.imgLoader.DisplayImage(images.get(position), iv);

		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		iv.setAdjustViewBounds(true);
		((ViewPager) collection).addView(iv);
		return iv;
	}

	@Override
	public void destroyItem(View collection, int position, Object object) {
		((ViewPager) collection).removeView((View) object);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself as its key, so identity comparison is
		// enough.
		return view == ((View) object);
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Nothing is saved, and restoreState ignores whatever it receives.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public int getCount() {
		return images == null ? 0 : images.size();
	}
}
