package com.bradato.config;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.bradato.common.CommonUtil;
import com.bradato.imageutils.ImageLoader;
import com.bradato.model.Item;
import com.bradato.util.FileSystemUtility;

import java.util.Vector;

/**
 * The Class ConfigurationParams.
 */
public class ConfigurationParams {

		/** The app code. */
		public static  String APP_CODE = "51";	
		
		/**
		 * Whether this is the test app (true) or the live app (false).
		 */
		public static final boolean isTestApp = true;
		
		/** The Constant DIRECTORY_NAME_PARENT. */
		public static final String DIRECTORY_NAME_PARENT = "emulator";

		/** The Constant FOLDER_IMAGES [images folder of emulator folder]. */
		public static final String FOLDER_IMAGES = "emulator_images";
		
		/** The Constant FOLDER_OTHER_STUFF [folder_other_stuff folder of emulator folder]. */
		public static final String FOLDER_OTHER_STUFF = "FOLDER_OTHER_STUFF";
		
		/** The device type. */
		public static final String DEVICE_TYPE = "android";

		/** The Constant RESPONSE_TYPE_JSON. */
		public static final String RESPONSE_TYPE_JSON = "json";

		/** The Constant ENABLE_LOGS. */
		public static final boolean ENABLE_LOGS = false;
		
		
		/**
		 * Used as a mode selector elsewhere; this class gives the value no further meaning.
		 */
		public static final int PAYPAL_SERVER_MODE = 1;
		
		/** The Constant FacebookApiKey. */
		public static final String FACEBOOKAPIKEY = "YOUR_FACEBOOK_APP_ID";

		
		// Twitter
		public static final String twitter_consumer_key = "YOUR_TWITTER_CONSUMER_KEY";
		/**
		 * Placeholder value. The real consumer key and secret must be supplied before the Twitter
		 * features can sign requests.
		 */
		public static final String twitter_secret_key = "YOUR_TWITTER_CONSUMER_SECRET";
		
				
		/** The image loader.*/
		public static ImageLoader imgLoader = null;
		
		/** The global font. */
		public static Typeface globalFont = null;
		
		/** The sub text font. */
		public static Typeface subtextFont = null;
		
		/** The tab font. */
		public static Typeface tabFont = null;
		
		/** The Current Selected Item on User Click*/
		public static Item currentSelectedItem = null;
		
		/** The mRequestQueue */
		public static RequestQueue mRequestQueue = null;
		
		/**The mMediaPlayer**/
		public static MediaPlayer mediaPlayer = null;
		
		/**
		 * Nothing in this class reads it; it is shared state kept next to the media player.
		 */
		public static boolean presentPause = false;
		
		/**
		 * Initiate configuration.
		 *
		 * @param activity the activity
		 */
		public static void initiateConfiguration(Activity activity) {
			
			/** Reload the URLs **/
			RequestURL.isURLAlreadyLoaded = false;
			// The flag is cleared first so reloadUrls runs again instead of skipping because the
			// URLs were loaded before.
			RequestURL.reloadUrls(activity);
			
			// Directories are created before any image loader exists, so anything it caches has
			// somewhere to go.
			ConfigurationParams.fileSystemSetup(activity);
			
			// Each call replaces the cart with a new empty Vector and drops any items already in
			// it.
			CommonStateParams.shoppingCart = new Vector<>();
			// The image loader is built only once per process, unlike the request queue, which is
			// rebuilt on every call.
			if(imgLoader == null)
				imgLoader  = new ImageLoader(activity);
			
			// Replaces any previous queue without stopping it.
			mRequestQueue = Volley.newRequestQueue(activity);
		}
		
		
		/** Initialize MediaPlayer **/
		public static void initializeMediaPlayer() {
			// Releases any existing player before replacing it. The stream type is set right
			// away, before any data source is given.
			if (mediaPlayer != null)
				mediaPlayer.release();
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		}
		

