/*
 * Lists music tracks whose adapter items are integer indices into
 * CommonStateParams.musics.allMusicTracks, so each row maps its position to an index and then the
 * index to a Music. Rows come from the music_item layout, and their play icon and buy-button
 * background are set once on inflation and kept in a MusicItemHolder tag. Each bind shows the buy
 * button only for tracks with a buy URL and reattaches the click handlers. The buy button opens
 * that URL in a browser. The icon stops and releases the shared MediaPlayer before asking
 * NavigationActivity to play the track. The row background opens the track's detail in the owning
 * MusicFragment.
 */
package com.bradato.custom;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bradato.activity.NavigationActivity;
import com.bradato.common.CommonUtil;
import com.bradato.config.CommonStateParams;
import com.bradato.config.ConfigurationParams;
import com.bradato.fragment.MusicFragment;
import com.bradato.log.LogHelper;
import com.bradato.mobilepilot.R;
import com.bradato.model.MenuItemViewHolder;
import com.bradato.model.Music;

import java.util.List;

public class MusicItemAdapter extends ArrayAdapter<Integer> {

    private List<Integer> _items;
    private NavigationActivity _currentContext;
    private MusicFragment musicFragment;

    public MusicItemAdapter(MusicFragment musicFragment, NavigationActivity context, int textViewResourceId,
            List<Integer> items) {
        super(context, textViewResourceId, items);
        LogHelper.handleLog(Log.DEBUG, "MusicItemAdapter", "InConstrustor" + items.size());
        _currentContext = context;
        _items = items;
        this.musicFragment = musicFragment;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        MusicItemHolder itemHolder;
        /** create a new view of my layout and inflate it in the row */
        LogHelper.handleLog(Log.DEBUG, "******************************MusicItemAdapter - -getView**",
                "*******************itmes**********" + _items);
        // A null list or an out-of-range position returns convertView without binding.
        if (_items == null || position + 1 > _items.size())
            return convertView;

        final Integer trackIndex = _items.get(position);
        // Each stored integer must be a valid index into allMusicTracks, because the row's Music
        // is fetched from there.
        final Music music = CommonStateParams.musics.allMusicTracks.get(trackIndex);

        LogHelper.handleLog(Log.DEBUG, "******************************MusicItemAdapter - -getView**",
                "*******************itmes*****integer*****" + trackIndex + "************" + music.previewlink);

        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) _currentContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.music_item, null);

            itemHolder = new MusicItemHolder();
            itemHolder.backgroundRow = (RelativeLayout) convertView.findViewById(R.id.rl_listitem);
            itemHolder.txtTitle = (TextView) convertView.findViewById(R.id.tv_title);
            itemHolder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_listimage);
            // The default play image is set only when the row is inflated, and recycled rows keep
            // it.
            itemHolder.ivIcon.setImageResource(R.drawable.musicplay);
            itemHolder.buyButton = (Button) convertView.findViewById(R.id.iv_goNext);

            // The theme's row-side image is requested, and the loaded bitmap then becomes the buy
            // button's background; this happens once per inflated row.
            ConfigurationParams.imgLoader.DisplayImage(CommonStateParams.theme.rowsideimg);

            LogHelper.handleLog(Log.DEBUG, "*******MusicItemAdapter - -getView**",
                    "*******************rows image path*****" + CommonStateParams.theme.rowsideimg + " , "
                            + ConfigurationParams.imgLoader.getImage(CommonStateParams.theme.rowsideimg));
            itemHolder.buyButton.setBackgroundDrawable(new BitmapDrawable(ConfigurationParams.imgLoader
                    .getImage(CommonStateParams.theme.rowsideimg)));

            convertView.setTag(itemHolder);
        } else {
            // The cast relies on every row made here carrying a MusicItemHolder tag.
            itemHolder = (MusicItemHolder) convertView.getTag();
        }
        itemHolder.setDefaultSettings(position);

        // Tracks with an empty buy URL hide the button but keep its space, because it is set
        // INVISIBLE rather than GONE.
        if (CommonUtil.isEmptyString(music.buyurl)) {
            itemHolder.buyButton.setVisibility(View.INVISIBLE);
        } else {
            // A recycled row may have had its buy button hidden
            itemHolder.buyButton.setVisibility(View.VISIBLE);
            itemHolder.buyButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    CommonUtil.showURLInBrowserIntent(_currentContext, music.buyurl);
                }
            });
        }

        // Listeners are reattached on every bind because each one captures this position's track,
        // and setting a new listener replaces the one left by the row's previous use.
        itemHolder.ivIcon.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                LogHelper.handleLog(Log.DEBUG, "******************************MusicItemAdapter - -getView**",
                        "*******************itmes*****integer*****" + String.valueOf(trackIndex) + "************"
                                + music.previewlink);
                // Any playing track is stopped and the shared player released before a new one
                // starts, so two previews never overlap.
                if (ConfigurationParams.mediaPlayer != null) {
                    ConfigurationParams.mediaPlayer.stop();
                    ConfigurationParams.mediaPlayer.release();
                    ConfigurationParams.mediaPlayer = null;
                }

                // The music bar call runs after the old player has been torn down and before
                // playback of the new track starts.
                _currentContext.showHideMusicBar(false, true);

                _currentContext.playMusic(music);
            }
        });

        // Tapping the row background opens the track's detail through the fragment passed to the
        // constructor.
        itemHolder.backgroundRow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                musicFragment.musicDetail(music);
            }
        });

        LogHelper.handleLog(Log.DEBUG, "***************title***************MusicItemAdapter - -getView**",
                "*****************************" + music.title + "place:");
        // Set the content of the row
        itemHolder.txtTitle.setText(music.title);

        return convertView;

    }

    /**
     * Adds the buy button to the inherited holder fields so that the music row can cache it
     * together with its title, icon and background.
     */
    private class MusicItemHolder extends MenuItemViewHolder {

        private Button buyButton;
    }

}
