/*
 * Shows either a web address or a string of HTML in a WebView, with back, forward, reload and
 * options buttons below it. onCreateView configures the WebView and opens a progress dialog, then
 * passes CommonStateParams.childParameters to reloadFragment. The second argument chooses between
 * loadUrl and loadData, and the third can hide the bottom bar. CustomWebViewClient closes the
 * progress dialog on the first finished or failed load and keeps followed links inside the
 * WebView. The url field set by reloadFragment is what the options dialog sends to an external
 * browser.
 */
package com.bradato.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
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

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.URLEncoder;

/**
 * Displays the WEB "HTML" content in a Webview view element
 */
public class WebviewFragment extends ICustomFragment implements View.OnClickListener{

	private WebView  webview;

	private CustomProgressDialog _progressDialog;
	private Button prevBtn;
	private Button nextBtn;
	private Button refreshBtn;
	private Button optionBtn;
	private LinearLayout bottomBar;

	private String url;

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Set views and reference to parent as null 
		_view=null;_parentActivity=null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		LogHelper.handleLog(Log.DEBUG, "******************************WebviewFragment - -onCreateView**","*****************************");

		// clean current view elements
		container.removeAllViews();

		// inflate fragment layout
		_view = inflater.inflate(R.layout.webcomponent, container,false);

		// set webview properties
		webview=(WebView)_view.findViewById(R.id.webview);

