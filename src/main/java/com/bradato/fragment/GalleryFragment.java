/*
 * Lists photo albums by title and opens a child listing for the tapped album. On the first visit
 * to a navigation node it shows any saved gallery data at once, then always fetches fresh data;
 * the response is stored under "Gallery_JSON", parsed back through GalleryParser and bound by
 * reloadFragment. reloadFragment stores its arguments on the current NavigationNode, so a later
 * return to this node rebinds from them without a network call.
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
import com.bradato.JSONParser.GalleryParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.GalleryAdaptar;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Photo;
import com.bradato.model.Photos;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class GalleryFragment extends ICustomFragment
{
	private ListView lv;

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		_view = null;
		// handleResponse tests _parentActivity for null, so a response that arrives after
		// destruction does not rebind the list.
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		LogHelper.handleLog(Log.DEBUG, "******************************ContactFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		// The theme stores the separator colour as hex without "#", so it is prefixed here before
		// parsing.
		lv.setDivider(new ColorDrawable(Color.parseColor("#" + CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);

		NavigationNode tempNode = NavigationManager.lastElement();

		// loadedParams is null only when this node has not yet been bound by reloadFragment.
		if (tempNode.loadedParams == null)
		{
			try
			{
				Photos savedPhotos = GalleryParser.fetchPhotosSavedState(_parentActivity);

				if (savedPhotos.gallery.isEmpty())
				{
					// With nothing saved there is nothing to display, so a progress bar covers the
					// wait for the fetch.
					CommonParser.showProgressBar(_parentActivity);
					fetchPhotos();
				}
				else
				{
					// Cached albums appear at once and the fetch that follows replaces them; the
					// saved state is parsed a second time here.
					reloadFragment(GalleryParser.fetchPhotosSavedState(_parentActivity));
					fetchPhotos();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				// Any failure reading saved state falls back to a plain fetch, with no progress
				// bar.
				fetchPhotos();
			}
		}
		else
		{
			reloadFragment(tempNode.loadedParams);
		}
		return _view;
	}

	private void fetchPhotos()
	{
		String tempStr;
		tempStr = CommonUtil.formatMessage(RequestURL.GALLERY_URL);
		LogHelper.handleLog(Log.DEBUG, "Gallery fragment", "Gallery tempStr" + tempStr);

		// This fragment is given as the receiver of the fetched data, which arrives in
		// handleResponse with typeOfData 0.
		CommonParser.fetchData(this, tempStr, 0);
	}

	private Photos getPhotos()
	{
		Photos localPhotosList;
		try
		{
			localPhotosList = GalleryParser.fetchPhotosSavedState(_parentActivity);
		}
		catch (Exception ex)
		{
			showInvalidResponseMessage();
			ex.printStackTrace();
			// On a parse failure the user sees the invalid-response toast and gets an empty
			// Photos, so reloadFragment shows an empty list instead of throwing.
			localPhotosList = new Photos(0, new HashMap<String, Vector<Photo>>());
		}
		return localPhotosList;
	}

	public void reloadFragment(Object... obj)
	{
		if (obj[0] == null)
			return;
		NavigationNode curNode = NavigationManager.lastElement();
		// Kept on the node so that returning here rebinds without fetching.
		curNode.loadedParams = obj;
		final Photos items = (Photos) obj[0];
		// Row order follows the map's key iteration order, not any sorting.
		ArrayList<String> titles = new ArrayList<String>(items.gallery.keySet());

		GalleryAdaptar adapter = new GalleryAdaptar(_parentActivity, R.layout.playlist_item, titles);

		lv.setAdapter(adapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Rebuilds the titles from the same keySet so that a position maps to the key the
				// adapter showed, as long as the map has not changed in between.
				ArrayList<String> titles = new ArrayList<String>(items.gallery.keySet());
				// Copies the tapped album's photos into lstPhoto, then hands the whole Photos
				// object to the child listing.
				items.lstPhoto = new Vector<Photo>(items.gallery.get(titles.get(position)));
				_parentActivity.loadChildFragment("GALLERY_LISTING_TYPE", items);
			}
		});

	}

	public void screenSettings()
	{
		_parentActivity.hideShowAdvertisement(false);
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		// Runs from ICustomFragment.onCreate, so item must already be set when the fragment is
		// created.
		_parentActivity.setBackgroundPath(item.bgimg);
	}

	public void handleResponse(final String response, int typeOfData)
	{
		// The raw response is saved first and then read back, so the list always shows the stored
		// copy.
		GeneralDAO.saveJSON("Gallery_JSON", response.toString());
		Photos temp = getPhotos();
		if (_parentActivity != null)
			reloadFragment(temp);
	}

}
