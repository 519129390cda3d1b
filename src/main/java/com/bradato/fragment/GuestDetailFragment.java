/*
 * Shows a guest's web page in an in-app WebView with back, forward and reload buttons, and an
 * options dialog that can open the page in an outside app. onCreateView reads the Guest from
 * CommonStateParams.childParameters[0] through reloadFragment. reloadFragment normalizes the URL
 * into newUrl and loads it. myWebClient keeps followed links inside the WebView, so the back and
 * forward buttons move through that in-app history.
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
import com.bradato.model.Guest;

public class GuestDetailFragment extends ICustomFragment implements View.OnClickListener
{

	private WebView webview;
	private Button prevBtn, nextBtn, refreshBtn, optionBtn;

	/**
	 * Holds the normalized URL; it stays null until reloadFragment loads a page, and the
	 * open-in-browser button ignores taps while it is null.
	 */
	String newUrl = null;
	Guest guestObj;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		_view = null;
		_parentActivity = null;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogHelper.handleLog(Log.DEBUG, "******************************GuestDetailFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.webcomponent, container, false);

		webview = (WebView) _view.findViewById(R.id.webview);
		webview.getSettings().setJavaScriptEnabled(true);
		// Without this client, links followed in the page would be handed out of the app instead
		// of staying in this WebView.
		webview.setWebViewClient(new myWebClient());

		prevBtn = (Button) _view.findViewById(R.id.bt_back_navigation);
		nextBtn = (Button) _view.findViewById(R.id.bt_forward_navigation);
		refreshBtn = (Button) _view.findViewById(R.id.bt_reload);
		optionBtn = (Button) _view.findViewById(R.id.bt_options);

		// Called before the click listeners are attached; childParameters[0] must hold a Guest.
		reloadFragment(CommonStateParams.childParameters);

		prevBtn.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
		refreshBtn.setOnClickListener(this);
		optionBtn.setOnClickListener(this);

		return _view;
	}

	@Override
	public void reloadFragment(Object... obj)
	{
		if(obj[0]==null)
			return;

			guestObj=(Guest) obj[0];
			String url = guestObj.url;

			//For storing URL with out http://
			if (url.startsWith("http://") || url.startsWith("https://"))
			{
				System.out.println("yes");
				newUrl = url;

			}
			else
			{
				System.out.println("no");
				newUrl = "http://" + url;
				System.out.println("hello som :" + newUrl);

			}

			webview.loadUrl(newUrl);
			System.out.println("The Url :" + guestObj.url);
	
		
	}

	@Override
	public void handleResponse(String response, int typeOfData)
	{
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
	public void onClick(final View v)
	{
		if (v.getId() == R.id.bt_back_navigation)
		{
			// Back uses the WebView's own history; when there is none, the user gets a toast
			// instead.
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

			// A new full-screen, untitled, translucent dialog is built on every tap of the options
			// button.
			final Dialog dialog = new Dialog(_parentActivity, android.R.style.Theme_Translucent_NoTitleBar);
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
					if (newUrl == null)
						return;
					LogHelper.handleLog(1, "url:", ">>>" + newUrl);
					// ACTION_VIEW gives the URL to whichever installed app handles it, and the
					// dialog stays open behind that app.
					Intent intent = new Intent(Intent.ACTION_VIEW).setData(Uri.parse(newUrl));
					_parentActivity.startActivity(intent);

				}
			});

		}

	}

	public class myWebClient extends WebViewClient
	{
		
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon)
		{
			super.onPageStarted(view, url, favicon);
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{

			// Loading the URL here and returning true keeps each followed link in this WebView.
			view.loadUrl(url);
			return true;
		}

		@Override
		public void onPageFinished(WebView view, String url)
		{
			
		}
	}

}
