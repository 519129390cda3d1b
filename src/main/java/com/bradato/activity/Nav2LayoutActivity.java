/*
 * Home screen layout with a paged grid menu instead of a bottom bar, plus the same timed image
 * slideshow. loadIcons splits CommonStateParams.theme items, leaving out those titled Home or
 * More, into pages of noOfRows × noOfCols for Nav2IconAdaptar, and links a circle page indicator
 * to that pager. refereshHomeImages stores the Home in CommonStateParams and sets the image
 * adapter. It starts the 6-second slideshow timer unless backgroundtype is "single". onPause and
 * onResume stop and restart the timer, and cancelTimer drops it.
 */
package com.bradato.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.bradato.AsyncTasks.HomeImageTask;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.custom.HomePageImagesAdaptar;
import com.bradato.custom.Nav2IconAdaptar;
import com.bradato.mobilepilot.R;
import com.bradato.model.Home;
import com.bradato.model.Item;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

import java.util.List;
import java.util.Vector;

public class Nav2LayoutActivity extends NavigationActivity
{

	private ViewPager myViewPager;
	private CountDownTimer timer;
	int currentImgPosition;
	private LinearLayout ll_menu;
	private ImageView bglayer;
	private ImageView fglayer;
	private ViewPager menuPager;
    private PageIndicator mIndicator;
    private boolean startTimer = false;

