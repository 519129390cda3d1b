package com.bradato.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.custom.MButton;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Photo;
import com.bradato.util.ImageCache;
import com.bradato.util.ImageFetcher;
import com.bradato.util.ImageResizer;
import com.bradato.util.ImageWorker;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Full-screen, swipeable viewer for the photos of PhotoFragment, with title, "N of M" counter,
 * slideshow, save and share. Callers put the Integer start index and the List of Photo in
 * CommonStateParams.passOnParameter and the index in the EXTRA_IMAGE extra.
 */
public class FullPhotoActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = FullPhotoActivity.class.getSimpleName();
	public static final String EXTRA_IMAGE = "extra_image";

	private ImagePagerAdapter mAdapter;
	private ImageResizer mImageWorker;
	private ViewPager mPager;

	private MButton savePhoto, sharePhoto, cancelShare, shareEmail, shareFB, shareTwitter, nothanks;
	private static LinearLayout ll_header, ll_footer, ll_fullphoto_save, ll_fullphoto_share, ll_title;
	private static ImageView iv_backBtn, play, share;
	private List<Photo> lstPhoto;

	private static TextView title, count;

	private static final String IMAGE_CACHE_DIR = "images";

	private Handler _handler = new Handler();

	/**
	 * Index of the photo the next timer tick shows; the start index passed in is replaced by the
	 * current page when a slideshow starts.
	 */
	private int startOfSlideshow = 0;
	/**
	 * Raised by anything that wants the slideshow to end; the timer task clears it when it stops.
	 */
	private boolean stopProgress = false;
	/**
	 * True while a slideshow is meant to run; the play button toggles on it.
	 */
	private boolean slideshow = false;
	private Timer timer;

	/**
	 * Builds the viewer. CommonStateParams.passOnParameter must be filled before this runs; other
	 * types in its first two slots throw a ClassCastException.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, which adds the content and fixes
		// the window features.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fullscreenphoto);

		// Permit all operations on the main thread, including network access.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);

		savePhoto = (MButton) findViewById(R.id.btn_fullphoto_savePhoto);
		savePhoto.setOnClickListener(this);
		sharePhoto = (MButton) findViewById(R.id.btn_fullphoto_sharePhoto);
		sharePhoto.setOnClickListener(this);
		cancelShare = (MButton) findViewById(R.id.btn_fullphoto_cancel);
		cancelShare.setOnClickListener(this);
		shareEmail = (MButton) findViewById(R.id.btn_fullphoto_shareemail);
		shareEmail.setOnClickListener(this);
		shareFB = (MButton) findViewById(R.id.btn_fullphoto_sharefb);
		shareFB.setOnClickListener(this);
		shareTwitter = (MButton) findViewById(R.id.btn_fullphoto_sharetwitter);
		shareTwitter.setOnClickListener(this);
		nothanks = (MButton) findViewById(R.id.btn_fullphoto_noThanks);
		nothanks.setOnClickListener(this);

		ll_header = (LinearLayout) findViewById(R.id.ll_header);
		ll_footer = (LinearLayout) findViewById(R.id.bottom_bar);
		mPager = (ViewPager) findViewById(R.id.vp_fullphoto_main);
		ll_title = (LinearLayout) findViewById(R.id.iv_fullphoto_title);
		ll_fullphoto_share = (LinearLayout) findViewById(R.id.ll_fullphoto_share);
		ll_fullphoto_save = (LinearLayout) findViewById(R.id.ll_fullphoto_save);
		iv_backBtn = (ImageView) findViewById(R.id.iv_fullphoto_backbtn);
		play = (ImageView) findViewById(R.id.iv_fullphoto_play);
		share = (ImageView) findViewById(R.id.iv_fullphoto_share);
		iv_backBtn.setOnClickListener(this);
		play.setOnClickListener(this);
		share.setOnClickListener(this);

		title = (TextView) findViewById(R.id.tv_fullphoto_phototitle);
		count = (TextView) findViewById(R.id.tv_fullphoto_title);

		// The longer screen side is the maximum decode size, so both orientations are covered.
		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		final int height = displaymetrics.heightPixels;
		final int width = displaymetrics.widthPixels;
		final int longest = (height > width ? height : width);

		// Slot 0 holds the Integer index of the chosen photo and slot 1 the List of Photo.
		startOfSlideshow = (Integer) CommonStateParams.passOnParameter[0];
		lstPhoto = (List<Photo>) CommonStateParams.passOnParameter[1];

		// Decoded images are capped at the longer screen side worked out above.
		mImageWorker = new ImageFetcher(this, longest);
		mImageWorker.setAdapter(new ImageWorker.ImageWorkerAdapter() {

			@Override
			public Object getItem(int num) {
				count.setText((mPager.getCurrentItem() + 1) + " of " + getSize());
				return lstPhoto.get(num).photourl;
			}

			@Override
			public int getSize() {
				return lstPhoto.size();
			}
		});
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, IMAGE_CACHE_DIR));
		mImageWorker.setImageFadeIn(false);
		// The page count is read once, so photos added to the list later are not paged to.
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImageWorker.getAdapter().getSize());

		mPager.setAdapter(mAdapter);
		mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));

		final int extraCurrentItem = getIntent().getIntExtra(EXTRA_IMAGE, -1);
		// A missing extra (-1) or an index outside the list falls back to the first photo.
		final int first = (extraCurrentItem >= 0 && extraCurrentItem < lstPhoto.size()) ? extraCurrentItem : 0;
		// onPageSelected is not called for the page shown at start, so title and counter are set
		// here; an empty list leaves the title as laid out.
		if (!lstPhoto.isEmpty()) {
			title.setText(lstPhoto.get(first).title);
		}
		count.setText((first + 1) + " of " + lstPhoto.size());
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				title.setText(lstPhoto.get(position).title);
				count.setText((position + 1) + " of " + lstPhoto.size());
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);

		// After setAdapter page 0 is already current; any other start page fires onPageSelected.
		if (first != 0) {
			mPager.setCurrentItem(first);
		}
	}

	/**
	 * Gives the pages the loader and image cache set up in onCreate.
	 */
	public ImageWorker getImageWorker() {
		return mImageWorker;
	}

	/**
	 * Backs the ViewPager; pages are created and destroyed as needed so that not all photos are
	 * kept in memory.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Fixed at construction, so getCount never changes afterwards.
		 */
		private final int mSize;

		public ImagePagerAdapter(FragmentManager fm, int size) {
			super(fm);
			mSize = size;
		}

		@Override
		public int getCount() {
			return mSize;
		}

		@Override
		public Fragment getItem(int position) {
			return ImageDetailFragment.newInstance(position);
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			// Pending loads are cancelled before the page is torn down.
			ImageDetailFragment fragment = (ImageDetailFragment) object;
			fragment.cancelWork();
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public void onClick(View v) {
		// Back also raises stopProgress, so a running slideshow ends at its next tick.
		if (v.getId() == R.id.iv_fullphoto_backbtn) {
			stopProgress = true;
			finish();
		} else if (v.getId() == R.id.iv_fullphoto_play) {
			playSlideshow();
		} else if (v.getId() == R.id.iv_fullphoto_share) {
			// The share icon opens the save panel, from which Share opens the share panel.
			ll_fullphoto_save.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_fullphoto_savePhoto) {
			int currentItem = mPager.getCurrentItem();
			Bitmap bitmap = getBitmap(currentItem);
			// With no bitmap nothing is saved and no message is shown.
			if (bitmap != null) {
				CommonUtil.saveToGallery(this, bitmap, lstPhoto.get(currentItem).title);
			}
		} else if (v.getId() == R.id.btn_fullphoto_sharePhoto) {
			ll_fullphoto_save.setVisibility(View.GONE);
			ll_fullphoto_share.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_fullphoto_cancel) {
			ll_fullphoto_save.setVisibility(View.GONE);
		} else if (v.getId() == R.id.btn_fullphoto_shareemail) {
			Bitmap bitmap = getBitmap(mPager.getCurrentItem());
			if (bitmap != null) {
				CommonUtil.sendEmail(this, bitmap, CommonUtil.loadStringResource(this, R.string.share_photo_subject),
						CommonUtil.loadStringResource(this, R.string.share_photo_message), null);
			}
		} else if (v.getId() == R.id.btn_fullphoto_sharefb) {
			CommonUtil.shareImageOnFacebook(this, lstPhoto.get(mPager.getCurrentItem()).photourl);
		} else if (v.getId() == R.id.btn_fullphoto_noThanks) {
			ll_fullphoto_share.setVisibility(View.GONE);
		} else if (v.getId() == R.id.btn_fullphoto_sharetwitter) {
			String url = lstPhoto.get(mPager.getCurrentItem()).photourl;
			LogHelper.handleLog(Log.DEBUG, TAG, "onClick(), Twitter share , with photo url:" + url);
			CommonUtil.shareImageOnTwitterViaLocalTwitterApp(this, url);
		}
	}

	/**
	 * Returns the bitmap of the photo at index, or null when its file is not found.
	 */
	private Bitmap getBitmap(int index) {
		Bitmap bitmap = null;
		try {
			bitmap = mImageWorker.getBitmap(index);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		return bitmap;
	}

	private void playSlideshow() {
		// Stopping only raises the flag; the timer restores the controls on its next tick.
		if (slideshow) {
			slideshow = false;
			stopProgress = true;
		} else {
			// The first tick, 2 s later, shows this same page again; e.g. starting on index 2,
			// ticks at 2, 4 and 6 s show indexes 2, 3 and 4.
			startOfSlideshow = mPager.getCurrentItem();
			iv_backBtn.setVisibility(View.GONE);
			share.setVisibility(View.GONE);
			ll_title.setVisibility(View.GONE);
			play.setImageDrawable(getResources().getDrawable(R.drawable.pause_musicbar));
			mPager.setCurrentItem(startOfSlideshow, true);

			slideshow = true;
			stopProgress = false;
			// A timer of a slideshow stopped before its next tick is cancelled here, so only one
			// timer advances the photos.
			if (timer != null)
				timer.cancel();
			timer = new Timer();
			// First tick after 2000 ms, then every 2000 ms at a fixed rate.
			timer.scheduleAtFixedRate(new ProgressTimerTask(), 2000, 2000);
		}
	}

	/**
	 * Hides the header, footer and controls of the most recently created viewer.
	 */
	public static void hideAll() {
		ll_header.setVisibility(View.GONE);
		ll_footer.setVisibility(View.GONE);
		iv_backBtn.setVisibility(View.GONE);
		play.setVisibility(View.GONE);
		share.setVisibility(View.GONE);
		ll_title.setVisibility(View.GONE);
		count.setVisibility(View.GONE);
	}

	/**
	 * Shows the header, footer and controls of the most recently created viewer again.
	 */
	public static void showAll() {
		ll_header.setVisibility(View.VISIBLE);
		ll_footer.setVisibility(View.VISIBLE);
		iv_backBtn.setVisibility(View.VISIBLE);
		play.setVisibility(View.VISIBLE);
		share.setVisibility(View.VISIBLE);
		ll_title.setVisibility(View.VISIBLE);
		count.setVisibility(View.VISIBLE);
	}

	/**
	 * One slideshow tick: either ends the slideshow (flags reset, controls restored, task
	 * cancelled) or shows photo startOfSlideshow and moves on to the next.
	 */
	class ProgressTimerTask extends TimerTask {

		@Override
		public void run() {
			// Runs on the Timer thread, so view changes are posted to the main thread.
			if (stopProgress) {
				// Both flags are cleared here so the next play starts a fresh slideshow.
				slideshow = false;
				stopProgress = false;
				_handler.post(new Runnable() {

					@Override
					public void run() {
						iv_backBtn.setVisibility(View.VISIBLE);
						share.setVisibility(View.VISIBLE);
						ll_title.setVisibility(View.VISIBLE);
						play.setImageDrawable(getResources().getDrawable(R.drawable.play_musicbar));
					}
				});
				// Cancels only this task; the Timer itself is cancelled when the next slideshow
				// starts.
				cancel();
			} else {
				// Wrap around to the first photo after the last one
				if (startOfSlideshow >= lstPhoto.size()) {
					// E.g. with 5 photos, after index 4 the counter is 5 and goes back to 0.
					startOfSlideshow = 0;
				}
				goToSlide(startOfSlideshow);
				startOfSlideshow += 1;
			}
		}
	}

	/**
	 * Called from the timer thread, so the page change is posted to the main thread and scrolls
	 * smoothly.
	 */
	private void goToSlide(final int ctr) {
		LogHelper.handleLog(Log.DEBUG, "***********FullPhotoActivity - goToSlide******************", "***" + ctr);
		_handler.post(new Runnable() {
			@Override
			public void run() {
				mPager.setCurrentItem(ctr, true);
			}
		});
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		// Any key stops the slideshow; Back also closes the viewer.
		boolean result = true;
		stopProgress = true;
		if (keycode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			// Other keys keep their default handling.
			result = super.onKeyDown(keycode, e);
		}
		return result;
	}

	@Override
	protected void onStop() {
		super.onStop();
		stopProgress = true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		stopProgress = true;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// onPause, onStop and onDestroy all raise the flag, so leaving the screen ends a running
		// slideshow at its next tick.
		stopProgress = true;
	}
}
