package app.dialog;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import listeners.ButtonClickListener;
import listeners.DismissListener;

public final class ErrorDialogListener implements DialogInterface.OnClickListener {
    public final TimerListAdapter owner;

    public ErrorDialogListener(TimerListAdapter timerListAdapter) {
        this.owner = timerListAdapter;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Builds a follow-up alert on the adapter's host activity with a fixed theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(owner.getHostActivity(), 2132017835);
        builder.setTitle(2131953441);
        builder.setMessage(2131953440);
        builder.setPositiveButton(2131953540, new ButtonClickListener(8));
        builder.setOnDismissListener(new DismissListener(this, 1));
        // Any exception from showing, for example an invalid window token, is swallowed. No alert
        // appears then.
        try {
            builder.create().show();
        } catch (Exception unused) {
        }
    }
}
