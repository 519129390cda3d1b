/*
 * Loads ad details off the UI thread. It uses what AdParser has saved and goes to the network only
 * when the saved state has no banners or a refresh is forced. A non-null result goes to
 * AdHelper.reloadFragment, and then a separate thread calls AdParser.fetchAds again and ignores
 * what it returns. The Handler is created when the task is built, so toasts posted from the worker
 * thread run on the constructing thread's looper.
 */
package com.bradato.AsyncTasks;

import android.os.AsyncTask;
import android.os.Handler;

import com.bradato.JSONParser.AdParser;
import com.bradato.activity.AdHelper;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.AdDetail;

/**This class was made to handle fetching of ads in background.Firstly, it will check network connectivity,
 * then it load the saved state and then following the saved state it goes to fetch latest data.You can
 * differentiatte between saved state and latest state by boolean variable(showingSavedState).
 *
 */
public class AdTask extends AsyncTask<Object, Void, AdDetail>
{
	AdHelper adHelper;
	NavigationActivity _activity;
	boolean forcefullyRefresh;
	boolean showingSavedState;
	private Handler _handler = new Handler();
	
	/**
	 * @param activity
	 * @param forcefullyRefresh
	 * @param adHelper
	 */
	public AdTask(NavigationActivity activity, boolean forcefullyRefresh,AdHelper adHelper)
	{
		_activity = activity;
		this.forcefullyRefresh=forcefullyRefresh;
		this.adHelper=adHelper;
	}
	@Override
	protected AdDetail doInBackground(Object... args)
	{
		AdDetail temp=null;
		LogHelper.handleLog(0,"************************************AD*************","STARTING AD TASK");
		try
		{
			// With no connection, the saved state is returned as is, even if it has no banners.
			if(!CommonUtil.isInternetConnectionAvailable(_activity))
			{
				CommonUtil.showShortToastInHandler(_handler, _activity, CommonUtil.loadStringResource(_activity, R.string.no_internet_available));
				showingSavedState = false;
				temp = AdParser.fetchSavedState(_activity);
			}
			else
			{
				if(forcefullyRefresh)
				{
					showingSavedState = false;
					// A forced fetch with no banners returns the saved state at once. A non-empty
					// fetch falls through to the saved-state read below, so the value returned
					// still comes from fetchSavedState.
					if(AdParser.fetchAds(_activity).banners.isEmpty())
					{
						temp = AdParser.fetchSavedState(_activity);
						return temp;
					}
				}
				temp = AdParser.fetchSavedState(_activity);
				if(temp.banners.isEmpty()) {
					showingSavedState = false;
					temp = AdParser.fetchAds(_activity);
				}  else {
					showingSavedState=true;
				}
			}
		}
		catch (Exception e)
		{
			CommonUtil.showShortToastInHandler(_handler, _activity, CommonUtil.loadStringResource(_activity, R.string.invalid_response));
			e.printStackTrace();
			// After any failure an empty AdDetail is returned, so onPostExecute still reloads the
			// fragment.
			temp = new AdDetail();
		}
		return temp;
	}
	
	@Override
	protected void onPreExecute()
	{
		super.onPreExecute();
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}
	
	@Override
	protected void onPostExecute(AdDetail adDetail) {
		if(adDetail ==null)
		{
			return;
		}
		// The flag is set here whichever branch ran, so every non-null result on a live activity
		// starts the background fetch below.
		showingSavedState = true;
		if(showingSavedState && !_activity.isFinishing())
		{
			adHelper.reloadFragment(adDetail);
			Thread t = new Thread()
			{
				public void run()
				{
					try
					{
						AdParser.fetchAds(_activity);
						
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
