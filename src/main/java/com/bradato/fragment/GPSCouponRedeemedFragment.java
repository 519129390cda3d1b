/*
 * Shows a redeemed GPS coupon's image and lets the user share it by email or as a Facebook wall
 * post. onCreateView takes the coupon from CommonStateParams.childParameters[0], loads its image
 * into an ImageView in the background and hides the share panel until the host's "Share" action
 * button calls actionclicked. The email button reads the cached image back from the same folder
 * and attaches it. The Facebook button starts authorization, and SampleAuthListener.onComplete
 * then posts to the user's feed on a worker thread, with results shown as toasts routed through
 * _handler.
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
import com.bradato.AsyncTasks.ImageLoaderTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.custom.MButton;
import com.bradato.externalapi.SessionStore;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.GPSCoupon;
import com.bradato.util.FileSystemUtility;

public class GPSCouponRedeemedFragment extends ICustomFragment implements View.OnClickListener
{
	// Facebook Objects
	private Facebook fbook = null;
	private AsyncFacebookRunner mAsyncRunner;
	/**
	 * Created when the fragment is constructed, so it is bound to that thread's Looper; the
	 * posting thread uses it to get its toasts back onto that thread.
	 */
	private Handler _handler = new Handler();

	private MButton shareEmail, shareFb, cancel;
	private LinearLayout ll_fullphoto_share;
	private ImageView bgImage;

	/**
	 * Its img value is used three ways: as the file name of the cached image, as the source of the
	 * email attachment, and as the "link" of the Facebook post.
	 */
	private GPSCoupon gpsCoupon;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogHelper.handleLog(Log.DEBUG, "******************************GPSCouponRedeemedFragment - -onCreateView**", "*****************************");
		// Clears views earlier fragments left in the shared container before this layout is added.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.gpscouponredeemed, container, false);

		fbook = new Facebook("YOUR_FACEBOOK_APP_ID");

		shareEmail = (MButton) _view.findViewById(R.id.btn_fullphoto_shareemail);
		shareFb = (MButton) _view.findViewById(R.id.btn_fullphoto_sharefb);
		cancel = (MButton) _view.findViewById(R.id.btn_fullphoto_cancel);

		ll_fullphoto_share = (LinearLayout) _view.findViewById(R.id.ll_fullphoto_share);
		// The share panel starts hidden; actionclicked shows it and the cancel button hides it
		// again.
		ll_fullphoto_share.setVisibility(View.GONE);

		shareEmail.setOnClickListener(this);
		cancel.setOnClickListener(this);
		shareFb.setOnClickListener(this);

		// Precondition: whoever loads this fragment must first put a GPSCoupon at index 0, or this
		// cast or the use of gpsCoupon.img below fails.
		gpsCoupon = (GPSCoupon) CommonStateParams.childParameters[0];

		bgImage = (ImageView) _view.findViewById(R.id.iv_couponimage);
		// Caches under "emulator_images", the same folder and name the email share reads at
		// FileSystemUtility.getImage.
		new ImageLoaderTask(bgImage, _parentActivity, gpsCoupon.img, "emulator_images").execute();
		
		mAsyncRunner = new AsyncFacebookRunner(fbook);
		// Applied to fbook before any share, so an earlier session can be reused when authorize
		// runs.
		SessionStore.restore(fbook, _parentActivity);

		return _view;
	}

	@Override
	public void reloadFragment(Object... obj)
	{
		if (obj[0] == null)
			return;

	}

	@Override
	public void screenSettings()
	{
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		// Pressing this host button reaches actionclicked below.
		_parentActivity.showActionButton("Share");
	}

	public void actionclicked()
	{
		super.actionclicked();
		ll_fullphoto_share.setVisibility(View.VISIBLE);
	}

	@Override
	public void handleResponse(String response, int typeOfData)
	{

	}

	@Override
	public void onClick(View v)
	{
		int id = v.getId();
		if (id == R.id.btn_fullphoto_shareemail)
		{
			Bitmap bmp = FileSystemUtility.getImage(_parentActivity, "emulator_images", gpsCoupon.img);
			// If the image has not been cached yet, because loading is still running or failed, an
			// email tap does nothing and gives no message.
			if (bmp != null)
			{
				CommonUtil.sendEmail(_parentActivity, bmp, "Check out new offers !", getResources().getString(R.string.share_gps_coupon_mesg), null);
			}
		}
		else if (id == R.id.btn_fullphoto_sharefb)
		{
			// Only starts authorization; the actual post happens later in
			// SampleAuthListener.onComplete.
			this.postOnfacebook();
		}
		else if (id == R.id.btn_fullphoto_cancel)
		{
			ll_fullphoto_share.setVisibility(View.GONE);
		}
	}

	/**
	 * Callback for the authorize dialog; only onComplete does work, and the error and cancel
	 * callbacks leave the screen as it is.
	 */
	public class SampleAuthListener implements Facebook.DialogListener
	{
		public void onAuthSucceed()
		{
			Log.v("Facebooktest", "**********onAuthSucceed******** ");

		}

		public void onAuthFail(String error)
		{
			CommonUtil.showShortToast(_parentActivity, "Login Failed: " + error);
		}

		@Override
		public void onComplete(Bundle values)
		{
			Log.v("Facebooktest", "values are = " + values);
			Log.d("Tests", "Testing graph API wall post");
			// The fbook.request calls block on the network, so they run off the calling thread,
			// and every result is reported through _handler.
			new Thread()
			{
				@Override
				public void run()
				{
					try
					{
						String graphPath = "me";
						String response = fbook.request(graphPath);

						Bundle params = new Bundle();
						params.putString("name", getString(R.string.shared_from_mobile_pilot));
						params.putString("caption", getString(R.string.app_name) + getString(R.string.fbShareAppURL));
						params.putString("description", getString(R.string.fbShareDesc));
						params.putString("link", gpsCoupon.img);
						response = fbook.request("me/feed", params, "POST");
						Log.d("Tests", "got response: " + response);
						// Anything other than null, an empty body or the literal text "false"
						// counts as success; a response of "false" shows the failure toast.
						if ((response != null) && !response.equals("") && !response.equals("false"))
						{
							CommonUtil.showShortToastInHandler(_handler, _parentActivity, "Your post was succesfull");
						}
						else
						{
							Log.v("Error", "Blank response");
							CommonUtil.showShortToastInHandler(_handler, _parentActivity, "Your post was unsucessfull");
						}
					}
					catch (Exception e)
					{
						e.printStackTrace();
						// Any exception, network or Facebook, ends with the same failure toast as
						// a blank response.
						CommonUtil.showShortToastInHandler(_handler, _parentActivity, "Your post was unsucessfull");
					}
				}
			}.start();
		}

		@Override
		public void onFacebookError(FacebookError e)
		{

		}

		@Override
		public void onError(DialogError e)
		{
		}

		@Override
		public void onCancel()
		{
		}

	}// End of AuthListener

	public void postOnfacebook()
	{
		// Asks for publish_stream and read_stream; the wall post needs the publish permission.
		fbook.authorize(_parentActivity, new String[]
		{ "publish_stream", "read_stream" }, new SampleAuthListener());
	}

}
