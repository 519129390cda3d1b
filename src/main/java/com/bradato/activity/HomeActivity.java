package com.bradato.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import com.bradato.AsyncTasks.MusicImageDownloadTask;
import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.MusicParser;
import com.bradato.JSONParser.ThemeParser;
import com.bradato.JSONParser.ThemeVolleyListener;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.RequestURL;
import com.bradato.db.DBSaveManager;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Item;
import com.bradato.model.Musics;
import com.bradato.model.Theme;

/**
 * Start screen that loads the theme (and music, if present) and then
 * launches the selected navigation layout.
 */
public class HomeActivity extends Activity implements ThemeVolleyListener
{

	/**
	 * Set in onCreate, so getInstance returns the most recently created HomeActivity.
	 */
	protected static HomeActivity instance;
	
	public int ctr=0;
	public int iconsLoaded=0;
	public int ctrLoadCheck=0;
	private int sizeOfIcon=0;
	private Handler _handler = new Handler();
	
	public static HomeActivity getInstance()
	{
		return instance;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		instance = this;
		super.onCreate(savedInstanceState);
				
		// The window flags and requestWindowFeature come before setContentView, because
		// requestWindowFeature must run before content is set.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        	        	
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_login);
		
		// Allows network and disk work on the main thread from API 10 onwards.
		if (android.os.Build.VERSION.SDK_INT > 9) {
	         StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
	         StrictMode.setThreadPolicy(policy);
	     }
			
		// Configuration and shared preferences must be ready before onStart fetches the theme.
		ConfigurationParams.initiateConfiguration(this);
				
