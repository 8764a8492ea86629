/*
 * Guards turning on file logging. Enabling shows a dialog whose OK restarts the app via
 * LogToFileYesListener and whose Cancel stores false through LogToFileNoListener.
 */
package de.zenrotec.dreamepg;

import android.app.Dialog;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;

public final class LogToFileChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsActivity.AdminPreferenceFragment owner;

    public LogToFileChangeListener(SettingsActivity.AdminPreferenceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceChange(Preference setting, Object newValue) {
        // Only the switch to true gets a dialog; turning logging off passes straight through.
        if (((Boolean) newValue).booleanValue()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), AppHelper.getInstance(this.owner.getActivity()).getThemeResource());
            builder.setTitle(R.string.logtofile_title);
            builder.setMessage(R.string.logtofile_desc);
            builder.setPositiveButton(R.string.ok, new LogToFileYesListener(this));
            builder.setNegativeButton(R.string.cancel, new LogToFileNoListener(this));
            Dialog create = builder.create();
            try {
                create.show();
            } catch (Exception unused) {
            }
        }
        // Returns true in both cases, so the new value is kept until Cancel overwrites it.
        return true;
    }
}
