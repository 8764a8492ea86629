/*
 * Reverts the high-quality cover option when the user declines the cover update dialog, turning
 * off both the stored setting and the on-screen toggle.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.SwitchPreference;

import app.ui5.SettingsStore;

public final class CoverUpdateNoListener implements DialogInterface.OnClickListener {
    public final Preference preference;

    public CoverUpdateNoListener(Preference preference) {
        this.preference = preference;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The stored flag is cleared first, then the widget; a preference that is neither a switch
        // nor a checkbox only gets the stored value reset.
        SettingsStore.requireInstance().setBoolean("check_use_cover_hq", false);
        Preference preference = this.preference;
        if (preference instanceof SwitchPreference) {
            ((SwitchPreference) preference).setChecked(false);
        } else if (preference instanceof CheckBoxPreference) {
            ((CheckBoxPreference) preference).setChecked(false);
        }
    }
}
