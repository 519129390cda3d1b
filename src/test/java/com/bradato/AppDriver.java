package com.bradato;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.TimeoutError;
import com.android.volley.toolbox.NoCache;
import com.bradato.activity.NavigationActivity;
import com.bradato.activity.SplashActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.NavigationManager;
import com.bradato.db.DBSaveManager;
import com.bradato.fragment.ICustomFragment;
import com.bradato.mobilepilot.R;
import com.bradato.model.Item;

import contentserver.ContentServer;
import launcher.AppLauncher;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Runs the app against the stand-in content server, the way AppLauncher does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppDriver {

	/** One server for the JVM: RequestURL reads its address once. */
	protected static ContentServer server;

	/** Starts the server once, and forgets what an earlier test left in the app's static state, as a new process would. */
	@Before
	public void startServer() throws Exception {
		// Started only for the first test; later tests reuse it, since the app keeps the first
		// address.
		if (server == null) {
			server = ContentServer.start(0);
		}
		if (DBSaveManager.getSharedPreferencesEditor() != null) {
			DBSaveManager.clearPrefernces();
		}
		CommonStateParams.clearPrevAppHistory();
		CommonStateParams._loadedFragment = null;
		NavigationManager.clearStack();
		ConfigurationParams.APP_CODE = null;
		if (ConfigurationParams.mediaPlayer != null) {
			// Released before it is dropped, so a player from an earlier test stops holding its
			// resources.
			ConfigurationParams.mediaPlayer.release();
			ConfigurationParams.mediaPlayer = null;
		}
		ConfigurationParams.presentPause = false;
		// Every media source reports a 5000 ms length and no preparation delay, so players can
		// prepare without real media.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/** Starts the app from the splash screen and returns the first activity it opens. */
	protected Activity launch() {
		// setup runs create, start and resume, so the splash screen starts its work.
		Robolectric.buildActivity(SplashActivity.class).setup();
		return next();
	}

	/** Logs in from a fresh start and returns the navigation screen. */
	protected NavigationActivity login(String email, String password, String appCode) {
		AppLauncher.fillLogin(launch(), email, password, appCode);
		// Skips one activity the login opens; the one after must be the navigation screen, or the
		// cast fails.
		next();
		return (NavigationActivity) next();
	}

	/** Opens the menu item of the given type, as its icon does, and waits until the server has answered. */
	protected ICustomFragment open(NavigationActivity nav, String type) {
		// The first item of the given type is opened.
		for (Item item : CommonStateParams.theme.item) {
			if (item.type.equals(type)) {
				nav.loadFragment(item, null);
				settle();
				return CommonStateParams._loadedFragment;
			}
		}
		throw new AssertionError("no menu item " + type);
	}

	protected Activity next() {
		return AppLauncher.next(20000);
	}

	protected void waitUntil(BooleanSupplier done) {
		// pump reports whether done became true in time; if not, the test fails here.
		assertTrue(AppLauncher.pump(20000, done));
	}

	/** Lets the app's background work and the main looper run for a while. */
	protected void settle() {
		// The condition is never true, so this always runs the full time.
		AppLauncher.pump(1500, () -> false);
	}

	/** From here on every request of the app fails with a timeout; logging in again builds a working queue. */
	protected static void failEveryRequest() {
		// Every request the queue sends fails with TimeoutError; NoCache keeps a stored answer
		// from hiding the failure.
		ConfigurationParams.mRequestQueue = new RequestQueue(new NoCache(), request -> { throw new TimeoutError(); });
		// A queue that is not started dispatches nothing, so requests would hang instead of
		// failing.
		ConfigurationParams.mRequestQueue.start();
	}

	/** The stand-in server's address, as the app's links carry it. */
	protected static String server() {
		return System.getProperty("appbuilder.server");
	}

	/** Lets the app work and returns the screen then shown, which must be of the given type. */
	protected ICustomFragment loaded(Class<? extends ICustomFragment> type) {
		settle();
		// On failure the message names the screen actually shown.
		assertTrue(String.valueOf(CommonStateParams._loadedFragment), type.isInstance(CommonStateParams._loadedFragment));
		return CommonStateParams._loadedFragment;
	}

	/** The list of a screen. */
	protected static ListView list(ICustomFragment f, int id) {
		return (ListView) f.getView().findViewById(id);
	}

	/** The list of a screen, once the server's answer has filled it with at least one row. */
	protected ListView filled(ICustomFragment f, int id) {
		ListView list = list(f, id);
		// count is -1 while there is no adapter, so a list still without one does not pass.
		waitUntil(() -> count(list) > 0);
		return list;
	}

	/** The list of a screen, once it holds the given number of rows. */
	protected ListView rows(ICustomFragment f, int id, int n) {
		ListView list = list(f, id);
		waitUntil(() -> count(list) == n);
		return list;
	}

	/** The number of rows of a list, or -1 while it has no adapter. */
	protected static int count(AdapterView<?> list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	/** A row of a list, as its adapter makes it. */
	protected static View row(AdapterView<?> list, int i) {
		// No recycled view is passed, so this is a fresh row, not the one on screen.
		return list.getAdapter().getView(i, null, list);
	}

	/** Clicks a row of a list, as a finger does. */
	protected static void click(AdapterView<?> list, int i) {
		// Calls the click listener directly, with no layout or touch needed.
		list.performItemClick(row(list, i), i, list.getItemIdAtPosition(i));
	}

	/** Clicks a row, lets the app work and returns the screen then shown. */
	protected ICustomFragment tap(AdapterView<?> list, int i) {
		click(list, i);
		settle();
		return CommonStateParams._loadedFragment;
	}

	/** The text of a text view. */
	protected static String text(View view) {
		return ((TextView) view).getText().toString();
	}

	/** The text of the text view with the given id under a view. */
	protected static String text(View parent, int id) {
		return text(parent.findViewById(id));
	}

	/** The text of the text view with the given id on a screen. */
	protected static String text(ICustomFragment f, int id) {
		return text(f.getView(), id);
	}

	/** The text of the text view with the given id in an activity. */
	protected static String text(Activity activity, int id) {
		return text(activity.findViewById(id));
	}

	/** The text of the text view with the given id in a row of a list. */
	protected static String rowText(AdapterView<?> list, int i, int id) {
		return text(row(list, i), id);
	}

	/** The title of a row of a list. */
	protected static String rowTitle(AdapterView<?> list, int i) {
		return rowText(list, i, R.id.tv_title);
	}

	/** The web view of a screen. */
	protected static WebView webView(ICustomFragment f) {
		return (WebView) f.getView().findViewById(R.id.webview);
	}

	/** The address last loaded in the web view of a screen. */
	protected static String loadedUrl(ICustomFragment f) {
		return shadowOf(webView(f)).getLastLoadedUrl();
	}

	/** The message of the latest alert, or null. */
	protected static String latestAlert() {
		AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
		return alert == null ? null : shadowOf(alert).getMessage().toString();
	}

	/** Presses the positive button of the latest alert. */
	protected static void confirm() {
		// Fails with a NullPointerException when no alert has been shown.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/** The next activity the app started, or null. */
	protected static Intent started() {
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}
}
