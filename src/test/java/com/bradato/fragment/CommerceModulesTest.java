/*
 * Exercises the commerce modules of the grid app end to end. logIn signs in with the grid account
 * before each test. A test opens a module by its menu type, picks a row and drives the detail
 * screens, then checks texts, alerts, CommonStateParams.shoppingCart and values saved through
 * GeneralDAO. Payments go through the PayPal SDK's PaymentActivity: the app's start-for-result is
 * caught, and either the payment screen's own result or a hand-built confirmation is fed back with
 * receiveResult. Location features use the shadowed LocationManager together with a broadcast of
 * the app's proximity-alert action. Every helper reads the nav field, so helpers only work once
 * logIn has run.
 */
package com.bradato.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.Spinner;

import com.bradato.AppDriver;
import com.bradato.JSONParser.ShoppingCartParser;
import com.bradato.activity.GPSLocationMapsActivity;
import com.bradato.activity.NavigationActivity;
import com.bradato.activity.RSVPLocationMapsActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.db.GeneralDAO;
import com.bradato.mobilepilot.R;
import com.bradato.model.GPSCoupon;
import com.bradato.model.QRCoupon;
import com.bradato.model.Service;
import com.google.android.maps.MapView;
import com.paypal.android.sdk.payments.PaymentActivity;
import com.paypal.android.sdk.payments.PaymentConfirmation;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Shopping cart, RSVP, loyalty, QR coupons, GPS coupons and the QR scanner of the grid app. */
public class CommerceModulesTest extends AppDriver {

	/**
	 * Compared verbatim with the alert text the app shows, so this string must match it character
	 * for character.
	 */
	private static final String NO_TRANSACTION_ID = "Purchase has been done but application is not able to recieve transaction Id. Please check with Paypal customer care support.";
	private static final String NO_SCANNER = "Please install a QR code scanner app to scan.";

	/**
	 * Grid-app screen, set in logIn and used by every helper for clicks, results and system
	 * services.
	 */
	private NavigationActivity nav;

	@Before
	public void logIn() {
		nav = login("grid@example.com", "grid123", "DEMO2");
	}

	@Test
	public void shopRatesAddsToCartAndOrdersAfterConfirmedPayment() {
		ICustomFragment items = openShirts();
		ListView lv = list(items, R.id.listmenuitem);
		View row = row(lv, 0);
		assertEquals("Shirt 1", text(row, R.id.tv_title));
		assertEquals("Price: $19.99", text(row, R.id.tv_desccription));
		// The rating is read first. The bar's listener is then called as a user's 5-star change
		// would call it, and the test waits until the server's rating for Shirt 1 rises above the
		// old value.
		double before = ((RatingBar) row.findViewById(R.id.rb_rating)).getRating();
		RatingBar rating = (RatingBar) row.findViewById(R.id.rb_rating);
		rating.getOnRatingBarChangeListener().onRatingChanged(rating, 5f, true);
		waitUntil(() -> ratingOnServer() > before);

		row.findViewById(R.id.rl_listitem).performClick();
		ICustomFragment detail = loaded(ShoppingDetailFragment.class);
		assertEquals("Shirt 1", text(detail, R.id.tv_itemname));
		assertEquals("$19.99", text(detail, R.id.tv_itemprice));
		((EditText) detail.getView().findViewById(R.id.et_itemquantity)).setText("2");
		// Adding quantity 2 twice must still leave a single cart entry, so the cart keeps one line
		// per item, not one per tap.
		detail.getView().findViewById(R.id.btn_add_cart).performClick();
		detail.getView().findViewById(R.id.btn_add_cart).performClick();
		assertEquals(1, CommonStateParams.shoppingCart.size());

		nav.findViewById(R.id.btn_navbar_action).performClick();
		ICustomFragment cart = loaded(MyCartFragment.class);
		// For 2 × $19.99: subtotal 39.98, shipping 5.00, tax 3.1984 (8% of 39.98), total 39.98 +
		// 5.00 + 3.1984 = 48.1784. The amounts are shown unrounded.
		assertEquals("2", text(cart, R.id.tv_totalitemsval));
		assertEquals("$39.98", text(cart, R.id.tv_subtotalval));
		assertEquals("$5.00", text(cart, R.id.tv_shippingcostval));
		assertEquals("$3.1984", text(cart, R.id.tv_taxval));
		assertEquals("$48.1784", text(cart, R.id.tv_totalval));

		cart.getView().findViewById(R.id.btn_checkout).performClick();
		ICustomFragment checkout = loaded(CheckOutFragment.class);
		fillCheckout(checkout, "97204");
		// Called before the pay tap so that the payment that follows confirms with these ids. The
		// order must then empty the cart and show the success alert.
		PaymentActivity.confirmNextPayment("APP-DEMO", "PAY-1");
		checkout.getView().findViewById(R.id.btn_paypaypal).performClick();
		pay();
		waitUntil(() -> CommonStateParams.shoppingCart.isEmpty());
		assertEquals("Purchase has been done successfully.", latestAlert());
	}

