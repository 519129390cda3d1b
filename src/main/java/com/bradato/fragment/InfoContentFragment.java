/*
 * Shows the info content sections as a list built from a map of section key to a vector of
 * InfoContent entries. When the top navigation node has no stored data, onCreateView reads the
 * cached state through InfoContentParser. If that cache is empty it shows a progress bar;
 * otherwise it shows the cache at once. Either way it then requests fresh data from the info
 * content URL. handleResponse saves the reply with GeneralDAO, reads it back through the parser
 * and redraws the list. reloadFragment keeps its arguments on the navigation node, so returning to
 * this screen redraws from them without a new request.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.InfoContentParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.InfoContentItemsAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.InfoContent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

/**
 * Fragment listing the info content sections.
 */
public class InfoContentFragment extends ICustomFragment {
	
	private ListView ll;
	/**
	 * Map shown most recently; it is replaced on each reloadFragment call with a non-null first
	 * argument.
	 */
	HashMap<String, Vector<InfoContent>> infoContentObj;
	
	/**
	 * Nulls the view and activity so that a late handleResponse sees a null _parentActivity and
	 * skips redrawing.
	 */
	public void onDestroy()
	{
		super.onDestroy();
		
		_view = null;
		_parentActivity = null;
	}
		
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// Old children are removed so the inflated layout is the only content of the container.
		container.removeAllViews();
		
		_view = inflater.inflate(R.layout.directories, container, false);
		ll = (ListView) _view.findViewById(R.id.group_holder);
		
		NavigationNode lastElement = NavigationManager.lastElement();
		
		// A null loadedParams means this navigation node has never been drawn with data, so the
		// cache and the network are consulted.
		if(lastElement.loadedParams == null)
		{
			try 
			{
				if(InfoContentParser.fetchSavedState(_parentActivity).isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);
					fetchLatest(_parentActivity);
				} else {
					reloadFragment( InfoContentParser.fetchSavedState(_parentActivity));
					fetchLatest(_parentActivity);
				}
			} catch (Exception e) {
				e.printStackTrace();
				fetchLatest(_parentActivity);
			}
		} else {
			reloadFragment(lastElement.loadedParams);
		}
		
		return _view;
	}
	
	private void fetchLatest(NavigationActivity _parentActivity)
	{
		String tempStr = CommonUtil.formatMessage(RequestURL.INFO_CONTENT_URL);
		 
		LogHelper.handleLog(Log.DEBUG, "if", "Cast tempStr"+tempStr);
		
		CommonParser.fetchData(this, tempStr, 0);
	}
		
	/**
	 * Reads the just-saved data back through the parser; on failure it shows the invalid-response
	 * message and returns an empty map, which still draws as an empty list.
	 */
	private HashMap<String, Vector<InfoContent>>  getInfoContent()
	{
		HashMap<String, Vector<InfoContent>> returnedObject;
		
		try 
		{
			
			returnedObject =  InfoContentParser.fetchSavedState(_parentActivity);

		} catch (Exception e) {
			
			showInvalidResponseMessage();
			e.printStackTrace();
			
			returnedObject = new HashMap<String, Vector<InfoContent>>();
		}
		
		return returnedObject;
	}
	
	@SuppressWarnings("unchecked")
	public void reloadFragment(Object... obj)
	{
		// Only the first argument is used; a null first argument leaves the current list and the
		// node's stored params unchanged.
		if(obj[0] != null)
		{
			NavigationNode lastElement = NavigationManager.lastElement();
			lastElement.loadedParams = obj;			
			
			infoContentObj = (HashMap<String, Vector<InfoContent>>) obj[0];
			// values() and keySet() are read from the same unmodified HashMap, so index i of
			// sectionKeys names the vector at index i of objValues, in hash order.
			List<Vector<InfoContent>> objValues = new ArrayList(infoContentObj.values());
			List<String> keys = new ArrayList(infoContentObj.keySet());
			CommonStateParams.sectionKeys=keys;
			LogHelper.handleLog(Log.DEBUG, "************InfoContentFragment - -onCreateView**", "***All keys**********"+CommonStateParams.sectionKeys+" values "+objValues);
			InfoContentItemsAdapter adapter = new InfoContentItemsAdapter(_parentActivity, R.layout.directory_contents_row_parent, objValues);
			ll.setAdapter(adapter);
		}
	}

	public void screenSettings()
	{
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	
	}
	
	public void handleResponse(String response, int typeOfData)
	{
		GeneralDAO.saveJSON("InfoContent_JSON", response.toString());
		
		HashMap<String, Vector<InfoContent>> temp = getInfoContent();
		
		// Skips redrawing when the fragment was destroyed before the response arrived.
		if(_parentActivity != null)
			reloadFragment(temp);
	}
}
