/*
 * Loads the items of one shopping-cart category off the UI thread behind a progress dialog and
 * passes them to a fragment's reloadFragment. categoryId is passed to every parser call, for both
 * the saved copy and the network. Offline it uses the saved copy, and a forced refresh goes to the
 * network. Otherwise the saved copy is preferred, and the network is used when its item list is
 * empty. showingSavedState tells onPostExecute to refetch the category on a plain thread after
 * saved items are shown. Exceptions show a toast and deliver an empty ShoppingItems.
 */
package com.bradato.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;

import com.bradato.JSONParser.ShoppingCartParser;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.fragment.ICustomFragment;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.ShoppingItems;

public class ShoppingCartItemTask extends
		AsyncTask<Object, Void, ShoppingItems> {
	private Handler _handler = new Handler();
	Activity _activity;
	private boolean forcefullyRefresh;
	private boolean showingSavedState;
	CustomProgressDialog _progressDialog;

	ICustomFragment fragment;
	private int categoryId;

	public ShoppingCartItemTask(ICustomFragment fragment, Activity activity,
			boolean forcefullyRefresh, int categoryId) {
		super();
		this.fragment = fragment;
		_activity = activity;
		this.forcefullyRefresh = forcefullyRefresh;
		this.categoryId = categoryId;
	}

	@Override
	protected ShoppingItems doInBackground(Object... args) {
		ShoppingItems temp;
		try {
			if (!CommonUtil.isInternetConnectionAvailable(_activity)) {
				CommonUtil.showShortToastInHandler(
						_handler,
						_activity,
						CommonUtil.loadStringResource(_activity,
								R.string.no_internet_available));
				showingSavedState = false;
				temp = ShoppingCartParser.fetchItemSavedState(_activity,
						categoryId);
			} else {
				if (forcefullyRefresh) {
					showingSavedState = false;
					temp = ShoppingCartParser.fetchShoppingCartCategorieItems(
							_activity, categoryId);
				} else {
					temp = ShoppingCartParser.fetchItemSavedState(_activity,
							categoryId);
					// Set before the emptiness check, so it ends true only when saved items are
					// actually returned.
					showingSavedState = true;
					if (temp.shoppingItems.isEmpty()) {
						showingSavedState = false;
						temp = ShoppingCartParser
								.fetchShoppingCartCategorieItems(_activity,
										categoryId);
					}
				}

			}
		} catch (Exception e) {
			CommonUtil.showShortToastInHandler(
					_handler,
					_activity,
					CommonUtil.loadStringResource(_activity,
							R.string.invalid_response));
			e.printStackTrace();
			temp = new ShoppingItems();
		}

		return temp;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		_progressDialog = new CustomProgressDialog(_activity, false);
		_progressDialog.show();
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(ShoppingItems items) {

		LogHelper.handleLog(Log.DEBUG,
				"******************************ShoppingCartItemTask - -onPostExecute**",
				"*****************************");

		// Dismissed before the finishing check, so the dialog is closed even when the fragment is
		// not reloaded.
		_progressDialog.dismiss();
		_progressDialog = null;

		if (!_activity.isFinishing()) {
			fragment.reloadFragment(items);
			if (showingSavedState == true) {
				// The refetch runs after the saved items are shown, and its result is not
				// delivered to the fragment.
				Thread t = new Thread() {
					public void run() {
						try {
							ShoppingCartParser
									.fetchShoppingCartCategorieItems(_activity,
											categoryId);
						} catch (Exception ex) {
							ex.printStackTrace();
						}
					}
				};
				t.start();
			}
		}
	}
}
