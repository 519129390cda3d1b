// Stand-in for the phone: it starts the stand-in content server, runs the app under Robolectric (the app's host here),
// follows each activity the app starts, fills and taps the login form, and pictures the navigation screen.
package launcher;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.activity.SplashActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.mobilepilot.R;
import com.bradato.model.Item;

import contentserver.ContentServer;

import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowWebView;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the app the way a phone does: java launcher.AppLauncher --email E --password P --appcode C [--png FILE]
 * [--open MENU_TITLE], the last tapping that menu item and picturing its screen in module.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class AppLauncher {

	public static void main(String[] args) {
		for (int i = 0; i + 1 < args.length; i += 2) {
			System.setProperty("launcher." + args[i].replaceFirst("^--", ""), args[i + 1]);
		}
		Result result = JUnitCore.runClasses(AppLauncher.class);
		result.getFailures().forEach(f -> System.err.println(f.getTrace()));
		System.exit(result.wasSuccessful() ? 0 : 1);
	}

	@Test
	public void start() throws Exception {
		// Loads the native graphics on this thread before the app's own threads decode images
		Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888).copyPixelsToBuffer(ByteBuffer.allocate(4));
		// The phone's media player plays every track for ten seconds
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
		ContentServer server = ContentServer.start(0);
		try {
			Activity activity = Robolectric.buildActivity(SplashActivity.class).setup().get();
			while (!(activity instanceof NavigationActivity)) {
				if (activity.findViewById(R.id.ib_loginbtn) != null) {
					fillLogin(activity, System.getProperty("launcher.email", ""), System.getProperty("launcher.password", ""),
							System.getProperty("launcher.appcode", ""));
				}
				Activity next = next(20000);
				if (next == null) {
					throw new AssertionError("the app stopped on " + activity.getClass().getSimpleName());
				}
				System.out.println("screen: " + next.getClass().getSimpleName());
				activity = next;
			}
			pump(3000, () -> false);
			String png = System.getProperty("launcher.png", "navigation.png");
			savePicture(activity, png);
			System.out.println("picture: " + png);
			for (Item item : CommonStateParams.theme.item) {
				System.out.println("menu: " + item.title + " (" + item.type + ")");
			}
			for (Item item : CommonStateParams.theme.item) {
				if (item.title.equals(System.getProperty("launcher.open"))) {
					// What the item's icon does when tapped
					((NavigationActivity) activity).loadFragment(item, null);
					pump(5000, () -> false);
					savePicture(activity, "module.png");
					System.out.println("picture: module.png");
					printTexts(activity.findViewById(R.id.fl_nav1maincontainer));
				}
			}
		} finally {
			server.stop();
		}
	}

	/** Types the three login fields and taps the login button. */
	public static void fillLogin(Activity login, String email, String password, String appCode) {
		((EditText) login.findViewById(R.id.et_loginuserid)).setText(email);
		((EditText) login.findViewById(R.id.et_loginpwd)).setText(password);
		((EditText) login.findViewById(R.id.et_loginappcode)).setText(appCode);
		login.findViewById(R.id.ib_loginbtn).performClick();
	}

	/** Runs the main looper (and the app's background work) until the app starts an activity; creates and shows it. */
	public static Activity next(long timeoutMillis) {
		Intent[] started = new Intent[1];
		pump(timeoutMillis, () -> {
			Intent intent;
			while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
				// An intent without a component is dropped here, where a phone would resolve it to
				// a matching activity, so only explicit starts are followed.
				if (intent.getComponent() != null) {
					started[0] = intent;
					return true;
				}
			}
			return false;
		});
		if (started[0] == null) {
			return null;
		}
		try {
			Class<? extends Activity> type = Class.forName(started[0].getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, started[0]).setup().get();
		} catch (ClassNotFoundException e) {
			throw new IllegalStateException(e);
		}
	}

	/** Runs the main looper in small steps of its clock until done answers true or the real time runs out. */
	public static boolean pump(long timeoutMillis, BooleanSupplier done) {
		long end = System.currentTimeMillis() + timeoutMillis;
		while (System.currentTimeMillis() < end) {
			// Unlike on a phone, the main looper's clock moves only here, 100 ms per step, so the
			// app's timers and delayed posts need not keep to real time.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
			if (done.getAsBoolean()) {
				return true;
			}
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
		}
		return false;
	}

	/** Prints what a screen shows in words: its texts, and what its web views load. */
	private static void printTexts(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof WebView) {
			ShadowWebView web = shadowOf((WebView) view);
			System.out.println("web: " + (web.getLastLoadDataWithBaseURL() != null ? web.getLastLoadDataWithBaseURL().data
					: web.getLastLoadData() != null ? web.getLastLoadData().data : web.getLastLoadedUrl()));
		} else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
			System.out.println("text: " + ((TextView) view).getText());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				printTexts(((ViewGroup) view).getChildAt(i));
			}
		}
	}

	/** Draws the activity's window into a PNG file. */
	public static void savePicture(Activity activity, String file) throws Exception {
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}
}
