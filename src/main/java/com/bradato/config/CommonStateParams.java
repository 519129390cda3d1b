package com.bradato.config;

import android.graphics.Bitmap;

import com.facebook.model.GraphUser;
import com.bradato.fragment.ICustomFragment;
import com.bradato.model.Event;
import com.bradato.model.Home;
import com.bradato.model.Item;
import com.bradato.model.Location;
import com.bradato.model.Musics;
import com.bradato.model.ShoppingItem;
import com.bradato.model.Theme;

import java.util.List;
import java.util.Vector;

/**
 * The Class CommonStateParams holds all the common state parameters like
 * Theme,Menu Items,Selected menu,etc..
 
 */
public class CommonStateParams {
		
		
		/**
		 * Shared mutable state: every field here is static and reachable from any thread, with no
		 * synchronization.
		 */
		public static ICustomFragment _loadedFragment;

		/** The App Theme */
		public static Theme theme;
		
		/** The Last Selected Menu Item */
		public static Item lastSelectedMenuItem;	
		
		
	
		/** The musics. */
		public static Musics musics;
	
		
		/** The presentFragmentType. */
		public static  String presentFragmentType;
		
		/** The Home. */
		public static Home home;	
		
		/** The Event. */
		public static Event eventObj;		
		
		/** The Location. */
		public static Location locObj;
		
		/** The shopping cart item. */
		public static Vector<ShoppingItem> shoppingCart;
		
		/** The selected menu item. */
		public static Item selectedMenuItem;
		
		/** The selected navigation. */
		public static Class selectedNavigation;
		
		/**
		 * Passes on parameter
		 */
		public static Object[] passOnParameter;
		
		/**
		 * Read and written only outside this class; nothing here touches it.
		 */
		public static Object[] childParameters;

		/** The current latitude. */
		public static double currentLatitude;
		
		/**
		 * Paired with currentLatitude; clearPrevAppHistory leaves both coordinates as they were.
		 */
		public static double currentLogitude;
		
		public static List<String> sectionKeys;
		
		/** The FACEBOOKUSER. */
		public static GraphUser FB_USER;
		
		
		public static Item myProfileItem = null;
		
		
		/**
		 * Not reset by clearPrevAppHistory, so a true value carries over to the next app.
		 */
		public static boolean isMsgPosted = false;
		
		public static boolean isNav2 = true;
		
		/** Grid rows and columns **/
		public static int noOfRows = 3;
		/**
		 * Rows and columns both start at 3, and clearPrevAppHistory restores that value.
		 */
		public static int noOfCols = 3;
		
		public static int recentPlayBackSong = 0;
		
		/** Music Bitmap array **/
		public static Bitmap musicFileThumbnailBitmap[] = null;
		
		
		/**
		 * Resets only the per-app content fields. Selected items, navigation, parameters, Facebook
		 * user, location coordinates and thumbnails are all kept.
		 */
		public static void clearPrevAppHistory(){
			CommonStateParams.musics = null;   
			CommonStateParams.theme = null;
			CommonStateParams.home = null;
			CommonStateParams.eventObj = null;
			// Set to null here, not emptied; initiateConfiguration creates a new Vector, so code
			// that runs between the two calls sees null.
			CommonStateParams.shoppingCart = null;
			CommonStateParams.locObj = null;
			CommonStateParams.sectionKeys = null;
			// Restores the same defaults the field initializers give.
			CommonStateParams.isNav2 = true;
			CommonStateParams.noOfCols = 3;
			CommonStateParams.noOfRows = 3;
			CommonStateParams.recentPlayBackSong = 0;
		}
}
