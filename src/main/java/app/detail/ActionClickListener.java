/*
 * Handles clicks on two detail-screen controls, chosen by kind. Kind 0 opens the trailer or the
 * IMDb page according to a stored short-press setting. Any other kind toggles the detail bottom
 * sheet by posting a SheetStateRunnable to the UI thread.
 */
package app.detail;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.LinearLayout;

import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;

import vpbs.ViewPagerBottomSheetBehavior;

public final class ActionClickListener implements View.OnClickListener {

    public final int kind;
    public final DetailFragment owner;

    public ActionClickListener(DetailFragment detailFragment, int i) {
        kind = i;
        owner = detailFragment;
    }

    @Override
    public final void onClick(View view) {
        DetailFragment detailFragment = owner;
        switch (kind) {
            case 0:
                ChannelItem channelItem = DetailFragment.selectedEvent;
                detailFragment.getClass();
                // -2 is the fallback when "movie_icon_short" is unset. A value of 0 opens the
                // YouTube trailer, 1 opens IMDb, and -2 or any other value does nothing.
                int i = SettingsStore.requireInstance().getInt2(-2, "movie_icon_short");
                if (i != -2) {
                    if (i == 0) {
                        detailFragment.openYoutubeTrailer();
                        return;
                    } else if (i == 1) {
                        detailFragment.openImdb();
                        return;
                    } else {
                        return;
                    }
                }
                return;
            default:
                // The behavior is looked up on every click from the sheet layout in the fragment's
                // root view, so rootView must already be inflated.
                ViewPagerBottomSheetBehavior behavior = ViewPagerBottomSheetBehavior.from((LinearLayout) detailFragment.rootView.findViewById(R.id.detail_bottom_sheet_layout));
                DreamFragment.activity.runOnUiThread(new SheetStateRunnable(detailFragment, behavior, 0));
                return;
        }
    }
}
