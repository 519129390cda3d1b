/*
 * Home screen layout with a bottom tab bar of theme icons and an image slideshow in a ViewPager.
 * onCreate starts HomeImageTask, builds the views, adds at most five icons from
 * CommonStateParams.theme, then applies the home settings. refereshHomeImages stores the Home in
 * CommonStateParams, installs the image adapter and starts a CountDownTimer that moves the pager
 * one slide every 6 seconds, wrapping at the end. The timer is cancelled in onPause, restarted in
 * onResume, and dropped by cancelTimer, which both startTimer and clearHomeScreen call.
 */
package com.bradato.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.TextView;

import com.bradato.AsyncTasks.HomeImageTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.custom.HomePageImagesAdaptar;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Home;
import com.bradato.model.Item;

public class Nav1LayoutActivity extends NavigationActivity {

	private ViewPager myViewPager;
	private CountDownTimer timer;
	/**
	 * Index of the slide last selected by the timer; onTick increments it before using it.
	 */
	int currentImgPosition;
	private LinearLayout ll_nav1_bottom_bar;
	private ImageView bglayer;
	private ImageView fglayer;

	private LinearLayout ll_homeIcon;
	private LinearLayout ll_moreIcon;
	/**
	 * Set true only after refereshHomeImages has started the slideshow; cancelTimer clears it.
	 */
	private boolean startTimer = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		instance = this;
		LogHelper.handleLog(Log.DEBUG,
				"***********Nav1LayoutActivity - onCreate******************",
				"*****On create is called ***");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.nav_container1);

		ll_nav1_bottom_bar = (LinearLayout) findViewById(R.id.ll_nav1_bottom_bar);
		myViewPager = (ViewPager) findViewById(R.id.vp_homepager);
		bglayer = (ImageView) findViewById(R.id.iv_bglayer);
		fglayer = (ImageView) findViewById(R.id.iv_fglayer);
		new HomeImageTask(this, false).execute();
		loadViews();
		setDefaultSettings();
		loadIcons();

		homeScreenSettings();

	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@SuppressWarnings("deprecation")
	private void loadIcons() {

		int totalWidth = CommonUtil.getWidth(this);
		int iconwidth = (totalWidth - 70) / 5;
		if (iconwidth < 35) {
			iconwidth = 35;
		}

		int ctr = 0;
		// Zero width with weight 1 makes the icons share the bar width equally, with a 2px gap on
		// each side.
		LayoutParams linearlayoutParam = new LinearLayout.LayoutParams(0,
				LayoutParams.FILL_PARENT);
		linearlayoutParam.rightMargin = 2;
		linearlayoutParam.leftMargin = 2;
		linearlayoutParam.weight = 1;

		LinearLayout.LayoutParams iconParam = new LinearLayout.LayoutParams(50,
				50);

		if (CommonStateParams.theme != null
				&& CommonStateParams.theme.item != null) {
			for (Item icon : CommonStateParams.theme.item) {
				ctr++;

				// at most five icons fit in the bottom bar
				if (ctr > 5) {
					break;
				}

				final ImageView iv_icon = new ImageView(this);
				LinearLayout ll_icon = new LinearLayout(this);
				final TextView tv_icon = new TextView(this);

				ll_icon.setLayoutParams(linearlayoutParam);

				ll_icon.setOrientation(LinearLayout.VERTICAL);
				ll_icon.setGravity(Gravity.CENTER);

				tv_icon.setText(icon.title);
				tv_icon.setGravity(Gravity.CENTER);
				tv_icon.setTextSize(12);

				iv_icon.setLayoutParams(iconParam);

				tv_icon.setTextColor(Color.parseColor("#ffffff"));

				ConfigurationParams.imgLoader.DisplayImage(icon.iconimg,
						iv_icon);

				// The Home tab starts highlighted and More gets no background here; both are kept
				// so clicks and homeScreenSettings can swap the highlight.
				if (icon.type.equalsIgnoreCase("Home")) {

					ll_icon.setBackgroundResource(R.drawable.tabbarbg_selected);

					ll_homeIcon = ll_icon;
				} else if (icon.type.equalsIgnoreCase("More")) {

					ll_moreIcon = ll_icon;
				} else {

					ll_icon.setBackgroundResource(R.drawable.tabbarbg_unselected);
				}

				ll_icon.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {

						// Only More moves the highlight; every tab, More included, then loads its
						// fragment through loadFragment.
						if (icon.type.equalsIgnoreCase("More")) {
							ll_homeIcon
									.setBackgroundResource(R.drawable.tabbarbg_unselected);
							ll_moreIcon
									.setBackgroundResource(R.drawable.tabbarbg_selected);
						}
						loadFragment(icon, null);
					}
				});

				ll_icon.addView(iv_icon);
				ll_icon.addView(tv_icon);
				ll_nav1_bottom_bar.addView(ll_icon);
			}
			LogHelper
					.handleLog(
							Log.DEBUG,
							"***********Nav1LayoutActivity - homeScreenSettings******************",
							"*********");
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Restarts the slideshow that onPause stopped (cancel first, as it may already run).
		if (timer != null) {
			timer.cancel();
			timer.start();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		if (timer != null) {
			timer.cancel();
		}
	}

	/**
	 * The decrement makes the increment in the next tick land on the slide already shown: showing
	 * 2, cancel gives 1, the tick gives 2 again.
	 */
	private void cancelTimer() {

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		currentImgPosition--;
		startTimer = false;
	}

	private void startTimer() {
		final Home home = CommonStateParams.home;
		// No slideshow without a Home, with one image or none, or when backgroundtype is "single"
		// in any case.
		if (home == null
				|| (home.homeImgsVector.size() <= 1 || (home.backgroundtype != null && home.backgroundtype
						.equalsIgnoreCase("single")))) {
			return;
		}

		cancelTimer();
		// Total 10,000,000 ms with 6,000 ms ticks, about 2.8 hours; onFinish is empty, so the
		// slides stop advancing after that.
		timer = new CountDownTimer(10000000, 6000) {

			@Override
			public void onTick(long millisUntilFinished) {

				if (myViewPager != null || startTimer) {

					int total = home.homeImgsVector.size();
					currentImgPosition++;

					// Wraps to the first slide: with 3 images, position 2 becomes 3 and then 0.
					if (currentImgPosition == total) {
						currentImgPosition = 0;
					}

					myViewPager.setCurrentItem(currentImgPosition, true);
				}

			}

			@Override
			public void onFinish() {
			}
		}.start();
	}

	@Override
	public void refereshHomeImages(Home home) {

		CommonStateParams.home = home;

		// Empty image strings are skipped, so the current background or top layer stays.
		if (!CommonUtil.isEmptyString(home.fixedbackground))
			ConfigurationParams.imgLoader.DisplayImage(
					home.fixedbackground, iv_bgLayer);

		if (!CommonUtil.isEmptyString(home.toplayer))
			ConfigurationParams.imgLoader
					.DisplayImage(home.toplayer, iv_fgLayer);

		myViewPager.setAdapter(new HomePageImagesAdaptar(Nav1LayoutActivity.this,
				CommonStateParams.home.homeImgsVector));

		startTimer();
		// Set after startTimer(), because the cancelTimer call inside it clears this flag.
		startTimer = true;
	}

	@Override
	public void hideBottomBar(boolean hide) {

		ll_nav1_bottom_bar.setVisibility(hide ? View.GONE : View.VISIBLE);

	}

	@Override
	public void homeScreenSettings() {

		// Everything here is skipped when the theme had no "Home" item among the first five icons.
		if (ll_homeIcon != null) {
			ll_homeIcon.setBackgroundResource(R.drawable.tabbarbg_selected);
			if (ll_moreIcon != null) {
				ll_moreIcon.setBackgroundResource(R.drawable.tabbarbg_unselected);
			}
			hideTopBar(true);// Hide Top bar
			hideBottomBar(false);
			containerBg.setBackgroundColor(Color.TRANSPARENT);
			containerBg.setImageBitmap(null);
			fglayer.setVisibility(View.VISIBLE);
			bglayer.setVisibility(View.VISIBLE);
			myViewPager.setVisibility(View.VISIBLE);
			iv_Logout.setVisibility(View.VISIBLE);
			startTimer();
		}
	}

	@Override
	public void hideTopBar(boolean hide) {

		// The one-argument form hides or shows the back button together with the bar.
		hideTopBar(hide, hide);
	}

	@Override
	public void hideTopBar(boolean hide, boolean hideBackBtn) {

		navbar.setVisibility(hide ? View.GONE : View.VISIBLE);
		backBtn.setVisibility(hideBackBtn ? View.GONE : View.VISIBLE);

	}

	@Override
	public void clearHomeScreen() {

		// Stops and discards the slideshow and hides the home-only views; the bottom bar stays
		// visible.
		cancelTimer();
		myViewPager.setVisibility(View.GONE);
		fglayer.setVisibility(View.GONE);
		bglayer.setVisibility(View.GONE);
		iv_Logout.setVisibility(View.GONE);

	}
}
