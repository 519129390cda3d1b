/*
 * Lists cast members by the same scheme as the book list: data kept on the navigation entry first,
 * then locally saved JSON, then a request to the cast URL. The request goes out whenever the entry
 * holds nothing yet. The reply is saved under "Cast_JSON", reread through CastParser and shown
 * through CastItemAdaptar. Tapping a row opens a cast detail child fragment with that Cast. Unlike
 * the book list, this screen keeps the bottom bar visible.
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

import com.bradato.JSONParser.CastParser;
import com.bradato.JSONParser.CommonParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.CastItemAdaptar;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Cast;

import java.util.Vector;

public class CastFragment extends ICustomFragment {
	
	private ListView lv;
	
	@Override
	public void onDestroy(){
		super.onDestroy();
		_view = null;
		// Clearing _parentActivity makes handleResponse skip the reload when a reply arrives after
		// the fragment is destroyed.
		_parentActivity = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************SpeakerFragment - -onCreateView**","*****************************");

		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container,false);
		 lv = (ListView)_view.findViewById(R.id.listmenuitem);
		// The separator colour is stored without its '#', so it is added before parsing.
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
	    lv.setDividerHeight(1);
	   
	    NavigationNode lastElement = NavigationManager.lastElement();
	    // Only a navigation entry with no stored list triggers loading; a stored list is shown
	    // again without a request.
	    if(lastElement.loadedParams==null)
		{
	    	try{
		    		// Saved cast data is shown immediately and refreshed in the background;
		    		// without it the user sees a progress bar until the reply arrives. If reading
		    		// the saved state throws, it falls back to just requesting.
		    		if(CastParser.fetchSavedState(_parentActivity).isEmpty()){
						CommonParser.showProgressBar(_parentActivity);
						fetchCast();
					}
					else {
						reloadFragment(CastParser.fetchSavedState(_parentActivity));
						fetchCast();
					}
	    		}catch(Exception e){e.printStackTrace();fetchCast();}
		}
	    else
		reloadFragment(lastElement.loadedParams);
		return _view;
	}
	
	@Override
	public void reloadFragment(Object... params) {
		// Needs at least one argument; a null first argument changes nothing, not even the
		// navigation entry.
		if(params[0]!=null){
			NavigationNode lastElement = NavigationManager.lastElement();
			// Storing the arguments here is what lets onCreateView rebuild this screen on return.
			lastElement.loadedParams = params;
			
			final Vector<Cast> castList= (Vector<Cast>)params[0];
			CastItemAdaptar adaptar = new CastItemAdaptar(_parentActivity, R.layout.cast_list_item, castList);
			lv.setAdapter(adaptar);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				  @Override
				  public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					  // castList is the Vector that backs the adapter, so the tapped position
					  // selects the same Cast.
					  Cast item = castList.get(position);
					  _parentActivity.loadChildFragment("CAST_DETAIL_TYPE", item);
				  }
				});
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(false);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}
	
	@Override
	public void handleResponse(String response, int typeOfData) {
		// The reply is persisted first, and the displayed list is then parsed back from that saved
		// copy by getCasts.
		GeneralDAO.saveJSON("Cast_JSON", response.toString());
		Vector<Cast> temp = getCasts();
		
		if (_parentActivity!=null) {
			this.reloadFragment(temp);
		}
		
	}
	
	/**
	 * Formats CAST_URL without extra arguments and hands it to CommonParser with request type 0.
	 */
	private void fetchCast(){
		String tempStr = CommonUtil.formatMessage(RequestURL.CAST_URL);
		LogHelper.handleLog(Log.DEBUG, "if", "Cast tempStr"+tempStr);
		
		CommonParser.fetchData(CastFragment.this,tempStr,0);
	}
	
	/**
	 * If CastParser throws, the user sees the invalid-response message and an empty Vector is
	 * returned, so reloadFragment still gets a non-null list.
	 */
	private Vector<Cast> getCasts(){
		Vector<Cast> vector;
		try{
		vector = CastParser.fetchSavedState(_parentActivity);
		}catch(Exception e){e.printStackTrace();
		showInvalidResponseMessage();
		vector = new Vector<Cast>();
		}
		
		return vector;
	}
}
