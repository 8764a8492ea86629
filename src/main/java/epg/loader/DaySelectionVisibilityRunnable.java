/*
 * Shows or hides a row of day buttons from a boolean setting each time it runs, so a fragment can
 * post it to the UI thread. Both settings default to true, so the row stays visible until the user
 * turns it off.
 */
package epg.loader;

import android.view.View;

import android.widget.TableRow;

import app.ui5.SettingsStore;

public final class DaySelectionVisibilityRunnable implements Runnable {
	public final int mode;
	public final TableRow row;

	public DaySelectionVisibilityRunnable(TableRow tableRow, int i) {
		mode = i;
		row = tableRow;
	}

	// Mode 0 follows the magazine setting, any other mode the timeline setting
	@Override
	public final void run() {
		switch (mode) {
			case 0:
				if (SettingsStore.requireInstance().getBoolean2("check_show_dayselection_magazine", true)) {
					row.setVisibility(View.VISIBLE);
					return;
				} else {
					row.setVisibility(View.GONE);
					return;
				}
			default:
				if (SettingsStore.requireInstance().getBoolean2("check_show_dayselection_timeline", true)) {
					row.setVisibility(View.VISIBLE);
					return;
				} else {
					row.setVisibility(View.GONE);
					return;
				}
		}
	}
}
