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
import com.bradato.JSONParser.PlaylistParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.PlaylistAdaptar;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Video;
import com.bradato.util.Constant;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

/**
 * Lists the playlists by name with their video count; tapping one opens its videos in a child
 * screen, with the videos and the playlist name as child parameters.
 */
public class PlaylistFragment extends ICustomFragment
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
		LogHelper.handleLog(Log.DEBUG, "******************************PlaylistFragment - -onCreateView**", "*****************************");
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);
		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		// The theme gives the separator colour as hex digits without the leading '#'; parseColor
		// throws on any other form.
		lv.setDivider(new ColorDrawable(Color.parseColor("#" + CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);

		NavigationNode tempNode = NavigationManager.lastElement();

		// The cached JSON is shown first and a fresh fetch always follows.
		if (tempNode.loadedParams == null)
		{
			try
			{
				Vector<HashMap<String, Vector<Video>>> savedPlaylists = PlaylistParser.fetchSavedState(_parentActivity);
				// An empty cache shows only the spinner until the fetch answers.
				if (savedPlaylists.isEmpty())
				{
					CommonParser.showProgressBar(_parentActivity);
					fetchPlaylists();
				}
				else
				{
					reloadFragment(savedPlaylists);
					fetchPlaylists();
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				fetchPlaylists();
			}
		}
		else
		{
			reloadFragment(tempNode.loadedParams);
		}
		return _view;
	}

	private void fetchPlaylists()
	{
		String tempStr = CommonUtil.formatMessage(RequestURL.PLAYLIST_URL);
		LogHelper.handleLog(Log.DEBUG, "Playlist fragment", "Playlist tempStr" + tempStr);

		CommonParser.fetchData(this, tempStr, 0);
	}

	private Vector<HashMap<String, Vector<Video>>> getPlaylists()
	{
		Vector<HashMap<String, Vector<Video>>> playlists;
		try
		{
			playlists = PlaylistParser.fetchSavedState(_parentActivity);
		}
		catch (Exception ex)
		{
			showInvalidResponseMessage();
			ex.printStackTrace();
			// On failure an empty list is shown.
			playlists = new Vector<HashMap<String, Vector<Video>>>();
		}
		return playlists;
	}

	@SuppressWarnings("unchecked")
	public void reloadFragment(Object... obj)
	{
		// obj must have at least one element; a null first element leaves the list as it is.
		if (obj[0] == null)
			return;
		NavigationNode curNode = NavigationManager.lastElement();
		curNode.loadedParams = obj;
		// Each element maps one playlist name to that playlist's videos.
		final Vector<HashMap<String, Vector<Video>>> items = (Vector<HashMap<String, Vector<Video>>>) obj[0];

		lv.setAdapter(new PlaylistAdaptar(_parentActivity, R.layout.playlist_item, items));
		// The listener is replaced with each adapter and captures this list, so positions always
		// match the rows shown.
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id)
			{
				// Each playlist is a single-key map of its name to its videos.
				HashMap<String, Vector<Video>> playlist = items.get(position);
				// The name is the map's only key; an empty map would throw here.
				String name = new ArrayList<String>(playlist.keySet()).get(0);
				// The child parameters arrive as [0] the videos and [1] the name, the order
				// PlaylistVideoListingFragment reads.
				_parentActivity.loadChildFragment("PLAYLIST_LISTING_TYPE", playlist.get(name), name);
			}
		});
	}

	public void screenSettings()
	{
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);
	}

	public void handleResponse(final String response, int typeOfData)
	{
		// PlaylistParser reads the saved copy, so the response is stored first.
		GeneralDAO.saveJSON(Constant.PLAYLIST_JSON_DB_KEY, response.toString());
		Vector<HashMap<String, Vector<Video>>> temp = getPlaylists();
		// The response can arrive after onDestroy; the saved copy is updated either way.
		if (_parentActivity != null)
			reloadFragment(temp);
	}

}
