/*
 * Reacts to a change of the time format preference by posting TIME_FORMAT_CHANGED with the new
 * value through AppHelper and offering a restart dialog. OK in that dialog is routed to
 * DialogClickListener with code 26, and cancel to CancelDismissListener with code 23. It then
 * refreshes the summary and accepts the value.
 */
package app.ui5;

import android.app.Dialog;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;
import de.zenrotec.dreamepg.R;

public final class TimeFormatChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;

    public TimeFormatChangeListener(SettingsFragment settingsFragment) {
        this.fragment = settingsFragment;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public final boolean onPreferenceChange(Preference preference, Object obj) {
        AppHelper.getInstance(this.fragment.getActivity()).runInBackground(obj, "TIME_FORMAT_CHANGED");
        AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity(), AppHelper.getInstance(this.fragment.getActivity()).getThemeResId());
        builder.setTitle(R.string.restart_app);
        builder.setMessage(R.string.restart_ui);
        builder.setPositiveButton(R.string.check_connection_ok, new DialogClickListener(this, 26));
        builder.setNegativeButton(R.string.check_connection_cancel, new CancelDismissListener(23));
        Dialog createDialog = builder.create();
        // show() does not wait for the user, so the summary update and the true return happen
        // before the user answers; a failing show is swallowed.
        try {
            createDialog.show();
        } catch (Exception e) {
        }
        ActivityHost.updateSummary(preference, obj);
        return true;
    }
}
