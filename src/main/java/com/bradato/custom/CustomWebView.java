package com.bradato.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * SubClass of WebView
 * 
 */
public class CustomWebView extends WebView {

	public CustomWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setDefaultSettings();

	}

	public CustomWebView(Context context) {
		super(context);
		setDefaultSettings();
	}

	/*
	 * clear the displayed content of the webview
	 */
	public void clean() {
		clearView();

	}

	/*
	 * set default settings for webview
	 */
	public void setDefaultSettings() {
		setVerticalScrollBarEnabled(true);
		WebSettings webSettings = getSettings();
		setScrollbarFadingEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
	}

}
