/*
 * Dialog button handler whose only action is chosen by kind. Kinds 16, 20, 21, 24 and 25 dismiss
 * the dialog, and kinds 3, 8, 10 and 19 cancel it. Kinds 0 to 2, 4 to 7, 9, 11 to 15, 17, 18, 22,
 * 23, 26 and 27 do nothing. Any value below 0 or above 27 cancels.
 */
package app.epg.ui;

import android.content.DialogInterface;

public final class CancelDismissListener implements DialogInterface.OnClickListener {

    public final int kind;

    public CancelDismissListener(int kind) {
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        switch (kind) {
            case 26:
            case 27:
                break;
            case 25:
                dialog.dismiss();
                break;
            // Kinds 24, 19, 16, 10 and 8 make their one call and then fall into the following
            // empty cases, which end with break and add nothing.
            case 24:
                dialog.dismiss();
            case 22:
            case 23:
                break;
            case 21:
                dialog.dismiss();
                break;
            case 20:
                dialog.dismiss();
                break;
            case 19:
                dialog.cancel();
            case 17:
            case 18:
                break;
            case 16:
                dialog.dismiss();
            case 11:
            case 12:
            case 13:
            case 14:
            case 15:
                break;
            case 10:
                dialog.cancel();
            case 9:
                break;
            case 8:
                dialog.cancel();
            case 4:
            case 5:
            case 6:
            case 7:
                break;
            case 3:
                dialog.cancel();
                break;
            case 0:
            case 1:
            case 2:
                break;
            default:
                dialog.cancel();
                break;
        }
    }
}
