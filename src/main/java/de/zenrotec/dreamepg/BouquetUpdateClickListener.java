/*
 * Starts a fresh bouquet update from the admin settings. The cached bouquet data is cleared before
 * a BouquetDataChangedTask with argument 3 is queued on the task manager. After a one-second
 * pause, a dialog built from the bouquet update strings is shown.
 */
package de.zenrotec.dreamepg;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.tasks.BouquetDataChangedTask;
import app.tasks.TaskManager;

public final class BouquetUpdateClickListener implements Preference.OnPreferenceClickListener {
    public final PlayerSettingsActivity.PlayerAdminPreferenceFragment fragment;

    public BouquetUpdateClickListener(PlayerSettingsActivity.PlayerAdminPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AppHelper.getInstance(fragment.getActivity()).clearBouquetCache();

        BouquetDataChangedTask task = new BouquetDataChangedTask("Bouquet update", 3, false);
        TaskManager.getInstance(fragment.getActivity()).addTask(task);

        try {
            // Blocks the calling thread for one second before the dialog is built; an interrupt
            // only cuts the wait short.
            Thread.sleep(1000L);
        } catch (InterruptedException ignored) {
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AppHelper.getInstance(fragment.getActivity()).getThemeResource());
        try {
            builder.setTitle(R.string.bouquet_update_title);
            builder.setMessage(R.string.bouquet_update_message);
            // A null listener means the button only dismisses the dialog.
            builder.setPositiveButton(R.string.dialog_close, null);

            AlertDialog alert = builder.create();
            alert.show();
        } catch (Exception ignored) {
        }

        // Any failure while building or showing the dialog is dropped, and the click still counts
        // as handled.
        return true;
    }
}
