/*
 * Lists playlists, where each element is a map from a playlist name to its videos. Each row shows
 * the first map key as the title and the size of that key's video list as "(n)". As in the other
 * list adapters, rows are inflated once, their child views are cached in a MenuItemViewHolder tag,
 * and recycled views reuse that holder.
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
import com.bradato.model.Video;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Vector;

public class PlaylistAdaptar extends ArrayAdapter<HashMap<String, Vector<Video>>> {
	private Vector<HashMap<String, Vector<Video>>> _items;
	private HashMap<String, Vector<Video>> _currentItem;
	private NavigationActivity _currentContext;

	public PlaylistAdaptar(NavigationActivity context, int textViewResourceId, Vector<HashMap<String, Vector<Video>>> items) {

		super(context, textViewResourceId, items);
		_currentContext = context;
		_items = items;

	}

	@Override
	public View getView(int place, View convertView, ViewGroup parent) {
		View currentView = convertView;

		MenuItemViewHolder itemsHolder;
		if (_items != null) {
			// Positions at or past the end of the list return convertView unchanged.
			if (place + 1 <= _items.size()) {

				_currentItem = _items.get(place);
				if (convertView == null) {
					LayoutInflater inflater = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
					currentView = inflater.inflate(R.layout.playlist_item, null);

					itemsHolder = new MenuItemViewHolder();

					itemsHolder.txtTitle = (TextView) currentView.findViewById(R.id.tv_title);
					itemsHolder.txtDesc = (TextView) currentView.findViewById(R.id.tv_desccription);
					itemsHolder.ivNext = (ImageView) currentView.findViewById(R.id.iv_goNext);
					itemsHolder.backgroundRow = (RelativeLayout) currentView.findViewById(R.id.rl_listitem);
					
					// The fixed 80 dp row height is set only when the row is inflated. Recycled
					// rows keep the height they already have.
					AbsListView.LayoutParams linearLayoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, CommonUtil.convertDPtoPx(80, _currentContext));
					itemsHolder.backgroundRow.setLayoutParams(linearLayoutParams);

					currentView.setTag(itemsHolder);
				} else {
					itemsHolder = (MenuItemViewHolder) convertView.getTag();
				}
				itemsHolder.setDefaultSettings(place);
				// The key order comes from HashMap iteration. With one entry per map that order
				// does not matter. An empty map makes keys.get(0) throw IndexOutOfBoundsException.
				ArrayList<String> keys = new ArrayList<String>(_currentItem.keySet());
				itemsHolder.txtTitle.setText(keys.get(0));
				Vector<Video> values = _currentItem.get(keys.get(0));
				// For example, a playlist with 3 videos shows "(3)".
				itemsHolder.txtDesc.setText("(" + values.size() + ")");
			}
		}

		return currentView;
	}
}
