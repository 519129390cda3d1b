/*
 * Lists social items, showing a saved local copy first and then refreshing it from the network.
 * With no cached result on the navigation node, onCreateView reads the saved items. If there are
 * none, it shows a progress bar and fetches. If there are some, it shows them and still fetches.
 * If reading fails, it fetches. handleResponse saves a response under the SOCIAL_JSON key, reads
 * the items back through SocialParser and shows them if the fragment still has its activity.
 * Tapping an item opens its URL in a generic web view screen.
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
import com.bradato.JSONParser.SocialParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.SocialItemsAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.SocialItem;
import com.bradato.util.Constant;

import java.util.Vector;

public class SocialFragment extends ICustomFragment {

	private ListView lv;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG,
				"******************************SpeakerFragment - -onCreateView**",
				"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		NavigationNode lastElement = NavigationManager.lastElement();
		if (lastElement.loadedParams == null) {
			try {
				// In the non-empty case the saved list is read a second time to be shown.
				if (SocialParser.fetchSavedState(_parentActivity).isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);

					fetchSocials(_parentActivity);
				} else {
					reloadFragment(SocialParser.fetchSavedState(_parentActivity));
					fetchSocials(_parentActivity);
				}
			} catch (Exception e) {
				// Any failure while reading saved data falls back to a network fetch, with no
				// progress bar shown.
				e.printStackTrace();
				fetchSocials(_parentActivity);
			}
		} else {
			reloadFragment(lastElement.loadedParams);
		}

		return _view;
	}

	private void fetchSocials(NavigationActivity _parentActivity) {

		String tempStr = CommonUtil.formatMessage(RequestURL.SOCIAL_URL);

		LogHelper.handleLog(Log.DEBUG, "if", "Social tempStr" + tempStr);
		// The request type passed is 0; handleResponse does not look at typeOfData.
		CommonParser.fetchData(this, tempStr, 0);
	}

	/**
	 * Returns an empty vector instead of throwing when the saved data cannot be read, after
	 * showing the invalid-response message.
	 */
	private Vector<SocialItem> getSocialItem() {

		Vector<SocialItem> social;
		try {
			social = SocialParser.fetchSavedState(_parentActivity);
		} catch (Exception e) {
			showInvalidResponseMessage();
			e.printStackTrace();
			social = new Vector<SocialItem>();
		}

		return social;
	}

	@Override
	public void reloadFragment(Object... obj) {
		// An empty vector is not null, so it still binds an empty list.
		if (obj[0] == null) {
			return;
		}
		NavigationNode lastElement = NavigationManager.lastElement();
		// Cached so that returning to this screen shows the same list without reading it again.
		lastElement.loadedParams = obj;
		@SuppressWarnings("unchecked")
		final Vector<SocialItem> socialObj = (Vector<SocialItem>) obj[0];
		LogHelper.handleLog(1, "Tag>>>", ">>>" + socialObj);
		lv.setAdapter(new SocialItemsAdapter(_parentActivity,
				R.layout.social_list_item, socialObj));
		lv.setDivider(new ColorDrawable(Color
				.parseColor("#" + CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is looked up in the same vector that was given to the adapter.
				SocialItem social = socialObj.get(position);

				_parentActivity.loadChildFragment("GENERIC_WEBVIEW_TYPE",
						social.url, String.valueOf(Constant.WEB_LINK_URL),
						String.valueOf("false"));
			}
		});
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		// The background image comes from the inherited item's bgimg, and advertisements are shown
		// on this screen.
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		GeneralDAO.saveJSON("SOCIAL_JSON", response.toString());
		Vector<SocialItem> temp = getSocialItem();
		// _parentActivity is null after onDestroy, so a response that arrives after that is still
		// saved but not shown.
		if (_parentActivity != null) {
			reloadFragment(temp);
		}
	}

}
