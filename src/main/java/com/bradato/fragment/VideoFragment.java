package com.bradato.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.facebook.Request;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.model.GraphUser;
import com.bradato.AsyncTasks.CommentTask;
import com.bradato.JSONParser.CommentsParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.activity.YoutubePlayerActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.CommentsAdaptar;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.db.DBSaveManager;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Comment;
import com.bradato.model.Video;
import com.bradato.util.Constant;

import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Displays the video with comments and option to post a new comment
 */
public class VideoFragment extends ICustomFragment{
	private Video video;
	private ListView lv;
	private String id, name, gender;
	private final static String FB_JSON = "FB_JSON";
	private RelativeLayout rl_video;
	CustomProgressDialog _progressDialog;
	private Handler _handler = new Handler();
	private ImageView videoImage;

	@Override
	public void onDestroy() {
		super.onDestroy();
		/** Set views and reference to parent as null */
		_view=null;_parentActivity=null;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		LogHelper.handleLog(Log.DEBUG, "******************************VideoFragment - -onCreateView**","*****************************");
		container.removeAllViews();

		/* load incoming fragment specific data to global list */
		video = (Video) CommonStateParams.childParameters[0];

		_view = inflater.inflate(R.layout.singlevideo, container,false);
		rl_video=(RelativeLayout) _view.findViewById(R.id.rl_video);

		// The comments list is the lower part of the screen under the video header.
		lv = (ListView)_view.findViewById(R.id.lv_video_comments);
		videoImage=((ImageView)rl_video.findViewById(R.id.iv_video_img));

		// The video header takes a third of the screen height reported by CommonUtil.getHeight,
		// e.g. 1920 gives 640 pixels.
		rl_video.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				CommonUtil.getHeight(getActivity())/3));

		videoImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				loadVideo();
			}
		});
		// set video thumb nail image
		ConfigurationParams.imgLoader.DisplayImage(video.thumbimg, videoImage);

		// set the active Theme.
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);


		_parentActivity.setFragmentTitle(video.title);  // Set fragment title

		// The last navigation node holds this screen's saved data, so coming back to it redraws
		// from memory instead of reading storage or the network again.
		NavigationNode lastElement = NavigationManager.lastElement();
		// if received params are null download data else fetch the last downloaded
		if (lastElement.loadedParams == null) {

			try {
				// Comments are read from locally saved JSON first, and the server is asked only
				// when nothing readable is stored for this video, range 0 to 1000 and type "video".
				Vector<Comment> comments = CommentsParser.fetchSavedState(_parentActivity, video.id, 0,1000,"video");
				if(comments.isEmpty()){

					// The progress dialog is created on this path and when the saved comments cannot
					// be read; the response and error listeners dismiss it.
					_progressDialog = new CustomProgressDialog(_parentActivity, false);
					_progressDialog.show();
					fetchComments(_parentActivity,video.id,0,1000,"video");

				}
				else {
					reloadFragment(CommentsParser.fetchSavedState(_parentActivity, video.id, 0,1000,"video"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				_progressDialog = new CustomProgressDialog(_parentActivity, false);
				_progressDialog.show();
				fetchComments(_parentActivity,video.id,0,1000,"video");
			}
		} else
			reloadFragment(lastElement.loadedParams);

		return _view;
	}
	/**
	 * The request URL and the key used to store the response are built from the same video id,
	 * start, total and type values, so a later read with the same values finds the saved JSON.
	 */
	private void fetchComments(final NavigationActivity _parentActivity,final int videoId, final int start,final int total,final String typeVideo) {
		// Download & parse data
		String tempStr = CommonUtil.formatMessage(RequestURL.COMMENTS_URL,videoId,start,total,typeVideo);
		LogHelper.handleLog(Log.DEBUG, "TAG", "URL:"+tempStr);

		JsonObjectRequest jr = new JsonObjectRequest(com.android.volley.Request.Method.GET, tempStr, null,
				new Response.Listener<JSONObject>() {

			@Override
			public void onResponse(JSONObject response) {

				// The connection is checked again when the response arrives; without a connection
				// nothing is saved and the progress dialog stays open.
				if (!CommonUtil.isInternetConnectionAvailable(_parentActivity)) 
				{
					CommonUtil.showShortToastInHandler(_handler,_parentActivity,CommonUtil.loadStringResource(_parentActivity, R.string.no_internet_available));
				}
				else
				{

					// The raw response is stored before parsing, so getComments reads the comments
					// back from the stored JSON rather than from this object.
					GeneralDAO.saveJSON(CommonUtil.formatMessage(Constant.COMMENTS_JSON_FORMAT, typeVideo,videoId,start,total), 
							response.toString());
					Vector<Comment> temp =	getComments(videoId);

					// The dialog is dismissed here on a connected response, and by the error listener
					// on a failed request.
					_progressDialog.dismiss();
					reloadFragment(temp);

				}

			}
		},
		new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError error) {                       
				_progressDialog.dismiss();
				showInvalidResponseMessage();
			}
		}
				);             
		ConfigurationParams.mRequestQueue.add(jr);

	}


	// to fetch comments from json database
	private Vector<Comment> getComments(int videoId) {

		Vector<Comment> vector;
		try {
			vector=CommentsParser.fetchComments(_parentActivity,videoId,0,1000,"video");
		} catch (Exception e) {
			CommonUtil.showShortToastInHandler(_handler,_parentActivity, CommonUtil.loadStringResource(_parentActivity, R.string.invalid_response));
			e.printStackTrace();
			vector=new Vector<Comment>();
		}

		return vector;
	}

	// updating the UI after downloading the json
	@Override
	public void reloadFragment(Object ... obj) {
		if(obj[0]!=null){

			if(obj[0] instanceof Integer && ((Integer)obj[0])==1)
				postComment((String)obj[1]);
			else{

				// save state of received data
				NavigationNode lastElement = NavigationManager.lastElement();
				// Only a comment list is stored as the saved state; the post-comment form is not,
				// so a later return redraws the list.
				lastElement.loadedParams = obj;

				// The cast is unchecked: a first element that is neither Integer 1 nor a Vector of
				// comments fails here with a ClassCastException.
				@SuppressWarnings("unchecked")

				// display the comments in form of list using CommentsAdaptar
				final Vector<Comment> comments = (Vector<Comment>) obj[0];
				CommentsAdaptar adapter = new CommentsAdaptar(_parentActivity,R.layout.list_item,comments);
				lv.setAdapter(adapter);

			}
		}
	}

	// pass the result on to the active facebook session
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		// The login result must reach the active Facebook session so the session callback in
		// postOnfacebook can continue.
		Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
	}

	// to open a facebook session and post a comment with the user's details
	public void postOnfacebook() {

		Session.openActiveSession(getActivity(), this, true, new Session.StatusCallback() {

			// callback when session changes state
			@Override
			public void call(Session session, SessionState arg1,Exception exception) {
				if (session.isOpened()) {	
					//make request to the /me API
					Request.executeMeRequestAsync(session,
							new Request.GraphUserCallback() {

						// callback after Graph API response with user
						// object
						@Override
						public void onCompleted(GraphUser user,com.facebook.Response response) {
							// With no user returned, nothing is posted and no message is shown.
							if (user != null) {
								postComment(user.getInnerJSONObject().toString());
							} 

						}
					});
				}
			}
		});

	}
	// settings for the video screen
	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.showActionButton(R.drawable.post_button,"");
		_parentActivity.hideShowAdvertisement(true);
		try{
			// After a comment is posted the comments are fetched again and the flag is cleared, so
			// the refresh runs once; onResume does the same check.
			if(CommonStateParams.isMsgPosted)
			{
				new CommentTask(this,_parentActivity,true,video.id,"video").execute();
				CommonStateParams.isMsgPosted=false;
			}
		}
		catch(Exception e){
		}

	}

	// call on resume
	public void onResume() {
		super.onResume();

		try{
			// This repeats the check in screenSettings; whichever runs first clears the flag, so
			// the refresh runs only once.
			if(CommonStateParams.isMsgPosted)
			{
				new CommentTask(this,_parentActivity,true,video.id,"video").execute();
				CommonStateParams.isMsgPosted=false;
			}
		}
		catch(Exception e){
		}
	};

	// call on post button click
	public void actionclicked() {
		super.actionclicked();
		postComment();
	};

	// called after user is logged to facebook, post comment using fb user details
	/**
	 * User succesfull logged in to Facebook
	 * 
	 * @param json JSON string containing the Facebook user details
	 */
	private void postComment(String json){
		try {
			System.out.println("json "+json);
			final JSONObject jsonObject = new JSONObject(json);
			id = jsonObject.getString("validatedId");
			name = jsonObject.getString("fullName");

			// "male" is used when the user JSON carries no gender.
			gender = jsonObject.has("gender") ? jsonObject.getString("gender") : "male";

			// Without a validated id the post-comment screen is not opened and the JSON is not
			// saved.
			if(CommonUtil.isEmptyString(id))
			{
				return;
			}

			_parentActivity.loadChildFragment("POST_COMMENT_TYPE",gender,name,id,"facebook",video.id,"video");

			// The user JSON is saved only after a valid id, so the next post reuses it without a
			// new Facebook lookup.
			DBSaveManager.saveString(FB_JSON,json);

		}
		catch (JSONException e) {
			e.printStackTrace();
		}

	}

	// called to send the comment to the server in case user is logged in if not then log in to facebook
	public void postComment(){
		// Saved user details are preferred, and CommonUtil.getFacebookUserDetails is used only
		// when nothing is stored.
		final String json = DBSaveManager.fetchString(FB_JSON);

		if(!CommonUtil.isEmptyString(json)){
			postComment(json);
		}
		else
		{
			String userData = CommonUtil.getFacebookUserDetails(_parentActivity);
			postComment(userData);
		}
	}
	// player to play video
	private void loadVideo(){
		String url=video.videourl;
		LogHelper.handleLog(Log.DEBUG, "**************VideoFragment**************videourl *********",url);
		boolean  youtubeUrl =  url.toLowerCase().contains("youtube");
		// The player is always opened, whatever the result of the youtube check.
		_parentActivity.startActivity(new Intent(_parentActivity, YoutubePlayerActivity.class).putExtra("url",url).putExtra("title","Videos").setFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION));
	}
	@Override
	public void handleResponse(String response, int typeOfData) {
	}



}
