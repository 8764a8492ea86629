/*
 * Turns a chosen autoplay channel value into its display name and saves that name, using two
 * parallel lists where names.get(i) belongs to values.get(i). The summary is then re-read from the
 * store, so it shows what was actually saved.
 */
package de.zenrotec.dreamepg;

import android.preference.Preference;

import java.util.ArrayList;

import app.ui5.SettingsStore;

public final class AutoplayChannelChangeListener implements Preference.OnPreferenceChangeListener {
    public final PlayerSettingsActivity.PlayerMiscPreferenceFragment fragment;
    public final ArrayList names;
    public final ArrayList values;
    public final CustomListPreferenceCompat listPreference;

    public AutoplayChannelChangeListener(PlayerSettingsActivity.PlayerMiscPreferenceFragment fragment, ArrayList names, ArrayList values, CustomListPreferenceCompat listPreference) {
        this.fragment = fragment;
        this.names = names;
        this.values = values;
        this.listPreference = listPreference;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // With values [a, b] and names [X, Y], choosing b finds index 1 and saves "Y". A value
            // missing from values gives index -1, so get throws and the catch skips both the save
            // and the summary update.
            SettingsStore.getInstance(fragment.getActivity()).setString("autoplay_channel_name", (String) names.get(values.indexOf(newValue)));
            listPreference.setSummary(SettingsStore.getInstance(fragment.getActivity()).getString2("autoplay_channel_name", ""));
        } catch (Exception ignored) {
        }
        // True is returned even after a failure, so the preference keeps the raw value either way.
        return true;
    }
}
