/*
 * When log-to-file is switched on, it shows a warning dialog. Yes uses ConfirmDialogListener
 * action 0, which restarts the app, and No uses action 1, which writes false to "logToFileNew".
 * Switching it off shows nothing. The change is always accepted.
 */
package app.ui5;

import android.app.Dialog;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;
import app.epg.AppHelper;

public final class LogToFileListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment owner;

    public LogToFileListener(SettingsFragment fragment) {
        this.owner = fragment;
    }

    public final boolean onPreferenceChange(Preference preference, Object obj) {
        // The value must be a Boolean; null fails on unboxing with a NullPointerException.
        if (((Boolean) obj).booleanValue()) {
            SettingsFragment fragment = this.owner;
            AlertDialog.Builder builder = new AlertDialog.Builder(fragment.getActivity(), AppHelper.getInstance(fragment.getActivity()).getThemeResId());
            builder.setTitle(R.string.log_warning);
            builder.setMessage(R.string.log_warning_text);
            builder.setPositiveButton(R.string.yes, new ConfirmDialogListener(this, 0));
            builder.setNegativeButton(R.string.no, new ConfirmDialogListener(this, 1));
            Dialog create = builder.create();
            // A failure to show the dialog is swallowed and the change is still accepted.
            try {
                create.show();
            } catch (Exception e) {
            }
        }
        // True is returned even while the warning is open, so the switch turns on at once;
        // choosing No later writes false to the setting.
        return true;
    }
}
