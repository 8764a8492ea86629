/*
 * Shows a cancelable alert with four checkboxes from the channel options layout and exposes them
 * as public fields. onCreateDialog inflates the layout and stores the boxes. It then wires confirm
 * to an ActionClickListener that gets this dialog and the host activity, and wires cancel to a
 * ButtonClickListener.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import app.autotimer.ActionClickListener;
import app.epg.AppHelper;
import app.listeners.ButtonClickListener;

public class ChannelOptionsDialog extends BaseDialogFragment {
    /**
     * All four fields are filled only by onCreateDialog, so they stay null until the dialog is
     * built. The confirm listener is handed this instance after they are set.
     */
    public CheckBox firstCheck;
    public CheckBox secondCheck;
    public CheckBox thirdCheck;
    public CheckBox fourthCheck;

    public ChannelOptionsDialog() {
        super(0);
    }

    @NonNull
    @Override
    public final Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(findActivity());
        final Activity activity = findActivity();
        // The layout is inflated with a null parent because setView supplies the container inside
        // the AlertDialog.
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(R.layout.dialog_channel_options, null);
        firstCheck = alertLayout.findViewById(R.id.channel_options_delete_epg);
        secondCheck = alertLayout.findViewById(R.id.channel_options_clear_picons);
        thirdCheck = alertLayout.findViewById(R.id.channel_options_remove_lists);
        fourthCheck = alertLayout.findViewById(R.id.channel_options_delete_sources);
        return new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.channel_options_title).setView(alertLayout).setCancelable(true).setPositiveButton(R.string.dialog_confirm, new ActionClickListener(16, this, activity)).setNegativeButton(R.string.dialog_cancel, new ButtonClickListener(7)).create();
    }

    public ChannelOptionsDialog(int ignored) {
        super(0);
    }
}
