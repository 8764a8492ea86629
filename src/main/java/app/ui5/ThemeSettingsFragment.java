/*
 * Builds the theme settings screen from pref_theme, wires its buttons and preferences to listeners
 * in this package, and hides the colour pickers that do not apply to the stored theme type. Colour
 * picks come back through saveThemeColor, which turns a colour's position in a resource array into
 * a theme id and stores it. The autoplay channel list is filled from the services of the first
 * bouquet and handed to AutoplayChannelListener together with parallel name and reference lists.
 * Up navigation opens PlayerSettingsActivity.
 */
package app.ui5;

import de.zenrotec.dreamepg.PlayerSettingsActivity;

import de.zenrotec.dreamepg.R;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.MenuItem;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;

import de.zenrotec.dreamepg.CustomListPreferenceCompat;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ThemeSettingsFragment extends PreferenceFragment {
  /**
   * Mode handed to ThemeChangeListener for the theme type preference; in mode 0 that listener
   * derives theme_id from the type.
   */
  public static final int DEFAULT_MODE = 0;

  public ThemeSettingsFragment() {
  }

  public ThemeSettingsFragment(final int ignored) {
  }

  /**
   * Linear scan that returns the index of the first element equal to valueToFind, or -1 if none
   * matches; for {5, 9, 9} and 9 it returns 1. A null valueToFind throws when it is unboxed.
   */
  public static int indexOfValue(final int[] values, final Integer valueToFind) {
    int idx = 0;
    for (final int value : values) {
      if (value == valueToFind.intValue()) {
        return idx;
      }
      idx++;
    }
    return -1;
  }

  /**
   * value is the picked colour as an Integer, and theme selects the array: "light" uses
   * theme_light_colors and any other string uses theme_dark_colors. The colour's position picks
   * the id, so position 2 in the light array gives "light_teal".
   */
  public final void saveThemeColor(final Object value, final String theme) {
    final Integer intValue = (Integer) value;

    // Stays empty when the colour is not in the array, or for dark when it sits past position 5;
    // in that case theme_id is left unchanged.
    String themeId = "";
    if (theme.equals("light")) {
      final int[] themeLightColors = getResources().getIntArray(R.array.theme_light_colors);

      if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 0) {
        themeId = "light";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 2) {
        themeId = "light_teal";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 3) {
        themeId = "light_cyan";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 1) {
        themeId = "light_grey";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 4) {
        themeId = "light_indigo";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 5) {
        themeId = "light_yellow";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 6) {
        themeId = "light_red";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 7) {
        themeId = "light_orange";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 8) {
        themeId = "light_gmail";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 9) {
        themeId = "light_brown";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 10) {
        themeId = "light_green";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeLightColors, intValue) == 11) {
        themeId = "light_dgrey";
      }
    }
    else {
      final int[] themeDarkColors = getResources().getIntArray(R.array.theme_dark_colors);

      if (ThemeSettingsFragment.indexOfValue(themeDarkColors, intValue) == 1) {
        themeId = "dark_v9";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeDarkColors, intValue) == 0) {
        themeId = "dark";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeDarkColors, intValue) == 2) {
        themeId = "dark_holo";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeDarkColors, intValue) == 3) {
        themeId = "dark_indigo";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeDarkColors, intValue) == 4) {
        themeId = "dark_grey";
      }
      else if (ThemeSettingsFragment.indexOfValue(themeDarkColors, intValue) == 5) {
        themeId = "dark_dgrey";
      }
    }

    if (themeId.length() > 0) {
      SettingsStore.getInstance(getActivity()).setString("theme_id", themeId);
    }

    // In auto mode the id is also stored per variant under theme_id_light or theme_id_dark, and
    // this write happens even when themeId is empty.
    final String currentTheme = SettingsStore.getInstance(getActivity()).getString2("theme_id_type", "");
    if (currentTheme.equals("auto")) {
      SettingsStore.getInstance(getActivity()).setString("theme_id_" + theme, themeId);
    }
  }

  @SuppressWarnings("deprecation")
  @Override
  public void onCreate(final Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    addPreferencesFromResource(R.xml.pref_theme);
    // Without this call the fragment would not receive onOptionsItemSelected for the Up item.
    setHasOptionsMenu(true);
    ActivityHost.title = getString(R.string.theme_settings_title);

    // Each button is optional in the XML; a missing key returns null and no listener is attached
    // for it.
    final Preference themeButton = findPreference("button_theme");
    if (themeButton != null) {
      themeButton.setOnPreferenceClickListener(new FragmentOpenClickListener(this, 0));
    }

    final Preference customSearchButton = findPreference("button_customsearch");
    if (customSearchButton != null) {
      customSearchButton.setOnPreferenceClickListener(new FragmentOpenClickListener(this, 1));
    }

    final Preference visibleViewsButton = findPreference("button_visibleviews");
    if (visibleViewsButton != null) {
      visibleViewsButton.setOnPreferenceClickListener(new HiddenViewsClickListener(this));
    }

    final Preference visibleMenusButton = findPreference("button_visiblemenus");
    if (visibleMenusButton != null) {
      visibleMenusButton.setOnPreferenceClickListener(new HiddenMenusClickListener(this));
    }

    final Preference preference = this.findPreference("theme_id_type");
    if (preference != null) {
      // The stored type is first passed to ActivityHost.summaryListener. ThemeChangeListener is
      // attached only afterwards, so this initial call does not clear colours or recreate the
      // activity.
      preference.setOnPreferenceChangeListener(ActivityHost.summaryListener);
      preference.getOnPreferenceChangeListener().onPreferenceChange(preference, PreferenceManager.getDefaultSharedPreferences(preference.getContext()).getString(preference.getKey(), ""));
      preference.setOnPreferenceChangeListener(new ThemeChangeListener(this, DEFAULT_MODE));
    }

    ActivityHost.bindSummary(findPreference("theme_id_type"));
    ActivityHost.bindSummary(findPreference("starttab"));
    ActivityHost.bindSummary(findPreference("use_volumekeys"));

    // The stored type, "light" if unset, decides the pickers. amoled removes both; auto keeps
    // both, each with a listener; light keeps only the light picker; and every other type keeps
    // only the dark picker.
    final String currentTheme = SettingsStore.getInstance(getActivity()).getString2("theme_id_type", "light");
    if (currentTheme.equalsIgnoreCase("amoled")) {
      Preference themeColor = findPreference("theme_color_dark");
      if (themeColor != null) {
        getPreferenceScreen().removePreference(themeColor);
      }
      themeColor = findPreference("theme_color_light");
      if (themeColor != null) {
        getPreferenceScreen().removePreference(themeColor);
      }
    }
    else if (currentTheme.equalsIgnoreCase("auto")) {
      Preference themeColor = findPreference("theme_color_light");
      if (themeColor != null) {
        themeColor.setOnPreferenceChangeListener(new ThemeColorChangeListener(this));
      }
      themeColor = findPreference("theme_color_dark");
      if (themeColor != null) {
        themeColor.setOnPreferenceChangeListener(new ThemeColorChangeListener(this));
      }
    }
    else if (currentTheme.equalsIgnoreCase("light")) {
      Preference themeColor = findPreference("theme_color_dark");
      if (themeColor != null) {
        getPreferenceScreen().removePreference(themeColor);
      }
      themeColor = findPreference("theme_color_light");
      if (themeColor != null) {
        themeColor.setOnPreferenceChangeListener(new ThemeColorChangeListener(this));
      }
    }
    else {
      Preference themeColor = findPreference("theme_color_light");
      if (themeColor != null) {
        getPreferenceScreen().removePreference(themeColor);
      }
      themeColor = findPreference("theme_color_dark");
      if (themeColor != null) {
        themeColor.setOnPreferenceChangeListener(new ThemeColorChangeListener(this));
      }
    }

    // theme_id uses ThemeChangeListener mode 1, which stores the id and restarts the app.
    final Preference pref = findPreference("theme_id");
    if (pref != null) {
      pref.setOnPreferenceChangeListener(new ThemeChangeListener(this, 1));
      ActivityHost.initSummary(pref);
    }

    final CustomListPreferenceCompat autoplayChannel = (CustomListPreferenceCompat) findPreference("autoplay_channel");
    if (autoplayChannel != null) {
      // channelNames and channelValues stay parallel: at each index they hold the title and the
      // reference of the same service.
      final ArrayList channelNames = new ArrayList();
      final ArrayList channelValues = new ArrayList();

      final List bouquets = AppHelper.getInstance(getActivity()).getBouquets();
      // With no bouquets the lists stay empty and no entries are set. The listener is still
      // attached, so any change fails its lookup and is ignored.
      if (bouquets.size() > 0) {
        // Only the services of the first bouquet are offered.
        final ArrayList<ServiceItem> channels = (ArrayList<ServiceItem>) AppHelper.getInstance(getActivity()).getBouquetServices((Bouquet) bouquets.get(0));

        for (final ServiceItem si : channels) {
          channelNames.add(si.serviceTitle);
          channelValues.add(si.getRef());
        }

        // Entry values are service references and entries are titles, so the stored preference
        // value is a reference.
        autoplayChannel.setEntryValues((CharSequence[]) channelValues.toArray(new CharSequence[channelValues.size()]));
        autoplayChannel.setEntries((CharSequence[]) channelNames.toArray(new CharSequence[channelNames.size()]));
      }

      // The stored name is shown only when it is non-empty; otherwise the summary from the XML
      // remains.
      if (SettingsStore.getInstance(getActivity()).getString2("autoplay_channel_name", "").length() > 0) {
        autoplayChannel.setSummary(SettingsStore.getInstance(getActivity()).getString2("autoplay_channel_name", ""));
      }

      autoplayChannel.setOnPreferenceChangeListener(new AutoplayChannelListener(this, channelNames, channelValues, autoplayChannel));
    }

    findPreference("theme_color_light");
    final CopyOnWriteArrayList listeners = AppHelper.listeners;
    findPreference("theme_color_dark");
  }

  /* (non-Javadoc)
   * @see android.app.Fragment#onOptionsItemSelected(android.view.MenuItem)
   */
  @Override
  public boolean onOptionsItemSelected(final MenuItem item) {
    final int id = item.getItemId();
    // Up navigation starts PlayerSettingsActivity.
    if (id == android.R.id.home) {
      startActivity(new Intent(getActivity(), PlayerSettingsActivity.class));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
