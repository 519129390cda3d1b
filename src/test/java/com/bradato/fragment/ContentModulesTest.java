/*
 * Drives the app's content modules under Robolectric. Each test signs in with a demo account,
 * opens one module by its type and waits for its asynchronous content. It then checks what the
 * views show and which intent or child screen a tap produces. App-wide state sits in
 * CommonStateParams, so tests change theme opacities there and read the current screen from it.
 * Some tests seed GeneralDAO with malformed JSON or remove the network to reach fallback paths.
 * The private helpers at the end flatten row text, switch news tabs, wait for a child screen and
 * read the server's kept mailing list entries by reflection.
 */
package com.bradato.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.bradato.AppDriver;
import com.bradato.activity.NavigationActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.db.GeneralDAO;
import com.bradato.mobilepilot.R;
import com.bradato.model.Item;

import contentserver.ContentServer;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Biography, copyright, contact, info content, store, links, socials, news, blog and mailing list. */
public class ContentModulesTest extends AppDriver {

	@Test
	public void biographyShowsNameTitleAndText() {
		ICustomFragment f = open(login("demo@example.com", "demo123", "DEMO1"), "biography");
		WebView web = (WebView) f.getView().findViewById(R.id.wv_details);
		// The HTML is loaded after a request returns, so reading the last load before it arrives
		// would hit null.
		waitUntil(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		String html = shadowOf(web).getLastLoadDataWithBaseURL().data;
		// The markup is passed as the failure message so a mismatch shows the whole page; name,
		// title and text must sit next to each other in h3, h4 and plain text.
		assertTrue(html, html.contains("<h3>Demo Band</h3><h4>About us</h4>Formed in 2010 in Springfield."));
	}

	@Test
	public void copyrightShowsTextAndOpensItsLink() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment f = open(nav, "copyright");
		TextView text = (TextView) f.getView().findViewById(R.id.tv_copyright_text);
		waitUntil(() -> text.getText().length() > 0);
		assertEquals("(c) 2014 Demo Band. All rights reserved.", text.getText().toString());
		f.getView().findViewById(R.id.ll_details_link).performClick();
		assertEquals(nav.getString(R.string.copyright_link), loadedUrl(child(WebviewFragment.class)));
	}

