/*
 * Each run creates a new dialog from the held builder and shows it. Any exception from show is
 * swallowed, so a failed show leaves nothing on screen.
 */
package app.dialog;

import android.app.Dialog;

import androidx.appcompat.app.AlertDialog;

public final class DeferredDialogShowRunnable implements Runnable {
	public final AlertDialog.Builder builder;

	public DeferredDialogShowRunnable(AlertDialog.Builder builder) {
		this.builder = builder;
	}

	@Override
	public final void run() {
		Dialog dialog = this.builder.create();
		try {
			dialog.show();
		} catch (Exception unused) {
		}
	}
}
