/*
 * Handles both buttons of the log-to-file warning dialog. Action 0 restarts the app through
 * AppHelper.restartWithActivity with the settings fragment's activity and target class; any other
 * action writes false to the "logToFileNew" setting.
 */
package app.ui5;

import android.content.DialogInterface;

import app.epg.AppHelper;

public final class ConfirmDialogListener implements DialogInterface.OnClickListener {
    public final int action;
    public final LogToFileListener owner;

    public ConfirmDialogListener(LogToFileListener logToFileListener, int action) {
        this.action = action;
        this.owner = logToFileListener;
    }

    public final void onClick(DialogInterface dialogInterface, int i) {
        // LogToFileListener passes 0 for the positive button and 1 for the negative one.
        switch (this.action) {
            case 0:
                LogToFileListener listener = this.owner;
                AppHelper.restartWithActivity(listener.owner.getActivity(), listener.owner.getTargetClass());
                return;
            default:
                SettingsStore.getInstance(this.owner.owner.getActivity()).setBoolean("logToFileNew", false);
                return;
        }
    }
}
