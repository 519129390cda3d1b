package com.bradato.fragment;

/**
 * This class holds the types of fragments list currently in use.
 */

public class FragmentType {
	/**
	 * Fragment Type name: "Home"
	 */
	public static final String HOME_TYPE = "Home";

	/**
	 * Fragment Type name: "More"
	 */
	public static final String MORE_TYPE = "More";
	/**
	 * Fragment Type name: "biography"
	 */
	public static final String BIOGRAPHY_TYPE = "biography";
	/**
	 * Fragment Type name: "speaker"
	 */
	public static final String SPEAKER_TYPE = "speaker";
	/**
	 * Fragment Type name: "copyright"
	 */
	public static final String COPYRIGHT_TYPE = "copyright";
	/**
	 * Fragment Type name: "links"
	 */
	public static final String LINK_TYPE = "links";
	/**
	 * Fragment Type name: "events"
	 */
	public static final String EVENTS_TYPE = "events";
	/**
	 * Fragment Type name: "socials"
	 */
	public static final String SOCIAL_TYPE = "socials";
	/**
	 * Fragment Type name: "aurasma"
	 */
	public static final String AURASMA_TYPE = "aurasma";
	/**
	 * Fragment Type name: "livestream"
	 */
	public static final String LIVESTREAM_TYPE = "livestream";

	/**
	 * Fragment Type name: "videos"
	 */
	public static final String VIDEOS_TYPE = "videos";
	/**
	 * Fragment Type name: "mailinglist"
	 */
	public static final String MAILING_TYPE = "mailinglist";
	/**
	 * Fragment Type name: "discography"
	 */
	public static final String DISCOGRAPHY_TYPE = "discography";
	/**
	 * Fragment Type name: "guestlist"
	 */
	public static final String GUESTLIST_TYPE = "guestlist";
	/**
	 * Fragment Type name: "cast"
	 */
	public static final String CAST_TYPE = "cast";
	/**
	 * Fragment Type name: "locator"
	 */
	public static final String LOCATOR_TYPE = "locator";
	/**
	 * Fragment Type name: "store"
	 */
	public static final String STORE_TYPE = "store";
	/**
	 * Fragment Type name: "photos"
	 */
	public static final String PHOTOS_TYPE = "photos";
	/**
	 * Fragment Type name: "directory"
	 */
	public static final String DIRECTORY_TYPE = "directory";
	/**
	 * Fragment Type name: "lookbook"
	 */
	public static final String BOOKS_TYPE = "lookbook";
	/**
	 * Fragment Type name: "news"
	 */
	public static final String NEWS_TYPE = "news";
	/**
	 * Fragment Type name: "blog"
	 */
	public static final String BLOG_TYPE = "blog";

	/**
	 * Top users is named here but has no branch in FragmentFactory, so getFragment returns null
	 * for it.
	 */
	public static final String TOPUSER_TYPE = "topusers";
	/**
	 * Fragment Type name: "contactinfo"
	 */
	public static final String CONTACT_INFO_TYPE = "contactinfo";
	/**
	 * Fragment Type name: "infocontent"
	 */
	public static final String INFO_CONTENT_TYPE = "infocontent";
	/**
	 * Fragment Type name: "playlists"
	 */
	public static final String PLAYLIST_TYPE = "playlists";
	/**
	 * Fragment Type name: "fanwall"
	 */
	public static final String FANWALL_TYPE = "fanwall";
	/**
	 * Fragment Type name: "POST_COMMENT_TYPE"
	 */
	public static final String POST_COMMENT_TYPE = "POST_COMMENT_TYPE";

	/**
	 * Fragment Type name: "fashion"
	 */
	public static final String FASHION_TYPE = "fashion";
	/**
	 * Fragment Type name: "loaylty"
	 */
	public static final String LOYALITY_TYPE = "loaylty";

	/**
	 * Fragment Type name: "music"
	 */
	public static final String MUSIC_TYPE = "music";

	/**
	 * Fragment Type name: "QRCode"
	 */
	public static final String QRCODE_TYPE = "QRCode";
	/**
	 * Fragment Type name: "qrcoupon"
	 */
	public static final String QR_COUPONS_TYPE = "qrcoupon";
	/**
	 * Fragment Type name: "shoppingcart"
	 */
	public static final String SHOPPING_CART_TYPE = "shoppingcart";
	/**
	 * Fragment Type name: "rsvp"
	 */
	public static final String RSVP_TYPE = "rsvp";

