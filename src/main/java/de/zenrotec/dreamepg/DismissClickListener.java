/*
 * Closes whatever dialog it is attached to, for any button; the index is ignored.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
