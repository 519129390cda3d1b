/*
 * Lists QR coupons and opens the detail screen for the one tapped. If the current navigation node
 * has no cached parameters, onCreateView shows any saved coupons (or a progress bar when there are
 * none) and requests the latest list. handleResponse stores the reply as JSON, re-reads the saved
 * coupons and redraws them. reloadFragment caches its arguments on the last navigation node, so
 * coming back to this screen reuses them without a new request.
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
import com.bradato.JSONParser.QRCouponParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.QRCouponAdaptar;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.QRCoupon;

import java.util.Vector;

public class QRCouponFragment extends ICustomFragment{

	private ListView lv;
	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		LogHelper.handleLog(Log.DEBUG, "******************************ContactFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		// The theme's separator color is a hex string without '#', so the prefix is added before
		// parsing.
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		NavigationNode lastElement = NavigationManager.lastElement();
		// Cached parameters mean the list was loaded before; they are shown directly and no
		// request is made.
		if (lastElement.loadedParams == null) {
			try {
				// 1 when no coupons are saved, so a progress bar shows; 2 shows the saved coupons
				// first, and both cases then fetch the latest.
				int CHECK = QRCouponParser.fetchSavedState(_parentActivity).isEmpty() ? 1:2; 
				switch(CHECK){
				case 1:{
					CommonParser.showProgressBar(_parentActivity);
					fetchLatest();
					break;
				}case 2:{
					reloadFragment(QRCouponParser.fetchSavedState(_parentActivity));
					fetchLatest();
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
				// A failure reading saved data still falls back to a network fetch.
				fetchLatest();
			}
		}else{
			reloadFragment(lastElement.loadedParams);
		}
		return _view;
	}
	
	private void fetchLatest(){
		String tempStr = CommonUtil.formatMessage(RequestURL.QR_COUPON_URL);
		LogHelper.handleLog(Log.DEBUG, "if", "QRCoupon tempStr"+tempStr);
		CommonParser.fetchData(this, tempStr, 0);
	}
	
	
	/**
	 * On a parse failure the user sees an invalid-response message and an empty list is returned,
	 * so callers always get a non-null vector.
	 */
	private Vector<QRCoupon> getQRCoupons(){
		Vector<QRCoupon> qrcoupon;
		try {
			qrcoupon = QRCouponParser.fetchSavedState(_parentActivity);
		}catch (Exception e) {
			showInvalidResponseMessage();
			e.printStackTrace();
			qrcoupon = new Vector<QRCoupon>();
		}
		return qrcoupon;
	}
	@Override
	public void reloadFragment(Object... obj) {
		if(obj[0] != null){
			NavigationNode lastElement = NavigationManager.lastElement();
			// The whole argument array is cached on the current navigation node for reuse in
			// onCreateView.
			lastElement.loadedParams = obj;
				@SuppressWarnings("unchecked")
				final Vector<QRCoupon> items = (Vector<QRCoupon>)obj[0];
				lv.setAdapter(new QRCouponAdaptar(_parentActivity, R.layout.qrcoupon_item, items));
				lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
					// The click position indexes the same vector given to the adapter.
					QRCoupon item = items.get(position);
					_parentActivity.loadChildFragment("QR_COUPON_DETAIL", item);
				}
			});
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(false);
		_parentActivity.setBackgroundPath(item.bgimg);
	}	
	
	@Override
	public void handleResponse(String response, int typeOfData) {
		GeneralDAO.saveJSON("QRCoupon_JSON", response.toString());
		Vector<QRCoupon> temp = getQRCoupons();
		// onDestroy clears the activity, so a reply arriving after destruction is saved but not
		// drawn.
		if (_parentActivity != null) {
			reloadFragment(temp);
		}
	}

}
