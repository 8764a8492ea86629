/*
 * Handles two timer preferences chosen by type. Type 0 opens a VpsDialog when the checkbox is
 * switched on, and does nothing when it is switched off. Any other type writes the new
 * "check_autotimer" value through SettingsStore and announces it through
 * AppHelper.runInBackground. Both paths accept the change by returning true.
 */
package app.ui5;

import android.app.Fragment;
import android.preference.Preference;

import app.dialog.VpsDialog;
import app.epg.AppHelper;

public final class TimerPreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    public final int type;
    public final TimerSettingsFragment settingsFragment;

    public TimerPreferenceChangeListener(TimerSettingsFragment timerSettingsFragment, int i) {
        this.type = i;
        this.settingsFragment = timerSettingsFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        switch (this.type) {
            case 0:
                if (((Boolean) obj).booleanValue()) {
                    VpsDialog d = new VpsDialog();
                    Fragment fragment = this.settingsFragment;
                    // The dialog is given the fragment's activity before show, and any exception
                    // from show is swallowed.
                    d.activity = fragment.getActivity();
                    try {
                        d.show(fragment.getFragmentManager(), "fragment_vps_dialog");
                        return true;
                    } catch (Exception ex) {
                        return true;
                    }
                }
                return true;
            default:
                Fragment fragment2 = this.settingsFragment;
                // setBoolean commits synchronously, so the value is already stored when
                // AUTOTIMER_USE_CHANGED is sent on the next line.
                SettingsStore.getInstance(fragment2.getActivity()).setBoolean("check_autotimer", ((Boolean) obj).booleanValue());
                AppHelper.getInstance(fragment2.getActivity()).runInBackground((Object) null, "AUTOTIMER_USE_CHANGED");
                return true;
        }
    }
}
