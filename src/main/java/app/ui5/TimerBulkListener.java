package app.ui5;

import android.content.DialogInterface;

import app.iptv.model.ChannelItem;
import app.tasks.TaskManager;
import app.tasks.TimerEditTask;
import app.tasks.TimerRemoveTask;
import app.ui3.DreamFragment;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.UUID;

/**
 * Dialog button handler that removes (mode 0), enables (mode 1) or disables
 * (any other mode) the selected timers.
 */
public final class TimerBulkListener implements DialogInterface.OnClickListener {
  public final BaseNavigationActivity activity;
  public final DreamFragment listFragment;
  public final ArrayList items;
  public final int mode;

  // 1 is for enable and 2 is for disable

  /**
   * Instantiates a new timer bulk listener.
   *
   * @param activity the activity
   * @param listFragment the list fragment
   * @param items the items
   */
  public TimerBulkListener(final BaseNavigationActivity activity, final DreamFragment listFragment,
      final ArrayList items) {
    super();
    // This constructor always disables. Note that its argument order (fragment before items)
    // differs from the four-argument constructor.
    this.mode = 2;
    this.activity = activity;
    this.listFragment = listFragment;
    this.items = items;
  }

  /**
   * Instantiates a new timer bulk listener.
   *
   * @param activity the activity
   * @param items the items
   * @param listFragment the list fragment
   * @param mode the mode
   */
  public TimerBulkListener(final BaseNavigationActivity activity, final ArrayList items,
      final DreamFragment listFragment, final int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
    this.items = items;
    this.listFragment = listFragment;
  }

  /* (non-Javadoc)
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */

  @SuppressWarnings("unchecked")
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    switch (mode) {
      case 0:
        // Timer removal
        for (final ChannelItem item : (ArrayList<ChannelItem>) items) {
          // The last argument is true when more than one timer is selected.
          TaskManager.getInstance(activity).addTask(new TimerRemoveTask(item, "Delete timer " + UUID.randomUUID().toString(), items.size() > 1 ? true : false));
        }
        listFragment.resetState();
        break;
      case 1:
        // Timer enable
        final ArrayList selectedItems = items;
        final Iterator iterator = selectedItems.iterator();

        while (iterator.hasNext()) {
          final ChannelItem item = (ChannelItem) iterator.next();
          // flags is changed on the listed item itself. The same item is then passed as both old
          // and new timer, with "0" meaning enabled.
          item.flags = "0";
          TaskManager.getInstance(activity).addTask(new TimerEditTask("Enable timer " + UUID.randomUUID().toString(), 3, item, item, true, selectedItems.size() > 1 ? true : false));
        }
        listFragment.resetState();
        break;
      // Unlike the other modes, disabling restores the list position and does not reset the
      // fragment state. flags "1" marks a timer as disabled.
      default:
        // Timer disable
        listFragment.restoreListPosition();
        for (final ChannelItem item : (ArrayList<ChannelItem>) items) {
          item.flags = "1";
          TaskManager.getInstance(activity).addTask(new TimerEditTask("Disable timer " + UUID.randomUUID().toString(), 3, item, item, true, items.size() > 1 ? true : false));
        }
    }
  }
}
