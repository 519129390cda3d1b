/*
 * Shows a list of fan-wall photos full screen in a swipeable pager, with a timed slideshow and
 * buttons to save, email or share the photo on screen. onCreate reads the starting index and the
 * photo list from CommonStateParams.passOnParameter, builds an ImageFetcher sized to the screen's
 * longest side, and gives the pager an adapter whose fragments load images through that worker.
 * onClick opens or closes the save and share panels, or passes the current photo's bitmap or URL
 * to CommonUtil helpers. The slideshow runs on a Timer thread and moves the pager through
 * _handler, while stopProgress is the shared flag that back, pause, stop and destroy set to end it
 * at the next tick.
 */
package com.bradato.activity;

import android.content.Intent;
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

import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.model.GraphUser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.custom.MButton;
import com.bradato.externalapi.TwitterApp;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.FanWallComment;
import com.bradato.util.ImageCache;
import com.bradato.util.ImageFetcher;
import com.bradato.util.ImageResizer;
import com.bradato.util.ImageWorker;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONException;
import org.json.JSONObject;

public class FanwallFullPhotoActivity extends FragmentActivity implements View.OnClickListener {
	private static final String TAG = FanwallFullPhotoActivity.class.getSimpleName();
	/**
	 * Intent extra key for the index of the photo to show first; onCreate reads it twice, once for
	 * the title and once for the pager position.
	 */
	public static final String EXTRA_IMAGE = "extra_image";

	private ImagePagerAdapter mAdapter;
	private ImageResizer mImageWorker;
	private ViewPager mPager;

	private MButton savePhoto, sharePhoto, cancelShare, shareEmail, shareFB, shareTwitter, nothanks;
	/**
	 * Static so that the static hideAll and showAll can reach them; they hold the views of the
	 * most recently created instance.
	 */
	private static LinearLayout ll_header, ll_footer, ll_fullphoto_save, ll_fullphoto_share, ll_title;
	private static ImageView iv_backBtn, play, share;
	/**
	 * Index whose image URL the Facebook posts use as their link; set from passOnParameter[0] in
	 * onCreate and reset to the pager's current item in postOnfacebook.
	 */
	private Integer selectedPhoto;
	private List<FanWallComment> lstPhoto;
	private int size;

	private static TextView title, count;
	private Facebook fbook = null; 

	TwitterApp mtwitter = null;
	
	private static final String IMAGE_CACHE_DIR = "images";

	private Handler _handler = new Handler();

	/**
	 * Index of the photo the next timer tick moves to; each tick adds one and wraps to 0 past the
	 * end.
	 */
	private int startOfSlideshow = 0;
	/**
	 * Written on the main thread and read by the timer thread; when true, the next tick ends the
	 * slideshow and clears both flags.
	 */
	private boolean stopProgress = false;
	private boolean slideshow = false;
	private Timer timer;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(LayoutParams.FLAG_FULLSCREEN, LayoutParams.FLAG_FULLSCREEN);
		// requestWindowFeature must come before setContentView, because a window feature cannot be
		// requested once content has been added.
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

		// Fetch screen height and width, to use as our max size when loading
		// images as this activity runs full screen

		final DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		final int height = displaymetrics.heightPixels;
		final int width = displaymetrics.widthPixels;
		// The longer side serves as the decode limit in both orientations: a 1080x1920 screen
		// gives 1920.
		final int longest = (height > width ? height : width);

		// passOnParameter must hold an Integer at 0 and a List of FanWallComment at 1, or these
		// casts throw; lstPhoto must be set before the worker adapter below reads it.
		startOfSlideshow = selectedPhoto = (Integer) CommonStateParams.passOnParameter[0];
		lstPhoto = (List<FanWallComment>) CommonStateParams.passOnParameter[1];

		mImageWorker = new ImageFetcher(this, longest);
		// getItem maps a position to its photo URL and, as a side effect, refreshes the counter
		// from the pager's current item instead of num, so the label follows the page on screen,
		// for example "3 of 10".
		mImageWorker.setAdapter(new ImageWorker.ImageWorkerAdapter() {

			@Override
			public Object getItem(int num) {
				FanWallComment fanc = lstPhoto.get(num);
				count.setText((mPager.getCurrentItem() + 1) + " of " + getSize());
				return fanc.image;
			}

			@Override
			public int getSize() {
				return lstPhoto.size();
			}
		});
		mImageWorker.setImageCache(ImageCache.findOrCreateCache(this, IMAGE_CACHE_DIR));
		mImageWorker.setImageFadeIn(false);
		// The page count is fixed here from the list size; items added to lstPhoto later do not
		// become pages.
		mAdapter = new ImagePagerAdapter(getSupportFragmentManager(), mImageWorker.getAdapter().getSize());

