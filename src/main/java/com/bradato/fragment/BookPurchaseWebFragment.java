/*
 * Shows one purchase Link in an embedded WebView with back, forward, reload and options buttons.
 * onCreateView routes all four buttons to this fragment's onClick and loads the Link taken from
 * CommonStateParams.childParameters[0]. myWebClient keeps followed links inside the WebView, which
 * builds the history the back and forward buttons walk. The options dialog can hand the Link's url
 * to another app through an ACTION_VIEW intent.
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
import com.bradato.model.Link;

public class BookPurchaseWebFragment extends ICustomFragment implements View.OnClickListener{
	Link linkObj;
	private WebView webview;
	private Button nextBtn;
	private Button prevBtn;
	private Button refreshBtn;
	private Button optionBtn;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************SpeakerFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);
		
		webview=(WebView)_view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Without a client, the WebView would hand tapped links to other apps; myWebClient keeps
		// them in this view.
		webview.setWebViewClient(new myWebClient());
		
		prevBtn=(Button)_view.findViewById(R.id.bt_back_navigation);
		nextBtn=(Button)_view.findViewById(R.id.bt_forward_navigation);
		refreshBtn=(Button)_view.findViewById(R.id.bt_reload);
        _view.findViewById(R.id.bt_reload).setOnClickListener(this);
        optionBtn=(Button)_view.findViewById(R.id.bt_options);
		reloadFragment(CommonStateParams.childParameters);
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);
		return _view;
	}
	public class myWebClient extends WebViewClient
	{  
	    @Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
		}

	    @Override
	    public boolean shouldOverrideUrlLoading(WebView view, String url)
	    {  
	        view.loadUrl(url);
	        return true;
	    }

		@Override
		public void onPageFinished(WebView view, String url) {
			
		}
	}
	@Override
	public void reloadFragment(Object... params) {
		// A null first parameter leaves linkObj null, and then the dialog's browser button returns
		// without doing anything.
		if (params[0] != null) {
			linkObj=(Link) params[0];
			webview.loadUrl(linkObj.url);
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
	public void handleResponse(String response,
			int typeOfData) {
	}
@Override
	public void onClick(View v) {
			if (v.getId() == R.id.bt_back_navigation) {
				// Back and forward move only within this WebView's history; at either end a short
				// toast is shown instead.
				if(webview.canGoBack()){
					webview.goBack();
				}else{
					CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
				}
			} else if (v.getId() == R.id.bt_forward_navigation) {
				if(webview.canGoForward()){
					webview.goForward();
					}else{
					CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
				}
			} else if (v.getId() == R.id.bt_reload) {
				webview.reload();
				CommonUtil.showShortToast(_parentActivity, "Reloading..");
			}else if (v.getId() == R.id.bt_options) {
				// A new translucent, title-less dialog is built on each tap of the options button;
				// the cancel button dismisses it.
				final Dialog dialog = new Dialog(_parentActivity,android.R.style.Theme_Translucent_NoTitleBar);
				dialog.setContentView(R.layout.options_dialog);
				dialog.show();
				final Button cancelBtn=(Button) dialog.findViewById(R.id.btn_dialog_cancel);
				cancelBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						dialog.dismiss();
					}
				});
				Button openLinkInBrowser=(Button) dialog.findViewById(R.id.btn_openinsafari);
				openLinkInBrowser.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						
						if (linkObj == null)
							return;
						LogHelper.handleLog(1, "url:", ">>>"+linkObj.url);
						// Opens linkObj.url, the link first loaded and not the page reached by
						// later in-view navigation, in an app handling ACTION_VIEW; this handler
						// leaves the dialog open.
						Intent i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(linkObj.url));
			            _parentActivity.startActivity(i);
			            
					}
				});
			}
		
	}
}
