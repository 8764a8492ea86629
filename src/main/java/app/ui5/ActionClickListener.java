/*
 * Reacts to a dialog button according to the mode fixed at construction, whichever button was
 * pressed: mode 0 queues a timer cleanup task, mode 1 sets the ignore_http_error flag, and every
 * other mode stops the automatic update.
 */
package app.ui5;

import android.content.DialogInterface;
import android.content.Intent;

import app.epg.AppHelper;
import app.tasks.NumberedTask;
import app.tasks.TaskManager;
import app.tasks.TimerCleanupTask;

import de.zenrotec.dreamepg.BackgroundServicePlayer;

/**
 * Dialog button handler: starts a timer cleanup (mode 0), ignores HTTP errors
 * from now on (mode 1) or stops the automatic update (any other mode).
 */
public final class ActionClickListener implements DialogInterface.OnClickListener {
  public final BaseNavigationActivity activity;
  public final int mode;

  public ActionClickListener(final BaseNavigationActivity activity, final int mode) {
    this.mode = mode;
    this.activity = activity;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    switch (mode) {
      case 0:
        TaskManager.getInstance(activity).addTask(new TimerCleanupTask("Time cleanup", 4));
        break;
      case 1:
        SettingsStore.getInstance(activity).setBoolean("ignore_http_error", true);
        break;
      default:
        final BaseNavigationActivity host = activity;
        // The queue is emptied first, so pending work is dropped and the stop notification task is
        // queued after the cancel. The player service is then stopped, REFRESH_FINISHED is sent
        // with the activity class name as tag, and wake locks are released.
        TaskManager.getInstance(host).cancelQueuedTasks();
        TaskManager.getInstance(host).addTask(new NumberedTask("Notification stop auto update", 222));
        host.stopService(new Intent(host, BackgroundServicePlayer.class));
        AppHelper.getInstance(host).runInBackground(BaseNavigationActivity.class.toString(), "REFRESH_FINISHED");
        AppHelper.getInstance(host).releaseWakeLocks();
    }
  }
}
