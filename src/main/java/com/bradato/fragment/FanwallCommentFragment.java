/*
 * Shows one fanwall post taken from CommonStateParams.childParameters[0], with its author, a
 * relative age, its text and the author picture, then fetches and lists its replies. The fetch
 * ends in handleResponse, which parses the replies, or falls back to an empty vector after an
 * error message, and hands them to reloadFragment. The action button leads through actionclicked
 * to postComment, which gets the user's Facebook identity from a saved JSON string or from
 * CommonUtil and opens the comment-posting child fragment with it. postOnfacebook and
 * SampleAuthListener are further Facebook login paths, and the first one stores the user's Graph
 * JSON under the same saved key.
 */
package com.bradato.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.facebook.Request;
import com.facebook.Response;
import com.facebook.Session;
import com.facebook.SessionState;
import com.facebook.android.DialogError;
import com.facebook.android.Facebook;
import com.facebook.android.FacebookError;
import com.facebook.model.GraphUser;
import com.bradato.AsyncTasks.FacebookTask;
import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.FanwallParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.config.RequestURL;
import com.bradato.custom.WallCommentsAdapter;
import com.bradato.db.DBSaveManager;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.FanWallComment;

import java.util.Calendar;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

public class FanwallCommentFragment extends ICustomFragment  {

	private TextView tv_by, tv_comments,tv_day;
	private ListView lv;

	private ImageView iv_photo;
	private Facebook fbook= null;
	/**
	 * Identity of the commenting user, filled in by postComment or by the Graph callback before
	 * being passed to the posting fragment. Gender falls back to "male" when the source has none.
	 */
	private String gender="";
	private String name="";
	private String id="";
	/**
	 * Key under which DBSaveManager keeps the Facebook user JSON, so postComment can reuse it on
	 * later taps.
	 */
	private final static String FB_JSON = "FB_JSON";
	private FanWallComment fanwallpost;
	/**
	 * When true, postComment skips Facebook and posts as a fixed user with id "1".
	 */
	private boolean test=false;
	@Override
    public void onDestroy() {
        super.onDestroy();
        _view = null;
        _parentActivity = null;
	}
	@Override
	public View onCreateView (LayoutInflater inflater, ViewGroup container, 
			Bundle savedInstanceState) {
		LogHelper.handleLog(Log.DEBUG, "******************************"+ "FanwallCommentFragment" + " - -" + "onCreateView"+ "**", "*****************************");

		container.removeAllViews();
		_view = inflater.inflate(R.layout.fanwallcomment, container,false);
		lv = (ListView)_view.findViewById(R.id.listcomment);
		// The theme separator colour is concatenated after '#', so it must be stored as bare hex
		// digits.
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		// Whoever opens this fragment must place the post in childParameters[0]; any other type
		// there fails this cast.
		fanwallpost = (FanWallComment)CommonStateParams.childParameters[0];
		iv_photo = (ImageView)_view.findViewById(R.id.iv_photo);
		tv_by = (TextView)_view.findViewById(R.id.tv_by);
		tv_day = (TextView)_view.findViewById(R.id.tv_days);
		tv_comments = (TextView)_view.findViewById(R.id.tv_comments);
		
		tv_by.setText("By " + fanwallpost.username);
		int mins = (int)fanwallpost.time/(60000);//60*1000
		String text = "";
		Calendar c = Calendar.getInstance();
		
		// fanwallpost.time is compared with the current time in seconds, so diff is the post's age
		// in seconds. A time later than now gives a negative diff, which lands in the seconds
		// branch.
		long diff = ((c.getTimeInMillis()/1000)-fanwallpost.time);
		if(diff<60) text=diff+" seconds ago";
		else if(diff <3600){
			int minutes =(int)diff/60;
			text = minutes+" minutes ago";
		
		}
		else if(diff < 86400){
			int hours = (int)diff/3600;
			text =hours+" hours ago";
		}
		
		// Days, 30-day months and 360-day years override the text above whenever they are
		// non-zero. For example, 100 days gives month 3 and year 0, so the text is "3 months ago",
		// and 400 days gives month 13 and year 1, so "1 year ago". Any diff of 86400 or more gives
		// day of at least 1, so text is always set.
		int day = (int)(diff/86400);
		int month = (day/30);
		int year = month/12; 
		// the largest non-zero unit wins
		if(year>0){
			if(year==1){
				text = year+" year ago";
			}else{
				text = year+" years ago";
			}
		}
		else if(month>0){
			if(month==1){
				text = month+" month ago";
			}else{
				text = month+" months ago";
			}
		}
		else if(day>0){
			if(day==1){
				text = day +" day ago";
			}else{
				text = day +" days ago";
			}
		}
			tv_day.setText(text);
		tv_comments.setText(fanwallpost.comment);
		// Every "=60" in the picture URL becomes "=200" before loading, and the change is written
		// back onto the shared post object.
		fanwallpost.userpic = fanwallpost.userpic.replaceAll("=60", "=200");
		ConfigurationParams.imgLoader.DisplayImage(fanwallpost.userpic,iv_photo);
		System.out.println("fanwallpost.userpic "+ fanwallpost.userpic);
		fetchFanwallComments();
		
		return _view;
	}
	private void fetchFanwallComments(){
		// Replies are requested by the post's id and arrive in handleResponse.
		String tempStr = CommonUtil.formatMessage(RequestURL.FANWALL_CHILD_URL, fanwallpost.id);
		LogHelper.handleLog(Log.DEBUG, "TAG", "URL:"+tempStr);
			
		CommonParser.fetchData(this,tempStr,0);	
		}
	
