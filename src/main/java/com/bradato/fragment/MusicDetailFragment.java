/*
 * Shows one song's details, with tabs that switch between a comment list and a scrollable text
 * panel for lyrics or notes, and lets the user post a comment under a Facebook identity. The song
 * comes from CommonStateParams.childParameters[0]. Comments are loaded by CommentTask and arrive
 * in reloadFragment as a Vector. Posting uses cached user JSON or fresh Facebook details, extracts
 * id, name and gender, caches the JSON and opens a child comment screen. onResume reloads comments
 * when the shared isMsgPosted flag is set, then clears it.
 */
package com.bradato.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.bradato.AsyncTasks.CommentTask;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.custom.CommentsAdaptar;
import com.bradato.custom.MButton;
import com.bradato.db.DBSaveManager;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Comment;
import com.bradato.model.Music;

import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;
import org.xml.sax.XMLReader;

public class MusicDetailFragment extends ICustomFragment {

	private ListView lv;
	private Music music;
	/**
	 * DBSaveManager key for the user JSON; it is written only once that JSON yields a non-empty
	 * validatedId.
	 */
	private static final String FB_JSON="FB_JSON";
	private String id,name,gender;
	private MButton button;
	private Button iv_buy;
	private TextView wv_notesLyrics;
	private ScrollView scrollView_noteslyrics ;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view=null;
		_parentActivity=null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************MusicFragment - -onCreateView**","*****************************");

