package app.dialog;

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

/**
 * Dialog of four channel options. The checkboxes are public fields and stay null until
 * onCreateDialog runs.
 */
public class ChannelOptionsDialog extends BaseDialogFragment {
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
        // Dialog content has no parent at inflate time, so the null root is intended.
        @SuppressLint("InflateParams") View alertLayout = inflater.inflate(2131558532, null);
        firstCheck = alertLayout.findViewById(2131362068);
        secondCheck = alertLayout.findViewById(2131362078);
        thirdCheck = alertLayout.findViewById(2131362074);
        fourthCheck = alertLayout.findViewById(2131362069);
        // The positive listener receives this dialog and the activity captured above.
        return new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(2131952334).setView(alertLayout).setCancelable(true).setPositiveButton(2131953540, new ActionClickListener(16, this, activity)).setNegativeButton(2131952054, new ButtonClickListener(7)).create();
    }

    /**
     * The argument is ignored. This behaves like the no-argument constructor.
     */
    public ChannelOptionsDialog(int ignored) {
        super(0);
    }
}
