/*
 * When clicked, shows an alert that summarises the last update run. It lists the start, end and
 * status values read from SettingsStore, and each one falls back to the "never" text when missing.
 * An error line is added only when a non-empty updateError is stored. The dialog has one close
 * button with no listener.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui5.SettingsStore;

public final class UpdateStatusClickListener implements View.OnClickListener {
    public final AboutDialog fragment;

    public UpdateStatusClickListener(final AboutDialog fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(final View view) {
        final AlertDialog.Builder setTitle = new AlertDialog.Builder(this.fragment.findActivity(), AppHelper.getInstance(this.fragment.findActivity()).getThemeResource()).setTitle(this.fragment.findActivity().getString(R.string.update_status_title));
        final StringBuilder sb = new StringBuilder();
        sb.append(this.fragment.findActivity().getString(R.string.update_status_start));
        sb.append(": ");
        // The keys updateStatusStart, updateStatusEnd and updateStatus share the same fallback, so
        // a missing entry reads as "never".
        sb.append(SettingsStore.getInstance(this.fragment.findActivity()).getString2("updateStatusStart", this.fragment.findActivity().getString(R.string.status_never)));
        sb.append("\n");
        sb.append(this.fragment.findActivity().getString(R.string.update_status_end));
        sb.append(": ");
        sb.append(SettingsStore.getInstance(this.fragment.findActivity()).getString2("updateStatusEnd", this.fragment.findActivity().getString(R.string.status_never)));
        sb.append("\n");
        // The third line reuses the dialog's title string as its label.
        sb.append(this.fragment.findActivity().getString(R.string.update_status_title));
        sb.append(": ");
        sb.append(SettingsStore.getInstance(this.fragment.findActivity()).getString2("updateStatus", this.fragment.findActivity().getString(R.string.status_never)));
        final String string2 = SettingsStore.getInstance(this.fragment.findActivity()).getString2("updateError", "");
        // The empty default means no error line. The null check also covers a store that returns
        // null. For example, updateError "timeout" adds a fourth line, "Error: timeout".
        if (string2 != null && string2.length() > 0) {
            sb.append("\nError: ");
            sb.append(string2);
        }
        // A null listener still lets the positive button close the dialog, because AlertDialog
        // dismisses itself after a button tap.
        setTitle.setMessage(sb.toString()).setPositiveButton(R.string.dialog_close, null).create().show();
    }
}
