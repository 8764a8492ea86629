/*
 * Maps a chosen autoplay channel reference to its display name, stores that name and shows it as
 * the preference summary.
 */
package app.ui5;

import android.preference.Preference;

import de.zenrotec.dreamepg.CustomListPreferenceCompat;

import java.util.ArrayList;

/**
 * Stores the name of the channel chosen for autoplay and shows it as summary.
 */
public final class AutoplayChannelListener implements Preference.OnPreferenceChangeListener {
  public final ThemeSettingsFragment fragment;
  /**
   * Parallel to channelValues: the name at index i belongs to the reference at index i.
   */
  public final ArrayList channelNames;
  public final ArrayList channelValues;
  public final CustomListPreferenceCompat preference;

  public AutoplayChannelListener(final ThemeSettingsFragment fragment, final ArrayList channelNames, final ArrayList channelValues, final CustomListPreferenceCompat preference) {
    this.fragment = fragment;
    this.channelNames = channelNames;
    this.channelValues = channelValues;
    this.preference = preference;
  }

  /* (non-Javadoc)
   * @see android.preference.Preference.OnPreferenceChangeListener#onPreferenceChange(android.preference.Preference, java.lang.Object)
   */

  @Override
  public boolean onPreferenceChange(final Preference preference, final Object newValue) {
    try {
      // indexOf finds the position of the new reference; a value at index 3, for example, stores
      // channelNames[3]. A value missing from the list gives -1, get throws, and the catch leaves
      // the stored name and the summary unchanged.
      SettingsStore.getInstance(fragment.getActivity()).setString("autoplay_channel_name", (String) channelNames.get(channelValues.indexOf(newValue)));
      this.preference.setSummary(SettingsStore.getInstance(fragment.getActivity()).getString2("autoplay_channel_name", ""));
    }
    catch (final Exception e) {
    }
    // Returning true lets the preference save the new value even when the lookup failed.
    return true;
  }

}
