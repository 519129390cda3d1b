/*
 * Binds Location entries to rows from the location layout, showing each entry's name, a one-line
 * address and an icon fetched through the shared image loader. A MenuItemViewHolder stored in the
 * row tag caches the five child views on first inflation and is reused when the row is recycled.
 * Each bind first applies the holder's defaults for the position and then overwrites the text and
 * the icon.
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
import com.bradato.model.Location;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

public class LocationItemAdapter extends ArrayAdapter<Location> {

    private Vector<Location> _items;
    private Location _currentItem;
    private NavigationActivity _currentContext;

    public LocationItemAdapter(NavigationActivity context, int textViewResourceId, Vector<Location> items) {
        super(context, textViewResourceId, items);
        _currentContext = context;
        _items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder itemHolder;
        /** create a new view of my layout and inflate it in the row */
        LogHelper.handleLog(Log.DEBUG, "******************************MenuItemsAdaptar - -getView**",
                "*******************itmes**********" + _items);
        // A null list or an out-of-range position returns convertView untouched, and that is null
        // when no row is being recycled.
        if (_items == null || position + 1 > _items.size())
            return convertView;

        _currentItem = _items.get(position);

        // The holder is built only when a row is first inflated; later binds read it back from the
        // tag, so every row this adapter produces must carry one.
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.location, null);

            itemHolder = new MenuItemViewHolder();
            itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_loc_title);
            itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_loc_listitem);
            itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_loc_desc);
            itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_loc_GoNext);
            itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_location_item);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (MenuItemViewHolder) convertView.getTag();
        }
        LogHelper.handleLog(Log.DEBUG, "***************title***************SpeakerItemsAdaptar - -getView**",
                "*****************************" + _currentItem.name);
        itemHolder.setDefaultSettings(position);
        // Set the content of the row
        itemHolder.txtTitle.setText(_currentItem.name);
        // Address, city, state, country and postal code are joined in that order with single
        // spaces, so an empty field leaves two spaces side by side.
        itemHolder.txtDesc.setText(_currentItem.address + " " + _currentItem.city + " " + _currentItem.state + " "
                + _currentItem.country + " " + _currentItem.postalcode);
        // The icon is requested through the app-wide image loader using the entry's stored icon
        // value.
        ConfigurationParams.imgLoader.DisplayImage(_currentItem.icon, itemHolder.ivIcon);

        return convertView;

    }

}
