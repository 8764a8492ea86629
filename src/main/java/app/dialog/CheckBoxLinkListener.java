package app.dialog;

import android.view.View;
import android.widget.CheckBox;

/**
 * Keeps at least one of two checkboxes checked.
 *
 * Mode 0: if neither is checked, the first is checked again
 * Mode non-zero: if neither is checked, the second is checked again
 */
public final class CheckBoxLinkListener implements View.OnClickListener {

    public final int mode;
    public final CheckBox first;
    public final CheckBox second;

    public CheckBoxLinkListener(CheckBox first, CheckBox second, int mode) {
        this.mode = mode;
        this.first = first;
        this.second = second;
    }

    @Override
    public void onClick(View view) {
        // A CheckBox click listener runs after the toggle, so both being unchecked means the last
        // checked box was just cleared. The mode, not the clicked box, decides which one is
        // restored.
        switch (mode) {
            case 0:
                // Neither of them is checked
                if (!first.isChecked() && !second.isChecked()) {
                    first.setChecked(true);
                }
                break;
            // Any non-zero mode restores the second box.
            default:
                if (!first.isChecked() && !second.isChecked()) {
                    second.setChecked(true);
                }
                break;
        }
    }
}
