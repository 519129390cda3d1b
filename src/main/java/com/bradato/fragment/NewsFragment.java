/*
 * Shows news in two tabs, "twitter" and "official", from a map of type name to a vector of News.
 * onCreateView restores the params stored on the last NavigationNode when there are any. Otherwise
 * it shows any saved news from NewsItemParser at once and requests fresh news through CommonParser
 * with start index 0 and count 1000. handleResponse saves the JSON under NEWS_JSON, re-reads the
 * saved state and reloads the list. reloadFragment stores its arguments on the navigation node, so
 * coming back to this screen skips the fetch, and its item click opens a web view or a single view
 * depending on the tab.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.NewsItemParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.NewItemAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.News;
import com.bradato.util.Constant;

import java.util.HashMap;
import java.util.Vector;

public class NewsFragment extends ICustomFragment implements OnClickListener {

	private Button twitter;
	private Button news;
	/**
	 * Keyed by news type; only the "twitter" and "official" entries are read here.
	 */
	HashMap<String,Vector<News>> newsObj ;
	private ListView lv;
	NewItemAdapter adapter = null ; 

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************NewsFragment - -onCreateView**","*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.news, container,false);
		lv = (ListView) _view.findViewById(R.id.listnewsitemslayout);
		news = (Button) _view.findViewById(R.id.btn_news);
		twitter = (Button) _view.findViewById(R.id.btn_twitter);
		// Twitter starts highlighted, which matches the default selectedType of "twitter".
		twitter.setBackgroundColor(Color.parseColor("#ff6c6c6c"));
		twitter.setOnClickListener(this);
		news.setOnClickListener(this);
		NavigationNode lastElement = NavigationManager.lastElement();
		// Null loadedParams means this node has not been shown yet; reloadFragment fills them in.
		if(lastElement.loadedParams == null){
			try {
				//save first time code
				if(NewsItemParser.fetchNewsSavedState(_parentActivity).isEmpty()){
					// With no saved news, nothing is on screen until the response arrives, so a
					// progress bar is shown.
					CommonParser.showProgressBar(_parentActivity);					
					fetchNews(0, 1000);
				}else{
					//for the rest of the time. 
					this.reloadFragment(NewsItemParser.fetchNewsSavedState(_parentActivity)) ; 
					fetchNews(0, 1000) ; 
				}
			} catch (Exception e) {
				e.printStackTrace();
				fetchNews(0, 1000);
			}
			
		}else{
			this.reloadFragment(lastElement.loadedParams) ; 
		}
		return _view;
	}

	//Send Request to get the news.
	private void fetchNews(int startIndex,int total){
		// Fills RequestURL.NEWS_URL with the start index and count. The 0 passed below is the case
		// type, which handleResponse here does not use.
		String tempStr = CommonUtil.formatMessage(RequestURL.NEWS_URL,startIndex,total);
		LogHelper.handleLog(Log.DEBUG, "if", "news tempStr"+tempStr);
		CommonParser.fetchData(this, tempStr, 0);
	}
	
	/**
	 * fetch news information like title, description etc.
	 * @return
	 * 			news items by type
	 */
	private HashMap<String,Vector<News>> getNews() {
		// If the saved state cannot be parsed, an invalid-response message is shown and an empty
		// map is returned, so callers still get a non-null map.
		HashMap<String,Vector<News>>  newsItems ;
		try {
			newsItems = NewsItemParser.fetchNewsSavedState(_parentActivity);
		} catch (Exception e) {
			showInvalidResponseMessage() ; 
			e.printStackTrace();
			newsItems = new HashMap<String, Vector<News>>() ; 
		}
		return newsItems;
	}
	
	@Override
	public void reloadFragment(Object... obj) {
		if(obj[0] != null){
			NavigationNode lastElement = NavigationManager.lastElement();
			// Storing the arguments here lets onCreateView redraw this screen later without
			// fetching.
			lastElement.loadedParams = obj ; 
			newsObj = (HashMap<String, Vector<News>>) obj[0] ; 
			LogHelper.handleLog(Log.DEBUG, "******************************NewsFragment - -reloadFragment**","*****************************"+newsObj.size());
			// Keeps whichever tab was selected before the reload.
			setAdaptar(selectedType);
			lv.setOnItemClickListener(new OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,long id) {
					// The clicked item is looked up by the current tab and row position.
					// setAdaptar puts an empty vector in place of a missing tab, so such a tab has
					// no rows to click.
					News news = newsObj.get(selectedType).get(pos);		
					// An official item with a URL opens in a web view; without a URL it opens a
					// single view with its title, its XML-encoded image URL and its text. A
					// twitter item always opens the twitter web view.
					if(selectedType.equalsIgnoreCase("official")){
						if(!CommonUtil.isEmptyString(news.url)){
							_parentActivity.loadChildFragment("GENERIC_WEBVIEW_TYPE", news.url,String.valueOf(Constant.WEB_LINK_URL),String.valueOf(false)) ;
						}else{
							_parentActivity.loadChildFragment("SINGLE_VIEW_TYPE", news.title,CommonUtil.encodeXMLString(news.imgurl),news.text);
						}
					}else if(selectedType.equalsIgnoreCase("twitter")){
						_parentActivity.loadChildFragment("GENERIC_TWITTER_WEBVIEW_TYPE", news.url,String.valueOf(Constant.WEB_LINK_URL),String.valueOf(false)) ;
					}
				}
			});
		}
	}
	
	@Override
	public void onClick(View v) {
		if(v.getId() == R.id.btn_twitter){
			//Configure default Theme
			news.setBackgroundColor(Color.parseColor("#ff333333"));
			twitter.setBackgroundColor(Color.parseColor("#ff6c6c6c"));
			twitter.setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
			setAdaptar("twitter");
		}else if(v.getId() == R.id.btn_news){
			news.setBackgroundColor(Color.parseColor("#ff6c6c6c"));
			twitter.setBackgroundColor(Color.parseColor("#ff333333"));
			news.setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
			setAdaptar("official");
		}
	}
	
	/**
	 * The tab whose items the list shows; onClick, onItemClick and reloadFragment all read it.
	 */
	private String selectedType = "twitter" ; 
	/**
	 * Records the tab and installs a new adapter over that tab's items, or over an empty vector
	 * when the map has no entry for that tab.
	 */
	private void setAdaptar(String type){
		selectedType = type ; 
		Vector<News> news = newsObj.get(selectedType) ; 
		if(news == null){
			news = new Vector<News>() ; 
		}
		LogHelper.handleLog(Log.DEBUG, "******************************NewsFragment - -setAdaptar**","*****************************"+type+" , "+lv);
		adapter = new NewItemAdapter(_parentActivity, R.layout.news_list_item, news) ; 	
		lv.setAdapter(adapter) ; 
		
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}

	@Override
	public void handleResponse(String jsonResponse, int caseType) {
		// The response is saved first and then read back through getNews, so the screen shows the
		// same data as the saved state.
		GeneralDAO.saveJSON("NEWS_JSON", jsonResponse.toString());
		HashMap<String,Vector<News>> temp = getNews();
		// _parentActivity is null after onDestroy; a response that arrives after that is only
		// saved.
		if(_parentActivity != null)
			reloadFragment(temp);
		
	}

}
