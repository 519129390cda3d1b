package com.bradato.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradato.JSONParser.CommonParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.util.Constant;

import org.json.JSONException;
import org.json.JSONObject;

public class CopyrightFragment extends ICustomFragment {
	private static final String COPYRIGHT_JSON_DB_KEY = "Copyright_JSON";
	/**
	 * Storage key for the header image URL string; fetchCopyright writes it, using an empty string
	 * when the reply has no header.
	 */
	private static final String COPYRIGHT_IMG_JSON_DB_KEY = "Copyright_IMG";

	private ImageView iv_copyright_header;
	private LinearLayout ll_details_link_row;
	private TextView tv_copyright;
	private ScrollView sv_text_details;
	/**
	 * Handler() binds to the looper of the thread that constructs the fragment; toasts from the
	 * response path are posted through it.
	 */
	private Handler _handler = new Handler();
	CustomProgressDialog _progressDialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set here from getActivity because onCreateView and the listeners read _parentActivity;
		// onDestroy clears it again.
		this._parentActivity = (NavigationActivity) getActivity();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogHelper.handleLog(Log.DEBUG, "******************************Copyright Fragment - -onCreateView**", "*****************************");

		container.removeAllViews();
		_view = inflater.inflate(R.layout.copyright_layout, container, false);

		iv_copyright_header = (ImageView) _view.findViewById(R.id.iv_copyrightHeader);
		ll_details_link_row = (LinearLayout) _view.findViewById(R.id.ll_details_link);
		tv_copyright = (TextView) _view.findViewById(R.id.tv_copyright_text);
		sv_text_details = (ScrollView) _view.findViewById(R.id.sv_text_details);
		// A new dialog is built with each view, but it is shown only on the network path. The
		// success branch dismisses it after saving, and the error listener also dismisses it.
		_progressDialog = new CustomProgressDialog(_parentActivity, false);
		NavigationNode node = NavigationManager.lastElement();

		if (node.loadedParams == null) {
			try {
				// Empty saved text is what triggers the request; non-empty saved text is drawn as
				// it is and is not refreshed from here.
				if (CommonParser.fetchCopyrightSavedState(_parentActivity).length() == 0) {
					LogHelper.handleLog(Log.DEBUG, "if", "ThemeParser.fetchSavedState(HomeActivity.this)" + GeneralDAO.fetchJSON(COPYRIGHT_JSON_DB_KEY));
					_progressDialog.show();
					fetchCopyright(_parentActivity);
				}
				else {
					reloadFragment(CommonParser.fetchCopyrightSavedState(_parentActivity), CommonParser.fetchCopyrightHeaderSavedState(_parentActivity));
				}
			}
			catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			reloadFragment(node.loadedParams);
		}

		return _view;
	}

	/**
	 * The parameter shadows the field and is final, so the anonymous listeners use the activity
	 * passed in rather than whatever the field holds when the response arrives.
	 */
	private void fetchCopyright(final NavigationActivity _parentActivity) {

		String tempStr = CommonUtil.formatMessage(RequestURL.COPYRIGHT_URL);

		JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET, tempStr, null, new Response.Listener<JSONObject>() {
			public void onResponse(JSONObject response) {
				// Connectivity is checked only after a response has been delivered; in this branch
				// nothing is saved and the screen is not redrawn.
				if (!CommonUtil.isInternetConnectionAvailable(_parentActivity)) {
					CommonUtil.showShortToastInHandler(_handler, _parentActivity, CommonUtil.loadStringResource(_parentActivity, R.string.no_internet_available));
				}
				else {
					String val = new String();

					try {
						response = response.getJSONObject("copyright");
					}
					catch (JSONException e1) {
						e1.printStackTrace();
					}
					if (response.has("text")) {
						try {
							val = CommonUtil.decodeXMLString(response.getString("text"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					// Saved even when "text" is missing, so the key then holds an empty string and
					// the next onCreateView sends the request again.
					GeneralDAO.saveJSON(COPYRIGHT_JSON_DB_KEY, val);

					val = "";

					if (response.has("header")) {
						try {
							val = response.getString("header");
						}
						catch (JSONException e) {
							e.printStackTrace();
						}
					}

					GeneralDAO.saveJSON(COPYRIGHT_IMG_JSON_DB_KEY, val);

					// The text is read back from storage rather than taken from val, so the screen
					// shows what CommonParser returns for the saved key.
					String copyright = getCopyRight();
					_progressDialog.dismiss();
					reloadFragment(copyright, CommonParser.fetchCopyrightHeaderSavedState(_parentActivity));
				}
			}

		}, new Response.ErrorListener() {
			// A failed request closes the progress dialog and tells the user.
			public void onErrorResponse(VolleyError error) {
				_progressDialog.dismiss();
				showInvalidResponseMessage();
			}
		});
		ConfigurationParams.mRequestQueue.add(jr);
	}

	/**
	 * On failure it shows the invalid-response toast and returns an empty string, so
	 * reloadFragment still receives a non-null first argument.
	 */
	private String getCopyRight() {
		String copyrightObj = null;

		try {
			copyrightObj = CommonParser.fetchCopyrightSavedState(_parentActivity);
		}
		catch (Exception e) {
			CommonUtil.showShortToastInHandler(_handler, _parentActivity, CommonUtil.loadStringResource(_parentActivity, R.string.invalid_response));
			e.printStackTrace();
			copyrightObj = new String();
		}

		return copyrightObj;
	}

	@Override
	public void reloadFragment(Object... objects) {
		if (objects[0] != null) {

			final NavigationNode node = NavigationManager.lastElement();
			node.loadedParams = objects;

			Object objCopyRight = objects[0];
			LogHelper.handleLog(Log.DEBUG, "**********Copyright Fragment - -reloadFragment**", "***********" + objCopyRight.toString());
			tv_copyright.setText(objCopyRight.toString());
			// "#a0" puts an alpha byte in front of the theme's colour, giving a semi-transparent
			// ARGB value. A theme value that is not six hex digits makes parseColor throw.
			sv_text_details.setBackgroundColor(Color.parseColor("#a0" + CommonStateParams.theme.color.evenrow));
			ll_details_link_row.setBackgroundColor(Color.parseColor("#a0" + CommonStateParams.theme.color.oddrow));

			// A second argument must be present and non-null; an array with only one element
			// throws ArrayIndexOutOfBoundsException here.
			Object objCopyrightHeader = objects[1];
			ConfigurationParams.imgLoader.DisplayImage(objCopyrightHeader.toString(), iv_copyright_header);

			ll_details_link_row.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// GENERIC_WEBVIEW_TYPE is one of the names ChildFragmentFactory maps to
					// WebviewFragment. The link text, Constant.WEB_LINK_URL and "false" are passed
					// along as strings.
					_parentActivity.loadChildFragment("GENERIC_WEBVIEW_TYPE", getResources().getString(R.string.copyright_link), String.valueOf(Constant.WEB_LINK_URL), String.valueOf("false"));
				}
			});
		}
	}

	@Override
	public void screenSettings() {
		// Unlike the other fragments in this group, which pass true, this screen keeps the bottom
		// bar visible.
		_parentActivity.hideBottomBar(false);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}

	@Override
	public void handleResponse(String response, int typeOfData) {

	}
}
