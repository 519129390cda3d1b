/*
 * Opens one social item's URL in a WebView with back, forward, reload and options buttons.
 * onCreateView finds the views, sets myWebClient and then passes the whole childParameters array
 * to reloadFragment, which takes the SocialItem in slot 0 and loads its URL. myWebClient keeps
 * link taps inside the WebView and shows a progress dialog until the page finishes. The options
 * dialog can close or open the item's URL in an outside browser.
 */
package com.bradato.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.SocialItem;

public class SocialDetailFragment extends ICustomFragment implements
		View.OnClickListener {

	private WebView webview;
	private Button prevBtn;
	private Button nextBtn;
	private Button refreshBtn;
	private Button optionBtn;
	SocialItem socialObj;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************SpeakerFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);
		webview = (WebView) _view.findViewById(R.id.webview);
		// The client is set before any page loads, so links on the first page are handled by
		// myWebClient.
		webview.setWebViewClient(new myWebClient());

		webview.getSettings().setJavaScriptEnabled(true);
		prevBtn = (Button) _view.findViewById(R.id.bt_back_navigation);
		nextBtn = (Button) _view.findViewById(R.id.bt_forward_navigation);
		refreshBtn = (Button) _view.findViewById(R.id.bt_reload);
		optionBtn = (Button) _view.findViewById(R.id.bt_options);
		// This must run after the WebView lookup above, because reloadFragment calls loadUrl on
		// it.
		reloadFragment(CommonStateParams.childParameters);

		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);

		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		if (obj[0] == null) {
			return;
		}
		// The item is kept so the options dialog can reach its URL later.
		socialObj = (SocialItem) obj[0];
		webview.loadUrl(socialObj.url);
	}

	/**
	 * Click events for multiple items on the screen
	 * */

	@Override
	public void onClick(View v) {
		// One listener serves all four buttons; the view id picks the action.
		if (v.getId() == R.id.bt_back_navigation) {
			if (webview.canGoBack()) {
				webview.goBack();
			} else {
				// With no page to go back to, the WebView stays where it is and only a toast
				// appears.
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
			// Reloads whatever page is showing now, which may be a linked page and not the item's
			// first URL.
			webview.reload();
			CommonUtil.showShortToast(_parentActivity, "Reloading..");
		} else if (v.getId() == R.id.bt_options) {
			// Open the dialog box with the options given in the screen
			final Dialog dialog = new Dialog(_parentActivity,
					android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.options_dialog);
			dialog.show();
			// Click events on the buttons in the dialog
			Button cancelBtn = (Button) dialog
					.findViewById(R.id.btn_dialog_cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// cancel the screen
					dialog.dismiss();
				}
			});
			Button openLinkInBrowser = (Button) dialog
					.findViewById(R.id.btn_openinsafari);
			openLinkInBrowser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Click event of the OpenInSafari option; with no item there is no page to open
					if (socialObj == null)
						return;
					LogHelper.handleLog(1, "url:", ">>>"
							+ socialObj.url);
					// Opens the item's own URL, not the page the WebView has navigated to since.
					Intent browserIntent = new Intent(
							Intent.ACTION_VIEW)
							.setData(Uri.parse(socialObj.url));
					_parentActivity.startActivity(browserIntent);
				}
			});
		}
	}

	public class myWebClient extends WebViewClient {
		/**
		 * Created when onCreateView builds the client, while _parentActivity is set. It starts
		 * unshown, so the first link tap creates a visible dialog.
		 */
		private ProgressDialog pd = new ProgressDialog(_parentActivity);

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Click event of the WebView; a redirect keeps the dialog already showing
			if (!pd.isShowing())
				pd = ProgressDialog.show(_parentActivity, null, "Loading..");
			view.loadUrl(url);
			// Returning true after loadUrl keeps the navigation inside this WebView instead of
			// handing it to another app.
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			// Dismissed only if showing, so pages that load without a link tap do nothing here.
			if (pd.isShowing()) {
				pd.dismiss();
			}
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(null);
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		;
	}

}
