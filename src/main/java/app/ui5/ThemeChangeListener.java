/*
 * Handles theme preferences. Mode 0 receives a new theme type, stores it and derives theme_id from
 * its prefix. Any other mode stores a new theme id directly and restarts the app at
 * MainActivityPlayer.
 */
package app.ui5;

import android.preference.Preference;

import app.epg.AppHelper;
import app.json.Constants.Separators;
import de.zenrotec.dreamepg.MainActivityPlayer;

/**
 * Handles changes of the theme type (mode 0) and of the theme id (any other mode).
 */
public final class ThemeChangeListener implements Preference.OnPreferenceChangeListener {
  public final ThemeSettingsFragment fragment;
  public final int mode;

  public ThemeChangeListener(final ThemeSettingsFragment fragment, final int mode) {
    this.mode = mode;
    this.fragment = fragment;
  }

  @Override
  public boolean onPreferenceChange(final Preference preference, final Object newValue) {
    switch (mode) {
      case 0:
        final String mString = (String) newValue;
        SettingsStore.requireInstance().setString("theme_id_type", mString);
        // The prefixes are tested in order and the first match wins: a type beginning with
        // "amoled" stores theme_id "amoled", and a type matching none of the prefixes falls back
        // to "dark".
        if (mString.startsWith("light")) {
          SettingsStore.requireInstance().setString("theme_id", "light");
        }
        else if (mString.startsWith(Separators.themePrefix)) {
          SettingsStore.requireInstance().setString("theme_id", Separators.themePrefix);
        }
        else if (mString.startsWith("amoled")) {
          SettingsStore.requireInstance().setString("theme_id", "amoled");
        }
        else {
          SettingsStore.requireInstance().setString("theme_id", "dark");
        }
        // The stored light and dark colour choices are removed before the caches are cleared and
        // the activity is recreated.
        SettingsStore.getInstance(fragment.getActivity()).remove("theme_color_light");
        SettingsStore.getInstance(fragment.getActivity()).remove("theme_color_dark");
        AppHelper.getInstance(fragment.getActivity()).clearCaches();
        fragment.getActivity().recreate();

        AppHelper.getInstance(fragment.getActivity()).runInBackground(null, "RECREATE_ACTIVITY");
        AppHelper.getInstance(fragment.getActivity()).runInBackground(null, "RELOAD_CHANNEL_EDITOR");
        // Returning false keeps the framework from storing newValue, so the type is recorded only
        // by the SettingsStore write above.
        return false;
      default:
        final String newString = (String) newValue;
        SettingsStore.requireInstance().setString("theme_id", newString);
        AppHelper.restartWithActivity(fragment.getActivity(), MainActivityPlayer.class);
        ActivityHost.initSummary(preference);
    }
    return false;
  }

}
