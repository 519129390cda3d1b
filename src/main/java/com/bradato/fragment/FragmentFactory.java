/*
 * Maps a menu element name to a new instance of the matching ICustomFragment subclass by comparing
 * it with FragmentType constants one after another. Each call builds a fresh fragment with its
 * no-argument constructor. A name with no branch returns null, so callers must check the result.
 * elementName must not be null, because equals is called on it.
 */
package com.bradato.fragment;

import android.app.Activity;
import android.util.Log;

import com.bradato.log.LogHelper;

/**
 * This class creates a instance of any type of fragment
 * 
 */
public class FragmentFactory {

	/**
	 * Method will create a instance of fragment class based on type, if not
	 * found then returns null.
	 */
	public static ICustomFragment getFragment(String elementName,
			Activity parentActivity) {
		LogHelper.handleLog(Log.DEBUG,
				"******FragmentFactory - -ICustomFragment**",
				"**********element name *******" + elementName);

		// Matching is exact and case-sensitive; for example "fanwall" yields a FanwallFragment
		// while "Fanwall" matches nothing and returns null.
		if (elementName.equals(FragmentType.MORE_TYPE)) {
			return new MoreFragment();
		} else if (elementName.equals(FragmentType.BIOGRAPHY_TYPE)) {
			return new BiographyFragment();
		} else if (elementName.equals(FragmentType.SPEAKER_TYPE)) {
			return new SpeakerFragment();
		} else if (elementName.equals(FragmentType.COPYRIGHT_TYPE)) {
			return new CopyrightFragment();
		} else if (elementName.equals(FragmentType.LINK_TYPE)) {
			return new LinkFragment();
		} else if (elementName.equals(FragmentType.EVENTS_TYPE)) {
			return new EventFragment();
		} else if (elementName.equals(FragmentType.SOCIAL_TYPE)) {
			return new SocialFragment();
		} else if (elementName.equals(FragmentType.VIDEOS_TYPE)) {
			return new VideoCategoryFragment();

		} else if (elementName.equals(FragmentType.MAILING_TYPE)) {
			return new MailingListFragment();
		} else if (elementName.equals(FragmentType.DISCOGRAPHY_TYPE)) {
			return new DiscographyFragment();
		} else if (elementName.equals(FragmentType.GUESTLIST_TYPE)) {
			return new GuestListFragment();
		} else if (elementName.equals(FragmentType.CAST_TYPE)) {
			return new CastFragment();
		} else if (elementName.equals(FragmentType.LOCATOR_TYPE)) {
			return new LocationFragment();
		} else if (elementName.equals(FragmentType.STORE_TYPE)) {
			return new StoreFragment();
		} else if (elementName.equals(FragmentType.PHOTOS_TYPE)) {
			return new PhotoFragment();
		} else if (elementName.equals(FragmentType.DIRECTORY_TYPE)) {
			return new DirectoryFragment();
		} else if (elementName.equals(FragmentType.BOOKS_TYPE)) {
			return new BooksListFragment();
		} else if (elementName.equals(FragmentType.NEWS_TYPE)) {
			return new NewsFragment();
		} else if (elementName.equals(FragmentType.BLOG_TYPE)) {
			return new BlogFragment();
		} else if (elementName.equals(FragmentType.CONTACT_INFO_TYPE)) {
			return new ContactFragment();
		} else if (elementName.equals(FragmentType.INFO_CONTENT_TYPE)) {
			return new InfoContentFragment();
		} else if (elementName.equals(FragmentType.PLAYLIST_TYPE)) {
			return new PlaylistFragment();
		} else if (elementName.equals(FragmentType.FANWALL_TYPE)) {
			return new FanwallFragment();
		} else if (elementName.equals(FragmentType.FASHION_TYPE)) {
			// The fashion type builds a GalleryFragment, and BOOKS_TYPE (lookbook) above builds a
			// BooksListFragment, so class names do not always follow type names.
			return new GalleryFragment();
		} else if (elementName.equals(FragmentType.LOYALITY_TYPE)) {
			return new LoyaltyFragment();
		} else if (elementName.equals(FragmentType.MUSIC_TYPE)) {
			return new MusicFragment();
		} else if (elementName.equals(FragmentType.QRCODE_TYPE)) {
			return new QRCodeFragment();
		} else if (elementName.equals(FragmentType.QR_COUPONS_TYPE)) {
			return new QRCouponFragment();
		} else if (elementName.equals(FragmentType.SHOPPING_CART_TYPE)) {
			return new ShoppingCartFragment();
		} else if (elementName.equals(FragmentType.RSVP_TYPE)) {
			return new RSVPFragment();
		} else if (elementName.equals(FragmentType.GPS_COUPON_TYPE)) {
			return new GPSCouponFragment();
		}else {
			// Types declared in FragmentType with no branch here, such as Home, aurasma,
			// livestream, topusers and the detail and store types, also end here with null.
			return null;
		}
	}
}
