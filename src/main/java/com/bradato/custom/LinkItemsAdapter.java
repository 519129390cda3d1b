/*
 * Shows a list of Link names, one per row, in rows inflated from links_list_items at a fixed 80 dp
 * height. View holders kept in each row's tag let recycled rows skip the view lookups. Every bind
 * reapplies the holder's defaults for the position before setting the text. An empty list still
 * yields one row that reads "No Records" with its next arrow hidden.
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
import com.bradato.model.Link;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

public class LinkItemsAdapter extends ArrayAdapter<Link> {

    private Vector<Link> _items;
    private Link _currentItem;
    private NavigationActivity _currentContext;

    public LinkItemsAdapter(NavigationActivity context, int textViewResourceId, Vector<Link> items) {
        super(context, textViewResourceId, items);
        _currentContext = context;
        _items = items;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final MenuItemViewHolder item;
        /* create a new view of my layout and inflate it in the row */
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.links_list_items, null);
            item = new MenuItemViewHolder();
            item.txtTitle = (TextView) convertView.findViewById(R.id.tv_link_title);
            item.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
            item.ivNext = (ImageView) convertView.findViewById(R.id.iv_link_goNext);
            // The row height is fixed at 80 dp, converted to pixels for the current display.
            item.backgroundRow.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtil
                    .convertDPtoPx(
                            80, _currentContext)));
            convertView.setTag(item);
        } else {
            item = (MenuItemViewHolder) convertView.getTag();
        }
        // Called on every bind, for new and recycled rows alike, so the row's defaults follow the
        // current position rather than the one it was last bound to.
        item.setDefaultSettings(position);

        // This branch draws the placeholder row that getCount produces when the list is empty.
        if (_items == null || _items.size() == 0) {
            item.txtTitle.setText("No Records");
            item.ivNext.setVisibility(View.INVISIBLE);
        } else {
            _currentItem = _items.get(position);
            item.txtTitle.setText(_currentItem.name);
        }
        return convertView;
    }

    @Override
    public int getCount() {
        // Returns at least 1, so an empty list gives a single placeholder row; for example, 0
        // items give 1 row and 3 items give 3 rows.
        return _items.size() == 0 ? 1 : _items.size();
    }

}
