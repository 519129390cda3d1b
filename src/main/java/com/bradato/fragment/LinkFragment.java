/*
 * Lists the links that belong to the current menu item, identified by item.iconid. On first
 * display the cached links for that id are shown if there are any, or a progress bar if there are
 * none, and a fresh request for that id is always sent. handleResponse stores the reply under a
 * key built from the id, reads it back through LinkParser and redraws. Tapping a row opens the
 * link detail child screen with that link's url. The drawn data is kept on the navigation node, so
 * going back redraws without a request.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.LinkParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.custom.LinkItemsAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Link;
import com.bradato.util.Constant;

import java.util.Vector;

/*
 * Fragment for Link
 * */
@SuppressWarnings("deprecation")
public class LinkFragment extends ICustomFragment 
{
	private ListView lv;
	CustomProgressDialog _progressDialog;
	
	public void onDestroy()
	{
		super.onDestroy();
		
		_view = null;
		_parentActivity = null;
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		LogHelper.handleLog(Log.DEBUG, "******************************SpeakerFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		NavigationNode lastElement = NavigationManager.lastElement();
		
		if(lastElement.loadedParams == null)
		{
			try 
			{
				// The cache is looked up per iconid, so each link menu item keeps its own saved
				// list.
				if(LinkParser.fetchSavedState(_parentActivity,item.iconid).isEmpty())
				{
					CommonParser.showProgressBar(_parentActivity);
					fetchLinks(_parentActivity);
				} else {
					reloadFragment(LinkParser.fetchSavedState(_parentActivity, item.iconid));
					fetchLinks(_parentActivity);
				}
			} catch (Exception e) {
				// A failed cache read still triggers a network request, and the list stays empty
				// until it answers.
				e.printStackTrace();
				fetchLinks(_parentActivity);
			}
		} else {
			reloadFragment(lastElement.loadedParams);
		}
		
		return _view;
	}
	
	private void fetchLinks(NavigationActivity _parentActivity)
	{
		// The item's iconid fills the placeholder in the link URL template.
		String tempStr = CommonUtil.formatMessage(RequestURL.LINK_URL,item.iconid);
		 
		LogHelper.handleLog(Log.DEBUG, "TAG", "URL:" + tempStr);
		CommonParser.fetchData(this, tempStr, 0);
	}
	
	/**
	 * Returns an empty vector when the parser throws, so reloadFragment always receives a non-null
	 * list from handleResponse.
	 */
	private Vector<Link>  getLinks()
	{
		Vector<Link> returnedObject;
		
		try 
		{
			returnedObject = LinkParser.fetchSavedState(_parentActivity,item.iconid);
		} catch (Exception e) {
			
			showInvalidResponseMessage();
			e.printStackTrace();
			
			returnedObject = new Vector<Link>();
		}
		
		return returnedObject;
	}
	@SuppressWarnings("unchecked")
	public void reloadFragment(Object... obj)
	{
		if(obj[0] != null)
		{
			NavigationNode lastElement = NavigationManager.lastElement();
			// Stores the drawn data on the navigation node, so a later onCreateView for this node
			// skips both the cache and the network.
			lastElement.loadedParams = obj;
			
			// Declared final so the click listener below can capture the same vector the adapter
			// shows.
			final Vector<Link> links = (Vector<Link>) obj[0];
			LogHelper.handleLog(1, "Tag>>>",  ">>>"+links);
			// array adapter containing data
			LinkItemsAdapter adapter = new LinkItemsAdapter(_parentActivity, R.layout.links_list_items, links);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) 
				{
					// The index is the tapped row position, which matches the vector index because
					// the adapter is built from this vector.
					if(links != null && links.size() != 0)
					{
						Link item = links.get(index);
					    
					    // The detail screen receives the url string, Constant.WEB_LINK_URL as text
					    // and the string "false".
					    _parentActivity.loadChildFragment("LINK_DETAIL_TYPE", item.url, String.valueOf(Constant.WEB_LINK_URL), String.valueOf("false"));
					}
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
	
	public void handleResponse(String response, int typeOfData)
	{
		// For iconid 7 the key is "Links_JSON_7", so each menu item's reply is stored separately.
		String jsonKey = "Links_JSON_".concat(String.valueOf(item.iconid));
		GeneralDAO.saveJSON(jsonKey, response.toString());
		
		Vector<Link> temp = getLinks();
		
		// Skips the redraw when the fragment was destroyed before the response arrived.
		if(_parentActivity != null)
			reloadFragment(temp);
	}
}
