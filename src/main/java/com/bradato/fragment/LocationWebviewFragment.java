/*
 * Shows the web page of a Location in an embedded WebView that has JavaScript turned on, with
 * back, forward, reload and options buttons. onCreateView builds the view, wires the WebView
 * client and the buttons, and hands CommonStateParams.childParameters to reloadFragment.
 * reloadFragment casts the first element to a Location and loads its url. Because the client keeps
 * each followed link inside the WebView, the back and forward buttons move through that in-view
 * history. The options dialog can hand the stored location url to an outside app.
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
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Location;

/*
 * LocationWebviewFragment class loads the web page.
 */
public class LocationWebviewFragment extends ICustomFragment implements View.OnClickListener {
	private WebView webview;
	/**
	 * Holds the Location that reloadFragment loaded last. The options dialog's browser button
	 * reads it and does nothing while it is still null.
	 */
	Location locObj;
	private Button prevBtn,nextBtn,refreshBtn,optionBtn;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************GuestDetailFragment - -onCreateView**", "*****************************");
		// Empties the container before inflating with attachToRoot false, so views from an earlier
		// screen do not stay next to this one.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);
		webview = (WebView) _view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// The client is set before reloadFragment calls loadUrl, so links on the very first page
		// already stay inside this WebView.
		webview.setWebViewClient(new myWebClient());
		
		// Buttons
		prevBtn = (Button) _view.findViewById(R.id.bt_back_navigation);
		nextBtn = (Button) _view.findViewById(R.id.bt_forward_navigation);
		refreshBtn = (Button) _view.findViewById(R.id.bt_reload);
		optionBtn = (Button) _view.findViewById(R.id.bt_options);
		// Loading webview
		reloadFragment(CommonStateParams.childParameters);
		
		// Listeners for buttons
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);
		return _view;
	}
	
	@Override
	public void reloadFragment(Object... obj) {
		// Only the first element is used. A null first element leaves the current page as it is.
		// An empty array throws ArrayIndexOutOfBoundsException, and a non-Location element throws
		// ClassCastException.
		if(obj[0]!=null){
			locObj= (Location) obj[0];
			webview.loadUrl(locObj.url);
			System.out.println("The Url :"+locObj.url);
		}
		
	}
	
	@Override
	public void handleResponse(String response, int typeOfData) {
		
	}

	@Override
	public void onClick(View v) {
		// Buttons are told apart by view id. Back and forward check the WebView history first and
		// show a toast when there is none to move through.
		if(v.getId() == R.id.bt_back_navigation){
			if(webview.canGoBack())
				webview.goBack();
			else
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
		}
		else  if(v.getId() == R.id.bt_forward_navigation){
			if(webview.canGoForward())
				webview.goForward();
			else
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
		}
		else  if(v.getId() == R.id.bt_reload){
			
			// Requests the page currently shown again, which may be a followed link rather than
			// locObj.url.
			webview.reload();
			CommonUtil.showShortToast(_parentActivity, "Reloading..");
		}
		else  if(v.getId() == R.id.bt_options){
			//Handle Options
			final Dialog dialog = new Dialog(_parentActivity, android.R.style.Theme_Translucent_NoTitleBar);
			// A new dialog is built on every tap of the options button. findViewById on the dialog
			// can only find its buttons after setContentView, which is why the lookups come after
			// it.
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
					if (locObj == null)
						return;
					// Passes the originally loaded locObj.url, not the page currently shown, to
					// any app that handles ACTION_VIEW. startActivity throws
					// ActivityNotFoundException if no app can handle it.
					Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(locObj.url));
					 _parentActivity.startActivity(i);
				}
			});
			
		}
	}
		
	@Override
	public void screenSettings() {
		// Hides the bottom bar and the advertisement, keeps the top bar, and clears the background
		// image while this page is shown.
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(null);
		_parentActivity.hideShowAdvertisement(true);		

	}

	/*
	 * Myweb Client class sets the webviewclient.
	 */
	public class myWebClient extends WebViewClient {
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loads every followed url in this same view and returns true, so the system never
			// hands links to an external browser. This is what builds the history the back and
			// forward buttons use.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
		}
	}



}
