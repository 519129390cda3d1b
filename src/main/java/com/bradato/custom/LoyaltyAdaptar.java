/*
 * Lists Loyalty entries by title, using the playlist_item layout with rows fixed at 80 dp high.
 * The holder is created and stored in the row tag on first inflation and read back when the row is
 * reused. Each bind reapplies the defaults for the position before writing the title.
 */
package com.bradato.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.mobilepilot.R;
import com.bradato.model.Loyalty;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

/**
 * Custom adapter used for adapt the {@link Loyalty} class.
 * 
 */
public class LoyaltyAdaptar extends ArrayAdapter<Loyalty> {

    private Vector<Loyalty> _items;
    private Loyalty _currentItem;
    private NavigationActivity _currentContext;

    public LoyaltyAdaptar(NavigationActivity context, int textViewResourceId, Vector<Loyalty> items) {
        super(context, textViewResourceId, items);
        _currentContext = context;
        _items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemViewHolder itemHolder;
        // A null list or an out-of-range position returns convertView unchanged instead of
        // binding.
        if (_items == null || position + 1 > _items.size())
            return convertView;
        _currentItem = _items.get(position);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.playlist_item, null);

            itemHolder = new MenuItemViewHolder();
            itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
            itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desccription);
            itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_goNext);
            itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
            // The height is 80 dp converted to pixels and is set only once, when the row is
            // inflated; recycled rows keep it.
            itemHolder.backgroundRow.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil
                    .convertDPtoPx(
                            80, _currentContext)));
            convertView.setTag(itemHolder);
        } else {
            itemHolder = (MenuItemViewHolder) convertView.getTag();
        }
        // Runs on each bind so that a recycled row picks up the defaults of its new position.
        itemHolder.setDefaultSettings(position);

        // Set the content of the row
        itemHolder.txtTitle.setText(_currentItem.title);
        // The description is blanked every time, so a recycled row never shows text left by an
        // earlier bind.
        itemHolder.txtDesc.setText("");

        return convertView;

    }

}