	@Test
	public void shopKeepsCartQuantityWhenQuantityIsRejected() {
		row(list(openShirts(), R.id.listmenuitem), 0).findViewById(R.id.rl_listitem).performClick();
		ICustomFragment detail = loaded(ShoppingDetailFragment.class);
		EditText quantity = (EditText) detail.getView().findViewById(R.id.et_itemquantity);
		quantity.setText("2");
		detail.getView().findViewById(R.id.btn_add_cart).performClick();
		// A quantity of 0 and one beyond int range (99999999999 > 2147483647) each get their own
		// alert. The earlier quantity of 2 must stay in the cart.
		quantity.setText("0");
		detail.getView().findViewById(R.id.btn_add_cart).performClick();
		assertEquals("Quantity must be greater than 0", latestAlert());
		quantity.setText("99999999999");
		detail.getView().findViewById(R.id.btn_add_cart).performClick();
		assertEquals("Quantity is invalid", latestAlert());
		assertEquals(2, CommonStateParams.shoppingCart.get(0).quantityTaken);

		// In the cart, typing the same oversized number into the row's quantity field makes the
		// total-items value read 0.
		nav.findViewById(R.id.btn_navbar_action).performClick();
		ICustomFragment cart = loaded(MyCartFragment.class);
		assertEquals("2", text(cart, R.id.tv_totalitemsval));
		((EditText) row(list(cart, R.id.lv_cart), 0).findViewById(R.id.et_quantity)).setText("99999999999");
		assertEquals("0", text(cart, R.id.tv_totalitemsval));
	}

	@Test
	public void checkoutRefusesMissingFieldAndOrdersNothingWhenPaymentIsCancelled() {
		ICustomFragment checkout = checkoutWithOneShirt();

		// An empty zip code must stop checkout with an alert before any activity is started for a
		// result.
		fillCheckout(checkout, "");
		checkout.getView().findViewById(R.id.btn_paypaypal).performClick();
		assertEquals("Zipcode is mandatory.", latestAlert());
		assertNull(startedForResult());

		fillCheckout(checkout, "97204");
		checkout.getView().findViewById(R.id.btn_paypaypal).performClick();
		// With no payment primed, the payment screen's own result must lead to the cancelled
		// alert, and the cart keeps its single item.
		pay();
		settle();
		assertEquals("Purchase has been cancelled.", latestAlert());
		assertEquals(1, CommonStateParams.shoppingCart.size());
	}

	@Test
	public void checkoutTellsUserWhenPaymentProofHasNoTransactionId() {
		ICustomFragment checkout = checkoutWithOneShirt();
		fillCheckout(checkout, "97204");
		checkout.getView().findViewById(R.id.btn_paypaypal).performClick();
		// The hand-built proof carries only a REST payment id. The app must report that no
		// transaction id arrived and must keep the cart.
		payWithoutAdaptivePayment();
		assertEquals(NO_TRANSACTION_ID, latestAlert());
		assertEquals(1, CommonStateParams.shoppingCart.size());
	}

