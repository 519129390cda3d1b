/*
 * Lists video categories and opens the video listing for the category tapped. On a navigation
 * node's first visit it starts a VideoCategoryTask with this fragment. Otherwise it rebuilds the
 * list from the arguments saved on the last NavigationNode. reloadFragment sets the adapter and
 * click handler and records its arguments on that node, so whatever it is given is reused, not
 * loaded again, when the node is visited again.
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

import com.bradato.AsyncTasks.VideoCategoryTask;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.custom.VideoCategoryAdaptar;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.VideoCategory;

import java.util.Vector;

public class VideoCategoryFragment extends ICustomFragment {
	/** Component initialization */
	private ListView lv;

	// Lifecycle Methods Start
	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	// View oriented operations
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************VideoCategoryFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		lv.setDivider(new ColorDrawable(Color
				.parseColor("#" + CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		NavigationNode lastElement = NavigationManager
				.lastElement();
		if (lastElement.loadedParams == null) {
			// Null loadedParams means no list has been shown for this node yet, so the task is
			// started and nothing appears until reloadFragment receives a list.
			new VideoCategoryTask(this, _parentActivity, false).execute();
		} else {
			reloadFragment(lastElement.loadedParams);
		}
		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		// obj must hold at least one element; a null first element leaves the list as it was.
		if (obj[0] != null) {
			NavigationNode lastElement = NavigationManager
					.lastElement();
			// Recording the arguments here is what lets onCreateView skip the task when the node
			// is visited again.
			lastElement.loadedParams = obj;
			final Vector<VideoCategory> videoCategoryObj = (Vector<VideoCategory>) obj[0];
			VideoCategoryAdaptar adapter = new VideoCategoryAdaptar(
					_parentActivity, R.layout.list_item, videoCategoryObj);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// The tapped position indexes the same Vector the adapter was built from, so
					// each row matches its category.
					VideoCategory item = videoCategoryObj
							.get(position);
						_parentActivity.loadChildFragment(
								"VIDEO_LISTING_TYPE",
								item);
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
	public void handleResponse(String response, int typeOfData) {
	}

}
