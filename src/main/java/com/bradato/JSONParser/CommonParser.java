package com.bradato.JSONParser;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.util.Log;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.RequestURL;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.db.GeneralDAO;
import com.bradato.fragment.ICustomFragment;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Blog;
import com.bradato.model.MailingList;
import com.bradato.model.Store;

import org.json.JSONObject;

public class CommonParser {
	private static final String TAG = "CommonParser";
	private static final String COPYRIGHT_JSON_DB_KEY = "Copyright_JSON";
	private static final String COPYRIGHT_IMG_JSON_DB_KEY = "Copyright_IMG";
	/**
	 * Holds at most one dialog. Calling showProgressBar again replaces this reference, so
	 * dismissProgressBar then closes only the newest dialog.
	 */
	private static CustomProgressDialog _progressDialog = null;
	/**
	 * Created when the class loads, so it is bound to the looper of the thread that first uses
	 * CommonParser. The offline toasts of the fetch methods are posted through it.
	 */
	public static Handler _handler = new Handler();
	private ThemeVolleyListener mThemeVolleyListener;

	/**
	 * This method is used to check for valid user
	 */
	public static String validLoginDetail(String userId, String password,
			String appcode, Activity context) throws Exception {
		// Each value is escaped with Uri.encode, so characters such as '&' or spaces in the app
		// code, user id or password cannot break the query string.
		String mobileId = CommonUtil.getMobileId(context);
		String url = CommonUtil
				.formatMessage(
						RequestURL.LOGIN_URL,
						"android", mobileId, Uri.encode(appcode), Uri.encode(userId), Uri.encode(password), "json");
		// The URL carries the password, so it is not logged
		LogHelper.handleLog(Log.DEBUG, TAG, "**************validLoginDetail");
		String response = CommonUtil.readUrlResponse(url);
		JSONObject obj = new JSONObject(response);
		// getString throws when the reply has no "msg" key. Otherwise the server text is returned
		// as is, and the caller decides what an empty message means.
		String message = obj.getString("msg");
		return message;
	}

	/**
	 * This method is used to hit the push request to the server
	 */
	public static boolean commonPushRequest(String url) throws Exception {
		LogHelper.handleLog(Log.DEBUG, TAG, "******commonPushRequest********" + url);
		String response = CommonUtil.readUrlResponse(url);
		JSONObject obj = new JSONObject(response);
		String message = obj.getString("msg");
		// Returns true when the server's "msg" is empty: {"msg":""} gives true and
		// {"msg":"failed"} gives false.
		return CommonUtil.isEmptyString(message);
	}

	/**
	 * This method is used to rate the product
	 */
	public static String rateProductRequest(int id, float rating)
			throws Exception {
		String url = CommonUtil.formatMessage(RequestURL.UPDATE_PRODUCT_RATING, id,
				rating);
		LogHelper.handleLog(Log.DEBUG, TAG, "******rateProductRequest********" + url);
		String response = CommonUtil.readUrlResponse(url);
		JSONObject obj = new JSONObject(response);
		// The server's message is returned unchanged, empty or not.
		return obj.getString("msg");
	}

	/**
	 * This method is used for redeem the offer
	 */
	public static boolean redeemOfferRequest(int id, long time)
			throws Exception {
		String url = CommonUtil.formatMessage(RequestURL.REDEEM_LOYALTY, id, time);
		LogHelper.handleLog(Log.DEBUG, TAG, "******redeemOfferRequest********" + url);
		String response = CommonUtil.readUrlResponse(url);
		JSONObject obj = new JSONObject(response);
		String message = obj.getString("msg");
		// Uses the same success rule as commonPushRequest: an empty "msg" means the offer was
		// redeemed.
		return CommonUtil.isEmptyString(message);
	}

