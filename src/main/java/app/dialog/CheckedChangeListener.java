/*
 * Links a toggle to the visibility of a section in the transcoding dialog. Mode 0 shows the target
 * view while the button is checked. Any other mode inverts this: with mode 1, checking the box
 * hides the view and unchecking it shows the view again.
 */
package app.dialog;

import android.view.View;
import android.widget.CompoundButton;

public final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;

    public final TranscodingDialog owner;

    public final View target;

    public CheckedChangeListener(TranscodingDialog transcodingDialog, View view, int mode) {
        this.mode = mode;
        this.owner = transcodingDialog;
        this.target = view;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        TranscodingDialog transcodingDialog = this.owner;
        View view = this.target;
        switch (this.mode) {
            case 0: {
                int defaultMode = TranscodingDialog.DEFAULT_MODE;
                TranscodingDialog.setSectionVisible(view, isChecked);
                return;
            }
            default: {
                int defaultMode = TranscodingDialog.DEFAULT_MODE;
                TranscodingDialog.setSectionVisible(view, !isChecked);
                return;
            }
        }
    }
}