	/**
	 * Store fragment type names
	 */
	public static final String INSTAGRAM_STORE = "instagramstore";
	/**
	 * Store link types are grouped with instagramstore under the store names comment; they have no
	 * factory branch.
	 */
	public static final String TWITTER_STORE = "twitterstore";
	/**
	 * The Facebook store type is another store sub-entry without a top-level fragment.
	 */
	public static final String FACEBOOK_STORE = "facebookstore";
	/**
	 * First generic link store entry.
	 */
	public static final String LINK1_STORE = "link1store";
	/**
	 * Second generic link store entry.
	 */
	public static final String LINK2_STORE = "link2store";

	/**
	 * Fragment Type name:"DISCOGRAPHY_DETAIL_TYPE"
	 */
	public static final String DISCOGRAPHY_DETAIL_TYPE = "DISCOGRAPHY_DETAIL_TYPE";

	/**
	 * Fragment Type name:"LOCATION_DETAIL_TYPE"
	 */
	public static final String LOCATION_DETAIL_TYPE = "LOCATION_DETAIL_TYPE";
	/**
	 * Fragment Type name:"LOCATION_URL_TYPE"
	 */
	public static final String LOCATION_URL_TYPE = "LOCATION_URL_TYPE";
	/**
	 * Fragment Type name:"LINK_DETAIL_TYPE"
	 */
	public static final String LINK_DETAIL_TYPE = "LINK_DETAIL_TYPE";

	/**
	 * Fragment Type name:"MUSIC_DETAIL_TYPE"
	 */
	public static final String MUSIC_DETAIL_TYPE = "MUSIC_DETAIL_TYPE";
	/**
	 * Fragment Type name:"DISCOGRAPHY_URL_TYPE"
	 */
	public static final String DISCOGRAPHY_URL_TYPE = "DISCOGRAPHY_URL_TYPE";
	/**
	 * Fragment Type name:"SOCIAL_DETAIL_TYPE"
	 */
	public static final String SOCIAL_DETAIL_TYPE = "SOCIAL_DETAIL_TYPE";
	/**
	 * Fragment Type name:"FANWALL_COMMENT_TYPE"
	 */
	public static final String FANWALL_COMMENT_TYPE = "FANWALL_COMMENT_TYPE";

	/**
	 * Fragment Type name:"CAST_DETAIL_TYPE"
	 */
	public static final String CAST_DETAIL_TYPE = "CAST_DETAIL_TYPE";

	/**
	 * Fragment Type name:"GALLERY_LISTING_TYPE"
	 */
	public static final String PHOTO_LISTING_TYPE = "GALLERY_LISTING_TYPE";
	/**
	 * Fragment Type name:"VIDEO_LISTING_TYPE"
	 */
	public static final String VIDEO_LISTING_TYPE = "VIDEO_LISTING_TYPE";
	/**
	 * Fragment Type name:"PLAYLIST_LISTING_TYPE"
	 */
	public static final String PLAYLIST_LISTING_TYPE = "PLAYLIST_LISTING_TYPE";
	/**
	 * Fragment Type name:"SINGLE_VIDEO_TYPE"
	 */
	public static final String SINGLE_VIDEO_TYPE = "SINGLE_VIDEO_TYPE";
	/**
	 * Fragment Type name:"BOOK_DETAIL_TYPE"
	 */
	public static final String BOOK_DETAIL_TYPE = "BOOK_DETAIL_TYPE";
	/**
	 * Fragment Type name:"BOOK_PURCHASE_WEB_TYPE"
	 */
	public static final String BOOK_PURCHASE_WEB_TYPE = "BOOK_PURCHASE_WEB_TYPE";

