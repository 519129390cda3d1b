/*
 * Lists the GPS coupons and opens one's detail screen when it is tapped. onCreateView reuses
 * coupons already cached on the current NavigationNode; otherwise it shows any coupons saved by
 * GPSCouponParser right away and still fetches the latest, showing a progress bar only when
 * nothing is saved. handleResponse stores the reply as "GPSCoupon_JSON", reads the saved coupons
 * through the parser and passes them to reloadFragment. reloadFragment caches them on the node and
 * binds the list.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.GPSCouponParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.GPSCouponItemAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.GPSCoupon;

import java.util.Vector;

//Fragment that is displayed for GPS feature.
public class GPSCouponFragment extends ICustomFragment {

	private ListView lv;
	private Vector<GPSCoupon> gpsCoupons;
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Clearing _parentActivity makes handleResponse drop a reply that arrives after the
		// fragment is destroyed.
		_view = null;
		_parentActivity = null;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		LogHelper
				.handleLog(
						Log.DEBUG,
						"******************************GPSFragment - -onCreateView**",
						"*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.listview, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);

		NavigationNode lastElement = NavigationManager.lastElement();
		// No cached params means this navigation entry has never been loaded.
		if (lastElement.loadedParams == null) {
			try {
				if (GPSCouponParser.fetchSavedState(_parentActivity).isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);
					fetchLatest();
				} else {
					reloadFragment(GPSCouponParser
							.fetchSavedState(_parentActivity));
					fetchLatest();
				}
			} catch (Exception e) {

				e.printStackTrace();
				// If reading the saved state fails, the screen still asks the server.
				fetchLatest();
			}

		} else {
			reloadFragment(lastElement.loadedParams);
		}

		return _view;
	}

	private void fetchLatest() {
		String tempStr = CommonUtil.formatMessage(RequestURL.GPS_COUPON_URL);
		LogHelper.handleLog(Log.DEBUG, "if", "GPS tempStr" + tempStr);
		CommonParser.fetchData(this, tempStr, 0);

	}

	/**
	 * On a parse failure it shows the invalid-response message and returns an empty vector, so
	 * callers never get null.
	 */
	private Vector<GPSCoupon> getGPSCoupons() {
		Vector<GPSCoupon> vector;
		try {
			vector = GPSCouponParser.fetchSavedState(_parentActivity);
		} catch (Exception e) {
			showInvalidResponseMessage();
			e.printStackTrace();
			vector = new Vector<GPSCoupon>();
		}
		return vector;
	}

	public void reloadFragment(Object... obj) {

		// obj[0] must be a Vector<GPSCoupon>, and a null is ignored. Storing obj on the node lets
		// a later visit rebuild the list without a request.
		if (obj[0] != null) {

			NavigationNode lastElement = NavigationManager.lastElement();
			lastElement.loadedParams = obj;
			gpsCoupons = ((Vector<GPSCoupon>) obj[0]);
			LogHelper
					.handleLog(
							Log.DEBUG,
							"******************************GPSFragment - -reloadFragment**",
							"*****************************" + gpsCoupons.size());
			lv.setAdapter(new GPSCouponItemAdapter(_parentActivity,
					R.layout.gpscoupon_item, gpsCoupons));
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int index, long id) {
					// The tapped index maps directly into gpsCoupons, the vector bound to the
					// adapter.
					GPSCoupon item = gpsCoupons.get(index);
					_parentActivity.loadChildFragment("GPS_DETAIL", item);

				}
			});

		}
	}

	@Override
	public void screenSettings() {

		_parentActivity.hideBottomBar(false);
		_parentActivity.hideShowAdvertisement(false);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {

		// The raw reply is saved before parsing, so the next visit can show it from storage while
		// a new fetch runs.
		GeneralDAO.saveJSON("GPSCoupon_JSON", response.toString());
		Vector<GPSCoupon> temp = getGPSCoupons();
		if (_parentActivity != null) {
			reloadFragment(temp);
		}

	}

}
