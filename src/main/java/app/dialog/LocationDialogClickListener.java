/*
 * Handles the buttons of the location dialogs, chosen by the kind number: 0 broadcasts
 * LOCATIONS_ADDED and closes the dialog, 1 applies the edited location tree, 2 starts removing old
 * location data, and any other kind queues a re-initialisation. Kind 1 compares the tree's current
 * selection with the pendingItems and selectedItems snapshots that TreeRefreshRunnable records
 * when it builds the tree. It then queues a MovieUpdateTask for each added location, deletes the
 * movie rows of removed locations and reloads the locations.
 */
package app.dialog;

import android.content.DialogInterface;

import java.util.ArrayList;
import java.util.Iterator;

import app.cache.StringUtils;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.tasks.IdleTask;
import app.tasks.MovieUpdateTask;
import app.tasks.ServiceTask;
import app.tasks.SimpleTask;
import app.tasks.TaskManager;

public final class LocationDialogClickListener implements DialogInterface.OnClickListener {
	public final int kind;
	public final LocationTreeDialog owner;

	public LocationDialogClickListener(LocationTreeDialog locationTreeDialog, int i) {
		this.kind = i;
		this.owner = locationTreeDialog;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		switch (this.kind) {
			case 0:
				AppHelper.getInstance(this.owner.findActivity()).runInBackground(null, "LOCATIONS_ADDED");
				dialogInterface.cancel();
				return;
			case 1:
				LocationTreeDialog locationTreeDialog = this.owner;
				// A location counts as added when it was not in the pending snapshot, or when it
				// was selected at build time. For example, pending [A, B], selected [A] and
				// current [A, C] give added [A, C].
				ArrayList currentSelection = locationTreeDialog.applySelection();
				ArrayList pending = locationTreeDialog.pendingItems;
				ArrayList selected = locationTreeDialog.selectedItems;
				ArrayList added = new ArrayList();
				Iterator it = currentSelection.iterator();
				while (it.hasNext()) {
					String location = (String) it.next();
					if (!pending.contains(location) || selected.contains(location)) {
						added.add(location);
					}
				}
				// Removed locations come from two places: pending entries no longer among the
				// helper's labels, and collected tree locations that were not selected when the
				// tree was built.
				ArrayList treeLocations = LocationTreeDialog.collectSelected(locationTreeDialog.rootNode, false);
				ArrayList removed = new ArrayList();
				Iterator pendingIterator = pending.iterator();
				while (pendingIterator.hasNext()) {
					String location = (String) pendingIterator.next();
					if (!locationTreeDialog.loadingHelper.locationLabels.contains(location)) {
						removed.add(location);
						AppHelper.log("Deleted location: " + location, false, false, false);
					}
				}
				Iterator treeIterator = treeLocations.iterator();
				while (treeIterator.hasNext()) {
					String location = (String) treeIterator.next();
					if (!locationTreeDialog.selectedItems.contains(location)) {
						removed.add(location);
						AppHelper.log("Disabled location: " + location, false, false, false);
					}
				}
				AppHelper.getInstance(locationTreeDialog.findActivity()).loadLocations(true);
				if (added.size() > 0) {
					AppHelper.log("New locations: " + added.size(), false, false, false);
					AppHelper.getInstance(locationTreeDialog.findActivity()).getClass();
					// Movie update tasks are queued only when no update is running. The idle task
					// and the broadcast below still happen either way.
					if (!AppHelper.movieUpdateRunning) {
						AppHelper.getInstance(locationTreeDialog.findActivity()).runInBackground(null, "SHOW_MOVIE_PROGRESS_DIALOG");
						Iterator addedIterator = added.iterator();
						while (addedIterator.hasNext()) {
							String location = (String) addedIterator.next();
							TaskManager.getInstance(locationTreeDialog.getActivity()).addTask(new MovieUpdateTask(StringUtils.concat("Movie Update ", location), location, 5, false));
						}
					}
					TaskManager.getInstance(locationTreeDialog.getActivity()).addTask(new IdleTask("Locations changed", 5));
					AppHelper.getInstance(locationTreeDialog.findActivity()).runInBackground(null, "LOCATIONS_ADDED");
				}
				if (removed.size() > 0) {
					AppHelper.log("Deleted locations: " + removed.size(), false, false, false);
					IptvDatabase iptvDatabase = AppHelper.getInstance(locationTreeDialog.findActivity()).database;
					// All deletes share one transaction. A failing delete is logged and skipped,
					// and the transaction is still marked successful, so the other deletions are
					// kept.
					iptvDatabase.database.beginTransactionNonExclusive();
					Iterator removedIterator = removed.iterator();
					while (removedIterator.hasNext()) {
						// The location is passed through escapeQuotes before it is placed inside
						// the double-quoted literal of the WHERE clause.
						String where = "location = \"" + IptvDatabase.escapeQuotes((String) removedIterator.next()) + "\"";
						try {
							iptvDatabase.database.delete("movies", where, null);
						} catch (Exception e) {
							AppHelper.log(e.getMessage(), false, false, false);
						}
					}
					iptvDatabase.database.setTransactionSuccessful();
					iptvDatabase.database.endTransaction();
					AppHelper.getInstance(locationTreeDialog.findActivity()).loadLocations(true);
					AppHelper.getInstance(locationTreeDialog.findActivity()).runInBackground(null, "LOCATIONS_ADDED");
				}
				// Queued on every apply, whether or not anything was added or removed.
				TaskManager.getInstance(locationTreeDialog.getActivity()).addTask(new SimpleTask("Duplication locations", 5));
				return;
			case 2:
				BaseDialogFragment baseDialogFragment = this.owner;
				// Kind 2 is the clean button of the confirmation built by PathFieldTouchListener.
				// The broadcast is sent before the removal task is queued.
				AppHelper.getInstance(baseDialogFragment.findActivity()).runInBackground(null, "LOCATIONS_DATA_SEARCH_STARTED");
				TaskManager.getInstance(baseDialogFragment.findActivity()).addTask(new ServiceTask("Location Remove Old", null, true, true));
				return;
			default:
				// Kind 3 is that confirmation's re-init button. Its ServiceTask differs from kind
				// 2's only in the last flag.
				TaskManager.getInstance(this.owner.findActivity()).addTask(new ServiceTask("Location Reinit", null, true, false));
				return;
		}
	}
}