	@Test
	public void rsvpShowsServiceLocationsMapAndBooksWithoutPayment() {
		// The service screen first shows the service description in its list. Tapping hours
		// switches the same list to the two centres, and the navbar action opens a map with one
		// overlay per centre.
		ICustomFragment service = pick("rsvp", 0, "Haircut", RSVPChildFragment.class);
		ListView info = list(service, R.id.lv_comments);
		assertEquals("Haircut", rowText(info, 0, R.id.tv_desccription));
		service.getView().findViewById(R.id.tv_hours).performClick();
		assertEquals("Center 1", rowTitle(info, 0));
		assertEquals("Center 2", rowTitle(info, 1));
		nav.findViewById(R.id.btn_navbar_action).performClick();
		RSVPLocationMapsActivity map = (RSVPLocationMapsActivity) next();
		assertEquals(2, ((MapView) map.findViewById(R.id.map_view)).getOverlays().size());

		service.getView().findViewById(R.id.btn_book_appointment).performClick();
		ICustomFragment book = loaded(RSVPBookPaymentFragment.class);
		assertEquals("Haircut", text(book, R.id.tv_servicename));
		// updateDate takes a zero-based month, so (2030, 0, 15) is 15 January, shown as "15 /Jan
		// /2030". Idling the main looper lets the dialog's callback reach the field.
		book.getView().findViewById(R.id.tv_date).performClick();
		settle();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		date.updateDate(2030, 0, 15);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("15 /Jan /2030", text(book, R.id.tv_date));
		book.getView().findViewById(R.id.tv_time).performClick();
		settle();
		TimePickerDialog time = (TimePickerDialog) ShadowDialog.getLatestDialog();
		// Likewise, 10 and 30 must appear as "10 : 30" once the dialog's callback has run.
		time.updateTime(10, 30);
		time.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("10 : 30", text(book, R.id.tv_time));

		// Booking with the form empty must alert that the name is mandatory. Once the form is
		// filled, this service books without any payment screen.
		book.getView().findViewById(R.id.btn_book_appointment).performClick();
		assertEquals(nav.getString(R.string.name_is_mandatory), latestAlert());
		fillBooking(book);
		book.getView().findViewById(R.id.btn_book_appointment).performClick();
		waitUntil(() -> "Booking has been done successfully.".equals(latestAlert()));
	}

	@Test
	public void rsvpBookingLeavesEmptyLocationIdOutOfTheChoice() {
		ICustomFragment service = pick("rsvp", 0, "Haircut", RSVPChildFragment.class);
		// the server's location ids ",2" of this service
		((Service) CommonStateParams.childParameters[0]).locationids = ",2".split(",");
		service.getView().findViewById(R.id.btn_book_appointment).performClick();
		ICustomFragment book = loaded(RSVPBookPaymentFragment.class);
		Spinner locations = (Spinner) book.getView().findViewById(R.id.sp_location);
		// ",2".split(",") yields an empty id and "2". Only "2" becomes a spinner entry, so Center
		// 2 is the one choice and booking still succeeds.
		assertEquals(1, locations.getAdapter().getCount());
		assertEquals("Center 2", text(row(locations, 0)));
		fillBooking(book);
		book.getView().findViewById(R.id.btn_book_appointment).performClick();
		waitUntil(() -> "Booking has been done successfully.".equals(latestAlert()));
	}

	@Test
	public void rsvpBookingWithConfirmedPaymentReachesServer() {
		// Row 1, Massage, takes a payment: a primed confirmation must let the booking reach the
		// server and show the success alert.
		pick("rsvp", 1, "Massage", RSVPChildFragment.class).getView().findViewById(R.id.btn_book_appointment).performClick();
		ICustomFragment book = loaded(RSVPBookPaymentFragment.class);
		fillBooking(book);
		PaymentActivity.confirmNextPayment("APP-DEMO", "PAY-2");
		book.getView().findViewById(R.id.btn_book_appointment).performClick();
		pay();
		waitUntil(() -> "Booking has been done successfully.".equals(latestAlert()));
	}

