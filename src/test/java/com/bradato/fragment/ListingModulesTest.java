/*
 * Drives the listing screens through Robolectric. Each test logs in with one of two demo accounts,
 * opens a module from the navigation menu, and checks its rows. It then checks the detail screen a
 * tapped row opens, and the web page, map or book part that the detail screen leads to. The tests
 * read shared state from CommonStateParams, mainly _loadedFragment and childParameters, after each
 * tap, so each check on a screen has to come after the tap that loaded it. Several tests save the
 * text "{" under a module's stored JSON key and expect the list to fill anyway. The part and
 * assertMapPin helpers hold the click-then-check steps that the book and map tests repeat.
 */
package com.bradato.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.bradato.AppDriver;
import com.bradato.activity.GoogleMapActivity;
import com.bradato.activity.LocationMapActivity;
import com.bradato.activity.NavigationActivity;
import com.bradato.activity.TestMapActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.db.GeneralDAO;
import com.bradato.mobilepilot.R;
import com.bradato.model.Book;
import com.bradato.model.Event;
import com.bradato.model.Guest;
import com.bradato.model.Item;
import com.google.android.maps.MapView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The listing modules speaker, cast, guestlist, directory, events, locator and lookbook. */
public class ListingModulesTest extends AppDriver {

	/**
	 * Row 1's description holds only the company, while the detail screen shows the company
	 * followed by a bracketed suffix, as in "Company 2(Panel)".
	 */
	@Test
	public void speakerListOpensSpeakerDetail() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView list = rows(open(nav, "speaker"), R.id.listmenuitem, 2);
		assertEquals("Ann Lee", rowTitle(list, 0));
		assertEquals("Company 2", rowText(list, 1, R.id.tv_desccription));
		ICustomFragment detail = tap(list, 1);
		assertTrue(detail instanceof SpeakerDetailFragment);
		assertEquals("Bob Stone", text(detail, R.id.tv_speaker_name));
		assertEquals("Company 2(Panel)", text(detail, R.id.tv_speaker_company));
	}

	@Test
	public void speakersAndGuestsFetchWhenTheSavedListIsUnreadable() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		// Saving "{" leaves text that cannot be parsed as JSON under both keys. This happens after
		// login and before either module is opened, so the rows below can only come from a fresh
		// load.
		GeneralDAO.saveJSON("Speaker_JSON", "{");
		GeneralDAO.saveJSON("GUEST_JSON", "{");
		assertEquals("Ann Lee", rowTitle(rows(open(nav, "speaker"), R.id.listmenuitem, 2), 0));
		assertEquals("Ann", rowText(rows(open(nav, "guestlist"), R.id.listmenuitem, 2), 0, R.id.tv_guest_title));
	}

	@Test
	public void speakersOpenedOfflineLeaveNoLoadingDialog() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		// A null active network makes the device look offline before the module opens. The check
		// reads the latest dialog, so the module is expected to have shown a loading dialog and
		// closed it by the time open returns.
		shadowOf((ConnectivityManager) nav.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		open(nav, "speaker");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void castListOpensCastDetail() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView list = rows(open(nav, "cast"), R.id.listmenuitem, 2);
		assertEquals("Bob Stone", rowTitle(list, 1));
		assertEquals("Drummer", rowText(list, 1, R.id.tv_desccription));
		ICustomFragment detail = tap(list, 0);
		assertTrue(detail instanceof CastDetailsFragment);
		// The cast member's name goes to the navigation bar title, not to the detail view.
		assertEquals("Ann Lee", text(nav, R.id.tv_navbar_title));
		// The description is loaded into a WebView as data, not as a URL, so the check searches
		// the last loaded data for the text.
		WebView text = (WebView) detail.getView().findViewById(R.id.wv_details);
		assertTrue(shadowOf(text).getLastLoadData().data.contains("Cast member 1."));
	}

	@Test
	public void guestListOpensGuestPage() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ListView list = rows(open(nav, "guestlist"), R.id.listmenuitem, 2);
		assertEquals("Ann", rowText(list, 0, R.id.tv_guest_title));
		assertEquals("(Guest 2)Company 2", rowText(list, 1, R.id.tv_guest_desc));
		ICustomFragment page = tap(list, 1);
		assertTrue(page instanceof WebviewFragment);
		assertEquals(server() + "/page/guest2.html", loadedUrl(page));
		// A guest page opened from the list hides the bottom bar of the web view fragment.
		assertEquals(View.GONE, page.getView().findViewById(R.id.bottomView).getVisibility());

		Guest guest = new Guest();
		guest.url = server() + "/page/guest1.html";
		// The GUEST_DETAIL_TYPE key with a Guest opens GuestDetailFragment directly, without the
		// list, and the fragment loads the guest's url unchanged.
		nav.loadChildFragment("GUEST_DETAIL_TYPE", guest);
		assertEquals(guest.url, loadedUrl(loaded(GuestDetailFragment.class)));
	}

	@Test
	public void guestAddressesKeepHttpsAndGainASchemeBeforeWww() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment guests = open(nav, "guestlist");
		rows(guests, R.id.listmenuitem, 2);
		// handleResponse is fed a one-guest reply directly, which replaces the two rows with one.
		// Its https address must reach the web view exactly as given.
		guests.handleResponse("{\"guest\":[{\"title\":\"Guest 3\",\"company\":\"Company 3\","
				+ "\"url\":\"https://example.com/guest3.html\",\"fname\":\"Cy\",\"country\":\"USA\"}]}", 0);
		assertEquals("https://example.com/guest3.html", loadedUrl(tap(rows(guests, R.id.listmenuitem, 1), 0)));

		Guest guest = new Guest();
		guest.url = "https://example.com/guest3.html";
		nav.loadChildFragment("GUEST_DETAIL_TYPE", guest);
		assertEquals(guest.url, loadedUrl(loaded(GuestDetailFragment.class)));
		guest.url = "www.example.com/guest4.html";
		nav.loadChildFragment("GUEST_DETAIL_TYPE", guest);
		assertEquals("http://www.example.com/guest4.html", loadedUrl(loaded(GuestDetailFragment.class)));
	}

	@Test
	public void directoryGroupsOpenEntryDetail() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		ListView list = rows(open(nav, "directory"), R.id.group_holder, 2);
		// Sections are ordered as in CommonStateParams.sectionKeys, so the Food row is found by
		// its index there rather than by a fixed position.
		int food = CommonStateParams.sectionKeys.indexOf("Food");
		View section = row(list, food);
		assertEquals("Food", text(section, R.id.tv_type));
		// A section row holds its entries as child views of one layout. Clicking an entry loads
		// DirectoryDetailFragment with that entry's name and hours.
		ViewGroup entries = (ViewGroup) section.findViewById(R.id.issue_content_row_parent_ll);
		assertEquals(2, entries.getChildCount());
		assertEquals("Place 1.2", text(entries.getChildAt(1), R.id.tv_item_quantity));
		assertEquals("Open 10am", text(entries.getChildAt(1), R.id.tv_item_price));
		entries.getChildAt(0).performClick();
		ICustomFragment detail = loaded(DirectoryDetailFragment.class);
		assertEquals("Place 1.1", text(detail, R.id.tv_item_quantity));
		assertEquals("Open 9am", text(detail, R.id.tv_item_price));
		assertEquals("About place 1.1.", text(detail, R.id.tv_item_description).trim());
	}

	@Test
	public void eventsListUpcomingAndPastAndOpenMapAndTickets() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment events = open(nav, "events");
		ListView list = rows(events, R.id.listmenuitem, 2);
		assertEquals("Upcoming event 1(Springfield)", rowText(list, 0, R.id.tv_event_title));
		// The Past button refills the same ListView, so the list reference stays valid, and row 1
		// then holds the fourth event.
		events.getView().findViewById(R.id.btn_past).performClick();
		assertEquals("Past event 4(Springfield)", rowText(list, 1, R.id.tv_event_title));
		ICustomFragment detail = tap(list, 1);
		assertTrue(detail instanceof EventDetailFragment);
		assertEquals("Past event 4", text(detail, R.id.tv_event_title));
		assertEquals("Springfield, IL(USA)", text(detail, R.id.tv_event_venue));

		assertMapPin(nav, "Past event 4");

		// middleView on the event detail opens that event's ticket page in a WebviewFragment.
		detail.getView().findViewById(R.id.middleView).performClick();
		assertEquals(server() + "/page/tickets4.html", loadedUrl(loaded(WebviewFragment.class)));

		Event event = new Event();
		event.ticketSales = server() + "/page/tickets1.html";
		// EVENT_BUY_TICKETS_TYPE with an Event loads its ticketSales address in
		// EventBuyTicketsFragment.
		nav.loadChildFragment("EVENT_BUY_TICKETS_TYPE", event);
		assertEquals(event.ticketSales, loadedUrl(loaded(EventBuyTicketsFragment.class)));
	}

	@Test
	public void eventsKeepThePastTabWhenTheRefreshArrives() {
		NavigationActivity nav = login("demo@example.com", "demo123", "DEMO1");
		ICustomFragment events = open(nav, "events");
		rows(events, R.id.listmenuitem, 2);
		// Loading the same menu item again replaces the events fragment.
		// executePendingTransactions makes the new fragment current before _loadedFragment is
		// read.
		nav.loadFragment(events.item, null);
		nav.getSupportFragmentManager().executePendingTransactions();
		ICustomFragment again = CommonStateParams._loadedFragment;
		// The Past tab is chosen before settle lets the new fragment's reply arrive. The rows
		// afterwards must still be past events, so that reply must not switch the tab back.
		again.getView().findViewById(R.id.btn_past).performClick();
		settle();
		ListView list = list(again, R.id.listmenuitem);
		assertEquals("Past event 4(Springfield)", rowText(list, 1, R.id.tv_event_title));
		assertEquals("Past event 4", text(tap(list, 1), R.id.tv_event_title));
	}

	@Test
	public void locatorListOpensDetailMapAndLink() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		ListView list = rows(open(nav, "locator"), R.id.listmenuitem, 2);
		assertEquals("Shop 2", rowText(list, 1, R.id.tv_loc_title));
		ICustomFragment detail = tap(list, 0);
		assertTrue(detail instanceof LocationDetailFragment);
		// The detail address includes state and postcode, while the map pin checked below names
		// the place, a newline, and then street, city and country only.
		assertEquals("1 Market Street Portland OR USA 97204", text(detail, R.id.tv_loc_add));
		assertEquals("Call: +1 503 555 0101", text(detail, R.id.tv_loc_phonono));

		assertMapPin(nav, "Shop 1\n1 Market Street Portland USA");

		detail.getView().findViewById(R.id.rl_loc_url).performClick();
		assertEquals(server() + "/page/shop1.html", loadedUrl(loaded(WebviewFragment.class)));
	}

	@Test
	public void locatorFetchesWhenTheSavedListIsUnreadable() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		// The locator keeps one saved list per menu item, keyed by "Location_JSON" plus the item's
		// iconid, so every item's copy is made unreadable.
		for (Item item : CommonStateParams.theme.item) {
			GeneralDAO.saveJSON("Location_JSON" + item.iconid, "{");
		}
		assertEquals("Shop 2", rowText(rows(open(nav, "locator"), R.id.listmenuitem, 2), 1, R.id.tv_loc_title));
	}

	@Test
	public void lookbookListOpensBookAndItsParts() {
		NavigationActivity nav = login("grid@example.com", "grid123", "DEMO2");
		ListView list = rows(open(nav, "lookbook"), R.id.listmenuitem, 2);
		assertEquals("Book 2", rowText(list, 1, R.id.tv_item_quantity));
		assertEquals("Bob Stone", rowText(list, 1, R.id.tv_item_price));
		ICustomFragment detail = tap(list, 0);
		assertTrue(detail instanceof BooksDetailFragment);
		assertEquals("Book 1", text(nav, R.id.tv_navbar_title));
		// The tapped Book is kept from childParameters[0] so that its first purchase link can be
		// opened directly at the end.
		Book book = (Book) CommonStateParams.childParameters[0];

		// Synopsis, excerpt and review are each opened and then left with back, returning to the
		// book before the next row is tapped. The purchase part stays open because its shop list
		// is tapped next.
		assertEquals("Synopsis of book 1.", text(part(nav, R.id.rl_book_synopsis, true), R.id.tv_synopsis_description));
		assertEquals("An excerpt of book 1.", text(part(nav, R.id.rl_book_excerpt, true), R.id.tv_excerpt_description));
		ListView reviews = (ListView) part(nav, R.id.rl_book_review, true).findViewById(R.id.listmenuitem);
		assertEquals("Review source 2", rowText(reviews, 1, R.id.tv_review_source));
		ListView shops = (ListView) part(nav, R.id.rl_book_purchase, false).findViewById(R.id.listmenuitem);
		assertEquals("Shop 2", rowText(shops, 1, R.id.tv_link_title));
		ICustomFragment page = tap(shops, 1);
		assertTrue(page instanceof WebviewFragment);
		assertEquals(server() + "/page/buybook12.html", loadedUrl(page));

		// BOOK_PURCHASE_WEB_TYPE with a purchase link loads that link's page in
		// BookPurchaseWebFragment.
		nav.loadChildFragment("BOOK_PURCHASE_WEB_TYPE", book.purchaseLinks.get(0));
		assertEquals(server() + "/page/buybook11.html", loadedUrl(loaded(BookPurchaseWebFragment.class)));
	}

	/** Taps a row of the book screen and returns the view of the part it opens; back goes back to the book. */
	private View part(NavigationActivity nav, int rowId, boolean back) {
		// The row is looked up in the currently loaded fragment, so the book screen must be the
		// loaded one whenever part is called.
		CommonStateParams._loadedFragment.getView().findViewById(rowId).performClick();
		settle();
		// The view is taken while the part is still the loaded fragment, before back can bring the
		// book screen back.
		View view = CommonStateParams._loadedFragment.getView();
		if (back) {
			nav.findViewById(R.id.btn_navbar_Back).performClick();
			settle();
		}
		return view;
	}

	/** The action button opens the map screen with the pin on its centre; a tap on it names the place. */
	@Test
	public void locationMapHandsThePositionToGoogleMap() {
		// The place is put in CommonStateParams.locObj before the activity is built.
		CommonStateParams.locObj = new com.bradato.model.Location();
		CommonStateParams.locObj.name = "Shop 1";
		android.location.Location fix = new android.location.Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(45.5);
		fix.setLongitude(-122.6);
		// The GPS provider is given a last known fix of 45.5, -122.6. A tap on the map is then
		// expected to show "Current location" followed by those coordinates.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
		Robolectric.buildActivity(LocationMapActivity.class).setup().get()
				.findViewById(R.id.googlemaps_select_location).performClick();
		Activity map = next();
		assertTrue(map instanceof GoogleMapActivity);
		map.findViewById(R.id.map_view).performClick();
		assertEquals("Current location\n45.5, -122.6", text(ShadowDialog.getLatestDialog().findViewById(R.id.tv_map_details)));
	}

	@Test
	public void locationMapStopsItsGpsUpdatesWhenDestroyed() {
		CommonStateParams.locObj = new com.bradato.model.Location();
		LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		ActivityController<LocationMapActivity> map = Robolectric.buildActivity(LocationMapActivity.class).setup();
		// The listener count is read after setup, so the check is relative: destroy must remove
		// exactly one location update listener.
		int listeners = shadowOf(manager).getLocationUpdateListeners().size();
		map.destroy();
		assertEquals(listeners - 1, shadowOf(manager).getLocationUpdateListeners().size());
	}

	/**
	 * Opens the map from the navigation bar's action button and expects TestMapActivity with
	 * exactly one overlay. A tap on the map must show a dialog whose details text begins with the
	 * given name.
	 */
	private void assertMapPin(NavigationActivity nav, String name) {
		nav.findViewById(R.id.btn_navbar_action).performClick();
		Activity map = next();
		assertTrue(map instanceof TestMapActivity);
		map.findViewById(R.id.map_view).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(text(dialog.findViewById(R.id.tv_map_details)).startsWith(name));
		assertEquals(1, ((MapView) map.findViewById(R.id.map_view)).getOverlays().size());
	}
}
