/*
 * Lists loyalty offers in a ListView, showing saved data first and then refreshing it from the
 * server. On the first visit to a navigation node, onCreateView reads the saved state through
 * LoyaltyParser and calls fetchLatest. The server response comes back to handleResponse, which
 * saves the raw JSON, parses it again through getLoyalty and passes the resulting vector to
 * reloadFragment. reloadFragment stores its arguments in the last NavigationNode, binds the list
 * and opens a tapped offer as a "LOYALTY_TYPE" child fragment. On a later visit to the same node,
 * the stored arguments are reused and nothing is fetched.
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
import com.bradato.JSONParser.LoyaltyParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.LoyaltyAdaptar;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Loyalty;

import java.util.Vector;

public class LoyaltyFragment extends ICustomFragment {
	private ListView lv;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************LoyaltyFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		// The theme separator is a hex string without "#". Color.parseColor throws
		// IllegalArgumentException if it is not a valid colour.
		lv.setDivider(new ColorDrawable(Color.parseColor("#" + CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		NavigationNode lastElement = NavigationManager.lastElement();
		// loadedParams is null only until reloadFragment has stored data in this node, so a repeat
		// visit draws the old list without any network request.
		if (lastElement.loadedParams == null) {
			try {
				// With an empty cache, a progress bar is shown while waiting. With cached offers,
				// those are drawn at once and a refresh still follows. If reading the cache
				// throws, the fetch runs without a progress bar.
				if (LoyaltyParser.fetchSavedState(_parentActivity).isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);
					fetchLatest();
				} else {
					reloadFragment(LoyaltyParser.fetchSavedState(_parentActivity));
					fetchLatest();
				}
			} catch (Exception e) {
				e.printStackTrace();
				fetchLatest();
			}
		} else {
			reloadFragment(lastElement.loadedParams);
		}
		return _view;

	}

	private void fetchLatest() {
		// The formatted LOYALTY_URL is fetched with this fragment as the callback and typeOfData
		// 0, so the reply arrives in handleResponse.
		String tempStr = CommonUtil.formatMessage(RequestURL.LOYALTY_URL);
		LogHelper.handleLog(Log.DEBUG, "if", "loyalty tempStr" + tempStr);
		CommonParser.fetchData(this, tempStr, 0);
	}
	private Vector<Loyalty> getLoyalty() {
		Vector<Loyalty> vector = null;
		try {
			// Reads back what handleResponse just saved. On a parse failure it shows the
			// invalid-response message and returns an empty vector, so the caller never receives
			// null.
			vector = LoyaltyParser.fetchSavedState(_parentActivity);
		} catch (Exception e) {
			showInvalidResponseMessage();
			e.printStackTrace();
			vector = new Vector<Loyalty>();
		}
		return vector;
	}

	@Override
	public void reloadFragment(Object... obj) {
		if (obj[0] != null) {
			NavigationNode lastElement = NavigationManager.lastElement();
			// Storing the arguments in the node is what lets onCreateView restore this list
			// without fetching again.
			lastElement.loadedParams = obj;
			final Vector<Loyalty> items = (Vector<Loyalty>) obj[0];
			LoyaltyAdaptar adaptar = new LoyaltyAdaptar(_parentActivity, R.layout.playlist_item, items);
			lv.setAdapter(adaptar);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(android.widget.AdapterView<?> parent, View view, int index, long id) {
					// The list index maps straight to the vector position, because the adapter was
					// built from this same items vector.
					Loyalty item = items.get(index);
					_parentActivity.loadChildFragment("LOYALTY_TYPE", item);
				}
			});
		}

	}

	@Override
	public void screenSettings() {
		_parentActivity.hideShowAdvertisement(false);
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);

		_parentActivity.setBackgroundPath(item.bgimg);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {

		// The response must be saved before getLoyalty runs, since getLoyalty parses the saved
		// state rather than this string.
		GeneralDAO.saveJSON("Loyalty_JSON", response.toString());
		Vector<Loyalty> temp = getLoyalty();
		// onDestroy sets _parentActivity to null, so a response that arrives after the fragment is
		// gone is saved but not drawn.
		if (_parentActivity != null) {
			reloadFragment(temp);
		}
	}

}
