/*
 * Listens for changes to update-settings preferences, with the action code choosing the reaction.
 * Codes 0 and 1 post the new value to AppHelper as ALARM_CHANGED_INTERVAL or ALARM_CHANGED_TIME
 * and refresh the summary. Any other code requests exact-alarm permission when the new Boolean
 * value is true. Every path accepts the change.
 */
package app.ui5;

import android.preference.Preference;

import app.epg.AppHelper;

public final class PreferenceChangeHandler implements Preference.OnPreferenceChangeListener {
    public final int action;
    public final UpdateSettingsFragment fragment;

    public PreferenceChangeHandler(UpdateSettingsFragment updateSettingsFragment, int i) {
        this.action = i;
        this.fragment = updateSettingsFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.action) {
            case 0:
                AppHelper.getInstance(this.fragment.getActivity()).runInBackground(obj, "ALARM_CHANGED_INTERVAL");
                ActivityHost.updateSummary(preference, obj);
                return true;
            case 1:
                AppHelper.getInstance(this.fragment.getActivity()).runInBackground(obj, "ALARM_CHANGED_TIME");
                // This case uses break rather than return, so it reaches the shared summary update
                // after the switch.
                break;
            default:
                // The value must be a Boolean for this cast, so this code belongs only on
                // two-state preferences.
                if (((Boolean) obj).booleanValue()) {
                    AppHelper.requestExactAlarmPermission(this.fragment.getActivity());
                }
                return true;
        }
        ActivityHost.updateSummary(preference, obj);
        return true;
    }
}
