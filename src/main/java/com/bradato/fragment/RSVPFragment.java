/*
 * Lists the RSVP services and opens a detail screen for the tapped one. If the current navigation
 * node already holds loaded params, the list is rebuilt from them with no request. Otherwise any
 * non-empty saved state is shown at once and a fresh request is always sent. handleResponse saves
 * the raw JSON, reads it back through RSVPParser, and redraws through reloadFragment, which also
 * caches the result on the navigation node.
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
import com.bradato.JSONParser.RSVPParser;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.RSVPItemAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.RSVPInfo;
import com.bradato.model.Service;

public class RSVPFragment extends ICustomFragment{
	

	private ListView lv;
	private RSVPInfo rsvpInfo;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view=null;
		_parentActivity=null;
	}
	@Override
	
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		LogHelper.handleLog(Log.DEBUG, "******************************RSVPFragment - "+"-onCreateView"+"**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.listview, container,false);
		lv=(ListView)_view.findViewById(R.id.listmenuitem);
		
		NavigationNode lastElement = NavigationManager.lastElement();
		// A null value means this node has not loaded data yet; after reloadFragment stores its
		// arguments, returning here skips the network.
		if (lastElement.loadedParams == null)
		{
			try{
				// The progress bar appears only when there is no saved data to show while the
				// request runs.
				if (RSVPParser.fetchSavedState(_parentActivity).services.isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);
					fetchRSVPInfo();
				} else {
					reloadFragment(RSVPParser.fetchSavedState(_parentActivity));
					fetchRSVPInfo();
				}	
							
			}catch(Exception e){
				e.printStackTrace();
				// Any failure reading saved state still falls through to a network fetch.
				fetchRSVPInfo();
			}

		}else{
			reloadFragment(lastElement.loadedParams);
		}
	
		return _view;
	
	}
	
	private void fetchRSVPInfo()
    {
        String tempStr = RequestURL.RSVP_URL;
        LogHelper.handleLog(Log.DEBUG, "if", "RSVP tempStr" + tempStr);
        // The response comes back to handleResponse.
        CommonParser.fetchData(this, tempStr, 0);
    }
	
	private RSVPInfo getRSVP(){
		RSVPInfo temp = null;
		try {

			temp = RSVPParser.fetchSavedState(_parentActivity);

		} catch (Exception e) {
			// On a parse failure an empty RSVPInfo is returned, so the caller can still draw a
			// list.
			showInvalidResponseMessage();
			e.printStackTrace();
			temp = new RSVPInfo();
		}
		return temp;
	}
	
	@Override
	public void reloadFragment(Object... obj) {
		if(obj[0]==null)
			return;
		NavigationNode lastElement = NavigationManager.lastElement();
		// Caching the arguments on the node lets a later onCreateView rebuild from them.
		lastElement.loadedParams = obj;
		this.rsvpInfo = (RSVPInfo) obj[0];
		LogHelper.handleLog(Log.DEBUG, "******************************RSVPFragment - "+"-reloadFragment"+"**", "*****************************"+this.rsvpInfo.services.size());
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(2);
		lv.setAdapter(new RSVPItemAdapter(_parentActivity,R.layout.list_item, this.rsvpInfo.services));
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int index,
                    long id) {
            	Service item = RSVPFragment.this.rsvpInfo.services.get(index);
                // The service and the RSVPInfo are passed in the same order RSVPChildFragment
                // reads them from childParameters slots 0 and 1.
                _parentActivity.loadChildFragment("RSVP_CHILD_FRAGMENT_TYPE",item,RSVPFragment.this.rsvpInfo);
            }
        });
		
	}

	@Override
	public void screenSettings() {

		
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideShowAdvertisement(false);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
	}

	@Override
	public void handleResponse(String json,int typeOfData) {
			// Save to DB
		     GeneralDAO.saveJSON("RSVP_JSON", json.toString());
			RSVPInfo temp = getRSVP();
			// If the response arrives after onDestroy, the JSON is still saved but the UI is not
			// touched.
			if (_parentActivity != null)
				reloadFragment(temp);
	}
}
