/*
 * Refreshes a preference's summary to its new value through ActivityHost.updateSummary, and always
 * accepts the change.
 */
package app.ui5;

import android.preference.Preference;

public final class PreferenceSummaryUpdater implements Preference.OnPreferenceChangeListener {
    @Override
    public final boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
        ActivityHost.updateSummary(paramPreference, paramObject);
        return true;
    }
}
