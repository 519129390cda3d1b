/*
 * Shows a vector of Event objects as 80 dp rows. Each row has the title and city, a day-and-month
 * badge cut from the start date text, and the full start text followed by a time zone id. The
 * constructor gives the ArrayAdapter superclass no list and keeps its own vector, replacing null
 * with an empty one, so getCount and getView work only from _items. When that vector is empty,
 * getCount reports one row and getView turns it into a placeholder that hides the arrow and badge
 * and shows the no-event text. getMonth and getDay map numbers to short names in the default
 * locale.
 */
package com.bradato.custom;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.Event;
import com.bradato.model.MenuItemViewHolder;

import java.text.DateFormatSymbols;
import java.util.Vector;

public class EventItemsAdapter extends ArrayAdapter<Vector<Event>> {

	private Vector<Event> _items;

	private NavigationActivity _currentContext;

	private Event _currentItem;

	private final static String TAG = EventItemsAdapter.class.getSimpleName();

	/**
	 * Indexes the short month names from zero, so 0 yields January's abbreviation; a negative
	 * index throws ArrayIndexOutOfBoundsException.
	 */
	public String getMonth(int month) {
		return new DateFormatSymbols().getShortMonths()[month];
	}

	/**
	 * getShortWeekdays is indexed by the Calendar constants, with Sunday at 1 and index 0 left
	 * unused, so day is shifted by one. Day 0 returns Sunday's abbreviation, day 6 returns
	 * Saturday's, and day 7 runs past the eight-entry array.
	 */
	public String getDay(int day) {
		DateFormatSymbols dfs = new DateFormatSymbols();
		String[] weekdays = dfs.getShortWeekdays();
		return weekdays[day + 1];
	}

	public EventItemsAdapter(NavigationActivity context, int textViewResourceId, Vector<Event> items) {

		// The superclass receives no items, so its own list stays empty; row count comes only from
		// the getCount override reading _items.
		super(context, textViewResourceId);
		LogHelper.handleLog(1, "EventItemsAdapter", "InConstrustor");
		_currentContext = context;
		// Substituting an empty vector lets getCount call size() without a null check.
		_items = (items == null) ? new Vector<Event>() : items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuItemViewHolder itemHolder;
		if (convertView == null) {
			LayoutInflater vi = (LayoutInflater) _currentContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = vi.inflate(R.layout.event_list_items, null);
			itemHolder = new MenuItemViewHolder();
			itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_event_title);
			itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
			// Row height is fixed at 80 dp converted to pixels for this context, and it is set
			// only when the row is inflated.
			itemHolder.backgroundRow.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, CommonUtil.convertDPtoPx(80, _currentContext)));
			itemHolder.txtDesc = (TextView) convertView.findViewById(R.id.tv_event_date);
			itemHolder.ivNext = (ImageView) convertView.findViewById(R.id.iv_event_goNext);
			itemHolder.llDateView = (LinearLayout) convertView.findViewById(R.id.imgView);
			itemHolder.tv_date_icon = (TextView) convertView.findViewById(R.id.tv_date_icon);
			itemHolder.tv_month_icon = (TextView) convertView.findViewById(R.id.tv_month_icon);
			itemHolder.tv_no_event = (TextView) convertView.findViewById(R.id.tv_no_event);
			convertView.setTag(itemHolder);
		} else {
			itemHolder = (MenuItemViewHolder) convertView.getTag();
		}
		itemHolder.setDefaultSettings(position);
		// With no events, the single row that getCount reports becomes the placeholder instead of
		// being indexed.
		if (_items == null || _items.size() == 0) {

			itemHolder.ivNext.setVisibility(View.INVISIBLE);
			itemHolder.llDateView.setVisibility(View.INVISIBLE);
			itemHolder.tv_no_event.setVisibility(View.VISIBLE);
		} else {

			_currentItem = _items.get(position);

			itemHolder.txtTitle.setText(_currentItem.title + "(" + _currentItem.city + ")");
			String eventDate = "";

			String startTime = _currentItem.beginDate;
			// The badge colors are set on every bind so a recycled row does not keep its previous
			// settings.
			itemHolder.tv_date_icon.setTextColor(Color.BLACK);
			itemHolder.tv_month_icon.setTextColor(Color.BLACK);
			try {
				if (!CommonUtil.isEmptyString(startTime)) {
					// Expects the first six characters shaped like dd, a separator, then MMM.
					// Characters 0–1 are parsed as the day and characters 3–5 are shown as the
					// month text. Shorter or empty values leave the badge as the recycled row had
					// it.
					if (startTime.length() >= 6) {
						String dateValue = startTime.substring(0, 2);
						String monthValue = startTime.substring(3, 6);
						int dateInt = CommonUtil.getIntSafely(dateValue);
						// A parsed day of zero or less is not written, so the badge keeps whatever
						// number it showed before.
						if (dateInt > 0) {
							itemHolder.tv_date_icon.setText("" + dateInt);
						}
						itemHolder.tv_month_icon.setText("" + monthValue);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

			// The raw start text is joined to the time zone id from CommonUtil with a space and
			// comma, whether or not the badge parse succeeded.
			eventDate = startTime + " ," + CommonUtil.getTimeZoneId(_currentItem.timeZone);
			LogHelper.handleLog(Log.DEBUG, TAG, "Time:" + eventDate);
			itemHolder.txtDesc.setText(eventDate);
			itemHolder.txtDesc.setTextColor(Color.GRAY);

		}
		return convertView;
	}

	// one placeholder row is shown when there are no events
	@Override
	public int getCount() {
		// For example, three events give 3 and an empty vector gives 1.
		return (_items.size() == 0) ? 1 : _items.size();

	}

}