	@Test
	public void rsvpBookingTellsUserWhenPaymentProofHasNoTransactionId() {
		pick("rsvp", 1, "Massage", RSVPChildFragment.class).getView().findViewById(R.id.btn_book_appointment).performClick();
		ICustomFragment book = loaded(RSVPBookPaymentFragment.class);
		fillBooking(book);
		book.getView().findViewById(R.id.btn_book_appointment).performClick();
		// The same proof without a transaction id must give the same alert for a paid booking as
		// it does for a shop order.
		payWithoutAdaptivePayment();
		assertEquals(NO_TRANSACTION_ID, latestAlert());
	}

	@Test
	public void loyaltyStampsOnlyWithRightSecretCodeAndRedeems() {
		// The card starts at 5 credits. Empty and wrong codes each alert and leave the count at 5,
		// and five stamps with the right code must show the congratulations image.
		ICustomFragment card = pick("loaylty", 0, "Free coffee", LoyaltyRedeemFragment.class);
		assertEquals("Free coffee", text(card, R.id.tv_couponname));
		assertEquals("5", text(card, R.id.creditVal));

		stamp(card, "");
		assertEquals(nav.getString(R.string.secret_code_is_mandatory), latestAlert());
		stamp(card, "9999");
		assertEquals(nav.getString(R.string.secret_code_is_invalid), latestAlert());
		assertEquals("5", text(card, R.id.creditVal));
		for (int i = 0; i < 5; i++) {
			stamp(card, "1111");
		}
		assertEquals(View.VISIBLE, card.getView().findViewById(R.id.iv_congrats).getVisibility());

		// The navbar action asks for confirmation. After it, GeneralDAO must hold 1 under
		// LOYALTY_REDEEM_1, and a toast reports the redeem.
		nav.findViewById(R.id.btn_navbar_action).performClick();
		confirm();
		waitUntil(() -> GeneralDAO.fetchIntValue("LOYALTY_REDEEM_1", 0) == 1);
		settle();
		assertEquals("Offer has been redeemed.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void listsFetchFromServerWhenSavedStateIsCorrupt() {
		// Each row holds the menu type, the GeneralDAO key of its saved list, and the first title
		// expected. Saving "{" makes every saved list unparsable, yet each list must still fill,
		// with that title in row 0.
		String[][] lists = { { "shoppingcart", "ShoppingCart_JSON", "Shirts" }, { "rsvp", "RSVP_JSON", "Haircut" },
				{ "loaylty", "Loyalty_JSON", "Free coffee" }, { "qrcoupon", "QRCoupon_JSON", "QR coupon 1" },
				{ "gpscoupon", "GPSCoupon_JSON", "GPS coupon 1" } };
		for (String[] saved : lists) {
			GeneralDAO.saveJSON(saved[1], "{");
			ListView list = list(open(nav, saved[0]), R.id.listmenuitem);
			waitUntil(() -> list.getAdapter() != null);
			assertEquals(saved[2], rowTitle(list, 0));
		}
	}

	@Test
	public void qrCouponUnlocksWithScannedValueAndRedeemsWithSecretCode() {
		// The secret-code block stays hidden until the scan intent's result, DEMO2-QR-1, is handed
		// back through receiveResult.
		ICustomFragment coupon = pick("qrcoupon", 0, "QR coupon 1", QRCouponDetailFragment.class);
		assertEquals("QR coupon 1", text(coupon, R.id.tv_title));
		View secret = coupon.getView().findViewById(R.id.rl_qrcouponsecret);
		assertEquals(View.GONE, secret.getVisibility());

		coupon.getView().findViewById(R.id.btn_qrscan).performClick();
		IntentForResult scan = startedForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		shadowOf(nav).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "DEMO2-QR-1"));
		assertEquals(View.VISIBLE, secret.getVisibility());

