/*
 * Carries out the deletions confirmed in a dialog. For each ChannelItem in the timers list it can
 * first queue a TimerRemoveTask built from timerData. It then queues either a MovieDeleteTask
 * (mode 0) or a FileMoveTask into the trash directory (any other mode) through TaskManager. The
 * work is only queued here, and the callback fragment's resetState() runs once after the loop. The
 * raw List is cast to List<ChannelItem>, so it must hold only ChannelItem objects or iteration
 * throws ClassCastException.
 */
package app.ui5;

import app.constants.StringConstants;

import android.content.DialogInterface;

import app.epg.AppHelper;
import app.tasks.FileMoveTask;
import app.tasks.MovieDeleteTask;
import app.tasks.TaskManager;
import app.tasks.TimerRemoveTask;
import app.iptv.model.ChannelItem;
import app.autotimer2.TimerItem;
import app.ui3.DreamFragment;

import java.util.List;
import java.util.UUID;

/**
 * Positive-button click handler for deletion confirmation dialogs.
 *
 * <p>For every entry in {@link #timers} the associated timer is removed via
 * {@link TimerRemoveTask} when {@link #timerData} is non-null, then:
 * <ul>
 *   <li>mode 0 – a {@link MovieDeleteTask} is queued;</li>
 *   <li>any other mode – a {@link FileMoveTask} into the trash folder is queued.</li>
 * </ul>
 * Afterwards {@link DreamFragment#resetState()} is called.
 */
public final class ConfirmDeleteClickListener implements DialogInterface.OnClickListener
{
  public final int mode;
  public final BaseNavigationActivity activity;
  /**
   * Raw list of ChannelItem entries to process; its size also decides the last MovieDeleteTask
   * argument.
   */
  public final List timers;
  /**
   * Optional timer; when non-null, a TimerRemoveTask for it is queued once per list entry, not
   * once in total.
   */
  public final TimerItem timerData;
  public final DreamFragment callback;

  public ConfirmDeleteClickListener(
      BaseNavigationActivity activity,
      List timers,
      TimerItem timerData,
      DreamFragment callback,
      int mode)
  {
    this.mode = mode;
    this.activity = activity;
    this.timers = timers;
    this.timerData = timerData;
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    switch (mode)
    {
      case 0:
      {
        // Nothing in this method sets it, so the last MovieDeleteTask argument is true exactly
        // when more than one item is deleted: one item gives false, three give true.
        boolean shown = false;
        for (ChannelItem movie : (List<ChannelItem>)timers)
        {
          if (timerData != null)
          {
            // TimerRemoveTask receives the timer as a ChannelItem whose ref is the timer
            // description and whose start, end and name come from the timer fields.
            ChannelItem timerItemCh = new ChannelItem();
            timerItemCh.setRef(timerData.getDescription());
            timerItemCh.setStartTime(timerData.beginDate);
            timerItemCh.setEndTime(timerData.endDate);
            timerItemCh.setName(timerData.eventName);
            // A random UUID in each task name keeps the names distinct, even when the same timer
            // is queued again.
            TaskManager.getInstance(activity).addTask(
                new TimerRemoveTask(timerItemCh, "Delete timer " + UUID.randomUUID().toString(), false));
          }

          // The alarmsPending flag selects the identifier passed to MovieDeleteTask: streamId when
          // it is set, catchup otherwise.
          if (AppHelper.getInstance(activity).alarmsPending)
          {
            TaskManager.getInstance(activity).addTask(
                new MovieDeleteTask(StringConstants.TASK_NAME_PREFIX + UUID.randomUUID().toString(),
                    movie.streamId, movie.getName(), timers.size() > 1 ? true : shown));
          }
          else
          {
            TaskManager.getInstance(activity).addTask(
                new MovieDeleteTask(StringConstants.TASK_NAME_PREFIX + UUID.randomUUID().toString(),
                    movie.catchup, movie.getName(), timers.size() > 1 ? true : shown));
          }
        }
        // Runs once all tasks are queued, not once they have finished.
        callback.resetState();
        break;
      }
      default:
      {
        for (ChannelItem movie : (List<ChannelItem>)timers)
        {
          if (timerData != null)
          {
            ChannelItem timerItemCh = new ChannelItem();
            timerItemCh.setRef(timerData.getDescription());
            timerItemCh.setStartTime(timerData.beginDate);
            timerItemCh.setEndTime(timerData.endDate);
            timerItemCh.setName(timerData.eventName);
            TaskManager.getInstance(activity).addTask(
                new TimerRemoveTask(timerItemCh, "Delete timer " + UUID.randomUUID().toString(), false));
          }

          // Each item goes to the directory returned by getTrashDir(); the task name contains
          // streamId, and the item itself is passed along as the last argument.
          TaskManager.getInstance(activity).addTask(
              new FileMoveTask("Move file to trash " + movie.streamId, 3, movie.streamId,
                  AppHelper.getInstance(activity).getTrashDir(), movie.getName(), null, null, movie));
        }
        callback.resetState();
        break;
      }
    }
  }
}
