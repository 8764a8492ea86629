/*
 * Acts on a confirmed dialog for a list of ChannelItem entries. Mode 0 deletes each saved search
 * by name and announces SEARCHREQUEST_CHANGED; any other mode queues a DeleteBouquetTask for each
 * item. The two fragment fields swap roles between the modes. In mode 0, listFragment is reset and
 * listFragment2 decides whether to navigate back; in the other mode it is the reverse.
 */
package app.ui5;

import android.content.DialogInterface;

import app.bouquet.BouquetDetailFragment;
import app.epg.AppHelper;
import app.epg4.SearchResultsFragment;
import app.iptv.model.ChannelItem;
import app.tasks.DeleteBouquetTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;

import java.util.Iterator;
import java.util.List;

/**
 * Dialog button handler that removes the selected search requests (mode 0) or
 * deletes the selected bouquets (any other mode).
 */
public final class SearchActionListener implements DialogInterface.OnClickListener {
  public final BaseNavigationActivity activity;
  public final List items;
  public final DreamFragment listFragment;
  public final int mode;
  public final DreamFragment listFragment2;

  public SearchActionListener(final BaseNavigationActivity activity, final List items, final DreamFragment listFragment, final DreamFragment listFragment2, final int mode) {
    super();
    this.mode = mode;
    this.activity = activity;
    this.items = items;
    this.listFragment = listFragment;
    this.listFragment2 = listFragment2;
  }

  /**
   * It can remove a search request and remove a bouquet
   *
   * @see android.content.DialogInterface.OnClickListener#onClick(android.content.DialogInterface, int)
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    switch (mode) {
      case 0:
        Iterator iterator = items.iterator();

        while (iterator.hasNext()) {
          final ChannelItem item = (ChannelItem) iterator.next();
          // Searches are deleted directly in the database by name, while bouquets go through the
          // task queue.
          AppHelper.getInstance(activity).database.deleteSearch(item.getName());
        }

        // An empty items list deletes nothing, but the reset and the broadcast still run.
        listFragment.resetState();
        AppHelper.getInstance(activity).runInBackground(null, "SEARCHREQUEST_CHANGED");
        if (listFragment2 instanceof SearchResultsFragment) {
          activity.handleBackNavigation();
        }
        break;
      default:
        iterator = items.iterator();

        while (iterator.hasNext()) {
          final ChannelItem item = (ChannelItem) iterator.next();
          // Each task is given the bouquet reference and name, and the deletion itself goes
          // through the task queue.
          TaskManager.getInstance(activity).addTask(new DeleteBouquetTask(item.getRef(), item.getName()));
        }

        if (listFragment instanceof BouquetDetailFragment) {
          activity.handleBackNavigation();
        }

        listFragment2.resetState();
    }
  }
}
