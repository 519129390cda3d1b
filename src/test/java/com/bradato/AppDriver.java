package com.bradato;

import android.app.Activity;

import com.bradato.activity.NavigationActivity;
import com.bradato.activity.SplashActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.NavigationManager;
import com.bradato.db.DBSaveManager;
import com.bradato.fragment.ICustomFragment;
import com.bradato.model.Item;

import contentserver.ContentServer;
import launcher.AppLauncher;

import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertTrue;

/** Runs the app against the stand-in content server, the way AppLauncher does. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp")
public abstract class AppDriver {

	/** One server for the JVM: RequestURL reads its address once. */
	protected static ContentServer server;

	/** Starts the server once, and forgets what an earlier test left in the app's static state, as a new process would. */
	@Before
	public void startServer() throws Exception {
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
			ConfigurationParams.mediaPlayer.release();
			ConfigurationParams.mediaPlayer = null;
		}
		ConfigurationParams.presentPause = false;
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 0));
	}

	/** Starts the app from the splash screen and returns the first activity it opens. */
	protected Activity launch() {
		Robolectric.buildActivity(SplashActivity.class).setup();
		return next();
	}

	/** Logs in from a fresh start and returns the navigation screen. */
	protected NavigationActivity login(String email, String password, String appCode) {
		AppLauncher.fillLogin(launch(), email, password, appCode);
		next();
		return (NavigationActivity) next();
	}

	/** Opens the menu item of the given type, as its icon does, and waits until the server has answered. */
	protected ICustomFragment open(NavigationActivity nav, String type) {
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
		assertTrue(AppLauncher.pump(20000, done));
	}

	/** Lets the app's background work and the main looper run for a while. */
	protected void settle() {
		AppLauncher.pump(1500, () -> false);
	}
}