		EditText code = (EditText) coupon.getView().findViewById(R.id.tv_redeemtxt);
		// Redeeming with no code and then with a wrong code must each alert; redeem() then
		// finishes with the right code.
		coupon.getView().findViewById(R.id.btn_redeem).performClick();
		assertEquals("Secret Code must be specified.", latestAlert());
		code.setText("2222");
		coupon.getView().findViewById(R.id.btn_redeem).performClick();
		assertEquals("Secret Code entered is wrong.", latestAlert());
		redeem(coupon, QRCouponRedeemedFragment.class);
	}

	@Test
	public void qrCouponCannotBeScannedBeforeItStartsOrAfterItEnds() {
		ListView list = list(open(nav, "qrcoupon"), R.id.listmenuitem);
		waitUntil(() -> list.getAdapter() != null);
		// Dates are in seconds, and 86400 is one day. Row 0 starts tomorrow and ends in two days;
		// row 1 ended yesterday. Both are edited in place on the adapter's items before they are
		// opened.
		long now = System.currentTimeMillis() / 1000;
		QRCoupon notStarted = (QRCoupon) list.getAdapter().getItem(0);
		notStarted.startDateInSecs = now + 86400;
		notStarted.endDateInSecs = now + 2 * 86400;
		((QRCoupon) list.getAdapter().getItem(1)).endDateInSecs = now - 86400;
		for (int i = 0; i < 2; i++) {
			// The list is re-read from the loaded fragment on each pass after back returns to it.
			// The scan button must be hidden for both coupons.
			click(list(CommonStateParams._loadedFragment, R.id.listmenuitem), i);
			ICustomFragment coupon = loaded(QRCouponDetailFragment.class);
			assertEquals(View.GONE, coupon.getView().findViewById(R.id.btn_qrscan).getVisibility());
			nav.backButtonClick();
			settle();
		}
	}

	@Test
	public void gpsCouponShowsMapFromPositionAndRedeemsInRange() {
		// A last known GPS position is set before the coupon opens; it becomes the saddr of the
		// directions link checked below.
		LocationManager lm = (LocationManager) nav.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location shop = new Location(LocationManager.GPS_PROVIDER);
		shop.setLatitude(45.5152);
		shop.setLongitude(-122.6784);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, shop);

		ICustomFragment coupon = pick("gpscoupon", 0, "GPS coupon 1", GPSCouponChildFragment.class);
		assertEquals("GPS coupon 1", text(coupon, R.id.tv_title));
		assertEquals("Shop 1 (USA)", rowTitle(list(coupon, R.id.lv_comments), 0));

		nav.findViewById(R.id.btn_navbar_action).performClick();
		GPSLocationMapsActivity map = (GPSLocationMapsActivity) next();
		map.findViewById(R.id.map_view).performClick();
		Dialog pin = ShadowDialog.getLatestDialog();
		// Tapping the map shows Shop 2's pin dialog. Tapping its text starts a directions intent
		// from the device position (saddr) to Shop 2 (daddr).
		assertEquals("Shop 2\n2 Market Street Portland USA", text(pin.getWindow().getDecorView(), R.id.tv_map_details));
		pin.findViewById(R.id.tv_map_details).performClick();
		Intent directions = started();
		assertEquals("http://maps.google.com/maps?saddr=45.5152,-122.6784&daddr=45.5231,-122.6765",
				directions.getDataString());

		// Before any proximity alert, redeem only shows the message asking the user to go to the
		// store.
		coupon.getView().findViewById(R.id.tv_redeem).performClick();
		assertEquals("Please goto store location to unlock this coupon.", text(coupon, R.id.tv_redeemtxterror));
		// The device reaches the shop: a fix, and the proximity alert the platform sends for it
		shadowOf(lm).simulateLocation(shop);
		// The broadcast carries KEY_PROXIMITY_ENTERING set to true, as the platform sends on
		// entering a region. After it settles, redeem must show the code form.
		nav.sendBroadcast(new Intent("com.bradato.activity.ProximityAlert").putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
		settle();
		coupon.getView().findViewById(R.id.tv_redeem).performClick();
		assertEquals(View.VISIBLE, coupon.getView().findViewById(R.id.rl_redeemcoupon).getVisibility());
		redeem(coupon, GPSCouponRedeemedFragment.class);
	}

	@Test
	public void gpsCouponListensForItsShopsOnceUntilLeft() {
		// Opening the coupon must register exactly one receiver for the proximity action, and
		// going back must unregister it.
		pick("gpscoupon", 0, "GPS coupon 1", GPSCouponChildFragment.class);
		assertEquals(1, proximityReceivers());
		nav.backButtonClick();
		settle();
		assertEquals(0, proximityReceivers());
	}

	@Test
	public void gpsCouponRedeemWaitsForNextCheckinAndStopsAtMaxUses() {
		ICustomFragment coupon = gpsCouponAtShop(1, "GPS coupon 2");
		// Coupon 2 redeems with code 2222. The form must then hide and show the 24-hour wait
		// message, while the success alert is awaited separately.
		coupon.getView().findViewById(R.id.tv_redeem).performClick();
		((EditText) coupon.getView().findViewById(R.id.tv_redeemtxt)).setText("2222");
		coupon.getView().findViewById(R.id.btn_redeem).performClick();
		assertEquals(View.GONE, coupon.getView().findViewById(R.id.rl_redeemcoupon).getVisibility());
		assertEquals("Sorry! To redeem coupon again, you need to wait for 24 hours", text(coupon, R.id.tv_redeemtxterror));
		waitUntil(() -> "Congatulations, You have successfully redeemed your coupon.".equals(latestAlert()));

		// a count past the maximum, as repeated redeems could leave it
		GeneralDAO.saveIntValue("REDEEM_CTR1", 4);
		// With REDEEM_CTR1 at 4, opening row 0 and tapping redeem must refuse at once with the
		// max-uses message and no form.
		coupon = gpsCouponAtShop(0, "GPS coupon 1");
		coupon.getView().findViewById(R.id.tv_redeem).performClick();
		assertEquals(View.GONE, coupon.getView().findViewById(R.id.rl_redeemcoupon).getVisibility());
		assertEquals("This coupon is already redeemed max no. of times.", text(coupon, R.id.tv_redeemtxterror));
	}

	@Test
	public void gpsCouponCannotBeRedeemedBeforeItStarts() {
		ICustomFragment coupon = gpsCouponAtShop(0, "GPS coupon 1");
		((GPSCoupon) CommonStateParams.childParameters[0]).startDateInSecs = System.currentTimeMillis() / 1000 + 86400;
		// The coupon's start date, set one day ahead through childParameters[0], must block redeem
		// with a countdown message.
		coupon.getView().findViewById(R.id.tv_redeem).performClick();
		assertEquals(View.GONE, coupon.getView().findViewById(R.id.rl_redeemcoupon).getVisibility());
		assertTrue(text(coupon, R.id.tv_redeemtxterror).startsWith("Offer will start in "));
	}

	@Test
	public void qrScannerShowsScannedText() {
		// The scanner module's result, "Table 7", must appear in the HTML data last loaded into
		// its web view.
		ICustomFragment scanner = open(nav, "QRCode");
		nav.findViewById(R.id.btn_navbar_action).performClick();
		IntentForResult scan = startedForResult();
		assertEquals("com.google.zxing.client.android.SCAN", scan.intent.getAction());
		shadowOf(nav).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", "Table 7"));
		assertTrue(shadowOf(webView(scanner)).getLastLoadData().data.contains("Table 7"));
	}

	@Test
	public void scanWithoutScannerAppTellsUser() {
		// With unresolved activities refused, both the coupon's scan button and the scanner
		// module's action must show the install message. The reset clears the first dialog so the
		// second check sees a new alert.
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		pick("qrcoupon", 0, "QR coupon 1", QRCouponDetailFragment.class).getView().findViewById(R.id.btn_qrscan).performClick();
		assertEquals(NO_SCANNER, latestAlert());
		ShadowAlertDialog.reset();
		open(nav, "QRCode");
		nav.findViewById(R.id.btn_navbar_action).performClick();
		assertEquals(NO_SCANNER, latestAlert());
	}

	/** Opens the GPS coupon of the given row with the device at its first shop. */
	private ICustomFragment gpsCouponAtShop(int row, String title) {
		LocationManager lm = (LocationManager) nav.getSystemService(android.content.Context.LOCATION_SERVICE);
		Location shop = new Location(LocationManager.GPS_PROVIDER);
		shop.setLatitude(45.5152);
		shop.setLongitude(-122.6784);
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, shop);
		ICustomFragment coupon = pick("gpscoupon", row, title, GPSCouponChildFragment.class);
		// After the coupon is open, a location fix at the shop and an entering proximity broadcast
		// are delivered and settled. Redeem then treats the device as arrived.
		shadowOf(lm).simulateLocation(shop);
		nav.sendBroadcast(new Intent("com.bradato.activity.ProximityAlert").putExtra(LocationManager.KEY_PROXIMITY_ENTERING, true));
		settle();
		return coupon;
	}

	/** Puts one of the second shirt in the cart and opens the checkout. */
	private ICustomFragment checkoutWithOneShirt() {
		// Row 1 is the second shirt; quantity 1 is added, then the navbar action opens the cart
		// and its checkout button opens the checkout screen.
		row(list(openShirts(), R.id.listmenuitem), 1).findViewById(R.id.rl_listitem).performClick();
		ICustomFragment detail = loaded(ShoppingDetailFragment.class);
		((EditText) detail.getView().findViewById(R.id.et_itemquantity)).setText("1");
		detail.getView().findViewById(R.id.btn_add_cart).performClick();
		nav.findViewById(R.id.btn_navbar_action).performClick();
		loaded(MyCartFragment.class).getView().findViewById(R.id.btn_checkout).performClick();
		return loaded(CheckOutFragment.class);
	}

	/** Opens the shop and its first category, and waits for its items. */
	private ICustomFragment openShirts() {
		ICustomFragment items = pick("shoppingcart", 0, "Shirts", ShoppingItemFragment.class);
		// Waits until the category's item list has an adapter before handing it back.
		waitUntil(() -> list(items, R.id.listmenuitem).getAdapter() != null);
		return items;
	}

	/** Opens the menu item, checks the title of the given row of its list and taps it; returns the screen it opens. */
	private ICustomFragment pick(String type, int row, String title, Class<? extends ICustomFragment> child) {
		// Opens the module by its menu type, waits for its list, checks the row title, taps the
		// row, and returns the fragment of the given class.
		ListView list = list(open(nav, type), R.id.listmenuitem);
		waitUntil(() -> list.getAdapter() != null);
		assertEquals(title, rowTitle(list, row));
		click(list, row);
		return loaded(child);
	}

	/** The receivers registered for the proximity alerts. */
	private static long proximityReceivers() {
		// Counts the application's registered receivers whose filter has the proximity-alert
		// action.
		return shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().stream()
				.filter(w -> w.intentFilter.hasAction("com.bradato.activity.ProximityAlert")).count();
	}

	/** The rating of Shirt 1 as the server now gives it. */
	private double ratingOnServer() {
		try {
			// Reads item 0 of category 1 straight from the parser. Any exception becomes an
			// AssertionError, so it fails the test without a throws clause.
			return ShoppingCartParser.fetchShoppingCartCategorieItems(nav, 1).shoppingItems.get(0).rating;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	private void fillCheckout(ICustomFragment checkout, String zipcode) {
		// fields and values are parallel arrays. Only the zip code varies between calls, and an
		// empty one triggers the mandatory alert.
		int[] fields = { R.id.et_name, R.id.et_email, R.id.et_mobile, R.id.et_address, R.id.et_city, R.id.et_state,
				R.id.et_country, R.id.et_zipcode };
		String[] values = { "Ann Lee", "ann@example.com", "5035550100", "1 Market Street", "Portland", "OR", "USA",
				zipcode };
		for (int i = 0; i < fields.length; i++) {
			((EditText) checkout.getView().findViewById(fields[i])).setText(values[i]);
		}
	}

	/**
	 * Fills only name, e-mail and mobile; location, date and time keep whatever the booking screen
	 * already holds.
	 */
	private void fillBooking(ICustomFragment book) {
		((EditText) book.getView().findViewById(R.id.et_name)).setText("Ann Lee");
		((EditText) book.getView().findViewById(R.id.et_email)).setText("ann@example.com");
		((EditText) book.getView().findViewById(R.id.et_mobile)).setText("5035550100");
	}

	/** Runs the PayPal screen the app started and hands its answer back to the app. */
	private void pay() {
		// The payment screen is built from the exact intent the app started. Its result code and
		// intent are passed back to nav, which delivers them to the app's result handling.
		IntentForResult started = startedForResult();
		assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
		PaymentActivity payment = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get();
		shadowOf(nav).receiveResult(started.intent, shadowOf(payment).getResultCode(), shadowOf(payment).getResultIntent());
	}

	/** Answers the PayPal screen the app started with a paid result whose proof has no adaptive payment. */
	private void payWithoutAdaptivePayment() {
		// The JSON is written and the position rewound to 0 so that CREATOR reads it from the
		// start. It holds an approved REST payment id and nothing else.
		Parcel proof = Parcel.obtain();
		proof.writeString("{\"proof_of_payment\":{\"rest_api\":{\"payment_id\":\"PAY-3\",\"state\":\"approved\"}}}");
		proof.setDataPosition(0);
		Intent paid = new Intent().putExtra("com.paypal.android.sdk.paymentConfirmation",
				PaymentConfirmation.CREATOR.createFromParcel(proof));
		shadowOf(nav).receiveResult(startedForResult().intent, Activity.RESULT_OK, paid);
	}

	/** The next activity the app started for a result, or null. */
	private IntentForResult startedForResult() {
		// Entries with a negative request code come from plain starts and are skipped. The loop
		// returns the first entry with a non-negative code, or null once the queue is empty.
		IntentForResult started;
		do {
			started = shadowOf(nav).getNextStartedActivityForResult();
		} while (started != null && started.requestCode < 0);
		return started;
	}

	/** Redeems the coupon with the right secret code and waits for the redeemed screen of the given type. */
	private void redeem(ICustomFragment coupon, Class<? extends ICustomFragment> redeemed) {
		((EditText) coupon.getView().findViewById(R.id.tv_redeemtxt)).setText("1111");
		// Waits for the success alert, confirms it, and then requires the redeemed screen of the
		// given type to be loaded.
		coupon.getView().findViewById(R.id.btn_redeem).performClick();
		waitUntil(() -> "Congatulations, You have successfully redeemed your coupon.".equals(latestAlert()));
		confirm();
		loaded(redeemed);
	}

	/** Taps the first open lock of the loyalty card and stamps it with the code. */
	private void stamp(ICustomFragment card, String code) {
		AbsListView locks = (AbsListView) card.getView().findViewById(R.id.gv_locks);
		// Lock views carry a Boolean tag. The loop stops at the first one tagged true, taken as
		// the open lock, and performItemClick passes that index as both position and id.
		int open = 0;
		while (!(Boolean) row(locks, open).getTag()) {
			open++;
		}
		locks.performItemClick(row(locks, open), open, open);
		((EditText) card.getView().findViewById(R.id.editText1)).setText(code);
		card.getView().findViewById(R.id.stampBtn).performClick();
	}
}
