/*
 * Holds the request URL templates for a backend reached through one mobile.do endpoint, where each
 * feature is picked by an op query parameter. The operation fields start as bare query fragments.
 * reloadUrls, given an Activity, fills BASE_URL with the device id and app code once, then
 * rewrites every fragment field as an absolute URL on that prefix. Callers then fill each field's
 * remaining numbered placeholders, written in java.text.MessageFormat pattern syntax, to build one
 * request. Because the fields are mutable statics, a read before reloadUrls gets a fragment with
 * no scheme or host.
 */
package com.bradato.config;

import android.app.Activity;

import com.bradato.common.CommonUtil;

/**
 * Has only static members, so its state is shared by every caller in the process.
 */
public class RequestURL{

	/** Server scheme, host and port; the system property "appbuilder.server" overrides the default. */
	private static final String SERVER = System.getProperty("appbuilder.server", "https://www.appbuilder.example");

	/**
	 * Placeholders 0 to 4 take the token, app code, response format, device type and udid in that
	 * order, while appversion is fixed in the text.
	 */
	public static final String BASE_URL = SERVER + "/mobile.do?token={0}&appcode={1}&response={2}&device={3}&udid={4}&appversion=2.0";
	
	/**
	 * Bare endpoint with no query string; BIOGRAPHY_LIKE_URL appends "?op=" to it, so that URL
	 * opens its own query rather than extending SERVER_URL.
	 */
	public static final String ONLY_SERVER_URL = SERVER + "/mobile.do";

	/**
	 * reloadUrls never rebuilds this one, so the caller supplies device, token, app code,
	 * credentials and response format as arguments 0 to 5.
	 */
	public static final String LOGIN_URL = SERVER + "/mobile.do?op=authenticateapp&device={0}&token={1}&appcode={2}&email={3}&password={4}&response={5}";

	/**
	 * Holds the unfilled BASE_URL template until reloadUrls replaces it with the formatted prefix
	 * that every rebuilt field starts with.
	 */
	public static String SERVER_URL = BASE_URL;

	/**
	 * reloadUrls overwrites the start values of this and the fragment fields below, but the
	 * numbered placeholders survive that step and are filled per request.
	 */
	public static String MAIL_SUBMIT_URL = "&op=sendmailinglistdata&name={0}&email={1}&address={2}"
			+ "&state={3}&telno={4}&mobno={5}&comment={6}";

	public static String GET_THEME_URL = "&op=getheme";
	
	/**
	 * In MessageFormat syntax {0,number,#} prints an integer with no grouping separators, so
	 * loyalty id 1234567 becomes "1234567" where plain {0,number} would give "1,234,567" under an
	 * English locale.
	 */
	public static String REDEEM_LOYALTY = "&op=updateloyaltyredeemcount&loyaltyid={0,number,#}&time={1,number,#}";
	
	public static String GET_HOME_URL = "&op=gethomeimgs";

	public static String SOCIAL_URL = "&op=getsocialnetworkinfo";

	public static String PHOTOS_URL = "&op=getphotoinfo&start=1&total=1000";

	public static String VIDEO_CATEGORY_URL = "&op=getvideocategoryinfo";

	public static String CATEGORY_VIDEOS_URL = "&op=getvideoinfo&start=1&total=1000&categoryid={0,number,#}";

	public static String COMMENTS_URL = "&op=getitemcomments&itemid={0,number,#}&start={1,number,#}&total={2,number,#}&itemtype={3}";

	/**
	 * Argument 2 appears twice, so the same user id fills both the userid parameter and the path
	 * of the profile picture URL.
	 */
	public static String POST_COMMENTS_URL = "&op=postcomment&itemid={0,number,#}&fullname={1}&userid={2}&usertype={3}&gender={4}&comment={5}&itemtype={6}&profilepicurl=https://graph.facebook.com/{2}/picture?type=normal";

	public static String POST_FANWALL_URL = "&op=postfanwallcomment&fullname={1}&userid={2}&usertype={3}&gender={4}&comment={5}&profilepicurl=https://graph.facebook.com/{2}/picture?type=normal";

	public static String POST_FANWALL_COMMENTS_URL = "&op=postfanwallchildcomment&fanid={0,number,#}&fullname={1}&userid={2}&usertype={3}&gender={4}&comment={5}&profilepicurl=https://graph.facebook.com/{2}/picture?type=normal";

	public static String BIOGRAPHY_URL = "&op=getbiographycontent";
	
