/*
 * Shows Item entries as rows from list_item_more, each with a title and an icon loaded by the
 * shared image loader. Views are looked up once per inflated row and kept in a MenuItemViewHolder
 * tag. Every bind reapplies the defaults for the position, then sets the title and the icon.
 */
package com.bradato.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.config.ConfigurationParams;
import com.bradato.mobilepilot.R;
import com.bradato.model.Item;
import com.bradato.model.MenuItemViewHolder;

import java.util.List;

public class MenuItemsAdaptar extends ArrayAdapter<Item> {

    private List<Item> _items;
    private Item _currentItem;
    private NavigationActivity _currentContext;

    public MenuItemsAdaptar(NavigationActivity context, int textViewResourceId, List<Item> items) {
        super(context, textViewResourceId, items);
        _currentContext = context;
        _items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder itemHolder;
        // Positions beyond the list, or a null list, return convertView without binding.
        if (_items == null || position + 1 > _items.size())
            return convertView;
        _currentItem = _items.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.list_item_more, null);

            itemHolder = new MenuItemViewHolder();
            itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
            itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
            itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_listimage);
            itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_goNext);
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (MenuItemViewHolder) convertView.getTag();
        }
        // Applied before the content so that recycled rows are reset to the defaults for their new
        // position.
        itemHolder.setDefaultSettings(position);

        itemHolder.txtTitle.setText(_currentItem.title);
        // The previous item's bitmap is cleared before the new icon is requested, so a reused row
        // does not keep an icon from another item.
        itemHolder.ivIcon.setImageBitmap(null);
        ConfigurationParams.imgLoader.DisplayImage(_currentItem.iconimg, itemHolder.ivIcon);

        return convertView;

    }

}
