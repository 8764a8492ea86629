/*
 * Backs out of enabling file logging when the user cancels the restart dialog, writing false for
 * logToFileNew in the settings store.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;

import app.ui5.SettingsStore;

public final class LogToFileNoListener implements DialogInterface.OnClickListener {
    public final LogToFileChangeListener listener;

    public LogToFileNoListener(LogToFileChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        SettingsStore.getInstance(this.listener.owner.getActivity()).setBoolean("logToFileNew", false);
    }
}
