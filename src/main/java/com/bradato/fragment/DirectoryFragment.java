/*
 * Shows directory entries grouped into sections for the current menu item, keyed by item.iconid.
 * Saved entries, if any, are drawn at once, and a request built from DIRECTORY_URL and that iconid
 * still goes out. handleResponse saves the JSON under "Directory_JSON_" plus the iconid, re-reads
 * it through DirectoryParser and redraws. Because the key includes the iconid (iconid 7, for
 * example, uses "Directory_JSON_7"), different directory items do not overwrite each other's saved
 * data.
 */
package com.bradato.fragment;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.DirectoryParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.DirectoryItemsAdapter;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Directory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class DirectoryFragment extends ICustomFragment {

	/**
	 * The section map most recently drawn; keys name the sections and each value holds that
	 * section's entries.
	 */
	HashMap<String, Vector<Directory>> directoriesObj;

	private ListView ll;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogHelper.handleLog(Log.DEBUG, "**********************DirectoryFragment - -onCreateView**", "*****************************");

		container.removeAllViews();

		_view = inflater.inflate(R.layout.directories, container, false);

		ll = (ListView) _view.findViewById(R.id.group_holder);

		ll.setDivider(new ColorDrawable(Color.parseColor("#" + CommonStateParams.theme.color.separator)));
		ll.setDividerHeight(1);

		NavigationNode node = NavigationManager.lastElement();
		if (node.loadedParams == null) {
			try {
				// An empty saved map shows the progress bar and waits for the fetch; a non-empty
				// map is drawn now and refreshed by the same fetch.
				if (DirectoryParser.fetchSavedState(_parentActivity, item.iconid).isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);
					fetchDirectory();
				}
				else {
					reloadFragment(DirectoryParser.fetchSavedState(_parentActivity, item.iconid));
					fetchDirectory();
				}
			}
			catch (Exception e) {
				e.printStackTrace();
				fetchDirectory();
			}

		}
		else
			reloadFragment(node.loadedParams);

		return _view;
	}

	private void fetchDirectory() {

		// The URL is built from DIRECTORY_URL and this item's iconid, so each menu item requests
		// its own directory.
		String tempStr = CommonUtil.formatMessage(RequestURL.DIRECTORY_URL, item.iconid);

		LogHelper.handleLog(Log.DEBUG, "TAG", "URL:" + tempStr);

		CommonParser.fetchData(this, tempStr, 0);
	}

	private HashMap<String, Vector<Directory>> getDirectory() {

		HashMap<String, Vector<Directory>> directories = null;

		try {
			directories = DirectoryParser.fetchSavedState(_parentActivity, item.iconid);
		}
		catch (Exception e) {
			showInvalidResponseMessage();

			e.printStackTrace();

			// An empty map lets reloadFragment redraw the list as empty rather than leave older
			// sections on screen.
			directories = new HashMap<String, Vector<Directory>>();
		}

		return directories;
	}

	@Override
	public void reloadFragment(Object... objects) {
		if (objects[0] != null) {

			final NavigationNode node = NavigationManager.lastElement();
			node.loadedParams = objects;

			directoriesObj = (HashMap<String, Vector<Directory>>) objects[0];

			// values() and keySet() of the same unmodified HashMap iterate in the same order, so
			// index i of dirKey names the section at index i of directories. That order follows
			// hashing, not the order in which the sections were parsed.
			List<Vector<Directory>> directories = new ArrayList<Vector<Directory>>(directoriesObj.values());
			List<String> dirKey = new ArrayList<String>(directoriesObj.keySet());
			// The key list goes into shared state rather than to the adapter, so anything reading
			// sectionKeys sees the keys of the directory drawn most recently.
			CommonStateParams.sectionKeys = dirKey;
			DirectoryItemsAdapter adapter = new DirectoryItemsAdapter(_parentActivity, R.layout.directory_contents_row_parent, directories);
			ll.setAdapter(adapter);

		}
	}

	@Override
	public void screenSettings() {
		_parentActivity.hideBottomBar(true);
		_parentActivity.hideTopBar(false);
		_parentActivity.setBackgroundPath(item.bgimg);
		_parentActivity.hideShowAdvertisement(false);

	}

	@Override
	public void handleResponse(String response, int typeOfData) {
		// Save the response for future use.
		GeneralDAO.saveJSON("Directory_JSON_" + item.iconid, response.toString());

		HashMap<String, Vector<Directory>> temp = getDirectory();
		// Skipped once onDestroy has cleared _parentActivity; the data stays saved for the next
		// visit.
		if (_parentActivity != null)
			reloadFragment(temp);
	}
}