		/**
		 * Sets the nav bar color.
		 *
		 * @param lblText the new nav bar color
		 */
		public static void setNavBarColor(TextView lblText){
			// Prefixing "ff" makes the colour fully opaque, so the theme value must be a six-digit
			// RGB hex string. A null theme throws NullPointerException.
			lblText.setTextColor(Color.parseColor("#ff"+CommonStateParams.theme.color.navbartext));
			lblText.setTypeface(ConfigurationParams.globalFont);
		}
		
		/**
		 * Sets the text color.
		 *
		 * @param lblText the new text color
		 */
		public static void setTextColor(View lblText){
			// The TextView branch comes first, and Button and EditText both extend TextView, so
			// the later branches never run. Every text view gets the opaque "#ff" colour.
			if(lblText instanceof TextView){
				((TextView)lblText).setTextColor(Color.parseColor("#ff"+CommonStateParams.theme.color.globaltxt));
				// The font is applied only once it has been loaded; setNavBarColor and the other
				// setters apply it even when it is null.
				if(globalFont != null)
					((TextView) lblText).setTypeface(ConfigurationParams.globalFont);
			}else if(lblText instanceof Button){
				((Button)lblText).setTextColor(Color.parseColor("#"+CommonStateParams.theme.color.globaltxt));
				if(globalFont != null)
					((Button)lblText).setTypeface(ConfigurationParams.globalFont);
			}else if(lblText instanceof EditText){
				((EditText)lblText).setTextColor(Color.parseColor("#"+CommonStateParams.theme.color.globaltxt));
				if(globalFont != null)
					((EditText)lblText).setTypeface(ConfigurationParams.globalFont);
			}
		}


		/**
		 * Sets the row background color, using the row opacity as alpha.
		 *
		 * @param view the view
		 * @param isOddRow whether the row is odd
		 */
		public static void setBackgroundColor(View view,boolean isOddRow){
			// The alpha comes from an opacity percentage times 2.55. For example, 50 gives 127,
			// which is "7f", and the result is "#7f" followed by the row colour. A value below 16
			// is padded to two hex digits, e.g. 0 gives "00".
			view.setBackgroundColor(isOddRow? Color.parseColor("#"+String.format("%02x", (int)((CommonStateParams.theme.color.oddrowopacity) * 2.55))+CommonStateParams.theme.color.oddrow) :
				Color.parseColor("#"+String.format("%02x", (int)((CommonStateParams.theme.color.evenrowopacity) * 2.55))+CommonStateParams.theme.color.evenrow));
		}


		/**
		 * Sets the section background color, using the section bar opacity as alpha.
		 *
		 * @param view the view
		 */
		public static void setSectionBackgroundColor(View view){
			// Uses the same percentage-to-alpha rule as setBackgroundColor. For example, 100 gives
			// 255, which is "ff".
			view.setBackgroundColor(Color.parseColor("#"+String.format("%02x", (int)((CommonStateParams.theme.color.sectionbaropacity) * 2.55))+CommonStateParams.theme.color.sectionbar));
		}
		
		
		/**
		 * Sets the section text color.
		 *
		 * @param view the new section text color
		 */
		public static void setSectionTextColor(TextView view){
			// Always fully opaque, whatever the section bar opacity is.
			view.setTextColor(Color.parseColor("#ff"+CommonStateParams.theme.color.sectionbartext));
			view.setTypeface(ConfigurationParams.globalFont);
		}
		
		
		/**
		 * Sets the cell title color.
		 *
		 * @param view the view
		 * @param odd whether the row is odd
		 */
		public static void setCellTitleColor(TextView view,boolean odd){
			// Odd and even rows take their text colours from separate theme fields, both fully
			// opaque.
			view.setTextColor(odd ? Color.parseColor("#ff"+CommonStateParams.theme.color.oddrowtext):
				Color.parseColor("#ff"+CommonStateParams.theme.color.evenrowtext));
			view.setTypeface(ConfigurationParams.globalFont);
		}
		
		
		/**
		 * Sets the cell sub title color.
		 *
		 * @param view the view
		 * @param oddRow the odd row
		 */
		public static void setCellSubTitleColor(TextView view,boolean oddRow){
			view.setTextColor(oddRow ?  Color.parseColor("#ff"+CommonStateParams.theme.color.oddrowsubtext) :
				Color.parseColor("#ff"+CommonStateParams.theme.color.evenrowsubtext));
			// Subtitles use the subtext font instead of the global font, and it may still be null
			// here.
			view.setTypeface(ConfigurationParams.subtextFont);
		}
		