	/**
	 * This method is used to get the saved content of store
	 */
	public static Store fetchStoreSavedState(Activity context, int iconId)
			throws Exception {
		// The icon id is appended with no separator, so icon 7 reads the key "Store_JSON7".
		String savedJSON = GeneralDAO.fetchJSON("Store_JSON"
				+ iconId);
		// When nothing is cached, the Store is returned with its fields at their defaults.
		Store store = new Store();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			JSONObject obj = new JSONObject(savedJSON);
			obj = obj.getJSONObject("store");
			store.isDonatedWebstie = CommonUtil.stringToBoolean(obj
					.getString("isDonatedWebstie"));
			store.url = obj.getString("url");
		}
		return store;
	}

	/**
	 * This method is used to get Mailing List content
	 */
	public static MailingList fetchMailingListSavedState(Activity context)
			throws Exception {
		String savedJSON = GeneralDAO
				.fetchJSON("Mailing_List_JSON");
		MailingList mail = new MailingList();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			JSONObject obj = new JSONObject(savedJSON);
			obj = obj.getJSONObject("mailinglist");
			// Each mailing-list field is a string flag that is turned into a boolean, so the
			// object records which fields apply rather than their contents.
			mail.address = CommonUtil.stringToBoolean(obj.getString("address"));
			mail.email = CommonUtil.stringToBoolean(obj.getString("email"));
			mail.telno = CommonUtil.stringToBoolean(obj.getString("telno"));
			mail.name = CommonUtil.stringToBoolean(obj.getString("name"));
			mail.state = CommonUtil.stringToBoolean(obj.getString("state"));
			mail.mobileno = CommonUtil.stringToBoolean(obj
					.getString("mobileno"));
			// Set only after every flag was read from the cache. A MailingList built from an empty
			// cache keeps its default value here.
			mail.isInisiliased = "yes";
		}
		return mail;
	}

	/**
	 * This method is used to get the Blog info
	 */
	public static Blog fetchBlog(final Activity context) {
		// Errors are caught and only printed. The caller may get a Blog with the style set but not
		// the URL, and the cache is written only after both fields were parsed.
		String tempStr = CommonUtil.formatMessage(RequestURL.BLOG_URL);
		Blog blog = new Blog();
		try {
			tempStr = CommonUtil.readUrlResponse(tempStr);
			JSONObject obj = new JSONObject(tempStr);
			obj = obj.getJSONObject("blog");
			blog.style = obj.getInt("style");
			blog.url = obj.getString("url");
			GeneralDAO.saveJSON("Blog_JSON", tempStr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return blog;
	}

	/**
	 * This method is used to get the saved Blog info
	 */
	public static Blog fetchBlogSavedState(Activity context) {
		// Parse errors are printed and swallowed, so a damaged cache yields a Blog with default or
		// partly filled fields.
		String savedJSON = GeneralDAO.fetchJSON("Blog_JSON");
		Blog blog = new Blog();
		if (!CommonUtil.isEmptyString(savedJSON)) {
			try {
				JSONObject obj = new JSONObject(savedJSON);
				obj = obj.getJSONObject("blog");
				blog.style = obj.getInt("style");
				blog.url = obj.getString("url");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return blog;
	}

	/**
	 * This method is used to get the copyright info
	 */
	public static String fetchCopyright(Activity context) throws Exception {
		String tempStr = CommonUtil.formatMessage(RequestURL.COPYRIGHT_URL);
		LogHelper.handleLog(Log.DEBUG, "fetchCopyright", "**************" + tempStr);
		// One variable carries two results. First the decoded "text" is saved under the text key,
		// then the raw "header" is saved under the header key. Only the header is returned.
		String response = new String();
		tempStr = CommonUtil.readUrlResponse(tempStr);
		JSONObject obj = new JSONObject(tempStr);
		obj = obj.getJSONObject("copyright");
		if (obj.has("text")) {
			response = CommonUtil.decodeXMLString(obj.getString("text"));
		}
		GeneralDAO.saveJSON(COPYRIGHT_JSON_DB_KEY, response);
		response = "";
		if (obj.has("header")) {
			response = obj.getString("header");
		}
		GeneralDAO.saveJSON(COPYRIGHT_IMG_JSON_DB_KEY, response);
		return response;
	}

	/**
	 * This method is used to get the saved copyright info
	 */
	public static String fetchCopyrightSavedState(Activity context) {
		return GeneralDAO.fetchJSON(COPYRIGHT_JSON_DB_KEY);
	}

	public static String fetchCopyrightHeaderSavedState(Activity context) {
		return GeneralDAO.fetchJSON(COPYRIGHT_IMG_JSON_DB_KEY);
	}

	public void parseCast(String responseString) {

	}

	public static void fetchData(final ICustomFragment fragment,
			String requestUrl, final int typeOfData) {
		// Offline, no request is queued and the fragment never gets a callback; the progress
		// dialog is closed, as no response will close it.
		if (!CommonUtil.isInternetConnectionAvailable(fragment._parentActivity)) {
			dismissProgressBar();
			CommonUtil.showShortToastInHandler(
					_handler,
					fragment._parentActivity,
					CommonUtil.loadStringResource(
							fragment._parentActivity,
							R.string.no_internet_available));
		} else {
			// The response object is turned back into a string and handed over with typeOfData, so
			// one fragment can tell its different requests apart in handleResponse.
			JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET,
					requestUrl, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							dismissProgressBar();
							fragment.handleResponse(response.toString(),
									typeOfData);
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							// On error only the dialog is closed: the fragment gets no callback
							// and no message is shown.
							dismissProgressBar();
						}
					});
			// ConfigurationParams.mRequestQueue must be set up before any fetch method runs.
			ConfigurationParams.mRequestQueue.add(jr);
		}
	}

	public static void fetchThemeData(final ThemeVolleyListener listener,
			String requestUrl, Activity activity) {
		// Offline, the toast is posted through the shared handler, the progress dialog is closed
		// and the listener never gets a callback.
		if (!CommonUtil.isInternetConnectionAvailable(activity)) {
			dismissProgressBar();
			CommonUtil
					.showShortToastInHandler(
							_handler,
							activity,
							CommonUtil
									.loadStringResource(activity,
											R.string.no_internet_available));
		} else {
			JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET,
					requestUrl, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							dismissProgressBar();
							listener.handleThemeResponse(response.toString());
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissProgressBar();
						}
					});
			ConfigurationParams.mRequestQueue.add(jr);
		}
	}

	/**
	 * Works like fetchThemeData, except that the reply goes to handleMusicResponse and errors are
	 * logged.
	 */
	public static void fetchMusicData(final ThemeVolleyListener listener,
			String requestUrl, Activity activity) {
		if (!CommonUtil.isInternetConnectionAvailable(activity)) {
			dismissProgressBar();
			CommonUtil
					.showShortToastInHandler(
							_handler,
							activity,
							CommonUtil
									.loadStringResource(activity,
											R.string.no_internet_available));
		} else {
			JsonObjectRequest jr = new JsonObjectRequest(Request.Method.GET,
					requestUrl, null, new Response.Listener<JSONObject>() {
						@Override
						public void onResponse(JSONObject response) {
							dismissProgressBar();
							listener.handleMusicResponse(response.toString());
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							dismissProgressBar();

							// Timeouts and connection errors carry no network response
							LogHelper.handleLog(Log.DEBUG, "if",
									" onErrorResponse"
											+ (error.networkResponse == null ? ""
													: String.valueOf(error.networkResponse.statusCode)));

						}
					});
			ConfigurationParams.mRequestQueue.add(jr);
		}
	}

	/**
	 * Unlike the Activity overload, an exception from show() reaches the caller here.
	 */
	public static void showProgressBar(NavigationActivity _parentActivity) {
		_progressDialog = new CustomProgressDialog(_parentActivity, false);
		_progressDialog.show();
	}
	public static void showProgressBar(Activity _parentActivity) {
		_progressDialog = new CustomProgressDialog(_parentActivity, false);
		// If show() fails, the error is printed but _progressDialog keeps the dialog, so a later
		// dismissProgressBar still dismisses it.
		try{
		_progressDialog.show();
		}catch(Exception ex)
		{
			ex.printStackTrace();

		}
	}

	/**
	 * The null check and the reset make repeated calls harmless. Each callback can call this even
	 * when no dialog is open.
	 */
	public static void dismissProgressBar() {

		if (_progressDialog != null) {
			_progressDialog.dismiss();
			_progressDialog = null;
		}
	}
}
