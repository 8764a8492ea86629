/*
 * Runnable that applies a chosen display setting to the timeline. Kind 0 stores the value as the
 * font mode, and any other kind stores it as the height mode. Both then rebuild the view at its
 * current date with the shared selected bouquet, so the new setting takes effect without changing
 * position.
 */
package app.epg.timeline;

import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;

public final class TimelineSelectionTask implements Runnable {
    public final int kind;
    public final EpgTimelineFragment owner;
    public final Integer value;

    public TimelineSelectionTask(EpgTimelineFragment owner, Integer integer, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.value = integer;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                DreamTimelineView timelineView = owner.timelineView;
                timelineView.getClass();
                timelineView.fontMode = value;
                timelineView.initializeView(timelineView.viewDate.getTime(), DreamTimelineView.selectedBouquet);
                return;
            default:
                DreamTimelineView timelineView2 = owner.timelineView;
                timelineView2.timelineHeightMode = value;
                timelineView2.initializeView(timelineView2.viewDate.getTime(), DreamTimelineView.selectedBouquet);
                return;
        }
    }
}
