package com.bradato.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.bradato.AppDriver;
import com.bradato.activity.FanwallFullPhotoActivity;
import com.bradato.activity.NavigationActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.db.DBSaveManager;
import com.bradato.mobilepilot.R;
import com.bradato.model.FanWallComment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fan wall reading and posting, and comments on a video and a track, against the content server. */
public class FanwallTest extends AppDriver {

	@Test
	public void wallListsPostsOpensPhotoAndPostWithReplies() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment wall = open(nav, "fanwall");
		ListView posts = list(wall, R.id.listnewsitemslayout);
		waitUntil(() -> count(posts) >= 2);
		int first = indexOf(posts, "Fan wall post 1");
		assertEquals("By Ann Lee", rowText(posts, first, R.id.tv_by));
		assertEquals("2", rowText(posts, first, R.id.btn_comments));

		GridView grid = (GridView) wall.getView().findViewById(R.id.gridView);
		int photo = firstPhoto(grid);
		grid.performItemClick(null, photo, grid.getAdapter().getItemId(photo));
		Activity full = next();
		assertTrue(full instanceof FanwallFullPhotoActivity);
		assertEquals(((FanWallComment) posts.getAdapter().getItem(first)).image, grid.getAdapter().getItem(photo));
		full.finish();

		posts.getAdapter().getView(first, null, posts).findViewById(R.id.ll_wall_item).performClick();
		settle();
		ICustomFragment post = CommonStateParams._loadedFragment;
		assertTrue(post instanceof FanwallCommentFragment);
		assertEquals("Fan wall post 1", ((TextView) post.getView().findViewById(R.id.tv_comments)).getText().toString());
		ListView replies = list(post, R.id.listcomment);
		waitUntil(() -> count(replies) >= 2);
		assertEquals("Reply 1 to post 1", rowText(replies, 0, R.id.tv_title));
	}

	@Test
	public void fullPhotoPagesAndSharesThePhotoOnScreen() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment wall = open(nav, "fanwall");
		GridView grid = (GridView) wall.getView().findViewById(R.id.gridView);
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		int photo = firstPhoto(grid);
		grid.performItemClick(null, photo, grid.getAdapter().getItemId(photo));
		Activity full = next();
		ViewPager pager = (ViewPager) full.findViewById(R.id.vp_fullphoto_main);
		pager.setCurrentItem(1);
		settle();
		assertEquals("2 of " + pager.getAdapter().getCount(), ((TextView) full.findViewById(R.id.tv_fullphoto_title)).getText().toString());
		full.findViewById(R.id.btn_fullphoto_sharetwitter).performClick();
		Intent tweet = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		String second = (String) grid.getAdapter().getItem(photo + 1);
		assertTrue(tweet.getDataString(), tweet.getDataString().endsWith(Uri.encode(second)));
	}

	@Test
	public void signedInUserPostsOnTheWallWithAPhoto() throws Exception {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView posts = list(open(nav, "fanwall"), R.id.listnewsitemslayout);
		waitUntil(() -> count(posts) >= 2);
		ICustomFragment form = action(nav);
		assertTrue(form instanceof PostCommentFragment);
		assertEquals("Stand-in User", ((TextView) form.getView().findViewById(R.id.tv_post_name)).getText().toString());
		assertEquals("Stand-in User", new JSONObject(DBSaveManager.fetchString("FB_JSON")).getString("fullName"));

		form.getView().findViewById(R.id.btn_post_photo).performClick();
		Intent pick = shadowOf(nav).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.parse("content://media/picked/1");
		byte[] png = png();
		shadowOf(nav.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
		shadowOf(nav).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		write(form, "My photo post");
		action(nav);
		waitUntil(() -> CommonStateParams._loadedFragment instanceof FanwallFragment);
		ListView wall = list(CommonStateParams._loadedFragment, R.id.listnewsitemslayout);
		waitUntil(() -> indexOf(wall, "My photo post") >= 0);
		FanWallComment mine = (FanWallComment) wall.getAdapter().getItem(indexOf(wall, "My photo post"));
		assertEquals("Stand-in User", mine.username);
		assertTrue(mine.image, mine.image.contains("/upload/"));
	}

	@Test
	public void replyOnAPostIsListedUnderIt() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView posts = list(open(nav, "fanwall"), R.id.listnewsitemslayout);
		waitUntil(() -> count(posts) >= 2);
		posts.getAdapter().getView(indexOf(posts, "Fan wall post 2"), null, posts).findViewById(R.id.ll_wall_item).performClick();
		settle();
		ICustomFragment form = action(nav);
		assertEquals(View.GONE, form.getView().findViewById(R.id.ll_post_photo).getVisibility());
		write(form, "Tea & cake #1");
		action(nav);
		waitUntil(() -> CommonStateParams._loadedFragment instanceof FanwallCommentFragment);
		ListView replies = list(CommonStateParams._loadedFragment, R.id.listcomment);
		waitUntil(() -> indexOf(replies, "Tea & cake #1") >= 0);
	}

	@Test
	public void emptyCommentIsRefusedAndNothingIsSent() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		open(nav, "fanwall");
		ICustomFragment form = action(nav);
		action(nav);
		assertEquals("Comment is mandatory", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertTrue(CommonStateParams._loadedFragment == form);
	}

	@Test
	public void commentOnAVideoIsListedOnReturn() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView categories = list(open(nav, "videos"), R.id.listmenuitem);
		waitUntil(() -> count(categories) > 0);
		tap(categories, 0);
		ListView videos = list(CommonStateParams._loadedFragment, R.id.listmenuitem);
		waitUntil(() -> count(videos) > 0);
		tap(videos, 0);
		ListView comments = list(CommonStateParams._loadedFragment, R.id.lv_video_comments);
		waitUntil(() -> count(comments) > 0);
		write(action(nav), "Nice video");
		action(nav);
		waitUntil(() -> CommonStateParams._loadedFragment instanceof VideoFragment);
		ListView after = list(CommonStateParams._loadedFragment, R.id.lv_video_comments);
		waitUntil(() -> indexOf(after, "Nice video") >= 0);
	}

	@Test
	public void commentOnATrackIsListedOnReturn() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView tracks = list(open(nav, "music"), R.id.lv_music_items);
		tracks.getAdapter().getView(0, null, tracks).findViewById(R.id.rl_listitem).performClick();
		settle();
		ListView comments = list(CommonStateParams._loadedFragment, R.id.lv_comments);
		waitUntil(() -> count(comments) > 0);
		write(action(nav), "Nice track");
		action(nav);
		waitUntil(() -> CommonStateParams._loadedFragment instanceof MusicDetailFragment);
		ListView after = list(CommonStateParams._loadedFragment, R.id.lv_comments);
		waitUntil(() -> indexOf(after, "Nice track") >= 0);
	}

	/** Taps the navigation bar's action button and returns the screen then shown. */
	private ICustomFragment action(NavigationActivity nav) {
		nav.findViewById(R.id.btn_navbar_action).performClick();
		settle();
		return CommonStateParams._loadedFragment;
	}

	private void write(ICustomFragment form, String text) {
		((EditText) form.getView().findViewById(R.id.et_post_comment)).setText(text);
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

	/** The row whose title or post text is the given text, or -1. */
	private int indexOf(ListView list, String text) {
		for (int i = 0; i < count(list); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View t = row.findViewById(R.id.tv_comments) != null ? row.findViewById(R.id.tv_comments) : row.findViewById(R.id.tv_title);
			if (text.equals(((TextView) t).getText().toString())) {
				return i;
			}
		}
		return -1;
	}

	private void tap(ListView list, int i) {
		list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getItemIdAtPosition(i));
		settle();
	}

	/** The grid position of the first photo (the grid starts with a row of spacers). */
	private int firstPhoto(GridView grid) {
		int i = 0;
		while (grid.getAdapter().getItem(i) == null) {
			i++;
		}
		return i;
	}

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
