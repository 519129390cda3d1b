/*
 * Drives the media screens through Robolectric: after logging in, each test opens a menu module,
 * walks from a list to a detail screen or player, and checks titles, counts, loaded pages and
 * player state. The music tests share the one player held in ConfigurationParams.mediaPlayer. They
 * check that it plays, pauses, and reaches the shadow state END when another track replaces it.
 * Activities started by a click are taken with next() or built from started(). The full-screen
 * player's buttons are pressed through touch, which sends a down and an up event and then runs the
 * main looper. Tests of unreadable saved lists write "{" under a module's key and expect the rows
 * to load anyway.
 */
package com.bradato.fragment;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bradato.AppDriver;
import com.bradato.activity.FullPhotoActivity;
import com.bradato.activity.FullScreenAudioPlayerActivity;
import com.bradato.activity.NavigationActivity;
import com.bradato.activity.YoutubePlayerActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.db.GeneralDAO;
import com.bradato.mobilepilot.R;
import com.bradato.model.Discography;
import com.bradato.model.Video;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos, playlists, photos, fashion gallery, music and discography, opened from the menu against the content server. */
public class MediaModulesTest extends AppDriver {

	@Test
	public void videosListCategoriesVideosCommentsAndPlayer() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView categories = rows(open(nav, "videos"), R.id.listmenuitem, 2);
		// Category titles carry their video count in brackets, as in "Live (2)". Tapping category
		// 1 lists its two videos.
		assertEquals("Live (2)", rowTitle(categories, 0));
		ListView videos = rows(tap(categories, 1), R.id.listmenuitem, 2);
		assertEquals("Video 2.2", rowTitle(videos, 1));
		click(videos, 1);
		ICustomFragment single = loaded(VideoFragment.class);
		// The single video screen fills its own comment list, two comments for video 22.
		ListView comments = rows(single, R.id.lv_video_comments, 2);
		assertEquals("Comment 1 on video 22", rowTitle(comments, 0));
		single.getView().findViewById(R.id.iv_video_img).performClick();
		Activity player = next();
		assertTrue(player instanceof YoutubePlayerActivity);
		// The player must load the videourl of the Video that the click stored in
		// childParameters[0].
		String url = ((Video) CommonStateParams.childParameters[0]).videourl;
		assertEquals(url, shadowOf((WebView) player.findViewById(R.id.webView1)).getLastLoadedUrl());
		// Here the second argument is "0" and the page loads the url. The HTML text test below
		// passes "1" instead.
		nav.loadChildFragment("YOUTUBE_WEBVIEW_TYPE", url, "0", "false");
		assertEquals(url, loadedUrl(loaded(YoutubeWebviewFragment.class)));
	}

	@Test
	public void videoCommentsRequestFailureClosesTheProgressAndTells() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView videos = rows(tap(rows(open(nav, "videos"), R.id.listmenuitem, 2), 1), R.id.listmenuitem, 2);
		// Requests fail only from here on, after the lists have loaded, so only the tapped video's
		// comments request fails. The fragment must then hide its progress dialog and show the
		// invalid_response toast.
		failEveryRequest();
		click(videos, 1);
		VideoFragment single = (VideoFragment) loaded(VideoFragment.class);
		assertFalse(single._progressDialog.isShowing());
		assertEquals(nav.getString(R.string.invalid_response), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void youtubePageOfHtmlTextOffersNoBrowser() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		nav.loadChildFragment("YOUTUBE_WEBVIEW_TYPE", "<p>Watch this</p>", "1", "false");
		ICustomFragment page = loaded(YoutubeWebviewFragment.class);
		// For HTML text the options button is hidden.
		assertEquals(View.GONE, page.getView().findViewById(R.id.bt_options).getVisibility());
	}

	@Test
	public void playlistsListPlaylistsThenTheirVideos() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView playlists = rows(open(nav, "playlists"), R.id.listmenuitem, 2);
		assertEquals("Playlist 1", rowTitle(playlists, 0));
		// A playlist's description is only its video count in brackets.
		assertEquals("(2)", rowText(playlists, 0, R.id.tv_desccription));
		ListView videos = list(tap(playlists, 1), R.id.listmenuitem);
		assertEquals("Video 2.1", rowTitle(videos, 0));
		click(videos, 0);
		loaded(VideoFragment.class);
		// Row 0 of playlist 2 is video id 21, read back from the Video stored for the opened
		// VideoFragment.
		assertEquals(21, ((Video) CommonStateParams.childParameters[0]).id);
	}

	@Test
	public void photosShowThumbnailsAndOpenFullPhotoOnTappedOne() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment photos = open(nav, "photos");
		ViewPager thumbs = (ViewPager) photos.getView().findViewById(R.id.vp_photo_thumbs);
		// The test waits until the pager has an adapter and at least one page before reading
		// thumbnails from it.
		waitUntil(() -> thumbs.getAdapter() != null && thumbs.getChildCount() > 0);
		assertEquals("Photo 1", text(photos, R.id.tv_photo_title));
		ViewGroup strip = (ViewGroup) thumbs.getChildAt(0);
		assertEquals(2, strip.getChildCount());
		// Thumbnail 1 of the first strip opens FullPhotoActivity on photo 2 with "2 of 2". The
		// title and counter follow the pager when it moves back to item 0.
		strip.getChildAt(1).performClick();
		Activity full = next();
		assertTrue(full instanceof FullPhotoActivity);
		assertEquals("Photo 2", text(full, R.id.tv_fullphoto_phototitle));
		assertEquals("2 of 2", text(full, R.id.tv_fullphoto_title));
		((ViewPager) full.findViewById(R.id.vp_fullphoto_main)).setCurrentItem(0);
		assertEquals("Photo 1", text(full, R.id.tv_fullphoto_phototitle));
		assertEquals("1 of 2", text(full, R.id.tv_fullphoto_title));
	}

	@Test
	public void fashionListsAlbumsAndOpensTheAlbumsPhotos() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		ListView albums = rows(open(nav, "fashion"), R.id.listmenuitem, 2);
		// The order of the two albums is not fixed, so the Autumn row is found by its title in
		// either position.
		int autumn = rowTitle(albums, 0).equals("Autumn") ? 0 : 1;
		assertEquals("Autumn", rowTitle(albums, autumn));
		click(albums, autumn);
		ICustomFragment album = loaded(PhotoFragment.class);
		// The album screen opens on its first look, and thumbnail 1 on the first page opens the
		// second look full size.
		assertEquals("Look 2.1", text(album, R.id.tv_photo_title));
		ViewPager thumbs = (ViewPager) album.getView().findViewById(R.id.vp_photo_thumbs);
		waitUntil(() -> thumbs.getChildCount() > 0);
		((ViewGroup) thumbs.getChildAt(0)).getChildAt(1).performClick();
		Activity full = next();
		assertEquals("Look 2.2", text(full, R.id.tv_fullphoto_phototitle));
	}

	@Test
	public void galleryFetchesWhenTheSavedAlbumsAreUnreadable() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		GeneralDAO.saveJSON("Gallery_JSON", "{");
		// Only the two rows are checked; their presence shows the albums loaded despite the
		// unreadable copy.
		rows(open(nav, "fashion"), R.id.listmenuitem, 2);
	}

	@Test
	public void musicListsTracksShowsCommentsPlaysAndFullPlayerSkips() {
		// Every media source is given a 600000 ms duration and no preparation delay, so the shadow
		// player can prepare and play each track.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView tracks = list(open(nav, "music"), R.id.lv_music_items);
		assertEquals(2, count(tracks));
		assertEquals("Track 2", rowTitle(tracks, 1));
		View row = row(tracks, 1);
		// The row image starts the track, while a click on rl_listitem opens the track's detail
		// screen instead.
		row.findViewById(R.id.iv_listimage).performClick();
		settle(); // the track starts once the player has prepared it
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		assertEquals("Track 2", text(nav, R.id.id_tv_filename));
		row.findViewById(R.id.rl_listitem).performClick();
		ICustomFragment detail = loaded(MusicDetailFragment.class);
		ListView comments = rows(detail, R.id.lv_comments, 2);
		assertEquals("Comment 2 on music 2", rowTitle(comments, 1));

		// The maximise button on the navigation bar's music bar opens
		// FullScreenAudioPlayerActivity on the current track.
		nav.findViewById(R.id.iv_max_musicbar).performClick();
		Activity full = next();
		assertTrue(full instanceof FullScreenAudioPlayerActivity);
		TextView title = (TextView) full.findViewById(R.id.id_tv_title);
		assertEquals("Track 2", text(title));
		// Play toggles between pause and play. Prev and next each move one track and keep playing.
		touch(full.findViewById(R.id.iv_musicfull_play));
		assertFalse(ConfigurationParams.mediaPlayer.isPlaying());
		touch(full.findViewById(R.id.iv_musicfull_play));
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		touch(full.findViewById(R.id.iv_musicfull_prev));
		assertEquals("Track 1", text(title));
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		touch(full.findViewById(R.id.iv_musicfull_next));
		assertEquals("Track 2", text(title));
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		((ViewGroup) full.findViewById(R.id.carousel)).getChildAt(0).performClick();
		assertEquals("Track 1", text(title));
		assertEquals(0, CommonStateParams.recentPlayBackSong);
		// The minimise button finishes the full-screen player.
		touch(full.findViewById(R.id.iv_min_musicbar));
		assertTrue(full.isFinishing());
	}

	@Test
	public void startingAnotherTrackReleasesThePlayingOne() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView tracks = list(open(nav, "music"), R.id.lv_music_items);
		row(tracks, 0).findViewById(R.id.iv_listimage).performClick();
		MediaPlayer first = ConfigurationParams.mediaPlayer;
		row(tracks, 1).findViewById(R.id.iv_listimage).performClick();
		// Starting another track must release the player of the first one, and a new player takes
		// its place in ConfigurationParams.mediaPlayer.
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		MediaPlayer second = ConfigurationParams.mediaPlayer;
		nav.findViewById(R.id.iv_max_musicbar).performClick();
		Activity full = next();
		((ViewGroup) full.findViewById(R.id.carousel)).getChildAt(0).performClick();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(second).getState());
		// Choosing a track from the carousel releases the previous player too. The new one is only
		// checked after the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
	}

	@Test
	public void fullPlayerReleasesThePlayerOfTheTrackItLeaves() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		// No track is tapped, so the full player opens on the track that login left in the music
		// bar.
		nav.findViewById(R.id.iv_max_musicbar).performClick();
		Activity full = next();
		MediaPlayer first = ConfigurationParams.mediaPlayer;
		touch(full.findViewById(R.id.iv_musicfull_next));
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(first).getState());
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
	}

	@Test
	public void fullPlayerOpensAndClosesASecondTime() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		assertEquals("Track 1", text(nav, R.id.id_tv_filename));
		// Opening and destroying the player twice checks that a second open after a destroy still
		// shows the same track.
		for (int i = 0; i < 2; i++) {
			nav.findViewById(R.id.iv_max_musicbar).performClick();
			Intent intent = started();
			ActivityController<FullScreenAudioPlayerActivity> full =
					Robolectric.buildActivity(FullScreenAudioPlayerActivity.class, intent).setup();
			assertEquals("Track 1", text(full.get(), R.id.id_tv_title));
			full.destroy();
		}
	}

	@Test
	public void destroyedFullPlayerStopsUpdatingItsProgress() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		nav.findViewById(R.id.iv_max_musicbar).performClick();
		ActivityController<FullScreenAudioPlayerActivity> full =
				Robolectric.buildActivity(FullScreenAudioPlayerActivity.class, started()).setup();
		ProgressBar bar = (ProgressBar) full.get().findViewById(R.id.pb_music_progress);
		full.destroy();
		// The progress is read right after destroy. A second of looper time later it must be
		// unchanged, so no progress update may still be running.
		int progress = bar.getProgress();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(progress, bar.getProgress());
	}

	@Test
	public void fullPlayerOpenedWithoutAPlayerIgnoresPlay() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		nav.findViewById(R.id.iv_max_musicbar).performClick();
		// The player is released and cleared after the click but before next() returns the
		// activity. A press of play must then leave presentPause false.
		ConfigurationParams.mediaPlayer.release();
		ConfigurationParams.mediaPlayer = null;
		Activity full = next();
		touch(full.findViewById(R.id.iv_musicfull_play));
		assertFalse(ConfigurationParams.presentPause);
	}

	@Test
	public void discographyListsAlbumsOpensDetailAndItsStoreLink() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView albums = rows(open(nav, "discography"), R.id.listmenuitem, 2);
		assertEquals("Second Album", rowText(albums, 1, R.id.tv_disco_title));
		click(albums, 1);
		ICustomFragment detail = loaded(DiscographyDetailsFragment.class);
		assertEquals("Second Album", text(detail, R.id.tv_disco_title));
		assertEquals("2013 Demo Records", text(detail, R.id.tv_disco_venue));
		Discography album = (Discography) CommonStateParams.childParameters[0];
		// Tapping the store link row loads the album's itunesurl, and settle lets that page become
		// _loadedFragment before it is read.
		detail.getView().findViewById(R.id.disco_url_list).performClick();
		settle();
		assertEquals(album.itunesurl, loadedUrl(CommonStateParams._loadedFragment));
		// DISCOGRAPHY_URL_TYPE with the album loads the same itunesurl in
		// DiscographyWebviewFragment.
		nav.loadChildFragment("DISCOGRAPHY_URL_TYPE", album);
		assertEquals(album.itunesurl, loadedUrl(loaded(DiscographyWebviewFragment.class)));
	}

	@Test
	public void discographyFetchesWhenTheSavedListIsUnreadable() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		GeneralDAO.saveJSON("Discography_JSON", "{");
		assertEquals("Second Album", rowText(rows(open(nav, "discography"), R.id.listmenuitem, 2), 1, R.id.tv_disco_title));
	}

	/** Presses and lifts a finger on the view, as the full-screen player's buttons expect. */
	private void touch(View v) {
		// Both events use time 0 and position 0,0. The looper is idled afterwards so that work
		// posted by the button's handler runs before the caller's next check.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
