/*
 * Handles a click on a Chromecast settings preference by asking for confirmation in an alert
 * dialog. Confirming is passed to DialogClickListener with code 27 and this listener, and
 * cancelling only closes the dialog. The click always counts as handled.
 */
package app.ui5;

import android.app.Dialog;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.epg.AppHelper;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.SettingsActivity;

public final class ConfirmDialogClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.ChromecastPreferenceFragment fragment;

    public ConfirmDialogClickListener(SettingsActivity.ChromecastPreferenceFragment chromecastPreferenceFragment) {
        this.fragment = chromecastPreferenceFragment;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference preference) {
        SettingsActivity.ChromecastPreferenceFragment chromecastPreferenceFragment = this.fragment;
        AlertDialog.Builder builder = new AlertDialog.Builder(chromecastPreferenceFragment.getActivity(), AppHelper.getInstance(chromecastPreferenceFragment.getActivity()).getThemeResId());
        builder.setTitle(R.string.dialog_clear_chromecast);
        builder.setMessage(R.string.question_clear_chromecast);
        // A null listener on the negative button means cancelling just dismisses the dialog and
        // changes nothing.
        builder.setNegativeButton(R.string.check_connection_cancel, null);
        builder.setPositiveButton(R.string.check_connection_ok, new DialogClickListener(this, 27));
        Dialog createDialog = builder.create();
        // A failing show() is swallowed, so the method still returns true even when no dialog
        // appears.
        try {
            createDialog.show();
        } catch (Exception e) {
        }
        return true;
    }
}