		container.removeAllViews();
		// The cast requires element 0 to be a Music; any other type throws ClassCastException.
		music=(Music)CommonStateParams.childParameters[0];
		_view = inflater.inflate(R.layout.musicdetail, container,false);
		lv=(ListView) _view.findViewById(R.id.lv_comments);
		((TextView)_view.findViewById(R.id.tv_song_title)).setText(music.title);
		((TextView)_view.findViewById(R.id.tv_song_album)).setText(music.albumname);
		wv_notesLyrics=(TextView)_view.findViewById(R.id.wv_noteslyrics);
		scrollView_noteslyrics = (ScrollView)_view.findViewById(R.id.bottomView);
		iv_buy=(Button)_view.findViewById(R.id.iv_buy);
		iv_buy.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// The buy URL is handed to whatever app handles ACTION_VIEW for it.
				startActivity(new Intent(Intent.ACTION_VIEW,Uri.parse(music.buyurl)));

			}
		});

		// The comments tab starts selected; a drop_tail_button background marks the active tab.
		_view.findViewById(R.id.tv_comments).setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
		_view.findViewById(R.id.tv_comments).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Switching to comments clears the other tabs' markers, hides the text panel and
				// shows the list.
				_view.findViewById(R.id.tv_notes).setBackgroundDrawable(null);
				_view.findViewById(R.id.tv_lyrics).setBackgroundDrawable(null);
				scrollView_noteslyrics.setVisibility(View.GONE);
				lv.setVisibility(View.VISIBLE);
				_view.findViewById(R.id.tv_comments).setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
			}
		});

		_view.findViewById(R.id.rl_musicdetailpanel).setBackgroundColor(Color.parseColor("#"+CommonStateParams.theme.color.oddrow));

		_view.findViewById(R.id.ll_tabs).setBackgroundColor(Color.parseColor("#"+CommonStateParams.theme.color.evenrow));
		// With no lyrics the tab is hidden and gets no listener; the notes tab follows the same
		// rule.
		if(CommonUtil.isEmptyString(music.lyrics))
		{
			_view.findViewById(R.id.tv_lyrics).setVisibility(View.GONE);
		}
		else
		{
			_view.findViewById(R.id.tv_lyrics).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					_view.findViewById(R.id.tv_comments).setBackgroundDrawable(null);
					_view.findViewById(R.id.tv_notes).setBackgroundDrawable(null);
					scrollView_noteslyrics.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
					_view.findViewById(R.id.tv_lyrics).setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
					// Html.fromHtml passes tags it does not render itself, such as ul, ol and li,
					// to this handler. A new handler is built on every click, so the numbering
					// restarts at 1 each time the tab is opened.
					wv_notesLyrics.setText(Html.fromHtml(music.lyrics, null, new Html.TagHandler() {
						private List<Object> _format_stack = new LinkedList<Object>();
						boolean first = true;
						String parent=null;
						int index = 1;

						@Override
						public void handleTag(boolean open_tag,String tag, Editable output, XMLReader reader) {
							// The most recent ul or ol decides how later li tags are prefixed.
							if (tag.equals("ul")){
								parent = "ul";
							}
							else if (tag.equals("ol")){ 
								parent = "ol";
							}
							if (tag.equals("li")) {
								if(parent.equals("ul")){
									// The handler is called for both the opening and closing li,
									// and first toggles instead of reading open_tag, so each item
									// gets one prefix. For an ol with two items the text gains
									// "\n\t1. " and then "\n\t2. ".
									if(first){
										output.append("\n\t\u00d4\u00f8\u03a9");
										first=false;
									}
									else{
										first = true;
									}
								}
								else{
									if(first){
										output.append("\n\t"+index+". ");
										first=false;
										index++;
									}
									else{
										first = true;
									}
								}
							}
						}}));
				}
			});
		}
		if(CommonUtil.isEmptyString(music.note))
		{
			_view.findViewById(R.id.tv_notes).setVisibility(View.GONE);
		}
		else
		{	
			_view.findViewById(R.id.tv_notes).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					_view.findViewById(R.id.tv_comments).setBackgroundDrawable(null);
					_view.findViewById(R.id.tv_lyrics).setBackgroundDrawable(null);
					_view.findViewById(R.id.tv_notes).setBackgroundDrawable(getResources().getDrawable(R.drawable.drop_tail_button));
					scrollView_noteslyrics.setVisibility(View.VISIBLE);
					lv.setVisibility(View.GONE);
					// Notes use the same list handling as lyrics, with their own counters.
					wv_notesLyrics.setText(Html.fromHtml(music.note,null, new Html.TagHandler() {

						private List<Object> _format_stack = new LinkedList<Object>();
						boolean first = true;
						String parent=null;
						int index = 1;

						@Override

						public void handleTag(boolean open_tag, String tag, Editable output, XMLReader reader) {
							if (tag.equals("ul")){
								parent = "ul";
							}
							else if (tag.equals("ol")){ parent = "ol";
							}
							if (tag.equals("li")) {
								// Prefix list items with a bullet or a running number
								if(parent.equals("ul")){
									if(first){ output.append("\n\t\u00d4\u00f8\u03a9");
									first=false;
									}
									else{
										first = true;
									}
								}
								else{
									if(first){ 
										output.append("\n\t"+index+". ");
										first=false;
										index++;
									}
									else {
										first = true;
									}
								}
							}
						}}));

				}
			});

		}
		ConfigurationParams.imgLoader.DisplayImage(music.thumburl,(ImageView)_view.findViewById(R.id.iv_video_img));

		// The buy button's background is the theme's row-side image, fetched through the shared
		// image loader.
		iv_buy.setBackgroundDrawable(new BitmapDrawable(ConfigurationParams.imgLoader.getImage(CommonStateParams.theme.rowsideimg)));
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		_parentActivity.setFragmentTitle(music.title);
		// Comments load in the background; the list is filled when reloadFragment receives the
		// Vector.
		new CommentTask(this, _parentActivity, false,music.id,"music").execute();

		return _view;
	}
	@Override
	public void actionclicked() {
		super.actionclicked();
		postComment();
	}
	/**
	 * A cached user JSON is preferred; otherwise CommonUtil.getFacebookUserDetails supplies one.
	 * Both paths end in postComment(String).
	 */
	public void postComment(){
		String json=DBSaveManager.fetchString(FB_JSON);
		if(!CommonUtil.isEmptyString(json))
		{
			postComment(json);
		}
		else
		{
			String userData=CommonUtil.getFacebookUserDetails(_parentActivity);
			postComment(userData);
		}
		
	}
	
	/**
	 * Opens a Facebook session, allowing the login UI. Once it is open, it requests the /me user
	 * and passes that user's raw JSON to postComment. The login result reaches the session through
	 * onActivityResult.
	 */
	public void postOnfacebook(){
	
	    Session.openActiveSession(getActivity(), this, true, new Session.StatusCallback() {

	      // callback when session changes state
	      @Override
	      public void call(Session session, SessionState state, Exception exception) {
	        if (session.isOpened()) {

	        // make request to the /me API
	        Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {
	        	
	          // callback after Graph API response with user object
	          @Override
	          public void onCompleted(GraphUser user, Response response) {
	        	  if (user != null) {
	        		  postComment(user.getInnerJSONObject().toString());
	        		    }
	          
	          }
	          });
	        }
	      }
	    });
	  

	}

	@Override
	public void reloadFragment(Object... obj) {

		if(obj[0]!=null){
			// Integer 1 means obj[1] is a user JSON string to post with; any other non-null value
			// is taken as the comment Vector.
			if(obj[0] instanceof Integer&&(Integer)obj[0]==1){

				postComment((String)obj[1]);
			}else{
				Vector<Comment> result=(Vector<Comment>)obj[0];
				CommentsAdaptar commentsAdaptar=new CommentsAdaptar(_parentActivity,R.layout.music_comment_item,result);
				lv.setAdapter(commentsAdaptar);
			}

		}
	}


	/**
	 * getString throws JSONException when validatedId or fullName is missing; the exception is
	 * caught and printed, and nothing opens. gender defaults to "male" when absent. An empty id
	 * neither caches the JSON nor opens the comment screen.
	 */
	private void postComment(String json){
		try {
			JSONObject userObject=new JSONObject(json);
			id=userObject.getString("validatedId");
			name=userObject.getString("fullName");
			gender=(userObject.has("gender"))?userObject.getString("gender"):"male";
			
			if(!CommonUtil.isEmptyString(id)){
				DBSaveManager.saveString(FB_JSON,json);
				_parentActivity.loadChildFragment("POST_COMMENT_TYPE",gender,name,id,"facebook",Integer.valueOf(music.id),"music");
			}
		} catch (JSONException e) {
			
			e.printStackTrace();
		}
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	      super.onActivityResult(requestCode, resultCode, data);
	      // Forwards activity results to the active Facebook session so a login started in
	      // postOnfacebook can complete.
	      Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
	    }
	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.hideShowAdvertisement(true);
		// The action button shows the post image; actionclicked runs postComment.
		_parentActivity.showActionButton(R.drawable.post_button,"");
	}
	@Override
	public void onResume() {
		super.onResume();
		try {

			// isMsgPosted is shared static state. It is cleared right after the reload starts, so
			// each posted message triggers one refresh.
			if(CommonStateParams.isMsgPosted){

				new CommentTask(this, _parentActivity, true,music.id,"music").execute();
				CommonStateParams.isMsgPosted=false;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void handleResponse(String response, int typeOfData) {
		
		
	}

}
