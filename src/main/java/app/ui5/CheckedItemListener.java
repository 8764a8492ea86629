/*
 * Keeps a boolean array in step with a multi-choice dialog, writing the new tick state of item n
 * into the array it shares with the dialog's OK handler, which reads it afterwards. Every mode
 * performs the same write.
 */
package app.ui5;

import android.content.DialogInterface;

public final class CheckedItemListener implements DialogInterface.OnMultiChoiceClickListener
{
    public final int mode;
    public final boolean[] checked;

    public CheckedItemListener(final boolean[] checked, final int mode) {
        this.mode = mode;
        this.checked = checked;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int n, final boolean b) {
        switch (this.mode) {
            default: {
                this.checked[n] = b;
            }
            case 0: {
                this.checked[n] = b;
            }
        }
    }
}
