/*
 * Renders a sectioned list in which each adapter row is one section: a themed header taken from
 * CommonStateParams.sectionKeys and, below it, one freshly inflated child view per InfoContent
 * entry added to the row's container. For each child, getView fills the shared fields ll and rl
 * and then calls setDefaultSettings, which paints rl's background from the theme's odd or even
 * colour and opacity. Tapping a child passes its name, image and description to
 * NavigationActivity.loadChildFragment. getCount reports the number of sections in the list given
 * to the constructor.
 */
package com.bradato.custom;

import android.content.Context;
import android.graphics.Color;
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
import com.bradato.model.InfoContent;

import java.util.List;
import java.util.Vector;

/**
 * Each element of the list is one whole section, so the row count is the number of sections, not
 * of entries.
 */
public class InfoContentItemsAdapter extends ArrayAdapter<List<Vector<InfoContent>>> {

    private List<Vector<InfoContent>> _items;
    private Vector<InfoContent> _currentItem;
    private NavigationActivity _currentContext;
    private int resourceId;
    /**
     * Reassigned for every child entry inside getView; setDefaultSettings reads rl, so rl must be
     * set before that call.
     */
    RelativeLayout rl;
    LinearLayout ll;

    public InfoContentItemsAdapter(NavigationActivity context, int textViewResourceId, List<Vector<InfoContent>> list) {
        super(context, textViewResourceId);
        LogHelper.handleLog(1, "InfoContentItemsAdapter", "InConstrustor");
        _currentContext = context;
        resourceId = textViewResourceId;
        _items = list;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View row = convertView;
        LayoutInflater inflater = (LayoutInflater) _currentContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // A null list or a position past its end skips all binding and returns convertView as
        // given.
        if (_items != null && position + 1 <= _items.size()) {
            _currentItem = _items.get(position);

            if (row == null)
                row = inflater.inflate(resourceId, null);

            LinearLayout llParent = (LinearLayout) row.findViewById(R.id.issue_content_row_parent_ll);

            TextView txt = (TextView) row.findViewById(R.id.tv_type);
            ConfigurationParams.setSectionBackgroundColor(txt);
            ConfigurationParams.setSectionTextColor(txt);

            // The header text is looked up by the same position, so sectionKeys must line up index
            // for index with the section list.
            txt.setText(CommonStateParams.sectionKeys.get(position));

            // A recycled row still holds the previous section's children, and clearing them stops
            // entries from piling up across binds.
            llParent.removeAllViews();

            int ctr = 0;
            // ctr counts entries within this section only, so the striping starts again at 0 in
            // every section.
            for (final InfoContent item : _currentItem) {
                ll = (LinearLayout) inflater.inflate(R.layout.infocontent_list_items, null);
                ImageView iv = (ImageView) ll.findViewById(R.id.iv_item_image);
                rl = (RelativeLayout) ll.findViewById(R.id.rl_directory_listitem);
                setDefaultSettings(ctr);

                // item is the loop's final variable, so each listener opens its own entry rather
                // than the last one bound.
                ll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        _currentContext.loadChildFragment("SINGLE_VIEW_TYPE", item.contentName,
                                item.imgName, item.contentDescription);
                    }
                });

                TextView txtTitle = (TextView) ll.findViewById(R.id.tv_item_quantity);
                TextView txtDesc = (TextView) ll.findViewById(R.id.tv_item_price);
                txtTitle.setText(item.contentName);
                // Section parity picks the title and subtitle colours here; the title's colour is
                // then overridden below by the entry's own parity.
                ConfigurationParams.setCellTitleColor(txtTitle, (position % 2) != 0);
                ConfigurationParams.setCellSubTitleColor(txtDesc, (position % 2) != 0);

                LogHelper.handleLog(1, "InfoContentItemsAdapter",
                        "odd row text color--"
                                + Color.parseColor("#" + CommonStateParams.theme.color.oddrow) + "--");
                LogHelper.handleLog(1, "InfoContentItemsAdapter",
                        "odd row text color--"
                                + Color.parseColor("#" + CommonStateParams.theme.color.oddrowtext) + "--");
                LogHelper.handleLog(1, "InfoContentItemsAdapter",
                        "odd row text color--"
                                + Color.parseColor("#" + CommonStateParams.theme.color.oddrowsubtext) + "--");

                // Entries 0, 2, 4 take oddrowtext and entries 1, 3, 5 take evenrowtext, which
                // matches setDefaultSettings giving even ctr the odd background.
                txtTitle.setTextColor((ctr % 2 == 0) ? Color.parseColor("#" + CommonStateParams.theme.color.oddrowtext)
                        : Color.parseColor("#" + CommonStateParams.theme.color.evenrowtext));

                ConfigurationParams.imgLoader.DisplayImage(item.imgName, iv);

                llParent.addView(ll);
                ctr++;
            }
        }
        return row;
    }

    @Override
    public int getCount() {
        // Counts from _items because the constructor passes no list to ArrayAdapter, so the base
        // adapter's own storage stays empty.
        return _items.size();
    }

    /**
     * The opacity is a percentage scaled to an alpha byte: 100 becomes (int)255.0, hex "ff",
     * prefixed to the six-digit colour. Values below 6.3 are padded to two hex digits, e.g. 0 gives
     * "00".
     */
    public void setDefaultSettings(int position) {
        // Even positions take the odd-row colour and opacity, odd positions the even-row pair; for
        // example, an oddrowopacity of 50 gives 50 * 2.55, about 127.5, cast to 127 and formatted
        // as "7f", so an oddrow of "336699" yields "#7f336699".
        rl.setBackgroundColor((position % 2 == 0) ? Color.parseColor("#"
                + String.format("%02x", (int) (CommonStateParams.theme.color.oddrowopacity * 2.55))
                + CommonStateParams.theme.color.oddrow) : Color.parseColor("#"
                + String.format("%02x", (int) (CommonStateParams.theme.color.evenrowopacity * 2.55))
                + CommonStateParams.theme.color.evenrow));
    }
}
