package com.bradato.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.bradato.mobilepilot.R;
import com.facebook.FacebookRequestError;
import com.facebook.HttpMethod;
import com.facebook.Request;
import com.facebook.RequestAsyncTask;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.model.GraphUser;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.MessageFormat;
import java.util.UUID;

/**
 * Static helpers shared by the whole app: text and value conversion, resources, toasts, dialogs,
 * keyboard and screen metrics, network access, device id, Facebook user details and sharing.
 */
public final class CommonUtil {

	/** Characters left as they are by encodeXMLString: unreserved and reserved URL characters. */
	private static final String URL_SAFE_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
			+ "-._~:/?#[]@!$&'()*+,;=";

	/**
	 * Upper-case digits, so escapes come out as "%C3", not "%c3".
	 */
	private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

	private CommonUtil() {
	}

	/**
	 * Tells whether the text is null, empty or only whitespace.
	 *
	 * @param s the text
	 * @return true if there is no text
	 */
	public static boolean isEmptyString(String s) {
		// trim drops only characters up to ' ', so other Unicode spaces count as text.
		return s == null || s.trim().length() == 0;
	}

	/**
	 * Formats a pattern with {@link MessageFormat}; "{0,number,#}" prints numbers without grouping.
	 *
	 * @param pattern the MessageFormat pattern
	 * @param args the values; values the pattern does not use are ignored
	 * @return the formatted text
	 */
	public static String formatMessage(String pattern, Object... args) {
		// In a MessageFormat pattern a single quote starts quoted text, so a literal apostrophe
		// must be written as two. With grouping, 1234 may print as "1,234", depending on the
		// locale.
		return MessageFormat.format(pattern, args);
	}

	/**
	 * Percent-encodes the characters that are not allowed in a URL (spaces, non-ASCII text, ...).
	 * Reserved characters such as ':', '/', '?', '&' and '=' and existing "%XX" escapes are kept,
	 * so encoding twice gives the same text.
	 *
	 * @param s the URL or URL value, may be null
	 * @return the encoded text, or null for null
	 */
	public static String encodeXMLString(String s) {
		if (s == null) {
			return null;
		}
		// Encoded byte by byte in UTF-8, e.g. "é" becomes "%C3%A9" and a space "%20".
		byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
		StringBuilder sb = new StringBuilder(bytes.length);
		for (int i = 0; i < bytes.length; i++) {
			// Masked to 0..255 so bytes of non-ASCII text are not negative when used as HEX_DIGITS
			// indexes.
			int b = bytes[i] & 0xff;
			// Only '%' followed by two hex digits is kept; a lone "%" becomes "%25", e.g. "%4" at
			// the end gives "%254".
			boolean escaped = b == '%' && i + 2 < bytes.length
					&& Character.digit(bytes[i + 1], 16) >= 0 && Character.digit(bytes[i + 2], 16) >= 0;
			if (escaped || (b < 0x80 && URL_SAFE_CHARS.indexOf(b) >= 0)) {
				sb.append((char) b);
			} else {
				// High then low nibble, e.g. byte 0xC3 gives "%C3".
				sb.append('%').append(HEX_DIGITS[b >> 4]).append(HEX_DIGITS[b & 0x0f]);
			}
		}
		return sb.toString();
	}

