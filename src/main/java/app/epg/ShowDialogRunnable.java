/*
 * Builds the held AlertDialog.Builder into a dialog and shows it each time it runs.
 */
package app.epg;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

public final class ShowDialogRunnable implements Runnable {
    public final AlertDialog.Builder builder;
    public final AppHelper owner;

    public ShowDialogRunnable(AppHelper owner, AlertDialog.Builder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public final void run() {
        Dialog dialog = builder.create();
        // Any exception from show() is swallowed, so a failed display leaves nothing shown and
        // nothing thrown.
        try {
            dialog.show();
        } catch (Exception e) {}
    }
}
