/*
 * Handles a tap on the delete-cast-devices preference by asking for confirmation; only the Yes
 * button, via ConfirmDeleteCastDevicesListener, removes the stored device entries.
 */
package de.zenrotec.dreamepg;

import android.app.Dialog;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;

public final class DeleteCastDevicesClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.ChromecastPreferenceFragment owner;

    public DeleteCastDevicesClickListener(SettingsActivity.ChromecastPreferenceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), AppHelper.getInstance(this.owner.getActivity()).getThemeResource());
        builder.setTitle(R.string.delete_cast_devices_title);
        builder.setMessage(R.string.delete_cast_devices_question);
        // A null listener means No simply closes the dialog without changing anything.
        builder.setNegativeButton(R.string.no, null);
        builder.setPositiveButton(R.string.yes, new ConfirmDeleteCastDevicesListener( this));
        Dialog create = builder.create();
        // A failure to show the dialog is swallowed, and the click counts as handled either way,
        // so both paths return true.
        try {
            create.show();
            return true;
        } catch (Exception unused) {
            return true;
        }
    }
}