		public static void setTabFont(TextView lbltemp){
			// Passing null, before the fonts are loaded, leaves the view on the default typeface.
			lbltemp.setTypeface(ConfigurationParams.tabFont);
		}
		
		
		/**
		 * File system setup.
		 */
		public static void fileSystemSetup(Activity activity){
			//create default emulator directory
			FileSystemUtility.createDirectory(null, FileSystemUtility.getParentFolderPath(activity));
			
			//create emulator images directory into emulator folder
			FileSystemUtility.createChildDirectory(FOLDER_IMAGES, activity);
			
			//create folder_other stuff directory into emulator folder
			FileSystemUtility.createChildDirectory(FOLDER_OTHER_STUFF, activity);
		}
		
		
		/**
		 * Loads the theme fonts from the assets.
		 */
		public static void initializeFonts(Context cntx){
			// Both checks test the same field. Only a missing theme stops the loading; missing
			// font names fall back to Arial.
			if(CommonStateParams.theme == null || CommonStateParams.theme == null)
				return;
			
			// A font file missing from the assets makes createFromAsset throw a runtime exception.
			globalFont = Typeface.createFromAsset(cntx.getAssets(), 
					getFontFileName(CommonStateParams.theme.globalfont));
			subtextFont = Typeface.createFromAsset(cntx.getAssets(), 
					getFontFileName(CommonStateParams.theme.subtextfont));
	    	tabFont = Typeface.createFromAsset(cntx.getAssets(), 
	    			getFontFileName(CommonStateParams.theme.iconfont));
		}
		
