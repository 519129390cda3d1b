/*
 * Base class for content fragments hosted in NavigationActivity. Subclasses bind data in
 * reloadFragment, set up the host's bars and background in screenSettings, and take fetched data
 * in handleResponse. onCreate saves the host activity and then calls screenSettings, before any
 * view exists, so screenSettings may use only _parentActivity and fields set before creation, such
 * as item. The colour helpers alternate row styling by index parity.
 */
package com.bradato.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Item;

abstract public class ICustomFragment extends Fragment
{

	abstract public void reloadFragment(Object... obj);

	abstract public void screenSettings();

	abstract public void handleResponse(final String response, int typeOfData);

	protected View _view;
	public NavigationActivity _parentActivity;
	public Item item;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The host must be a NavigationActivity, or this cast throws.
		_parentActivity = (NavigationActivity) getActivity();
		// Runs before onCreateView, so subclasses must not touch their views here.
		screenSettings();
	}

	public void actionclicked()
	{
		// The default only logs; subclasses override it to react to the host's action button.
		LogHelper.handleLog(Log.DEBUG, "************ICustomFragment********", "************actionclicked");
	}

	public void gpsLocationNotification(Object... obj)
	{
		LogHelper.handleLog(Log.DEBUG, "************ICustomFragment********", "************actionclicked");
	}

	public void setBackgroundColor(final View layout, int index)
	{
		// Odd indexes get the alternate style and even ones the normal style: 0 gives false, 3
		// gives true, and -1 gives true because -1 % 2 is -1.
		final boolean alt = (index % 2) != 0;
		ConfigurationParams.setBackgroundColor(layout, alt);
	}

	public void setTitleTextViewColor(final TextView tv, int index)
	{
		final boolean alt = ((index % 2) != 0);
		ConfigurationParams.setCellTitleColor(tv, alt);
	}

	public void setSubTextViewColor(final TextView tv, int index)
	{
		final boolean alt = ((index % 2) != 0);
		ConfigurationParams.setCellSubTitleColor(tv, alt);
	}

	public void showInvalidResponseMessage()
	{
		if (_parentActivity != null)
		{
			// The toast is posted to CommonParser._handler instead of being shown directly, so it
			// runs on that handler's thread.
			CommonParser._handler.post(new Runnable()
			{

				@Override
				public void run()
				{
					CommonUtil.showShortToast(_parentActivity, CommonUtil.loadStringResource(_parentActivity, R.string.invalid_response));
				}
			});
		}
	}

}
