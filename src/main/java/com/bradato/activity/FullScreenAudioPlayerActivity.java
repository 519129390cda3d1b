/*
 * Shows the shared track list CommonStateParams.musics.allMusicTracks as a carousel of thumbnails
 * and drives the single player held in ConfigurationParams.mediaPlayer through previous,
 * play/pause, next and minimise buttons. onCreate picks the starting track from the "songTitle"
 * intent extra, or from CommonStateParams.recentPlayBackSong, and carries over the paused or
 * playing state of a player that already exists. Track changes go through playMusic, which
 * prepares the player and, once prepared, starts two update paths: mUpdateSeekBar reposts itself
 * on mHandler every 100 ms to move the progress bar, and a MyThreadForAudio thread polls the
 * position each second and posts setText to refresh the time labels. The static songIndex and the
 * shared flag ConfigurationParams.presentPause carry state between these paths, and onDestroy ends
 * both update paths and recycles thumbnail bitmaps.
 */
package com.bradato.activity;

import android.app.Activity;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mobileacrchitect.carousel.controls.Carousel;
import com.mobileacrchitect.carousel.controls.CarouselAdapter;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Music;
import com.bradato.portingconfig.PortingConfigForFullScreenAudioPlayer;
import com.bradato.portingconfig.ScreenDimensionChecker;
import com.bradato.util.FileSystemUtility;

import java.text.SimpleDateFormat;

/**
 * Full screen audio player showing the music tracks in a carousel.
 */
public class FullScreenAudioPlayerActivity extends Activity implements View.OnTouchListener
{


	/**
	 * Index into allMusicTracks that previous and next step from; it is static, so it outlives a
	 * single instance of this screen until onCreate sets it again. An unmatched title in onCreate
	 * leaves -1 here, so next then moves to 0 and previous wraps to the last track.
	 */
	private static int songIndex=0;

	private Carousel	   carouselView;


	private ImageView iv_minMusicPlayer,iv_forwardMusicPlayer,iv_playMusic,iv_previousMusicPlayer;
	/**
	 * Track length in milliseconds read from the player; it is the progress bar maximum and is
	 * formatted into tv_maxTime by setText.
	 */
	private int totalDuration;
	private TextView tv_musicTitle,tv_musicAlbumName,tv_progressTime,tv_maxTime;
	private ProgressBar  pb_musicProgress;
	private LinearLayout musicButtonHolder;
	private RelativeLayout mRelativeLayoutMessageLoading;


	public void onCreate(Bundle icicle) 
	{
		super.onCreate(icicle);

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to run before setContentView, which is why the window is
		// configured first; the flags hide the status bar and keep the screen on during playback.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.fullmusicscreen);

		//adjust view params for different device
		ScreenDimensionChecker.check(this);
		
		mRelativeLayoutMessageLoading = (RelativeLayout) findViewById(R.id.rl_loading_layout);

		musicButtonHolder = (LinearLayout) findViewById(R.id.music_button_holder);
		// Each view below takes layout params from PortingConfigForFullScreenAudioPlayer keyed by
		// the standard screen size matched after ScreenDimensionChecker.check(this).
		musicButtonHolder.setLayoutParams(PortingConfigForFullScreenAudioPlayer
				.getMusicButtonHolderLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));;

				iv_previousMusicPlayer=(ImageView)findViewById(R.id.iv_musicfull_prev);
				iv_forwardMusicPlayer=(ImageView)findViewById(R.id.iv_musicfull_next);
				iv_playMusic=(ImageView)findViewById(R.id.iv_musicfull_play);

