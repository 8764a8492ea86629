/*
 * Stores a preference's new value as a string under the key given at construction, not the
 * preference's own key. When notifyOnChange is set, it also refreshes the summary and posts
 * PREFERENCE_CHANGED with the preference's key. It always returns true.
 */
package app.ui5;

import android.preference.Preference;

import app.epg.AppHelper;

public final class PreferenceChangeSaver implements Preference.OnPreferenceChangeListener {
    public final String key;
    public final boolean notifyOnChange;

    public PreferenceChangeSaver(String paramString, boolean paramBoolean) {
        this.key = paramString;
        this.notifyOnChange = paramBoolean;
    }

    @Override
    public final boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
        // A value that is not a String throws ClassCastException here.
        SettingsStore.requireInstance().setString(this.key, (String) paramObject);
        if (this.notifyOnChange) {
            ActivityHost.updateSummary(paramPreference, paramObject);
            AppHelper.getTypeOrDefault().runInBackground(paramPreference.getKey(), "PREFERENCE_CHANGED");
        }

        return true;
    }
}