		mPager.setAdapter(mAdapter);
		mPager.setPageMargin((int) getResources().getDimension(R.dimen.image_detail_pager_margin));

		// The extra must be a valid index at this point; with the -1 default, get would throw
		// IndexOutOfBoundsException.
		title.setText(lstPhoto.get(getIntent().getIntExtra(EXTRA_IMAGE, -1)).comment);
		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				FanWallComment fanc = lstPhoto.get(position);
				count.setText((mPager.getCurrentItem() + 1) + " of " + lstPhoto.size());
			}

			// Fires repeatedly while a page is dragged, with position as the leftmost visible
			// page, so the title changes mid-swipe as pages cross.
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				title.setText(lstPhoto.get(position).comment);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});

		getWindow().addFlags(LayoutParams.FLAG_FULLSCREEN);

		// Set default image by get extra from intent.
		final int extraCurrentItem = getIntent().getIntExtra(EXTRA_IMAGE, -1);
		// Without the extra the pager keeps its default first page.
		if (extraCurrentItem != -1) {
			mPager.setCurrentItem(extraCurrentItem);
		}
		
		try {
			// A failure here is only printed, so the activity still opens and mTwitter stays null;
			// the listener set next runs the post after a completed Twitter login.
			mTwitter = new TwitterApp(this, "YOUR_TWITTER_CONSUMER_KEY", "YOUR_TWITTER_CONSUMER_SECRET");
			mTwitter.setListener(mTwLoginDialogListener);
		} catch (Throwable ex) {
			ex.printStackTrace();
		}
	}

	public ImageWorker getImageWorker() {
		return mImageWorker;
	}

	/**
	 * The main adapter that backs the ViewPager. A subclass of
	 * FragmentStatePagerAdapter as there could be a large number of items in
	 * the ViewPager and we don't want to retain them all in memory at once but
	 * create/destroy them on the fly.
	 */
	private class ImagePagerAdapter extends FragmentStatePagerAdapter {
		/**
		 * Set once from the list size at construction, and returned as the page count.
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
			// Calls the fragment's cancelWork before the base class removes the page and keeps its
			// saved state.
			ImageDetailFragment fragment = (ImageDetailFragment) object;
			fragment.cancelWork();
			super.destroyItem(container, position, object);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.iv_fullphoto_backbtn) {
			stopProgress = true;
			finish();
		} else if (v.getId() == R.id.iv_fullphoto_play) {
			playSlideshow();
		} else if (v.getId() == R.id.iv_fullphoto_share) {
			ll_fullphoto_save.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_fullphoto_savePhoto) {
			Bitmap bitmap = null;
			int currentItem = mPager.getCurrentItem();
			try {
				// A FileNotFoundException is only printed, leaving bitmap null, so nothing is
				// saved.
				bitmap = mImageWorker.getBitmap(currentItem);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				// The photo's comment text is passed along with the bitmap.
				CommonUtil.saveToGallery(this, bitmap, lstPhoto.get(currentItem).comment);
			}
		} else if (v.getId() == R.id.btn_fullphoto_sharePhoto) {
			ll_fullphoto_save.setVisibility(View.GONE);
			ll_fullphoto_share.setVisibility(View.VISIBLE);
		} else if (v.getId() == R.id.btn_fullphoto_cancel) {
			ll_fullphoto_save.setVisibility(View.GONE);
		} else if (v.getId() == R.id.btn_fullphoto_shareemail) {
			Bitmap bitmap = null;
			int currentItem = mPager.getCurrentItem();
			try {
				bitmap = mImageWorker.getBitmap(currentItem);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (bitmap != null) {
				// Sends the bitmap with the subject and message loaded from string resources;
				// nothing happens when no bitmap was obtained.
				CommonUtil.sendEmail(this, bitmap, CommonUtil.loadStringResource(this, R.string.share_photo_subject),
						CommonUtil.loadStringResource(this, R.string.share_photo_message), null);
			}
		} else if (v.getId() == R.id.btn_fullphoto_sharefb) {
			// Facebook and Twitter sharing pass the photo's URL, not a bitmap.
			CommonUtil.shareImageOnFacebook(this,lstPhoto.get(mPager.getCurrentItem()).image);
		} else if (v.getId() == R.id.btn_fullphoto_noThanks) {
			ll_fullphoto_share.setVisibility(View.GONE);
		} else if (v.getId() == R.id.btn_fullphoto_sharetwitter) {
			String url = lstPhoto.get(mPager.getCurrentItem()).image;
			LogHelper.handleLog(Log.DEBUG, TAG, "onClick(), Twitter share , with photo url:"+url);
			CommonUtil.shareImageOnTwitterViaLocalTwitterApp(this, url);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Forwards the result to the active Facebook session so a login started from this activity
		// can finish.
		Session.getActiveSession().onActivityResult(this, requestCode, resultCode, data);
	}

	/**
	 * Fixes the photo to post at call time, opens a session with the login UI allowed, then
	 * requests /me and posts only when a user comes back, so publishStory runs only with an open
	 * session.
	 */
	public void postOnfacebook() {
		selectedPhoto = mPager.getCurrentItem();
		Session.openActiveSession(this, true, new Session.StatusCallback() {

			// callback when session changes state
			@Override
			public void call(Session session, SessionState state, Exception exception) {
				if (session.isOpened()) {
					// make request to the /me API
					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

						// callback after Graph API response with user object
						@Override
						public void onCompleted(GraphUser user, Response response) {
							if (user != null) {
								publishStory();
							}
						}
					});
				}
			}
		});
	}

	/**
	 * Posts a feed story whose link is the selected photo's URL; without an active session it does
	 * nothing.
	 */
	private void publishStory() {
		Session session = Session.getActiveSession();

		if (session != null) {

			// Put together the FB Post Params.
			Bundle postParams = new Bundle();
			postParams.putString("name", getString(R.string.shared_from_mobile_pilot));
			postParams.putString("caption", getString(R.string.app_name) + getString(R.string.fbShareAppURL));
			postParams.putString("description", getString(R.string.fbShareDesc));
			postParams.putString("link", lstPhoto.get(selectedPhoto).image);

			Request.Callback callback = new Request.Callback() {
				@Override
				public void onCompleted(Response response) {
					// The id is read only to log a malformed reply; success or failure is decided
					// by response.getError below.
					if (response.getGraphObject() != null) {
						JSONObject graphResponse = response.getGraphObject().getInnerJSONObject();
						try {
							graphResponse.getString("id");
						} catch (JSONException e) {
							Log.i("FullPhotoActivit", "JSON error " + e.getMessage());
						}
					}
					FacebookRequestError error = response.getError();
					if (error != null) {
						CommonUtil.showLongToastInHandler(_handler, FanwallFullPhotoActivity.this,
								(error.getErrorMessage()));
					} else {
						CommonUtil.showLongToastInHandler(_handler, FanwallFullPhotoActivity.this,
								"Post is made to your Facebook");
					}
				}
			};

			// Graph API POST to the user's own feed, run asynchronously by RequestAsyncTask.
			Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);

			RequestAsyncTask task = new RequestAsyncTask(request);
			task.execute();
		}
	}

	/**
	 * Toggles the slideshow. Stopping only sets flags; the controls come back at the next timer
	 * tick. Starting hides the back, share and title controls and shows the pause icon.
	 */
	private void playSlideshow() {
		if (slideshow) { // stop the slideshow
			slideshow = false;
			stopProgress = true;
		} else {
			// The first tick shows this same photo again, so the photos change at the second tick:
			// with current item 2, tick one shows 2 and sets 3, and tick two shows 3.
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
			// First tick after 2000 ms, then one every 2000 ms.
			timer.scheduleAtFixedRate(new ProgressTimerTask(), 2000, 2000);
		}
	}

	/**
	 * Hides the header, footer and every overlay control, including the counter; showAll reverses
	 * it.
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
	 * Runs on the Timer's own thread, so every view change is posted through _handler to the main
	 * thread.
	 */
	class ProgressTimerTask extends TimerTask {

		@Override
		public void run() {
			if (stopProgress) {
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
				// Cancels only this task; the header and footer are not touched, and the play icon
				// returns.
				cancel();
			} else {
				// Wrap around to the first photo after the last one
				if (startOfSlideshow >= lstPhoto.size()) {
					startOfSlideshow = 0;
				}
				goToSlide(startOfSlideshow);
				startOfSlideshow += 1;
			}
		}
	}

	/**
	 * Posts the page change to the main thread because ViewPager must be changed there; ctr is
	 * final so the Runnable can capture it.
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

	/*
	 * FACEBOOK CODES 
	 */
	
	public class SampleAuthListener implements Facebook.DialogListener {

		/**
		 * After the dialog login, a background thread reads /me and then posts the same story as
		 * publishStory; a null, empty or "false" reply counts as failure, and toasts go through
		 * _handler because this runs off the main thread.
		 */
		@Override
		public void onComplete(Bundle values) {
			Log.v("Facebooktest", "values are = " + values);
			Log.d("Tests", "Testing graph API wall post");
			new Thread() {
				@Override
				public void run() {
					try {
						String response = fbook.request("me");
						Bundle parameters = new Bundle();
						parameters.putString("name", getString(R.string.shared_from_mobile_pilot));
						parameters.putString("caption", getString(R.string.app_name) + getString(R.string.fbShareAppURL));
						parameters.putString("description", getString(R.string.fbShareDesc));
						parameters.putString("link", lstPhoto.get(selectedPhoto).image);
						response = fbook.request("me/feed", parameters, "POST");
						Log.d("Tests", "got response: " + response);
						if (response == null || response.equals("") || response.equals("false")) {
							Log.v("Error", "Blank response");
							CommonUtil.showShortToastInHandler(_handler, FanwallFullPhotoActivity.this,
									"Your post was unsucessfull");
						} else {
							CommonUtil.showShortToastInHandler(_handler, FanwallFullPhotoActivity.this,
									"Your post was succesfull");
						}

					} catch (Exception e) {
						e.printStackTrace();
						CommonUtil.showShortToastInHandler(_handler, FanwallFullPhotoActivity.this,
								"Your post was unsucessfull");
					}
				}
			}.start();
		}

		/**
		 * Not overrides of the listener interface; they run only when called by name.
		 */
		public void onAuthSucceed() {
			Log.v("Facebooktest", "**********onAuthSucceed******** ");
		}

		public void onAuthFail(String error) {
			CommonUtil.showShortToast(FanwallFullPhotoActivity.this, "Login Failed: " + error);
		}

		@Override
		public void onFacebookError(FacebookError e) {
		}

		@Override
		public void onError(DialogError e) {
		}

		@Override
		public void onCancel() {
		}
	}

	/*
	 * TWITTER CODES 
	 */
	
	private TwitterApp mTwitter;
	/**
	 * After a Twitter login, shows the account name, or "No Name" when it is empty, then goes on
	 * to post.
	 */
	private final TwitterApp.TwDialogListener mTwLoginDialogListener = new TwitterApp.TwDialogListener() {
		@Override
		public void onComplete(String value) {
			String username = mTwitter.getUsername();
			username = (username.equals("")) ? "No Name" : username;
			CommonUtil.showShortToast(FanwallFullPhotoActivity.this, "Connected to Twitter as " + username);
			
			onTwitterClick();
			Log.d("IssuLay:", "userName:"+username);
		}

		@Override
		public void onError(String value) {
			CommonUtil.showShortToast(FanwallFullPhotoActivity.this, "Twitter connection failed");
		}
	};

	/**
	 * Posts straight away when a token exists; otherwise calls authorize first and then
	 * postToTwitter.
	 */
	private void onTwitterClick() {
		if (mTwitter.hasAccessToken()) {
			postToTwitter();
		} else {
			mTwitter.authorize();
			postToTwitter();
		}
	}

	/**
	 * Builds the status from the app name, share description and app URL strings, without the
	 * photo, and sends it on a new thread; failures are only printed.
	 */
	private void postToTwitter() {

		Thread t = new Thread() {
			@Override
			public void run() {
				try {
					mTwitter.updateStatus(getString(R.string.app_name) + " : " +getString(R.string.fbShareDesc)+ " "+ getString(R.string.fbShareAppURL));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		t.start();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent e) {
		boolean result = true;
		stopProgress = true;
		if (keycode == KeyEvent.KEYCODE_BACK) {
			finish();
		} else {
			result = super.onKeyDown(keycode, e);
		}
		return result;
	}

	/**
	 * On stop and on destroy SlideShow will be stopped
	 */
	@Override
	protected void onStop() {
		super.onStop();
		// onStop, onDestroy and onPause all raise the flag; the timer itself is cancelled by
		// ProgressTimerTask at its next tick.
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
		stopProgress = true;
	}
}
