/*
 * Shows the discography as a list and keeps it in step with the server. onCreateView redraws from
 * params cached on the last NavigationNode if there are any; otherwise it shows the locally saved
 * list at once, or a progress bar when none is saved, and requests a fresh copy through
 * fetchDiscography. CommonParser.fetchData later calls handleResponse, which saves the raw JSON,
 * reads the list back through getDiscography and redraws with reloadFragment. Tapping a row opens
 * the detail fragment for that entry.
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
import com.bradato.JSONParser.DiscographyParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.DiscographyItemAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Discography;

import java.util.Vector;

public class DiscographyFragment extends ICustomFragment
{

	private ListView lv;

	public DiscographyFragment()
	{
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogHelper.handleLog(Log.DEBUG,"******************************SpeakerFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		lv.setDivider(new ColorDrawable(Color.parseColor("#"+CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);
		NavigationNode lastElement = NavigationManager.lastElement();
		// loadedParams is set by reloadFragment, so null means the list has not yet been drawn for
		// this navigation entry.
		if (lastElement.loadedParams == null)
		{
			try
			{
				if (DiscographyParser.fetchSavedState(_parentActivity).isEmpty())
				{
					CommonParser.showProgressBar(_parentActivity);
					fetchDiscography();
				}
				else
				{
					// Saved data is shown at once and a fetch still follows, so the displayed list
					// is replaced when the response arrives.
					reloadFragment(DiscographyParser.fetchSavedState(_parentActivity));
					fetchDiscography();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure reading the saved state still triggers a fetch, letting the screen
				// fill from the network.
				fetchDiscography();
			}
		}
		else
		{
			reloadFragment(lastElement.loadedParams);
		}
		return _view;
	}

	private void fetchDiscography()
	{
		String tempStr = CommonUtil.formatMessage(RequestURL.DISCOGRAPHY_URL);
		LogHelper.handleLog(Log.DEBUG,"if", "Discography tempStr" + tempStr);
		// The 0 comes back as typeOfData in handleResponse, which does not use it.
		CommonParser.fetchData(DiscographyFragment.this, tempStr, 0);
	}

	private Vector<Discography> getDiscography()
	{
		Vector<Discography> vector = null;
		try
		{
			vector = DiscographyParser.fetchSavedState(_parentActivity);
		}
		catch (Exception e)
		{
			// An unreadable saved state becomes an empty vector, so reloadFragment draws an empty
			// list instead of failing.
			showInvalidResponseMessage();
			e.printStackTrace();
			vector = new Vector<Discography>();
		}
		return vector;
	}

	@Override
	public void reloadFragment(Object... params)
	{
		if (params[0] != null)
		{
			NavigationNode lastElement = NavigationManager.lastElement();
			// Caching the params on the navigation node lets onCreateView redraw from them when
			// this screen is shown again, without reading storage.
			lastElement.loadedParams = params;
			final Vector<Discography> discographyObj = (Vector<Discography>) params[0];
			DiscographyItemAdapter adapter = new DiscographyItemAdapter(_parentActivity, R.layout.discography_items, discographyObj);
			lv.setAdapter(adapter);
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
			{
				@Override
				public void onItemClick(AdapterView<?> parent, View view, int index, long id)
				{
					// index is the tapped row's position, which matches the order of the vector
					// handed to the adapter.
					Discography item = discographyObj.get(index);
					_parentActivity.loadChildFragment("DISCOGRAPHY_DETAIL_TYPE", item);
				}
			});
		}
	}

	@Override
	public void screenSettings()
	{
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}

	@Override
	public void handleResponse(String response, int typeOfData)
	{
		// Saved first so that getDiscography, reading through fetchSavedState, sees the response
		// just received.
		GeneralDAO.saveJSON("Discography_JSON", response.toString());
		Vector<Discography> temp = getDiscography();
		// onDestroy clears _parentActivity, so a response arriving after destruction is stored but
		// not drawn.
		if (_parentActivity != null)
		{
			reloadFragment(temp);
		}
	}

}
