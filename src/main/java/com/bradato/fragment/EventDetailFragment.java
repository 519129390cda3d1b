/*
 * Shows one event: title, location, start time with its time zone, a header image and an HTML
 * description in a WebView. onCreateView binds all views and then calls reloadFragment with
 * CommonStateParams.childParameters, whose first element is cast to Event. The middle view opens
 * ticketSales in the generic web view child fragment, and the action button set in screenSettings
 * opens a map activity. actionclicked passes the event's position to that activity through
 * CommonStateParams.locObj rather than through the intent.
 */
package com.bradato.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bradato.activity.TestMapActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Event;
import com.bradato.model.Location;
import com.bradato.util.Constant;

import java.text.DateFormatSymbols;

public class EventDetailFragment extends ICustomFragment
{
	/**
	 * Log tag taken from the class name, so log lines from reloadFragment can be filtered by it.
	 */
	private static final String TAG = EventDetailFragment.class.getSimpleName();
	Event eventObj;
	private TextView tv_City, tv_dateTime, tv_eventTitle;
	private ImageView imgView;
	private WebView mWvDescription;
	private RelativeLayout middleView,topView;
	private ScrollView bottomView;

	public EventDetailFragment()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public void handleResponse(String response, int typeOfData)
	{
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		container.removeAllViews();
		_view = inflater.inflate(R.layout.event_details, container, false);
		tv_eventTitle = (TextView) _view.findViewById(R.id.tv_event_title);
		imgView = (ImageView) _view.findViewById(R.id.iv_event_icon);
		tv_City = (TextView) _view.findViewById(R.id.tv_event_venue);
		tv_dateTime = (TextView) _view.findViewById(R.id.tv_event_date);
		mWvDescription = (WebView) _view.findViewById(R.id.wv_event_description);
		topView = (RelativeLayout) _view.findViewById(R.id.topView);
		middleView = (RelativeLayout) _view.findViewById(R.id.middleView);
		bottomView = (ScrollView) _view.findViewById(R.id.bottomView);
		
		// Must follow the view lookups, since reloadFragment writes into every bound view.
		reloadFragment(CommonStateParams.childParameters);
		return _view;
	}

	@Override
	public void reloadFragment(Object... params)
	{
		LogHelper.handleLog(Log.DEBUG,TAG,"reloadFragment(),obj[0]:"+params[0]);
		if (params[0] != null)
		{
			eventObj = (Event) params[0];
			// City, state and country joined as "city, state(country)", for example "Paris,
			// IDF(FR)".
			tv_City.setText(eventObj.city + ", " + eventObj.state + "(" + eventObj.country + ")");
			tv_eventTitle.setText(eventObj.title);
			LogHelper.handleLog(Log.DEBUG,TAG,"reloadFragment() , formattedText:"+eventObj.info);
			// Scripts and plugins are enabled and zoom controls are turned off before the
			// description is loaded.
			mWvDescription.getSettings().setJavaScriptEnabled(true);
			mWvDescription.getSettings().setBuiltInZoomControls(false);
			mWvDescription.getSettings().setPluginState(WebSettings.PluginState.ON);
			mWvDescription.setWebChromeClient(new WebChromeClient());
			// The info is wrapped in html tags and loaded as UTF-8 text, not URL-encoded data, so
			// '%', '#' and non-ASCII text display as written.
			mWvDescription.loadDataWithBaseURL(null, "<html>"+eventObj.info+"</html>", "text/html", "UTF-8", null);
			
			// beginDate text, then " ," and the id CommonUtil.getTimeZoneId returns for the
			// event's timeZone.
			String desc = (eventObj.beginDate +" ," +CommonUtil.getTimeZoneId(eventObj.timeZone));
			LogHelper.handleLog(Log.DEBUG,TAG, "Time:" +desc);
			tv_dateTime.setText(desc );
			
			middleView.setOnClickListener(new View.OnClickListener()
			{
				
				@Override
				public void onClick(View v)
				{
					_parentActivity.loadChildFragment("GENERIC_WEBVIEW_TYPE", eventObj.ticketSales, String.valueOf(Constant.WEB_LINK_URL), String.valueOf(false));
				}
			});
			
			// The boolean tells ConfigurationParams which of its two background treatments to
			// apply to each panel.
			ConfigurationParams.setBackgroundColor(middleView, true);
			ConfigurationParams.setBackgroundColor(bottomView, false);
			ConfigurationParams.imgLoader.DisplayImage(eventObj.headerImg, imgView);
		}
	}

	@Override
	public void screenSettings()
	{
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
		_parentActivity.showActionButton(0, "");
		// Labels the action button "Show Map"; pressing it reaches actionclicked.
		_parentActivity.showActionButton(R.drawable.btn_blank, "Show Map");
		
	}
	
	@Override
	public void actionclicked()
	{
		super.actionclicked();
		// Builds the map target from the event's coordinates and title, which relies on eventObj
		// having been set by reloadFragment.
		Location locObject = new Location();
		locObject.latitude = eventObj.latitude;
		locObject.longitude = eventObj.longitude;
		locObject.name = eventObj.title;
		CommonStateParams.locObj = locObject;
		// The intent carries no extras; the location travels only through the shared
		// CommonStateParams.locObj.
		startActivity(new Intent(_parentActivity,TestMapActivity.class));
		
	}
	
	/**
	 * Short month name in the default locale for a zero-based month; 0 gives January's short name,
	 * for example "Jan" in English.
	 */
	public String getMonth(int month) {
	    return new DateFormatSymbols().getShortMonths()[month];
	}

	/**
	 * getShortWeekdays is indexed from Calendar.SUNDAY, which is 1, so adding one maps a
	 * zero-based day: 0 gives Sunday, 6 gives Saturday, and 7 is past the end of the array.
	 */
	public String getDay(int day) {
	    return new DateFormatSymbols().getShortWeekdays()[day+1];
	}
	
	
}