	/**
	 * reloadUrls leaves this as declared, so callers pass device, token, app code, response, item
	 * type and udid as its six arguments.
	 */
	public static String BIOGRAPHY_LIKE_URL = ONLY_SERVER_URL + "?op=updateitemlike&device={0}&token={1}&appcode={2}&response={3}&itemtype={4}&udid={5}";

	public static String NEWS_URL = "&op=getnewsinfo&start={0,number,#}&total={1,number,#}&lastupdated=0&category=all";

	public static String FANWALL_URL = "&op=getfanwallcomments&iconId={0,number,#}";

	public static String FANWALL_CHILD_URL = "&op=getfanwallchildcomments&fanid={0,number,#}";

	public static String STORE_URL = "&op=getstoreinfo&iconId={0,number,#}";

	public static String LINK_URL = "&op=getlinksinfo&iconId={0,number,#}";
	
	public static String GUESTS_URL = "&op=getguestslist";
	
	public static String DIRECTORY_URL = "&op=getdirectorylisting&iconId={0,number,#}";
	
	public static String EVENT_URL = "&op=geteventslists&iconId={0,number,#}";
	
	public static String MAILING_LIST_URL = "&op=getmailinglistsettings";
	
	public static String BLOG_URL = "&op=getbloginfo";
	
	public static String COPYRIGHT_URL = "&op=getcopyrightcontent";
	
	
	public static String SPEAKER_URL = "&op=getspeakersdetails";
	
	public static String BOOK_URL = "&op=getbooksdetails";

	public static String DISCOGRAPHY_URL = "&op=getdiscography";
	
	public static String MUSIC_URL = "&op=getmusicinfo&start=1&total=500";
	
	public static String FASHION_URL = "&op=getfashionupdates";
	
	public static String LOCATION_URL = "&op=getlocationinfo&iconId={0,number,#}";
	
	public static String CAST_URL = "&op=getcasts";
	
	public static String INFO_CONTENT_URL = "&op=getinfocontentdetails";
	
	public static String CONTACT_URL = "&op=getcontactinfo";

	public static String PLAYLIST_URL = "&op=getplaylist";
	
	/**
	 * Uses the same op as FASHION_URL, both here and after reloadUrls, so the two fields request
	 * the same server data.
	 */
	public static String GALLERY_URL = "&op=getfashionupdates";
	
	public static String LOYALTY_URL = "&op=getloyaltydetails";
	
	public static String QR_COUPON_URL = "&op=getqrcoupondetails";
	
	public static String GPS_COUPON_URL = "&op=getgpscoupondetails";
	
	public static String RSVP_URL = "&op=getrsvpinfo";
	
	public static String SHOPPING_CART_URL="&op=getcartcategoriesinfo";
	
	public static String AD_REQUEST_URL="&op=getadnetworkinfo";
	
	public static String SHOPPING_CART_CATEGORY_URL="&op=getcartcategoryproductsinfo&categoryid={0,number,#}";
	
	/**
	 * The two RSVP order templates share arguments 0 to 6; this longer one adds transaction id and
	 * payment as arguments 7 and 8.
	 */
	public static String RSVP_WITH_TRANSACTION_URL="&op=saversvporder&serviceid={0,number,#}&locationid={1}&email={2}&mobno={3}&name={4}&dueon={5,number,#}&orderon={6,number,#}&transactionid={7}&payment={8}";
	
	public static String RSVP_WITHOUT_TRANSACTION_URL="&op=saversvporder&serviceid={0,number,#}&locationid={1}&email={2}&mobno={3}&name={4}&dueon={5,number,#}&orderon={6,number,#}";
	
	/**
	 * The #.## pattern prints at most two decimals and drops trailing zeros, so a total of 12.5
	 * prints as "12.5" and 3.0 as "3".
	 */
	public static String CART_PRODUCT_ORDER_URL="&op=cartproductorder&productid={0}&categoryid={1}&amount={2}&merchant=paypal&orderquantity={3}&totalamount={4,number,#.##}&taxpercent={5,number,#.##}&shippingcost={6,number,#.##}&email={7}&mobno={8}&name={9}&address={10}&orderon={11,number,#}&transactionid={12}";
	
	public static String UPDATE_PRODUCT_RATING="&op=updatecartcategoryproductrating&productid={0,number,#}&rating={1}";
	
