/*
 * Shows a music screen: a header image, a horizontal strip of album labels and a list of tracks.
 * onCreateView inflates the layout, finds the views and passes the shared CommonStateParams.musics
 * to reloadFragment. reloadFragment builds an "ALL Tracks" label plus one label per key of the
 * Musics map, then shows the full track list. Each label's click handler moves the highlight from
 * the previously selected label to itself and rebuilds the list from that label's vector of track
 * positions. showList hands this fragment to MusicItemAdapter, and musicDetail asks the parent
 * activity to open one Music item as a MUSIC_DETAIL_TYPE child fragment.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.custom.MusicItemAdapter;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Music;
import com.bradato.model.Musics;

import java.util.Vector;

public class MusicFragment extends ICustomFragment {

	private static final int UN_SELECTED_COLOR = Color.BLACK ;
	private static final int SELECTED_COLOR = Color.WHITE;
	private LinearLayout albumNameLayout;
	private Musics musicObj;
	private ListView lv;
	private HorizontalScrollView horizontalScrollView ; 
	private ImageView iv ;
	/**
	 * The label currently drawn as selected. Every click handler resets this label's color and
	 * background before pointing it at the clicked label, so only one label keeps the highlight.
	 */
	private TextView selectedTextView ;
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clearing these drops the destroyed fragment's hold on its view tree and its activity.
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************MusicFragment - -onCreateView**","*****************************");
		// Anything left in the container is removed first; the view is inflated with attachToRoot
		// false and returned for the framework to attach.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.music, container, false);
		lv = (ListView) _view.findViewById(R.id.lv_music_items);
		horizontalScrollView = (HorizontalScrollView) _view.findViewById(R.id.horizontalScrollView1) ; 
		horizontalScrollView.setBackgroundColor(Color.parseColor("#E0E0E0")) ; 
		albumNameLayout = (LinearLayout) _view.findViewById(R.id.ll_album_name);
		iv = (ImageView) _view.findViewById(R.id.iv_album_image) ; 
		reloadFragment(CommonStateParams.musics) ; 
		return _view;
	}

	@Override
	public void reloadFragment(Object... obj) {
		// Only obj[0] is read. A null there leaves the strip and list empty, and a call with no
		// arguments throws ArrayIndexOutOfBoundsException.
		if(obj[0] != null){
			musicObj = (Musics) obj[0];
			LogHelper.handleLog(Log.DEBUG, "******************************MusicFragment - -reloadFragment**","*****************************"+musicObj.songCount);
			TextView allTextView = new TextView(_parentActivity) ;
			// This single LayoutParams object is shared by the "ALL Tracks" label and every album
			// label: 10px left and right margins, centered.
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(10, 0, 10, 0); 
			params.gravity = Gravity.CENTER ;
			allTextView.setText("ALL Tracks") ; 
			allTextView.setLayoutParams(params);
			// "ALL Tracks" starts as the selected label, which matches the full list shown by the
			// last line of this method.
			selectedTextView = allTextView ; 
			selectedTextView.setTextColor(SELECTED_COLOR) ; 
			selectedTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.album_selector_box)) ; 
			ConfigurationParams.imgLoader.DisplayImage(musicObj.headerImage, iv) ; 
			allTextView.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					selectedTextView.setTextColor(UN_SELECTED_COLOR) ; 
					selectedTextView.setBackgroundDrawable(null) ; 
					selectedTextView = (TextView) v ; 
					selectedTextView.setTextColor(SELECTED_COLOR) ; 
					selectedTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.album_selector_box)) ; 
					showList(musicObj.allMusicTracksPos) ; 
				}
			});
			albumNameLayout.addView(allTextView);
		
			// key is final, so each label's handler looks up its own album's track positions in
			// the map when it is clicked.
			for(final String key:musicObj.map.keySet()){
				TextView textView = new TextView(_parentActivity) ;
				textView.setText(key) ; 
				textView.setTextColor(UN_SELECTED_COLOR) ; 
				textView.setLayoutParams(params);
				textView.setOnClickListener(new OnClickListener() {
					
					@Override
					public void onClick(View v) {
						selectedTextView.setTextColor(UN_SELECTED_COLOR) ; 
						selectedTextView.setBackgroundDrawable(null) ; 
						selectedTextView = (TextView) v ; 
						selectedTextView.setTextColor(SELECTED_COLOR) ; 
						selectedTextView.setBackgroundDrawable(getResources().getDrawable(R.drawable.album_selector_box)) ; 
						showList(musicObj.map.get(key)) ; 
					}
				});
				albumNameLayout.addView(textView);
			}
			// The first list shown is every track, whatever the album labels hold.
			showList(musicObj.allMusicTracksPos) ; 
		}
	}

	/**
	 * Each call installs a new adapter over the given track positions. The divider color is the
	 * theme's separator hex string with "#" prepended, and the divider is 1px high.
	 */
	private void showList(Vector<Integer> trackPositions) {
		lv.setAdapter(new MusicItemAdapter(this,_parentActivity,R.layout.music_item,trackPositions)) ;
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator))) ; 
		lv.setDividerHeight(1) ; 
		
		
	}
	
	

	@Override
	public void handleResponse(String jsonResponse, int caseType) {
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideShowAdvertisement(false);
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
	}

	/**
	 * Receives a single Music and passes it to the parent activity, which loads the
	 * MUSIC_DETAIL_TYPE child fragment with it.
	 */
	public void musicDetail(Music item) {
		_parentActivity.loadChildFragment("MUSIC_DETAIL_TYPE", item) ; 
	}
}
