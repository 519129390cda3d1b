/*
 * Shows a login form for user id, password and app code, with user id and password filled in from
 * stored values. On the button press, validateDetails copies the three fields into the str*
 * strings and rejects any empty one. Next the device is checked for a connection, and a Volley GET
 * is sent with the values URL-encoded into the login URL. The reply's "msg" string goes through
 * CommonUtil.isEmptyString, and a true result makes checkLogin save the credentials, set
 * ConfigurationParams.APP_CODE, start HomeActivity and finish this activity.
 */
package com.bradato.activity;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageButton;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.Response.Listener;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.db.DBSaveManager;
import com.bradato.db.LoginDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends Activity {
	
	private RequestQueue mRequestQueue;
	
	private EditText userId;
	private EditText password;
	private EditText appcode;
	/**
	 * Snapshot of the form values: written by initiateDetails and validateDetails, then read when
	 * the URL is built and by saveDetails.
	 */
	private String strAppCode;
	private String strUsername;
	private String strPwd;

	CustomProgressDialog _progressDialog;
	private Handler _handler = new Handler();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// requestWindowFeature has to come before setContentView; Android throws once content has
		// been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		
		setContentView(R.layout.activity_mobile_pilot);
		
		userId = (EditText) findViewById(R.id.et_loginuserid);
		password = (EditText) findViewById(R.id.et_loginpwd);
		appcode =(EditText) findViewById(R.id.et_loginappcode);
		
		// Runs before initiateDetails, which reads the stored user id and password through
		// LoginDAO.
		DBSaveManager.initializeSharedPreferences(this);
		
		
		CommonUtil.showKeyBoard(this,userId);
		
		initiateDetails();
		
		mRequestQueue = Volley.newRequestQueue(this);
		_progressDialog = new CustomProgressDialog(this, false);
		
		final ImageButton ib_loginbtn = (ImageButton) findViewById(R.id.ib_loginbtn);
		ib_loginbtn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				if(validateDetails()){
    		
			    	if(!CommonUtil.isInternetConnectionAvailable(LoginActivity.this)){
						CommonUtil.showShortToastInHandler(_handler, LoginActivity.this, CommonUtil.loadStringResource(LoginActivity.this, R.string.no_internet_available));
						// With no connection, checkLogin(false) only logs, so the user stays on
						// the form after the toast.
						checkLogin(false);
						return;
					}
					
			    	_progressDialog.show();
			    	
			    	String mobileId = CommonUtil.getMobileId(LoginActivity.this);
			    						
			    	// Each user value is encoded so that characters such as '&' or a space cannot
			    	// split the query; "a&b" is sent as "a%26b".
			    	String url = CommonUtil.formatMessage(com.bradato.config.RequestURL.LOGIN_URL, "android",mobileId,Uri.encode(strAppCode), Uri.encode(strUsername),Uri.encode(strPwd),"json");
			    	
			    	JsonObjectRequest jsonRequest = new JsonObjectRequest(Method.GET, url, null, new Listener<JSONObject>() {
								
			    	@Override
			    	public void onResponse(JSONObject response) {
							// The dialog is dismissed first, so it closes even when parsing "msg"
							// throws below.
							_progressDialog.dismiss();
							try {
								
								// Log
								LogHelper.handleLog(Log.DEBUG,
										LoginActivity.class.toString(),
										"response:"
												+ response.getString("msg")
														.toString());
								checkLogin(CommonUtil.isEmptyString(response.getString("msg").toString())); 
							} catch (JSONException e) {
								
								// A reply without a "msg" key ends here: no navigation and no
								// message to the user.
								e.printStackTrace();
							}
						}
					}, new Response.ErrorListener() {

						@Override
						public void onErrorResponse(VolleyError error) {
							_progressDialog.dismiss();
							// Network failures and unparsable replies both end with the same
							// "invalid response" toast.
							CommonUtil.showShortToast(LoginActivity.this, CommonUtil.loadStringResource(LoginActivity.this, R.string.invalid_response));
						}
					});
			    	mRequestQueue.add(jsonRequest);
				}
				
			}
		});
	}

/**
 * Returns false and shows one alert if any of the three trimmed-or-not field values is empty; the
 * keyboard is hidden either way.
 */
private boolean validateDetails() {
		
	strUsername = userId.getText().toString();
	strPwd = password.getText().toString();
	strAppCode= appcode.getText().toString();
	
	CommonUtil.hideKeyBoard(this,appcode);
		
		boolean isValid = true;
		
		if(CommonUtil.isEmptyString(strUsername) ||
		   CommonUtil.isEmptyString(strPwd)  ||
		   CommonUtil.isEmptyString(strAppCode)){
		   
			CommonUtil.showAlertBox(getString(R.string.login_mandate_msg), null, this);
			isValid = false;
		}
		
		return isValid;
	}

/**
 * Builds a non-cancelable "Please wait" dialog, the same for every id.
 */
@Override
protected Dialog onCreateDialog(int id) {
	
	ProgressDialog pb = new ProgressDialog(this);
	pb.setMessage( "Please wait");
	pb.setCancelable(false);

	return pb;
}

public void checkLogin(boolean login){

	LogHelper.handleLog(Log.DEBUG, LoginActivity.class.getSimpleName(), "login:"+login );

	// Only a true result leaves this screen; false just leaves the debug log entry.
	if(login){
		saveDetails();
		startActivity(new Intent(this,HomeActivity.class));
		finish();
	}
}

private void saveDetails() {
	
	LoginDAO.saveAppCode(strAppCode);
	LoginDAO.savePassword(strPwd);
	LoginDAO.saveUserId(strUsername);
	// Kept in a static field as well, so later code can read the app code without going through
	// LoginDAO.
	ConfigurationParams.APP_CODE = strAppCode;
}

/**
 * Only user id and password are restored; the app code field starts empty.
 */
private void initiateDetails(){
	
	strUsername = LoginDAO.getUserId();
	userId.setText(CommonUtil.isEmptyString(strUsername) ? "":strUsername);
	
	
	strPwd = LoginDAO.getPassword();
	password.setText(CommonUtil.isEmptyString(strPwd) ? "" : strPwd);
	
}

}