				iv_minMusicPlayer=(ImageView)findViewById(R.id.iv_min_musicbar);
				iv_minMusicPlayer.setLayoutParams(PortingConfigForFullScreenAudioPlayer
						.getMinButtonLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));;

						tv_musicTitle=(TextView)findViewById(R.id.id_tv_title);
						tv_musicAlbumName=(TextView)findViewById(R.id.id_tv_album);
						tv_musicAlbumName.setLayoutParams(PortingConfigForFullScreenAudioPlayer
								.getMusicAlbumNameLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));;

								tv_progressTime=(TextView)findViewById(R.id.id_tv_mins);
								tv_progressTime.setLayoutParams(PortingConfigForFullScreenAudioPlayer
										.getMusicMinutesTextViewLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));;

										tv_maxTime=(TextView)findViewById(R.id.id_tv_duration);
										tv_maxTime.setLayoutParams(PortingConfigForFullScreenAudioPlayer
												.getMusicTotalLengthTextViewLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));;

												pb_musicProgress=(ProgressBar)findViewById(R.id.pb_music_progress);
												pb_musicProgress.setLayoutParams(PortingConfigForFullScreenAudioPlayer
														.getMusicProgressBarLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));;

														carouselView = (Carousel)findViewById(R.id.carousel);
														carouselView.setLayoutParams(PortingConfigForFullScreenAudioPlayer
																.getCarouselViewLayoutParam(ScreenDimensionChecker.getMatchingStandardScreenSize()));;
																// A new ImageView is built for every position,
																// ignoring convertView, and the track's thumburl is
																// loaded into it through
																// ConfigurationParams.imgLoader; resource id 0 is
																// never inflated because getView is overridden.
																// Carousel positions equal list indices, which the
																// click handler relies on.
																carouselView.setAdapter(new ArrayAdapter<Music>(this, 0, CommonStateParams.musics.allMusicTracks) {
																	@Override
																	public View getView(int position, View convertView, ViewGroup parent) {
																		ImageView thumb = new ImageView(getContext());
																		ConfigurationParams.imgLoader.DisplayImage(getItem(position).thumburl, thumb);
																		return thumb;
																	}
																});

																// All four buttons share onTouch, which tells them
																// apart by view id.
																iv_previousMusicPlayer.setOnTouchListener(this);
																iv_forwardMusicPlayer.setOnTouchListener(this);
																iv_playMusic.setOnTouchListener(this);
																iv_minMusicPlayer.setOnTouchListener(this);

																// get(0) throws IndexOutOfBoundsException when the
																// track list is empty.
																LogHelper.handleLog(Log.DEBUG, "filename", "filename"+FileSystemUtility.getEndingFileOrFolderNameForMusicFiles(CommonStateParams.musics.allMusicTracks.get(0).thumburl));

																carouselView.setOnItemClickListener(new CarouselAdapter.OnItemClickListener() {

																	@Override
																	public void onItemClick(CarouselAdapter<?> parent, View view,
																			int position, long id) { 
																		// The clicked position is used directly as an index
																		// into allMusicTracks before playMusic(Integer)
																		// plays the same index.
																		tv_musicAlbumName.setText(CommonStateParams.musics.allMusicTracks.get(position).albumname);
																		tv_musicTitle.setText(CommonStateParams.musics.allMusicTracks.get(position).title);

																		playMusic(position);
																	}
																});

																// for current playing song name
																try
																{
																	// If the extra is absent, getStringExtra returns
																	// null and toString() throws; an unmatched title
																	// makes get(-1) throw. Both land in the catch below.
																	// For example, a title matching track 3 ignoring
																	// case sets songIndex to 3 and shows that track's
																	// labels.
																	String songName=getIntent().getStringExtra("songTitle").toString();
																	System.out.println("songNAme is "+songName.trim());
																	System.out.println("NEW INDEX IS "+getIndexOfSong(songName));

																	songIndex=getIndexOfSong(songName);

																	tv_musicTitle.setText(CommonStateParams.musics.allMusicTracks.get(getIndexOfSong(songName)).title);
																	tv_musicAlbumName.setText(CommonStateParams.musics.allMusicTracks.get(getIndexOfSong(songName)).albumname);
																}
																catch(Exception eX)
																{
																	eX.printStackTrace();

																	// The fallback index is the value playMusic last
																	// stored from music.autoplaybackpos.
																	tv_musicTitle.setText(CommonStateParams.musics.allMusicTracks.get(CommonStateParams.recentPlayBackSong).title);
																	tv_musicAlbumName.setText(CommonStateParams.musics.allMusicTracks.get(CommonStateParams.recentPlayBackSong).albumname);
																}

																// Without an existing player, the bar and labels
																// stay as the layout left them. When the shared flag
																// says paused, the current position is shown with
																// the seek updater stopped; otherwise playback is
																// started and both update paths begin.
																if(ConfigurationParams.mediaPlayer!=null)
																{
																	if(ConfigurationParams.presentPause)
																	{
																		ConfigurationParams.mediaPlayer.pause();
																		ConfigurationParams.presentPause = true;	
																		pb_musicProgress.setVisibility(View.VISIBLE);
																		pb_musicProgress.setMax(ConfigurationParams.mediaPlayer.getDuration());
																		stopProgressBar();

																		pb_musicProgress.setProgress(ConfigurationParams.mediaPlayer.getCurrentPosition());
																		iv_playMusic.setImageResource(R.drawable.play_musicbar);
																	}else
																	{
																		iv_playMusic.setImageResource(R.drawable.pause_musicbar);
																		ConfigurationParams.presentPause = false;
																		totalDuration = ConfigurationParams.mediaPlayer.getDuration();
																		pb_musicProgress.setVisibility(View.VISIBLE);
																		pb_musicProgress.setMax(totalDuration);

																		LogHelper.handleLog(Log.DEBUG, "Full", "music:"+ConfigurationParams.mediaPlayer.isPlaying());
																		ConfigurationParams.mediaPlayer.start();

																		updateProgressBar();
																		new MyThreadForAudio().start();
																	}
																}
	}

	// music player duration of played and total 
	private Handler mHandler = new Handler();
	/**
	 * volatile so the audio thread sees the write made by onDestroy on the UI thread.
	 */
	private volatile boolean destroyed;
	/**
	 * Written by MyThreadForAudio and read by setText on the UI thread.
	 */
	private int currentPosition;
	private int total;



	/**
	 * Formats currentPosition into tv_progressTime and totalDuration into tv_maxTime as mm:ss,
	 * padding single digits with a leading zero.
	 */
	Runnable setText=new Runnable()
	{
		public void run() 
		{
			int dur = currentPosition;
			// Minutes are taken modulo one hour, so hours are dropped: 75,000 ms gives 1 min 15 s
			// shown as "01:15", 754,000 ms gives "12:34", and 3,725,000 ms (1 h 2 min 5 s) shows
			// "02:05".
			int mins = (dur % (1000*60*60))/(1000*60); 
			int secs = (dur % (1000*60*60))%(1000*60)/1000; 
			SimpleDateFormat sdf = new SimpleDateFormat("hh:mm:ss");	
			sdf.format(currentPosition);

			if(mins==0)
			{
				if(secs==0)
				{
					tv_progressTime.setText("00:00");
				}
				else if(secs >0 && secs<=9)
				{
					tv_progressTime.setText("00:0"+secs);
				}
				else
				{
					tv_progressTime.setText("00:"+secs);
				}
			}
			else if(mins >0 && mins<=9)
			{
				if(secs==0)
				{
					tv_progressTime.setText("0"+mins+":00");
				}
				else if(secs >0 && secs<=9)
				{
					tv_progressTime.setText("0"+mins+":0"+secs);
				}
				else
				{
					tv_progressTime.setText("0"+mins+":"+secs);
				}
			}
			else
			{
				if(secs==0)
				{
					tv_progressTime.setText(mins+":"+"00");
				}
				else if(secs >0 && secs<=9)
				{
					tv_progressTime.setText(mins+":"+"0"+secs);
				}
				else
				{
					tv_progressTime.setText(mins+":"+secs);
				}
			}
			// The same rules apply to the total length, cast back to int after the long
			// arithmetic.
			long duration=totalDuration;
			int mins2 = (int)((duration % (1000*60*60))/(1000*60)); 
			int secs2 = (int)((duration % (1000*60*60))%(1000*60)/1000);
			SimpleDateFormat sdf2 = new SimpleDateFormat("hh:mm:ss");	
			sdf2.format(duration);

			if(mins2==0)
			{
				if(secs2==0)
				{
					tv_maxTime.setText("00:00");
				}
				else if(secs2 >0 && secs2<=9)
				{
					tv_maxTime.setText("00:0"+secs2);
				}
				else
				{
					tv_maxTime.setText("00:"+secs2);
				}
			}else if(mins2 >0 && mins2<=9)
			{
				if(secs2==0)
				{
					tv_maxTime.setText("0"+mins2+":00");
				}
				else if(secs2 >0 && secs2<=9)
				{
					tv_maxTime.setText("0"+mins2+":0"+secs2);
				}
				else
				{
					tv_maxTime.setText("0"+mins2+":"+secs2);
				}
			}
			else
			{
				if(secs2==0)
				{
					tv_maxTime.setText(mins2+":"+"00");
				}
				else if(secs2 >0 && secs2<=9)
				{
					tv_maxTime.setText(mins2+":"+"0"+secs2);
				}
				else
				{
					tv_maxTime.setText(mins2+":"+secs2);
				}
			}
		}
	};



	/**
	 * A new thread is started each time playback begins in onCreate or onPrepared; it only reads
	 * the player and hands display work to the UI thread.
	 */
	private class MyThreadForAudio extends Thread
	{
		public void run()
		{
			// Each new thread starts counting from zero. It stops once the reported position
			// reaches the duration read at start, once the shared player is null, or once this
			// screen is destroyed.
			currentPosition = 0;
			total = ConfigurationParams.mediaPlayer.getDuration();
			while (ConfigurationParams.mediaPlayer!=null && currentPosition<total && !destroyed)
			{
				try
				{
					sleep(1000);
					// Any exception thrown while reading the position, for example by a released
					// player, ends the thread quietly.
					currentPosition=ConfigurationParams.mediaPlayer.getCurrentPosition();
				} 
				catch (InterruptedException e)
				{
					return;
				} 
				catch (Exception e) 
				{
					return;
				}
				// Views may only be touched on the UI thread, so the label update is posted there.
				runOnUiThread(setText);
			}
		}
	}

	// method to get index of current played song by the title
	public int getIndexOfSong(String itemName)
	{
		// Linear, case-insensitive search that returns the first matching title, or -1 when none
		// matches; a null itemName throws.
		for (int i = 0; i < CommonStateParams.musics.allMusicTracks.size(); i++) 
		{ 
			String title=CommonStateParams.musics.allMusicTracks.get(i).title;
			if (itemName.equalsIgnoreCase(title)) 
			{
				return i;
			}
		}
		return -1;
	}

	/**
	 * Minimise reacts on ACTION_DOWN, the other buttons on ACTION_UP. Returning true for every
	 * event is what makes Android keep delivering the ACTION_UP that follows a consumed
	 * ACTION_DOWN.
	 */
	public boolean onTouch(View v, MotionEvent event) 
	{
		switch(event.getAction())
		{
		case MotionEvent.ACTION_DOWN:
		{
			switch(v.getId())
			{

			case R.id.iv_min_musicbar:
				overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
				// Only the seek updater is stopped; the player itself is neither paused nor
				// released, so playback continues after the screen closes.
				if(ConfigurationParams.mediaPlayer!=null)
					stopProgressBar();
				finish();
				break;

			}
		}
		break;

		case MotionEvent.ACTION_UP:
		{
			switch(v.getId())
			{
			case R.id.iv_musicfull_prev:
				// An autoplay list size of 0 makes previous and next do nothing.
				if(CommonStateParams.musics.autPlayListSize!=0)
				{
					iv_previousMusicPlayer.setImageResource(R.drawable.previous_musicbar2);

					// The old player is stopped, released and dropped before switching tracks, so two
					// tracks never play at once. playMusic then initialises a player again before
					// using it.
					if(ConfigurationParams.mediaPlayer!=null)
					{
						ConfigurationParams.mediaPlayer.stop();
						ConfigurationParams.mediaPlayer.release();
						ConfigurationParams.mediaPlayer = null;
					}

					songIndex=songIndex-1;
					System.out.println("songIndex is "+songIndex);
					Toast.makeText(getApplicationContext(), Integer.toString(songIndex), Toast.LENGTH_LONG).show();
					// Stepping back below index 0 wraps to the last track in the list.
					if(songIndex >= 0)
					{
						carouselView.setSelection(songIndex);
						tv_musicTitle.setText(CommonStateParams.musics.allMusicTracks.get(songIndex).title);
						tv_musicAlbumName.setText(CommonStateParams.musics.allMusicTracks.get(songIndex).albumname);
						playMusic(CommonStateParams.musics.allMusicTracks.get(songIndex));
					}else
					{
						// For example, with 5 tracks and songIndex 0, previous gives -1 and lands
						// here on index 4.
						songIndex=CommonStateParams.musics.allMusicTracks.size()-1;
						carouselView.setSelection(songIndex);
						tv_musicTitle.setText(CommonStateParams.musics.allMusicTracks.get(songIndex).title);
						tv_musicAlbumName.setText(CommonStateParams.musics.allMusicTracks.get(songIndex).albumname);
						playMusic(CommonStateParams.musics.allMusicTracks.get(songIndex));
					}
				}
				break;
			case R.id.iv_musicfull_play:
				// The icon changes even when there is no player.
				iv_playMusic.setImageResource(R.drawable.play_musicbar2);
				// Toggles the pause flag. The new value is the state the player should enter.
				// Without a player there is nothing to pause or resume.
				if(ConfigurationParams.mediaPlayer!=null)
				{
					ConfigurationParams.presentPause = ConfigurationParams.presentPause ? false : true;	
					playPauseAudio(ConfigurationParams.presentPause);
				}
				break;
			case R.id.iv_musicfull_next:
				if(CommonStateParams.musics.autPlayListSize!=0)
				{
					if(ConfigurationParams.mediaPlayer!=null)
					{
						ConfigurationParams.mediaPlayer.stop();
						ConfigurationParams.mediaPlayer.release();
						ConfigurationParams.mediaPlayer = null;
					}

					iv_forwardMusicPlayer.setImageResource(R.drawable.forward_musicbar1);
					songIndex=songIndex+1;
					System.out.println("songIndex is "+songIndex);
					Toast.makeText(getApplicationContext(), Integer.toString(songIndex), Toast.LENGTH_LONG).show();

					// Wrapping checks equality with the list size: with 5 tracks, next from index
					// 4 gives 5 and restarts at 0.
					if(songIndex == CommonStateParams.musics.allMusicTracks.size())
					{
						songIndex = 0;
						carouselView.setSelection(songIndex);
						tv_musicTitle.setText(CommonStateParams.musics.allMusicTracks.get(songIndex).title);
						tv_musicAlbumName.setText(CommonStateParams.musics.allMusicTracks.get(songIndex).albumname);
						playMusic(CommonStateParams.musics.allMusicTracks.get(songIndex));
					}
					else
					{
						carouselView.setSelection(songIndex);
						tv_musicTitle.setText(CommonStateParams.musics.allMusicTracks.get(songIndex).title);
						tv_musicAlbumName.setText(CommonStateParams.musics.allMusicTracks.get(songIndex).albumname);

						playMusic(CommonStateParams.musics.allMusicTracks.get(songIndex));
					}
				}
				break;
			}
		}
		break;
		}

		return true;
	}

	public void playMusic(Integer position)
	{
		// An index outside the list throws IndexOutOfBoundsException before any player work.
		Music music = CommonStateParams.musics.allMusicTracks.get(position);
		playMusic(music);
	}

	public void playMusic(Music music)
	{
		// Marks the track as playing, so the next play press toggles the flag to true and pauses.
		ConfigurationParams.presentPause=false;


		// Stored as an index that onCreate's fallback later reads from allMusicTracks.
		CommonStateParams.recentPlayBackSong=music.autoplaybackpos;
		iv_playMusic.setImageResource(R.drawable.pause_musicbar);

		LogHelper.handleLog(Log.DEBUG, "***************NavigationActivity*******playMusic******", music.previewlink);
		Uri myUri = Uri.parse(music.previewlink); // initialize Uri here
		// Previous and next set the shared player to null, so it is created again here; reset
		// returns it to the idle state, in which setDataSource is accepted.
		ConfigurationParams.initializeMediaPlayer();
		try
		{
			ConfigurationParams.mediaPlayer.reset();
			ConfigurationParams.mediaPlayer.setDataSource(getApplicationContext(),myUri);
			// prepareAsync() does not block the UI thread while the source, possibly a network
			// preview link, is made ready; the track starts once it is prepared.
			ConfigurationParams.mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener()
			{

				@Override
				public void onPrepared(MediaPlayer mp)
				{
					ConfigurationParams.mediaPlayer.start();
					totalDuration = ConfigurationParams.mediaPlayer.getDuration();
					pb_musicProgress.setVisibility(View.VISIBLE);
					pb_musicProgress.setMax(totalDuration);
					updateProgressBar();

					new MyThreadForAudio().start();
				}
			});
			ConfigurationParams.mediaPlayer.prepareAsync();

			// On completion the seek updater stops and the flag is set to paused, so a play press
			// toggles it back and restarts through start(); the audio thread exits once the
			// position reaches its total.
			ConfigurationParams.mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() 
			{

				@Override
				public void onCompletion(MediaPlayer mp)
				{
					stopProgressBar();
					ConfigurationParams.presentPause = true;
					iv_playMusic.setImageResource(R.drawable.play_musicbar2);
				}
			}
					);

			// Returning false marks the error as not handled, and MediaPlayer then calls the
			// completion listener, which leaves the screen in the paused state.
			ConfigurationParams.mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener()
			{

				@Override
				public boolean onError(MediaPlayer mp, int what, int extra) 
				{
					return false;
				}
			});
			ConfigurationParams.mediaPlayer.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() 
			{

				@Override
				public void onBufferingUpdate(MediaPlayer mp, int percent) 
				{
				}
			});
			ConfigurationParams.mediaPlayer.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener()
			{

				@Override
				public void onSeekComplete(MediaPlayer mp) 
				{
				}
			});
		}
		catch(Exception e)
		{
			// A failed setDataSource is only printed; the player then never becomes prepared and
			// never starts.
			e.printStackTrace();
		}
	}



	/**
	 * Back behaves like the minimise button: seek updater stopped, screen closed, player
	 * untouched.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		boolean consumed = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
			if(ConfigurationParams.mediaPlayer!=null)
				stopProgressBar();
			finish();
			consumed = true;
		}
		else
		{
			consumed = super.onKeyDown(keyCode, event);
		}
		return consumed;
	}


	// method to start and pause song when play button is pressed
	public void playPauseAudio(boolean isPresentlyPaused)
	{
		if (isPresentlyPaused) {
			ConfigurationParams.mediaPlayer.pause();
			stopProgressBar();
			iv_playMusic.setImageResource(R.drawable.play_musicbar);

		} else {
			iv_playMusic.setImageResource(R.drawable.pause_musicbar);
			ConfigurationParams.mediaPlayer.start();
			updateProgressBar();
		}
	}

	public void updateProgressBar() {
		LogHelper.handleLog(Log.DEBUG, "Full", "updateProgressBar()");
		// The first update runs after 100 ms and mUpdateSeekBar keeps reposting itself after that.
		mHandler.postDelayed(mUpdateSeekBar,100);
	}

	public void stopProgressBar() {
		LogHelper.handleLog(Log.DEBUG, "TAG", "stopProgressBar()");
		// A null token removes every pending post of mUpdateSeekBar, which ends the self-reposting
		// loop.
		mHandler.removeCallbacks(mUpdateSeekBar,null);
	}

	private Runnable mUpdateSeekBar = new Runnable() {

		public void run() {
			// runs on the UI thread and syncs the progress bar with the player's current position
			pb_musicProgress.setProgress(ConfigurationParams.mediaPlayer.getCurrentPosition());
			// mHandler was created with this activity on the UI thread, so each repost runs there
			// too.
			mHandler.postDelayed(this, 100);
		}
	};


	@Override
	public void onDestroy()
	{
		// The player is not released here; the seek updater is removed, and the flag makes the
		// audio thread leave its loop after its current sleep.
		super.onDestroy();
		stopProgressBar();
		destroyed = true;
		recycleBitmap();
	}

	private void recycleBitmap()
	{
		// The loading overlay is shown while the carousel reference is dropped and the thumbnails
		// are freed.
		mRelativeLayoutMessageLoading.setVisibility(View.VISIBLE);

		if(carouselView!=null)
		{
			carouselView = null;
		}

		// Only bitmaps that exist and are not yet recycled are released. The whole array is then
		// set to null, so a later close finds nothing to release.
		if(CommonStateParams.musicFileThumbnailBitmap==null)
			return;
		for(int i=0;i<CommonStateParams.musicFileThumbnailBitmap.length;i++)
		{			
			if(CommonStateParams.musicFileThumbnailBitmap[i]!=null && !CommonStateParams.musicFileThumbnailBitmap[i].isRecycled())
			{
				CommonStateParams.musicFileThumbnailBitmap[i].recycle();
				CommonStateParams.musicFileThumbnailBitmap[i]=null;
			}
		}
		CommonStateParams.musicFileThumbnailBitmap=null;
	}
}
