/*
 * Shows the data update dialog marked as an initial run, giving it the hosting activity before
 * show. Returning false leaves the click unconsumed, so the preference's default click handling
 * still applies.
 */
package de.zenrotec.dreamepg;

import app.dialog.DataUpdateDialog;

import android.app.FragmentManager;
import android.preference.Preference;

public final class DataUpdateClickListener implements Preference.OnPreferenceClickListener {
    public final PlayerSettingsActivity.DataUpdatePreferenceFragment fragment;

    public DataUpdateClickListener(PlayerSettingsActivity.DataUpdatePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final FragmentManager fragmentManager = fragment.getFragmentManager();
        final DataUpdateDialog updateDialog = new DataUpdateDialog();
        updateDialog.activity = fragment.getActivity();
        updateDialog.initialRun = true;
        updateDialog.show(fragmentManager, "fragment_dataupdate_dialog");
        return false;
    }
}
