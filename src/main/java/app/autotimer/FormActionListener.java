/*
 * Opens the form's pickers and filter dialogs when a field is clicked, picking the behaviour from
 * the action code fixed at construction. Codes 0 and 1 start the time and date picker chains, with
 * the form as listener so its callbacks open the end step. Code 2 edits the include filters, and
 * any other code edits the exclude filters.
 */
package app.autotimer;

import de.zenrotec.dreamepg.R;

import android.view.View;

import app.ui3.DatePickerFragment;
import app.ui3.TimePickerFragment;

import java.util.List;

public final class FormActionListener implements View.OnClickListener {
    public final ItemFormFragment form;
    public final int action;

	public FormActionListener(ItemFormFragment form, int action) {
		super();
		this.action = action;
		this.form = form;
	}

    @Override
    public final void onClick(View v) {
        List<String> ils;

        switch(this.action) {
            case 0:
                // Clears the guard that onDatePicked checks before opening the end-time picker, so
                // a chain left unfinished earlier cannot block this one.
                form.dialogShowing = false;
                TimePickerFragment stp = new TimePickerFragment();
                stp.listener = form;
                stp.title = form.getString(R.string.begintime);
                stp.positiveText = form.getString(R.string.next);
                // startDate holds the current start time as an hour-minute string, used here to
                // preset the picker.
                stp.setTimeFromString(form.startDate);
                try {
                    stp.show(form.getFragmentManager(), "1");
                } catch (Exception ignored) { }
                break;

            case 1:
                try {
                    DatePickerFragment dpf = new DatePickerFragment();
                    dpf.listener = form;
                    dpf.title = form.getString(R.string.begintime);
                    dpf.neutralText = form.getString(R.string.cleardate);
                    dpf.positiveText = form.getString(R.string.next);
                    // startTime holds the start date as a day-label string; when it is empty, the
                    // picker keeps its own default date.
                    if (form.startTime != null && form.startTime.length() > 0) {
                        dpf.setDate(form.startTime);
                    }
                    dpf.show(form.getFragmentManager(), "1");
                } catch (Exception ignored) { }
                break;

            case 2:
                ils = form.getModel().getIncludeFilters();
                form.showChoiceDialog(0, form.getString(R.string.select_categories), ils);
                break;

            default:
                // Reached for code 3 and for any other unmatched code.
                ils = form.getModel().getExcludeFilters();
                form.showChoiceDialog(1, form.getString(R.string.select_tags), ils);
                break;
        }
    }
}
