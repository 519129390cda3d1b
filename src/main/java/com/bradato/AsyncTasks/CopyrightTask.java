package com.bradato.AsyncTasks;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Handler;

import com.bradato.JSONParser.CommonParser;
import com.bradato.common.CommonUtil;
import com.bradato.custom.CustomProgressDialog;
import com.bradato.fragment.ICustomFragment;
import com.bradato.mobilepilot.R;

public class CopyrightTask extends AsyncTask<Object, Void, String>
{
	ICustomFragment fragment;
	Activity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	private Handler _handler = new Handler();
	CustomProgressDialog _progressDialog;
	public CopyrightTask(ICustomFragment fragment, Activity activity)
	{
		this.fragment = fragment;
		_activity = activity;
	}
	
	@Override
	protected String doInBackground(Object... args)
	{
		String copyright= null;
		try
		{
			if(!CommonUtil.isInternetConnectionAvailable(_activity))
			{
				CommonUtil.showShortToastInHandler(_handler, _activity, CommonUtil.loadStringResource(_activity, R.string.no_internet_available));
				showingSavedState = false;
				copyright = CommonParser.fetchCopyrightSavedState(_activity);
			}
			else
			{
				if(forcefullyRefresh)
				{
					showingSavedState = false;
					copyright = CommonParser.fetchCopyright(_activity);
				}
				else
				{
					copyright = CommonParser.fetchCopyrightSavedState(_activity);
					showingSavedState=true;
					// An empty saved string counts as missing and triggers the network fetch.
					if(copyright.length()==0) 
					{
						showingSavedState = false;
						copyright = CommonParser.fetchCopyright(_activity);
					}
				}
			}
		}
		catch (Exception e)
		{
			showMessage();
			e.printStackTrace();
			// On failure the fragment receives an empty string instead of null.
			copyright = new String();
		}
		return copyright;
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
	protected void onPostExecute(String copyright)
	{
		_progressDialog.dismiss();
		_progressDialog=null;
		if(!_activity.isFinishing())
		{
			// The header always comes from saved state, even when the text was just fetched.
			fragment.reloadFragment(copyright,CommonParser.fetchCopyrightHeaderSavedState(_activity));
			if(showingSavedState)
			{
				Thread t = new Thread()
				{
					public void run()
					{
						try
						{
							CommonParser.fetchCopyright(_activity);
						}
						catch(Exception ex)
						{
							ex.printStackTrace();
						}
					}
				};
				t.start();
			}
		}
	}
	/**
	 * Posts the error toast through the handler so it runs on the thread that built the task, not
	 * the worker thread.
	 */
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
