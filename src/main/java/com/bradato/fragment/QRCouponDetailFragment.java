/*
 * Shows one QR coupon, taken from CommonStateParams.childParameters[0], and runs a two-step
 * redemption. The user first scans a code with an external scanner app, using request code 0. If
 * the result equals qrCodeVal, onActivityResult stores a per-coupon scanned flag of 1 and reveals
 * the secret-code panel. issueRedeem then checks the typed code against pinCodeForUnlock, resets
 * the flag, increments and stores a per-coupon redeem counter and sends an update request through
 * CommonTask. A Boolean true passed to reloadFragment shows the success dialog. The coupon's start
 * and end dates set the status text, and scanning is hidden when the offer is not running or the
 * counter has reached maxUses.
 */
package com.bradato.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.AsyncTasks.CommonTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.RequestURL;
import com.bradato.custom.MButton;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.QRCoupon;

import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class QRCouponDetailFragment extends ICustomFragment implements View.OnClickListener {
	
	private QRCoupon qrCoupon;
	private RelativeLayout rl_redeem, rl_secret;
	/**
	 * Key prefixes for GeneralDAO values; the coupon id is appended, so each coupon keeps its own
	 * scanned flag and redeem counter.
	 */
	private static final String QR_CODE_SCANNED = "QR_CODE_SCANNED";
	private static final String REDEEM_CTR = "QR_COUPON_REDEEM_CTR";
	private MButton btnqrscan, btn_redeem;
	/**
	 * isOngoing is true only when the offer has no end date, or has started and not yet ended.
	 */
	private boolean isExpired, isOngoing;
	private EditText et_redeem;
	
	
	private ImageView bgImage;
	
	public static boolean show_share = false;

	private int redeemedCtr = 0;
	
	private TextView tv_error;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {		
		LogHelper.handleLog(Log.DEBUG, "******************************QRCouponDetailFragment - -onCreateView**", "****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.qrcoupondetail, container, false);
		btnqrscan = (MButton) _view.findViewById(R.id.btn_qrscan);
		tv_error = (TextView) _view.findViewById(R.id.tv_error);
		btn_redeem = (MButton) _view.findViewById(R.id.btn_redeem);
		rl_redeem = (RelativeLayout) _view.findViewById(R.id.rl_redeemcoupon);
		et_redeem = (EditText) _view.findViewById(R.id.tv_redeemtxt);
		btn_redeem.setBackgroundPressedBg(R.drawable.redeembg,R.drawable.redeembgsel, R.drawable.redeembgsel);
		btnqrscan.setBackgroundPressedBg(R.drawable.qrscan_btn, R.drawable.qrscan_btnsel, R.drawable.qrscan_btnsel);
		
		
		
		rl_redeem = (RelativeLayout) _view.findViewById(R.id.rl_qrcouponredeem);
		rl_secret = (RelativeLayout) _view.findViewById(R.id.rl_qrcouponsecret);
		
		bgImage = (ImageView) _view.findViewById(R.id.iv_couponimage);
		// The coupon must already be placed in the shared child parameters by the screen that
		// opened this one.
		qrCoupon = (QRCoupon) CommonStateParams.childParameters[0];
		ConfigurationParams.imgLoader.DisplayImage(qrCoupon.img, bgImage);
		
		// A stored 1 means the code was scanned but not yet redeemed; a missing value reads as 0.
		int isQrPresent = GeneralDAO.fetchIntValue(QR_CODE_SCANNED + qrCoupon.id, 0);
		if(isQrPresent == 1){
			rl_redeem.setVisibility(View.GONE);
			bgImage.setVisibility(View.VISIBLE);
			rl_secret.setVisibility(View.VISIBLE);
		}else{
			rl_redeem.setVisibility(View.VISIBLE);
			bgImage.setVisibility(View.GONE);
			rl_secret.setVisibility(View.GONE);
		}
		
		btnqrscan.setOnClickListener(this);
		btn_redeem.setOnClickListener(this);

		LogHelper.handleLog(Log.DEBUG, "******************************QRCouponDetailFragment - -gpsCoupon**",
				"******************pinCodeForUnlock**********");

		Calendar c = Calendar.getInstance();
		// Current time in whole seconds since the epoch, the unit used by endDateInSecs.
		int currentDate = (int) (c.getTimeInMillis() / 1000);

		// An end date of 0 also counts as expired here, but the block below reports such coupons
		// as ongoing.
		isExpired = currentDate >= qrCoupon.endDateInSecs;

		// fetch saved redeem ctr
		redeemedCtr = GeneralDAO.fetchIntValue(REDEEM_CTR + qrCoupon.id, 0);
		System.out.println("LATEST VALUE FOR COUNTER IS " + redeemedCtr);
		if (isExpired) {
			tv_error.setText("Expired.");
		} else if(qrCoupon.endDateInSecs==0){
			tv_error.setText("Ongoing");
		} else {
			LogHelper.handleLog(Log.DEBUG, "******************************QRCouponDetailFragment - -gpsCoupon**",
					"******************pinCodeForUnlock**********" + currentDate + " : end date in secs : "
							+ qrCoupon.endDateInSecs);

			// Get Remaining Time to expire
			long diff = qrCoupon.endDateInSecs - System.currentTimeMillis() / 1000;
			// toDays truncates, so a difference of 200000 seconds gives 2 days.
			int diffInDays = (int) TimeUnit.SECONDS.toDays(diff);
			tv_error.setText("Expires in " + diffInDays + " days.");
			System.out.println("qrCoupon.maxUses ?>?>?>?>? " + qrCoupon.maxUses);
		}

		// An end date of 0 means the offer has no end and is always ongoing.
		if(qrCoupon.endDateInSecs==0){
			tv_error.setText("Ongoing");
			isOngoing = true;
		}else{			
			double endDate = qrCoupon.endDateInSecs;
			double startDate = qrCoupon.startDateInSecs;
			double currentTimeStamp = System.currentTimeMillis()/1000;
			// Seconds since the start date; a negative value means the offer has not started yet.
			int startDateInSecsToCheck = (int) (currentTimeStamp-startDate);			
			
			if(startDateInSecsToCheck >= 0){
				int diff = (int)(endDate-currentTimeStamp);
				if(diff >0){
					// Whole days left, truncated: 200000 seconds gives "Expires in 2 days", while
					// 50000 gives 0 and the last-day message.
					int diffInDays = diff/86400;
					if(diffInDays > 0){
						tv_error.setText("Expires in " + diffInDays + " days");
					}else {
						tv_error.setText("Last Day for offer.");
					}						
					isOngoing = true;
				}else {
					tv_error.setText("Expired.");
					isOngoing = false;
				}				
			}else{
				// For an offer starting in 9000 seconds the value is -9000, so days is 0, hours
				// 9000/3600 = 2, minutes (9000 % 3600)/60 = 30: "Starts in 2 hr 30 min".
				int diffInDays = (startDateInSecsToCheck*(-1))/86400;
				if(diffInDays > 0){
					tv_error.setText("Starts in " + diffInDays + " days");
				}else {
					int diffInHrs = ((startDateInSecsToCheck*(-1))%86400)/3600;
					int diffInMins = (((startDateInSecsToCheck*(-1))%86400)%3600)/60;
					tv_error.setText("Starts in " + diffInHrs + " hr "+ diffInMins + " min");
				}	
				isOngoing = false;
			}
		}
		// Offers not running cannot be scanned and never show the secret panel, whatever the
		// stored flag says.
		if (!isOngoing) {
			btnqrscan.setVisibility(View.GONE);
			rl_secret.setVisibility(View.GONE);
		}
		
		// Checked last so this message replaces any date text; a maxUses of 0 hides scanning from
		// the start.
		if (redeemedCtr >= qrCoupon.maxUses) {
			tv_error.setText("This offer has been already redeemed max times.");
			btnqrscan.setVisibility(View.GONE);
		}
		
		((TextView) _view.findViewById(R.id.tv_title)).setText(qrCoupon.name);
		((TextView) _view.findViewById(R.id.tv_desccription)).setText(qrCoupon.description);
		((TextView) _view.findViewById(R.id.tv_desccription)).setMovementMethod(new ScrollingMovementMethod());
		
		// The same image is also shown in the list-style image view of this layout.
		ConfigurationParams.imgLoader.DisplayImage(qrCoupon.img, (ImageView) _view.findViewById(R.id.iv_listimage));
		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		// Acts only on a Boolean true in obj[0]; any other argument is ignored.
		if (obj[0] != null) {
			if (obj[0] instanceof Boolean) {
				if ((Boolean) obj[0]) {
					// Re-reads the stored flag so the panels match what issueRedeem or a scan last
					// saved.
					int isQrPresent = GeneralDAO.fetchIntValue(QR_CODE_SCANNED + qrCoupon.id, 0);
				
					if(isQrPresent == 1){
						rl_redeem.setVisibility(View.GONE);
						bgImage.setVisibility(View.VISIBLE);
						rl_secret.setVisibility(View.VISIBLE);
					}else{
						rl_redeem.setVisibility(View.VISIBLE);
						bgImage.setVisibility(View.GONE);
						rl_secret.setVisibility(View.GONE);
	
					}
					
					// Both buttons hide the keyboard opened for the secret code and move on to the
					// redeemed screen; the share button first opens a share chooser.
					AlertDialog alertDialog = new AlertDialog.Builder(_parentActivity).create();
							alertDialog.setTitle(CommonUtil.loadStringResource(_parentActivity, R.string.app_name));
							alertDialog.setMessage("Congatulations, You have successfully redeemed your coupon.");
							alertDialog.setButton(_parentActivity.getString(R.string.later), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,	int which) {
									InputMethodManager imm = (InputMethodManager) _parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
									imm.hideSoftInputFromWindow(et_redeem.getWindowToken(), 0);
									_parentActivity.loadChildFragment("QR_COUPON_REDEEMED", qrCoupon);
								} });
					alertDialog.setButton2(_parentActivity.getString(R.string.share), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,	int which) {
							CommonUtil.shareChooserDialog(_parentActivity,"Check out new offers !","Hi,\nCheck out new offers by downloading the Mobile Pilot Android App from the App Store.");
							System.out.println("VALUE OF SHOW SHARE SET TO TRUE");
							InputMethodManager imm = (InputMethodManager) _parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
							imm.hideSoftInputFromWindow(et_redeem.getWindowToken(), 0);
							_parentActivity.loadChildFragment("QR_COUPON_REDEEMED", qrCoupon);
						}
					});
					alertDialog.show();
					// With cancelling turned off, only the two buttons can close the dialog.
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.setCancelable(false);
				}
			}
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);

				
	}

	
	public void onClick(View v) {
		
		
		
		switch (v.getId()) {
		case R.id.btn_qrscan:
			// Same scanner intent as the action-button scan elsewhere; request code 0 ties it to
			// onActivityResult below.
			Intent intent = new Intent("com.google.zxing.client.android.SCAN");
			intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
			intent.putExtra("SCAN_WIDTH", 600);
			intent.putExtra("SCAN_HEIGHT", 600);
			try {
				startActivityForResult(intent, 0);
			} catch (ActivityNotFoundException e) {
				CommonUtil.showAlertBox("Please install a QR code scanner app to scan.",CommonUtil.loadStringResource(_parentActivity, R.string.app_name),_parentActivity);
			}
			break;
		case R.id.btn_redeem:
			issueRedeem();
			break;
		}
	}

	private void issueRedeem() {
		Editable edt = et_redeem.getText();
		if (edt != null) {

			String etText = edt.toString();

			// Whitespace and case count: the typed text must equal pinCodeForUnlock exactly, or an
			// alert is shown and nothing is stored.
			if (CommonUtil.isEmptyString(etText)) {
				CommonUtil.showAlertBox("Secret Code must be specified.",CommonUtil.loadStringResource(_parentActivity, R.string.app_name),_parentActivity);
				return;
			} else if (!etText.equals(qrCoupon.pinCodeForUnlock)) {
				CommonUtil.showAlertBox("Secret Code entered is wrong.",CommonUtil.loadStringResource(_parentActivity, R.string.app_name),_parentActivity);
				return;
			}
		}

		et_redeem.setText("");
		// Resetting the flag to 0 returns the coupon to the scan step for its next use.
		GeneralDAO.saveIntValue(QR_CODE_SCANNED + qrCoupon.id, 0);
		// The counter is raised and stored on the device before the request is sent, so it does
		// not depend on the server reply.
		redeemedCtr += 1;
		GeneralDAO.saveIntValue(REDEEM_CTR + qrCoupon.id, redeemedCtr);
		Calendar calendar = Calendar.getInstance();
		int payDate = (int) (calendar.getTimeInMillis() / 1000);

		// Zero coordinates are sent with every redeem request.
		double longitude = 0;
		double latitude = 0;

		// The URL template is filled with id, longitude, latitude and the redeem time in seconds,
		// in that order.
		String tempStr = CommonUtil.formatMessage(RequestURL.UPDATE_QR_COUPON_REDEEM_COUNT, qrCoupon.id, longitude,
				latitude, payDate);

		new CommonTask(this, true, _parentActivity,
				CommonTask.QR_COUPON_REDEEM, tempStr, null).execute();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Repeats the max-uses check so a fragment resumed after a redemption shows the limit
		// state.
		if (redeemedCtr >= qrCoupon.maxUses) {
			tv_error.setText("This offer has been already redeemed max times.");
			btnqrscan.setVisibility(View.GONE);
		}

	}

	
	@SuppressWarnings("unused")
	@Override
	public void handleResponse(String response, int typeOfData) {
		
	}
	
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogHelper.handleLog(Log.DEBUG, "**************QRCouponDetailFragment - -onActivityResult**", "**********requestcode "+requestCode+", result code ="+resultCode);
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                LogHelper.handleLog(Log.DEBUG, "**************QRCouponDetailFragment - -onActivityResult**", "**********contents "+contents);
               
                // Only an exact match unlocks; any other scan result is ignored without a message.
                if (contents.equals(qrCoupon.qrCodeVal)) {
                	CommonUtil.showAlertBox(
							"Congrats!! You have successfully unlocked the QR Coupon. Please contact representative to redeem your coupon.",
							CommonUtil.loadStringResource(_parentActivity,	R.string.app_name), _parentActivity);

					// Persisting 1 keeps the coupon unlocked across later visits until issueRedeem
					// resets it.
					GeneralDAO.saveIntValue(QR_CODE_SCANNED + qrCoupon.id, 1);

					rl_redeem.setVisibility(View.GONE);
					rl_secret.setVisibility(View.VISIBLE);
					
					InputMethodManager mgr = (InputMethodManager) _parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
					// Forces the soft keyboard open so the secret code can be typed right away.
					mgr.toggleSoftInputFromWindow(et_redeem.getApplicationWindowToken(), InputMethodManager.SHOW_FORCED, 0); 
					

					bgImage.setVisibility(View.VISIBLE);
					ConfigurationParams.imgLoader.DisplayImage(qrCoupon.img, bgImage);
				}
            }
        }
    }
}