	private Vector<FanWallComment>  getFanwall(String JSON){
		Vector<FanWallComment> fanwallCommentObjs ;
		try{
			// On a parse failure the user sees the invalid-response message and gets an empty
			// vector, so reloadFragment still sets an adapter with no rows.
			fanwallCommentObjs = FanwallParser.parseFanwallPostComments(JSON);
		}catch(Exception ex){
			showInvalidResponseMessage();
			ex.printStackTrace();
			fanwallCommentObjs = new Vector<FanWallComment>();
		}
		return fanwallCommentObjs;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data){
		 super.onActivityResult(requestCode, resultCode, data);
		 // Passes the login activity's result to the active Facebook session, which it needs to
		 // finish the login that postOnfacebook started.
		 Session.getActiveSession().onActivityResult(getActivity(), requestCode, resultCode, data);
	}
	public void postOnfacebook(){
		
		// Opens a Facebook session and allows the login UI. Once it is open, the user's profile is
		// fetched, and with a non-empty id its Graph JSON is saved under FB_JSON and the posting
		// fragment is opened with the same arguments as in postComment(String).
		Session.openActiveSession(getActivity(), this, true, new Session.StatusCallback() {

			@Override
			public void call(Session session, SessionState state, Exception exception) {
				
				if(session.isOpened()){
					Request.executeMeRequestAsync(session, new Request.GraphUserCallback() {

						@Override
						public void onCompleted(GraphUser user, Response response) {
							if(user != null){
								
								id = user.getId();
								name = user.getName();
								gender = user.getProperty("gender") == null? "male" :user.getProperty("gender").toString();
								
								if(!CommonUtil.isEmptyString(id)){
									DBSaveManager.saveString(FB_JSON, user.getInnerJSONObject().toString());
									_parentActivity.loadChildFragment("POST_COMMENT_TYPE", gender,name,id,"facebook",fanwallpost.id,"fanwall",false);
								}
								
								
							}
							
						}
					});
				}
				
			}
		
		});
	  
	}
	public void postComment(){
		if(test){
			gender = "male";
			name = "test";
			id="1";
			testpostComment();
			return;
		}
		// A saved identity JSON is preferred, and CommonUtil is asked for the Facebook user
		// details only when none is saved. Either string is parsed by postComment(String).
		String savedJSON = DBSaveManager.fetchString(FB_JSON);
		if(!CommonUtil.isEmptyString(savedJSON)){
			postComment(savedJSON);
		}else{
			String facebookJSONString = CommonUtil.getFacebookUserDetails(this._parentActivity);
			postComment(facebookJSONString);
		}
	}
	private void testpostComment(){
		_parentActivity.loadChildFragment("POST_COMMENT_TYPE", gender,name,id,"facebook",fanwallpost.id,"fanwall",false);
		
	}
	/**
	 * Reads the keys "validatedId" and "fullName". A missing key throws JSONException, which is
	 * printed and opens nothing. The JSON is saved only when its id is non-empty, and the posting
	 * fragment then gets gender, name, id, "facebook", the post id, "fanwall" and false, in that
	 * order.
	 */
	private void postComment(String JSON){
		JSONObject jobj;
		try {
			jobj = new JSONObject(JSON);
			id = jobj.getString("validatedId");
			name = jobj.getString("fullName");
			gender = jobj.has("gender")?jobj.getString("gender"):"male";
			
			if(!CommonUtil.isEmptyString(id)){
				DBSaveManager.saveString(FB_JSON, JSON);
				_parentActivity.loadChildFragment("POST_COMMENT_TYPE", gender,name,id,"facebook",fanwallpost.id,"fanwall",false);
			}
			
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Listener for the dialog-based Facebook login. Completion starts a FacebookTask for this
	 * fragment, a failure shows a toast, and errors or a cancel are ignored.
	 */
	public class SampleAuthListener implements Facebook.DialogListener {

	    public void onAuthSucceed() {
	    	Log.v("Facebooktest", "**********onAuthSucceed******** ");
	   
	    }
	    public void onAuthFail(String error) {
	    	CommonUtil.showShortToast(FanwallCommentFragment.this._parentActivity, "Login Failed: " + error);
	    }

	    @Override
	    public void onComplete(Bundle values) {
	    	Log.v("Facebooktest", "values are = "+ values);
	    	try {
				new FacebookTask(FanwallCommentFragment.this, FanwallCommentFragment.this._parentActivity, fbook, 0, 1).execute();
			} catch (Exception e) {
				e.printStackTrace();
			}
	        
	    }

	    @Override
	    public void onFacebookError(FacebookError e) {

	    }

	    @Override
	    public void onError(DialogError e) {

	    }

	    @Override
	    public void onCancel() {

	    }
	}
	@Override
	public void reloadFragment (Object... obj) {
		// A null first argument leaves the list as it is.
		if (obj[0]!= null){
			Vector<FanWallComment> commentobj =  (Vector<FanWallComment>)obj[0];
			LogHelper.handleLog(Log.DEBUG, "******************************"+ "FanwallCommentFragment" + " - -" + "reloadFragment"+ "**", "*****************************"+commentobj.size());
			lv.setAdapter(new WallCommentsAdapter(FanwallCommentFragment.this,_parentActivity,R.layout.list_itemwithglass, commentobj));
			
		}
		
	}
	
	@Override
	public void actionclicked()
	{
		super.actionclicked();
		// The post button that screenSettings shows lands here, so tapping it starts the identity
		// lookup.
		postComment();
	}
	@Override
	public void screenSettings()
	{
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		
		_parentActivity.hideShowAdvertisement(true);
		_parentActivity.setBackgroundPath(null);
		_parentActivity.showActionButton(R.drawable.post_button, "");
	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		Vector<FanWallComment> temp = getFanwall(response.toString());
		// _parentActivity is nulled in onDestroy, so a reply that arrives after destruction is
		// parsed but not shown.
		if(_parentActivity != null ) {
		reloadFragment(temp);
		}
	}
}
