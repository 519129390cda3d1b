/*
 * Lists guests and opens a tapped guest's URL in the generic web-view child fragment. On the first
 * visit to a navigation node it shows saved guest data if there is any, then always fetches fresh
 * data; the response is stored under "GUEST_JSON", parsed back through GuestParser and bound by
 * reloadFragment. reloadFragment stores its arguments on the current NavigationNode, so returning
 * to the node rebinds without a network call.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.GuestParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.GuestListAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Guest;
import com.bradato.util.Constant;

import java.util.Vector;

public class GuestListFragment extends ICustomFragment
{

	private ListView lv;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		_view = null;
		_parentActivity = null;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogHelper.handleLog(Log.DEBUG, "******************************GuestListFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		lv.setDivider(new ColorDrawable(Color.parseColor("#" + CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);

		NavigationNode tempNode = NavigationManager.lastElement();

		if (tempNode.loadedParams == null)
		{
			try
			{

				// Saved state is read here and read again below when it is not empty.
				if (GuestParser.fetchSavedState(_parentActivity).isEmpty())
				{
					// The progress bar is shown only when there is nothing cached to display while
					// the fetch runs.
					CommonParser.showProgressBar(_parentActivity);
					fetchGuests();

				}
				else
				{
					// for, loading from localStorage
					reloadFragment(GuestParser.fetchSavedState(_parentActivity));
					fetchGuests();

				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure reading saved state falls back to a plain fetch, with no progress
				// bar.
				fetchGuests();
			}
		}
		else
		{
			reloadFragment(tempNode.loadedParams);
		}

		return _view;
	}

	private void fetchGuests()
	{

		String tempStr;
		tempStr = CommonUtil.formatMessage(RequestURL.GUESTS_URL);
		LogHelper.handleLog(Log.DEBUG, "if", "Guest tempStr" + tempStr);

		// This fragment receives the fetched data in handleResponse, with typeOfData 0.
		CommonParser.fetchData(this, tempStr, 0);

	}

	private Vector<Guest> getGuestList()
	{

		Vector<Guest> localGuestList;
		try
		{
			localGuestList = GuestParser.fetchSavedState(_parentActivity);
		}
		catch (Exception ex)
		{
			showInvalidResponseMessage();
			ex.printStackTrace();
			// On a parse failure the user sees the invalid-response toast and gets an empty list,
			// so the screen shows no rows instead of throwing.
			localGuestList = new Vector<Guest>();
		}

		return localGuestList;

	}

	@Override
	public void reloadFragment(Object... obj)
	{
		if (obj[0] == null)
			return;

		NavigationNode curNode = NavigationManager.lastElement();
		// Kept on the node so that returning here rebinds without fetching.
		curNode.loadedParams = obj;

		// Unchecked cast: obj[0] must be a Vector of Guest, as built by getGuestList or the saved
		// state.
		final Vector<Guest> guestListObj = (Vector<Guest>) obj[0];

		LogHelper.handleLog(1, "Tag>>>", ">>>" + guestListObj);

		GuestListAdapter guestListAdapt = new GuestListAdapter(_parentActivity, R.layout.guest_list, guestListObj);
		lv.setAdapter(guestListAdapt);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{

				
				// The position indexes straight into the vector the adapter shows, so that vector
				// must not change between binding and the tap.
				Guest guest = guestListObj.get(position);

				String url = guest.url;

				// For storing URL with out http://
				if (!url.startsWith("http://") && !url.startsWith("https://"))
				{
					url = "http://" + url;
				}
				// Every argument after the type is passed as a String, including the constant and
				// the "true" flag.
				_parentActivity.loadChildFragment("GENERIC_WEBVIEW_TYPE",url ,String.valueOf(Constant.WEB_LINK_URL), String.valueOf("true"));

			}
		});
	}

	@Override
	public void screenSettings()
	{

		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		// item must be set before creation, because this runs from ICustomFragment.onCreate.
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}

	@Override
	public void handleResponse(final String response, int typeOfData)
	{
		// The raw response is saved first and then read back, so the list always reflects the
		// stored copy.
		GeneralDAO.saveJSON("GUEST_JSON", response.toString());
		Vector<Guest> temp = getGuestList();
		// A response that arrives after onDestroy cleared _parentActivity is dropped.
		if (_parentActivity != null)
		{
			reloadFragment(temp);
		}
	}

}
