/*
 * Restarts the app after the time format changes, using the owning fragment's activity and its
 * restart target class. LogToFileYesListener makes the same call.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;

import app.epg.AppHelper;

public final class RestartYesListener implements DialogInterface.OnClickListener {
    public final TimeFormatChangeListener listener;

    public RestartYesListener(TimeFormatChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        AppHelper.restartWithActivity(this.listener.owner.getActivity(), this.listener.owner.getBackupTargetClass());
    }
}
