/*
 * Builds the pages of a swipeable icon menu. Each page is one inner list of items, laid out as
 * rows of `cols` square tiles, and each tile shows an icon above a title. Tapping a tile hands its
 * item to the activity's loadFragment. The constructor converts the size fields to pixels and
 * sizes the hosting layout, and it must run before instantiateItem reads those fields.
 * instantiateItem builds a page and adds it to the ViewPager. destroyItem removes that same view,
 * and isViewFromObject matches pages by identity.
 */
package com.bradato.custom;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.model.Item;

import java.util.List;

public class Nav2IconAdaptar extends PagerAdapter {
	private NavigationActivity ctx;
	private List<List<Item>> data;
	/**
	 * These start as dp numbers and the constructor overwrites each one with its convertDPtoPx
	 * result, so converting them again would scale them twice.
	 */
	private int ICON_SIZE = 40;
	private int ICON_MARGIN = 0;
	private int TOP_MARGIN_BW_ROWS = 0;
	private int TEXT_VIEW_HEIGHT = 30;
	private int TEXT_FONT_SIZE = 12;
	private int cols;
	private int itemWidth;

	public Nav2IconAdaptar(NavigationActivity ctx, List<List<Item>> data, int cols, int rows, LinearLayout myViewPaper) {
		this.ctx = ctx;
		this.data = data;
		this.cols = cols;
		ICON_SIZE = CommonUtil.convertDPtoPx(ICON_SIZE, ctx);
		ICON_MARGIN = CommonUtil.convertDPtoPx(ICON_MARGIN, ctx);
		TOP_MARGIN_BW_ROWS = CommonUtil.convertDPtoPx(TOP_MARGIN_BW_ROWS, ctx);
		TEXT_VIEW_HEIGHT = CommonUtil.convertDPtoPx(TEXT_VIEW_HEIGHT, ctx);
		TEXT_FONT_SIZE = CommonUtil.convertDPtoPx(TEXT_FONT_SIZE, ctx);

		int totalWidth = CommonUtil.getWidth(ctx);
		// Each tile gets an equal share of the screen width, less the margin term. With
		// ICON_MARGIN at 0 this is totalWidth / cols; for example 1080 / 4 gives 270. Integer
		// division drops any remainder.
		itemWidth = (totalWidth / cols) - (ICON_MARGIN * CommonUtil.convertDPtoPx(2, ctx));
		// The tile is kept at least as wide as the icon plus 5 dp. For example, if ICON_SIZE is 80
		// and 5 dp converts to 10, a computed width of 70 is raised to 90.
		if (itemWidth < ICON_SIZE + CommonUtil.convertDPtoPx(5, ctx)) {
			itemWidth = ICON_SIZE + CommonUtil.convertDPtoPx(5, ctx);
		}
		// Tiles are square, so the pager height is itemWidth times rows. FrameLayout.LayoutParams
		// is used here, so the passed layout is expected to sit inside a FrameLayout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, itemWidth * rows);
		params.gravity = Gravity.BOTTOM;
		myViewPaper.setLayoutParams(params);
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
		LogHelper.handleLog(Log.DEBUG, "***********Nav2IconAdaptar - instantiateItem******************", data.get(position).toString());
		// All tiles on the page share this one square params object with equal left and right
		// margins.
		LayoutParams iconLayoutContainerParams = new LayoutParams(itemWidth, itemWidth);
		iconLayoutContainerParams.rightMargin = ICON_MARGIN;
		iconLayoutContainerParams.leftMargin = ICON_MARGIN;
		LayoutParams iconLayoutDetails = new LayoutParams(ICON_SIZE, ICON_SIZE);
		// The row width fits exactly `cols` tiles with both of their margins, for example (270 +
		// 0) * 4 = 1080. Every row on the page reuses this params object.
		LayoutParams tableRowLayout = new LayoutParams((itemWidth + (ICON_MARGIN * 2)) * cols, LayoutParams.WRAP_CONTENT);
		tableRowLayout.topMargin = TOP_MARGIN_BW_ROWS;
		List<Item> listItem = data.get(position);
		int size = listItem.size();
		LinearLayout tableLayout = new LinearLayout(ctx);
		tableLayout.setOrientation(LinearLayout.VERTICAL);
		LayoutParams tblLayoutParm = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		tableLayout.setLayoutParams(tblLayoutParm);
		tableLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		LinearLayout tableRow = new LinearLayout(ctx);
		tableRow.setOrientation(LinearLayout.HORIZONTAL);
		tableRow.setLayoutParams(tableRowLayout);
		// This is true while the current row has not yet been added to tableLayout.
		boolean notInserted = true;
		// The menu background is requested from the image loader once, before the tiles are built.
		// Each tile below then fetches it with getImage.
		ConfigurationParams.imgLoader.DisplayImage(CommonStateParams.theme.menubckimg);
		for (int i = 0; i < size; i++) {
			notInserted = true;
			final Item icon = listItem.get(i);
			ImageView iv = new ImageView(ctx);
			LinearLayout ll = new LinearLayout(ctx);
			TextView tv = new TextView(ctx);
			ll.setLayoutParams(iconLayoutContainerParams);
			ll.setOrientation(LinearLayout.VERTICAL);
			ll.setGravity(Gravity.CENTER);

			tv.setText(icon.title);
			tv.setGravity(Gravity.CENTER);
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, TEXT_FONT_SIZE);
			tv.setHeight(TEXT_VIEW_HEIGHT);
			tv.setTextColor(Color.parseColor("#" + CommonStateParams.theme.color.menubartext));
			ConfigurationParams.setTabFont(tv);
			iv.setLayoutParams(iconLayoutDetails);
			ConfigurationParams.imgLoader.DisplayImage(icon.iconimg, iv);

			Bitmap bitmap = ConfigurationParams.imgLoader.getImage(CommonStateParams.theme.menubckimg);
			// Each tile gets its own BitmapDrawable, but all of them wrap the bitmap returned for
			// the same menu background.
			BitmapDrawable bg = new BitmapDrawable(bitmap);
			ll.setBackgroundDrawable(bg);
			ll.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// The final `icon` is captured, so each listener loads the item of its own
					// tile.
					ctx.loadFragment(icon, null);
				}

			});
			ll.addView(iv);
			ll.addView(tv);

			tableRow.addView(ll);
			// A row is closed after every cols-th tile. With cols 4 and 6 items, the row closes at
			// i = 3 and items 4 and 5 stay in the open row, which is added after the loop. When
			// the size is an exact multiple of cols, no empty row is left. When the size is 0, one
			// empty row is added.
			if ((i % cols) == (cols - 1)) {
				notInserted = false;
				tableLayout.addView(tableRow);
				tableRow = new LinearLayout(ctx);
				tableRow.setOrientation(LinearLayout.HORIZONTAL);
				tableRow.setLayoutParams(tableRowLayout);
			}
		}
		// add the last, partially filled row
		if (notInserted) {
			tableLayout.addView(tableRow);
		}

		((ViewPager) collection).addView(tableLayout);

		// The returned page view is the key object that isViewFromObject compares and destroyItem
		// removes.
		return tableLayout;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView((View) object);
	}

	@Override
	public Parcelable saveState() {
		// No pager state is saved, and restoreState ignores whatever it is given.
		return null;
	}

	@Override
	public void startUpdate(View container) {
	}

	@Override
	public void finishUpdate(View container) {

	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {

	}
}
