/*
 * Reacts to timeline preference changes according to the type it was built with. Types 0 and 1
 * parse the new String value to an Integer, pass it to AppHelper.runInBackground with a font or
 * height tag, and refresh the preference summary. Any other type passes the raw value with a
 * general settings tag and leaves the summary as it is. Every path returns true, so the change is
 * always kept.
 */
package app.ui5;

import android.preference.Preference;

import app.epg.AppHelper;

import de.zenrotec.dreamepg.SettingsActivity;

public final class TimelinePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int type;
    public final SettingsActivity.TimelinePreferenceFragment fragment;

    public TimelinePreferenceChangeListener(SettingsActivity.TimelinePreferenceFragment timelinePreferenceFragment, int i) {
        this.type = i;
        this.fragment = timelinePreferenceFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference p, Object o) {
        switch (this.type) {
            case 0:
                // Integer.valueOf throws NumberFormatException for non-decimal text, and a value
                // that is not a String fails the cast.
                AppHelper.getInstance(this.fragment.getActivity()).runInBackground(Integer.valueOf((String) o), "TIMELINE_FONT_CHANGED");
                ActivityHost.updateSummary(p, o);
                return true;
            case 1:
                AppHelper.getInstance(this.fragment.getActivity()).runInBackground(Integer.valueOf((String) o), "TIMELINE_HEIGHT_CHANGED");
                ActivityHost.updateSummary(p, o);
                return true;
            default:
                AppHelper.getInstance(this.fragment.getActivity()).runInBackground(o, "TIMELINE_SETTINGS_CHANGED");
                return true;
        }
    }
}