	/**
	 * Undoes XML/HTML entity escaping in one pass: &amp;amp; &amp;lt; &amp;gt; &amp;quot; &amp;apos;
	 * and numeric &amp;#NNN; / &amp;#xHH; references. Unknown entities are left as they are.
	 *
	 * @param s the escaped text, may be null
	 * @return the decoded text, or null for null
	 */
	public static String decodeXMLString(String s) {
		// Text without '&' is returned as the same instance.
		if (s == null || s.indexOf('&') < 0) {
			return s;
		}
		StringBuilder sb = new StringBuilder(s.length());
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			int semi = c == '&' ? s.indexOf(';', i) : -1;
			String value = null;
			// The name must have 1 to 9 characters, so a far-off ';' does not swallow ordinary
			// text.
			if (semi > i + 1 && semi - i <= 10) {
				String name = s.substring(i + 1, semi);
				if (name.equals("amp")) {
					value = "&";
				} else if (name.equals("lt")) {
					value = "<";
				} else if (name.equals("gt")) {
					value = ">";
				} else if (name.equals("quot")) {
					value = "\"";
				} else if (name.equals("apos")) {
					value = "'";
				} else if (name.charAt(0) == '#') {
					try {
						boolean hex = name.length() > 1 && (name.charAt(1) == 'x' || name.charAt(1) == 'X');
						// "&#233;" and "&#xE9;" both give "é". An empty, non-numeric, negative or
						// too large number throws IllegalArgumentException (NumberFormatException
						// is one), and the text stays as written.
						int codePoint = hex ? Integer.parseInt(name.substring(2), 16) : Integer.parseInt(name.substring(1));
						value = new String(Character.toChars(codePoint));
					} catch (IllegalArgumentException e) {
						// Not a valid character reference; it is kept as text.
					}
				}
			}
			if (value != null) {
				sb.append(value);
				// Decoded text is not scanned again, e.g. "&amp;lt;" gives "&lt;", not "<".
				i = semi + 1;
			} else {
				sb.append(c);
				i++;
			}
		}
		return sb.toString();
	}

	/**
	 * Reads a server flag: "true", "1" and "yes" (any case, trimmed) are true, anything else false.
	 *
	 * @param s the flag text, may be null
	 * @return the flag value
	 */
	public static boolean stringToBoolean(String s) {
		if (s == null) {
			return false;
		}
		String value = s.trim();
		// Other words such as "on" or "Y" give false.
		return value.equalsIgnoreCase("true") || value.equals("1") || value.equalsIgnoreCase("yes");
	}

	/**
	 * Parses an int without throwing.
	 *
	 * @param s the text, e.g. "05"
	 * @return the number, or 0 for null, empty or non-numeric text
	 */
	public static int getIntSafely(String s) {
		if (s == null) {
			return 0;
		}
		try {
			// A leading '+' is accepted, e.g. " +5 " gives 5; values beyond the int range give 0.
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	/**
	 * Formats a duration as "N days", or as "H hr M min" when it is under a day.
	 *
	 * @param millis the duration in milliseconds
	 * @return the readable duration
	 */
	public static String calculateTime(long millis) {
		// Negative durations count as 0. E.g. 5400000 ms is 90 min, giving "1 hr 30 min"; 2 days
		// and 5 hours give "2 days", and the hours are dropped.
		long minutes = Math.max(0, millis) / 60000L;
		long days = minutes / (24 * 60);
		if (days > 0) {
			return days + " days";
		}
		return (minutes / 60) + " hr " + (minutes % 60) + " min";
	}

	/**
	 * Returns the time zone id to show after an event date.
	 *
	 * @param timeZone the server's time zone text, may be null
	 * @return the trimmed id, or "" when there is none
	 */
	public static String getTimeZoneId(String timeZone) {
		return timeZone == null ? "" : timeZone.trim();
	}

	/**
	 * Loads a string resource; safe on any thread.
	 *
	 * @param ctx a context
	 * @param resId the string resource id
	 * @return the string
	 */
	public static String loadStringResource(Context ctx, int resId) {
		return ctx.getString(resId);
	}

	/**
	 * Shows a short toast; from a worker thread it is posted to the main thread.
	 *
	 * @param ctx a context
	 * @param msg the message
	 */
	public static void showShortToast(final Context ctx, final String msg) {
		// Threads without a Looper have null here, so they take the posting branch.
		if (Looper.myLooper() == Looper.getMainLooper()) {
			Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
		} else {
			// A main-looper handler makes and shows the toast on the UI thread.
			showShortToastInHandler(new Handler(Looper.getMainLooper()), ctx, msg);
		}
	}

	/**
	 * Posts a short toast to the given handler.
	 *
	 * @param handler a handler on the UI thread
	 * @param ctx a context
	 * @param msg the message
	 */
	public static void showShortToastInHandler(Handler handler, final Context ctx, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, Toast.LENGTH_SHORT).show();
			}
		});
	}

	/**
	 * Posts a long toast to the given handler.
	 *
	 * @param handler a handler on the UI thread
	 * @param ctx a context
	 * @param msg the message
	 */
	public static void showLongToastInHandler(Handler handler, final Context ctx, final String msg) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(ctx, msg, Toast.LENGTH_LONG).show();
			}
		});
	}

	/**
	 * Shows a modal alert with one OK button.
	 *
	 * @param message the message
	 * @param title the title, or null for none
	 * @param activity the activity showing the dialog
	 */
	public static void showAlertBox(String message, String title, Activity activity) {
		AlertDialog alertDialog = new AlertDialog.Builder(activity).create();
		if (title != null) {
			alertDialog.setTitle(title);
		}
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, activity.getString(R.string.ok),
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
		alertDialog.show();
	}

	/**
	 * Shows a modal alert with one OK button, from string resources.
	 *
	 * @param messageResId the message resource id
	 * @param titleResId the title resource id
	 * @param activity the activity showing the dialog
	 */
	public static void showAlertBox(int messageResId, int titleResId, Activity activity) {
		showAlertBox(activity.getString(messageResId), activity.getString(titleResId), activity);
	}

	/**
	 * Focuses the field and forces the soft keyboard open.
	 *
	 * @param activity the activity
	 * @param field the field to type into
	 */
	public static void showKeyBoard(Activity activity, EditText field) {
		field.requestFocus();
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// toggleSoftInput flips the keyboard state, so this opens it only while it is hidden.
		imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
	}

	/**
	 * Hides the soft keyboard shown for the field.
	 *
	 * @param activity the activity
	 * @param field the field
	 */
	public static void hideKeyBoard(Activity activity, EditText field) {
		InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(field.getWindowToken(), 0);
	}

	/**
	 * Converts density-independent pixels to pixels.
	 *
	 * @param dp the size in dp
	 * @param ctx a context
	 * @return the size in pixels, rounded
	 */
	public static int convertDPtoPx(int dp, Context ctx) {
		// E.g. 10 dp at density 1.5 is 15 px; 3 dp at 1.5 is 4.5 and rounds to 5.
		return Math.round(dp * ctx.getResources().getDisplayMetrics().density);
	}

	/**
	 * Returns the screen width.
	 *
	 * @param activity the activity
	 * @return the width in pixels
	 */
	public static int getWidth(Activity activity) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.widthPixels;
	}

	/**
	 * Returns the screen height.
	 *
	 * @param activity the activity
	 * @return the height in pixels
	 */
	public static int getHeight(Activity activity) {
		DisplayMetrics displaymetrics = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		return displaymetrics.heightPixels;
	}

	/**
	 * Starts the target activity on top of a cleared back stack and finishes the current one.
	 *
	 * @param from the current activity
	 * @param target the activity class to start
	 */
	public static void goToClass(Activity from, Class<?> target) {
		Intent intent = new Intent(from, target);
		// When the target is already in the back stack, the activities above it are closed instead
		// of starting a second copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		from.startActivity(intent);
		from.finish();
	}

	/**
	 * Opens the URL in the browser.
	 *
	 * @param ctx a context
	 * @param url the URL
	 */
	public static void showURLInBrowserIntent(Context ctx, String url) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		if (!(ctx instanceof Activity)) {
			// Starting an activity from a context that is not an Activity requires a new task.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		}
		ctx.startActivity(intent);
	}

	/**
	 * Tells whether an active network is connected.
	 *
	 * @param ctx a context
	 * @return true when connected
	 */
	public static boolean isInternetConnectionAvailable(Context ctx) {
		ConnectivityManager cm = (ConnectivityManager) ctx.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Performs an HTTP GET and returns the response body. Characters not allowed in a URL are
	 * percent-encoded first (see encodeXMLString).
	 *
	 * @param url the URL
	 * @return the body, decoded as UTF-8
	 * @throws Exception on a bad URL, an I/O error or a status other than 200
	 */
	public static String readUrlResponse(String url) throws Exception {
		InputStream is = null;
		HttpURLConnection urlConnection = null;
		try {
			// Trimmed before encoding, so only inner spaces become "%20". A null url throws
			// NullPointerException.
			urlConnection = (HttpURLConnection) new URL(encodeXMLString(url.trim())).openConnection();
			urlConnection.setRequestMethod("GET");
			urlConnection.setConnectTimeout(30000);
			urlConnection.setReadTimeout(30000);
			int responseCode = urlConnection.getResponseCode();
			if (responseCode != HttpURLConnection.HTTP_OK) {
				// Only the path is put in the message, not the query.
				throw new IOException("HTTP " + responseCode + " for " + urlConnection.getURL().getPath());
			}
			is = urlConnection.getInputStream();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[8192];
			int read;
			while ((read = is.read(buffer)) != -1) {
				out.write(buffer, 0, read);
			}
			// The whole body is kept in memory and always read as UTF-8, whatever charset the
			// server declares.
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			// Runs on success and on every failure, so the stream and connection are always
			// released.
			if (is != null) {
				is.close();
			}
			if (urlConnection != null) {
				urlConnection.disconnect();
			}
		}
	}

	/**
	 * Returns a stable device id: ANDROID_ID, or else a random id kept in private preferences.
	 *
	 * @param ctx a context
	 * @return an alphanumeric id, never null
	 */
	public static String getMobileId(Context ctx) {
		String id = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
		// Any ANDROID_ID that is not purely alphanumeric falls back to the stored id.
		if (id != null && id.matches("[0-9A-Za-z]+")) {
			return id;
		}
		SharedPreferences prefs = ctx.getSharedPreferences("common_util_device", Context.MODE_PRIVATE);
		id = prefs.getString("device_id", null);
		if (id == null) {
			// 32 hex characters; commit writes it before returning, so later calls get the same
			// id.
			id = UUID.randomUUID().toString().replace("-", "");
			prefs.edit().putString("device_id", id).commit();
		}
		return id;
	}

	/**
	 * Asks Facebook for the signed-in user ("me") through the active session, opening it (sign-in)
	 * when none is open, and waits for the answer (the request runs on its own thread, at most 30 s).
	 *
	 * @param activity the calling activity
	 * @return JSON with "validatedId", "fullName" and, when known, "gender"; "{}" when no session
	 *         could be opened or there is no user; never null
	 */
	public static String getFacebookUserDetails(Activity activity) {
		Session active = Session.getActiveSession();
		if (active == null || !active.isOpened()) {
			// Passing true allows the sign-in screen. A session that is still not open right after
			// this call gives "{}".
			active = Session.openActiveSession(activity, true, null);
		}
		final Session session = active;
		if (session == null || !session.isOpened()) {
			return "{}";
		}
		// A one-element array lets the callback on the request thread hand the user back.
		final GraphUser[] result = new GraphUser[1];
		Thread thread = new Thread(new Runnable() {
			@Override
			public void run() {
				Request.newMeRequest(session, new Request.GraphUserCallback() {
					@Override
					public void onCompleted(GraphUser user, Response response) {
						result[0] = user;
					}
				}).executeAndWait();
			}
		});
		thread.start();
		try {
			// Waits at most 30 s; if the request has not answered by then, result[0] is still null
			// and "{}" is returned.
			thread.join(30000);
		} catch (InterruptedException e) {
			// The interrupt flag is restored, and whatever result has arrived is used.
			Thread.currentThread().interrupt();
		}
		GraphUser user = result[0];
		if (user == null || isEmptyString(user.getId())) {
			return "{}";
		}
		JSONObject details = new JSONObject();
		try {
			details.put("validatedId", user.getId());
			// A missing name is sent as "", so "fullName" is always present.
			details.put("fullName", user.getName() == null ? "" : user.getName());
			Object gender = user.getProperty("gender");
			if (gender != null) {
				details.put("gender", gender.toString());
			}
		} catch (JSONException e) {
			return "{}";
		}
		return details.toString();
	}

	/**
	 * Lets the user pick an app to share a subject and text with.
	 *
	 * @param activity the activity
	 * @param subject the subject
	 * @param text the text
	 */
	public static void shareChooserDialog(Activity activity, String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		activity.startActivity(Intent.createChooser(intent, "Share via"));
	}

	/**
	 * Composes an email with the image attached (written as a PNG to the app's cache folder).
	 *
	 * @param activity the activity
	 * @param image the image to attach
	 * @param subject the subject
	 * @param body the message text
	 * @param recipients the recipients, or null to let the user fill them in
	 */
	public static void sendEmail(Activity activity, Bitmap image, String subject, String body, String[] recipients) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, body);
		if (recipients != null) {
			intent.putExtra(Intent.EXTRA_EMAIL, recipients);
		}
		// The external cache is preferred; the internal cache is used when it is not available.
		File dir = activity.getExternalCacheDir() != null ? activity.getExternalCacheDir() : activity.getCacheDir();
		// A fixed name, so each share overwrites the previous image.
		File file = new File(dir, "share_image.png");
		OutputStream out = null;
		try {
			out = new FileOutputStream(file);
			// PNG is lossless, so the quality value has no effect.
			image.compress(Bitmap.CompressFormat.PNG, 100, out);
			// The attachment is added only when writing succeeded; otherwise the email opens
			// without it.
			intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (out != null)
					out.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		activity.startActivity(Intent.createChooser(intent, "Send email"));
	}

	/**
	 * Saves the bitmap to the device gallery.
	 *
	 * @param activity the activity
	 * @param bitmap the image
	 * @param title the title and description of the picture
	 */
	public static void saveToGallery(Activity activity, Bitmap bitmap, String title) {
		MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, title, title);
	}

	/**
	 * Posts the image URL to the user's Facebook feed through the active session, like
	 * FanwallFullPhotoActivity.publishStory(); without an open session the text share chooser is
	 * shown instead.
	 *
	 * @param activity the activity
	 * @param imageUrl the image URL
	 */
	public static void shareImageOnFacebook(final Activity activity, String imageUrl) {
		Session session = Session.getActiveSession();
		if (session == null || !session.isOpened()) {
			// Without an open session the URL is shared as plain text instead.
			shareChooserDialog(activity, activity.getString(R.string.shared_from_mobile_pilot), imageUrl);
			return;
		}
		Bundle postParams = new Bundle();
		postParams.putString("name", activity.getString(R.string.shared_from_mobile_pilot));
		postParams.putString("caption", activity.getString(R.string.app_name) + activity.getString(R.string.fbShareAppURL));
		postParams.putString("description", activity.getString(R.string.fbShareDesc));
		postParams.putString("link", imageUrl);
		// The result toast is posted through a main-looper handler.
		final Handler handler = new Handler(Looper.getMainLooper());
		Request.Callback callback = new Request.Callback() {
			@Override
			public void onCompleted(Response response) {
				FacebookRequestError error = response.getError();
				showLongToastInHandler(handler, activity,
						error != null ? error.getErrorMessage() : "Post is made to your Facebook");
			}
		};
		Request request = new Request(session, "me/feed", postParams, HttpMethod.POST, callback);
		new RequestAsyncTask(request).execute();
	}

	/**
	 * Shares the image URL through the installed Twitter app, or the Twitter web page when the
	 * app is absent.
	 *
	 * @param activity the activity
	 * @param imageUrl the image URL
	 */
	public static void shareImageOnTwitterViaLocalTwitterApp(Activity activity, String imageUrl) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, imageUrl);
		intent.setPackage("com.twitter.android");
		// No match means the Twitter app is not installed.
		if (intent.resolveActivity(activity.getPackageManager()) == null) {
			// Uri.encode escapes the whole URL, so its '?' and '&' stay inside the text parameter.
			intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://twitter.com/intent/tweet?text=" + Uri.encode(imageUrl)));
		}
		activity.startActivity(intent);
	}
}
