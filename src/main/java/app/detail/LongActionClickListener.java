/*
 * Runs the action stored under "movie_icon_long" on a long press. A value of 0 opens the trailer
 * and 1 opens IMDb, while the -2 default or any other value does nothing.
 */
package app.detail;

import android.view.View;

import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;

public final class LongActionClickListener implements View.OnLongClickListener {

    public final DetailFragment owner;

    public LongActionClickListener(DetailFragment detailFragment) {
        owner = detailFragment;
    }

    @Override
    public final boolean onLongClick(View view) {
        ChannelItem channelItem = DetailFragment.selectedEvent;
        DreamFragment dreamFragment = owner;
        dreamFragment.getClass();
        int i = SettingsStore.requireInstance().getInt2(-2, "movie_icon_long");
        if (i != -2) {
            if (i == 0) {
                dreamFragment.openYoutubeTrailer();
            } else if (i == 1) {
                dreamFragment.openImdb();
            }
        }
        // Returning true consumes the long press, so no regular click follows it.
        return true;
    }
}
