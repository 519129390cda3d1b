package com.bradato.activity;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;

import com.bradato.AppDriver;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.db.DBSaveManager;
import com.bradato.db.LoginDAO;
import com.bradato.mobilepilot.R;

import launcher.AppLauncher;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class StartTest extends AppDriver {

	@Test
	public void splashWithoutAppCodeGoesToLogin() {
		assertTrue(launch() instanceof LoginActivity);
	}

	@Test
	public void splashWithStoredAppCodeGoesHome() {
		DBSaveManager.initializeSharedPreferences(Robolectric.buildActivity(Activity.class).get());
		LoginDAO.saveAppCode("DEMO1");
		assertTrue(launch() instanceof HomeActivity);
		assertEquals("DEMO1", ConfigurationParams.APP_CODE);
	}

	@Test
	public void loginWithEmptyFieldShowsAlertAndSendsNothing() {
		Activity login = launch();
		AppLauncher.fillLogin(login, "demo@example.com", "", "DEMO1");
		assertEquals(login.getString(R.string.login_mandate_msg), latestAlert());
		assertNull(AppLauncher.next(3000));
	}

	@Test
	public void loginWithWrongPasswordStaysOnLogin() {
		AppLauncher.fillLogin(launch(), "demo@example.com", "wrong", "DEMO1");
		assertNull(AppLauncher.next(3000));
		assertNull(LoginDAO.getAppCode());
	}

	@Test
	public void loginStoresAccountAndGoesHome() {
		AppLauncher.fillLogin(launch(), "demo@example.com", "demo123", "DEMO1");
		assertTrue(next() instanceof HomeActivity);
		assertEquals("DEMO1", LoginDAO.getAppCode());
		assertEquals("demo@example.com", LoginDAO.getUserId());
		assertEquals("demo123", LoginDAO.getPassword());
	}

	@Test
	public void tabBarAppOpensNav1WithFirstFiveItemsAndHomeImages() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		assertTrue(nav instanceof Nav1LayoutActivity);
		assertEquals(0, CommonStateParams.theme.iconstyle);
		assertNotNull(CommonStateParams.musics);
		assertNotNull(ConfigurationParams.globalFont);
		LinearLayout tabs = (LinearLayout) nav.findViewById(R.id.ll_nav1_bottom_bar);
		assertEquals(5, tabs.getChildCount());
		assertEquals(CommonStateParams.theme.item.get(4).title, text(((LinearLayout) tabs.getChildAt(4)).getChildAt(1)));
		waitUntil(() -> ((ViewPager) nav.findViewById(R.id.vp_homepager)).getAdapter() != null);
		assertTrue(CommonStateParams.home.homeImgsVector.size() > 1);
	}

	@Test
	public void gridAppOpensNav2WithIconGridAndIndicator() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		assertTrue(nav instanceof Nav2LayoutActivity);
		assertTrue(CommonStateParams.theme.iconstyle > 0);
		ViewPager menu = (ViewPager) nav.findViewById(R.id.vp_menupager);
		assertTrue(menu.getAdapter().getCount() > 0);
		waitUntil(() -> ((ViewPager) nav.findViewById(R.id.vp_homepager)).getAdapter() != null);
	}
}
