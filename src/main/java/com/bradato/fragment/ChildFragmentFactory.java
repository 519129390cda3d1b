/*
 * Turns a screen-type name into a new, unconfigured fragment by comparing the name against a fixed
 * chain of string literals; the first match wins. Every call builds a fresh object, so two lookups
 * never share fragment state. A name with no match yields null, and a null name throws
 * NullPointerException at the first equals call.
 */
package com.bradato.fragment;

import android.app.Activity;
import android.util.Log;

import com.bradato.log.LogHelper;

public class ChildFragmentFactory {

	/**
	 * The activity is passed in but only the name is logged and branched on; the activity is never
	 * read here. Matching is exact and case-sensitive, so "single_view_type" matches nothing.
	 */
	public static ICustomFragment getFragment(String elementName, Activity activity) {

		LogHelper.handleLog(Log.DEBUG, "******ChildFragmentFactory - -ICustomFragment**", "**********element name *******" + elementName);

		// Stays null unless a branch below matches, and that null is what an unknown name returns.
		ICustomFragment fragment = null;

		if (elementName.equals("SPEAKER_DETAIL_TYPE")) {
			fragment = new SpeakerDetailFragment();

		} else if (elementName.equals("LINK_DETAIL_TYPE") || elementName.equals("LOCATION_URL_TYPE") || elementName.equals("GENERIC_WEBVIEW_TYPE")) {
			// Three names (link detail, location URL and generic webview) all map to the same
			// WebviewFragment type, so the factory itself does not tell them apart.
			fragment = new WebviewFragment();

		} else if (elementName.equals("GENERIC_TWITTER_WEBVIEW_TYPE")) {
			fragment = new TwitterWebViewFragment();

		} else if (elementName.equals("YOUTUBE_WEBVIEW_TYPE")) {
			fragment = new YoutubeWebviewFragment();

		} else if (elementName.equals("CAST_DETAIL_TYPE")) {
			fragment = new CastDetailsFragment();

		} else if (elementName.equals("EVENT_DETAIL_TYPE")) {
			fragment = new EventDetailFragment();

		} else if (elementName.equals("EVENT_BUY_TICKETS_TYPE")) {
			fragment = new EventBuyTicketsFragment();

		} else if (elementName.equals("SOCIAL_DETAIL_TYPE")) {
			fragment = new SocialDetailFragment();

		} else if (elementName.equals("VIDEO_LISTING_TYPE")) {
			fragment = new VideoListingFragment();

		} else if (elementName.equals("SINGLE_VIDEO_TYPE")) {
			fragment = new VideoFragment();

		} else if (elementName.equals("POST_COMMENT_TYPE")) {
			fragment = new PostCommentFragment();

		} else if (elementName.equals("DISCOGRAPHY_DETAIL_TYPE")) {
			fragment = new DiscographyDetailsFragment();

		} else if (elementName.equals("DISCOGRAPHY_URL_TYPE")) {
			fragment = new DiscographyWebviewFragment();

		} else if (elementName.equals("GUEST_DETAIL_TYPE")) {
			fragment = new GuestDetailFragment();

		} else if (elementName.equals("LOCATION_DETAIL_TYPE")) {
			fragment = new LocationDetailFragment();

		} else if (elementName.equals("DIRECTORY_DETAILS_TYPE")) {
			fragment = new DirectoryDetailFragment();

		} else if (elementName.equals("BOOK_DETAIL_TYPE")) {
			fragment = new BooksDetailFragment();

		} else if (elementName.equals("BOOKS_PURCHASE_DETAIL_TYPE")) {
			fragment = new BookPurchaseDetailFragment();

		} else if (elementName.equals("BOOKS_EXCERPT_TYPE")) {
			fragment = new BooksExcerptFragment();

		} else if (elementName.equals("BOOKS_SYNOPSIS_TYPE")) {
			fragment = new BookSynopsisFragment();

		} else if (elementName.equals("BOOK_PURCHASE_WEB_TYPE")) {
			fragment = new BookPurchaseWebFragment();

		} else if (elementName.equals("BOOKS_REVIEW_TYPE")) {
			fragment = new BookReviewFragment();

		} else if (elementName.equals("FANWALL_COMMENT_TYPE")) {
			fragment = new FanwallCommentFragment();
		} else if (elementName.equals("PLAYLIST_LISTING_TYPE")) {
			fragment = new PlaylistVideoListingFragment();
		} else if (elementName.equals("GALLERY_LISTING_TYPE")) {
			// The gallery listing is the only branch that sets a field before returning. It builds
			// a PhotoFragment with isGallery set to true, so this name gives a different instance
			// state than a plain new PhotoFragment.
			PhotoFragment photoFragment = new PhotoFragment();
			photoFragment.isGallery = true;
			fragment = photoFragment;
		} else if (elementName.equals("LOYALTY_TYPE")) {
			fragment = new LoyaltyRedeemFragment();
		} else if (elementName.equals("MUSIC_DETAIL_TYPE")) {
			fragment = new MusicDetailFragment();
		} else if (elementName.equals("RSVP_CHILD_FRAGMENT_TYPE")) {
			fragment = new RSVPChildFragment();
		} else if (elementName.equals("RSVP_BOOK_APPOINTMENT")) {
			fragment = new RSVPBookPaymentFragment();
		} else if (elementName.equals("SHOPPING_CART_ITEMS")) {
			fragment = new ShoppingItemFragment();
		} else if (elementName.equals("SHOPPING_ITEM_DETAIL")) {
			fragment = new ShoppingDetailFragment();
		} else if (elementName.equals("MY_CART")) {
			fragment = new MyCartFragment();
		} else if (elementName.equals("CHECKOUT_CART")) {
			fragment = new CheckOutFragment();
		} else if (elementName.equals("GPS_DETAIL")) {
			fragment = new GPSCouponChildFragment();
		} else if (elementName.equals("GPS_COUPON_REDEEMED")) {
			fragment = new GPSCouponRedeemedFragment();
		} else if (elementName.equals("QR_COUPON_DETAIL")) {
			fragment = new QRCouponDetailFragment();
		} else if (elementName.equals("QR_COUPON_REDEEMED")) {
			fragment = new QRCouponRedeemedFragment();
		} else if (elementName.equals("SINGLE_VIEW_TYPE")) {
			fragment = new SingleViewFragment();
		}

		// Returns null for any name not in the chain, so callers must check the result before
		// using it.
		return fragment;
	}

}