		DBSaveManager.initializeSharedPreferences(this);
	}

	/**
	 * Reads the saved theme response
	 * @return Theme Theme Object parsed from the saved response, or an empty Theme on error
	 */
	private Theme getThemes()
	{
		Theme temp;
		try 
		{
			temp = ThemeParser.fetchSavedState(this);

		} catch (Exception e)
		{
			CommonUtil.showShortToastInHandler(_handler,this,
					CommonUtil.loadStringResource(this,R.string.invalid_response));
			e.printStackTrace();
			temp = new Theme();
		}
		return temp;		
	}
	
	@Override
	protected void onStart() 
	{
		super.onStart();
		// The counters are reset on every start, so a restarted screen counts its image loads
		// again from zero.
		ctr=0;
		iconsLoaded=0;
		sizeOfIcon=0;	
		try 
		{
			CommonParser.showProgressBar(HomeActivity.this);
			fetchThemeDetails(HomeActivity.this);
		}
		catch (Exception e) 
		{
			e.printStackTrace();
		}
	}
	
	
	private void fetchThemeDetails(final HomeActivity homeActivity)	{

		String tempStr = CommonUtil.formatMessage(RequestURL.GET_THEME_URL);

		LogHelper.handleLog(android.util.Log.DEBUG, "TAG","URL:"+tempStr);
		CommonParser.fetchThemeData(this, tempStr,this);	
		
	}

	public void downloadAllIcons()
	{	
	}
	
	public void loadMusic(Musics musics)
	{
		LogHelper.handleLog(android.util.Log.DEBUG, "***************Homeactivity*******loadMusic******",musics.toString());
	
		CommonStateParams.musics = musics;		
		CommonStateParams.musicFileThumbnailBitmap = new Bitmap[CommonStateParams.musics.autPlayListSize];
	
		for (int i = 0; i < CommonStateParams.musics.autPlayListSize; i++) 
		{
			ConfigurationParams.imgLoader.DisplayImage(CommonStateParams.musics.allMusicTracks.get(i).thumburl);					
		}
	}	
		
	public void loadMusicImages(Musics musics)
	{
		LogHelper.handleLog(android.util.Log.DEBUG, "***************Homeactivity*******loadMusicImages******",musics.toString());
		CommonStateParams.musics = musics;		
		CommonStateParams.musicFileThumbnailBitmap = new Bitmap[CommonStateParams.musics.autPlayListSize];
		
		for (int i = 0; i < CommonStateParams.musics.autPlayListSize; i++) 
        {        
           new MusicImageDownloadTask(this, CommonStateParams.musics.allMusicTracks.get(i).thumburl,"emulator_images").runThread();           
        }
	}	
	// Called once loading is done; starts the selected navigation screen
	public void chkAllLoaded()
	{
		CommonParser.dismissProgressBar();
		
		LogHelper.handleLog(android.util.Log.DEBUG, HomeActivity.class.getSimpleName(),"CommonStateParams.selectedNavigation:"+CommonStateParams.selectedNavigation);
		 // Starting Main Activity
		startActivity(new Intent(HomeActivity.this, CommonStateParams.selectedNavigation).setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
			
		// closing this screen
        finish();
	}
	
	
	public void loadThemes(Theme theme)
	{
		CommonStateParams.theme = theme;
		
        CommonStateParams.isNav2 = true;				  
		// iconstyle 0 picks Nav1 and 1 to 6 set the grid size; any other value keeps Nav2 with the
		// previous noOfCols and noOfRows.
		switch (CommonStateParams.theme.iconstyle) 
		{
			case 0:
					CommonStateParams.isNav2 = false;
					break;
			case 1:
					CommonStateParams.noOfCols = 4;
					CommonStateParams.noOfRows = 1;
					break;
			case 2:
					CommonStateParams.noOfCols = 4;
					CommonStateParams.noOfRows = 2;
					break;
			case 3:
					CommonStateParams.noOfCols = 4;
					CommonStateParams.noOfRows = 3;
					break;
			case 4:
					CommonStateParams.noOfCols = 3;
					CommonStateParams.noOfRows = 1;
					break;
			case 5:
					CommonStateParams.noOfCols = 3;
					CommonStateParams.noOfRows = 2;
					break;
			case 6:
					CommonStateParams.noOfCols = 3;
					CommonStateParams.noOfRows = 3;
					break;
		}	
		
		
		CommonStateParams.selectedNavigation = (CommonStateParams.isNav2) ? Nav2LayoutActivity.class : Nav1LayoutActivity.class;		
		
		boolean isRequestSent = false;
		
		CommonParser.showProgressBar(HomeActivity.this);
	
		// Expected image count is one per item plus the three background images loaded below, so 5
		// items give 8.
		sizeOfIcon = CommonStateParams.theme.item.size()+3;
		
		ImageView imgView = new ImageView(this);
		
		ConfigurationParams.imgLoader.DisplayImage(CommonStateParams.theme.navbckimg,imgView);
		ConfigurationParams.imgLoader.DisplayImage(CommonStateParams.theme.rowsideimg,imgView);
		ConfigurationParams.imgLoader.DisplayImage(CommonStateParams.theme.menubckimg,imgView);
		
		// Only the first item of type music sends the music request: one response serves them
		// all, and each response ends in chkAllLoaded.
		for (Item item : CommonStateParams.theme.item) 
		{		
	
			if (item.type.equalsIgnoreCase("music") && !isRequestSent) 
			{
				ctrLoadCheck = 0;
				try
				{
					fetchMusic();
					isRequestSent = true;
				}
				catch(Exception e)
				{
					e.printStackTrace();
				}
			}
		
		}	
		
		// With no music request sent, nothing else calls chkAllLoaded, so it is called here.
		if (!isRequestSent) 
		{
			chkAllLoaded();
		}
	}

	/**
	 * Requests the music data; the response arrives in handleMusicResponse
	 */
	private void fetchMusic() 
	{
		String tempStr = CommonUtil.formatMessage(RequestURL.MUSIC_URL);
		
		CommonParser.fetchMusicData(this, tempStr,this);		
		
	}

	/**
	 * Reads the saved music response
	 * @return Musics Music Object parsed from the saved response, or an empty Musics on error
	 */
	private Musics getMusics()
	{
		Musics music;
		try 
		{
			music = MusicParser.fetchSavedState(this);

		} catch (Exception e)
		{
			CommonUtil.showShortToastInHandler(_handler,this,
					CommonUtil.loadStringResource(this,R.string.invalid_response));
			e.printStackTrace();
			music = new Musics();
		}
		return music;		
	}

	/**
	 * Counts the images loaded to check whether all images loaded
	 */
	public void imageLoaded()
	{
		LogHelper.handleLog(android.util.Log.DEBUG, "***************Homeactivity*******imageLoaded******",iconsLoaded+" : "+sizeOfIcon);
		
		iconsLoaded++;
		
		// Fires once iconsLoaded reaches sizeOfIcon and again on every later load, for example at
		// 8 of 8, then at 9.
		if ((sizeOfIcon < (iconsLoaded+1))) 
		{
			chkAllLoaded();	
		}
		
	}

	private class MusicImagesTask extends AsyncTask<Musics, Void, String>
	{

		@Override
		protected String doInBackground(Musics... music) 
		{			
			
			loadMusicImages(music[0]);
			
			return null;
		}
		
	}
		
	@Override
	public void handleThemeResponse(String resp) 
	{
			// Save JSON for getTheme response
			GeneralDAO.saveJSON("Theme_JSON",resp.toString());

			// Choose theme and load menu/icon
			Theme theme = getThemes();
			
			if (this != null) 
			{
				loadThemes(theme);
			}
	}

	@Override
	public void handleMusicResponse(String resp) 
	{		
		// Save JSON response for music
		GeneralDAO.saveJSON("Music_JSON",resp.toString());
		
		final Musics music = getMusics();
		if (this != null) 
		{				
			// On Honeycomb and later, execute() runs tasks one at a time, so the thread pool is
			// named here to keep the old parallel behaviour.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	        {
				 AsyncTask<String, Void, String> myTask = new AsyncTask<String, Void, String>() 
				  {
				 
				    /** The method that will do task in the background thread */
				    @Override
				    protected String doInBackground(String... inputs)
				    { 
				 	  // loadMusic runs off the main thread, and chkAllLoaded runs on the main
				 	  // thread once it is done.
				 	  loadMusic(music);    	
				      return null;
				    }
				    /**The method that will do the work on the UI thread after doInBackground method completes */
				    @Override
				    protected void onPostExecute(String result)
				    {
				      chkAllLoaded();
				    }
				  };
				  /**Executes the above Async Task */
				myTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR); 
			 }
	          else
	          {
	        	  AsyncTask<String, Void, String> myTask = new AsyncTask<String, Void, String>() 
				  {
				 
				    /** The method that will do task in the background thread */
				    @Override
				    protected String doInBackground(String... inputs)
				    { 
				 	  loadMusic(music);    	
				      return null;
				    }
				    /**The method that will do the work on the UI thread after doInBackground method completes */
				    @Override
				    protected void onPostExecute(String result)
				    {
				      chkAllLoaded();
				    }
				  };
				  /**Executes the above Async Task */
				  myTask.execute(); 
	           }
			 }
		 }

	}
