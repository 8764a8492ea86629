/*
 * Removes one rule row from ScheduleRulesDialogFragment when its remove button is clicked. The row
 * is found in the fragment's rows list by the id stored in its selection field rather than by
 * position, because ids stay fixed while positions shift after removals. The last remaining row is
 * never removed; its text is cleared and its type reset to the first entry instead.
 */
package app.dialog;

import android.view.View;
import android.widget.LinearLayout;

import app.autotimer.FormFields;

import java.util.ArrayList;
import java.util.Iterator;

public final class RemoveRowListener implements View.OnClickListener {
    public final ScheduleRulesDialogFragment dialog;
    public final LinearLayout container;
    public final LinearLayout row;
    /**
     * Id assigned by createRow and matched against FormFields.selection.
     */
    public final int rowIndex;

    public RemoveRowListener(ScheduleRulesDialogFragment dialog, LinearLayout linearLayout, LinearLayout linearLayout2, int i) {
        this.dialog = dialog;
        this.container = linearLayout;
        this.row = linearLayout2;
        this.rowIndex = i;
    }

    @Override
    public final void onClick(View view) {
        ScheduleRulesDialogFragment dialog = this.dialog;
        int size = dialog.rows.size();
        ArrayList rows = dialog.rows;
        if (size != 1) {
            container.removeView(row);
            Iterator iterator = rows.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (((FormFields) obj).selection == rowIndex) {
                    // Returning right after the removal keeps the iterator from advancing over the
                    // changed list, which would throw ConcurrentModificationException.
                    rows.remove(obj);
                    return;
                }
            }
            return;
        }
        // With one row left, that row is reset in place, so the dialog always keeps at least one
        // row.
        Object obj2 = rows.get(0);
        ((FormFields) obj2).noteEdit.setText("");
        ((FormFields) obj2).typeSpinner.setSelection(0);
    }
}
