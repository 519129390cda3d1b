/*
 * Shows one Location's details: its image, url, phone number, full address and description. The
 * Location arrives as the first element of CommonStateParams.childParameters. Rows and titles are
 * colored through base class helpers. Tapping the url row opens a child web screen. Tapping the
 * phone row places a call. Tapping the address row or the "Show Map" action button starts
 * TestMapActivity. Before starting that activity the location is stored in
 * CommonStateParams.locObj, because the intent carries no extras. There is no network request, so
 * handleResponse ignores its input.
 */
package com.bradato.fragment;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.TestMapActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Location;
import com.bradato.util.Constant;

/*
 * Location Detail Page with all the static info.
 * */
public class LocationDetailFragment extends ICustomFragment {
	/**
	 * Set by reloadFragment and read by every click handler and by actionclicked; it is null until
	 * a Location has been loaded.
	 */
	Location locObj;

	private ImageView icon;
	private TextView tv_loc_url, tv_loc_add, tv_loc_desc,tv_phoneno;
	private RelativeLayout rl_url, rl_add, rl_desc,rl_img,rl_phoneNo;

	public void onDestroy() {
		super.onDestroy();

		_view = null;
		_parentActivity = null;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************Location DEtail Fragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.location_details, container, false);
		tv_loc_url = (TextView) _view.findViewById(R.id.tv_loc_url);
		tv_loc_add = (TextView) _view.findViewById(R.id.tv_loc_add);
		tv_loc_desc = (TextView) _view.findViewById(R.id.tv_loc_desc);
		tv_phoneno=(TextView)_view.findViewById(R.id.tv_loc_phonono);
		rl_url = (RelativeLayout) _view.findViewById(R.id.rl_loc_url);
		rl_add = (RelativeLayout) _view.findViewById(R.id.rl_loc_add);
		rl_desc = (RelativeLayout) _view.findViewById(R.id.rl_loc_desc);
		rl_img=(RelativeLayout) _view.findViewById(R.id.rl_loc_img);
		rl_phoneNo=(RelativeLayout)_view.findViewById(R.id.rl_loc_phoneno);
		//setting Background Color
		super.setBackgroundColor(rl_img, 1);
		super.setBackgroundColor(rl_url, 1);
		super.setBackgroundColor(rl_phoneNo, 2);
		super.setBackgroundColor(rl_add, 1);
		super.setBackgroundColor(rl_desc, 2);
		//Setting text color
		super.setTitleTextViewColor(tv_loc_url, 1);
		super.setTitleTextViewColor(tv_phoneno, 2);
		super.setTitleTextViewColor(tv_loc_add, 1);
		super.setTitleTextViewColor(tv_loc_desc, 2);
		icon = (ImageView) _view.findViewById(R.id.iv_loc_img);
		// Runs after every view is found, because it writes to all of them and attaches row
		// listeners.
		reloadFragment(CommonStateParams.childParameters);
		
		return _view;

	}
	/**
	 * The map activity is started with a bare intent, so CommonStateParams.locObj must be set
	 * first; otherwise it would see whatever location was stored before.
	 */
	@Override
	public void actionclicked() {
		super.actionclicked();
		CommonStateParams.locObj=locObj;
		startActivity(new Intent(_parentActivity, TestMapActivity.class));

	}

	public void reloadFragment(Object... obj) {
		if (obj[0] != null) {
			locObj = (Location) obj[0];
			tv_loc_url.setText(locObj.url);
			// Address parts are joined with single spaces; Java string concatenation turns any
			// null part into the text "null".
			tv_loc_add.setText(locObj.address + " " + locObj.city + " "
					+ locObj.state + " " + locObj.country + " "
					+ locObj.postalcode);
			tv_loc_desc.setText(locObj.text);
			tv_phoneno.setText("Call: "+locObj.phoneno);
			// The detail image url and the target view are passed to the shared image loader held
			// in ConfigurationParams.
			ConfigurationParams.imgLoader.DisplayImage(locObj.detailimg, icon);
			rl_url.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Opens the url as a child web screen, using the same three string arguments
					// the link list uses.
					_parentActivity.loadChildFragment(
							"LOCATION_URL_TYPE", locObj.url,
							String.valueOf(Constant.WEB_LINK_URL), String.valueOf("false"));
				}
			});
			rl_phoneNo.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The string is the action of Intent.ACTION_CALL, which dials the tel: number
					// at once instead of opening the dialer. Android requires the CALL_PHONE
					// permission for this.
					Intent sIntent = new Intent("android.intent.action.CALL",Uri.parse("tel:"+locObj.phoneno));
		            startActivity(sIntent);
				}
			});
			rl_add.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
					CommonStateParams.locObj=locObj;
					startActivity(new Intent(_parentActivity, TestMapActivity.class));
				}
			});
		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.showActionButton(R.drawable.btn_blank, "Show Map");
		// The background comes from CommonStateParams.selectedMenuItem, not from item as in the
		// list screens.
		LogHelper.handleLog(Log.DEBUG, "Lcoation DEtail", "**CommonStateParams.selectedMenuItem.bgimg is ***********"+CommonStateParams.selectedMenuItem.bgimg);
		_parentActivity.setBackgroundPath(CommonStateParams.selectedMenuItem.bgimg);
		_parentActivity.hideShowAdvertisement(true);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		// Do Nothing
	}
}
