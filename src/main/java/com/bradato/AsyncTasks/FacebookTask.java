/*
 * Sends one Facebook Graph request off the UI thread, chosen by type: ME requests the current
 * user, FEED posts a share link to the user's feed. The raw response goes to the fragment with a
 * fixed first argument of 1, and a progress dialog covers the call.
 */
package com.bradato.AsyncTasks;

import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;

import com.facebook.android.Facebook;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.fragment.ICustomFragment;
import com.bradato.mobilepilot.R;

public class FacebookTask extends AsyncTask<Object, Void, Object>
{
	/**
	 * Values for type; any other value makes doInBackground return null.
	 */
	public static final int ME = 0;
	public static final int FEED = 1;
	private ICustomFragment fragment;
	private NavigationActivity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	private Handler _handler = new Handler();
	private CustomProgressDialog _progressDialog;
	private Facebook fbook=null;
	private int type;
	private Object[] objParams;
	public FacebookTask(ICustomFragment fragment,NavigationActivity activity,Facebook fbFacebook, int type, Object...params)
	{
		this.fragment = fragment;
		_activity = activity;
		fbook = fbFacebook;
		this.type = type;
		objParams = params;
	}
	
	@Override
	protected Object doInBackground(Object... args)
	{
		try
		{
			switch (type)
			{
				case ME:
					return fbook.request("me");
				case FEED:
					Bundle params = new Bundle();
					// For FEED, objParams[0] must be a String link.
					params.putString("name", _activity.getString(R.string.shared_from_mobile_pilot));
					// The caption is the app name followed directly by the share URL string, with
					// no separator.
					params.putString("caption",_activity.getString(R.string.app_name) +_activity.getString(R.string.fbShareAppURL));
					params.putString("description", _activity.getString(R.string.fbShareDesc));
					params.putString("link", (String)objParams[0]);
					return fbook.request("me/feed", params,"POST");
			}
		}
		catch (Exception e)
		{
			showMessage();
			e.printStackTrace();
		}
		// Reached after an exception or an unknown type, since both cases return directly; the
		// fragment then receives null.
		return null;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
		_progressDialog =new CustomProgressDialog(_activity, false);
		_progressDialog.show();
	}
	
	@Override
	protected void onCancelled()
	{
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Object json)
	{
		_progressDialog.dismiss();
		_progressDialog=null;
		// With a null fragment the dialog is still dismissed, but nothing is reloaded.
		if(fragment!=null)
		{
			fragment.reloadFragment(1,json);
		}
	}
	private void showMessage()
	{
		_handler.post(new Runnable()
		{
			@Override
			public void run() 
			{
				CommonUtil.showShortToast(_activity, CommonUtil.loadStringResource(_activity, R.string.invalid_response));
			}
		});
	}
}
