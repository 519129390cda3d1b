/*
 * Shows one GPS coupon's detail screen, with a store-list tab and a redeem tab, and decides
 * whether the coupon can be redeemed right now. onCreateView takes the coupon from
 * CommonStateParams.childParameters[0] and works out the expiry state and the countdown text. It
 * also reads this coupon's redeem count and last redeem time from GeneralDAO and starts GPS
 * updates that feed currentlocation. The parent activity's geofence callback sets entering, which
 * loadRedeem weighs together with expiry, start time, max uses and the wait between redeems.
 * issueRedeem checks the secret code, stores the new count and time, refreshes the panel and sends
 * the redemption with the last fix.
 */
package com.bradato.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.AsyncTasks.CommonTask;
import com.bradato.activity.GPSLocationMapsActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.RequestURL;
import com.bradato.custom.MButton;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.GPSCoupon;
import com.bradato.model.MenuItemViewHolder;

import java.text.NumberFormat;
import java.util.Calendar;
import java.util.Date;

public class GPSCouponChildFragment extends ICustomFragment implements View.OnClickListener {

	private ListView lv;

	private TextView tv_stores, tv_title, tv_description,tv_redeem, tv_error,
			tv_redeem_error;
	private LinearLayout ll_expired;
	private RelativeLayout rl_redeem, rl_error;
	private EditText et_redeem;
	private MButton btn_redeem;
	/**
	 * Colour of the active tab; the other tab gets UNSELECTED_COLOR, so the two always swap
	 * together in onClick.
	 */
	private final String SELECTED_COLOR = "#181616";
	private final String UNSELECTED_COLOR = "#555555";
	private GPSCoupon gpsCoupon;
	private boolean isExpired;
	/**
	 * Both keys get the coupon id appended, e.g. "REDEEM_CTR" + 42 gives "REDEEM_CTR42", so every
	 * coupon keeps its own count and last redeem time.
	 */
	private static final String LAST_REDEEM_ON = "LAST_REDEEM_ON";
	private static final String REDEEM_CTR = "REDEEM_CTR";
	/**
	 * Seconds since the epoch of the last redeem on this device; 0 means never redeemed, and
	 * loadRedeem then skips the wait check.
	 */
	private int lastRedeemedOn = 0;
	private int redeemedCtr = 0;
	private Location currentlocation;
	/**
	 * Changed only by gpsLocationNotification; it stays false until the parent reports the user in
	 * reach, which keeps the redeem panel hidden.
	 */
	private boolean entering = false;
	/**
	 * lm and ll are created in onCreateView and released in onDestroy.
	 */
	private LocationManager lm = null;
	private CustomLocationListener ll = null;

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Undoes the geofence registration made in onCreateView.
		_parentActivity.removeLocationListener(this);
		// Updates are removed only if a listener was registered; clearing ll makes a repeated call
		// skip this step.
		if (ll != null) {
			lm.removeUpdates(ll);
			ll = null;
		}
	}

	// ****************************************************************************
	// Function Name : gpsLocationNotification()
	// Use : Notify Fragment with GPSLCoationRelated Entry.
	//
	// ****************************************************************************
	@Override
	public void gpsLocationNotification(Object... obj) {
		// obj[0] must be a Boolean, where true means in reach; a null or another type throws here.
		entering = ((Boolean) obj[0]).booleanValue();
		System.out.println("entering " + entering);
		if (entering)
			LogHelper
					.handleLog(
							Log.DEBUG,
							"******************************GPSCouponChildFragment - -gpsLocationNotification**",
							"***************************"
									+ "User in reach" + "**");
		else
			LogHelper
					.handleLog(
							Log.DEBUG,
							"******************************GPSCouponChildFragment - -gpsLocationNotification**",
							"***************************"
									+ "User our of reach" + "**");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper
				.handleLog(
						Log.DEBUG,
						"******************************GPSCouponChildFragment - -onCreateView**",
						"****************************");
		// Clears whatever the container holds before inflating; inflate uses attachToRoot false,
		// so the returned view is attached by the framework.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.gpscoupondetail, container, false);
		lv = (ListView) _view.findViewById(R.id.lv_comments);
		tv_stores = (TextView) _view.findViewById(R.id.tv_storelocation);
		tv_stores.setBackgroundColor(Color.parseColor(SELECTED_COLOR));
		tv_redeem = (TextView) _view.findViewById(R.id.tv_redeem);
		btn_redeem = (MButton) _view.findViewById(R.id.btn_redeem);
		rl_redeem = (RelativeLayout) _view.findViewById(R.id.rl_redeemcoupon);
		rl_error = (RelativeLayout) _view.findViewById(R.id.rl_redeemtxt);
		ll_expired = (LinearLayout) _view.findViewById(R.id.ll_expired);
		tv_redeem_error = (TextView) _view.findViewById(R.id.tv_redeemtxterror);
		tv_error = (TextView) _view.findViewById(R.id.tv_error);
		et_redeem = (EditText) _view.findViewById(R.id.tv_redeemtxt);
		btn_redeem.setBackgroundPressedBg(R.drawable.redeembg,
				R.drawable.redeembgsel, R.drawable.redeembgsel);

		tv_stores.setOnClickListener(this);
		tv_redeem.setOnClickListener(this);
		btn_redeem.setOnClickListener(this);

		// Every other method reads gpsCoupon, so the caller must leave the coupon at
		// childParameters[0] before this view is created.
		gpsCoupon = (GPSCoupon) CommonStateParams.childParameters[0];
		tv_title = (TextView) _view.findViewById(R.id.tv_title);
		tv_description = (TextView) _view.findViewById(R.id.tv_desccription);

		tv_title.setText(gpsCoupon.name);
		tv_description.setText(gpsCoupon.description);
		ConfigurationParams.imgLoader.DisplayImage(gpsCoupon.img,
				(ImageView) _view.findViewById(R.id.iv_listimage));
		// Registers the coupon's store locations so the parent calls gpsLocationNotification on
		// entry and exit; onDestroy removes it.
		_parentActivity.addGPSLocationListener(gpsCoupon.locationArr, this);
		loadStoreInformation();
		// The screen opens on the store tab, with both redeem panels hidden.
		lv.setVisibility(View.VISIBLE);
		rl_error.setVisibility(View.GONE);
		rl_redeem.setVisibility(View.GONE);
		// Coupon dates are in seconds; the 1000L factor turns them into milliseconds with a long
		// multiply.
		final Date d1 = new Date(gpsCoupon.endDateInSecs * 1000L);
		final Date d2 = new Date();
		final long diff = d2.getTime() - d1.getTime();
		// A positive diff means now is past the end; a diff of exactly 0 still counts as not
		// expired.
		if (diff > 0) {
			System.out.println("Inside if");
			isExpired = true;
		} else {
			System.out.println("Inside else");
			isExpired = false;
		}
		System.out.println("END date is "
				+ new Date(gpsCoupon.endDateInSecs * 1000L).toString());
		System.out.println("isExpired " + isExpired);
		ll_expired.setVisibility(View.VISIBLE);
		if (!isExpired) {
			ll_expired.setVisibility(View.VISIBLE);
			final int currentTimeInsec = (int) Calendar.getInstance()
					.getTimeInMillis() / 1000;
			LogHelper.handleLog(Log.DEBUG,
					"******************************GPSCouponDetailFragment - -gpsCoupon**",
					"******************pinCodeForUnlock**********"
							+ currentTimeInsec + " : end date in secs : "
							+ gpsCoupon.endDateInSecs);
			// Before the start time the text counts down to the start, otherwise to the end; e.g.
			// a start two hours away gives diff2 = 7,200,000 ms for calculateTime.
			if (Calendar.getInstance().getTimeInMillis() < gpsCoupon.startDateInSecs * 1000L) {

				System.out.println("Offer not started yet!");
				Date startDate = new Date(gpsCoupon.startDateInSecs * 1000L);

				Date today = new Date();
				long diff2 = startDate.getTime() - today.getTime();

				tv_error.setText("Offer will start in "
						+ CommonUtil.calculateTime(diff2));

			} else {

				System.out.println("Offer has been started");
				System.out.println("currentTimeInsec " + currentTimeInsec);
				System.out.println("gpsCoupon.startDateInSecs*1000 "
						+ gpsCoupon.startDateInSecs * 1000L);
				System.out.println("gpsCoupon.endDateInSecs*1000 "
						+ gpsCoupon.endDateInSecs * 1000L);
				Calendar startDate = Calendar.getInstance();
				startDate.setTimeInMillis(gpsCoupon.endDateInSecs * 1000L);
				Date endDate = new Date(gpsCoupon.endDateInSecs * 1000L);

				Date today = new Date();
				long diff2 = endDate.getTime() - today.getTime();
				System.out.println("DIFFERENCE IS " + diff2);
				System.out.println("My CONVERSION is "
						+ CommonUtil.calculateTime(diff2));
				tv_error.setText("Expires in "
						+ CommonUtil.calculateTime(diff2));
			}
			System.out.println("qrCoupon.maxUses ?>?>?>?>? "
					+ gpsCoupon.maxUses);
		} else {
			// Expired coupons show a fixed message and no countdown.
			tv_error.setText("Coupon is expired.");

		}

		// With nothing stored both values default to 0, i.e. never redeemed, with a count of zero.
		lastRedeemedOn = GeneralDAO.fetchIntValue(LAST_REDEEM_ON
				+ gpsCoupon.id, 0);
		redeemedCtr = GeneralDAO.fetchIntValue(REDEEM_CTR + gpsCoupon.id, 0);

		lm = (LocationManager) _parentActivity
				.getSystemService(Context.LOCATION_SERVICE);

		ll = new CustomLocationListener();
		// GPS updates with 0 ms minimum time and 0 m minimum distance, so each fix reaches
		// onLocationChanged and becomes currentlocation.
		lm.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, ll);

		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		// Only a Boolean true shows the success dialog; anything else is ignored. Its OK button
		// opens the "GPS_COUPON_REDEEMED" child screen with this coupon.
		if (obj[0] != null && obj[0] instanceof Boolean) {
			Boolean updated = (Boolean) obj[0];
			if (updated) {

				final AlertDialog alertDialog;
				alertDialog = new AlertDialog.Builder(_parentActivity).create();
				alertDialog.setTitle(CommonUtil.loadStringResource(
						_parentActivity, R.string.app_name));
				alertDialog
						.setMessage("Congatulations, You have successfully redeemed your coupon.");
				alertDialog.setButton(_parentActivity.getString(R.string.ok),
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								_parentActivity.loadChildFragment(
										"GPS_COUPON_REDEEMED", gpsCoupon);
							}
						});
				alertDialog.show();

			}

		}
	}

	private void loadStoreInformation() {
		// One row per entry of gpsCoupon.locationArr.
		lv.setAdapter(new GPSLocationAdaptar());

	}

	/**
	 * Shows the message panel first, then runs the checks in order: expired, max uses reached, not
	 * started yet, wait window still open, user not in reach. Only when all of them pass are the
	 * message panel hidden and the code-entry panel shown.
	 */
	private void loadRedeem() {
		lv.setVisibility(View.GONE);
		rl_redeem.setVisibility(View.GONE);
		rl_error.setVisibility(View.VISIBLE);
		if (isExpired) {
			tv_redeem_error.setText("Coupon is Expired.");
		} else {
			// Wait between redeems in seconds, e.g. 24 hours gives 86,400.
			final int nextCheckinTime = (int) (gpsCoupon.hoursBeforeNextCheckin * 60 * 60);
			// The count is compared with maxUses; e.g. with maxUses 3, the third redeem stores a
			// count of 3 and blocks any more.
			if (redeemedCtr >= gpsCoupon.maxUses) {
				tv_redeem_error
						.setText("This coupon is already redeemed max no. of times.");

			} else {
				if (!isExpired) {
					ll_expired.setVisibility(View.VISIBLE);
					final int timeInMillis = (int) Calendar.getInstance()
							.getTimeInMillis() / 1000;
					LogHelper
							.handleLog(
									Log.DEBUG,
									"******************************GPSCouponDetailFragment - -gpsCoupon**",
									"******************pinCodeForUnlock**********"
											+ timeInMillis
											+ " : end date in secs : "
											+ gpsCoupon.endDateInSecs);
					if (Calendar.getInstance().getTimeInMillis() < gpsCoupon.startDateInSecs * 1000L) {

						System.out.println("Offer not started yet!");
						Date startDate = new Date(gpsCoupon.startDateInSecs * 1000L);

						Date today = new Date();
						long diff2 = startDate.getTime() - today.getTime();

						tv_error.setText("Offer will start in "
								+ CommonUtil.calculateTime(diff2));
						// Copies the start countdown into the redeem message and returns, so the
						// wait and location checks never run before the start.
						tv_redeem_error.setText(tv_error.getText());
						return;

					} else {

						System.out.println("Offer has been started");
						System.out.println("gpsCoupon.startDateInSecs*1000 "
								+ gpsCoupon.startDateInSecs * 1000L);
						System.out.println("gpsCoupon.endDateInSecs*1000 "
								+ gpsCoupon.endDateInSecs * 1000L);
						Calendar startDate = Calendar.getInstance();
						startDate.setTimeInMillis((gpsCoupon.endDateInSecs * 1000L));
						Date endDate = new Date(gpsCoupon.endDateInSecs * 1000L);

						Date today = new Date();
						long diff2 = endDate.getTime() - today.getTime();
						System.out.println("DIFFERENCE IS " + diff2);
						System.out.println("My CONVERSION is "
								+ CommonUtil.calculateTime(diff2));
						tv_error.setText("Expires in "
								+ CommonUtil.calculateTime(diff2));
					}
				}
				// Seconds elapsed since the last stored redeem.
				int newSec = (int) (System.currentTimeMillis() / 1000L) - lastRedeemedOn;

				// The wait applies only after a previous redeem; e.g. a 24 h wait with the last
				// redeem 36,000 s ago leaves 50,400 s, shown as "14" hours (at most two decimals,
				// e.g. 1.5).
				if ((lastRedeemedOn != 0) && newSec < nextCheckinTime) {
					NumberFormat nf = NumberFormat.getInstance();
					nf.setMaximumFractionDigits(2);
					String myString = nf
							.format((nextCheckinTime - newSec) / 3600f);
					tv_redeem_error
							.setText("Sorry! To redeem coupon again, you need to wait for "
									+ myString + " hours");
				} else if (!entering) {
					tv_redeem_error
							.setText("Please goto store location to unlock this coupon.");
				} else {
					// Every check passed, so the code-entry panel replaces the message.
					rl_redeem.setVisibility(View.VISIBLE);
					rl_error.setVisibility(View.GONE);
				}
			}

		}

	}

	@Override
	public void screenSettings() {
		// The action button labelled "Show Map" is handled by actionclicked.
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.showActionButton("Show Map");
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void actionclicked() {
		super.actionclicked();
		// The locations travel to the map activity through the static passOnParameter, not through
		// the intent.
		CommonStateParams.passOnParameter = new Object[] { gpsCoupon.locationArr };
		startActivity(new Intent(_parentActivity, GPSLocationMapsActivity.class));
	}

	private class GPSLocationAdaptar extends
			ArrayAdapter<com.bradato.model.Location> {
		public GPSLocationAdaptar() {
			super(_parentActivity, R.layout.gpsstorelocationitem,
					gpsCoupon.locationArr);
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final View v;
			MenuItemViewHolder itemHolder;
			// A new row builds its holder and stores it as the tag; a recycled row reuses the tag
			// instead of calling findViewById again.
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _parentActivity
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.gpsstorelocationitem, null);
				itemHolder = new MenuItemViewHolder();

				itemHolder.backgroundRow = (RelativeLayout) v
						.findViewById(R.id.rl_listitem);
				itemHolder.txtTitle = (TextView) v
						.findViewById(R.id.tv_title);
				v.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
				v = convertView;
			}

			itemHolder.setDefaultSettings(position);
			final com.bradato.model.Location location = gpsCoupon.locationArr
					.get(position);
			itemHolder.txtTitle.setText(location.name + " ("
					+ location.country + ")");
			// Tapping a row opens an options list built from items; indexes 0 and 2 both open the
			// share chooser, and index 1 dials the row's phone number.
			itemHolder.backgroundRow
					.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							AlertDialog.Builder builder = new AlertDialog.Builder(
									_parentActivity);
							builder.setTitle("Options");
							builder.setItems(items,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog, int item) {

											switch (item) {
											case 0:
												CommonUtil
														.shareChooserDialog(
																_parentActivity,
																"Check out new offers !",
																"Hi,\nCheck out new offers by downloading the Emulator Android App from the App Store.");
												break;
											case 1:
												LogHelper
														.handleLog(
																Log.DEBUG,
																"TAG",
																"PHONEnO:"
																		+ location.phoneno);
												// ACTION_CALL places the call straight away, which
												// on Android needs the CALL_PHONE permission.
												Intent sIntent = new Intent(
														Intent.ACTION_CALL,
														Uri.parse("tel:"
																+ location.phoneno));
												startActivity(sIntent);
												break;
											case 2:
												CommonUtil
														.shareChooserDialog(
																_parentActivity,
																"Check out new offers !",
																"Hi,\nCheck out new offers by downloading the Emulator Android App from the App Store.");
												break;
											}

										}
									});
							AlertDialog alert = builder.create();
							alert.show();

						}
					});
			return v;
		}

	}

	private class CustomLocationListener implements LocationListener {

		@Override
		public void onProviderDisabled(String provider) {
			LogHelper
					.handleLog(
							Log.DEBUG,
							"******************************GPSLocationMapsActivity - -onProviderDisabled**",
							"*********************provider********" + provider);
		}

		@Override
		public void onProviderEnabled(String provider) {
			LogHelper
					.handleLog(
							Log.DEBUG,
							"******************************GPSLocationMapsActivity - -onProviderEnabled**",
							"*********************provider********" + provider);
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
			LogHelper
					.handleLog(
							Log.DEBUG,
							"******************************GPSLocationMapsActivity - -onStatusChanged**",
							"**********************provider*******" + provider
									+ " : status : " + status);
		}

		@Override
		public void onLocationChanged(Location location) {
			// Null fixes are skipped; currentlocation stays null until the first fix, and until
			// then issueRedeem sends 0.0 for both coordinates.
			if (location != null) {
				currentlocation = location;
				LogHelper
						.handleLog(
								Log.DEBUG,
								"******************************GPSLocationMapsActivity - -onProviderEnabled**",
								"*********************longitude********"
										+ currentlocation.getLongitude()
										+ " : latitude : "
										+ currentlocation.getLatitude());
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		// Store tab: highlight it and show only the list.
		if (id == R.id.tv_storelocation) {
			tv_stores.setBackgroundColor(Color.parseColor(SELECTED_COLOR));
			tv_redeem.setBackgroundColor(Color.parseColor(UNSELECTED_COLOR));
			lv.setVisibility(View.VISIBLE);
			rl_error.setVisibility(View.GONE);
			rl_redeem.setVisibility(View.GONE);
		} else if (id == R.id.tv_redeem) {
			tv_stores.setBackgroundColor(Color.parseColor(UNSELECTED_COLOR));
			tv_redeem.setBackgroundColor(Color.parseColor(SELECTED_COLOR));
			// Redeem tab: loadRedeem decides between the message panel and the code-entry panel.
			loadRedeem();
		} else if (id == R.id.btn_redeem) {

			issueRedeem();

		}

	}

	/**
	 * An empty code or one that does not equal pinCodeForUnlock exactly (case-sensitive
	 * String.equals) shows an alert and stops before anything is recorded.
	 */
	private void issueRedeem() {
		Editable editable = et_redeem.getText();
		if (editable != null) {
			String redeemVal = editable.toString();
			if (CommonUtil.isEmptyString(redeemVal)) {
				CommonUtil.showAlertBox("Secret Code must be specified.",
						CommonUtil.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;

			} else if (!redeemVal.equals(gpsCoupon.pinCodeForUnlock)) {
				CommonUtil.showAlertBox("Secret Code entered is wrong.",
						CommonUtil.loadStringResource(_parentActivity,
								R.string.app_name), _parentActivity);
				return;
			}

		}
		// Time and the pre-incremented count are saved locally before the request is sent, and
		// loadRedeem then re-runs the checks with the new values.
		lastRedeemedOn = (int) (System.currentTimeMillis() / 1000L);
		GeneralDAO.saveIntValue(LAST_REDEEM_ON + gpsCoupon.id, lastRedeemedOn);
		GeneralDAO.saveIntValue(REDEEM_CTR + gpsCoupon.id, ++redeemedCtr);
		// The redeem panel stays only while the count and the wait still allow another redeem
		loadRedeem();

		// Redeem time in seconds, sent together with the coupon id and coordinates.
		int payDate = (int) (Calendar.getInstance().getTimeInMillis() / 1000);
		double longitude = 0.0;
		double latitude = 0.0;
		if (currentlocation != null) {
			longitude = currentlocation.getLongitude();
			latitude = currentlocation.getLatitude();
		}
		// Arguments fill UPDATE_GPS_COUPON_REDEEM_COUNT in order: coupon id, longitude, latitude,
		// time.
		String url = CommonUtil.formatMessage(
				RequestURL.UPDATE_GPS_COUPON_REDEEM_COUNT, gpsCoupon.id,
				longitude, latitude, payDate);
		new CommonTask(this, true, _parentActivity,
				CommonTask.GPS_COUPON_REDEEM, url, null).execute();
	}

	@Override
	public void handleResponse(String response, int typeOfData) {

	}

	/**
	 * Labels for the row options dialog; their indexes are the cases in the row click switch.
	 */
	private final CharSequence[] items = {"Email","Call","Share"};

}
