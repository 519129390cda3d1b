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

import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.custom.PlaylistVideoItemsAdaptar;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Video;

import java.util.Vector;

/**
 * Lists the videos of one playlist. Child parameters: [0] the Vector of Video, [1] the playlist
 * name (optional, used as the title). Tapping a video opens the single video screen.
 */
public class PlaylistVideoListingFragment extends ICustomFragment{

	private ListView lv;
	@Override
	public void onDestroy() {
		super.onDestroy();
		_view=null;_parentActivity=null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************PlaylistVideoListingFragment - -onCreateView**","*****************************");
		container.removeAllViews();

		_view = inflater.inflate(R.layout.itemlist, container,false);
		lv = (ListView)_view.findViewById(R.id.listmenuitem);
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);

		NavigationNode lastElement = NavigationManager.lastElement();

		// The videos come with the child parameters; no fetch is needed.
		if(lastElement.loadedParams==null)
			reloadFragment(CommonStateParams.childParameters);
		else
			reloadFragment(lastElement.loadedParams);
		return _view;
	}

	@Override
	public void reloadFragment(Object ... obj) {
		// With a null first parameter the list stays empty and no title is set.
		if(obj[0]!=null){
			NavigationNode lastElement = NavigationManager.lastElement();
			lastElement.loadedParams = obj;
			// The title changes only when a name was passed.
			if(obj.length>1 && obj[1]!=null)
				_parentActivity.setFragmentTitle((String) obj[1]);
			@SuppressWarnings("unchecked")
			final Vector<Video> videoObj = (Vector<Video>) obj[0];
			PlaylistVideoItemsAdaptar adapter = new PlaylistVideoItemsAdaptar(_parentActivity,R.layout.playlist_video_item,videoObj);
			lv.setAdapter(adapter);
			// Captures videoObj, so each index refers to the row the adapter shows.
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,	int index, long id) {
					Video item = videoObj.get(index);
					// VideoFragment reads the video back as its first child parameter.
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
	/**
	 * This screen makes no request, so no response arrives.
	 */
	@Override
	public void handleResponse(String response, int typeOfData) {
	}

}
