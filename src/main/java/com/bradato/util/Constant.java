/*
 * Shared values: storage folder names, link-type codes, image cell size, text formats, and key
 * strings for each content section's JSON data.
 */
package com.bradato.util;

public class Constant
{
	/**
	 * It is neither final nor set here, so it stays empty until some code assigns it at runtime.
	 */
	public static String FILE_SYSTEM_PATH 	= "";
	public static String FOLDER_NAME 		= "tempimgs";
	/**
	 * Positional placeholders; filling them with Song and 3 gives Song (3).
	 */
	public static String VIDEO_STRING_FORMAT = "{0} ({1})";
	
	
	/**
	 * Byte codes that tell a link given as a URL apart from one given as inline data.
	 */
	public static final byte WEB_LINK_URL = 0;
	public static final byte WEB_LINK_DATA = 1;
	
	public static final int IMAGE_CELL_HEIGHT = 120;
	public static final int IMAGE_CELL_WIDTH = 120;
	
	public static final String FANWALL_JSON_DB_KEY = "Fanwall_JSON_";
	public static final String DIRECTORY_JSON_DB_KEY = "Directory_JSON_";
	public static final String CONTACT_JSON_DB_KEY = "Contact_JSON";
	public static final String EVENT_JSON_DB_KEY = "Event_JSON_";
	public static final String LINK_JSON_DB_KEY = "Links_JSON_";
	
	public static final String PHOTOS_JSON_DB_KEY = "PHOTO_JSON";
	public static final String SHOPPING_JSON_DB_KEY = "ShoppingCart_JSON";
	public static final String PLAYLIST_JSON_DB_KEY = "Playlist_JSON";
	public static final String RSVP_JSON_DB_KEY = "RSVP_JSON";
	
	public static final String LOYALTY_JSON_DB_KEY = "Loyalty_JSON";
	public static final String NEWS_JSON_DB_KEY = "NEWS_JSON";
	public static final String CAST_JSON_DB_KEY = "Cast_JSON";
	public static final String SPEAKER_JSON_DB_KEY = "Speaker_JSON";
	
	public static final String QR_COUPON_JSON_DB_KEY = "QRCoupon_JSON";
	public static final String GPS_JSON_DB_KEY = "GPSCoupon_JSON";
	
	public static final String LOCATION_JSON_DB_KEY = "Location_JSON"; 
	public static final String SOCIAL_JSON_DB_KEY = "SOCIAL_JSON";
	
	public static final String JSON_MUSIC_DB_KEY = "Music_JSON";
	public static final String DISCOGRAPHY_JSON_DB_KEY = "Discography_JSON";
	public static final String BIO_JSON_DB_KEY = "Bio_JSON"; 
	public static final String BLOG_JSON_DB_KEY = "Blog_JSON"; 
	public static final String STORE_JSON_DB_KEY = "Store_JSON"; 
	public static final String MAILING_LIST_JSON_DB_KEY = "Mailing_List_JSON";
	public static final String BOOK_JSON_DB_KEY = "Book_JSON";
	public static final String INFO_JSON_DB_KEY = "InfoContent_JSON";
	/**
	 * Four positional placeholders; filling them with a, b, c, d gives JSON_DB_COMMENTS_a_b_c_d.
	 * Unlike the keys around it, this is not final.
	 */
	public static String COMMENTS_JSON_FORMAT = "JSON_DB_COMMENTS_{0}_{1}_{2}_{3}";
	/**
	 * Two placeholders; filling them with Ann and Monday gives "By : Ann, Monday".
	 */
	public static String COMMENTS_BY_FORMAT = "By : {0}, {1}";
	public static final String THEME_JSON_DB_KEY = "Theme_JSON";
	
	public static final String GALLERY_JSON_DB_KEY = "Gallery_JSON";
	public static final String GUEST_JSON_DB_KEY = "GUEST_JSON";
}
