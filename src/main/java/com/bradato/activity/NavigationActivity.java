/*
 * Base screen for activities that show one content fragment in a frame container under a
 * navigation bar, with a collapsible music bar and an ad strip. loadViews binds the views and,
 * from the static playback state in ConfigurationParams and CommonStateParams, resumes a running
 * player, starts autoplay, or hides the music bar. loadFragment and loadChildFragment each remove
 * the fragment held in CommonStateParams._loadedFragment, add a new one and push a NavigationNode;
 * backButtonClick pops nodes to replay them, then falls back to the home screen, then finishes. A
 * Handler drives the progress bar and the bar animation through two self-reposting runnables that
 * updateProgressBar starts and stopProgressBar cancels. Proximity alerts for a list of locations
 * broadcast to an inner receiver that forwards enter or exit to the loaded fragment.
 */
package com.bradato.activity;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.custom.MButton;
import com.bradato.db.DBSaveManager;
import com.bradato.db.LoginDAO;
import com.bradato.fragment.ChildFragmentFactory;
import com.bradato.fragment.FragmentFactory;
import com.bradato.fragment.ICustomFragment;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Home;
import com.bradato.model.Item;
import com.bradato.model.Location;
import com.bradato.model.Music;
import com.bradato.portingconfig.PortingConfigMediaPlayer;
import com.bradato.portingconfig.ScreenDimensionChecker;
import com.bradato.util.FileSystemUtility;

import java.util.Vector;

/**
 * Abstract: subclasses supply the layout hooks declared below. loadViews looks up every view by
 * id, so it needs a content view holding those ids already set. All click listeners route to
 * onClick, which dispatches on the view id.
 */
public abstract class NavigationActivity extends FragmentActivity implements View.OnClickListener {
	
	protected FrameLayout fl_container;
	protected ImageView containerBg;
	protected  ImageView backBtn,iv_Logout;
	protected MButton actionBtn;
	public String resultInfo, resultTitle,resultExtra,transactionId;



	// Music Bar 
	protected ImageView iv_music_play,iv_music_next,iv_music_max,iv_music_anim,iv_music_close;
	protected LinearLayout ll_music_anim_holder; 
	protected RelativeLayout rl_musicplayer;

	protected ImageView iv_bgLayer;
	protected ImageView iv_fgLayer;
	protected RelativeLayout navbar;
	protected ImageView navBarImgView;
	/**
	 * layout view 
	 */

	protected LinearLayout ll_advertisment_container;
	protected TextView tv_music_filename,tv_title;
	protected ProgressBar sb_music_progress;

	protected static NavigationActivity instance;

	/**
	 * Used as both the broadcast action and the IntentFilter action, so the receiver matches
	 * exactly the proximity alerts created here.
	 */
	private static final String PROX_ALERT_INTENT = 
			"com.bradato.activity.ProximityAlert";

	public  static NavigationActivity getInstance(){
		return instance;
	}
	/**
	 * Created with the no-argument constructor, so it posts to the looper of the thread that
	 * builds the activity; both runnables update views through it.
	 */
	private Handler mHandler = new Handler();
	private LocationManager lm = null; 
	/**
	 * Holds one PendingIntent per location from the latest addGPSLocationListener call, so
	 * removeLocationListener can cancel each alert.
	 */
	private Vector<PendingIntent> vIntent;
	private AdHelper adHelper;
	private ProximityIntentReceiver proximityReceiver;

