/*
 * Shows a list of phone contacts and, after a confirmation dialog, starts a phone call to the
 * tapped entry. On first display, contacts already saved by ContactParser are drawn at once and
 * CommonParser.fetchData is still asked for fresh data; with nothing saved, a progress bar is
 * shown instead. handleResponse stores the raw JSON under "Contact_JSON", re-reads it through the
 * parser and redraws. reloadFragment stores its arguments on the last NavigationNode, so returning
 * to this screen redraws from that node without another request.
 */
package com.bradato.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bradato.JSONParser.CommonParser;
import com.bradato.JSONParser.ContactParser;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.NavigationManager;
import com.bradato.config.NavigationNode;
import com.bradato.config.RequestURL;
import com.bradato.custom.ContactItemAdaptar;
import com.bradato.db.GeneralDAO;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Contact;

import java.util.Vector;

public class ContactFragment extends ICustomFragment {
	private ListView lv;

	@Override
	public void onDestroy() {
		super.onDestroy();
		_view = null;
		_parentActivity = null;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		LogHelper.handleLog(Log.DEBUG, "******************************ContactFragment - -onCreateView**", "*****************************");

		// Clears whatever the container already holds, so the new layout is not added next to
		// earlier views.
		container.removeAllViews();
		_view = inflater.inflate(R.layout.itemlist, container, false);

		lv = (ListView) _view.findViewById(R.id.listmenuitem);
		// The theme's separator value is used as a hex colour after a leading '#'.
		// Color.parseColor throws IllegalArgumentException if the result is not a valid colour.
		lv.setDivider(new ColorDrawable(Color.parseColor("#" + CommonStateParams.theme.color.separator)));
		lv.setDividerHeight(1);

		NavigationNode node = NavigationManager.lastElement();

		// A null loadedParams means this node has not been drawn yet; otherwise its stored vector
		// is reused and no request is made.
		if (node.loadedParams == null) {
			try {
				if (ContactParser.fetchSavedState(_parentActivity).isEmpty()) {
					CommonParser.showProgressBar(_parentActivity);
					fetchContacts();
				}
				else {
					reloadFragment(ContactParser.fetchSavedState(_parentActivity));
					fetchContacts();
				}
			}
			catch (Exception e) {
				// If reading the saved state throws, a fetch is still started so the list can be
				// filled from the network.
				e.printStackTrace();
				fetchContacts();
			}
		}
		else {
			reloadFragment(node.loadedParams);
		}

		return _view;
	}

	private void fetchContacts() {
		String tempStr = CommonUtil.formatMessage(RequestURL.CONTACT_URL);

		LogHelper.handleLog(Log.DEBUG, "if", "Contact tempStr" + tempStr);

		CommonParser.fetchData(this, tempStr, 0);
	}

	/**
	 * Reads contacts back from the store that handleResponse has just written. On a parse failure
	 * it shows the invalid-response message and returns an empty vector, so the list is drawn
	 * blank.
	 */
	private Vector<Contact> getContacts() {
		Vector<Contact> contactsObj = null;
		try {
			contactsObj = ContactParser.fetchSavedState(_parentActivity);
		}
		catch (Exception e) {
			showInvalidResponseMessage();
			e.printStackTrace();
			contactsObj = new Vector<Contact>();
		}

		return contactsObj;
	}

	@Override
	public void reloadFragment(Object... objects) {
		// objects[0] is expected to be a Vector<Contact>; a null first argument leaves the current
		// list and click handler untouched.
		if (objects[0] != null) {
			final NavigationNode node = NavigationManager.lastElement();
			node.loadedParams = objects;

			final Vector<Contact> items = (Vector<Contact>) objects[0];

			ContactItemAdaptar adaptar = new ContactItemAdaptar(_parentActivity, R.layout.playlist_item, items);
			lv.setAdapter(adaptar);
			
			lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					
					// items is captured from this call, so a click indexes the same vector the
					// adapter was built from.
					final Contact item = items.get(position);
					
					AlertDialog.Builder alert = new AlertDialog.Builder(_parentActivity);
					alert.setTitle("");
					alert.setMessage("Are you sure you want to call ?");
					alert.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							LogHelper.handleLog(Log.DEBUG, "******************************ContactFragment - -onCreateView**", "*****************************" + item.phone + " " + item.title);

							// ACTION_CALL places the call directly rather than opening the dialer,
							// and Android requires the CALL_PHONE permission for it.
							Intent sIntent = new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + item.phone));
							startActivity(sIntent);

						} // End of onClick(DialogInterface dialog, int
							// whichButton)
					}); // End of alert.setPositiveButton
					alert.setNegativeButton("No", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int whichButton) {
							// Canceled.
						}
					});

					alert.show();

				}
			});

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
		GeneralDAO.saveJSON("Contact_JSON", response.toString());

		Vector<Contact> temp = getContacts();
		// _parentActivity is null after onDestroy; a response that arrives after that is saved but
		// not drawn.
		if (_parentActivity != null) {
			reloadFragment(temp);
		}
	}
}