    @Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		instance = this;
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.nav_container2);

		// initialise view
		myViewPager = (ViewPager) findViewById(R.id.vp_homepager);
		menuPager = (ViewPager) findViewById(R.id.vp_menupager);
		bglayer = (ImageView) findViewById(R.id.iv_bglayer);
		fglayer = (ImageView) findViewById(R.id.iv_fglayer);
		ll_menu = (LinearLayout) findViewById(R.id.ll_menu);
		mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		// Starting at 0 means the first tick moves to slide 1; only cancelTimer's decrement makes
		// a tick repeat the current slide.
		currentImgPosition = 0;

		new HomeImageTask(this, false).execute();

		loadViews();
		setDefaultSettings();
		loadIcons();
		homeScreenSettings();

	}

	@Override
	protected void onStart()
	{
		super.onStart();
		

	}

	@Override
	protected void onStop()
	{
		super.onStop();
		
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Restarts the slideshow that onPause stopped (cancel first, as it may already run).
		if (timer != null)
		{
			timer.cancel();
			timer.start();
		}
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		if (timer != null)
		{
			timer.cancel();
		}
	}

	private void cancelTimer()
	{
		if (timer != null)
		{
			timer.cancel();
			timer = null;			
		}
		currentImgPosition--;
		startTimer = false;
	}

	/**
	 * Same rules as the tab layout: no timer for a missing Home, one image or fewer, or a "single"
	 * background. Any old timer is cancelled before the 6,000 ms ticks start.
	 */
	private void startTimer()
	{
		
		final Home home = CommonStateParams.home;
		if (home == null
				|| (home.homeImgsVector.size() <= 1 || (home.backgroundtype != null && home.backgroundtype
						.equalsIgnoreCase("single"))))
		{
			return;
		}

		cancelTimer();

		timer = new CountDownTimer(10000000, 6000)
		{

			@Override
			public void onTick(long millisUntilFinished)
			{
				if (myViewPager != null || startTimer)
				{
					int total = home.homeImgsVector.size();
					currentImgPosition++;
					if (currentImgPosition == total)
					{
						currentImgPosition = 0;
					}
					myViewPager.setCurrentItem(currentImgPosition, true);
				}

			}

			@Override
			public void onFinish()
			{
			}
		};
		timer.start();
	}

	private void loadIcons()
	{
		
		int rows = CommonStateParams.noOfRows;
		int cols = CommonStateParams.noOfCols;
		// Icons per page, e.g. 2 rows × 3 cols = 6.
		int sizeofList = rows * cols;

		List<List<Item>> list;
		List<Item> objects;

		// Storing the complete items into' completeList'
		List<Item> completeList = CommonStateParams.theme.item;

		int start = 0;
		
		// subtracting the "-2" from size of completeList to discard the "More and Home" Icons
		int size = completeList.size() - 2;

		// Rounds up: 12 icons at 6 per page give 2 pages, 13 give 3.
		int noOfPages = size / sizeofList + (size % sizeofList == 0 ? 0 : 1);

		// from here on size is the full item count, used to cap each page's end
		size = completeList.size();

		// creats list
		list = new Vector<List<Item>>(noOfPages);

		for (int i = 0; i < noOfPages; i++) {
			objects = new Vector<Item>();
			int end = start + sizeofList;
			
			// Setting the end value
			end = end > size ? size : end;

			// Each skipped Home or More pushes end out by one, so the page still gets a full set.
			// With 14 items, Home at 0 and More at 13, page 0 holds items 1–6 and page 1 holds
			// 7–12.
			for (int j = start; j < end && j < size; j++) {
				Item item = completeList.get(j);
				// Discarding "More and Home" icons from displaying
				if (item.title.equalsIgnoreCase("More") || item.title.equalsIgnoreCase("Home")) {
					
					end = end + 1;
					continue;
				}
				objects.add(completeList.get(j));
			}
			
			// The next page starts after any skipped items, not at start + sizeofList.
			start = end;
			list.add(objects);
		}
		
		menuPager.setAdapter(new Nav2IconAdaptar(Nav2LayoutActivity.this, list, cols,
				rows, ll_menu));
		// The indicator is bound only after the pager has its adapter.
		mIndicator.setViewPager(menuPager);
	}

	@Override
	public void refereshHomeImages(Home home)
	{
		
		CommonStateParams.home = home;
		myViewPager.setAdapter(new HomePageImagesAdaptar(
				Nav2LayoutActivity.this,CommonStateParams.home.homeImgsVector));
		// The image adapter is always installed, but the background, top layer and timer are set
		// only when backgroundtype is missing or not "single".
		if (home.backgroundtype == null
				|| !home.backgroundtype.equalsIgnoreCase("single"))
		{

           ConfigurationParams.imgLoader.DisplayImage(home.fixedbackground, iv_bgLayer);

           ConfigurationParams.imgLoader.DisplayImage(home.toplayer, iv_fgLayer);

			startTimer();
			// Set after startTimer(), because the cancelTimer call inside it clears this flag.
			startTimer = true;
		}

	}

	/**
	 * This layout has no bottom bar, so there is nothing to hide or show.
	 */
	@Override
	public void hideBottomBar(boolean hide) {
		
	}


	@Override
	public void homeScreenSettings() {
		       // Unlike the tab layout, this runs every time, with no check for a Home icon.
		       hideTopBar(true);// Hiding top bar
		       hideBottomBar(true);
			   containerBg.setBackgroundColor(Color.TRANSPARENT);
			   containerBg.setImageBitmap(null);
			   myViewPager.setVisibility(View.VISIBLE);
			   fglayer.setVisibility(View.VISIBLE);
			   bglayer.setVisibility(View.VISIBLE);
			   ll_menu.setVisibility(View.VISIBLE);
			   iv_Logout.setVisibility(View.VISIBLE); 
			   startTimer();
			   
	}

	@Override
	public void hideTopBar(boolean hide) {

		hideTopBar(hide, hide);
	}


	@Override
	public void hideTopBar(boolean hide, boolean hideBackBtn) {

		navbar.setVisibility(hide ? View.GONE : View.VISIBLE);
		backBtn.setVisibility(hideBackBtn ? View.GONE : View.VISIBLE);

	}


	@Override
	public void clearHomeScreen() {

		// Also hides the icon menu, on top of the slideshow views and logout button.
		cancelTimer();
		myViewPager.setVisibility(View.GONE);
		fglayer.setVisibility(View.GONE);
		bglayer.setVisibility(View.GONE);
		ll_menu.setVisibility(View.GONE);
		iv_Logout.setVisibility(View.GONE);
		
	}
}
