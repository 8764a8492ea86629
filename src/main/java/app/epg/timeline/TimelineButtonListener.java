/*
 * Click listener shared by two timeline buttons, which the kind field tells apart. Kind 0 sends
 * the bouquet-click key to the app helper's background runner. Any other kind sends the
 * calendar-click key. Both pass null as the first argument.
 */
package app.epg.timeline;

import android.view.View;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

public final class TimelineButtonListener implements View.OnClickListener {
    public final int kind;
    public final EpgTimelineFragment owner;

    public TimelineButtonListener(EpgTimelineFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        EpgTimelineFragment owner = this.owner;
        switch (kind) {
            case 0:
                boolean pendingReload = EpgTimelineFragment.pendingReload;
                owner.getClass();
                AppHelper.getInstance(DreamFragment.activity).runInBackground(null, "TIMELINE_BQS_CLICKED");
                return;
            default:
                boolean pendingReload2 = EpgTimelineFragment.pendingReload;
                owner.getClass();
                AppHelper.getInstance(DreamFragment.activity).runInBackground(null, "TIMELINE_CAL_CLICKED");
                return;
        }
    }
}
