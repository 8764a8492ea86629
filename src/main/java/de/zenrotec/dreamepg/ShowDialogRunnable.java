/*
 * Builds and shows a dialog from a held builder when run, so each run creates a new dialog
 * instance.
 */
package de.zenrotec.dreamepg;

import androidx.appcompat.app.AlertDialog;

public final class ShowDialogRunnable implements Runnable {
    public final AlertDialog.Builder builder;

    public ShowDialogRunnable(AlertDialog.Builder builder) {
        this.builder = builder;
    }

    @Override
    public final void run() {
        this.builder.create().show();
    }
}
