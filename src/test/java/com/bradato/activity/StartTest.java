/*
 * Covers app start and the first screens after login: the splash choosing between login and home
 * by the stored app code, the login form's checks and what it saves, HomeActivity passing a theme
 * to a navigation screen, and the two navigation layouts with their home-image pager. Tests move
 * between activities with AppDriver's launch, login, next and started, and read saved values
 * through LoginDAO. The demo account (DEMO1) leads to Nav1LayoutActivity with a five-tab bar. The
 * grid account (DEMO2) leads to Nav2LayoutActivity with an icon grid. One slideshow check is
 * shared by both layouts and runs on the main looper's clock.
 */
package com.bradato.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.bradato.AppDriver;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.db.DBSaveManager;
import com.bradato.db.LoginDAO;
import com.bradato.mobilepilot.MobilePilot;
import com.bradato.mobilepilot.R;
import com.bradato.model.Home;

import launcher.AppLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.HashSet;
import java.util.Set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class StartTest extends AppDriver {

	@Test
	public void splashWithoutAppCodeGoesToLogin() {
		// With nothing stored, the launched splash must route to LoginActivity.
		assertTrue(launch() instanceof LoginActivity);
	}

	@Test
	public void startScreenOpens() {
		// The start screen's layout must contain the login button.
		assertNotNull(Robolectric.buildActivity(MobilePilot.class).setup().get().findViewById(R.id.ib_loginbtn));
	}

	@Test
	public void splashWithStoredAppCodeGoesHome() {
		// Sets up DBSaveManager's shared preferences with a bare activity before LoginDAO saves to
		// them. The saved code must route the splash to HomeActivity and end up in
		// ConfigurationParams.APP_CODE.
		DBSaveManager.initializeSharedPreferences(Robolectric.buildActivity(Activity.class).get());
		LoginDAO.saveAppCode("DEMO1");
		assertTrue(launch() instanceof HomeActivity);
		assertEquals("DEMO1", ConfigurationParams.APP_CODE);
	}

	@Test
	public void loginWithEmptyFieldShowsAlertAndSendsNothing() {
		Activity login = launch();
		// The password is left empty, so the mandatory-fields alert must show and
		// AppLauncher.next(3000) must find no next screen.
		AppLauncher.fillLogin(login, "demo@example.com", "", "DEMO1");
		assertEquals(login.getString(R.string.login_mandate_msg), latestAlert());
		assertNull(AppLauncher.next(3000));
	}

	@Test
	public void loginWithWrongPasswordStaysOnLogin() {
		// A wrong password must neither move on to another screen nor store an app code.
		AppLauncher.fillLogin(launch(), "demo@example.com", "wrong", "DEMO1");
		assertNull(AppLauncher.next(3000));
		assertNull(LoginDAO.getAppCode());
	}

	@Test
	public void loginStoresAccountAndGoesHome() {
		// A correct login must reach HomeActivity and store the app code, the e-mail and the
		// password.
		AppLauncher.fillLogin(launch(), "demo@example.com", "demo123", "DEMO1");
		assertTrue(next() instanceof HomeActivity);
		assertEquals("DEMO1", LoginDAO.getAppCode());
		assertEquals("demo@example.com", LoginDAO.getUserId());
		assertEquals("demo123", LoginDAO.getPassword());
	}

	@Test
	public void themeWithTwoMusicItemsOpensTheNavigationScreenOnce() {
		login("demo@example.com", "demo123", "DEMO1");
		CommonStateParams.theme.item.add(CommonStateParams.theme.item.get(1)); // a second music item
		// loadThemes is called directly on a created, not resumed, HomeActivity with the theme
		// that has two music items.
		Robolectric.buildActivity(HomeActivity.class).create().get().loadThemes(CommonStateParams.theme);
		settle();
		int opened = 0;
		// started() is read until it returns null, which drains every queued intent. Only intents
		// whose component is Nav1LayoutActivity are counted, and the count must be exactly one.
		for (Intent intent; (intent = started()) != null;) {
			if (intent.getComponent() != null && intent.getComponent().getClassName().equals(Nav1LayoutActivity.class.getName())) {
				opened++;
			}
		}
		assertEquals(1, opened);
	}

	@Test
	public void tabBarAppOpensNav1WithFirstFiveItemsAndHomeImages() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		assertTrue(nav instanceof Nav1LayoutActivity);
		// Icon style 0 goes with the tab-bar layout. The bar holds five tabs, and the title of
		// each tab is its second child, so tab 4 shows the title of theme item 4.
		assertEquals(0, CommonStateParams.theme.iconstyle);
		assertNotNull(CommonStateParams.musics);
		assertNotNull(ConfigurationParams.globalFont);
		LinearLayout tabs = (LinearLayout) nav.findViewById(R.id.ll_nav1_bottom_bar);
		assertEquals(5, tabs.getChildCount());
		assertEquals(CommonStateParams.theme.item.get(4).title, text(((LinearLayout) tabs.getChildAt(4)).getChildAt(1)));
		// The test waits for the home pager's adapter before it checks that more than one home
		// image was loaded.
		waitUntil(() -> ((ViewPager) nav.findViewById(R.id.vp_homepager)).getAdapter() != null);
		assertTrue(CommonStateParams.home.homeImgsVector.size() > 1);
	}

	@Test
	public void tabBarSlideshowShowsEveryImageAndRestsWhilePaused() {
		login("demo@example.com", "demo123", "DEMO1");
		slideshowShowsEveryImageAndRestsWhilePaused(Robolectric.buildActivity(Nav1LayoutActivity.class).setup());
	}

	@Test
	public void gridAppOpensNav2WithIconGridAndIndicator() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		assertTrue(nav instanceof Nav2LayoutActivity);
		// A grid theme has an icon style above 0, and its menu pager must have at least one page.
		assertTrue(CommonStateParams.theme.iconstyle > 0);
		ViewPager menu = (ViewPager) nav.findViewById(R.id.vp_menupager);
		assertTrue(menu.getAdapter().getCount() > 0);
		waitUntil(() -> ((ViewPager) nav.findViewById(R.id.vp_homepager)).getAdapter() != null);
	}

	@Test
	public void gridSlideshowShowsEveryImageAndRestsWhilePaused() {
		login("grid@example.com", "grid123", "DEMO2");
		slideshowShowsEveryImageAndRestsWhilePaused(Robolectric.buildActivity(Nav2LayoutActivity.class).setup());
	}

	/** Gives the screen a slideshow of four home images: each shows in turn, and none while the screen is paused. */
	private void slideshowShowsEveryImageAndRestsWhilePaused(ActivityController<? extends NavigationActivity> screen) {
		ViewPager pager = (ViewPager) screen.get().findViewById(R.id.vp_homepager);
		waitUntil(() -> pager.getAdapter() != null);
		// The server's home images are added twice, so the slideshow has at least four pages even
		// when the server sends only two.
		Home home = new Home();
		home.backgroundtype = "slideshow";
		home.homeImgsVector.addAll(CommonStateParams.home.homeImgsVector);
		home.homeImgsVector.addAll(CommonStateParams.home.homeImgsVector);
		screen.get().refereshHomeImages(home);
		Set<Integer> shown = new HashSet<>();
		// Four ticks must show four distinct pages; a pager that stood still or moved back and
		// forth between two pages would fail here.
		for (int i = 0; i < 4; i++) {
			tick();
			shown.add(pager.getCurrentItem());
		}
		assertEquals(4, shown.size());
		// While paused, one tick must leave the page unchanged; after resume, one tick must move
		// it to a different page.
		screen.pause();
		int paused = pager.getCurrentItem();
		tick();
		assertEquals(paused, pager.getCurrentItem());
		screen.resume();
		tick();
		assertTrue(paused != pager.getCurrentItem());
	}

	/** Lets one slide's time pass. */
	private static void tick() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
	}
}
