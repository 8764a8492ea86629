/*
 * Checks a new max_services value before it is saved, where returning false rejects it. In TV host
 * mode every change is refused and an info dialog is shown. Otherwise a valid change that differs
 * from the stored value queues a bouquet refresh through the task manager.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Fragment;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.tasks.BouquetDataChangedTask;
import app.tasks.TaskManager;

public final class MaxServicesChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment2 fragment;

    public MaxServicesChangeListener(SettingsFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        Fragment settingsFragment2 = this.fragment;
        if (AppHelper.getInstance(settingsFragment2.getActivity()).isTvHostMode()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(settingsFragment2.getActivity(), AppHelper.getInstance(settingsFragment2.getActivity()).getThemeResId());
            builder.setTitle(R.string.host_title);
            builder.setMessage(R.string.data_disabled_host);
            builder.setPositiveButton(R.string.ok, null);
            builder.create().show();
            return false;
        }
        // Values below 1 are refused, and so are unparsable or non-string values, and the stored
        // value is reset to "1000"; for example both "0" and "abc" end with false.
        try {
            if (Integer.parseInt((String) obj) < 1) {
                SettingsStore.requireInstance().setString("max_services", "1000");
                return false;
            }
            String current = SettingsStore.requireInstance().getString2("max_services", "1000");
            // A refresh is queued only when the value differs from the stored one (default
            // "1000"): "500" against "1000" queues it, while "1000" does not.
            if (!(obj == null || obj.equals(current))) {
                BouquetDataChangedTask bouquetDataChangedTask = new BouquetDataChangedTask("Bouquet update", 2, false);
                TaskManager.getInstance(settingsFragment2.getActivity()).addTask(bouquetDataChangedTask);
            }
        } catch (Exception e) {
            SettingsStore.requireInstance().setString("max_services", "1000");
            return false;
        }
        return true;
    }
}
