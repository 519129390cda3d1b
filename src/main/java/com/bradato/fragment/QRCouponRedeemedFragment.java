/*
 * Shows the image of a redeemed QR coupon and lets the user share the offer by email, through a
 * share chooser or as a Facebook feed post. onCreateView takes the coupon from
 * CommonStateParams.childParameters[0], so the caller must store it there before this fragment is
 * shown. It then loads the coupon image and restores the Facebook session. A Facebook post runs in
 * this order: postOnfacebook authorizes, SampleAuthListener.onComplete starts a background thread
 * that posts to the feed, and the outcome comes back to the UI thread as a toast through _handler.
 */
package com.bradato.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.facebook.android.AsyncFacebookRunner;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.custom.MButton;
import com.bradato.externalapi.SessionStore;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.QRCoupon;
import com.bradato.util.FileSystemUtility;

public class QRCouponRedeemedFragment extends ICustomFragment implements
		View.OnClickListener {

	private MButton shareEmail;
	private MButton shareFb;
	private MButton cancel;
	private ImageView bgImage;
	private Facebook fbook = null;
	/**
	 * The Handler is built when the fragment is constructed, so it is tied to that thread's
	 * looper; the posting thread sends its toasts through it instead of touching the UI directly.
	 */
	private Handler _handler = new Handler();
	/**
	 * Other code sets this static flag. When it is true at view creation, the share chooser opens
	 * once and the flag is cleared, so a later re-creation does not open it again.
	 */
	public static boolean show_share;
	private QRCoupon qrCoupon;
	
	private LinearLayout ll_fullphoto_share;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************GPSCouponRedeemedFragment - -onCreateView**",
				"*****************************");
		// Clears whatever the container still holds from the previous fragment. The layout is
		// inflated with attach set to false, so the caller adds the view.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.gpscouponredeemed, container, false);
		fbook = new Facebook("YOUR_FACEBOOK_APP_ID");

		shareEmail = (MButton) _view.findViewById(R.id.btn_fullphoto_shareemail);
		shareFb = (MButton) _view.findViewById(R.id.btn_fullphoto_sharefb);
		cancel = (MButton) _view.findViewById(R.id.btn_fullphoto_cancel);

		ll_fullphoto_share = (LinearLayout) _view
				.findViewById(R.id.ll_fullphoto_share);
		// The share panel starts hidden, and the cancel button in this class only sets it back to
		// GONE.
		ll_fullphoto_share.setVisibility(View.GONE);
		
		
		if(show_share)
		{
			System.out.println("VALUE OF SHOW SHARE SET IS TRUE");
			CommonUtil.shareChooserDialog(
					_parentActivity,
					"Check out new offers !",
					"Hi,\nCheck out new offers by downloading the Mobile Pilot Android App from the App Store.");
			show_share = false;
		}
		
		shareEmail.setOnClickListener(this);
		cancel.setOnClickListener(this);
		shareFb.setOnClickListener(this);
		// Casts index 0 without a check, so anything other than a QRCoupon stored there throws
		// ClassCastException.
		qrCoupon = (QRCoupon) CommonStateParams.childParameters[0];
		bgImage = (ImageView)  _view.findViewById(R.id.iv_couponimage);
		ConfigurationParams.imgLoader.DisplayImage(qrCoupon.img, bgImage);
		mAsyncRunner = new AsyncFacebookRunner(fbook);
		SessionStore.restore(fbook, _parentActivity);

		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {

		if (obj[0] == null) {

			return;
		}

	}

	@Override
	public void handleResponse(String str, int flag) {

	}

	@Override
	public void screenSettings() {

		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity
				.showActionButton("Share");
		_parentActivity.hideShowAdvertisement              (true);
	}

	@Override
	public void actionclicked() {
		super.actionclicked();
		CommonUtil.shareChooserDialog(
				_parentActivity,
				"Check out new offers !",
				"Hi,\nCheck out new offers by downloading the Mobile Pilot Android App from the App Store.");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_fullphoto_shareemail:
			// Share Via Email
			
			Bitmap image = FileSystemUtility.getImage(_parentActivity, "emulator_images", qrCoupon.img); 
			if(image != null)
			CommonUtil.sendEmail(
					_parentActivity,
					image,
					"Check out new offers !",
					"Hi,\nCheck out new offers by downloading the Mobile Pilot Android App from the App Store.",
					null);
			break;
			
		case R.id.btn_fullphoto_sharefb:
			// Share on facebook
			postOnfacebook();
			break;
		case R.id.btn_fullphoto_cancel:
			// cancel
			ll_fullphoto_share.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	AsyncFacebookRunner mAsyncRunner;

	/**
	 * Asks for publish and read permissions; the result of the login dialog arrives in
	 * SampleAuthListener.
	 */
	public void postOnfacebook() {

		fbook.authorize(_parentActivity,
				new String[] { "publish_stream", "read_stream" },
				new SampleAuthListener());

	}



	public class SampleAuthListener implements
			com.facebook.android.Facebook.DialogListener {

		@Override
		public void onComplete(final Bundle values) {
			Log.v("Facebooktest", "values are = "
					+ (values != null ? values.keySet() : null));
			Log.d("Tests", "Testing graph API wall post");
			// The fbook.request calls block on the network, so they run on a separate thread
			// rather than in the callback.
			new Thread() {
				@Override
				public void run() {
					try {
						String response;
						// The result of the "me" request is overwritten; only the feed post's
						// response decides which toast is shown.
						response = fbook.request("me");

						Bundle parameters = new Bundle();
						parameters
								.putString(
										"name",
										getString(R.string.shared_from_mobile_pilot));
						parameters.putString("caption",
								getString(R.string.app_name)
										+ getString(R.string.fbShareAppURL));

						parameters.putString("description",
								getString(R.string.fbShareDesc));

						// The post links to the coupon image URL.
						parameters.putString("link", qrCoupon.img);

						response = fbook.request("me/feed", parameters, "POST");

						Log.d("Tests", "got response: " + response);
						// A null, empty or "false" response counts as a failed post.
						if (response == null || response.equals("")
								|| response.equals("false")) {
							Log.v("Error", "Blank response");
							CommonUtil.showShortToastInHandler(_handler,
									_parentActivity,
									"Your post was unsucessfull");
						} else {
							CommonUtil.showShortToastInHandler(_handler,
									_parentActivity,
									"Your post was succesfull");
						}

					} catch (Exception e) {
						e.printStackTrace();
						// Any exception during either request ends in the same failure toast.
						CommonUtil.showShortToastInHandler(_handler,
								_parentActivity, "Your post was unsucessfull");
					}

				}
			}.start();

		}

		public void onFacebookError(FacebookError e) {

		}

		public void onError(DialogError e) {

		}

		public void onCancel() {

		}

		public void onAuthSucceed() {
			Log.v("Facebooktest", "**********onAuthSucceed******** ");

		}

		public void onAuthFail(String error) {

			// Unlike the posting thread, this calls showShortToast directly instead of the
			// handler-based variant.
			CommonUtil.showShortToast(_parentActivity, "Login Failed: " + error);

		}



	}

}
