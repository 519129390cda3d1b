/*
 * Plays the URL passed in the launching intent inside a WebView under a themed navigation bar,
 * falling back to the YouTube home page. When the page asks to show a custom view, such as
 * full-screen video, it swaps the whole content view for a black full-screen container.
 * MyWebChromeClient stores that view and its callback in activity fields. onBackPressed leaves
 * full screen before finishing the activity. onDestroy loads empty HTML so the page is replaced.
 */
package com.bradato.activity;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebChromeClient;
import android.webkit.WebChromeClient.CustomViewCallback;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.mobilepilot.R;

/** 
 * @class description
 * 		  Contains Youtube embedded 
 * 
 */
public class YoutubePlayerActivity extends Activity {

	private WebView myWebView;
	/**
	 * Non-null only while a custom view is showing; onShowCustomView refuses a second view while
	 * this is set.
	 */
	private View mCustomView;
	private RelativeLayout mContentView;
	/**
	 * Created for each full-screen session and reset to null by onBackPressed, which uses it to
	 * tell full screen from normal view.
	 */
	private FrameLayout mCustomViewContainer;
	private CustomViewCallback mCustomViewCallback;
	/**
	 * Kept in a field so onBackPressed can call onHideCustomView directly.
	 */
	private MyWebChromeClient 	mWebChromeClient = null;
	private RelativeLayout navbar;
    private ImageView navBarImgView;
    private ImageView backBtn;
    private TextView tv_title;
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Replacing the page with empty content drops the loaded page and any media in it when the
		// activity is destroyed.
		myWebView.loadData("", "text/html", "utf-8");
        
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		
		 setContentView(R.layout.webview_youtube);
		 navbar=(RelativeLayout)findViewById(R.id.rl_navbar);
		 navBarImgView=(ImageView)findViewById(R.id.navbar_Img);
		 backBtn=(ImageView)findViewById(R.id.btn_navbar_Back);
		 tv_title=(TextView)findViewById(R.id.tv_navbar_title);
		 myWebView = (WebView) findViewById(R.id.webView1);
         // Support full screen video
         mWebChromeClient = new MyWebChromeClient();
         myWebView.setWebChromeClient(mWebChromeClient);
         myWebView.setWebViewClient(new CustomWebViewClient());
         String url="";
         try{
        	 url=YoutubePlayerActivity.this.getIntent().getStringExtra("url");
         }catch(Exception e){
        	e.printStackTrace(); 
         }
     
         // A missing or empty "url" extra falls back to the YouTube home page.
         if(url==null || url.isEmpty())
        	 url="http://www.youtube.com";
        
         myWebView.loadUrl(url);
 		 myWebView.getSettings().setJavaScriptEnabled(true);
	     setDefaultSettings();
	     String title="";
        try{
          title=YoutubePlayerActivity.this.getIntent().getStringExtra("title");
        }catch(Exception e){
       	 e.printStackTrace(); 
        }
		 // An empty or missing "title" extra leaves the layout's own title text in place.
		 setFragmentTitle(title);	
		 backBtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
				
			}
		});
	}
	private class CustomWebViewClient extends WebViewClient{
		
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
		    // Every link is loaded inside this WebView, and returning true tells WebView the load
		    // was already handled.
		    view.loadUrl(url);
		    view.canGoBack();
		    return true;
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
		}

	}
	@Override
    public void onBackPressed() {
        // Back first leaves full screen, and only a press with no container finishes the activity.
        if (mCustomViewContainer != null) {
            mWebChromeClient.onHideCustomView();
            mCustomViewContainer = null;
        }
        else finish();
    }
	
	private class MyWebChromeClient extends WebChromeClient {
        /**
         * MATCH_PARENT for both width and height, so the video fills the screen.
         */
        FrameLayout.LayoutParams layoutParameters = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
      
        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
               
            // Only one custom view is allowed at a time, so a second request is immediately
            // reported back as hidden through its own callback.
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }
               
            // Looked up again because setContentView below swaps it out; it is kept hidden in
            // mContentView so onHideCustomView can restore it.
            mContentView = (RelativeLayout) findViewById(R.id.activity_main);
            mContentView.setVisibility(View.GONE);
               
            mCustomViewContainer = new FrameLayout(YoutubePlayerActivity.this);
            mCustomViewContainer.setLayoutParams(layoutParameters);
            mCustomViewContainer.setBackgroundColor(Color.BLACK);
            view.setLayoutParams(layoutParameters);
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
            // Replacing the content view makes the black container fill the whole window.
            setContentView(mCustomViewContainer);
        }
          
        @Override
        public void onHideCustomView() {
                    
            // Returns early when nothing is shown, so repeated hide calls leave the fields
            // untouched.
            if (mCustomView == null) return;
                   
            mCustomView.setVisibility(View.GONE);
            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;
            mCustomViewContainer.setVisibility(View.GONE);
            // The page is told the view is gone before the normal layout is put back.
            mCustomViewCallback.onCustomViewHidden();
            mContentView.setVisibility(View.VISIBLE);
            setContentView(mContentView);
        }
    }
	public void setDefaultSettings() {
	
		if(CommonStateParams.theme!=null && CommonStateParams.theme.color!=null){
			// Theme colours are hex strings stored without '#', so "336699" parses as #336699. A
			// malformed value makes Color.parseColor throw IllegalArgumentException.
			navbar.setBackgroundColor(Color.parseColor("#"+CommonStateParams.theme.color.navbar));
			tv_title.setTextColor(Color.parseColor("#"+CommonStateParams.theme.color.navbartext));
		    tv_title.setShadowLayer(1, 1, 1, Color.parseColor("#"+CommonStateParams.theme.color.navbartextshadow));
		    ConfigurationParams.imgLoader.DisplayImage(CommonStateParams.theme.navbckimg, navBarImgView);
		}
	    

	}
	public void setFragmentTitle(String titleName) {

		// A null or empty title leaves both the title text and its colour unchanged.
		if(!CommonUtil.isEmptyString(titleName)){
		    tv_title.setText(""+titleName);					
		    ConfigurationParams.setNavBarColor(tv_title);
			
		}

	}
}
