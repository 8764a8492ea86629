/*
 * Runnable that runs one timeline refresh step, chosen by kind. Kind 0 drops the fragment's and
 * the view's selection before an immediate refresh. Kind 1 refreshes only when the view exists.
 * Kind 2 reloads through refreshData3. Any other kind updates timers, sets skipSync and redraws.
 */
package app.epg.timeline;

import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;

public final class TimelineTask implements Runnable {
    public final int kind;
    public final EpgTimelineFragment owner;

    public TimelineTask(EpgTimelineFragment owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final void run() {
        EpgTimelineFragment owner = this.owner;
        switch (kind) {
            case 0:
                boolean pendingReload = EpgTimelineFragment.pendingReload;
                // The selection is cleared before refreshNow so the redraw shows no selected
                // event.
                owner.clearSelection();
                owner.timelineView.setSelectedEvent(null);
                owner.timelineView.refreshNow();
                return;
            case 1:
                DreamTimelineView timelineView = owner.timelineView;
                // Only kind 1 tolerates a missing view; the other kinds throw if it is null.
                if (timelineView != null) {
                    timelineView.refreshNow();
                    return;
                }
                return;
            case 2:
                owner.timelineView.refreshData3();
                return;
            default:
                owner.timelineView.updateTimers();
                DreamTimelineView timelineView2 = owner.timelineView;
                timelineView2.skipSync = true;
                timelineView2.invalidate();
                return;
        }
    }
}
