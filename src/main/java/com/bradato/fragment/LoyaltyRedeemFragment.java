/*
 * Runs a stamp card for one Loyalty offer. The card has item.credit grid cells, each locked until
 * the user enters the offer's secret code; once every cell is stamped, a coupon image and a Redeem
 * action appear. Two counters are kept through GeneralDAO, keyed by the item id: "UNLOCK_COUNT_"
 * counts stamps, and "LOYALTY_REDEEM_" counts redemptions, which are checked against maxUses.
 * reloadLoyaltyScreen reads both counters and shows exactly one of three panels: the grid, the
 * code entry or the coupon. Redeem asks for confirmation and starts a CommonTask; when
 * reloadFragment later receives Boolean true, it counts the redemption, resets the stamps and
 * redraws.
 */
package com.bradato.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.AsyncTasks.CommonTask;
import com.bradato.AsyncTasks.ImageLoaderTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Loyalty;

import java.util.Date;

public class LoyaltyRedeemFragment extends ICustomFragment implements View.OnClickListener, AdapterView.OnItemClickListener {
	private GridView gridView;
	/**
	 * unlockCount mirrors the saved "UNLOCK_COUNT_" value, and unlockLeft is always recomputed as
	 * item.credit minus unlockCount.
	 */
	private int unlockCount = 0, unlockLeft = 0;
	/**
	 * rl_loyalty is the stamp grid and rl_secret is the code entry. They are shown one at a time,
	 * or both hidden while the coupon image is visible.
	 */
	private RelativeLayout rl_secret, rl_loyalty;
	private EditText et_secret;
	private Loyalty item;
	private TextView tvCouponName, tvCreditVal;
	private ImageView iv_coupon;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************LoyaltyRedeemFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.loyalty_unlock, container, false);
		gridView = (GridView) _view.findViewById(R.id.gv_locks);
		tvCreditVal = (TextView) _view.findViewById(R.id.creditVal);
		tvCouponName = (TextView) _view.findViewById(R.id.tv_couponname);
		rl_secret = (RelativeLayout) _view.findViewById(R.id.secretLayout);
		rl_loyalty = (RelativeLayout) _view.findViewById(R.id.loyaltyLayout);
		et_secret = (EditText) _view.findViewById(R.id.editText1);
		iv_coupon = (ImageView) _view.findViewById(R.id.iv_congrats);
		_view.findViewById(R.id.cancelBtn).setOnClickListener(this);
		_view.findViewById(R.id.stampBtn).setOnClickListener(this);

		// item must be set before reloadLoyaltyScreen runs and before the grid adapter reads
		// item.credit. Every persisted key in this class uses item.id.
		item = (Loyalty) CommonStateParams.childParameters[0];
		new ImageLoaderTask(null, _parentActivity, item.img, "emulator_images").execute();

		reloadLoyaltyScreen();

		return _view;
	}

	private void reloadLoyaltyScreen() {
		// Example: with maxUses 2 and a saved count of 2, the coupon image and an "already
		// redeemed" alert are shown. With maxUses 0, this branch is taken even at count 0, and the
		// alert says the offer is no longer available.
		int couponAlreadyRedeemedCount = GeneralDAO.fetchIntValue("LOYALTY_REDEEM_" + item.id, 0);
		if (couponAlreadyRedeemedCount >= item.maxUses) {
			rl_loyalty.setVisibility(View.GONE);
			rl_secret.setVisibility(View.GONE);
			iv_coupon.setVisibility(View.VISIBLE);
			ConfigurationParams.imgLoader.DisplayImage(item.img, iv_coupon);
			if (item.maxUses == 0) {
				CommonUtil.showAlertBox("Sorry, Offer is no longer available.", null, _parentActivity);
			} else {
				CommonUtil.showAlertBox("Offer has already been redeemed", null, _parentActivity);
			}
		} else {
			unlockCount = GeneralDAO.fetchIntValue("UNLOCK_COUNT_" + item.id, 0);
			// Example: with credit 5 and 3 saved stamps, unlockLeft is 2 and the grid is shown.
			// With 5 or more saved stamps, unlockLeft is 0 or less and the coupon is shown
			// instead.
			unlockLeft = item.credit - unlockCount;
			if (unlockLeft <= 0) {
				showCouponWindow();
			} else {
				tvCouponName.setText("" + item.title);
				tvCreditVal.setText("" + unlockLeft);
				rl_loyalty.setVisibility(View.VISIBLE);
				rl_secret.setVisibility(View.GONE);
				iv_coupon.setVisibility(View.GONE);
				gridView.setOnItemClickListener(this);
				loadLocks();
			}
		}
	}

	private void showCouponWindow() {
		rl_loyalty.setVisibility(View.GONE);
		rl_secret.setVisibility(View.GONE);
		iv_coupon.setVisibility(View.VISIBLE);
		ConfigurationParams.imgLoader.DisplayImage(item.img, iv_coupon);
		// Shows the action button whose tap reaches actionclicked.
		_parentActivity.showActionButton("Redeem");
	}

	/**
	 * A confirmation dialog comes first. Cancel does nothing, while OK starts the redemption task.
	 */
	public void actionclicked() {
		super.actionclicked();

		new AlertDialog.Builder(_parentActivity).setTitle(R.string.app_name).setMessage(R.string.offer_redemtion_alert)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Sends the item id and the current time in whole seconds, which is the
						// millisecond clock divided by 1000 with the remainder dropped.
						new CommonTask(LoyaltyRedeemFragment.this, true, _parentActivity, CommonTask.OFFER_REDEEM_TYPE, null, item.id, new Date()
								.getTime() / 1000).execute();
						LogHelper.handleLog(Log.DEBUG, "vvvv", "nnnn" + new Date().getTime() / 1000);

					}
				}).setNegativeButton("Cancel", null).show();

	}

	/**
	 * Draws one cell per credit. The tag on each cell tells onItemClick whether the cell is still
	 * locked.
	 */
	private class ImageAdapter extends BaseAdapter {

		private final Context mContext;
		/**
		 * Never changes from 0, so getItemId simply returns the position.
		 */
		private int mNumColumns = 0;
		private AbsListView.LayoutParams mImageViewLayoutParams;

		public ImageAdapter(Context context) {

			mContext = context;
			// Every cell gets a fixed size of 85 by 85 pixels.
			mImageViewLayoutParams = new GridView.LayoutParams(85, 85);
		}

    @Override
		public int getCount() {
			LogHelper.handleLog(Log.DEBUG, "******************************ImageAdapter - -getCount**", "*****************************" + item.credit);
			// Reads the outer item, so the number of cells always equals the offer's credit.
			return item.credit;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return position < mNumColumns ? 0 : position - mNumColumns;
		}

		public boolean hasStableIds() {
			return true;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup container) {
			ImageView imageView;
			// A recycled view keeps its scale type and size, so only a newly created view needs
			// them set.
			if (convertView == null) {
				imageView = new ImageView(mContext);
				imageView.setScaleType(ImageView.ScaleType.FIT_XY);
				imageView.setAdjustViewBounds(true);
				imageView.setLayoutParams(mImageViewLayoutParams);
			} else {
				imageView = (ImageView) convertView;
			}
			// Example: with unlockCount 3, positions 0 to 2 are stamped and 3 onward are locked.
			// The tag and background are set on every call, so a recycled view never keeps its old
			// state.
			if (position <= unlockCount - 1) {
				imageView.setTag(false);
				imageView.setBackgroundResource(R.drawable.redbtn);
			} else {

				imageView.setTag(true);
				imageView.setBackgroundResource(R.drawable.lock);
			}
			return imageView;
		}

	}

	private void loadLocks() {
		// Example: with credit 4, the fourth correct code makes unlockCount 4, so the coupon is
		// shown. The grid is still rebuilt, and the counter then reads 0.
		if (unlockCount == item.credit) {
			showCouponWindow();
		}
		gridView.setAdapter(new ImageAdapter(_parentActivity));
		unlockLeft = item.credit - unlockCount;
		tvCreditVal.setText("" + unlockLeft);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {

	}

	@Override
	public void reloadFragment(Object... obj) {
		// Acts only on Boolean true. A false value or any other type is ignored.
		if (obj[0] instanceof Boolean) {
			if ((Boolean) obj[0]) {
				// Counts this redemption and resets the stamp count to 0, so that any further use
				// starts from a fully locked card.
				int currentRedeeemCounter = GeneralDAO.fetchIntValue("LOYALTY_REDEEM_" + item.id, 0);
				currentRedeeemCounter++;

				GeneralDAO.saveIntValue("LOYALTY_REDEEM_" + item.id, currentRedeeemCounter);
				GeneralDAO.saveIntValue("UNLOCK_COUNT_" + item.id, 0);

				// Redraws from the updated counters. While redemptions remain, this shows a fully
				// locked grid again.
				reloadLoyaltyScreen();
				// Example: with maxUses 3, the first and second redemptions reach this toast. The
				// third makes the counter 3, which leads to the maximum-times alert and hides the
				// action button.
				if (currentRedeeemCounter < item.maxUses) {
					CommonUtil.showShortToast(_parentActivity, "Offer has been redeemed.");

					if (CommonTask.showLoyaltyShareDialog) {
						// The static flag is cleared before the dialog is built, so the share
						// prompt appears once for each time the flag is set.
						CommonTask.showLoyaltyShareDialog = false;
						AlertDialog alertDialog = new AlertDialog.Builder(_parentActivity).create();
						alertDialog.setTitle(CommonUtil.loadStringResource(_parentActivity, R.string.app_name));
						alertDialog.setMessage("Congratulations! You have unlocked\n" + item.title + ". Now share the offer with your friends.");
						alertDialog.setButton(_parentActivity.getString(R.string.later), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								InputMethodManager imm = (InputMethodManager) _parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
								// Both buttons hide the keyboard using the token of the code
								// field's window.
								imm.hideSoftInputFromWindow(et_secret.getWindowToken(), 0);
							}
						});

						alertDialog.setButton2(_parentActivity.getString(R.string.share), new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {
								CommonUtil.shareChooserDialog(_parentActivity, "Check out new offers !", getResources().getString(R.string.share_gps_coupon_mesg));
								InputMethodManager imm = (InputMethodManager) _parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(et_secret.getWindowToken(), 0);
							}
						});
						alertDialog.show();
					}

				} else {
					CommonUtil.showAlertBox("Offer has been redeemed maximum times.", null, _parentActivity);
					_parentActivity.hideActionButton();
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

	@Override
	public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
		// Only cells tagged true, which means locked, react to a tap. Any locked cell opens the
		// code panel, but a correct code always stamps the lowest locked position, because
		// unlockCount simply goes up by one.
		if ((Boolean) v.getTag()) {
			rl_loyalty.setVisibility(View.GONE);
			rl_secret.setVisibility(View.VISIBLE);
			et_secret.setText("");
			// Forces the soft keyboard open whenever the code field gains focus.
			et_secret.setOnFocusChangeListener(new View.OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						InputMethodManager imm = (InputMethodManager) _parentActivity.getSystemService(
								Context.INPUT_METHOD_SERVICE);
						imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
					}

				}
			});
			CommonUtil.showKeyBoard(_parentActivity, et_secret);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.cancelBtn:
				// Returns to the grid without changing any counter.
				rl_loyalty.setVisibility(View.VISIBLE);
				rl_secret.setVisibility(View.GONE);
				break;
			case R.id.stampBtn:
				String stmp = et_secret.getText().toString();
				InputMethodManager imm = (InputMethodManager) _parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(et_secret.getWindowToken(), 0);
				if (CommonUtil.isEmptyString(stmp)) {
					CommonUtil.showAlertBox(R.string.secret_code_is_mandatory, R.string.app_name, _parentActivity);
				} else {
					// The check is an exact, case-sensitive match with item.secretCode.
					// String.equals returns false if secretCode is null.
					if (stmp.equals(item.secretCode)) {
						rl_loyalty.setVisibility(View.VISIBLE);
						rl_secret.setVisibility(View.GONE);
						CommonUtil.showShortToast(_parentActivity,
							getActivity().getString(R.string.you_have_successfully_unlocked_your_coupon_));
						unlockCount++;
						// The new count is saved at once, so the stamp survives leaving the screen
						// before loadLocks redraws the grid.
						GeneralDAO.saveIntValue("UNLOCK_COUNT_" + item.id, unlockCount);
						loadLocks();
					} else {
						CommonUtil.showAlertBox(R.string.secret_code_is_invalid, R.string.app_name, _parentActivity);
					}
				}
				break;
			default:
				break;
		}
	}
		
	@Override
	public void onResume() {
		super.onResume();
		// Closes any keyboard left open from the code field when the fragment returns to the
		// foreground.
		InputMethodManager imm = (InputMethodManager) _parentActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(et_secret.getWindowToken(), 0);
	}

	

}
