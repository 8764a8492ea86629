/*
 * Restarts the app after file logging is enabled, using the owning fragment's activity and the
 * class it reports as the restart target.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;

import app.epg.AppHelper;

public final class LogToFileYesListener implements DialogInterface.OnClickListener {
    public final LogToFileChangeListener listener;

    public LogToFileYesListener(LogToFileChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppHelper.restartWithActivity(this.listener.owner.getActivity(), this.listener.owner.getBackupTargetClass());
    }
}
