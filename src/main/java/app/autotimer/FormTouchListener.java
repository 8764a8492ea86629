/*
 * Fills an empty note field from the form's title field when the user touches it, so the text
 * starts from the title.
 */
package app.autotimer;

import de.zenrotec.dreamepg.R;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

public final class FormTouchListener implements View.OnTouchListener {
    public final ItemFormFragment form;
    public final EditText editText;

	public FormTouchListener(ItemFormFragment form, EditText editText) {
		super();
		this.form = form;
		this.editText = editText;
	}

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        try {
            // Only a field that is blank after trimming is filled; typed text is never replaced.
            if (this.editText.getText().toString().trim().length() == 0) {
                this.editText.setText(((EditText) form.getContentView().findViewById(R.id.title_edit)).getText().toString());
            }
        } catch (Exception ignored) { }
        // Returning false leaves the touch unconsumed, so normal focus and cursor handling still
        // run.
        return false;
    }
}
