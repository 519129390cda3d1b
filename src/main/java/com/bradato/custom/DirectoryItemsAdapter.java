/*
 * Renders one list row per directory section. Each row has a header taken from
 * CommonStateParams.sectionKeys at the same index, followed by one inflated entry view for each
 * Directory in that section. getView clears and rebuilds a section's entries on every call,
 * colours them by the section's position, and wires each entry's click to load that entry's detail
 * fragment. getCount is overridden because the item list is kept only in this adapter, not in
 * ArrayAdapter. setDefaultSettings acts on the rl field, which getView fills.
 */
package com.bradato.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Directory;

import java.util.List;
import java.util.Vector;

/**
 * ArrayAdapter to show directory entries grouped by section in a ListView
 * 
 */
public class DirectoryItemsAdapter extends
		ArrayAdapter<List<Vector<Directory>>> {

	private List<Vector<Directory>> _items;
	private NavigationActivity _currentContext;
	/** Entries of the section currently being bound **/
	private Vector<Directory> _currentItem;
	/**
	 * The layout used for a whole section row, taken from the constructor's resource id.
	 */
	private int resourceId;
	/**
	 * These hold the entry view most recently inflated by getView; later entries overwrite them,
	 * and setDefaultSettings reads rl.
	 */
	LinearLayout ll;
	RelativeLayout rl;

	public DirectoryItemsAdapter(NavigationActivity context,
			int textViewResourceId, List<Vector<Directory>> items) {
		// The items are not passed to ArrayAdapter, so its own list stays empty; getCount below
		// must report _items instead, or the list would show no rows.
		super(context, textViewResourceId);
		LogHelper
				.handleLog(1, "DirectoryItemsAdapter",
						"InConstrustor");
		_currentContext = context;
		resourceId = textViewResourceId;
		_items = items;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		View row = convertView;
		LayoutInflater vi = (LayoutInflater) _currentContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (_items != null && (position + 1 <= _items.size())) {
			_currentItem = _items.get(position);
			if (row == null) {
				row = vi.inflate(resourceId, null);
			}

			LinearLayout llParent = (LinearLayout) row
					.findViewById(R.id.issue_content_row_parent_ll);

			TextView txt = (TextView) row.findViewById(R.id.tv_type);
			ConfigurationParams.setSectionBackgroundColor(txt);
			ConfigurationParams.setSectionTextColor(txt);
			// The header is looked up by the same position as _items, so sectionKeys must list the
			// sections in the same order as the items.
			txt.setText(CommonStateParams.sectionKeys.get(position));
			LogHelper.handleLog(Log.DEBUG,
					"**DirectoryItemsAdapter - -getView**",
					"*******************itmes**********"
							+ CommonStateParams.sectionKeys.get(position));

			// One row is inflated per directory entry of this section
			llParent.removeAllViews();
			// Each entry gets its own freshly inflated view, even when the section row itself is
			// recycled.
			for (final Directory dir : _currentItem) {
				ll = (LinearLayout) vi.inflate(
						R.layout.directories_list_items, null);

				rl = (RelativeLayout) ll
						.findViewById(R.id.rl_directory_listitem);
				// The background depends on the section's position, not the entry's, so all
				// entries in a section share one colour. The title colours below get the opposite
				// flag.
				ConfigurationParams.setBackgroundColor(rl, position%2==0);
				ImageView iv = (ImageView) ll.findViewById(R.id.iv_item_image);
				// The listener captures this loop's dir, so each entry opens the details of its
				// own Directory.
				ll.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						_currentContext
								.loadChildFragment(
										"DIRECTORY_DETAILS_TYPE",
										dir);

					}
				});
				TextView txtTitle = (TextView) ll
						.findViewById(R.id.tv_item_quantity);
				TextView txtDesc = (TextView) ll
						.findViewById(R.id.tv_item_price);

				txtTitle.setText(dir.title);
				txtDesc.setText(dir.subtext);
				txtDesc.setTextSize(15);
				ConfigurationParams.setCellTitleColor(txtTitle, position%2!=0);
				ConfigurationParams.setCellSubTitleColor(txtDesc, position%2!=0);
				ConfigurationParams.imgLoader.DisplayImage(dir.image, iv);

				llParent.addView(ll);
				LogHelper.handleLog(Log.DEBUG,
						"**DirectoryItemsAdapter - -getView**",
						"*******************itmes**********" + dir.title);

			}
		}

		return row;
	}

	/**
	 * This is the row count the ListView uses, one per section in _items.
	 */
	@Override
	public int getCount() {
		LogHelper.handleLog(1, "Count:", "" + _items.size());
		return _items.size();
	}

	/**
	 * Colours only the last entry view inflated by getView, so it must be called after getView has
	 * built at least one entry. The opacity is written as two hex digits with no scaling, for
	 * example 127 gives "7f" in front of the RGB value.
	 */
	public void setDefaultSettings(int position) {
		rl.setBackgroundColor(((position % 2) == 0) ? Color.parseColor("#"
				+ String
						.format("%02x", CommonStateParams.theme.color.evenrowopacity)
				+ CommonStateParams.theme.color.evenrow) : Color
				.parseColor("#"
						+ String
								.format("%02x", CommonStateParams.theme.color.oddrowopacity)
						+ CommonStateParams.theme.color.oddrow));

	}

}
