/*
 * Shows an event's ticketSales page inside an embedded WebView with JavaScript enabled, with back,
 * forward, reload and options buttons. onCreateView binds the views, calls reloadFragment with
 * CommonStateParams.childParameters, whose first element is cast to Event, and then routes all
 * four buttons to onClick, which dispatches on view id. The options dialog either closes or hands
 * the ticket URL to an outside app with an ACTION_VIEW intent. handleResponse is empty, as no data
 * is fetched here.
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
import com.bradato.model.Event;

public class EventBuyTicketsFragment extends ICustomFragment implements View.OnClickListener
{

	Event eventObj;
	private Button nextBtn, prevBtn;
	private Button refreshBtn;
	private Button optionBtn;
	private WebView webview;

	public class myWebClient extends WebViewClient
	{
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		/**
		 * Loads each requested URL into the same WebView and returns true, so following a link
		 * never leaves the fragment.
		 */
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
		webview.setWebViewClient(new myWebClient());
		prevBtn = (Button) _view.findViewById(R.id.bt_back_navigation);
		nextBtn = (Button) _view.findViewById(R.id.bt_forward_navigation);
		refreshBtn = (Button) _view.findViewById(R.id.bt_reload);
		optionBtn = (Button) _view.findViewById(R.id.bt_options);
		// Needs webview already bound, because reloadFragment loads the ticket URL into it.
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
		// If the first parameter is null nothing loads and eventObj stays null, which the browser
		// button guards against.
		if (params[0] != null)
		{
			eventObj = (Event) params[0];
			webview.loadUrl(eventObj.ticketSales);
		}
	}

	@Override
	public void onClick(View v)
	{
		if (v.getId() == R.id.bt_back_navigation)
		{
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
			// Moves forward only when the WebView has forward history; otherwise a short toast
			// explains why nothing happened.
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
			// Reloads the current page, which may differ from ticketSales after the user has
			// followed links.
			webview.reload();
			CommonUtil.showShortToast(_parentActivity, "Reloading..");
		}
		else if (v.getId() == R.id.bt_options)
		{
			// A fresh translucent, untitled dialog is created and shown on each options press,
			// before its buttons are looked up.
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
					if (eventObj == null)
						return;
					LogHelper.handleLog(1, "url:", ">>>" + eventObj.ticketSales);
					// Always sends the stored ticketSales URL, not the page currently displayed in
					// the WebView.
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(eventObj.ticketSales));
					_parentActivity.startActivity(intent);
				}
			});
		}
	}

	@Override
	public void screenSettings()
	{
		// This fragment changes only the advertisement; the top and bottom bars are not touched
		// here.
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response, int typeOfData)
	{
	}
}
