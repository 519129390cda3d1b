/*
 * Shows web content in a WebView fragment, either by loading an address or by rendering HTML text,
 * with back, forward, reload and options buttons below it. onCreateView configures the WebView,
 * shows a progress dialog and passes CommonStateParams.childParameters to reloadFragment, which
 * picks the load mode. CustomWebViewClient keeps link navigation in the same WebView and dismisses
 * the progress dialog on the first finished page or error. onClick moves through the WebView
 * history, and the options dialog can hand the current address to an outside viewer.
 */
package com.bradato.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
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
 * This class provide the Youtube video rendering using
 * native webview
 */
public class YoutubeWebviewFragment extends ICustomFragment implements OnClickListener
{

	/**
	 * Non-null only from onCreateView until the first page finishes or fails; the client nulls it,
	 * so the dialog is dismissed once.
	 */
	private CustomProgressDialog	_progressDialog;
	private WebView					webview;
	/**
	 * Last value passed as the first reload parameter: an address, or HTML text in the HTML mode.
	 */
	private String					url;

	private Button prevBtn,nextBtn,refreshBtn,optionBtn;
	private LinearLayout bottomBar;
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops the references to the view and parent activity once the fragment is destroyed.
		_view = null;
		_parentActivity = null;
	}

	@SuppressLint(
	{ "NewApi", "SetJavaScriptEnabled" })
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		// Lets the screen follow the device sensor in every direction while this fragment is
		// shown.
		getActivity().setRequestedOrientation(
				ActivityInfo.SCREEN_ORIENTATION_FULL_SENSOR);
		
		LogHelper
				.handleLog(
						Log.DEBUG,
						"******************************YoutubeWebviewFragment - -onCreateView**",
						"*****************************");
		// Clears whatever the container held before; inflate does not attach the view, since it is
		// returned instead.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);

		webview = ((WebView) _view.findViewById(R.id.webview));

		WebSettings webSettings = webview.getSettings();
		webSettings.setBuiltInZoomControls(true);

		// enable DOM storage (localStorage / sessionStorage)
		webSettings.setDomStorageEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// Plugins are switched on with the older call below API 8 and with setPluginState from
		// then on.
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
			webSettings.setPluginsEnabled(true);
		}
		else {
			webSettings.setPluginState(WebSettings.PluginState.ON);
		}
		webSettings.setJavaScriptEnabled(true);
		webSettings.setLoadsImagesAutomatically(true);
		webview.setBackgroundColor(android.graphics.Color.TRANSPARENT);
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);

		webview.setWebViewClient(new CustomWebViewClient());
		webview.setWebChromeClient(new WebChromeClient());

		// Enables DOM storage again by reflection; any reflection failure is swallowed so view
		// setup goes on.
		try {
			Method m = WebSettings.class.getMethod("setDomStorageEnabled",
					new Class[] { Boolean.TYPE });
			m.invoke(webview.getSettings(), new Object[] { Boolean.TRUE });
		} catch (SecurityException e) {
		} catch (NoSuchMethodException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		}
		
		webview.getSettings().setUseWideViewPort(true);
		
		webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);

		bottomBar = (LinearLayout) _view.findViewById(R.id.bottomView);
		
 		prevBtn = (Button)_view.findViewById(R.id.bt_back_navigation);
		nextBtn = (Button)_view.findViewById(R.id.bt_forward_navigation);
		refreshBtn = (Button)_view.findViewById(R.id.bt_reload);
		optionBtn = (Button)_view.findViewById(R.id.bt_options);
		
		// Shown before loading starts; CustomWebViewClient dismisses it.
		_progressDialog = new CustomProgressDialog(_parentActivity, false);
		_progressDialog.show();

		// Loads the content chosen by the shared child parameters; the buttons get their listeners
		// only after this returns.
		reloadFragment(CommonStateParams.childParameters);

		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);
		
		return _view;
	}

	@Override
	public void handleResponse(String response, int typeOfData)
	{
		
	}

	@Override
	public void reloadFragment(Object... obj)
	{


		// obj[0] is the address or HTML text, obj[1] an optional type code as a string, and obj[2]
		// an optional "true"/"false" string. With obj[0] set, the array needs at least two
		// entries, and three when obj[1] is set. A null obj[0] does nothing.
		if (obj[0] != null)
			{
			url = (String) obj[0];
			
			_parentActivity.hideBottomBar(true);
			_parentActivity.hideTopBar(false);
			_parentActivity.setBackgroundPath(null);
			
			LogHelper
					.handleLog(
							Log.DEBUG,
							"******************************YoutubeWebviewFragment - -reloadFragment**",
							"*****************************" + url);
			
			// No type code means obj[0] is loaded as an address.
			if(obj[1] == null){
				webview.loadUrl(url);
			}
			else{
				// A non-numeric code throws NumberFormatException here.
				int typeOfData = Integer.parseInt((String)obj[1]);
				if(typeOfData == Constant.WEB_LINK_URL){
					webview.loadUrl(url);
					webview.forceLayout();
				}
				else{
					// Any other code renders obj[0] as HTML: it is percent-encoded for loadData
					// and the pluses that stand for spaces are turned back into spaces, so "<b>a
					// b</b>" becomes "%3Cb%3Ea b%3C%2Fb%3E".
					String data= URLEncoder.encode(url).replaceAll("\\+", " ");
		            webview.loadData(data,"text/html", "utf-8");
					// HTML text has no address to open in the browser, so the options are hidden.
					optionBtn.setVisibility(View.GONE);
				}
				// Only the string "true", in any case, hides the navigation bar; null or any other
				// value leaves it shown.
				if(obj[2] != null && Boolean.parseBoolean((String)obj[2]))
				{
					bottomBar.setVisibility(View.GONE);
				}
				
			}
			}
	}

	/**
	 * Keeps link navigation inside this WebView and ends the progress dialog.
	 */
	private class CustomWebViewClient extends WebViewClient
	{
		@Override
		public void onPageFinished(WebView view, String url)
		{
			super.onPageFinished(view, url);
			if (_progressDialog != null)
			{
			
				// zoomOut runs only for the first finished page, while the dialog still exists.
				webview.zoomOut();
				_progressDialog.dismiss();
				_progressDialog = null;
			}
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl)
		{
			if (_progressDialog != null)
			{
				_progressDialog.dismiss();
				_progressDialog = null;
			}
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// Every link is loaded in this same WebView; returning true stops the system from
			// handling the address itself.
			view.loadUrl(url);
			view.canGoBack();
			return true;
		}
	}

	@Override
	public void screenSettings()
	{
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void onPause()
	{
		super.onPause();
		try
		{
			// Pauses the WebView through reflection; lookup or call failures are ignored.
			Class.forName("android.webkit.WebView")
					.getMethod("onPause", (Class[]) null)
					.invoke(webview, (Object[]) null);

		} catch (ClassNotFoundException cnfe)
		{
		} catch (NoSuchMethodException nsme)
		{
		} catch (InvocationTargetException ite)
		{
		} catch (IllegalAccessException iae)
		{
		}
	}

	
	
	@Override
	public void onClick(View v)
	{
		
		// Back and forward move only when the WebView has history in that direction; otherwise a
		// short toast is shown.
		if (v.getId() == R.id.bt_back_navigation)
		{
			if(webview.canGoBack())
			{
				webview.goBack();
			}
			else
			{
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
			}
		}
		else if (v.getId() == R.id.bt_forward_navigation)
		{
			if(webview.canGoForward())
			{
				webview.goForward();
			}
			else
			{
				CommonUtil.showShortToast(_parentActivity, "Sorry No History Avail");
			}
		}
		else if (v.getId() == R.id.bt_reload)
		{
			webview.reload();
			CommonUtil.showShortToast(_parentActivity, "Reloading..");
		}
		else if (v.getId() == R.id.bt_options)
		{
			// The options dialog offers cancel and opening the current address outside the app.
			final Dialog dialog = new Dialog(_parentActivity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.options_dialog);
			dialog.show();
			
			Button cancelBtn = (Button)dialog.findViewById(R.id.btn_dialog_cancel);
			cancelBtn.setOnClickListener(new OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			
			Button openLinkInBrowser = (Button)dialog.findViewById(R.id.btn_openinsafari);
			openLinkInBrowser.setOnClickListener(new OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					// There is nothing to open before any address has been loaded.
					if (url == null)
						return;
					LogHelper.handleLog(1, "url:",">>>"+url);
					Intent openurl = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(url));
					_parentActivity.startActivity(openurl);
				}
			});
		}
		
	}

}
