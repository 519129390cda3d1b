package com.bradato.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.config.CommonStateParams;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.RssFeed;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * ArrayAdapter to show blog feed items in a ListView
 * 
 */
public class BlogItemsAdapter extends ArrayAdapter<RssFeed> {

	private List<RssFeed> _items;
	private NavigationActivity _currentContext;
	/** Item currently being bound **/
	private RssFeed _currentItem;

	public BlogItemsAdapter(NavigationActivity context, int textViewResourceId,
			List<RssFeed> items) {
		super(context, textViewResourceId, items);
		_currentContext = context;
		_items = items;

	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder itemHolder = null;
		// The bound check is the same as position < size, so an out-of-range or null list skips
		// binding and returns convertView unchanged, which is null when no view is being recycled.
		if (_items != null && (position + 1 <= _items.size())) {

			// The current item is held in a field rather than a local, so it is only valid during
			// this call.
			_currentItem = _items.get(position);
			if (convertView == null) {
				LayoutInflater vi = (LayoutInflater) _currentContext
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = vi.inflate(R.layout.blog_list_items, null);
				itemHolder = new MenuItemViewHolder();
				itemHolder.txtTitle = (TextView) convertView
						.findViewById(R.id.tv_blog_title);
				itemHolder.backgroundRow = (RelativeLayout) convertView
						.findViewById(R.id.rl_listitem);
				LogHelper.handleLog(Log.DEBUG, "BlogItemsAdapter",
						"BlogItemsAdapter:>>" + itemHolder.backgroundRow);
				itemHolder.txtDesc = (TextView) convertView
						.findViewById(R.id.tv_blog_date);
				convertView.setTag(itemHolder);
			} else {
				itemHolder = (MenuItemViewHolder) convertView.getTag();
			}
			// The feed date is parsed without a zone, so the device default applies; its day and
			// month names are English. A pubDate that fails to parse is shown as sent, a missing
			// one as empty.
			SimpleDateFormat sdf = new SimpleDateFormat(
					"EEE, dd MMM yyyy HH:mm:ss", Locale.ENGLISH);
			Date date = null;
			try {
				date = sdf.parse(_currentItem.pubDate);
			} catch (Exception e) {
				e.printStackTrace();
			}
			SimpleDateFormat formatter = new SimpleDateFormat(
					"EEE, dd MMM yyyy hh:mm a");
			String newFormat = date != null ? formatter.format(date)
					: _currentItem.pubDate != null ? _currentItem.pubDate : "";
			LogHelper.handleLog(
					Log.DEBUG,
					"***************title***************BlogItemsAdapter - -getView**",
					"*****************************" + _currentItem.pubDate
							+ " , " + date + " , " + newFormat);
			itemHolder.txtTitle.setText(_currentItem.title);
			itemHolder.txtDesc.setText("Published On: " + newFormat);

			// Opacity is a 0-100 percentage scaled to 0-255 and put in front of the RGB hex as
			// alpha, e.g. 50 * 2.55 = 127 gives "7f". A value below 16 is padded to two hex
			// digits, e.g. 0 gives "00".
			itemHolder.backgroundRow.setBackgroundColor((position % 2 == 0) ? Color
					.parseColor("#"
							+ String
									.format("%02x", (int) (CommonStateParams.theme.color.evenrowopacity * 2.55))
							+ CommonStateParams.theme.color.evenrow)
					: Color.parseColor("#"
							+ String
									.format("%02x", (int) (CommonStateParams.theme.color.oddrowopacity * 2.55))
							+ CommonStateParams.theme.color.oddrow));
		}
		return convertView;
	}

}
