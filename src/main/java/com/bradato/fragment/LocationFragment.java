/*
 * Lists the locations for the current menu item, identified by item.iconid. Row dividers are
 * colored from the theme. The flow is the same as the other list screens: cached locations are
 * shown if present, or a progress bar if not, and a fresh request is always sent. handleResponse
 * saves the reply, reads it back through LocationParser and redraws. Tapping a row passes that
 * Location object to the location detail child screen. reloadFragment keeps the drawn data on the
 * navigation node for back navigation.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.LocationParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.LocationItemAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Location;

import java.util.Vector;

/*
 *Locations fragment
 * */

@SuppressWarnings("deprecation")
public class LocationFragment extends ICustomFragment 
{
	private ListView lv;
	
	public void onDestroy()
	{
		super.onDestroy();
		
		_view = null;
		_parentActivity = null;
		
	}
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		LogHelper.handleLog(Log.DEBUG, "******************************GuestListFragment - -onCreateView**", "*****************************"+item.title+":"+item.iconid);
		container.removeAllViews();
		
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		// The theme's separator value gets a "#" prefix, so "cccccc" becomes "#cccccc".
		// Color.parseColor throws IllegalArgumentException for text that is not a color.
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		NavigationNode lastElement = NavigationManager.lastElement();
		// Null loadedParams means this node has not been drawn yet; otherwise its stored vector is
		// redrawn with no request.
		if(lastElement.loadedParams == null)
		{
			try 
			{
				
				// The cached list for this iconid decides whether the user sees old data or a
				// progress bar while the request runs.
				if(LocationParser.fetchSavedState(_parentActivity, item.iconid).isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);
					fetchLocation();
				} else {
					reloadFragment(LocationParser.fetchSavedState(_parentActivity, item.iconid));
					fetchLocation();
				}
				
			} catch (Exception e) {
				// Even when the cache read fails, a request is sent and its reply goes through
				// handleResponse.
				e.printStackTrace();
				fetchLocation();
			}
		} else {
			reloadFragment(lastElement.loadedParams);
		}
			
		return _view;
	}
	
	private void fetchLocation()
	{
		String tempStr = CommonUtil.formatMessage(RequestURL.LOCATION_URL , item.iconid);
		 
		LogHelper.handleLog(Log.DEBUG, "TAG", "URL:" + tempStr);
		CommonParser.fetchData(this, tempStr, 0);
	}
	
	/**
	 * Reads back what handleResponse just saved; on a parse failure it shows the invalid-response
	 * message and returns an empty vector.
	 */
	private Vector<Location> getLocations(){
		Vector<Location> returnedObject;
		
		try 
		{
			returnedObject =  LocationParser.fetchSavedState(_parentActivity, item.iconid);
		} catch (Exception e) {
			
			showInvalidResponseMessage();
			e.printStackTrace();
			
			returnedObject = new Vector<Location>();
		}
		
		return returnedObject;
	}
	
	@SuppressWarnings("unchecked")
	public void reloadFragment(Object... obj)
	{
		if(obj[0] != null)
		{
			NavigationNode lastElement = NavigationManager.lastElement();
			// Saved on the node so returning to this screen redraws the same vector.
			lastElement.loadedParams = obj;			
			
			final Vector<Location> locListObj = (Vector<Location>) obj[0];
			// array adapter containing data
			LocationItemAdapter adapter = new LocationItemAdapter(_parentActivity, R.layout.location, locListObj);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int index, long id) 
				{
				    	// The row position indexes the same vector the adapter was built from, so
				    	// the tapped row and the detail match.
				    	final Location item = locListObj.get(index);
				    	
					_parentActivity.loadChildFragment("LOCATION_DETAIL_TYPE", item);
					
				}
			});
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
		// For iconid 7 the key is "Location_JSON7", with no underscore, unlike the links key.
		String jsonKey = "Location_JSON".concat(String.valueOf(item.iconid));
		GeneralDAO.saveJSON(jsonKey, response.toString());
		
		Vector<Location> temp = getLocations();
		
		// Does not redraw when onDestroy has already cleared the activity reference.
		if(_parentActivity != null)
			reloadFragment(temp);
	}
	
}
