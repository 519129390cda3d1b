/*
 * Shows either a web address or inline HTML in a WebView, with bottom buttons for back, forward,
 * reload and an options dialog. onCreate configures the WebView and shows a progress dialog, then
 * passes CommonStateParams.childParameters to reloadFragment. reloadFragment chooses loadUrl or
 * loadData from the second parameter and can hide the bottom bar from the third. The nested client
 * dismisses the progress dialog when a page finishes or fails. The options dialog hands the stored
 * url to any app that can view it.
 */
package com.bradato.activity;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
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

/** 
 * @class description
 * 		  Shows a web page or html content with navigation buttons.
 */

public class WebViewActivity extends Activity implements OnClickListener{

	private Button prevBtn, nextBtn, refreshBtn, optionBtn;
	private LinearLayout bottomBar;
	private WebView webview;
	/**
	 * Holds whatever reloadFragment received as its first parameter, either an address or HTML
	 * markup; the options dialog opens this value externally.
	 */
	private String url;
	/**
	 * Shown in onCreate and set to null once dismissed, so only the first finish or error callback
	 * dismisses it.
	 */
	private CustomProgressDialog _progressDialog;
    

	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	@SuppressLint("SetJavaScriptEnabled")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.webcomponent);
		
		webview = (WebView) findViewById(R.id.webview);
		WebSettings settings = webview.getSettings();
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		settings.setPluginsEnabled(true);
		
		bottomBar=(LinearLayout) findViewById(R.id.bottomView);
		prevBtn=(Button)findViewById(R.id.bt_back_navigation);
		nextBtn=(Button)findViewById(R.id.bt_forward_navigation);
		refreshBtn=(Button)findViewById(R.id.bt_reload);
		optionBtn=(Button)findViewById(R.id.bt_options);
		_progressDialog=new CustomProgressDialog(this, false);
		_progressDialog.show();		
		reloadFragment(CommonStateParams.childParameters);	
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);
		
	}
	/**
	 * Reads obj[0] as the content and, only when that is non-null, obj[1] as a type code string.
	 * It reads obj[2] as a Boolean only when obj[1] is also non-null, so the array needs one, two
	 * or three elements accordingly. A null obj[0] loads nothing.
	 */
	public void reloadFragment(Object... obj) {
				
		if (obj[0] != null) {

			url = (String) obj[0];
			// Installed before loading, so this client's callbacks are the ones that dismiss the
			// progress dialog.
			webview.setWebViewClient(new CustomWebViewClient());
			LogHelper.handleLog(Log.DEBUG, "******************************WebViewActivity - -reloadFragment**", "*****************************" +url);
			if(obj[1]==null)
				webview.loadUrl(url);
			else{
				// The type arrives as text; a non-numeric string throws NumberFormatException
				// here.
				int typeOfData=Integer.parseInt((String)obj[1]);
				// Any type other than WEB_LINK_URL is treated as markup. URLEncoder turns spaces
				// into '+', and those are turned back into spaces, while a literal '+' survives as
				// %2B. For example, "<b>a b</b>" becomes "%3Cb%3Ea b%3C%2Fb%3E" before being
				// passed to loadData.
				if(typeOfData==Constant.WEB_LINK_URL){
					webview.loadUrl(url);
					webview.forceLayout();
				}
				else
					webview.loadData(URLEncoder.encode(url).replaceAll("\\+", " "), "text/html", "utf-8");
				// The bottom bar is hidden only on this typed path and only when obj[2] is Boolean
				// true.
				if(obj[2]!=null && (Boolean)obj[2])
					bottomBar.setVisibility(View.GONE);
			}
			 
		}
	}
	private class CustomWebViewClient extends WebViewClient{

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// The null check plus reset means later page loads or errors find no dialog and skip
			// dismissal.
			if(_progressDialog!=null)
				{
				_progressDialog.dismiss();
				 _progressDialog=null;
				}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			if(_progressDialog!=null){
				_progressDialog.dismiss();
				 _progressDialog=null;
			}
		}

	}
	@Override
	public void onClick(View v) {
		if(v.getId()==R.id.bt_back_navigation){
			// With no history in that direction, a toast is shown instead of navigating.
			if(webview.canGoBack())
				webview.goBack();
			else
				CommonUtil.showShortToast(WebViewActivity.this, "Sorry No History Avail");
			
		}	
		else if(v.getId()==R.id.bt_forward_navigation){
			if(webview.canGoForward())
				webview.goForward();
			else
				CommonUtil.showShortToast(WebViewActivity.this, "Sorry No History Avail");
		}
		else if(v.getId()==R.id.bt_reload){
			webview.reload();
			CommonUtil.showShortToast(WebViewActivity.this, "Reloading..");
		}
		else if(v.getId()==R.id.bt_options){
			
			// A new dialog is built on every press of the options button.
			final Dialog dialog = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);	
			 dialog.setContentView(R.layout.options_dialog);
			 dialog.show();
			 
			 Button cancelBtn=(Button)dialog.findViewById(R.id.btn_dialog_cancel);
			 cancelBtn.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
				
					dialog.dismiss();
				
				}
			});
			 Button openLinkInBrowser=(Button)dialog.findViewById(R.id.btn_openinsafari);
			 openLinkInBrowser.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					
					 LogHelper.handleLog(1, "url:", ">>>"+url);
					 // For HTML content loaded through loadData, url holds markup rather than an
					 // address, which no browser opens.
					 Intent intent = new Intent(Intent.ACTION_VIEW).setData(
					 Uri.parse(url));
					 // Catching ActivityNotFoundException shows a toast instead of crashing when
					 // no installed app handles the data.
					 try {
						 startActivity(intent);
					 } catch (ActivityNotFoundException e) {
						 CommonUtil.showShortToast(WebViewActivity.this, "No application can open this page");
					 }
				
				}
			});
			
		}
	}
	
}