	/**
	 * Background runnable that updates the progress bar every 100 milliseconds
	 * while a media player exists.
	 */
	private Runnable mUpdateSeekBar = new Runnable() {
		public void run() {
			if(ConfigurationParams.mediaPlayer!=null){
				// Updating progress bar
				sb_music_progress.setProgress(ConfigurationParams.mediaPlayer.getCurrentPosition());
				// Running this thread after 100 milliseconds
				mHandler.postDelayed(this, 100);
			}
		}
	};
	/**
	 * Static frame counter kept in the range 1 to 4, so the animation continues from the same
	 * frame across instances.
	 */
	public static  int ANIM_CTR = 1;
	/**
	 * Builds a resource name such as "<package>:drawable/music_3" and shows it, then advances the
	 * counter. Example: at 4 it shows music_4, becomes 5 and resets to 1. It reposts every 500 ms
	 * with no stop condition, so only stopProgressBar ends the loop.
	 */
	private Runnable mUpdateAnimation = new Runnable() {
		public synchronized void run() {
			LogHelper.handleLog(Log.DEBUG, "******Nav1LayoutActivity - -loadFragment**", "**********element name ****ANIM_CTR***"+ANIM_CTR);
			int identifier = getResources().getIdentifier(getPackageName()+":drawable/music_"+ANIM_CTR, null, null);
			LogHelper.handleLog(Log.DEBUG, "******Nav1LayoutActivity - -loadFragment**", "**********element name ****identifier***"+identifier);
			iv_music_anim.setBackgroundResource(identifier);
			ANIM_CTR++;
			if(ANIM_CTR>4)
				ANIM_CTR = 1;
			// Running this thread after 500 milliseconds
			mHandler.postDelayed(this, 500);
		}
	};

	/**
	 * Preferences and the screen size check run first because every layout param below is chosen
	 * from getMatchingStandardScreenSize.
	 */
	protected void loadViews() {

		DBSaveManager.initializeSharedPreferences(this);
		ScreenDimensionChecker.check(this);
		// Music  bar related 
		tv_music_filename = (TextView)findViewById(R.id.id_tv_filename);
		tv_music_filename.setLayoutParams(PortingConfigMediaPlayer.
				getMusicFileNameTextViewLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));
		
