package com.bradato.fragment;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradato.AppDriver;
import com.bradato.activity.FullPhotoActivity;
import com.bradato.activity.FullScreenAudioPlayerActivity;
import com.bradato.activity.NavigationActivity;
import com.bradato.activity.YoutubePlayerActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.mobilepilot.R;
import com.bradato.model.Discography;
import com.bradato.model.Video;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Videos, playlists, photos, fashion gallery, music and discography, opened from the menu against the content server. */
public class MediaModulesTest extends AppDriver {

	@Test
	public void videosListCategoriesVideosCommentsAndPlayer() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView categories = list(open(nav, "videos"), R.id.listmenuitem);
		waitUntil(() -> count(categories) == 2);
		assertEquals("Live (2)", rowText(categories, 0, R.id.tv_title));
		tap(categories, 1);
		ListView videos = list(CommonStateParams._loadedFragment, R.id.listmenuitem);
		waitUntil(() -> count(videos) == 2);
		assertEquals("Video 2.2", rowText(videos, 1, R.id.tv_title));
		tap(videos, 1);
		ICustomFragment single = CommonStateParams._loadedFragment;
		assertTrue(single instanceof VideoFragment);
		ListView comments = list(single, R.id.lv_video_comments);
		waitUntil(() -> count(comments) == 2);
		assertEquals("Comment 1 on video 22", rowText(comments, 0, R.id.tv_title));
		single.getView().findViewById(R.id.iv_video_img).performClick();
		Activity player = next();
		assertTrue(player instanceof YoutubePlayerActivity);
		String url = ((Video) CommonStateParams.childParameters[0]).videourl;
		assertEquals(url, shadowOf((WebView) player.findViewById(R.id.webView1)).getLastLoadedUrl());
		nav.loadChildFragment("YOUTUBE_WEBVIEW_TYPE", url, "0", "false");
		settle();
		assertTrue(CommonStateParams._loadedFragment instanceof YoutubeWebviewFragment);
		assertEquals(url, loadedUrl(CommonStateParams._loadedFragment));
	}

	@Test
	public void playlistsListPlaylistsThenTheirVideos() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView playlists = list(open(nav, "playlists"), R.id.listmenuitem);
		waitUntil(() -> count(playlists) == 2);
		assertEquals("Playlist 1", rowText(playlists, 0, R.id.tv_title));
		assertEquals("(2)", rowText(playlists, 0, R.id.tv_desccription));
		tap(playlists, 1);
		ListView videos = list(CommonStateParams._loadedFragment, R.id.listmenuitem);
		assertEquals("Video 2.1", rowText(videos, 0, R.id.tv_title));
		tap(videos, 0);
		assertTrue(CommonStateParams._loadedFragment instanceof VideoFragment);
		assertEquals(21, ((Video) CommonStateParams.childParameters[0]).id);
	}

	@Test
	public void photosShowThumbnailsAndOpenFullPhotoOnTappedOne() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment photos = open(nav, "photos");
		ViewPager thumbs = (ViewPager) photos.getView().findViewById(R.id.vp_photo_thumbs);
		waitUntil(() -> thumbs.getAdapter() != null && thumbs.getChildCount() > 0);
		assertEquals("Photo 1", ((TextView) photos.getView().findViewById(R.id.tv_photo_title)).getText().toString());
		ViewGroup strip = (ViewGroup) thumbs.getChildAt(0);
		assertEquals(2, strip.getChildCount());
		strip.getChildAt(1).performClick();
		Activity full = next();
		assertTrue(full instanceof FullPhotoActivity);
		assertEquals("Photo 2", ((TextView) full.findViewById(R.id.tv_fullphoto_phototitle)).getText().toString());
		assertEquals("2 of 2", ((TextView) full.findViewById(R.id.tv_fullphoto_title)).getText().toString());
		((ViewPager) full.findViewById(R.id.vp_fullphoto_main)).setCurrentItem(0);
		assertEquals("Photo 1", ((TextView) full.findViewById(R.id.tv_fullphoto_phototitle)).getText().toString());
		assertEquals("1 of 2", ((TextView) full.findViewById(R.id.tv_fullphoto_title)).getText().toString());
	}

	@Test
	public void fashionListsAlbumsAndOpensTheAlbumsPhotos() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		ListView albums = list(open(nav, "fashion"), R.id.listmenuitem);
		waitUntil(() -> count(albums) == 2);
		int autumn = rowText(albums, 0, R.id.tv_title).equals("Autumn") ? 0 : 1;
		assertEquals("Autumn", rowText(albums, autumn, R.id.tv_title));
		tap(albums, autumn);
		ICustomFragment album = CommonStateParams._loadedFragment;
		assertTrue(album instanceof PhotoFragment);
		assertEquals("Look 2.1", ((TextView) album.getView().findViewById(R.id.tv_photo_title)).getText().toString());
		ViewPager thumbs = (ViewPager) album.getView().findViewById(R.id.vp_photo_thumbs);
		waitUntil(() -> thumbs.getChildCount() > 0);
		((ViewGroup) thumbs.getChildAt(0)).getChildAt(1).performClick();
		Activity full = next();
		assertEquals("Look 2.2", ((TextView) full.findViewById(R.id.tv_fullphoto_phototitle)).getText().toString());
	}

	@Test
	public void musicListsTracksShowsCommentsPlaysAndFullPlayerSkips() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(600000, 0));
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView tracks = list(open(nav, "music"), R.id.lv_music_items);
		assertEquals(2, count(tracks));
		assertEquals("Track 2", rowText(tracks, 1, R.id.tv_title));
		View row = tracks.getAdapter().getView(1, null, tracks);
		row.findViewById(R.id.iv_listimage).performClick();
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		assertEquals("Track 2", ((TextView) nav.findViewById(R.id.id_tv_filename)).getText().toString());
		row.findViewById(R.id.rl_listitem).performClick();
		settle();
		ICustomFragment detail = CommonStateParams._loadedFragment;
		assertTrue(detail instanceof MusicDetailFragment);
		ListView comments = list(detail, R.id.lv_comments);
		waitUntil(() -> count(comments) == 2);
		assertEquals("Comment 2 on music 2", rowText(comments, 1, R.id.tv_title));

		nav.findViewById(R.id.iv_max_musicbar).performClick();
		Activity full = next();
		assertTrue(full instanceof FullScreenAudioPlayerActivity);
		TextView title = (TextView) full.findViewById(R.id.id_tv_title);
		assertEquals("Track 2", title.getText().toString());
		touch(full.findViewById(R.id.iv_musicfull_play));
		assertFalse(ConfigurationParams.mediaPlayer.isPlaying());
		touch(full.findViewById(R.id.iv_musicfull_play));
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		touch(full.findViewById(R.id.iv_musicfull_prev));
		assertEquals("Track 1", title.getText().toString());
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		touch(full.findViewById(R.id.iv_musicfull_next));
		assertEquals("Track 2", title.getText().toString());
		assertTrue(ConfigurationParams.mediaPlayer.isPlaying());
		touch(full.findViewById(R.id.iv_min_musicbar));
		assertTrue(full.isFinishing());
	}

	@Test
	public void fullPlayerOpensAndClosesASecondTime() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		for (int i = 0; i < 2; i++) {
			nav.findViewById(R.id.iv_max_musicbar).performClick();
			Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
			Robolectric.buildActivity(FullScreenAudioPlayerActivity.class, intent).setup().destroy();
		}
	}

	@Test
	public void discographyListsAlbumsOpensDetailAndItsStoreLink() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView albums = list(open(nav, "discography"), R.id.listmenuitem);
		waitUntil(() -> count(albums) == 2);
		assertEquals("Second Album", rowText(albums, 1, R.id.tv_disco_title));
		tap(albums, 1);
		ICustomFragment detail = CommonStateParams._loadedFragment;
		assertTrue(detail instanceof DiscographyDetailsFragment);
		assertEquals("Second Album", ((TextView) detail.getView().findViewById(R.id.tv_disco_title)).getText().toString());
		assertEquals("2013 Demo Records", ((TextView) detail.getView().findViewById(R.id.tv_disco_venue)).getText().toString());
		Discography album = (Discography) CommonStateParams.childParameters[0];
		detail.getView().findViewById(R.id.disco_url_list).performClick();
		settle();
		assertEquals(album.itunesurl, loadedUrl(CommonStateParams._loadedFragment));
		nav.loadChildFragment("DISCOGRAPHY_URL_TYPE", album);
		settle();
		assertTrue(CommonStateParams._loadedFragment instanceof DiscographyWebviewFragment);
		assertEquals(album.itunesurl, loadedUrl(CommonStateParams._loadedFragment));
	}

	private ListView list(ICustomFragment f, int id) {
		return (ListView) f.getView().findViewById(id);
	}

	private int count(ListView list) {
		return list.getAdapter() == null ? -1 : list.getAdapter().getCount();
	}

	private String rowText(ListView list, int i, int id) {
		return ((TextView) list.getAdapter().getView(i, null, list).findViewById(id)).getText().toString();
	}

	private void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
		settle();
	}

	private String loadedUrl(ICustomFragment f) {
		return shadowOf((WebView) f.getView().findViewById(R.id.webview)).getLastLoadedUrl();
	}

	/** Presses and lifts a finger on the view, as the full-screen player's buttons expect. */
	private void touch(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}
}