	/**
	 * Fragment Type name:"GENERIC_WEBVIEW_TYPE"
	 */
	public static final String GENERIC_WEBVIEW_TYPE = "GENERIC_WEBVIEW_TYPE";
	/**
	 * Fragment Type name:"GENERIC_TWITTER_WEBVIEW_TYPE"
	 */
	public static final String GENERIC_TWITTER_WEBVIEW_TYPE = "GENERIC_TWITTER_WEBVIEW_TYPE";
	/**
	 * Fragment Type name:"YOUTUBE_WEBVIEW_TYPE"
	 */
	public static final String YOUTUBE_WEBVIEW_TYPE = "YOUTUBE_WEBVIEW_TYPE";
	/**
	 * Fragment Type name:"SINGLE_VIEW_TYPE"
	 */
	public static final String SINGLE_VIEW_TYPE = "SINGLE_VIEW_TYPE";
	/**
	 * Fragment Type name:"SPEAKER_DETAIL_TYPE"
	 */
	public static final String SPEAKER_DETAIL_TYPE = "SPEAKER_DETAIL_TYPE";
	/**
	 * Fragment Type name:"EVENT_DETAIL_TYPE"
	 */
	public static final String EVENT_DETAIL_TYPE = "EVENT_DETAIL_TYPE";
	/**
	 * Fragment Type name:"DIRECTORY_DETAILS_TYPE"
	 */
	public static final String DIRECTORY_DETAILS_TYPE = "DIRECTORY_DETAILS_TYPE";

	/**
	 * Detail screen opened for a guest list entry.
	 */
	public static final String GUEST_DETAIL_TYPE = "GUEST_DETAIL_TYPE";

	/**
	 * Fragment Type name:"BOOKS_SYNOPSIS_TYPE"
	 */
	public static final String BOOKS_SYNOPSIS_TYPE = "BOOKS_SYNOPSIS_TYPE";
	/**
	 * Fragment Type name:"BOOKS_REVIEW_TYPE"
	 */
	public static final String BOOKS_REVIEW_TYPE = "BOOKS_REVIEW_TYPE";
	/**
	 * Fragment Type name:"BOOKS_EXCERPT_TYPE"
	 */
	public static final String BOOKS_EXCERPT_TYPE = "BOOKS_EXCERPT_TYPE";
	/**
	 * Fragment Type name:"BOOKS_PURCHASE_DETAIL_TYPE"
	 */
	public static final String BOOKS_PURCHASE_DETAIL_TYPE = "BOOKS_PURCHASE_DETAIL_TYPE";

	/**
	 * Fragment Type name:"MY_CART"
	 */
	public static final String MY_CART = "MY_CART";

	/**
	 * Fragment Type name:"SHOPPING_CART_ITEMS"
	 */
	public static final String SHOPPING_CART_ITEMS = "SHOPPING_CART_ITEMS";

	/**
	 * Fragment Type name:"SHOPPING_ITEM_DETAIL"
	 */
	public static final String SHOPPING_ITEM_DETAIL = "SHOPPING_ITEM_DETAIL";

	/**
	 * Fragment Type name:"CHECKOUT_CART"
	 */
	public static final String CHECKOUT_CART = "CHECKOUT_CART";

	/**
	 * Fragment Type name:"QRCOUPON_TYPE"
	 */
	public static final String QRCOUPON_LISTING_TYPE = "QRCOUPON_TYPE";
	/**
	 * Fragment Type name:"QR_COUPON_DETAIL"
	 */
	public static final String QR_COUPON_DETAIL = "QR_COUPON_DETAIL";
	/**
	 * Fragment Type name:"QR_COUPON_REDEEMED"
	 */
	public static final String QR_COUPON_REDEEMED = "QR_COUPON_REDEEMED";
	/**
	 * Listing screen for loyalty items; its value differs from the constant name.
	 */
	public static final String LOYALTY_LISTING_TYPE = "LOYALTY_TYPE";
	/**
	 * Fragment Type name:"RSVP_BOOK_APPOINTMENT"
	 */
	public static final String RSVP_BOOK_APPOINTMENT = "RSVP_BOOK_APPOINTMENT";

	/**
	 * Fragment Type name:"RSVP_CHILD_FRAGMENT_TYPE"
	 */
	public static final String RSVP_CHILD_FRAGMENT_TYPE = "RSVP_CHILD_FRAGMENT_TYPE";

	/**
	 * Fragment Type name:"GPS_DETAIL"
	 */
	public static final String GPS_DETAIL = "GPS_DETAIL";

	/**
	 * Fragment Type name:"GPS_COUPON_REDEEMED"
	 */
	public static final String GPS_COUPON_REDEEMED = "GPS_COUPON_REDEEMED";

	/**
	 * Element name for GPS coupons; FragmentFactory maps it to GPSCouponFragment.
	 */
	public static final String GPS_COUPON_TYPE = "gpscoupon";
}
