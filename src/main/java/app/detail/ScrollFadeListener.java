/*
 * Shrinks the detail cover image as its view scrolls, posting the new height to the UI thread
 * through a UiRunnable.
 */
package app.detail;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.ImageView;

import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;

public final class ScrollFadeListener implements View.OnScrollChangeListener {

    public final DetailFragment owner;

    public ScrollFadeListener(DetailFragment detailFragment) {
        owner = detailFragment;
    }

    @Override
    public final void onScrollChange(View view, int i, int i2, int i3, int i4) {
        ChannelItem channelItem = DetailFragment.selectedEvent;
        DetailFragment detailFragment = owner;
        detailFragment.getClass();
        // This is the scroll position as a percentage of half the scroll height. With a scroll
        // height of 1000 and scrollY 250, 250*100/500 gives 50, so a 400 px cover becomes 200 px.
        // From scrollY 500 on, the height clamps to 0. Only a visible cover (0) is resized.
        int scrollY = (view.getScrollY() * 100) / (detailFragment.computeScrollHeight() / 2);
        if (detailFragment.coverView.getVisibility() == 0) {
            detailFragment.coverView = (ImageView) detailFragment.rootView.findViewById(R.id.cover);
            // Shrink the cover image in proportion to the scroll position
            i2 = (int) (detailFragment.coverHeight * (((double) (100 - scrollY)) / 100.0d));
            if (i2 < 0) {
                i2 = 0;
            }
            DreamFragment.activity.runOnUiThread(new UiRunnable(detailFragment, i2, 0));
        }
    }
}
