/*
 * Lists services for RSVP, with each row showing the service name, its description and its image.
 * getView inflates rsvplist_item only for new rows and caches the child views in a
 * MenuItemViewHolder tag. It resets the holder for the position and then binds the service's
 * values. The _currentItem field holds the service bound most recently.
 */
package com.bradato.custom;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.Service;

import java.util.List;

public class RSVPItemAdapter extends ArrayAdapter<Service> {
	private List<Service> _items;
	private Service _currentItem;
	private NavigationActivity _currentContext;

	public RSVPItemAdapter(NavigationActivity context, int textViewResourceId, List<Service> items) {

		super(context, textViewResourceId, items);
		// Logging items.size() makes a null list fail in the constructor.
		LogHelper.handleLog(Log.DEBUG, "RSVPItemAdapter", "InConstrustor" + items.size());
		_currentContext = context;
		_items = items;

	}

	@Override
	public View getView(int place, View convertView, ViewGroup parent) {
		View currentView = convertView;

		MenuItemViewHolder itemsHolder;
		// The whole list is logged through its toString on every getView call.
		LogHelper.handleLog(Log.DEBUG, "******************************" + "RSVPItemAdapter - -getView**", "*******************itmes**********" + _items);
		if (_items != null) {
			// Only positions below the list size are bound. Other positions return convertView
			// unchanged.
			if (place + 1 <= _items.size()) {

				_currentItem = _items.get(place);
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					currentView = inflater.inflate(R.layout.rsvplist_item, null);

					itemsHolder = new MenuItemViewHolder();

					itemsHolder.backgroundRow = (RelativeLayout) currentView.findViewById(R.id.rl_listitem);
					itemsHolder.txtTitle = (TextView) currentView.findViewById(R.id.tv_title);
					itemsHolder.ivIcon = (ImageView) currentView.findViewById(R.id.iv_listimage);
					itemsHolder.txtDesc = (TextView) currentView.findViewById(R.id.tv_desccription);
					itemsHolder.ivNext = (ImageView) currentView.findViewById(R.id.iv_goNext);
					currentView.setTag(itemsHolder);
				} else {
					itemsHolder = (MenuItemViewHolder) convertView.getTag();
				}
				itemsHolder.setDefaultSettings(place);
				LogHelper.handleLog(Log.DEBUG, "***************title***************" + "RSVPItemAdapter - -getView**", "*****************************"
						+ _currentItem.servicename + "place:");

				itemsHolder.txtTitle.setText(_currentItem.servicename);
				itemsHolder.txtDesc.setText(_currentItem.description);
				// The icon is cleared first, so a recycled row does not keep showing the previous
				// service's bitmap until the loader sets a new one.
				itemsHolder.ivIcon.setImageBitmap(null);
				// The loader is given this service's image reference and the row's icon as the
				// target.
				ConfigurationParams.imgLoader.DisplayImage(_currentItem.image,itemsHolder.ivIcon);
			}
		}
		return currentView;
	}
}
