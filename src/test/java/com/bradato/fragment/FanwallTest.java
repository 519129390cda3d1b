/*
 * Exercises the fan wall and the comment forms of the video and music screens. Tests sign in, open
 * a module and wait for its asynchronous lists. The navigation bar's action button first opens the
 * comment form and, pressed again, sends it. post() ties these steps together: it fills the
 * comment field, submits, then waits until a screen of the expected type is current and its list
 * shows the text. The photo grid starts with null spacers, so firstPhoto finds the first real
 * position before a photo is opened in the full-screen viewer.
 */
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

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Fan wall reading and posting, and comments on a video and a track, against the content server. */
public class FanwallTest extends AppDriver {

	@Test
	public void wallListsPostsOpensPhotoAndPostWithReplies() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment wall = open(nav, "fanwall");
		ListView posts = posts(wall);
		// Posts are found by their text so the test does not rely on their order.
		int first = indexOf(posts, "Fan wall post 1");
		assertEquals("By Ann Lee", rowText(posts, first, R.id.tv_by));
		// The comments button shows the number of replies to the post.
		assertEquals("2", rowText(posts, first, R.id.btn_comments));

		GridView grid = (GridView) wall.getView().findViewById(R.id.gridView);
		int photo = firstPhoto(grid);
		grid.performItemClick(null, photo, grid.getAdapter().getItemId(photo));
		Activity full = next();
		assertTrue(full instanceof FanwallFullPhotoActivity);
		// Grid entries are image URLs, so the clicked entry must be the first post's image.
		assertEquals(((FanWallComment) posts.getAdapter().getItem(first)).image, grid.getAdapter().getItem(photo));
		// The viewer is closed so that tapping the post below acts on the navigation screen.
		full.finish();

