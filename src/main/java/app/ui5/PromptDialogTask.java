/*
 * Runs when the sleep timer expires. It shows a dialog whose cancel button is handled by
 * ConfirmClickListener with code 2. It then replaces the activity's backgroundTimer with a new
 * Timer that runs TimelineRefreshTask (code 2) every 30 seconds, with the first run after 30
 * seconds.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.epg.timeline.TimelineRefreshTask;

import java.util.Timer;

public final class PromptDialogTask implements Runnable {
    public final VideoActivity activity;

    public PromptDialogTask(VideoActivity paramBaseActivity) {
        this.activity = paramBaseActivity;
    }

    @Override
    public final void run() {
        VideoActivity localBaseActivity = this.activity;
        AlertDialog.Builder localBuilder = new AlertDialog.Builder(localBaseActivity, AppHelper.getInstance(localBaseActivity).getThemeResource());
        localBuilder.setTitle(R.string.sleep_timer_title);
        localBuilder.setMessage(R.string.sleep_timer_expired_message);
        localBuilder.setPositiveButton(R.string.dialog_cancel, new ConfirmClickListener(this, 2));

        try {
            localBuilder.create().show();
            // The old timer is cancelled first so that two periodic tasks never run on the
            // activity at once.
            if (this.activity.backgroundTimer != null) {
                this.activity.backgroundTimer.cancel();
            }

            this.activity.backgroundTimer = new Timer();
            localBaseActivity = this.activity;
            TimelineRefreshTask localTimelineRefreshTask = new TimelineRefreshTask(this, 2);
            localBaseActivity.backgroundTimer.schedule(localTimelineRefreshTask, 30000L, 30000L);
            return;
        } catch (Exception exception) {
            return;
        }
    }
}
