/*
 * Dialog button listener that, in either mode, calls showManualDialog on its DeviceScanPage owner,
 * so pressing the button opens that dialog.
 */
package app.wizard;

import android.content.DialogInterface;

public final class DismissClickListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final DeviceScanPage owner;

    public DismissClickListener(DeviceScanPage deviceScanPage, int i) {
        this.mode = i;
        this.owner = deviceScanPage;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        switch (this.mode) {
            case 0:
                this.owner.showManualDialog();
                return;
            default:
                this.owner.showManualDialog();
        }
    }
}
