/*
 * Shows a Link's url in a WebView, with back, forward, reload and options buttons. The Link comes
 * from CommonStateParams.childParameters when the view is created. One click handler dispatches on
 * view id. The options dialog can be cancelled or can hand the url to another app through an
 * ACTION_VIEW intent. This screen makes no request of its own, so handleResponse ignores its
 * input.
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
import android.webkit.WebView;
import android.widget.Button;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Link;

/*
 * Link Detail Page showing the link in a web view.
 * */
public class LinkDetailFragment extends ICustomFragment implements
		View.OnClickListener {
	/**
	 * Set by reloadFragment and read by the browser button; it stays null if no Link was passed
	 * in.
	 */
	Link linkObj;
	private WebView webview;
	private Button refreshBtn, nextBtn, prevBtn, optionBtn;

	public void onDestroy() {
		super.onDestroy();

		_view = null;
		_parentActivity = null;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************SpeakerFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);
		webview = (WebView) _view.findViewById(R.id.webview);
		prevBtn = (Button) _view.findViewById(R.id.bt_back_navigation);
		nextBtn = (Button) _view.findViewById(R.id.bt_forward_navigation);
		refreshBtn = (Button) _view.findViewById(R.id.bt_reload);
		_view.findViewById(R.id.bt_reload).setOnClickListener(this);
		optionBtn = (Button) _view.findViewById(R.id.bt_options);
		// The whole childParameters array is passed as the varargs array; only element 0 is read.
		// It runs after every button is found, so a later change that touches the buttons here is
		// safe in order.
		reloadFragment(CommonStateParams.childParameters);
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);
		return _view;
	}

	public void reloadFragment(Object... obj) {
		// A null first element leaves the WebView blank and linkObj unset.
		if (obj[0] != null) {
			linkObj = (Link) obj[0];
			webview.loadUrl(linkObj.url);
		}
	}
	
	@Override
	public void onClick(View v) {
		// A single listener serves all four buttons, so each branch is chosen by the id of the
		// clicked view.
		if(v.getId()==R.id.bt_back_navigation){
			// Moving back only happens when the WebView has history; otherwise the user gets a
			// short toast.
			if(webview.canGoBack()){
				webview.goBack();
			}	
			else{
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
			}
		}
		else if(v.getId()==R.id.bt_forward_navigation){
			if(webview.canGoForward()){
				webview.goForward();
				 }
			else{
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
			}
		}
		else if(v.getId()==R.id.bt_reload){			
				webview.reload();
				CommonUtil.showShortToast(_parentActivity, "Reloading..");			
		}
		else if(v.getId()==R.id.bt_options){
			// A new translucent, title-less dialog is built on each click of the options button.
			final Dialog dialog = new Dialog(_parentActivity, android.R.style.Theme_Translucent_NoTitleBar);
	         dialog.setContentView(R.layout.options_dialog);
	         dialog.show();
	         Button cancelBtn=(Button) dialog.findViewById(R.id.btn_dialog_cancel);
	         cancelBtn.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
	         Button  openLinkInBrowser=(Button) dialog.findViewById(R.id.btn_openinsafari);
	         openLinkInBrowser.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Without a loaded Link there is no url to open, so the click does nothing.
					if (linkObj == null)
						return;
					LogHelper.handleLog(1, "url:", ">>>"+linkObj.url);
					// ACTION_VIEW with the parsed url lets the system pick an app that can display
					// it.
					Intent intent = new Intent (Intent.ACTION_VIEW).setData(Uri.parse(linkObj.url));
					_parentActivity.startActivity(intent);
					
				}
			});

		}
	}

	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		// A null path is passed, unlike the list screens, which pass the menu item's background
		// image.
		_parentActivity.setBackgroundPath(null);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		//DO Nothing
	}

	
}
