/*
 * Timer task whose kind picks both the type of the target and the action. Kind 0 and the default
 * kind post a DispatchRunnable to the UI thread through an activity, because timer tasks run on
 * the timer's own thread. Kind 1 asks a teletext view to redraw.
 */
package app.epg.timeline;

import app.cache.DispatchRunnable;
import app.ui3.DreamFragment;
import app.ui5.PromptDialogTask;

import teletext.TeletextView;

import java.util.TimerTask;

public final class TimelineRefreshTask extends TimerTask {
    public final int kind;
    public final Object target;

    public TimelineRefreshTask(Object target, int kind) {
    	super();
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void run() {
    	switch (kind) {
            case 0:
                ((EpgTimelineFragment) target).getClass();
                DreamFragment.activity.runOnUiThread(new DispatchRunnable(this, 7));
                return;
            case 1:
                ((TeletextView) target).postInvalidate();
                return;
            default:
                ((PromptDialogTask) target).activity.runOnUiThread(new DispatchRunnable(this, 27));
                return;
        }
    }
}
