/*
 * Listener that shows or hides a CheckBox as another compound button toggles. Mode 0 shows the box
 * when checked and hides it with GONE when unchecked; any other mode does the reverse.
 */
package app.wizard;

import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

public final class VisibilityToggleListener implements CompoundButton.OnCheckedChangeListener {
    /**
     * 0 follows the checked state directly, and any other value inverts it.
     */
    public final int mode;
    public final CheckBox checkBox;

    public VisibilityToggleListener(CheckBox checkBox, int mode) {
        this.mode = mode;
        this.checkBox = checkBox;
    }
    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        switch (mode) {
            case 0:
                if (isChecked) {
                    checkBox.setVisibility(View.VISIBLE);
                }
                else {
                    checkBox.setVisibility(View.GONE);
                }
                break;
            default:
                if (isChecked) {
                    checkBox.setVisibility(View.GONE);
                } else {
                    checkBox.setVisibility(View.VISIBLE);
                }
                break;
        }
    }
}
