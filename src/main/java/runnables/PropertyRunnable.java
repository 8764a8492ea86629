package runnables;

import java.beans.PropertyChangeEvent;

import app.ui5.VideoActivity;

/**
 * Handles a property change of the player screen on the UI thread. Kind 14 (PICON_DOWNLOADED)
 * shows the current event again with its new picon.
 */
public final class PropertyRunnable implements Runnable {
    public final VideoActivity activity;
    public final PropertyChangeEvent event;
    public final int kind;
    public final boolean flag;

    public PropertyRunnable(VideoActivity activity, PropertyChangeEvent event, int kind, boolean flag) {
        this.activity = activity;
        this.event = event;
        this.kind = kind;
        this.flag = flag;
    }

    @Override
    public void run() {
        if (kind == 14 && VideoActivity.currentEvent != null) {
            activity.showEventInfo(VideoActivity.currentEvent);
        }
    }
}
