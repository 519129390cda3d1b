/*
 * Lists plain strings as 80 dp rows built from the playlist_item layout, with each string as the
 * title and an empty description. Row views are cached in a MenuItemViewHolder stored in the tag,
 * so only freshly inflated rows look up their children and receive the fixed height.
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
import com.bradato.model.MenuItemViewHolder;

import java.util.ArrayList;

public class GalleryAdaptar extends ArrayAdapter<String> {

	private ArrayList<String> _items;

	private NavigationActivity _currentContext;

	private String _currentItem;

	public GalleryAdaptar(NavigationActivity context, int textViewResourceId, ArrayList<String> items) {

		super(context, textViewResourceId, items);

		_currentContext = context;

		_items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A null list, or a position at or past its size, returns convertView without binding.
		if (_items != null && (position + 1) <= _items.size()) {
			_currentItem = _items.get(position);

			MenuItemViewHolder itemHolder;

			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.playlist_item, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
				itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desccription);
				itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_goNext);
				itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
				// 80 dp is converted to pixels for this context; it is applied only at inflation,
				// and recycled rows keep it.
				itemHolder.backgroundRow.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, CommonUtil.convertDPtoPx(80, _currentContext)));
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			// Runs on every bind with the row position, before the title text is set.
			itemHolder.setDefaultSettings(position);
			itemHolder.txtTitle.setText(_currentItem);
			// The layout's description field stays blank; only the title carries the string.
			itemHolder.txtDesc.setText("");
		}

		return convertView;
	}

}
