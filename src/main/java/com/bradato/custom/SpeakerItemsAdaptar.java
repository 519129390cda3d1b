/*
 * Binds Speaker entries to rows showing name, company and an image, and shows a single placeholder
 * row when the list is empty. getCount and getView agree on that case: getCount reports 1 for an
 * empty list, and getView then skips the item lookup and writes "No Records". Rows use the
 * list_item layout, with their views cached in a MenuItemViewHolder kept as the tag.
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
import com.bradato.model.Speaker;

import java.util.Vector;

public class SpeakerItemsAdaptar extends ArrayAdapter<Speaker> {
	private NavigationActivity _currentContext;
	private Speaker _currentItem;
	private Vector<Speaker> _items;

	public SpeakerItemsAdaptar(NavigationActivity context, int textViewResourceId, Vector<Speaker> items) {
		super(context, textViewResourceId, items);
		this._currentContext = context;
		this._items = items;
	}
	
	// An empty list still shows one row holding "No Records"
	@Override
	public int getCount() {
		return _items.size() == 0 ?  1 : _items.size(); 
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		// Unlike the other adapters, this checks emptiness rather than position, so it relies on
		// getCount to keep position inside the list.
		if (_items != null && _items.size() != 0) {
			_currentItem = _items.get(position);
		}
		// With an empty list, _currentItem keeps whatever an earlier call left in it, and it is
		// not read below.
		MenuItemViewHolder itemHolder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.list_item, null);
			itemHolder = new MenuItemViewHolder();
			itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
			itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
			itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_listimage);
			itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_goNext);
			itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_desccription);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (MenuItemViewHolder) convertView.getTag();
		}
		itemHolder.setDefaultSettings(position);

		if (_items != null && _items.size() != 0) {
		
			LogHelper.handleLog(Log.DEBUG, "***************title***************SpeakerItemsAdaptar - -getView**",
					"*****************************" + _currentItem.name);
			// For data rows only, setDefaultSettings runs a second time here after the call above.
			itemHolder.setDefaultSettings(position);
			itemHolder.txtTitle.setText(_currentItem.name);
			itemHolder.txtDesc.setText(_currentItem.company);
			ConfigurationParams.imgLoader.DisplayImage(_currentItem.img, itemHolder.ivIcon);
		} else {
			// The placeholder row hides the next arrow, and no speaker fields are read in this
			// branch.
			itemHolder.txtTitle.setText("No Records");
			itemHolder.ivNext.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}
}
