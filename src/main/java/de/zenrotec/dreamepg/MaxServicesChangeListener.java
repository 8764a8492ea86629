/*
 * Validates the maximum services setting and, on a real change, sets max_services_changed and
 * queues a BouquetDataChangedTask with argument 2. Any rejected input resets the stored value to
 * "100000" and returns false, so the preference does not keep it.
 */
package de.zenrotec.dreamepg;

import android.preference.Preference;

import app.tasks.BouquetDataChangedTask;
import app.tasks.TaskManager;
import app.ui5.SettingsStore;

public final class MaxServicesChangeListener implements Preference.OnPreferenceChangeListener {
    public final PlayerSettingsActivity.PlayerMiscPreferenceFragment fragment;

    public MaxServicesChangeListener(PlayerSettingsActivity.PlayerMiscPreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object newValue) {
        try {
            // Non-numeric or null input makes Integer.valueOf throw, and the catch below resets
            // the stored value and rejects the change.
            int i = Integer.valueOf((String) newValue);
            // Entering "0" stores "100000" and returns false, so 0 is never saved.
            if (i < 1) {
                SettingsStore.requireInstance().setString("max_services", "100000");
                return false;
            }
            String currentValue = SettingsStore.requireInstance().getString2("max_services", "100000");
            // The comparison is on strings. "500" against a stored "100000" sets the flag and
            // queues the task, while re-entering the stored text queues nothing. "0500" still
            // counts as a change from "500".
            if (newValue != null && !newValue.equals(currentValue)) {
                SettingsStore.requireInstance().setBoolean("max_services_changed", true);
                BouquetDataChangedTask task = new BouquetDataChangedTask("Bouquet update", 2, false);
                TaskManager.getInstance(fragment.getActivity()).addTask(task);
            }
        } catch (Exception e) {
            SettingsStore.requireInstance().setString("max_services", "100000");
            return false;
        }
        return true;
    }
}
