/*
 * Shows either a web page or an HTML string in a WebView with back, forward, reload and options
 * buttons. onCreateView sets up the WebView, starts loading a fixed page, then passes
 * CommonStateParams.childParameters to reloadFragment. reloadFragment may replace that page with
 * an address or with inline HTML, and may hide the bottom bar. The url field it sets is what the
 * options dialog passes to an outside viewer.
 */
package com.bradato.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.util.Constant;

import java.net.URLEncoder;

public class TwitterWebViewFragment extends ICustomFragment implements
		View.OnClickListener {
	private LinearLayout bottomBar;
	// BottomBar elements
	private Button prevBtn;
	private Button nextBtn;
	private Button refreshBtn;
	private Button optionBtn;
	/**
	 * Holds obj[0] from the last reloadFragment call; the browser button parses it as a URI.
	 */
	private String url;
	private WebView webview;
	private CustomProgressDialog _progressDialog;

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
						"******************************WebviewFragment - -onCreateView**",
						"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);
		webview = (WebView) _view.findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		// A plain WebViewClient keeps link navigation inside this WebView, and the WebChromeClient
		// handles browser-style page callbacks such as JavaScript dialogs.
		webview.setWebViewClient(new WebViewClient());
		webview.setWebChromeClient(new WebChromeClient());
		webview.getSettings().setDomStorageEnabled(true);
		webview.loadUrl("http://www.twitter.com/SampleProfile");

		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
		bottomBar = (LinearLayout) _view.findViewById(R.id.bottomView);
		prevBtn = (Button) _view.findViewById(R.id.bt_back_navigation);
		nextBtn = (Button) _view.findViewById(R.id.bt_forward_navigation);
		refreshBtn = (Button) _view.findViewById(R.id.bt_reload);
		optionBtn = (Button) _view.findViewById(R.id.bt_options);
		// Called only after bottomBar and the buttons have been looked up, since reloadFragment
		// may hide bottomBar; the click listeners are attached afterwards.
		reloadFragment(CommonStateParams.childParameters);
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);
		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		// Argument layout: obj[0] is the address or the HTML, obj[1] is a numeric type given as a
		// String, and obj[2] is "true" to hide the bottom bar. When obj[1] is non-null, the array
		// must have at least three elements.
		if (obj[0] != null) {
			url = (String) obj[0];
			// The bar and background settings are applied here on every reload; screenSettings
			// only deals with the advertisement.
			_parentActivity.hideBottomBar(true);
			_parentActivity.hideTopBar(false);
			_parentActivity.setBackgroundPath(null);
			LogHelper.handleLog(Log.DEBUG, "******************************WebviewFragment - -reloadFragment**",
					"*****************************" + url);
			// With obj[1] null, nothing new is loaded and the page started in onCreateView stays.
			if (obj[1] != null) {
				// parseInt throws NumberFormatException unless obj[1] is a decimal string, e.g.
				// "1" is accepted but "web" is not.
				int typeOfData = Integer.parseInt((String) obj[1]);
				if (typeOfData == Constant.WEB_LINK_URL) {
					webview.loadUrl(url);
					webview.forceLayout();
				} else {
					// Any type other than WEB_LINK_URL treats obj[0] as HTML. The plus signs
					// URLEncoder puts in for spaces are turned back into spaces because loadData
					// would show them, e.g. "a b" becomes "a+b" and then "a b".
					webview.loadData(URLEncoder.encode(url)
							.replaceAll("\\+", " "), "text/html", "utf-8");
				}
				// parseBoolean is true only for "true" in any letter case, so any other value
				// leaves the bottom bar visible.
				if (obj[2] != null && Boolean.parseBoolean((String) obj[2])) {
					bottomBar.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public void onClick(View v) {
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
					LogHelper.handleLog(1, "url:",
							">>>" + url);
					// Passes the current url to whichever activity handles ACTION_VIEW for it.
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri
							.parse(url));
					_parentActivity.startActivity(intent);
				}
			});		
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {

	}
}