	/**
	 * #.###### keeps up to six decimal places of each coordinate, while the # on time prints a
	 * long timestamp as plain digits.
	 */
	public static String UPDATE_GPS_COUPON_REDEEM_COUNT="&op=updategpscouponredeemcount&gpscouponid={0,number,#}&longitude={1,number,#.######}&latitude={2,number,#.######}&time={3,number,#}";
	
	public static String UPDATE_QR_COUPON_REDEEM_COUNT="&op=updateqrcouponredeemcount&qrcouponid={0,number,#}&longitude={1,number,#.######}&latitude={2,number,#.######}&time={3,number,#}";
	
	
	/**
	 * Guards reloadUrls: once true, later calls return without touching any field, so the values
	 * built on the first call stay for the rest of the process.
	 */
	public static boolean isURLAlreadyLoaded=false;
	
	// Builds the full request URLs once, prefixing each operation with the device-specific server URL.
	public static void reloadUrls(Activity mContext) {

		if(!isURLAlreadyLoaded){
			// The flag is set before any URL is built, so if getMobileId or formatMessage throws,
			// later calls still skip the rebuild and the fields keep their fragment values.
			isURLAlreadyLoaded=true;
			
			// The same mobile id fills both the token and the udid placeholder of BASE_URL.
			String tokenId = CommonUtil.getMobileId(mContext);
			// Given mobile id m, placeholders 0 to 4 receive m, the app code, "json", "android"
			// and m again.
			SERVER_URL = CommonUtil.formatMessage(BASE_URL, tokenId,
					ConfigurationParams.APP_CODE, "json", "android",tokenId);
	
			// Each assignment writes its fragment text again instead of reading the field's
			// declared value, so a change to a fragment must be made in both places to keep values
			// before and after reload alike.
			GET_THEME_URL = SERVER_URL + "&op=getheme";
	
			GET_HOME_URL = SERVER_URL + "&op=gethomeimgs";
	
			SOCIAL_URL = SERVER_URL + "&op=getsocialnetworkinfo";
	
			PHOTOS_URL = SERVER_URL + "&op=getphotoinfo&start=1&total=1000";
	
			VIDEO_CATEGORY_URL = SERVER_URL + "&op=getvideocategoryinfo";
	
			// Only SERVER_URL was formatted, so the categoryid placeholder stays literal here and
			// is filled per request.
			CATEGORY_VIDEOS_URL = SERVER_URL
					+ "&op=getvideoinfo&start=1&total=1000&categoryid={0,number,#}";
	
			BIOGRAPHY_URL = SERVER_URL + "&op=getbiographycontent";
	
			NEWS_URL = SERVER_URL
					+ "&op=getnewsinfo&start={0,number,#}&total={1,number,#}&lastupdated=0&category=all";
	
			FANWALL_URL = SERVER_URL + "&op=getfanwallcomments&iconId={0,number,#}";
	
			STORE_URL = SERVER_URL + "&op=getstoreinfo&iconId={0,number,#}";
	
			LINK_URL = SERVER_URL + "&op=getlinksinfo&iconId={0,number,#}";
	
			GUESTS_URL = SERVER_URL + "&op=getguestslist";
	
			DIRECTORY_URL = SERVER_URL + "&op=getdirectorylisting&iconId={0,number,#}";
	
			EVENT_URL = SERVER_URL + "&op=geteventslists&iconId={0,number,#}";
	
			MAILING_LIST_URL = SERVER_URL + "&op=getmailinglistsettings";
	
			BLOG_URL = SERVER_URL + "&op=getbloginfo";
	
			COPYRIGHT_URL = SERVER_URL + "&op=getcopyrightcontent";
	
			SPEAKER_URL = SERVER_URL + "&op=getspeakersdetails";
			
			BOOK_URL = SERVER_URL + "&op=getbooksdetails";
	
			DISCOGRAPHY_URL = SERVER_URL + "&op=getdiscography";
			
			MUSIC_URL = SERVER_URL + "&op=getmusicinfo&start=1&total=500";
	
			FASHION_URL = SERVER_URL + "&op=getfashionupdates";
	
			LOCATION_URL = SERVER_URL
					+ "&op=getlocationinfo&iconId={0,number,#}";
		
	
			// Start and total are numeric arguments 1 and 2, while item type, argument 3, goes in
			// as text.
			COMMENTS_URL = SERVER_URL
					+ "&op=getitemcomments&itemid={0,number,#}&start={1,number,#}&total={2,number,#}&itemtype={3}";
	
			POST_COMMENTS_URL = SERVER_URL
					+ "&op=postcomment&itemid={0,number,#}&fullname={1}&userid={2}&usertype={3}&gender={4}&comment={5}&itemtype={6}&profilepicurl=https://graph.facebook.com/{2}/picture?type=normal";
	
			POST_FANWALL_URL = SERVER_URL
					+ "&op=postfanwallcomment&fullname={1}&userid={2}&usertype={3}&gender={4}&comment={5}&profilepicurl=https://graph.facebook.com/{2}/picture?type=normal";
	
			POST_FANWALL_COMMENTS_URL = SERVER_URL
					+ "&op=postfanwallchildcomment&fanid={0,number,#}&fullname={1}&userid={2}&usertype={3}&gender={4}&comment={5}&profilepicurl=https://graph.facebook.com/{2}/picture?type=normal";
	
			CAST_URL = SERVER_URL + "&op=getcasts";
			
			INFO_CONTENT_URL=SERVER_URL+"&op=getinfocontentdetails";
			
			CONTACT_URL=SERVER_URL+"&op=getcontactinfo";
			
			LOYALTY_URL=SERVER_URL+"&op=getloyaltydetails";
			
			QR_COUPON_URL = SERVER_URL + "&op=getqrcoupondetails" ;
			
			GPS_COUPON_URL = SERVER_URL + "&op=getgpscoupondetails" ;
			
			// The two fragment pieces join into one query; name through comment are arguments 0 to
			// 6.
			MAIL_SUBMIT_URL = SERVER_URL
					+ "&op=sendmailinglistdata&name={0}&email={1}&address={2}"
					+ "&state={3}&telno={4}&mobno={5}&comment={6}";
	
			PLAYLIST_URL = SERVER_URL + "&op=getplaylist";
			
			GALLERY_URL = SERVER_URL + "&op=getfashionupdates";
			
			FANWALL_CHILD_URL = SERVER_URL + "&op=getfanwallchildcomments&fanid={0,number,#}";
			
			REDEEM_LOYALTY = SERVER_URL + "&op=updateloyaltyredeemcount&loyaltyid={0,number,#}&time={1,number,#}";
			
			RSVP_URL = SERVER_URL + "&op=getrsvpinfo";
			
			SHOPPING_CART_URL=SERVER_URL + "&op=getcartcategoriesinfo";
			
			SHOPPING_CART_CATEGORY_URL=SERVER_URL+"&op=getcartcategoryproductsinfo&categoryid={0,number,#}";
						
			CART_PRODUCT_ORDER_URL=SERVER_URL+"&op=cartproductorder&productid={0}&categoryid={1}&amount={2}&merchant=paypal&orderquantity={3}&totalamount={4,number,#.##}&taxpercent={5,number,#.##}&shippingcost={6,number,#.##}&email={7}&mobno={8}&name={9}&address={10}&orderon={11,number,#}&transactionid={12}";
		
			UPDATE_PRODUCT_RATING=SERVER_URL+"&op=updatecartcategoryproductrating&productid={0,number,#}&rating={1}";
			
			RSVP_WITH_TRANSACTION_URL=SERVER_URL+"&op=saversvporder&serviceid={0,number,#}&locationid={1}&email={2}&mobno={3}&name={4}&dueon={5,number,#}&orderon={6,number,#}&transactionid={7}&payment={8}";
			
			RSVP_WITHOUT_TRANSACTION_URL=SERVER_URL+"&op=saversvporder&serviceid={0,number,#}&locationid={1}&email={2}&mobno={3}&name={4}&dueon={5,number,#}&orderon={6,number,#}";
	
			UPDATE_GPS_COUPON_REDEEM_COUNT=SERVER_URL+"&op=updategpscouponredeemcount&gpscouponid={0,number,#}&longitude={1,number,#.######}&latitude={2,number,#.######}&time={3,number,#}";
			
			UPDATE_QR_COUPON_REDEEM_COUNT=SERVER_URL+"&op=updateqrcouponredeemcount&qrcouponid={0,number,#}&longitude={1,number,#.######}&latitude={2,number,#.######}&time={3,number,#}";
			
			// Last field rebuilt; BIOGRAPHY_LIKE_URL, LOGIN_URL, BASE_URL and ONLY_SERVER_URL keep
			// their declared values.
			AD_REQUEST_URL=SERVER_URL + "&op=getadnetworkinfo";
		}

	}
}
