/*
 * Shows a list of events in two tabs, upcoming and past, built from a map whose "upcoming" and
 * "past" keys hold event vectors. onCreateView first draws a cached map when there is one, either
 * the arguments stored on the current navigation node or the saved JSON, and then fetches fresh
 * data. handleResponse saves the reply JSON and reloads from that store. reloadFragment keeps the
 * map on the navigation node and rebuilds the adapter, and selectedTab decides which vector both
 * the list and item taps use.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.EventParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.EventItemsAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Event;

import java.util.HashMap;
import java.util.Vector;

public class EventFragment extends ICustomFragment implements View.OnClickListener{
	private ListView lv;
	private Button upcomingBtn,pastBtn;
	/**
	 * Either "upcoming" or "past". It starts as upcoming, matching the button styling set in
	 * onCreateView, and reloadFragment does not reset it.
	 */
	private String selectedTab="upcoming";
	
	/**
	 * The map last passed to reloadFragment. The two vectors below are its "past" and "upcoming"
	 * entries and stay null until a map arrives or when a key is absent.
	 */
	HashMap<String , Vector<Event> > eventsObj;
	Vector<Event>                    pastEventValues;
	Vector<Event>                    upcomingEventValues;
	@Override
    public void onDestroy() {
        super.onDestroy();
        // Nulling _parentActivity makes handleResponse skip the reload when a fetch finishes after
        // the fragment is gone.
        _view = null;
        _parentActivity = null;
        
	}
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************"+ "EventFragment" + " - -" + "onCreateView"+ "**", "*****************************");
	
		container.removeAllViews();
		_view = inflater.inflate(R.layout.events, container,false);
		lv = (ListView)_view.findViewById(R.id.listmenuitem);
		upcomingBtn = (Button)_view.findViewById(R.id.btn_upcomin);
		pastBtn = (Button)_view.findViewById(R.id.btn_past);
		// The upcoming tab starts highlighted with the drawable and the past tab is flat grey, the
		// same pair of styles onClick swaps.
		upcomingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
		pastBtn.setBackgroundColor(Color.parseColor("#ff333333"));
		pastBtn.setOnClickListener(this);
		upcomingBtn.setOnClickListener(this);

		// A node with loadedParams means this screen was shown before, so its stored map is
		// redrawn without a network call.
		NavigationNode node = NavigationManager.lastElement();
		if (node.loadedParams == null) {
			try {
				// Saved JSON for this item is shown at once and still refreshed by fetchEvents.
				// The progress bar appears only when nothing is saved, and the fetch also runs if
				// reading the saved state throws.
				if (!EventParser.fetchSavedState(_parentActivity, item.iconid).isEmpty()){
					reloadFragment(EventParser.fetchSavedState(_parentActivity, item.iconid));
					fetchEvents();	
				}else{
					CommonParser.showProgressBar(_parentActivity);
					fetchEvents();
				}
			}catch (Exception e) {
				e.printStackTrace();
				fetchEvents();
			}
			
		} else {
			reloadFragment(node.loadedParams);
		}
		return _view;
	}
	private void fetchEvents(){
		// The event URL template is filled with item.iconid, and the reply comes back through
		// handleResponse.
		String tempStr = CommonUtil.formatMessage(RequestURL.EVENT_URL, item.iconid);
		LogHelper.handleLog(Log.DEBUG, "TAG", "URL:"+tempStr);
			
		CommonParser.fetchData(this,tempStr,0);	
		}
	
	private HashMap<String , Vector<Event> >  getEvents(){
		HashMap<String , Vector<Event> > eventlist;
		try{
			// Parses the JSON saved for this item, so it only sees a reply after handleResponse
			// has stored it. On failure it shows the invalid-response message and returns an empty
			// map, whose missing keys leave both vectors null.
			eventlist = EventParser.fetchSavedState(_parentActivity, item.iconid);
		}catch(Exception ex){
			showInvalidResponseMessage();
			ex.printStackTrace();
			eventlist = new HashMap<String , Vector<Event>>();
		}
		
		return eventlist;
	}
	@Override
	public void reloadFragment (Object... obj) {
		if (obj[0]!= null){
			NavigationNode node = NavigationManager.lastElement();
			// Storing the arguments on the current node lets onCreateView redraw from them when
			// the user returns.
			node.loadedParams = obj;
			
			eventsObj = (HashMap<String, Vector<Event>>)obj[0];
			
			pastEventValues = eventsObj.get("past");
			upcomingEventValues	= eventsObj.get("upcoming");
			// The list shows the vector of the tab selectedTab names, so a reload keeps the tab that
			// is selected and the vector that taps read.
			EventItemsAdapter adapter = new EventItemsAdapter(_parentActivity,R.layout.event_list_items, selectedTab.equals("upcoming") ? upcomingEventValues : pastEventValues);
			lv.setAdapter(adapter);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1, int pos,
						long id) {
					if(selectedTab.equals("upcoming")){
						// A null or empty vector leaves nothing to open, so the tap does nothing.
						// Otherwise pos indexes the selected tab's vector, the same one the
						// adapter shows.
						if (upcomingEventValues!=null && upcomingEventValues.size()!=0){
							Event eobj =upcomingEventValues.get(pos);
							_parentActivity.loadChildFragment("EVENT_DETAIL_TYPE",eobj );
						}
					}else{
						if (pastEventValues!=null && pastEventValues.size()!=0){
							Event eobj =pastEventValues.get(pos);
							_parentActivity.loadChildFragment("EVENT_DETAIL_TYPE",eobj );
						}
					}
				}
			});
		}	
		
	}
	public void onClick(View v) {
		// Each branch restyles both buttons, records the tab that later taps and reloads read, and
		// gives the list a new adapter over that tab's vector.
		if(v.getId()==R.id.btn_past){
			upcomingBtn.setBackgroundColor(Color.parseColor("#ff333333"));
			pastBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
			selectedTab="past";
			EventItemsAdapter adapter = new EventItemsAdapter(_parentActivity,R.layout.event_list_items, pastEventValues);
			lv.setAdapter(adapter);
		}
		else if(v.getId()==R.id.btn_upcomin){
			upcomingBtn.setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
			pastBtn.setBackgroundColor(Color.parseColor("#ff333333"));
			selectedTab="upcoming";
			EventItemsAdapter adapter = new EventItemsAdapter(_parentActivity,R.layout.event_list_items, upcomingEventValues);
			lv.setAdapter(adapter);
		}
	}
	
	@Override
	public void screenSettings()
	{
		_parentActivity.hideBottomBar(false);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		
		_parentActivity.hideShowAdvertisement(false);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		// The raw reply is saved first because getEvents reads the events back from this stored
		// JSON, not from response.
		GeneralDAO.saveJSON("Event_JSON_".concat(String.valueOf(item.iconid)), response.toString());
		 	HashMap<String , Vector<Event> > temp = getEvents();
		 	// _parentActivity is null after onDestroy, so a late reply is stored but not drawn.
		 	if(_parentActivity != null ) {
		 		reloadFragment(temp);
		 	}
		
	}

}
