package de.zenrotec.dreamepg;

import android.content.DialogInterface;

import s3.AppSettings;

public final class LogToFileNoListener implements DialogInterface.OnClickListener {
    public final LogToFileChangeListener listener;

    public LogToFileNoListener(LogToFileChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Cancel writes false back, undoing the true value that the change listener had already
        // accepted.
        AppSettings.getInstance(this.listener.owner.getActivity()).putBoolean("logToFileNew", false);
    }
}
