/*
 * Applies a new time format: it broadcasts the value, offers an app restart through
 * RestartYesListener, and updates the preference summary.
 */
package de.zenrotec.dreamepg;

import android.app.Dialog;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;

public final class TimeFormatChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.AdminPreferenceFragment owner;

    public TimeFormatChangeListener(SettingsActivity.AdminPreferenceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference setting, Object value) {
        // The change is announced before the dialog, so it is sent whether or not the user
        // restarts.
        AppHelper.getInstance(this.owner.getActivity()).runInBackground(value, "TIME_FORMAT_CHANGED");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), AppHelper.getInstance(this.owner.getActivity()).getThemeResource());
        builder.setTitle(R.string.app_restart_title);
        builder.setMessage(R.string.app_restart_msg);
        builder.setPositiveButton(R.string.yes, new RestartYesListener(this));
        builder.setNegativeButton(R.string.no, new CancelDismissListener(23));
        Dialog create = builder.create();
        try {
            create.show();
        } catch (Exception unused) {
        }
        // The summary is set even if the dialog failed to show, and returning true keeps the new
        // value.
        SettingsActivity.setSummaryFromValue(setting, value);
        return true;
    }
}
