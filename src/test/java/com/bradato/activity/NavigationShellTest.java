/*
 * Drives the tab-bar app's navigation shell through Robolectric. Each test logs in with a test
 * account through AppDriver, then taps bottom-bar tabs, navbar buttons and the music bar. It
 * checks the fragment recorded in CommonStateParams._loadedFragment, view texts, and the shared
 * ConfigurationParams.mediaPlayer. Much of the state is static (theme, childParameters, musics,
 * mediaPlayer), so a test that needs a different setup edits those fields before it builds a new
 * screen. Timed work such as banner rotation, track changes and animation frames is let run by
 * waitUntil or by advancing the main looper with idleFor.
 */
package com.bradato.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.bradato.AppDriver;
import com.bradato.JSONParser.MusicParser;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.db.GeneralDAO;
import com.bradato.db.LoginDAO;
import com.bradato.fragment.MoreFragment;
import com.bradato.fragment.NewsFragment;
import com.bradato.mobilepilot.R;
import com.google.ads.doubleclick.DfpAdView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class NavigationShellTest extends AppDriver {

	/**
	 * Screen under test; each test must set it from login or a built activity before tapTab or
	 * title is called, since both read it.
	 */
	private NavigationActivity nav;

	/**
	 * Clicks the child at this index of the bottom bar and lets pending work run; in these tests
	 * index 3 leads to News and index 4 to More.
	 */
	private void tapTab(int index) {
		((LinearLayout) nav.findViewById(R.id.ll_nav1_bottom_bar)).getChildAt(index).performClick();
		settle();
	}

	private String title() {
		return text(nav, R.id.tv_navbar_title);
	}

	@Test
	public void menuItemOpensItsModuleWithTitle() {
		nav = login("demo@example.com", "demo123", "DEMO1");
		tapTab(3);
		assertTrue(CommonStateParams._loadedFragment instanceof NewsFragment);
		assertTrue(CommonStateParams._loadedFragment.isAdded());
		assertEquals("News", title());
	}

	@Test
	public void moreListsItemsPastTheFifthAndBackWalksTheStackHome() {
		nav = login("demo@example.com", "demo123", "DEMO1");
		tapTab(3);
		// More lists only the theme items after the first five, so a theme of N items gives N - 5
		// rows; with 7 items there are 2 rows, and row 0 opens item 5.
		tapTab(4);
		assertTrue(CommonStateParams._loadedFragment instanceof MoreFragment);
		ListView more = list(CommonStateParams._loadedFragment, R.id.listmenuitem);
		assertEquals(CommonStateParams.theme.item.size() - 5, more.getAdapter().getCount());
		shadowOf(more).performItemClick(0);
		settle();
		assertEquals(CommonStateParams.theme.item.get(5).title, title());

		// The navbar Back returns from the opened item to the More list. Each backButtonClick then
		// goes one step further: to News, then to no loaded fragment, and only the next click
		// finishes the activity.
		nav.findViewById(R.id.btn_navbar_Back).performClick();
		settle();
		assertTrue(CommonStateParams._loadedFragment instanceof MoreFragment);
		nav.backButtonClick();
		settle();
		assertTrue(CommonStateParams._loadedFragment instanceof NewsFragment);
		nav.backButtonClick();
		assertNull(CommonStateParams._loadedFragment);
		assertFalse(nav.isFinishing());
		nav.backButtonClick();
		assertTrue(nav.isFinishing());
	}

	@Test
	public void tabBarWithoutMoreOpensHome() {
		login("demo@example.com", "demo123", "DEMO1");
		CommonStateParams.theme.item.remove(4); // the More item
		// The screen is built after the More item is removed, so its bar has no More tab; the home
		// pager must then be visible.
		nav = Robolectric.buildActivity(Nav1LayoutActivity.class).setup().get();
		assertEquals(View.VISIBLE, nav.findViewById(R.id.vp_homepager).getVisibility());
	}

	@Test
	public void logoutForgetsAppCodeAndKeepsEmailAndPassword() {
		nav = login("demo@example.com", "demo123", "DEMO1");
		// Logout must open the login screen and clear the stored app code, but the e-mail and
		// password fields must stay filled.
		nav.findViewById(R.id.iv_logout).performClick();
		Activity login = next();
		assertTrue(login instanceof LoginActivity);
		assertNull(LoginDAO.getAppCode());
		assertEquals("demo@example.com", text(login, R.id.et_loginuserid));
		assertEquals("demo123", text(login, R.id.et_loginpwd));
	}

	@Test
	public void serverBannersRotateAndOpenTheirLink() {
		nav = login("demo@example.com", "demo123", "DEMO1");
		LinearLayout ads = (LinearLayout) nav.findViewById(R.id.ll_advertisment_container);
		// The first wait needs any banner; the second needs a different background object,
		// compared by reference, which shows the banner has rotated.
		waitUntil(() -> ads.getBackground() != null);
		Object first = ads.getBackground();
		waitUntil(() -> ads.getBackground() != first);
		ads.performClick();
		Intent web = started();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		// Tapping the banner starts the web screen and leaves the banner's link in
		// childParameters[0], which must end in .html.
		assertTrue(((String) CommonStateParams.childParameters[0]).endsWith(".html"));
	}

	@Test
	public void webScreenWithInlineHtmlSaysWhenNoBrowserOpensIt() {
		// checkActivities(true) makes Robolectric refuse to start any activity that nothing
		// resolves, so the dialog's open-in-browser option finds no handler and must say so in a
		// toast.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		// Set before the screen is built: inline HTML as the page content, followed by the two
		// further values the screen expects.
		CommonStateParams.childParameters = new Object[] { "<p>Offer</p>", "1", false };
		Activity web = Robolectric.buildActivity(WebViewActivity.class).setup().get();
		web.findViewById(R.id.bt_options).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_openinsafari).performClick();
		assertEquals("No application can open this page", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void adMobTypeShowsTheAdsBanner() {
		// The grid account's ad type must put a DfpAdView into the container; the test waits until
		// the container has a child before checking it.
		nav = login("grid@example.com", "grid123", "DEMO2");
		LinearLayout ads = (LinearLayout) nav.findViewById(R.id.ll_advertisment_container);
		waitUntil(() -> ads.getChildCount() > 0);
		assertTrue(ads.getChildAt(0) instanceof DfpAdView);
	}

	@Test
	public void musicBarPlaysPausesSkipsClosesAndMaximises() {
		nav = login("demo@example.com", "demo123", "DEMO1");
		View name = nav.findViewById(R.id.id_tv_filename);
		// Login leaves the first track playing; the play button toggles the shared player between
		// paused and playing.
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		String first = text(name);
		nav.findViewById(R.id.iv_music_play).performClick();
		assertFalse(ConfigurationParams.mediaPlayer.isPlaying());
		nav.findViewById(R.id.iv_music_play).performClick();
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		// Next must change the displayed file name. Close hides the player bar, a tap on the
		// animation holder shows it again, and maximise opens the full-screen player.
		nav.findViewById(R.id.iv_music_next).performClick();
		assertFalse(first.equals(text(name)));
		nav.findViewById(R.id.iv_music_close).performClick();
		assertEquals(View.GONE, nav.findViewById(R.id.rl_musicplayer).getVisibility());
		nav.findViewById(R.id.ll_music_anim_holder).performClick();
		assertEquals(View.VISIBLE, nav.findViewById(R.id.rl_musicplayer).getVisibility());
		nav.findViewById(R.id.iv_max_musicbar).performClick();
		assertTrue(next() instanceof FullScreenAudioPlayerActivity);
	}

	@Test
	public void musicBarReleasesEachPlayerItLeaves() {
		nav = login("demo@example.com", "demo123", "DEMO1");
		// Each player the bar leaves must reach END. The first ends on next, and the second ends
		// after six seconds of looper time, by which point mediaPlayer points at a third player.
		// The third ends on back.
		MediaPlayer first = ConfigurationParams.mediaPlayer;
		nav.findViewById(R.id.iv_music_next).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = ConfigurationParams.mediaPlayer;
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		MediaPlayer third = ConfigurationParams.mediaPlayer;
		nav.backButtonClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(third).getState());
	}

	@Test
	public void musicBarSkipsToASlowLinkWithoutBlocking() {
		nav = login("demo@example.com", "demo123", "DEMO1");
		// MediaInfo(5000, 3000) gives every source a 5000 ms duration and a 3000 ms preparation
		// delay. The click must return in under 3000 ms of uptime, so preparation cannot hold up
		// the click, and after 3 s of idling the new player must be playing.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(5000, 3000));
		long before = SystemClock.uptimeMillis();
		nav.findViewById(R.id.iv_music_next).performClick();
		assertTrue(SystemClock.uptimeMillis() - before < 3000);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
	}

	@Test
	public void reopenedScreenNamesTheTrackStillPlaying() throws Exception {
		nav = login("demo@example.com", "demo123", "DEMO1");
		// A music list whose first track does not autoplay: the bar plays Track 2
		GeneralDAO.saveJSON("Music_JSON", GeneralDAO.fetchJSON("Music_JSON").replaceFirst("\"autoplayback\":\\s*1", "\"autoplayback\":0"));
		// Reparses the edited saved JSON into CommonStateParams.musics so the music bar works from
		// the changed list.
		CommonStateParams.musics = MusicParser.fetchSavedState(nav);
		nav.findViewById(R.id.iv_music_next).performClick();
		assertEquals("Track 2", text(nav, R.id.id_tv_filename));
		// A freshly built screen reads the same static state and must name the track still
		// playing, Track 2, not the list's first track.
		nav = Robolectric.buildActivity(Nav1LayoutActivity.class).setup().get();
		assertEquals("Track 2", text(nav, R.id.id_tv_filename));
	}

	@Test
	public void closedScreenStopsTheMusicBarAnimation() {
		login("demo@example.com", "demo123", "DEMO1");
		// The controller is kept so that the same screen can be driven through pause, stop and
		// destroy.
		ActivityController<Nav1LayoutActivity> screen = Robolectric.buildActivity(Nav1LayoutActivity.class).setup();
		View anim = screen.get().findViewById(R.id.iv_music_anim);
		screen.pause().stop().destroy();
		// The background is captured after destroy; two seconds later it must still be the same
		// object, so no frame animation goes on swapping it.
		Drawable frame = anim.getBackground();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(frame == anim.getBackground());
	}
}
