/*
 * Floating-menu shortcuts that jump the timeline to a date and then close the menu with animation.
 * Kind 0 centres the view on the current time in the app time zone. Kind 1 and any higher kind use
 * the date of the entry at index 1 or 2 of the helper's time-slot list.
 */
package app.epg.timeline;

import de.zenrotec.dreamepg.R;

import android.view.View;

import app.epg.AppHelper;
import app.iptv.model.DatedLabel;
import app.ui3.DreamFragment;

import com.github.clans.fab.FloatingActionMenu;

import java.util.Calendar;

public final class TimelineDateShortcutListener implements View.OnClickListener {
    public final int kind;
    public final EpgTimelineFragment owner;

    public TimelineDateShortcutListener(EpgTimelineFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void onClick(View view) {
        switch (kind) {
            case 0:
                Calendar instance = Calendar.getInstance(AppHelper.getAppTimeZone());
                EpgTimelineFragment owner = this.owner;
                // Field 12 is Calendar.MINUTE. With 180 visible minutes the start moves back 90,
                // so now sits mid-view. With 75, the negated value -75 divided by 2 truncates
                // toward zero to -37.
                instance.add(12, -owner.timelineView.getVisibleMinutes() / 2);
                owner.timelineView.setCurrentDate(instance);
                ((FloatingActionMenu) owner.rootView.findViewById(R.id.fabMenu)).close(true);
                return;
            case 1:
                Calendar instance2 = Calendar.getInstance(AppHelper.getAppTimeZone());
                EpgTimelineFragment owner2 = this.owner;
                owner2.getClass();
                // The list must hold at least two entries here and three in the default branch, or
                // get throws.
                instance2.setTime(((DatedLabel) AppHelper.getInstance(DreamFragment.activity).getTimeSlots(2, false, true, true).get(1)).date);
                owner2.timelineView.setCurrentDate(instance2);
                ((FloatingActionMenu) owner2.rootView.findViewById(R.id.fabMenu)).close(true);
                return;
            default:
                Calendar instance3 = Calendar.getInstance(AppHelper.getAppTimeZone());
                EpgTimelineFragment owner3 = this.owner;
                owner3.getClass();
                instance3.setTime(((DatedLabel) AppHelper.getInstance(DreamFragment.activity).getTimeSlots(2, false, true, true).get(2)).date);
                owner3.timelineView.setCurrentDate(instance3);
                ((FloatingActionMenu) owner3.rootView.findViewById(R.id.fabMenu)).close(true);
                return;
        }
    }
}
