/*
 * Plain holder for a title, two spinners, a note field and a selection index.
 */
package app.autotimer;

import android.widget.EditText;
import android.widget.Spinner;

public final class FormFields {
	public String title;
	public Spinner typeSpinner;
	public Spinner statusSpinner;
	public EditText noteEdit;
	public int selection;
}