		// Turns on zoom, DOM storage, JavaScript, plugins and file access; the wide viewport with
		// overview mode fits the page to the screen width.
		WebSettings settings = webview.getSettings();
		settings.setBuiltInZoomControls(true);
		settings.setDomStorageEnabled(true);
		settings.setJavaScriptEnabled(true);
		// Releases before FROYO use setPluginsEnabled, and later ones use setPluginState.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			settings.setPluginsEnabled(true);
		} 
		else 
		{
			settings.setPluginState(WebSettings.PluginState.ON);
		}
		settings.setJavaScriptEnabled(true);
		settings.setLoadsImagesAutomatically(true);
		webview.setBackgroundColor(Color.TRANSPARENT);
		settings.setAllowFileAccess(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		settings.setUseWideViewPort(true);
		settings.setLoadWithOverviewMode(true);
		webview.setWebViewClient(new CustomWebViewClient());
		webview.setWebChromeClient(new WebChromeClient());

		try {
			// Sets DOM storage through reflection, ignoring any failure so the screen still loads.
			Method m = WebSettings.class.getMethod("setDomStorageEnabled", new Class[] { Boolean.TYPE } );
			m.invoke( webview.getSettings(), true );
		} catch (SecurityException sex) {
		} catch (NoSuchMethodException nsmex) {
		} catch (IllegalArgumentException iarex) {
		} catch (IllegalAccessException iaex) {
		} catch (InvocationTargetException itex) {
		}

		webview.getSettings().setUseWideViewPort(true);
		settings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		// get bottombar webview buttons 
		bottomBar=(LinearLayout)_view.findViewById(R.id.bottomView);
		prevBtn=(Button)_view.findViewById(R.id.bt_back_navigation);
		nextBtn=(Button)_view.findViewById(R.id.bt_forward_navigation);
		refreshBtn=(Button)_view.findViewById(R.id.bt_reload);
		optionBtn=(Button)_view.findViewById(R.id.bt_options);

		// The dialog is shown before reloadFragment starts the first load; CustomWebViewClient
		// dismisses it.
		_progressDialog = new CustomProgressDialog(_parentActivity,false);
		_progressDialog.show();

		// reload the fragment 
		reloadFragment(CommonStateParams.childParameters);

		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);	

		return _view;
	}

	// update webview with url or HTML text content and return content is the webview i.e. link or static text
	@Override
	public void reloadFragment(Object... obj) 
	{

		// With a null first argument nothing is loaded and the bars and url are left unchanged.
		if(obj[0] != null){
			url = (String)obj[0];
			_parentActivity.hideBottomBar(true);
			_parentActivity.hideTopBar(false);
			_parentActivity.setBackgroundPath(null);

			LogHelper.handleLog(Log.DEBUG, "******************************WebviewFragment - -reloadFragment**","*****************************"+url);
			/* if returning type is null consider it as a link open by webview loadurl method else load static text into the webview*/
			if(obj[1] == null){
				webview.loadUrl(url);
			}
			else {
				// The second argument must be a numeric string, because Integer.parseInt throws
				// NumberFormatException otherwise. A value equal to Constant.WEB_LINK_URL opens
				// the first argument as an address, and any other number loads it as HTML.
				int typeOfData = Integer.parseInt((String)obj[1]);

				if(typeOfData == Constant.WEB_LINK_URL)
				{
					webview.loadUrl(url);
					webview.forceLayout();

				}
				else {
					// URLEncoder turns spaces into plus signs, and the replace turns them back, so
					// "a b" encodes to "a+b" and becomes "a b" again. A literal plus is encoded as
					// %2B and is not touched.
					webview.loadData(URLEncoder.encode(url).replaceAll("\\+", " "), "text/html",  "utf-8");
					// HTML text has no address to open in the browser, so the options are hidden.
					optionBtn.setVisibility(View.GONE);
				}

				/* if the third value is true the bottom navigation bar of the web view is hidden */
				if(obj[2] != null && Boolean.parseBoolean((String)obj[2]))						
					bottomBar.setVisibility(View.GONE);					
			}
		}
	}

	// handles click actions of the webview bottom bar
	@Override
	public void onClick(View v) {
		// Back and forward only move when the WebView has history in that direction; otherwise a
		// toast is shown.
		if(v.getId() == R.id.bt_back_navigation)	 {
			if(webview.canGoBack())
			{
				webview.goBack();
			}
			else
			{
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
			}
		}

		else if(v.getId() == R.id.bt_forward_navigation) {
			if(webview.canGoForward())
			{
				webview.goForward();
			}
			else
			{
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
			}
		}

		else if(v.getId() == R.id.bt_reload) {
			// No progress dialog appears on reload, because the field is set to null after the
			// first load ends.
			webview.reload();
			CommonUtil.showShortToast(_parentActivity, "Reloading..");
		}

		else if(v.getId() == R.id.bt_options) {
			// Cancel closes the dialog, and the other button hands url to any app that handles
			// ACTION_VIEW.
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
			Button openLinkInBrowser = (Button)dialog.findViewById(R.id.btn_openinsafari);
			openLinkInBrowser.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					Intent i;
					// url stays null if reloadFragment never received a first argument, and then
					// the tap does nothing.
					if (url == null)
						return;
					LogHelper.handleLog(1,"url:", ">>>"+url);
					i = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
					_parentActivity.startActivity(i);
				}
			});
		}
	}

	// settings for the webview screen
	@Override
	public void screenSettings() {
		_parentActivity.hideShowAdvertisement(true);

	}
	// handles webview events
	private class CustomWebViewClient extends WebViewClient {	

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);		
			// The null check and the reset below mean only the first page load zooms out and
			// closes the dialog; later pages skip this block.
			if(_progressDialog!=null){
				webview.zoomOut();
				_progressDialog.dismiss();
				_progressDialog=null;
			}
		}		

		@Override
		public void onReceivedError(WebView view, int errorCode,String description, String failingUrl) {
			// A failed first load also closes the dialog, so the screen is not left blocked.
			if(_progressDialog!=null){		
				_progressDialog.dismiss();
				_progressDialog=null;
			}
		}
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView, so
			// the back button can return through it.
			view.loadUrl(url);
			view.canGoBack();
			return true;
		}
	}
	// correct handling of webview while navigating other fragments
	@Override
	public void onPause() {
		super.onPause();
		try {
			// Calls WebView.onPause through reflection while the fragment is paused, ignoring the
			// call if the method cannot be found or invoked.
			Class.forName("android.webkit.WebView").getMethod("onPause", (Class[]) null).invoke(webview, (Object[]) null);
		} catch(ClassNotFoundException cnfe) {
		} 
		catch(NoSuchMethodException nsme) {
		} catch(InvocationTargetException ite) {
		} catch (IllegalAccessException iae) {
		}
	}
	@Override
	public void handleResponse(String response, int typeOfData) {
	}
}