		row(posts, first).findViewById(R.id.ll_wall_item).performClick();
		ICustomFragment post = loaded(FanwallCommentFragment.class);
		assertEquals("Fan wall post 1", text(post, R.id.tv_comments));
		ListView replies = list(post, R.id.listcomment);
		// Replies load after the post screen opens, so the test waits for both of them.
		waitUntil(() -> count(replies) >= 2);
		assertEquals("Reply 1 to post 1", rowTitle(replies, 0));
	}

	@Test
	public void fullPhotoPagesAndSharesThePhotoOnScreen() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment wall = open(nav, "fanwall");
		GridView grid = (GridView) wall.getView().findViewById(R.id.gridView);
		Activity full = openFirstPhoto(grid);
		ViewPager pager = (ViewPager) full.findViewById(R.id.vp_fullphoto_main);
		pager.setCurrentItem(1);
		settle();
		// Pager position 1 is shown as "2 of" the total, which counts from one.
		assertEquals("2 of " + pager.getAdapter().getCount(), text(full, R.id.tv_fullphoto_title));
		full.findViewById(R.id.btn_fullphoto_sharetwitter).performClick();
		Intent tweet = started();
		// Pager page 1 holds the grid's next photo after the first, and the share link must end
		// with its encoded URL.
		String second = (String) grid.getAdapter().getItem(firstPhoto(grid) + 1);
		assertTrue(tweet.getDataString(), tweet.getDataString().endsWith(Uri.encode(second)));
	}

	/** Paused and played again before the next tick: the first tick, after 2 s, stays on the photo shown, and a pause stops it. */
	@Test
	public void slideshowPausedAndPlayedAgainRunsOnce() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment wall = open(nav, "fanwall");
		GridView grid = (GridView) wall.getView().findViewById(R.id.gridView);
		Activity full = openFirstPhoto(grid);
		ViewPager pager = (ViewPager) full.findViewById(R.id.vp_fullphoto_main);
		int shown = pager.getCurrentItem();
		View play = full.findViewById(R.id.iv_fullphoto_play);
		play.performClick();
		// Play, pause and play again all happen before a tick can run.
		play.performClick();
		play.performClick();
		settle();
		settle();
		assertEquals(shown, pager.getCurrentItem());
		play.performClick();
		waitUntil(() -> full.findViewById(R.id.iv_fullphoto_backbtn).getVisibility() == View.VISIBLE);
	}

	@Test
	public void signedInUserPostsOnTheWallWithAPhoto() throws Exception {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		posts(open(nav, "fanwall"));
		ICustomFragment form = action(nav);
		assertTrue(form instanceof PostCommentFragment);
		assertEquals("Stand-in User", text(form, R.id.tv_post_name));
		// The form shows the name held in the saved profile JSON.
		assertEquals("Stand-in User", new JSONObject(DBSaveManager.fetchString("FB_JSON")).getString("fullName"));

		form.getView().findViewById(R.id.btn_post_photo).performClick();
		// The photo button must start a content picker.
		Intent pick = shadowOf(nav).getNextStartedActivity();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		Uri picture = Uri.parse("content://media/picked/1");
		byte[] png = png();
		// A fresh stream for each read lets the app load the picked picture's PNG bytes as often
		// as it needs.
		shadowOf(nav.getContentResolver()).registerInputStreamSupplier(picture, () -> new ByteArrayInputStream(png));
		shadowOf(nav).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picture));
		ListView wall = post(nav, form, "My photo post", FanwallFragment.class, R.id.listnewsitemslayout);
		FanWallComment mine = (FanWallComment) wall.getAdapter().getItem(indexOf(wall, "My photo post"));
		assertEquals("Stand-in User", mine.username);
		// The posted image URL points into the server's upload path, so the photo was sent with
		// the post.
		assertTrue(mine.image, mine.image.contains("/upload/"));
	}

	@Test
	public void replyOnAPostIsListedUnderIt() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView posts = posts(open(nav, "fanwall"));
		row(posts, indexOf(posts, "Fan wall post 2")).findViewById(R.id.ll_wall_item).performClick();
		settle();
		ICustomFragment form = action(nav);
		// A reply form offers no photo.
		assertEquals(View.GONE, form.getView().findViewById(R.id.ll_post_photo).getVisibility());
		// The ampersand and hash must survive the posting and come back unchanged.
		post(nav, form, "Tea & cake #1", FanwallCommentFragment.class, R.id.listcomment);
	}

	@Test
	public void emptyCommentIsRefusedAndNothingIsSent() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		open(nav, "fanwall");
		ICustomFragment form = action(nav);
		// The second press sends an empty comment, which is refused with an alert.
		action(nav);
		assertEquals("Comment is mandatory", latestAlert());
		// Identity, not equality: the same form must still be current.
		assertTrue(CommonStateParams._loadedFragment == form);
	}

	@Test
	public void commentOnAVideoIsListedOnReturn() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		tap(filled(open(nav, "videos"), R.id.listmenuitem), 0);
		// The first video list leads to a second list, whose first entry opens the video screen
		// with its comments.
		tap(filled(CommonStateParams._loadedFragment, R.id.listmenuitem), 0);
		filled(CommonStateParams._loadedFragment, R.id.lv_video_comments);
		post(nav, action(nav), "Nice video", VideoFragment.class, R.id.lv_video_comments);
	}

	@Test
	public void commentOnATrackIsListedOnReturn() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		row(list(open(nav, "music"), R.id.lv_music_items), 0).findViewById(R.id.rl_listitem).performClick();
		settle();
		filled(CommonStateParams._loadedFragment, R.id.lv_comments);
		post(nav, action(nav), "Nice track", MusicDetailFragment.class, R.id.lv_comments);
	}

	/** Taps the navigation bar's action button and returns the screen then shown. */
	private ICustomFragment action(NavigationActivity nav) {
		nav.findViewById(R.id.btn_navbar_action).performClick();
		// Settling lets the screen change finish before the current screen is read.
		settle();
		return CommonStateParams._loadedFragment;
	}

	/** Writes and sends a comment; returns the list of the screen of the given type, once it shows the comment. */
	private ListView post(NavigationActivity nav, ICustomFragment form, String text, Class<? extends ICustomFragment> type,
			int listId) {
		((EditText) form.getView().findViewById(R.id.et_post_comment)).setText(text);
		action(nav);
		// After sending, the app returns to the screen that owns the comments.
		waitUntil(() -> type.isInstance(CommonStateParams._loadedFragment));
		ListView list = list(CommonStateParams._loadedFragment, listId);
		waitUntil(() -> indexOf(list, text) >= 0);
		return list;
	}

	/** The posts of the fan wall, once it shows at least two. */
	private ListView posts(ICustomFragment wall) {
		ListView posts = list(wall, R.id.listnewsitemslayout);
		waitUntil(() -> count(posts) >= 2);
		return posts;
	}

	/** The row whose title or post text is the given text, or -1. */
	private int indexOf(ListView list, String text) {
		for (int i = 0; i < count(list); i++) {
			View row = row(list, i);
			// Wall rows keep their text in tv_comments and comment rows keep it in tv_title.
			View t = row.findViewById(R.id.tv_comments) != null ? row.findViewById(R.id.tv_comments) : row.findViewById(R.id.tv_title);
			if (text.equals(text(t))) {
				return i;
			}
		}
		return -1;
	}

	/** Waits for the wall's photos and opens the first one in the full-screen viewer. */
	private Activity openFirstPhoto(GridView grid) {
		waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 1);
		int photo = firstPhoto(grid);
		grid.performItemClick(null, photo, grid.getAdapter().getItemId(photo));
		return next();
	}

	/** The grid position of the first photo (the grid starts with a row of spacers). */
	private int firstPhoto(GridView grid) {
		int i = 0;
		// Requires at least one non-null entry; if every entry were null the loop would run past
		// the adapter's end.
		while (grid.getAdapter().getItem(i) == null) {
			i++;
		}
		return i;
	}

	private static byte[] png() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A 40 by 30 bitmap compressed to PNG gives a small valid image; PNG is lossless, so the
		// quality value has no effect.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		return out.toByteArray();
	}
}
