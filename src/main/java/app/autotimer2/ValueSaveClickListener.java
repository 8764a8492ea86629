/*
 * Opens a date or time dialog for one field of the timer editor and passes the field's current
 * text as the starting value. Mode 0 edits the start date, 1 the end date and 2 the end time. The
 * dialog result is directed to the field by its view id.
 */
package app.autotimer2;

import android.view.View;
import android.widget.TextView;

import de.zenrotec.dreamepg.R;

public final class ValueSaveClickListener implements View.OnClickListener {
    public final int mode;
    public final TextView field;
    public final TimerEditFragment fragment;

    public ValueSaveClickListener(TimerEditFragment fragment, TextView field, int mode) {
        this.mode = mode;
        this.fragment = fragment;
        this.field = field;
    }

    @Override
    public final void onClick(View v) {
	switch (mode) {
            case 0:
                String value = field.getText().toString();
                fragment.showDateDialog(R.id.startDateField, value);
                break;
            case 1:
                String value2 = field.getText().toString();
                fragment.showDateDialog(R.id.endDateField, value2);
                break;
            case 2:
                String value3 = field.getText().toString();
                fragment.showTimeDialog(R.id.endTimeField, value3);
                break;
            // Every mode other than 0 to 2, such as 3, edits the start time.
            default:
                String value4 = field.getText().toString();
                fragment.showTimeDialog(R.id.startTimeField, value4);
                break;
	}
    }
}
