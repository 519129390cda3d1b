/*
 * Shows a store page, chosen by the inherited item's iconid, in an in-app WebView with back,
 * forward, reload and options buttons. On a navigation node's first visit it shows any saved store
 * address at once and requests a fresh one either way. The reply is saved under a key built from
 * the iconid, read back through CommonParser and passed to reloadFragment. reloadFragment loads
 * the address and records it on the last NavigationNode. The options dialog can pass the current
 * address to an outside viewer with an ACTION_VIEW intent.
 */
package com.bradato.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bradato.JSONParser.CommonParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Store;

public class StoreFragment extends ICustomFragment implements View.OnClickListener{
	/**
	 * Set by reloadFragment; it stays null until a store has been loaded, which the browser button
	 * checks for.
	 */
	Store storeObj;
	private WebView webview;
	private Button prevBtn;
	private Button nextBtn;
	private Button refreshBtn;
	private Button optionBtn;
	
	// Lifecycle Methods Start
	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	// Lifecycle Methods End
	// View oriented operations
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper
				.handleLog(Log.DEBUG,
						"******************************SpeakerFragment - -onCreateView**",
						"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);
		webview = (WebView) _view.findViewById(R.id.webview);
		// The zoom, DOM storage, JavaScript and wide-viewport settings are applied before any page
		// is loaded.
		WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		webSettings.setSupportZoom(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setUseWideViewPort(true);
		// myWebClient keeps link clicks inside this WebView instead of passing them to another
		// app.
		webview.setWebViewClient(new myWebClient());
		webview.getSettings().setJavaScriptEnabled(true);
		/**
		 * Set Bottom bar buttons
		 */
		prevBtn = (Button) _view.findViewById(R.id.bt_back_navigation);
		nextBtn = (Button) _view.findViewById(R.id.bt_forward_navigation);
		refreshBtn = (Button) _view.findViewById(R.id.bt_reload);
		optionBtn = (Button) _view.findViewById(R.id.bt_options);
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);
		/**
		 * Main work
		 */
		NavigationNode lastElement = NavigationManager
				.lastElement();
		if (lastElement.loadedParams == null) {
			try {
				// A saved Store whose url is null counts as nothing cached, so the progress bar is
				// shown while the request runs. Otherwise the saved page loads at once and the
				// request still refreshes it.
				if (CommonParser.fetchStoreSavedState(_parentActivity,
						item.iconid).url == null) {
					CommonParser.showProgressBar(_parentActivity);
					fetchStoreUrl(_parentActivity);

				} else {
					reloadFragment(CommonParser.fetchStoreSavedState(
							_parentActivity, item.iconid));
					fetchStoreUrl(_parentActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
				fetchStoreUrl(_parentActivity);
			}
		} else {
			reloadFragment(lastElement.loadedParams);
		}
		return _view;
	}

	private void fetchStoreUrl(NavigationActivity _parentActivity) {
		// The iconid is the argument formatted into STORE_URL, so each store item requests and
		// saves its own address.
		String tempStr = CommonUtil.formatMessage(RequestURL.STORE_URL,
				item.iconid);
		LogHelper.handleLog(Log.DEBUG, "if", "Store tempStr" + tempStr);
		CommonParser.fetchData(this, tempStr, 0);
	}

	/**
	 * Reads the saved Store for this iconid. On a parse failure it shows the invalid-response
	 * message and returns a new, empty Store instead.
	 */
	private Store getStoreUrl() {
		Store store;
		try {
			store = CommonParser.fetchStoreSavedState(_parentActivity,
					item.iconid);
		} catch (Exception e) {
			showInvalidResponseMessage();
			e.printStackTrace();
			store = new Store();
		}
		return store;
	}

	@Override
	public void reloadFragment(Object... obj) {
		// obj must hold at least one element; a null first element changes nothing.
		if (obj[0] != null) {
			NavigationNode lastElement = NavigationManager
					.lastElement();
			// Recording the arguments lets onCreateView reuse this Store without a request when
			// the node is visited again.
			lastElement.loadedParams = obj;
			storeObj = (Store) obj[0];
			LogHelper.handleLog(1, "Store reload fragment:",
					">>>>>>>>>>>>>>>>.tag" + storeObj.url);
			webview.loadUrl(storeObj.url);
		}
	}

	public class myWebClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the address here and returning true keeps every followed link inside this
			// WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, final String url) {
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);

	}

	@Override
	public void onClick(View v) {

		// Back and forward only move when the WebView has history in that direction; otherwise a
		// short toast tells the user there is none.
		if (v.getId() == R.id.bt_back_navigation) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				CommonUtil.showShortToast(_parentActivity,
						"Sorry No History Avail");
			}
		} else if (v.getId() == R.id.bt_forward_navigation) {
			if (webview.canGoForward()) {
				webview.goForward();
			} else {
				CommonUtil.showShortToast(_parentActivity,
						"Sorry No History Avail");
			}
		} else if (v.getId() == R.id.bt_reload) {
			webview.reload();
			CommonUtil.showShortToast(_parentActivity, "Reloading..");
			
		} else if (v.getId() == R.id.bt_options) {
			// A new dialog is built on each tap. Its two buttons are looked up after
			// setContentView, so findViewById searches the options_dialog layout.
			final Dialog dialog = new Dialog(_parentActivity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.options_dialog);
			dialog.show();
			Button cancelBtn = (Button) dialog.findViewById(R.id.btn_dialog_cancel);
            cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
            
            Button openLinkInBrowser = (Button) dialog.findViewById(R.id.btn_openinsafari);
            openLinkInBrowser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Until the store address has arrived there is no page to open.
					if (storeObj == null)
						return;
					LogHelper.handleLog(1, "url:",
							">>>" + storeObj.url);
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
							.parse(storeObj.url));
					_parentActivity.startActivity(intent);
				}
			});
		}
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		// The key adds the iconid to the end of "Store_JSON", e.g. iconid 7 gives "Store_JSON7",
		// so different stores do not overwrite each other's saved reply.
		GeneralDAO.saveJSON("Store_JSON".concat(String.valueOf(item.iconid)), response.toString());
		Store temp = getStoreUrl();
		// A reply that arrives after onDestroy has set _parentActivity to null is saved but not
		// shown.
		if (_parentActivity != null) {
			reloadFragment(temp);
		}
	}
}
