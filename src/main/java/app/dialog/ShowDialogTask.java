/*
 * Creates and shows the held AlertDialog when run, so callers can pass a builder to runOnUiThread.
 */
package app.dialog;

import androidx.appcompat.app.AlertDialog;

public final class ShowDialogTask implements Runnable {
    public final AlertDialog.Builder builder;

    public ShowDialogTask(AlertDialog.Builder builderRef) {
        builder = builderRef;
    }

    @Override
    public void run() {
        builder.create().show();
    }
}
