/*
 * Displays a discography entry's itunesurl inside an embedded WebView with JavaScript enabled,
 * plus back, forward, reload and options buttons. onCreateView binds the views, loads the URL
 * through reloadFragment from CommonStateParams.childParameters, then routes all four buttons to
 * onClick, which tells them apart by view id. The options button opens a dialog whose buttons
 * either close it or send the same stored URL to an outside app through an ACTION_VIEW intent. The
 * fragment makes no requests through handleResponse, which is empty.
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
import com.bradato.custom.MButton;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Discography;

public class DiscographyWebviewFragment extends ICustomFragment implements View.OnClickListener
{

	Discography discoObj;
	private Button nextBtn, prevBtn;
	private Button refreshBtn;
	private Button optionBtn;
	private WebView webview;
	private MButton button;

	/**
	 * Keeps link navigation inside this WebView: each requested URL is loaded into the same view,
	 * and returning true tells the WebView the load has been handled.
	 */
	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			view.loadUrl(url);
			return true;
		}

		public void onPageFinished(WebView view, String url)
		{

		}
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogHelper.handleLog(Log.DEBUG,"******************************SpeakerFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);
		webview = (WebView) _view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// With this client set, tapped links stay in the embedded view instead of being offered to
		// another app.
		webview.setWebViewClient(new myWebClient());
		prevBtn = (Button) _view.findViewById(R.id.bt_back_navigation);
		nextBtn = (Button) _view.findViewById(R.id.bt_forward_navigation);
		refreshBtn = (Button) _view.findViewById(R.id.bt_reload);
		optionBtn = (Button) _view.findViewById(R.id.bt_options);
		// Runs after webview is bound, since reloadFragment calls loadUrl on it.
		reloadFragment(CommonStateParams.childParameters);
		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);
		return _view;
	}

	@Override
	public void reloadFragment(Object... params)
	{
		// A null first parameter leaves the WebView blank and discoObj null, which the browser
		// button checks for.
		if (params[0] != null)
		{
			discoObj = (Discography) params[0];
			webview.loadUrl(discoObj.itunesurl);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.bt_back_navigation)
		{
			// When there is no page behind, a short toast is shown instead of navigating; forward
			// works the same way.
			if (webview.canGoBack())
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
			if (webview.canGoForward())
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
			// A new dialog is built on each press of the options button.
			Dialog dialog = new Dialog(_parentActivity, android.R.style.Theme_Translucent_NoTitleBar);
			dialog.setContentView(R.layout.options_dialog);
			dialog.show();
			Button cancelBtn = (Button) dialog.findViewById(R.id.btn_dialog_cancel);
			cancelBtn.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					dialog.dismiss();
				}
			});
			Button openLinkInBrowser = (Button) dialog.findViewById(R.id.btn_openinsafari);
			openLinkInBrowser.setOnClickListener(new View.OnClickListener()
			{

				@Override
				public void onClick(View v)
				{
					// Opens the URL first loaded from the entry, not whatever page the WebView
					// shows at that moment.
					if (discoObj == null)
						return;
					LogHelper.handleLog(1, "url:", ">>>" + discoObj.itunesurl);
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(discoObj.itunesurl));
					_parentActivity.startActivity(intent);
				}
			});
		}
	}

	@Override
	public void screenSettings()
	{
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(null);
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response, int typeOfData)
	{
	}
}