		sb_music_progress = (ProgressBar)findViewById(R.id.sb_music_progress);
		sb_music_progress.setLayoutParams(PortingConfigMediaPlayer.
				getMusicProgressBarLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));
		
		iv_music_next = (ImageView)findViewById(R.id.iv_music_next);	
		
		RelativeLayout.LayoutParams nextParams = PortingConfigMediaPlayer.
				getMusicForwardButtonLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize());
		// The rule is added to the returned params object before it is applied, so the next button
		// sits to the right of the play button.
		nextParams.addRule(RelativeLayout.RIGHT_OF,R.id.iv_music_play);
		iv_music_next.setLayoutParams(nextParams);		
		
		iv_music_play = (ImageView)findViewById(R.id.iv_music_play);
		iv_music_play.setLayoutParams(PortingConfigMediaPlayer.
				getMusicPlayButtonLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));
		
		iv_music_max = (ImageView)findViewById(R.id.iv_max_musicbar);
		
		RelativeLayout.LayoutParams maxParams = PortingConfigMediaPlayer.
				getMusicMaxButtonLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize());
		
		// Same pattern: the expand button is placed to the right of the linear_layout view.
		maxParams.addRule(RelativeLayout.RIGHT_OF,R.id.linear_layout);
		iv_music_max.setLayoutParams(maxParams);		
		
		iv_music_anim = (ImageView)findViewById(R.id.iv_music_anim);
		iv_music_close = (ImageView)findViewById(R.id.iv_music_close);
		
		RelativeLayout.LayoutParams closeParams = PortingConfigMediaPlayer.
				getMusicCloseButtonLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize());
		
		iv_music_close.setLayoutParams(closeParams);		
		
		ll_music_anim_holder =(LinearLayout) findViewById(R.id.ll_music_anim_holder);
		iv_bgLayer = (ImageView)findViewById(R.id.iv_bglayer);
		iv_fgLayer = (ImageView)findViewById(R.id.iv_fglayer);
		ll_advertisment_container = (LinearLayout)findViewById(R.id.ll_advertisment_container);

		rl_musicplayer = (RelativeLayout)findViewById(R.id.rl_musicplayer);				

		tv_title = (TextView)findViewById(R.id.tv_navbar_title);
		navbar = (RelativeLayout)findViewById(R.id.rl_navbar);
		navBarImgView = (ImageView)findViewById(R.id.navbar_Img);
		backBtn= (ImageView)findViewById(R.id.btn_navbar_Back);
		actionBtn = (MButton)findViewById(R.id.btn_navbar_action);
		fl_container = (FrameLayout)findViewById(R.id.fl_nav1maincontainer);
		containerBg=(ImageView)findViewById(R.id.iv_container_bgimg);
		iv_Logout = (ImageView)findViewById(R.id.iv_logout);
		iv_Logout.setVisibility(View.VISIBLE);
		containerBg.setScaleType(ImageView.ScaleType.FIT_XY);
		// The progress bar only displays playback position; disabling it keeps the user from
		// interacting with it.
		sb_music_progress.setEnabled(false);		
		backBtn.setOnClickListener(this);
		iv_Logout.setOnClickListener(this);
		actionBtn.setOnClickListener(this);
		iv_music_max.setOnClickListener(this);
		iv_music_play.setOnClickListener(this);
		iv_music_close.setOnClickListener(this);
		iv_music_next.setOnClickListener(this);
		ll_music_anim_holder.setOnClickListener(this);

		// Three cases: a player already exists (restore its UI), none exists but autoplay is on
		// (start the current song), or neither (hide both music views).
		if(ConfigurationParams.mediaPlayer!=null){					
			// With autoplay, recentPlayBackSong indexes vAutoPlayBackList, whose entry indexes
			// allMusicTracks; without it, the index is used directly. Example: recentPlayBackSong
			// 2 with vAutoPlayBackList [5, 7, 9] shows track 9's title.
			tv_music_filename.setText(CommonStateParams.musics.allMusicTracks.get(CommonStateParams.musics.hasPlayBack
					? CommonStateParams.musics.vAutoPlayBackList.get(CommonStateParams.recentPlayBackSong) : CommonStateParams.recentPlayBackSong).title);
			// Paused state: polling is stopped and the progress is set once from the current
			// position, so the bar shows a still position with the play icon.
			if(ConfigurationParams.presentPause){
				ConfigurationParams.mediaPlayer.pause();
				ConfigurationParams.presentPause = true;
				sb_music_progress.setVisibility(View.VISIBLE);
				sb_music_progress.setMax(ConfigurationParams.mediaPlayer.getDuration());										
				stopProgressBar();
				sb_music_progress.setProgress(ConfigurationParams.mediaPlayer.getCurrentPosition());
				iv_music_play.setImageResource(R.drawable.play_musicbar);					
			}else{
				iv_music_play.setImageResource(R.drawable.pause_musicbar);
				ConfigurationParams.presentPause = false;
				sb_music_progress.setVisibility(View.VISIBLE);
				sb_music_progress.setMax(ConfigurationParams.mediaPlayer.getDuration());	
				LogHelper.handleLog(Log.DEBUG,"Full", "music:"+ConfigurationParams.mediaPlayer.isPlaying());
				ConfigurationParams.mediaPlayer.start();
				updateProgressBar();													
			}						
		}else if(CommonStateParams.musics!=null && CommonStateParams.musics.hasPlayBack){
				showHideMusicBar(true, false);
				tv_music_filename.setText(CommonStateParams.musics.allMusicTracks.get(CommonStateParams.recentPlayBackSong).title);
				playMusic(CommonStateParams.musics.vAutoPlayBackList.get(CommonStateParams.recentPlayBackSong));						
		}else{
			showHideMusicBar(false, false);
		}		
		// Built after the views are bound because it receives the ad container.
		adHelper  = new AdHelper(this, ll_advertisment_container);
			adHelper.initialize();

			// Fonts are loaded from the application context, not from the activity.
			ConfigurationParams.initializeFonts(getApplicationContext());
		}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_navbar_Back:
			backButtonClick();
			break;
		case R.id.iv_logout:
			logoutClicked();
			break;

		case R.id.btn_navbar_action:
			actionButtonClick();
			break;

		// Collapses the full bar back to the animation holder; playback is not touched.
		case R.id.iv_music_close:
			showHideMusicBar(true, false);
			break;

		// Opens the full-screen player and passes the shown title as the "songTitle" extra.
		case R.id.iv_max_musicbar:
			System.out.println("Inside Onclick!");
			startActivity(new Intent(this,FullScreenAudioPlayerActivity.class)
			.putExtra("songTitle", tv_music_filename.getText().toString()));
			overridePendingTransition(R.anim.push_down_in, R.anim.push_down_out);
			break;
		// The flag holds true for paused; it is flipped first and then applied. playPauseAudio
		// uses the shared player, so it relies on one existing.
		case R.id.iv_music_play:
			ConfigurationParams.presentPause = !ConfigurationParams.presentPause;
			playPauseAudio(ConfigurationParams.presentPause);
			break;

		case R.id.iv_music_next:					
			LogHelper.handleLog(Log.DEBUG, "TAG", "RECENT Play BACK"+CommonStateParams.recentPlayBackSong);
			// Advancing wraps from the last autoplay entry back to index 0. The old player is
			// stopped, released and dropped before playMusic builds a fresh one.
			if(CommonStateParams.musics.autPlayListSize!=0){
				if(ConfigurationParams.mediaPlayer!=null){			    			
				ConfigurationParams.mediaPlayer.stop(); 
				ConfigurationParams.mediaPlayer.release();
				ConfigurationParams.mediaPlayer = null;
			}
			if(CommonStateParams.recentPlayBackSong == CommonStateParams.musics.autPlayListSize-1){
				tv_music_filename.setText(CommonStateParams.musics.allMusicTracks.get(0).title);
				playMusic(CommonStateParams.musics.vAutoPlayBackList.get(0));
			}else{
				// Example: with autPlayListSize 3, index 2 wraps to 0 and index 1 moves to 2.
				// playMusic resets the title from the track it resolves.
				tv_music_filename.setText(CommonStateParams.musics.allMusicTracks.get(CommonStateParams.recentPlayBackSong+1).title);
				playMusic(CommonStateParams.musics.vAutoPlayBackList.get(CommonStateParams.recentPlayBackSong+1));
			}	    		
		}
		break;
	// Tapping the collapsed holder hides it and expands the full music bar.
	case R.id.ll_music_anim_holder:
		showHideMusicBar(false, true);
		break;

	default:
		break;
	}
	}


	/**
	 * The two flags are independent: (true, false) shows the collapsed holder, (false, true) the
	 * full bar, (false, false) neither.
	 */
	public void showHideMusicBar(boolean showAnim,boolean showBar){
		ll_music_anim_holder.setVisibility(showAnim?View.VISIBLE:View.GONE);
		rl_musicplayer.setVisibility(showBar?View.VISIBLE:View.GONE);
	}	
	/**
	 * true pauses, stops polling and shows the play icon; false starts the player and resumes
	 * polling.
	 */
	public void playPauseAudio(boolean isPause){
			if(isPause){
				ConfigurationParams.mediaPlayer.pause();
				stopProgressBar();
				iv_music_play.setImageResource(R.drawable.play_musicbar);		    		
			}else{
				iv_music_play.setImageResource(R.drawable.pause_musicbar);	
				ConfigurationParams.mediaPlayer.start();			    		
				updateProgressBar();
			}		
	}

	/**
	 * positionId is an index into allMusicTracks, the value stored in vAutoPlayBackList.
	 */
	public void playMusic(Integer positionId){
		Music music = CommonStateParams.musics.allMusicTracks.get(positionId);
		playMusic(music);
	}

	/**
	 * Clears the pause flag and records the track's autoplaybackpos as recentPlayBackSong, so
	 * "next" and completion advance from this track. Polling is stopped before restarting so that
	 * only one chain of each runnable runs.
	 */
	public void playMusic(Music music) {	    	
		ConfigurationParams.presentPause  = false;
		CommonStateParams.recentPlayBackSong = music.autoplaybackpos;
		stopProgressBar();
		sb_music_progress.setProgress(0);
		sb_music_progress.setVisibility(View.VISIBLE);
		iv_music_play.setImageResource(R.drawable.pause_musicbar);	
		tv_music_filename.setText(music.title);		
		LogHelper.handleLog(Log.DEBUG, "***************NavigationActivity*******playMusic******", music.previewlink);
		Uri myUri = Uri.parse(music.previewlink);
		// reset puts the player back into the idle state, which setDataSource requires if the
		// player was used before.
		ConfigurationParams.initializeMediaPlayer();
		try {
			ConfigurationParams.mediaPlayer.reset(); 
			ConfigurationParams.mediaPlayer.setDataSource(getApplicationContext(), myUri);						
			// prepareAsync() buffers a remote preview link without blocking the calling thread;
			// playback starts, and the bar learns the duration, once it is prepared.
			ConfigurationParams.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				public void onPrepared(MediaPlayer mp) {
					mp.start();
					sb_music_progress.setMax(mp.getDuration());
				}
			});
			ConfigurationParams.mediaPlayer.prepareAsync();			
			// On completion the bar shows the paused state, then, if an autoplay list exists, the
			// player is released and the next entry plays, wrapping to 0 after the last, as the
			// next button does.
			ConfigurationParams.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				public void onCompletion(MediaPlayer mp) {
					stopProgressBar();
					ConfigurationParams.presentPause = true;
					iv_music_play.setImageResource(R.drawable.play_musicbar2);
					if(CommonStateParams.musics.autPlayListSize!=0){
						if(ConfigurationParams.mediaPlayer!=null){
						ConfigurationParams.mediaPlayer.stop(); 
						ConfigurationParams.mediaPlayer.release();
						ConfigurationParams.mediaPlayer = null;	    		    			
					}
					if(CommonStateParams.recentPlayBackSong == CommonStateParams.musics.autPlayListSize-1){
						tv_music_filename.setText(CommonStateParams.musics.allMusicTracks.get(0).title);
						playMusic(CommonStateParams.musics.vAutoPlayBackList.get(0));
					}else{
						tv_music_filename.setText(CommonStateParams.musics.allMusicTracks.get(CommonStateParams.recentPlayBackSong+1).title);
						playMusic(CommonStateParams.musics.vAutoPlayBackList.get(CommonStateParams.recentPlayBackSong+1));
					}	    		
				}
			}
		});

			// Returning false from onError makes MediaPlayer call the OnCompletionListener, so a
			// failed track advances to the next one like a finished one.
			ConfigurationParams.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {				
				public boolean onError(MediaPlayer mp, int what, int extra) {
					return false;
				}
			});

			ConfigurationParams.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {					
				public void onBufferingUpdate(MediaPlayer mp, int percent) {

				}
			});

			ConfigurationParams.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {				
				public void onSeekComplete(MediaPlayer mp) {

				}
			});

			sb_music_progress.setVisibility(View.VISIBLE);

			// Polling starts before preparation ends; the bar's maximum is set only in onPrepared.
			updateProgressBar();
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * The first animation frame comes after 500 ms and the first progress update after 100 ms,
	 * then each runnable reposts itself. Each call adds another chain, so pair it with
	 * stopProgressBar.
	 */
	public void updateProgressBar() {
		mHandler.postDelayed(mUpdateAnimation, 500);
		mHandler.postDelayed(mUpdateSeekBar, 100);
	}

	/**
	 * A null token removes every pending post of each runnable, ending both loops.
	 */
	public void stopProgressBar() {
		mHandler.removeCallbacks(mUpdateAnimation , null);
		mHandler.removeCallbacks(mUpdateSeekBar, null);
	}
	
	/**
	 * A null or empty title is ignored and the previous title stays.
	 */
	public void setFragmentTitle(String  navBarString){
		if(!CommonUtil.isEmptyString(navBarString)){
			tv_title.setText(""+navBarString);
			ConfigurationParams.setNavBarColor(tv_title);
		}
	}

	/**
	 * User id and password are read before preferences are cleared and written back afterwards, so
	 * they survive logout while app code, history and stored files are wiped. The shared player is
	 * stopped and released before returning to LoginActivity.
	 */
	public void logoutClicked(){
		ConfigurationParams.APP_CODE = null;
		String strUsername = LoginDAO.getUserId();
		String strPwd = LoginDAO.getPassword();
		DBSaveManager.clearPrefernces();
		CommonStateParams.clearPrevAppHistory();
		FileSystemUtility.removeParentDirectory(this);
		LoginDAO.savePassword(strPwd);
		LoginDAO.saveUserId(strUsername);
		if(ConfigurationParams.mediaPlayer!=null){
			ConfigurationParams.mediaPlayer.stop();
			stopProgressBar();
			ConfigurationParams.mediaPlayer.release();
			ConfigurationParams.mediaPlayer = null;
		}
		CommonUtil.goToClass(this, LoginActivity.class);
	}

	/**
	 * Theme colours are stored as hex digits without "#", which is prefixed here before
	 * Color.parseColor; nothing changes when no theme colour is set.
	 */
	public void setDefaultSettings(){
		if(CommonStateParams.theme!=null && CommonStateParams.theme.color!=null){
			
			navbar.setBackgroundColor(Color.parseColor("#" +CommonStateParams.theme.color.navbar ));
			tv_title.setTextColor(Color.parseColor("#" +CommonStateParams.theme.color.navbartext ));
			tv_title.setShadowLayer(1, 1, 1, Color.parseColor("#"+CommonStateParams.theme.color.navbartextshadow));
			ConfigurationParams.imgLoader.DisplayImage(CommonStateParams.theme.navbckimg, navBarImgView);
		}
	}
	
	public abstract void homeScreenSettings();

	/**
	 * Clears the home screen and blanks the background first; an empty path leaves it transparent,
	 * otherwise the encoded path is loaded asynchronously by the image loader.
	 */
	public void setBackgroundPath(String background){
		clearHomeScreen();
		containerBg.setBackgroundColor(Color.TRANSPARENT);
		containerBg.setImageBitmap(null);
		if(!CommonUtil.isEmptyString(background)){
			String imgpath = CommonUtil.encodeXMLString(background);
			ConfigurationParams.imgLoader.DisplayImage(imgpath, containerBg);
		}
	}

	public abstract void refereshHomeImages(Home home);
	public abstract void hideTopBar(boolean hide);
	public abstract void hideTopBar(boolean hide, boolean hideBackBtn);
	public abstract void hideBottomBar(boolean hide);
	public abstract void clearHomeScreen();
	public void hideActionButton(){
		actionBtn.setVisibility(View.GONE);	
	}
	public void showActionButton(String action){
		actionBtn.setBackgroundResource(R.drawable.btn_blank);
		actionBtn.setVisibility(View.VISIBLE);
		actionBtn.setText(action);
	}
	public void showActionButton(int drawableResourceId,String action){
		actionBtn.setVisibility(View.VISIBLE);
		actionBtn.setText(action);
		actionBtn.setBackgroundResource(drawableResourceId);
	}

	/**
	 * Removes the current fragment, calls its onDestroyView and onDestroy directly and drops it.
	 * "Home" commits only the removal and shows the home screen; an unknown type also commits only
	 * the removal, leaving the container empty. Otherwise the selection state is recorded, a
	 * non-child node is pushed and the fragment is added.
	 */
	public void loadFragment(Item icon,Object[]paramsloaded){
		actionBtn.setVisibility(View.GONE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();		
		LogHelper.handleLog(Log.DEBUG, "******Nav1LayoutActivity - -loadFragment**", "**********element name *******"+icon.type);
		hideBottomBar(true);
		ICustomFragment fragment;			
		if(CommonStateParams._loadedFragment!=null){
			ft.remove(CommonStateParams._loadedFragment);
			CommonStateParams._loadedFragment.onDestroyView();
			CommonStateParams._loadedFragment.onDestroy();
			CommonStateParams._loadedFragment = null;
		}			
		if(icon.type.equals("Home")){
			ft.commit();
			loadHomeScreen();
		}else{
			fragment = (ICustomFragment)FragmentFactory.getFragment(icon.type,this);
			if(fragment==null){
				ft.commit();
			}else{
				setFragmentTitle(icon.title);
				fragment.item = icon;
				ConfigurationParams.currentSelectedItem = icon;
				CommonStateParams.presentFragmentType = icon.type;
				// The previous selection is saved before it is overwritten.
				CommonStateParams.lastSelectedMenuItem = CommonStateParams.selectedMenuItem;
				CommonStateParams.selectedMenuItem = icon;
				CommonStateParams._loadedFragment = fragment;
				NavigationManager.addToStack(new NavigationNode(paramsloaded, icon.type, false, icon));
				ft.add(R.id.fl_nav1maincontainer, CommonStateParams._loadedFragment);
				ft.commit();
			}	
		}		
	}

	/**
	 * Clearing the stack first means back from the home screen finds no node. The transaction is
	 * committed only when a fragment was removed; homeScreenSettings is the subclass hook that
	 * builds the home view.
	 */
	public void loadHomeScreen(){			
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		NavigationManager.clearStack();
		if(CommonStateParams._loadedFragment!=null){
			ft.remove(CommonStateParams._loadedFragment);
			CommonStateParams._loadedFragment.onDestroyView();
			CommonStateParams._loadedFragment.onDestroy();
			CommonStateParams._loadedFragment = null;
			CommonStateParams.lastSelectedMenuItem = null;
			CommonStateParams.selectedMenuItem = null;
			ft.commit();
		}	
		homeScreenSettings();
	}

	/**
	 * Same removal as loadFragment, but the fragment comes from ChildFragmentFactory, a child node
	 * is pushed, and the parameters are stored in childParameters for the new fragment to read.
	 */
	public void loadChildFragment(String fragmentType,Object... parameter){			
		actionBtn.setVisibility(View.GONE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();		
		ICustomFragment fragment;			
		if(CommonStateParams._loadedFragment!=null){
			ft.remove(CommonStateParams._loadedFragment);
			CommonStateParams._loadedFragment.onDestroyView();
			CommonStateParams._loadedFragment.onDestroy();
			CommonStateParams._loadedFragment = null;
		}			
		fragment = (ICustomFragment)ChildFragmentFactory.getFragment(fragmentType,this);
		if(fragment==null){
			ft.commit();
		}else{
			CommonStateParams.presentFragmentType = fragmentType;
			CommonStateParams._loadedFragment = fragment;					
			NavigationManager.addToStack(fragmentType, true,parameter);
			ft.add(R.id.fl_nav1maincontainer, CommonStateParams._loadedFragment);
			CommonStateParams.childParameters = parameter;
			ft.commit();
		}		
	}	
	/**
	 * Same as the overload above, but it also stores loadedParams in the node so backButtonClick
	 * can replay it with them.
	 */
	public void loadChildFragment(Object[]loadedParams,String fragmentType,Object... parameter){			
		actionBtn.setVisibility(View.GONE);
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();		
		ICustomFragment fragment;			
		if(CommonStateParams._loadedFragment!=null){
			ft.remove(CommonStateParams._loadedFragment);
			CommonStateParams._loadedFragment.onDestroyView();
			CommonStateParams._loadedFragment.onDestroy();
			CommonStateParams._loadedFragment = null;
		}			
		fragment = (ICustomFragment)ChildFragmentFactory.getFragment(fragmentType,this);
		if(fragment==null){
			ft.commit();
		}else{
			CommonStateParams.presentFragmentType = fragmentType;
			CommonStateParams._loadedFragment = fragment;					
			NavigationManager.addToStack(loadedParams,fragmentType, true,parameter);
			ft.add(R.id.fl_nav1maincontainer, CommonStateParams._loadedFragment);
			CommonStateParams.childParameters = parameter;
			ft.commit();
		}		
	}	

	/**
	 * No node and no fragment: release the player and finish. No node with a fragment shown: go
	 * home. Otherwise replay the popped node as a child or top-level fragment.
	 */
	public void backButtonClick(){
		NavigationNode navigationNode =  NavigationManager.backToFragment();
		if(navigationNode==null){
			if(CommonStateParams._loadedFragment==null){
				if(ConfigurationParams.mediaPlayer!=null){
					stopProgressBar();
					ConfigurationParams.mediaPlayer.stop();
					ConfigurationParams.mediaPlayer.release();
					ConfigurationParams.mediaPlayer = null;
				}
				finish();
			}else{
				loadHomeScreen();
				ConfigurationParams.currentSelectedItem = null;
			}
		}else{
			if(navigationNode.isChild){
				loadChildFragment(navigationNode.loadedParams, navigationNode.fragmentType,navigationNode.parameters);
			}else{
				loadFragment(navigationNode.item,navigationNode.loadedParams);
			}
		}	
	}

	/**
	 * The back key is handled and reported as consumed, so it walks the navigation stack instead
	 * of using the default back handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, android.view.KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			backButtonClick();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears the selection and fragment references and finishes; the shared player is left as it
	 * is.
	 */
	@Override
	public void onBackPressed() {
			doCleanup();
			finish();
	}

	private void doCleanup() {
		CommonStateParams.selectedMenuItem = null;
		CommonStateParams._loadedFragment = null;
	}

	/**
	 * Forwards the click to the loaded fragment, so it needs a fragment to be loaded.
	 */
	public void actionButtonClick() {
		LogHelper.handleLog(Log.DEBUG, "******************************NavigationActivity - -actionButtonClick*", "*****************************");
		CommonStateParams._loadedFragment.actionclicked();
	}


	/**
	 * With no helper or ads disabled the strip is always hidden, whatever hide says.
	 */
	public void hideShowAdvertisement(boolean hide) {
		if(adHelper!=null && adHelper.isAdsEnabled()){
			ll_advertisment_container.setVisibility(hide?View.GONE:View.VISIBLE);
		}else{
			if(ll_advertisment_container!=null)
				ll_advertisment_container.setVisibility(View.GONE);
		}		
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}


	/**
	 * Each location gets its own request code (0, 1, 2, ...), so getBroadcast returns distinct
	 * PendingIntents that can be removed one by one. The alert radius is 100 metres and an
	 * expiration of -1 means none. Coordinates are parsed from strings, so a malformed one throws
	 * NumberFormatException.
	 */
	public void addGPSLocationListener(Vector<Location> locationArr,
			ICustomFragment icustomFragment){
		if(lm==null)
			lm = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		Intent intent = new Intent(PROX_ALERT_INTENT);
		IntentFilter filter = new IntentFilter(PROX_ALERT_INTENT);
		vIntent = new  Vector<PendingIntent>();
		int ctr = 0;
		
		for(Location location:locationArr){
			PendingIntent proximityIntent = PendingIntent.getBroadcast(this, ctr, intent, 0);
			ctr++;
			Double latitude = Double.parseDouble(location.latitude);
			Double longitude = Double.parseDouble(location.longitude);
			lm.addProximityAlert(latitude, longitude,100,-1, proximityIntent);
			vIntent.add(proximityIntent);
			// One receiver serves every alert, as they share the filter; removeLocationListener
			// unregisters it.
			if(proximityReceiver==null){
				proximityReceiver = new ProximityIntentReceiver();
				registerReceiver(proximityReceiver, filter);
			}
		}				
	}
	
		
	/**
	 * KEY_PROXIMITY_ENTERING is true on entering and false on leaving, defaulting to false, and is
	 * passed to whichever fragment is loaded.
	 */
	private  class ProximityIntentReceiver extends BroadcastReceiver{
		@Override
		public void onReceive(Context context, Intent intent) {
			String key = LocationManager.KEY_PROXIMITY_ENTERING;
			Boolean entering = intent.getBooleanExtra(key, false);
			LogHelper.handleLog(Log.DEBUG, "******NavigationActivity - -ProximityIntentReceiver**", "**********entering***"+entering);
			CommonStateParams._loadedFragment.gpsLocationNotification(entering);
		}
	}
	
	/**
	 * Acts only when alerts were registered; it cancels each one, unregisters the receiver, and
	 * drops the LocationManager so the next add fetches it again.
	 */
	public void removeLocationListener(ICustomFragment icustomFragment){		
		if(lm!=null && vIntent!=null && !vIntent.isEmpty()){
			for(PendingIntent pendingIntent:vIntent){				
				lm.removeProximityAlert(pendingIntent);
			}
			if(proximityReceiver!=null){
				unregisterReceiver(proximityReceiver);
				proximityReceiver = null;
			}
			lm = null;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// removeLocationListener does not read its argument, so null is passed.
		removeLocationListener(null);		
		if(adHelper!=null)
				adHelper.stopAdTimer();
		// The music bar's runnables would otherwise keep reposting on this screen's views.
		stopProgressBar();
	}	
}
