/*
 * Saves the set of bouquets picked in a multi-select preference under "excluded_bouquets".
 */
package de.zenrotec.dreamepg;

import android.preference.Preference;

import java.util.Set;

import app.epg.AppHelper;
import app.ui5.SettingsStore;

public final class ExcludedBouquetsChangeListener implements Preference.OnPreferenceChangeListener {
    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            AppHelper.log("Profile changed to: " + newValue, false, false, false);
            // The unchecked cast expects a Set of strings; any other type throws, is logged, and
            // nothing is saved.
            SettingsStore.requireInstance().setStringSet("excluded_bouquets", (Set<String>) newValue);
        } catch (Exception e) {
            AppHelper.logException("Exception saving excluded bqs", e);
        }
        // True is returned even when saving failed, so the preference still stores the value.
        return true;
    }
}
