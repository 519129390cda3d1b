/*
 * Turns each Cast entry into a row showing the member's name, the character below it and a
 * picture. New rows are inflated from cast_list_item with their title, background, image, arrow
 * and description views cached in a MenuItemViewHolder tag. Recycled rows reuse the holder. The
 * texts and the image request are applied on every call.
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
import com.bradato.common.CommonUtil;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Cast;
import com.bradato.model.MenuItemViewHolder;

import java.util.Vector;

/**
 * ArrayAdapter to show cast members in a ListView
 * 
 */
public class CastItemAdaptar extends ArrayAdapter<Cast> {

	private Vector<Cast> _items;
	private NavigationActivity _currentContext;
	/** Item currently being bound **/
	private Cast _currentItem;
	

	public CastItemAdaptar(NavigationActivity context, int textViewResourceId,
			Vector<Cast> items) {
		super(context, textViewResourceId, items);
		_currentContext = context;
		_items = items;
		
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder itemHolder = null;
		// Out-of-range positions bind nothing and return convertView as passed in, which may be
		// null.
		if (_items != null && (position + 1 <= _items.size())) {

			_currentItem = _items.get(position);
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.cast_list_item, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.tv_title);
				itemHolder.backgroundRow = (RelativeLayout) convertView
						.findViewById(R.id.rl_listitem);
				itemHolder.ivIcon = (ImageView) convertView
						.findViewById(R.id.iv_listimage);
				itemHolder.ivNext = (ImageView) convertView
						.findViewById(R.id.iv_goNext);
				itemHolder.txtDesc = (TextView) convertView
						.findViewById(R.id.tv_desccription);
				// The tag carries the holder, so a recycled row needs only the cast and no
				// lookups.
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			LogHelper.handleLog(Log.DEBUG,
					"***************title***************CastItemsAdaptar - -getView**",
					"*****************************" + _currentItem.name);
			// The position styling runs before the texts are set, and the name and character
			// overwrite any values left from a previous cast member.
			itemHolder.setDefaultSettings(position);
			itemHolder.txtTitle.setText(_currentItem.name);
			itemHolder.txtDesc.setText(_currentItem.character);
			// The image URL is encoded with encodeXMLString and handed to the shared loader for
			// this row's icon on every bind.
			ConfigurationParams.imgLoader.DisplayImage(CommonUtil.encodeXMLString(_currentItem.img),
	                itemHolder.ivIcon);

		}
		return convertView;
	}

	

}
