/*
 * Fetches a page of comments for a message from the server, turns its "comments" array into
 * Comment objects and caches the raw reply; it can also rebuild the same page from that cache, or
 * post a new comment or fan-wall entry. fetchComments and fetchSavedState build the cache key from
 * Constant.COMMENTS_JSON_FORMAT with the same four values in the same order, so a saved page is
 * found only for the same type, message id, start index and count. The two post methods send
 * either a plain URL request or, when a bitmap is given, an upload through HttpFileUploader, and
 * then map the reply's "msg" field to the text shown to the user.
 */
package com.bradato.JSONParser;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.Log;

import com.bradato.common.CommonUtil;
import com.bradato.common.HttpFileUploader;
import com.bradato.config.RequestURL;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Comment;
import com.bradato.util.Constant;

import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentsParser {
	private static String TAG = "CommentsParser";

	/**
	 * Downloads one page of comments, parses it and caches the raw JSON for offline use by
	 * fetchSavedState. Parsing runs before saving, so a reply that is not valid JSON throws and
	 * leaves the earlier cached page in place.
	 */
	public static Vector<Comment> fetchComments(Activity context,
			int messageId, int startIndex, int totalCount, String commentsType)
			throws Exception {
		String tempStr = CommonUtil.formatMessage(RequestURL.COMMENTS_URL,
				messageId, startIndex, totalCount, commentsType);
		LogHelper.handleLog(Log.DEBUG, TAG, "**************" + tempStr);
		Vector<Comment> items = new Vector<Comment>();
		tempStr = CommonUtil.readUrlResponse(tempStr);
		parseJson(context, tempStr, items);
		// The key puts commentsType first, unlike the request URL; fetchSavedState must build it
		// from the same arguments in this order or the cached page is never found.
		GeneralDAO
				.saveJSON(CommonUtil.formatMessage(Constant.COMMENTS_JSON_FORMAT, commentsType, messageId, startIndex, totalCount), tempStr);
		return items;
	}

	/**
	 * Returns an empty vector when nothing was cached for this key. A cached string that is not
	 * valid JSON makes the method throw.
	 */
	public static Vector<Comment> fetchSavedState(Activity context,
			int messageId, int startIndex, int totalCount, String commentsType)
			throws Exception {
		String savedJSON = GeneralDAO
				.fetchJSON(CommonUtil.formatMessage(Constant.COMMENTS_JSON_FORMAT, commentsType, messageId, startIndex, totalCount));
		Vector<Comment> items = new Vector<Comment>();
		if(!CommonUtil.isEmptyString(savedJSON)) parseJson(context, savedJSON, items);
		return items;
	}

	private static void parseJson(Activity context, String tempStr,
			Vector<Comment> items) throws Exception {
		JSONObject obj = new JSONObject(tempStr);
		extractComments(obj, items);
	}

	/**
	 * A reply without a "comments" key adds nothing. Every comment must carry all six fields,
	 * because one missing field throws JSONException and fails the whole fetch.
	 */
	private static void extractComments(JSONObject obj, Vector<Comment> items)
			throws JSONException {
		if (obj.has("comments")) {
			JSONArray objArray = obj.getJSONArray("comments");
			int size = objArray.length();
			for (int i = 0; i < size; i++) {
				JSONObject jsonObject = objArray.getJSONObject(i);
				Comment tempObj = new Comment();
				tempObj.id = jsonObject.getInt("id");
				tempObj.userid = jsonObject.getString("userid");
				tempObj.postedtime = jsonObject.getString("postedtime");
				tempObj.profileimgurl = jsonObject.getString("profileimgurl");
				tempObj.fullname = jsonObject.getString("fullname");
				// Only the text is passed through decodeXMLString; the id, user, time, image URL
				// and name are stored as received.
				tempObj.text = CommonUtil.decodeXMLString(jsonObject.getString("text"));
				items.add(tempObj);
			}
		}
	}

	/**
	 * This method is used to post the comment*
	 * */
	public static String postComment(Activity context, int itemId,
			String commentType, String userid, String comment, String gender,
			String name, String itemType, Bitmap bitmap)
			throws Exception {
		String message;
		if (CommonUtil.isInternetConnectionAvailable(context))  {
			String tempStr = CommonUtil.formatMessage(
					RequestURL.POST_COMMENTS_URL, itemId, name, userid,
					commentType, gender, comment, itemType);
			LogHelper.handleLog(Log.DEBUG, TAG, "****Comment Post url is **********"
					+ tempStr);
			// Without an image the URL is simply read. With one, the bitmap is uploaded to the
			// same URL under the file name "image.png".
			if (bitmap == null) {
				tempStr = CommonUtil.readUrlResponse(tempStr);
			} else {
				tempStr = HttpFileUploader.sendPostWithBitmap(tempStr,
						"image.png", bitmap);
			}
			JSONObject obj = new JSONObject(tempStr);
			// The reply decides the message. {} gives this failure text, {"msg":""} gives the
			// success text, and {"msg":"Too long"} returns "Too long" unchanged.
			message = "Your comment is not posted";
			if (obj.has("msg")) {
				message = obj.getString("msg");
				if (CommonUtil.isEmptyString(message)) {
					message = "Your comment is posted Succesfully";
				}
			}
		}else{
			// Offline, no request is made: the no-internet text is shown as a toast and also
			// returned as the message.
			CommonUtil.showShortToast(context, CommonUtil.loadStringResource(context, R.string.no_internet_available));
			message = CommonUtil.loadStringResource(context, R.string.no_internet_available);
		}
		return message;
	}

	/**
	 * This method is used to post the comment on fan walls*
	 * */
	public static String postFanwall(Activity context, int itemId,
			String commentType, String userid, String comment, String gender,
			String name, String itemType, Bitmap bitmap)
			throws Exception {
		String message;
		if (CommonUtil.isInternetConnectionAvailable(context))  {
			String tempStr;
			// An itemId of -1 selects POST_FANWALL_URL and any other id selects
			// POST_FANWALL_COMMENTS_URL; both URLs receive the same arguments in the same order.
			if (itemId == -1) {
				tempStr = CommonUtil.formatMessage(RequestURL.POST_FANWALL_URL,
						itemId, name, userid, commentType, gender, comment,
						itemType);
			} else {
				tempStr = CommonUtil.formatMessage(
						RequestURL.POST_FANWALL_COMMENTS_URL, itemId, name,
						userid, commentType, gender, comment, itemType);
			}
			LogHelper.handleLog(Log.DEBUG, TAG, "*******Fanwall Comment Url*******"
					+ tempStr);
			if (bitmap == null)
				tempStr = CommonUtil.readUrlResponse(tempStr);
			else
				tempStr = HttpFileUploader.sendPostWithBitmap(tempStr,
						"image.png", bitmap);
			JSONObject obj = new JSONObject(tempStr);
			// The outcome follows the same rule as in postComment: no "msg" means failure, an
			// empty "msg" means success, and any other text is returned as sent.
			message = "Your comment is not posted";
			if (obj.has("msg")) {
				message = obj.getString("msg");
				if (CommonUtil.isEmptyString(message)) {
					message = "Your comment is posted Succesfully";
				}
			}
		}else{
			CommonUtil.showShortToast(context, CommonUtil.loadStringResource(context, R.string.no_internet_available));
			message = CommonUtil.loadStringResource(context, R.string.no_internet_available);
		}
		return message;
	}
}
