/*
 * Reacts to a change of the alarm time setting by handing the new value to the app helper's
 * background runner under the "ALARM_CHANGED_TIME" key, then refreshes the preference summary to
 * match.
 */
package de.zenrotec.dreamepg;

import android.preference.Preference;

import app.epg.AppHelper;
import app.ui5.ActivityHost;

public final class AlarmTimeChangeListener implements Preference.OnPreferenceChangeListener {
    public final PlayerSettingsActivity.DataUpdatePreferenceFragment fragment;

    public AlarmTimeChangeListener(PlayerSettingsActivity.DataUpdatePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        AppHelper.getInstance(fragment.getActivity()).runInBackground(newValue, "ALARM_CHANGED_TIME");
        ActivityHost.updateSummary(preference, newValue);
        // Returning true lets the preference store the new value as well.
        return true;
    }
}
