/*
 * Shows the videos of one category as a list and opens a tapped video as a child fragment. On
 * first creation the category in CommonStateParams.childParameters[0] is handed to a
 * VideoListingTask. reloadFragment takes a vector of videos as its first argument, builds the
 * adapter and stores all its arguments on the last navigation node. When the user returns to this
 * screen, onCreateView finds those stored arguments and rebuilds the list from them without
 * starting a new task.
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

import com.bradato.AsyncTasks.VideoListingTask;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.custom.VideoListingAdaptar;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Video;
import com.bradato.model.VideoCategory;

import java.util.Vector;

//fragment that displays the video's under category
public class VideoListingFragment extends ICustomFragment{

	private ListView lv;
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Drops the view and parent activity references once the fragment is destroyed.
		_view=null;_parentActivity=null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {	
		LogHelper.handleLog(Log.DEBUG, "******************************VideoListingFragment - -onCreateView**","*****************************");
		container.removeAllViews();
		
		// get the layout view
		_view = inflater.inflate(R.layout.itemlist, container,false);
		lv = (ListView)_view.findViewById(R.id.listmenuitem);
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);		
		
		// get the saved state of this screen
		NavigationNode lastElement = NavigationManager.lastElement();

		// A null loadedParams means nothing has been stored for this navigation entry yet, so the
		// list must be loaded; otherwise the stored arguments are shown again directly.
		if(lastElement.loadedParams==null){
			
			new VideoListingTask(this,_parentActivity,false,(VideoCategory)CommonStateParams.childParameters[0]).execute();
		}
		else
			reloadFragment(lastElement.loadedParams);
		return _view;
	}

	// update the fragment views/data
	@Override
	public void reloadFragment(Object ... obj) {
		// A null first argument leaves both the list and the saved navigation state unchanged.
		if(obj[0]!=null){
			// save state
			NavigationNode lastElement = NavigationManager.lastElement();
			// Keeps the whole argument array on the current node so a later onCreateView can
			// redisplay the same videos.
			lastElement.loadedParams = obj;			
			@SuppressWarnings("unchecked")
			final Vector<Video> videoObj = (Vector<Video>) obj[0];
			VideoListingAdaptar adapter = new VideoListingAdaptar(_parentActivity,R.layout.list_item,videoObj);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				// on video selection load child fragment
				@Override
				public void onItemClick(AdapterView<?> parent, View view,	int index, long id) {
					// The adapter is built from this same vector, so the tapped row's index
					// selects the matching Video.
					Video item = videoObj.get(index);					
					_parentActivity.loadChildFragment("SINGLE_VIDEO_TYPE",item);
				}
			});
		}
	}
	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
	}
	@Override
	public void handleResponse(String response, int typeOfData) {
	}


}