		private static String getFontFileName(String globalfont){
			// Arial is used for empty names and for any name that matches none of the prefixes
			// below.
			String filename = "fonts/arial.ttf";
			// Matching is by prefix, in order, and the first match wins. "Helvetica" comes before
			// the longer "HelveticaNeue" names, so those names resolve to Helvetica.dfont.
			if(!CommonUtil.isEmptyString(globalfont)){
				if(globalfont.startsWith("Times New Roman")){
		    		filename = "fonts/times.ttf";
		    	}else if(globalfont.startsWith("Verdana")){
		    		filename = "fonts/verdana.ttf";
		    	}else if(globalfont.startsWith("Calibri")){
		    		filename = "fonts/calibri.ttf";
		    	}else if(globalfont.startsWith("Helvetica")){
		    		filename = "fonts/Helvetica.dfont";
		    	}else if(globalfont.startsWith("airplaneregular")){
		    		filename = "fonts/airplane-webfont.ttf";
		    	}else if(globalfont.startsWith("bdp_birgularegular")){
		    		filename = "fonts/bdpbirgula-webfont.ttf";
		    	}else if(globalfont.startsWith("cabinsketchbold")){
		    		filename = "fonts/cabinsketch-bold-webfont.ttf";
		    	}else if(globalfont.startsWith("HelveticaNeue-HeavyExt")){
		    		filename = "fonts/HelveticaNeue-HeavyExt.otf";
		    	}else if(globalfont.startsWith("HelveticaNeueLTStd-Ex")){
		    		filename = "fonts/HelveticaNeueLTStd-Ex.otf";
		    	}else if(globalfont.startsWith("HelveticaNeueLTStd-ThEx")){
		    		filename = "fonts/HelveticaNeueLTStd-ThEx.otf";
		    	}else if(globalfont.startsWith("HelveticaNeueLTStd-UltLtEx")){
		    		filename = "fonts/HelveticaNeueLTStd-UltLtEx.otf";
		    	}else if(globalfont.startsWith("chunkfiveregular")){
		    		filename = "fonts/chunk-webfont.ttf";
		    	}else if(globalfont.startsWith("colaboratelightregular")){
		    		filename = "fonts/colablig-webfont.ttf";
		    	}else if(globalfont.startsWith("colaborate-regularregular")){
		    		filename = "fonts/colabreg-webfont.ttf";
		    	}else if(globalfont.startsWith("colaborate-thinregular")){
		    		filename = "fonts/colabthi-webfont.ttf";
		    	}else if(globalfont.startsWith("dancing_scriptregular")){
		    		filename = "fonts/dancing_script-webfont.ttf";
		    	}else if(globalfont.startsWith("duke_fillfill")){
		    		filename = "fonts/duke_fill-webfont.ttf";
		    	}else if(globalfont.startsWith("franchiseregular")){
		    		filename = "fonts/franchise-bold-webfont.ttf";
		    	}else if(globalfont.startsWith("haymakerregular")){
		    		filename = "fonts/haymaker-webfont.ttf";
		    	}else if(globalfont.startsWith("homestead_inlineinline")){
		    		filename = "fonts/homestead-inline-webfont.ttf";
		    	}else if(globalfont.startsWith("homestead_regularregular")){
		    		filename = "fonts/homestead-regular-webfont.ttf";
		    	}else if(globalfont.startsWith("osp-dindin")){
		    		filename = "fonts/osp-din-webfont.ttf";
		    	}else if(globalfont.startsWith("onrampregular")){
		    		filename = "fonts/onramp-webfont.ttf";
		    	}else if(globalfont.startsWith("neutonregular")){
		    		filename = "fonts/neuton-regular-webfont.ttf";
		    	}else if(globalfont.startsWith("neutonextrabold")){
		    		filename = "fonts/neuton-extrabold-webfont.ttf";
		    	}else if(globalfont.startsWith("neuton_cursiveregular")){
		    		filename = "fonts/neutoncursive-regular-webfont.ttf";
		    	}else if(globalfont.startsWith("lavanderia_sturdysturdy")){
		    		filename = "fonts/lavanderia_sturdy-webfont.ttf";
		    	}else if(globalfont.startsWith("kaushan_scriptregular")){
		    		filename = "fonts/kaushanscript-regular-webfont.ttf";
		    	}else if(globalfont.startsWith("outageregular")){
		    		filename = "fonts/outage-webfont.ttf";
		    	}else if(globalfont.startsWith("quicksandbold")){
		    		filename = "fonts/quicksand_bold-webfont.ttf";
		    	}else if(globalfont.startsWith("quicksanddash")){
		    		filename = "fonts/quicksand_dash-webfont.ttf";
		    	}else if(globalfont.startsWith("rbno2_lightregular")){
		    		filename = "fonts/rbno2light-webfont.ttf";
		    	}else if(globalfont.startsWith("sansationbold")){
		    		// "sansationbold" also matches "sansationbold_italic", so the italic branch
		    		// below is never reached.
		    		filename = "fonts/sansation_bold-webfont.ttf";
		    	}else if(globalfont.startsWith("sansationbold_italic")){
		    		filename = "fonts/sansation_bold_italic-webfont.ttf";
		    	}else if(globalfont.startsWith("sansation_lightlight")){
		    		filename = "fonts/sansation_light-webfont.ttf";
		    	}else if(globalfont.startsWith("sansationregular")){
		    		filename = "fonts/sansation_regular-webfont.ttf";
		    	}else if(globalfont.startsWith("snicklesregular")){
		    		filename = "fonts/snickles-webfont.ttf";
		    	}else if(globalfont.startsWith("titilliumtext22l_ththin")){
		    		filename = "fonts/titilliumtext22l001-webfont.ttf";
		    	}else if(globalfont.startsWith("titilliumtext22l_rgregular")){
		    		filename = "fonts/titilliumtext22l003-webfont.ttf";
		    	}else if(globalfont.startsWith("titilliumtext22l_rgbold")){
		    		filename = "fonts/titilliumtext22l005-webfont.ttf";
		    	}else if(globalfont.startsWith("veveyregular")){
		    		filename = "fonts/vevey-webfont.ttf";
		    	}
			}
			// The result is always a path under fonts/ in the assets, never null.
			return filename;
		}
	
}
