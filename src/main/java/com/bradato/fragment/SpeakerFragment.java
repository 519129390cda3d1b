/*
 * Lists speakers and opens a detail fragment for the one tapped. On a navigation node's first
 * visit it shows any speakers already saved on the device at once, then requests a fresh list
 * either way. The reply is saved through GeneralDAO, read back through SpeakerParser and shown by
 * reloadFragment. reloadFragment also records its arguments on the last NavigationNode, so a later
 * onCreateView for the same node rebuilds the list from them without a request.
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
import com.bradato.JSONParser.SpeakerParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.SpeakerItemsAdaptar;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Speaker;

import java.util.Vector;

public class SpeakerFragment extends ICustomFragment {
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
				"******************************SpeakerFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);

		// The divider colour is the theme's separator value with "#" put in front, so the theme
		// must hold a hex code such as "CCCCCC"; Color.parseColor throws on anything else.
		lv.setDivider(new ColorDrawable(Color
				.parseColor("#" + CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		NavigationNode lastElement = NavigationManager
				.lastElement();
		// Null loadedParams means this node has not shown any data yet.
		if (lastElement.loadedParams == null) {
			try {
				// With nothing saved, the progress bar covers the wait. With saved speakers, those
				// are shown at once and the request still goes out to refresh them.
				if (SpeakerParser.fetchSavedState(_parentActivity).isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);
					this.fetchSpeakers();
				} else {
					reloadFragment(
							SpeakerParser.fetchSavedState(_parentActivity));
					this.fetchSpeakers();
				}
			} catch (Exception e) {
				e.printStackTrace();
				this.fetchSpeakers();
			}
		} else {
			reloadFragment(lastElement.loadedParams);
		}

		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		if (obj[0] != null) {
			NavigationNode lastElement = NavigationManager
					.lastElement();
			// Storing the arguments on the node is what lets onCreateView skip the request when
			// the node is shown again.
			lastElement.loadedParams = obj;
			final Vector<Speaker> speakerObj = (Vector<Speaker>) obj[0];
			SpeakerItemsAdaptar adapter = new SpeakerItemsAdaptar(
					_parentActivity, R.layout.list_item, speakerObj);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int pos, long arg3) {
					// The size check keeps a tap on an empty list from calling get.
					if (speakerObj != null && speakerObj.size() != 0) {
						Speaker item = speakerObj.get(pos);
						_parentActivity.loadChildFragment(
								"SPEAKER_DETAIL_TYPE",
								item);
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

	@Override
	public void handleResponse(String response, int typeOfData) {
		// The raw reply is saved first, and the list is then rebuilt by getSpeakers from the saved
		// state rather than from the string itself.
		GeneralDAO.saveJSON("Speaker_JSON", response.toString());
		Vector<Speaker> temp = getSpeakers();
		// onDestroy sets _parentActivity to null, so a reply arriving after destruction is saved
		// but not shown.
		if (_parentActivity != null) {
			reloadFragment(temp);
		}
	}

	private void fetchSpeakers() {
		// The request address comes from RequestURL.SPEAKER_URL through CommonUtil.formatMessage
		// with no extra arguments, and this fragment is passed as the handler.
		String tempStr = CommonUtil.formatMessage(RequestURL.SPEAKER_URL);
		LogHelper.handleLog(Log.DEBUG, "if","Speaker tempStr"+tempStr);
		CommonParser.fetchData(this,
				tempStr,
				0);
	}

	/**
	 * Returns the saved list as SpeakerParser reads it. On a parse error it shows the
	 * invalid-response message and returns an empty Vector, which reloadFragment then shows as an
	 * empty list.
	 */
	private Vector<Speaker> getSpeakers() {
		Vector<Speaker> vector;
		try {
			vector = SpeakerParser.fetchSavedState(_parentActivity);	
		} catch (Exception e) {
			e.printStackTrace();
			showInvalidResponseMessage();
			vector = new Vector<Speaker>();
		} 
		return vector;
	}
}
