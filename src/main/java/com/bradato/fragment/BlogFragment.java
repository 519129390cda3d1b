/*
 * Shows a blog as a list of RSS feed entries and opens a tapped entry in a web view screen. On
 * first creation it reads cached blog JSON from GeneralDAO and also requests fresh JSON through
 * CommonParser, whose reply arrives in handleResponse. Both paths take the feed URL from the
 * "blog" object and parse the feed on a background thread. The parsed list goes back through a
 * Handler to reloadFragment, which stores it on the top NavigationNode so a later onCreateView
 * redraws it without fetching again.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.RssFeedParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.BlogItemsAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Blog;
import com.bradato.model.RssFeed;
import com.bradato.util.Constant;

import java.util.List;

import org.json.JSONObject;

public class BlogFragment extends ICustomFragment {
	
	 private ListView lv;
	 /**
	  * Created when the fragment is constructed, so it posts to that thread's looper; fetchRSSFeed
	  * uses it to get from the worker thread back to a thread that may touch the ListView.
	  */
	 private Handler _handler=new Handler();

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************BlogFragment - -onCreateView**",
				"*****************************");
		// Clears whatever an earlier screen left in the shared container before this layout is
		// inflated.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);

		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		lv.setDivider(new ColorDrawable(Color.parseColor("#"
				+ CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		
    	NavigationNode item = NavigationManager.lastElement();   //getting the top item of the navigation stack
    	// loadedParams stays null until reloadFragment stores a feed list for this navigation
    	// entry, so a non-null value means the screen was shown before and the cached list can be
    	// redrawn with no network work.
    	if(item.loadedParams==null){
    		try {
				//load the saved blog state, then refresh from the server
				fetchBlogSavedState();
	    		fetchDataFromServer();
			} catch (Exception e) {
				e.printStackTrace();
			}
    	}else{
    		reloadFragment(item.loadedParams);
    	}
		return _view;
	}

	@Override
	public void reloadFragment(Object... params) {
		// params[0] must be a List<RssFeed>; a null list leaves the adapter and the node's
		// loadedParams as they were.
		if (params[0] != null) {
			
			//setting loaded params
			NavigationNode item = NavigationManager.lastElement();
			item.loadedParams = params;
			
			final List<RssFeed> list = (List<RssFeed>) params[0];
			BlogItemsAdapter ia = new BlogItemsAdapter(_parentActivity,
					R.layout.blog_list_items, list);
			lv.setAdapter(ia);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					final RssFeed item = list.get(position);
					// Each tap pushes a web view child screen for the entry's link; the final
					// argument is passed as the string "false".
					_parentActivity.loadChildFragment("GENERIC_WEBVIEW_TYPE", item.link,String.valueOf(Constant.WEB_LINK_URL),"false");
				}
			});
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}

	@Override
	public void handleResponse(String response,
			int typeOfData) {
		// The raw reply is cached under "Blog_JSON" before parsing, the same key
		// fetchBlogSavedState reads the next time the screen starts without loadedParams.
		GeneralDAO.saveJSON("Blog_JSON", response.toString());
		Blog temp=new Blog(); 
		// Expected shape is {"blog":{"style":int,"url":string}}; if parsing throws, the trace is
		// printed and fetchRSSFeed still runs with whatever url the Blog holds.
		try {
			JSONObject j=new JSONObject(response);
			JSONObject j_in=j.getJSONObject("blog");
			temp.style=j_in.getInt("style");
			temp.url=j_in.getString("url");
		} catch (Exception e) {
			e.printStackTrace();
		}
		fetchRSSFeed(temp.url,_parentActivity);
	}
	   /**
	    * Starts a new thread per call, so when both the cached and the server path fire, two
	    * parses run and the list from whichever finishes last is the one left on screen.
	    */
	   private void fetchRSSFeed(final String url,final NavigationActivity activity) {
           Thread thread = new Thread() {
               @Override
               public void run() {
            
                   RssFeedParser parser = new RssFeedParser();
                   final List<RssFeed> messages = parser.parseFeed(_parentActivity,url);
                   _handler.post(new Runnable() {
                       public void run() {
                    	   // Dropped once the fragment has been destroyed, when _parentActivity is
                    	   // null and the top navigation node belongs to another screen.
                    	   if (_parentActivity != null)
                    		   reloadFragment(messages);
                       }
                   });
               }
           };
           thread.start();
   }

	private void fetchDataFromServer() {
		String tempStr = CommonUtil
				.formatMessage(RequestURL.BLOG_URL);
		LogHelper.handleLog(Log.DEBUG, "if", "Blog tempStr" + tempStr);
		// typeOfData is passed as 0; handleResponse does not read it, so the value does not change
		// how the reply is handled.
		CommonParser.fetchData( this,tempStr,0);
	}
	private void fetchBlogSavedState(){
		String data =GeneralDAO.fetchJSON("Blog_JSON");
		// With no cached JSON the cached path is skipped and only the server request started in
		// onCreateView fills the list.
		if(!CommonUtil.isEmptyString(data)){
			Blog temp=new Blog(); 
			try {
				JSONObject j=new JSONObject(data);
				JSONObject j_in=j.getJSONObject("blog");
				temp.style=j_in.getInt("style");
				temp.url=j_in.getString("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
			fetchRSSFeed(temp.url,_parentActivity);
		}
	}
}