	@Test
	public void copyrightRequestFailureClosesTheProgressAndTells() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		failEveryRequest();
		open(nav, "copyright");
		// The latest dialog is the progress shown during the fetch; it must be dismissed on
		// failure rather than left open.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertEquals(nav.getString(R.string.invalid_response), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void contactListsNumbersAndCallsAfterConfirmation() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		ListView list = filled(open(nav, "contactinfo"), R.id.listmenuitem);
		assertEquals("Office +15035550100", rowText(list, 0));
		assertEquals("Support +15035550200", rowText(list, 1));
		click(list, 1);
		assertEquals("Are you sure you want to call ?", latestAlert());
		confirm();
		// The call intent is started after the confirmation is handled, so the main looper is
		// drained before started() reads it.
		shadowOf(Looper.getMainLooper()).idle();
		Intent call = started();
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals("tel:+15035550200", call.getDataString());
	}

	@Test
	public void infoContentGroupsSectionsAndOpensSingleView() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		ListView list = filled(open(nav, "infocontent"), R.id.group_holder);
		// Section rows follow the order of sectionKeys, so the row of "About" is looked up rather
		// than assumed to be first.
		int about = CommonStateParams.sectionKeys.indexOf("About");
		assertEquals(2, list.getCount());
		ViewGroup row = (ViewGroup) row(list, about);
		// texts() ends every piece with a space, so "About " + "History " + "Team " collapses to
		// "About History Team".
		assertEquals("About History Team", texts(row).trim().replaceAll("\\s+", " "));
		((ViewGroup) row.findViewById(R.id.issue_content_row_parent_ll)).getChildAt(1).performClick();
		ICustomFragment single = child(SingleViewFragment.class);
		WebView web = (WebView) single.getView().findViewById(R.id.wv_description);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("Team content."));
		assertEquals("Team", text(nav, R.id.tv_navbar_title));
	}

	@Test
	public void transparentThemeShowsInfoContentAndContactRows() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		// The opacities are set after login but before the screens open, so the rows read zero
		// when they are bound.
		CommonStateParams.theme.color.sectionbaropacity = 0;
		CommonStateParams.theme.color.oddrowopacity = 0;
		CommonStateParams.theme.color.evenrowopacity = 0;
		ViewGroup section = (ViewGroup) row(filled(open(nav, "infocontent"), R.id.group_holder), 0);
		assertEquals(0, alpha(section.findViewById(R.id.tv_type)));
		assertEquals(0, alpha(section.findViewById(R.id.rl_directory_listitem)));
		ListView contacts = filled(open(nav, "contactinfo"), R.id.listmenuitem);
		// Both row opacities are zero, so row 1 must be fully transparent whichever of them
		// applies.
		assertEquals(0, alpha(row(contacts, 1).findViewById(R.id.rl_listitem)));
	}

	@Test
	public void infoContentFetchesWhenTheSavedContentIsUnreadable() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		// "{" is truncated JSON; opening must fetch again and still show both sections instead of
		// failing on the saved copy.
		GeneralDAO.saveJSON("InfoContent_JSON", "{");
		assertEquals(2, filled(open(nav, "infocontent"), R.id.group_holder).getCount());
	}

	@Test
	public void storeLoadsItsPageAndOpensItInTheBrowser() {
		ICustomFragment f = open(login("demo@example.com", "demo123", "DEMO1"), "store");
		waitUntil(() -> loadedUrl(f) != null);
		assertEquals(server() + "/page/d1_store.html", loadedUrl(f));
		f.getView().findViewById(R.id.bt_options).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_openinsafari).performClick();
		Intent view = started();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals(server() + "/page/d1_store.html", view.getDataString());
	}

	@Test
	public void storeOptionsBeforeThePageHasArrivedOpenNothing() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		// With no active network the store page never loads, so the browser option has no URL and
		// must start nothing.
		shadowOf((ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		ICustomFragment f = open(nav, "store");
		f.getView().findViewById(R.id.bt_options).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_openinsafari).performClick();
		assertNull(started());
	}

	@Test
	public void linksListsNamesAndOpensTheLink() {
		ListView list = filled(open(login("demo@example.com", "demo123", "DEMO1"), "links"), R.id.listmenuitem);
		assertEquals("Link 1", rowText(list, 0));
		click(list, 1);
		// Row 1 opens the second link's page, which the server serves under the link's own file
		// name.
		assertEquals(server() + "/page/d1_link108_2.html", loadedUrl(child(WebviewFragment.class)));
	}

	@Test
	public void webPageOfHtmlTextOffersNoBrowser() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		// The content is HTML text rather than a URL, so there is nothing to hand to a browser and
		// the options button must be hidden.
		nav.loadChildFragment("GENERIC_WEBVIEW_TYPE", "<p>Some text</p>", "1", "false");
		ICustomFragment page = child(WebviewFragment.class);
		assertEquals(View.GONE, page.getView().findViewById(R.id.bt_options).getVisibility());
	}

	@Test
	public void socialsListsNetworksAndOpensThePage() {
		ListView list = filled(open(login("demo@example.com", "demo123", "DEMO1"), "socials"), R.id.listmenuitem);
		assertEquals("Facebook", rowText(list, 0));
		assertEquals("Twitter", rowText(list, 1));
		click(list, 0);
		assertEquals(server() + "/page/social1.html", loadedUrl(child(WebviewFragment.class)));
	}

	@Test
	public void socialsFetchWhenTheSavedListIsUnreadable() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		// As with the info content, unreadable saved JSON must lead to a fresh fetch.
		GeneralDAO.saveJSON("SOCIAL_JSON", "{");
		assertEquals("Twitter", rowText(filled(open(nav, "socials"), R.id.listmenuitem), 1));
	}

	@Test
	public void socialPageWithoutItemOpensNothingAndARedirectLeavesNoDialog() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		// Casting null to Object passes it as one argument instead of as the whole varargs array,
		// so the page opens with no item.
		nav.loadChildFragment("SOCIAL_DETAIL_TYPE", (Object) null);
		ICustomFragment page = child(SocialDetailFragment.class);
		page.getView().findViewById(R.id.bt_options).performClick();
		Dialog options = ShadowDialog.getLatestDialog();
		options.findViewById(R.id.btn_openinsafari).performClick();
		assertNull(started());
		// The options dialog is closed here so the final check sees only dialogs raised by the
		// page loads.
		options.findViewById(R.id.btn_dialog_cancel).performClick();

		WebView web = webView(page);
		WebViewClient client = shadowOf(web).getWebViewClient();
		// Two navigations before one finished load: every progress dialog they raise must be gone
		// after that single onPageFinished.
		client.shouldOverrideUrlLoading(web, server() + "/page/social1.html");
		client.shouldOverrideUrlLoading(web, server() + "/page/social2.html");
		client.onPageFinished(web, server() + "/page/social2.html");
		for (Dialog d : ShadowDialog.getShownDialogs()) {
			assertFalse(d.isShowing());
		}
	}

	@Test
	public void newsShowsTwitterListAndOpensTheTwitterPage() {
		ListView list = filled(open(login("demo@example.com", "demo123", "DEMO1"), "news"), R.id.listnewsitemslayout);
		assertEquals("Twitter news 1 01 Mar 2014", rowText(list, 0));
		click(list, 1);
		assertEquals(server() + "/page/twitter2.html", loadedUrl(child(TwitterWebViewFragment.class)));
	}

	@Test
	public void officialNewsOpensTextWithoutUrlAndPageWithUrl() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		// official() waits for the default list before switching tabs, so the rows checked are the
		// official ones.
		ListView list = official(open(nav, "news"));
		assertEquals("Official news 1 01 Mar 2014", rowText(list, 0));
		// Row 0 has no URL, so its text opens in a single view; row 1 has a URL and opens a web
		// page.
		click(list, 0);
		WebView web = (WebView) child(SingleViewFragment.class).getView().findViewById(R.id.wv_description);
		assertTrue(shadowOf(web).getLastLoadData().data.contains("Text of official news 1."));
		// After going back, the list is taken again from the news screen that is current then.
		nav.backButtonClick();
		click(official(child(NewsFragment.class)), 1);
		assertEquals(server() + "/page/official2.html", loadedUrl(child(WebviewFragment.class)));
	}

	@Test
	public void blogListsFeedItemsAndOpensThePost() {
		ListView list = filled(open(login("demo@example.com", "demo123", "DEMO1"), "blog"), R.id.listmenuitem);
		assertEquals("Blog post 1", rowText(list, 0, R.id.tv_blog_title));
		click(list, 1);
		assertEquals(server() + "/page/blog2.html", loadedUrl(child(WebviewFragment.class)));
	}

	@Test
	public void blogShowsEnglishFeedDatesUnderAnotherLocaleOnTransparentRows() {
		Locale locale = Locale.getDefault();
		// Under a German default locale the English feed date must still parse and be shown with
		// German day and month names; the finally block restores the default for later tests.
		Locale.setDefault(Locale.GERMANY);
		try {
			NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
			CommonStateParams.theme.color.oddrowopacity = 0;
			CommonStateParams.theme.color.evenrowopacity = 0;
			ListView list = filled(open(nav, "blog"), R.id.listmenuitem);
			assertEquals("Published On: Mo., 03 März 2014 10:00 AM", rowText(list, 0, R.id.tv_blog_date));
			assertEquals(0, alpha(row(list, 1).findViewById(R.id.rl_listitem)));
		} finally {
			Locale.setDefault(locale);
		}
	}

	@Test
	public void blogFeedArrivingAfterLeavingIsDropped() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		// The blog is loaded directly, without waiting for it, so its feed request is still
		// pending when the next screen opens.
		for (Item item : CommonStateParams.theme.item) {
			if (item.type.equals("blog")) {
				nav.loadFragment(item, null);
			}
		}
		nav.getSupportFragmentManager().executePendingTransactions();
		// A web page replaces the blog before its feed arrives; settling then lets the late feed
		// come in.
		nav.loadChildFragment("GENERIC_WEBVIEW_TYPE", server() + "/page/blog1.html", "0", "false");
		settle();
		assertEquals(server() + "/page/blog1.html", loadedUrl(child(WebviewFragment.class)));
		// The late feed must not be recorded on the navigation entry that is now last.
		assertNull(NavigationManager.lastElement().loadedParams);
	}

	@Test
	public void mailingListShowsEnabledFieldsAndKeepsAFilledForm() throws Exception {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		View form = open(nav, "mailinglist").getView();
		// Hiding the telephone field shows that the form's field settings have arrived; the
		// enabled fields stay visible.
		waitUntil(() -> form.findViewById(R.id.mail_telephone_layout).getVisibility() == View.GONE);
		assertEquals(View.VISIBLE, form.findViewById(R.id.mail_name_layout).getVisibility());
		assertEquals(View.VISIBLE, form.findViewById(R.id.mail_mobile_layout).getVisibility());
		// The count before submitting is the index at which the new entry will be kept.
		int before = mailingEntries().size();
		((EditText) form.findViewById(R.id.et_mail_name)).setText("Ann Lee");
		((EditText) form.findViewById(R.id.et_mail_email)).setText("ann@example.com");
		((EditText) form.findViewById(R.id.et_mail_state)).setText("Oregon");
		nav.findViewById(R.id.btn_navbar_action).performClick();
		waitUntil(() -> "Post is successfull".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> kept = mailingEntries().get(before);
		assertEquals("Ann Lee", kept.get("name"));
		assertEquals("ann@example.com", kept.get("email"));
		assertEquals("Oregon", kept.get("state"));
		// A successful post clears the form.
		assertEquals("", ((EditText) form.findViewById(R.id.et_mail_name)).getText().toString());
	}

	@Test
	public void mailingListRefusesMissingEmailAndSendsNothing() throws Exception {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		View form = open(nav, "mailinglist").getView();
		waitUntil(() -> form.findViewById(R.id.mail_telephone_layout).getVisibility() == View.GONE);
		int before = mailingEntries().size();
		((EditText) form.findViewById(R.id.et_mail_name)).setText("Ann Lee");
		nav.findViewById(R.id.btn_navbar_action).performClick();
		assertEquals(nav.getString(R.string.email_is_mandatory), latestAlert());
		// Settling gives any request that might have gone out time to reach the server; the count
		// and toast prove none did.
		settle();
		assertEquals(before, mailingEntries().size());
		assertNull(ShadowToast.getTextOfLatestToast());
	}

	/** The alpha of a view's background colour. */
	private static int alpha(View v) {
		// Assumes the background is a plain ColorDrawable; any other drawable throws
		// ClassCastException.
		return Color.alpha(((ColorDrawable) v.getBackground()).getColor());
	}

	/** The texts of a row of the list, joined by spaces. */
	private static String rowText(ListView list, int i) {
		// trim drops the trailing space that texts() adds after every text view.
		return texts(row(list, i)).trim();
	}

	/** The texts of the visible text views under a view, joined by spaces. */
	private static String texts(View v) {
		// A hidden view contributes nothing, even if text views inside it hold text.
		if (v.getVisibility() != View.VISIBLE) {
			return "";
		}
		if (v instanceof TextView) {
			// Buttons are TextView subclasses, so their labels are counted too, such as the reply
			// count on a wall row.
			return ((TextView) v).getText() + " ";
		}
		StringBuilder b = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				b.append(texts(((ViewGroup) v).getChildAt(i)));
			}
		}
		return b.toString();
	}

	/** Switches the news screen, once filled, to the official news and returns its list. */
	private ListView official(ICustomFragment f) {
		ListView list = filled(f, R.id.listnewsitemslayout);
		// The same ListView is returned, which now lists the official news after the tab switch.
		f.getView().findViewById(R.id.btn_news).performClick();
		return list;
	}

	/** The child screen that the last tap opened, once it is shown. */
	private ICustomFragment child(Class<? extends ICustomFragment> type) {
		// A screen can be current before its view exists, so both its type and a non-null view are
		// awaited.
		waitUntil(() -> type.isInstance(CommonStateParams._loadedFragment) && CommonStateParams._loadedFragment.getView() != null);
		return CommonStateParams._loadedFragment;
	}

	/** The mailing list entries the stand-in server has kept for DEMO1. */
	@SuppressWarnings("unchecked")
	private static List<Map<String, String>> mailingEntries() throws Exception {
		// The server keeps its data in a private map field, read here through the server instance
		// held by AppDriver.
		Field store = ContentServer.class.getDeclaredField("store");
		store.setAccessible(true);
		Map<String, Object> apps = (Map<String, Object>) ((Map<String, Object>) store.get(server)).get("apps");
		Object entries = ((Map<String, Object>) apps.get("DEMO1")).get("mailinglistentries");
		// Before any entry is posted the key is absent, so an empty list stands for zero entries.
		return entries == null ? List.of() : (List<Map<String, String>>) entries;
	}
}
