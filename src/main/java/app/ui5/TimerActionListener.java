/*
 * Acts on a confirmed dialog for the selected items. Mode 0 queues the removal of each autotimer.
 * Any other mode queues a timer for each item that has start and end times, widened by the
 * configured margins. Every queued task gets a name made unique by a random UUID, and both modes
 * end by resetting listFragment.
 */
package app.ui5;

import android.content.DialogInterface;

import app.autotimer.AutoTimer;
import app.autotimer.ChannelList;
import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.tasks.MovieLinkTask;
import app.tasks.RemoveAutotimerTask;
import app.tasks.TaskManager;
import app.tasks.TimerToggleTask;
import app.ui3.DreamFragment;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.UUID;

/**
 * Dialog button handler that deletes the selected autotimers (mode 0) or adds
 * timers for the selected items (any other mode).
 */
public final class TimerActionListener implements DialogInterface.OnClickListener {
  public final BaseNavigationActivity activity;
  public final List items;
  public final DreamFragment listFragment;
  public final int mode;

  /**
   * Instantiates a new timer action listener.
   *
   * @param activity the activity
   * @param items the items
   * @param listFragment the list fragment
   * @param mode the mode
   */
  public TimerActionListener(final BaseNavigationActivity activity, final List items,
      final DreamFragment listFragment, final int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
    this.items = items;
    this.listFragment = listFragment;
  }

  /*
   * (non-Javadoc)
   * @see
   * android.content.DialogInterface.OnClickListener#onClick(android.content.
   * DialogInterface, int)
   */

  @SuppressWarnings({ "unchecked", "rawtypes" })
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    switch (mode) {
      case 0:
        // Every item must be an AutoTimer, since each one is cast to it.
        for (final ChannelItem item : ((List<ChannelItem>) items)) {
          TaskManager.getInstance(activity).addTask(new RemoveAutotimerTask("Delete autotimer " + UUID.randomUUID().toString(), (AutoTimer) item));
        }

        // Inside a ChannelList, the autotimer that list shows is removed as well and the screen
        // navigates back.
        if (listFragment instanceof ChannelList) {
          TaskManager.getInstance(activity).addTask(new RemoveAutotimerTask("Delete autotimer " + UUID.randomUUID().toString(), ChannelList.autoTimer));
          activity.handleBackNavigation();
        }
        listFragment.resetState();
        break;
      default:
        // Timer creation
        final BaseNavigationActivity host = activity;
        final ArrayList vpsEnabledChannels = AppHelper.getInstance(host).getVpsServices();
        for (final ChannelItem item : ((List<ChannelItem>) items)) {
          final ChannelItem editItem = new ChannelItem(item);
          // Items lacking either time are skipped, and no timer is queued for them.
          if (editItem.startTime != null && editItem.endTime != null) {
            final Calendar startTime = Calendar.getInstance();
            startTime.setTime(editItem.startTime);
            final Calendar endTime = Calendar.getInstance();
            endTime.setTime(editItem.endTime);

            // The start moves back by timer_before minutes and the end forward by timer_after
            // minutes. With 2 and 7, a 20:00 to 21:00 event becomes 19:58 to 21:07. Calendar.add
            // carries the change across midnight and day boundaries.
            startTime.add(Calendar.MINUTE, SettingsStore.getInstance(host).getInt2(2, "timer_before") * -1);
            endTime.add(Calendar.MINUTE, SettingsStore.getInstance(host).getInt2(7, "timer_after"));
            editItem.setStartTime(startTime.getTime());
            editItem.setEndTime(endTime.getTime());

            // Channels whose reference is in the VPS service list get recording set to true.
            if (vpsEnabledChannels.contains(editItem.getRef())) {
              editItem.recording = true;
            }

            // The last argument is true when more than one item was selected, and skipped items
            // count toward that number.
            TaskManager.getInstance(host).addTask(new TimerToggleTask("Add timer " + UUID.randomUUID().toString(), 3, editItem, items.size() > 1 ? true : false));
          }
        }

        // A single MovieLinkTask follows a multi-item batch and is queued after all the timer
        // tasks.
        if (items.size() > 1) {
          TaskManager.getInstance(activity).addTask(new MovieLinkTask("Movie Link", null, false));
        }

        listFragment.resetState();
    }
  }
}
