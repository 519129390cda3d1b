/*
 * Shows a web view that starts with an HTML prompt and lets the user scan a QR code with an
 * external scanner app. actionclicked fires the SCAN intent with request code 0, and
 * onActivityResult passes a successful result to reloadFragment. Text with an http or https scheme
 * is loaded as a URL behind a progress dialog, and any other text is HTML-escaped and loaded as
 * page data. CustomWebViewClient dismisses that dialog, and onClick uses the url field and the web
 * view history.
 */
package com.bradato.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;

import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.util.Constant;

import java.net.URLEncoder;

/**
 * This fragment help to show web pages as well as text/html data on webview by
 * passing the URL & TYPE(whether the text is url or html) . If URL is not
 * passed only text will be shown
 */

public class QRCodeFragment extends ICustomFragment implements View.OnClickListener{

	private WebView webview;
	private CustomProgressDialog _progressDialog;
	private String url;
	private LinearLayout bottomBar;

	@Override
	public void onDestroy() {
		super.onDestroy();

		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************WebviewFragment - -onCreateView**", "*****************************");
		// Empties the container so only this fragment's layout shows; inflating with false leaves
		// attaching the view to the fragment framework.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);

		webview = (WebView)_view.findViewById(R.id.webview);
		WebSettings webSettings = webview.getSettings();
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setPluginsEnabled(true);
		bottomBar = (LinearLayout) _view.findViewById(R.id.bottomView);
		// INVISIBLE hides the bar but keeps its space in the layout, unlike GONE.
		bottomBar.setVisibility(View.INVISIBLE);
		
		String reloadData = "<html><body><table width=\"300\" border=\"0\" cellspacing=\"3\" cellpadding=\"0\" height=\"400\"><tr><td valign=\"center\" align=\"justify\"><span style=\"float:left; margin-right:5px;\"></span><font face=\"Arial, Helvetica, sans-serif\" size=\"5px\" color=\"000000\">Click the \"Scan Code\" button to scan QR codes</font></td></tr></table></body></html>";
		
		// Passing the data type sends the prompt through the loadData branch instead of fetching
		// it as a URL.
		reloadFragment(reloadData, String.valueOf(Constant.WEB_LINK_DATA));
		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		if (obj[0] != null) {
			url = (String) obj[0];
			webview.setWebViewClient(new CustomWebViewClient());
			if(obj[1] == null){
				webview.loadUrl(url);
				
			}else{
			int type = Integer.parseInt((String) obj[1]);
			switch (type) {
			case Constant.WEB_LINK_URL: {
				// The dialog is shown only for URL loads; CustomWebViewClient dismisses it when
				// the page finishes or fails.
				_progressDialog = new CustomProgressDialog(_parentActivity, false);
				_progressDialog.show();
				webview.loadUrl(url);
				webview.forceLayout();
				break;
			}
			default: {
				// URLEncoder turns spaces into '+' and other special characters into percent
				// codes, and the replace turns '+' back into spaces; a literal plus was already
				// %2B so it survives. Example: "a b<c" becomes "a+b%3Cc", then "a b%3Cc".
				webview.loadData(URLEncoder.encode(url).replaceAll("\\+", " "),"text/html", "utf-8");
			}
			}
			}
		}
	}

	private class CustomWebViewClient extends WebViewClient {
		/**
		 * Nulling the field after dismissing means a later onPageFinished call, as during
		 * redirects, does not dismiss again.
		 */
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);	
			if (_progressDialog != null) {
				_progressDialog.dismiss();
				_progressDialog = null;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
			if (_progressDialog != null) {
				_progressDialog.dismiss();
				_progressDialog = null;
			}
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
		_parentActivity.showActionButton("Scan");
	}

	public void onClick(View v) {
		// Back and forward use the web view's own history and show a toast when there is nothing
		// to move to.
		if (v.getId() == R.id.bt_back_navigation) {
			if(webview.canGoBack()){
				webview.goBack();
			}else{
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
			}
		}else if (v.getId() == R.id.bt_forward_navigation) {
			if(webview.canGoForward()){
				webview.goForward();
			}else{
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
			}
		}else if (v.getId() == R.id.bt_reload) {
			webview.reload();
			CommonUtil.showShortToast(_parentActivity, "Reloading..");
		}
		else if (v.getId() == R.id.bt_options) {
			// The open button hands the current url field to whatever app handles ACTION_VIEW.
			final Dialog dialog = new Dialog(_parentActivity,android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.options_dialog);
			dialog.show();
			Button cancelBtn = (Button)dialog.findViewById(R.id.btn_dialog_cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dialog.dismiss();
				}
			});
			Button openbrwsr = (Button)dialog.findViewById(R.id.btn_openinsafari);
			openbrwsr.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					LogHelper.handleLog(1, "url:", ">>>"+url);
					Intent browserIntent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
				    _parentActivity.startActivity(browserIntent);
				}
			});
		}
	}
	
	public void actionclicked() {
		super.actionclicked();
		// Request code 0 is the one onActivityResult checks; the extras ask for QR mode and a 600
		// by 600 scan area.
		Intent intent = new Intent("com.google.zxing.client.android.SCAN");
		intent.putExtra("SCAN_MODE", "QR_CODE_MODE");
		intent.putExtra("SCAN_WIDTH", 600);
		intent.putExtra("SCAN_HEIGHT", 600);
		try {
			startActivityForResult(intent, 0);
		} catch (ActivityNotFoundException e) {
			CommonUtil.showAlertBox("Please install a QR code scanner app to scan.", CommonUtil.loadStringResource(_parentActivity, R.string.app_name), _parentActivity);
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		LogHelper.handleLog(Log.DEBUG, "**************WebviewFragment - -onActivityResult**", "**********requestcode "+requestCode+", result code ="+resultCode);
        // A cancelled scan or another request code leaves the current page unchanged.
        if (requestCode == 0) {
            if (resultCode == Activity.RESULT_OK) {
                String contents = intent.getStringExtra("SCAN_RESULT");
                LogHelper.handleLog(Log.DEBUG, "**************WebviewFragment - -onActivityResult**", "**********contents "+contents);
                if (isWebUrl(contents)) {
                    reloadFragment(contents, String.valueOf(Constant.WEB_LINK_URL));
                } else if (contents != null) {
                    // htmlEncode makes scanned markup display literally, e.g. "a<b" becomes
                    // "a&lt;b" before reloadFragment percent-encodes it.
                    reloadFragment(TextUtils.htmlEncode(contents), String.valueOf(Constant.WEB_LINK_DATA));
                }
            }
        }
    }

	private static boolean isWebUrl(String value) {
		if (value == null) {
			return false;
		}
		String scheme = Uri.parse(value.trim()).getScheme();
		return "http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme);
	}
	
	
	public void handleResponse(String response, int typeOfData) {
	}

}
