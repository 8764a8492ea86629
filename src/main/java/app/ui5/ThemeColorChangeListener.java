/*
 * Handles a change to either theme color preference. An Integer value for the light or dark key is
 * stored in SettingsStore and passed to the fragment to save under that theme name. The activity
 * is then recreated, caches are cleared and a recreate event is posted, whatever the value or key.
 */
package app.ui5;

import android.preference.Preference;

import app.epg.AppHelper;

public final class ThemeColorChangeListener implements Preference.OnPreferenceChangeListener
{
	public final ThemeSettingsFragment fragment;

    public ThemeColorChangeListener(final ThemeSettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        final int mode = ThemeSettingsFragment.DEFAULT_MODE;
        final ThemeSettingsFragment fragment = this.fragment;
        if (o instanceof Integer) {
            if ("theme_color_light".equals(preference.getKey())) {
                SettingsStore.getInstance(fragment.getActivity()).setInt((Integer)o, "theme_color_light");
                fragment.saveThemeColor(o, "light");
            }
            else if ("theme_color_dark".equals(preference.getKey())) {
                SettingsStore.getInstance(fragment.getActivity()).setInt((Integer)o, "theme_color_dark");
                fragment.saveThemeColor(o, "dark");
            }
        }
        // Caches are cleared before recreate, so the rebuilt activity does not draw with the old
        // color.
        AppHelper.getInstance(fragment.getActivity()).clearCaches();
        fragment.getActivity().recreate();
        AppHelper.getInstance(fragment.getActivity()).runInBackground((Object)null, "RECREATE_ACTIVITY");
        // Returning false stops the preference from saving the value itself, so the only stored
        // copy is the one written through SettingsStore above.
        return false;
    }
}
