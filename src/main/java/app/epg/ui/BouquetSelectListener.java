/*
 * Asks for confirmation after a playlist source has been picked. Yes hands this listener and the
 * picked row to an ActionClickListener of kind 0, which reads bouquets at that row and starts the
 * source update. Cancel uses a CancelDismissListener of kind 0, which takes no action of its own.
 */
package app.epg.ui;

import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

import de.zenrotec.dreamepg.R;

import java.util.ArrayList;

/**
 * Callback fired when a bouquet is selected in the picker dialog.
 * Shows a confirmation dialog before triggering the source update.
 */
public final class BouquetSelectListener implements DialogInterface.OnClickListener {

    public final BouquetPickerListener owner;
    /**
     * The same list the dialog labels were built from, in the same order, so which indexes into it
     * directly.
     */
    public final ArrayList bouquets;

    public BouquetSelectListener(BouquetPickerListener owner, ArrayList bouquets) {
        this.owner = owner;
        this.bouquets = bouquets;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Create and show the confirmation dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(
                DreamFragment.activity,
                AppHelper.getInstance(DreamFragment.activity).getThemeResId());
        builder.setTitle(R.string.update_bouquet);
        builder.setMessage(R.string.update_bouquet_notify);
        builder.setPositiveButton(R.string.yes,
                new ActionClickListener(this, which, 0));
        builder.setNegativeButton(R.string.cancel, new CancelDismissListener(0));
        AlertDialog confirmDialog = builder.create();
        try {
            // A failure to show the dialog is ignored, so the update is never offered.
            confirmDialog.show();
        } catch (Exception ignored) {
        }
    }
}
