/*
 * Opens the channel options dialog, created with argument 0, over the admin settings fragment. The
 * activity is set on the dialog before show so it is present once the dialog runs. Returning false
 * leaves the click unconsumed for the preference's own handling.
 */
package de.zenrotec.dreamepg;

import android.app.FragmentManager;
import android.preference.Preference;

import app.dialog.ChannelOptionsDialog;

public final class DataDeleteClickListener implements Preference.OnPreferenceClickListener {
    public final PlayerSettingsActivity.PlayerAdminPreferenceFragment fragment;

    public DataDeleteClickListener(PlayerSettingsActivity.PlayerAdminPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        FragmentManager fragmentManager = fragment.getFragmentManager();
        ChannelOptionsDialog dialog = new ChannelOptionsDialog(0);
        dialog.activity = fragment.getActivity();
        dialog.show(fragmentManager, "fragment_datadelete_dialog");
        return false;
    }
}
