/*
 * Reacts to a checkbox toggle in one of three screens, chosen by the kind given at construction,
 * and casts the stored target to the fragment type for that kind. Kind 0 serves
 * LocationDialogFragment, kind 1 serves StreamSettingsFragment, and every other kind serves
 * FtpSetupFragment. A target that does not match its kind makes the cast throw a
 * ClassCastException.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import app.listeners.ButtonClickListener;
import android.widget.CompoundButton;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui5.SettingsStore;
import app.wizard.FtpSetupFragment;
import app.wizard.StreamSettingsFragment;

public final class CheckChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final Object target;
    public final int kind;

    public CheckChangeListener(Object owner, int idx) {
        kind = idx;
        target = owner;
    }

    @Override
    public void onCheckedChanged(CompoundButton button, boolean pressed) {
        switch (kind) {
            case 0: {
                String path = LocationDialogFragment.lastPath;
                LocationDialogFragment outer = (LocationDialogFragment) target;
                // Only checking the box shows a dialog. The box keeps its new state either way,
                // and unchecking does nothing more.
                if (pressed) {
                    // When the stored ftp_disabled flag is set (default false), an information
                    // dialog is shown instead of the check prompt. A failure to show it is
                    // dropped.
                    if (SettingsStore.getInstance(outer.getActivity()).getBoolean2("ftp_disabled", false)) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(outer.findActivity(), AppHelper.getInstance(outer.findActivity()).getThemeResource());
                        dialog.setTitle(R.string.location_ftp_disabled_title);
                        dialog.setMessage(outer.getResources().getText(R.string.location_ftp_disabled_message));
                        dialog.setNeutralButton(R.string.dialog_confirm, new ButtonClickListener(19));
                        try {
                            dialog.create().show();
                        } catch (Exception ignored) {
                        }
                    } else {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(outer.findActivity(), AppHelper.getInstance(outer.findActivity()).getThemeResource());
                        dialog.setTitle(R.string.location_check_title);
                        dialog.setMessage(R.string.location_check_message);
                        dialog.setPositiveButton(R.string.dialog_confirm, new ButtonClickListener(20));
                        try {
                            // runOnUiThread runs the task at once when already on the UI thread.
                            // Only in that case can a show failure reach this catch, where it is
                            // logged.
                            outer.findActivity().runOnUiThread(new ShowDialogTask(dialog));
                        } catch (Exception e) {
                            AppHelper.logException("Exception", e);
                        }
                    }
                } else {
                    outer.getClass();
                }
                break;
            }
            case 1: {
                if (pressed) {
                    StreamSettingsFragment frag = (StreamSettingsFragment) target;
                    frag.showTranscodeWarning();
                }
                break;
            }
            default: {
                FtpSetupFragment frag = (FtpSetupFragment) target;
                frag.getClass();
                // The FTP fields follow the checkbox both ways: checking enables them and
                // unchecking disables them.
                frag.setFtpFieldsEnabled(pressed);
                break;
            }
        }
    }
}
