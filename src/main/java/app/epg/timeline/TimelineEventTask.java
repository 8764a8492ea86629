/*
 * Runnable that applies a value picked in a property change to the timeline fragment. Kind 0
 * expects a channel item: it dismisses the time dialog if one exists and moves the timeline to the
 * item's start. Any other kind expects a bouquet: it sets the bouquet on the fragment, passes the
 * fragment's current bouquet on through setBouquet2, and dismisses the bouquet dialog. A new value
 * of the wrong type fails the cast.
 */
package app.epg.timeline;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;

import java.beans.PropertyChangeEvent;
import java.util.Calendar;

public final class TimelineEventTask implements Runnable {
    public final int kind;
    public final EpgTimelineFragment owner;
    public final PropertyChangeEvent event;

    public TimelineEventTask(EpgTimelineFragment owner, PropertyChangeEvent event, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        PropertyChangeEvent event = this.event;
        EpgTimelineFragment owner = this.owner;
        switch (kind) {
            case 0:
                BottomSheetDialogFragment dialog = owner.timeDialog;
                // Null-checked because the dialog field may be unset.
                if (dialog != null) {
                    dialog.dismiss();
                }
                Calendar instance = Calendar.getInstance(AppHelper.getAppTimeZone());
                instance.setTime(((ChannelItem) event.getNewValue()).startTime);
                // Position mode 0 centres the start time: field 12 is Calendar.MINUTE, so 120
                // visible minutes move the date back 60. A null channelNumber (the slot index) throws.
                if (((ChannelItem) event.getNewValue()).channelNumber.intValue() == 0) {
                    instance.add(12, -owner.timelineView.getVisibleMinutes() / 2);
                }
                owner.timelineView.setCurrentDate(instance);
                return;
            default:
                boolean pendingReload = EpgTimelineFragment.pendingReload;
                owner.getClass();
                owner.setBouquet((Bouquet) event.getNewValue());
                DreamTimelineView timelineView = owner.timelineView;
                owner.getCurrentBouquet();
                timelineView.getClass();
                // This runs after setBouquet, so getCurrentBouquet is read only once the new
                // bouquet has been applied.
                owner.setBouquet2(owner.getCurrentBouquet());
                BottomSheetDialogFragment dialog2 = owner.bouquetDialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
        }
    }
}
