/*
 * Edits a list of after-event rules as rows, each with a type spinner, a text field, a day spinner
 * and a remove button. onCreateDialog builds one row per saved rule plus an empty row, createRow
 * wires each row's widgets, and the rows list holds their FormFields. collectRules turns the rows
 * back into AfterEvent objects, either for the positive button or for reopening the dialog. Type
 * position 3 is the day rule: it shows the day spinner instead of the text field. Day positions 7
 * and 8 map to the strings weekend and weekday, both when loading and when collecting.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.AfterEvent;
import app.autotimer.FormFields;
import app.autotimer.ItemFormFragment;
import app.epg.AppHelper;
import app.listeners.ButtonClickListener;

import java.util.ArrayList;
import java.util.List;

public class ScheduleRulesDialogFragment extends BaseDialogFragment {
    /**
     * Receives the collected rules from DialogButtonListener's positive button, together with
     * requestCode.
     */
    public ItemFormFragment callback;
    public String title;
    public View rootView;
    /**
     * FormFields of every visible row in creation order; RemoveRowListener removes entries from
     * it.
     */
    public final ArrayList rows = new ArrayList();
    public int requestCode = 0;
    /**
     * Must be set before the dialog is created, because onCreateDialog calls size on it. An empty
     * list yields a single blank row.
     */
    public List savedRules;

    public ScheduleRulesDialogFragment() {
        super(0);
    }

    /**
     * Builds a row for rule type i with value str, adds it to the layoutAfterEvent container and
     * returns its FormFields; the caller must add the result to rows itself. The new row's id is
     * one more than the largest id in rows. For example, with ids 1, 2 and 4 it gets 5, and the
     * first row of an empty list gets 1.
     */
    public final FormFields createRow(int i, String str) {
        int i2 = 0;
        for (FormFields formFields : (ArrayList<FormFields>) this.rows) {
            int i3 = formFields.selection;
            if (i3 > i2) {
                i2 = i3;
            }
        }
        int i4 = i2 + 1;
        LinearLayout linearLayout = (LinearLayout) this.rootView.findViewById(R.id.layoutAfterEvent);
        LinearLayout linearLayout2 = new LinearLayout(findActivity());
        // -1 and -2 are MATCH_PARENT and WRAP_CONTENT. The two spinners and the text field take
        // weight 3 each and the remove button takes 1.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -1, 7.0f);
        linearLayout2.setWeightSum(7.0f);
        linearLayout2.setLayoutParams(layoutParams);
        linearLayout2.setPadding(AppHelper.dpToPx(16), AppHelper.dpToPx(8), AppHelper.dpToPx(8), 0);
        Spinner spinner = new Spinner(findActivity());
        ArrayAdapter createFromResource = ArrayAdapter.createFromResource(findActivity(), R.array.after_actions, android.R.layout.simple_spinner_item);
        createFromResource.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(createFromResource);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0, -2);
        layoutParams2.weight = 3.0f;
        spinner.setLayoutParams(layoutParams2);
        spinner.setPadding(spinner.getPaddingLeft(), AppHelper.dpToPx(8), spinner.getPaddingRight(), spinner.getPaddingBottom());
        spinner.setSelection(i);
        linearLayout2.addView(spinner);
        EditText editText = new EditText(findActivity());
        LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(0, -2);
        layoutParams3.weight = 3.0f;
        editText.setLayoutParams(layoutParams3);
        editText.setText(str);
        linearLayout2.addView(editText);
        // Only type 3 hides the text field; SpinnerSelectionListener mode 0 keeps this in step
        // when the type changes later.
        if (i != 3) {
            editText.setVisibility(View.VISIBLE);
        } else {
            editText.setVisibility(View.GONE);
        }
        Spinner spinner2 = new Spinner(findActivity());
        ArrayAdapter createFromResource2 = ArrayAdapter.createFromResource(findActivity(), R.array.day_array, android.R.layout.simple_spinner_item);
        createFromResource2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner2.setAdapter(createFromResource2);
        LinearLayout.LayoutParams layoutParams4 = new LinearLayout.LayoutParams(0, -2);
        layoutParams4.weight = 3.0f;
        spinner2.setLayoutParams(layoutParams4);
        spinner2.setPadding(spinner2.getPaddingLeft(), AppHelper.dpToPx(8), spinner2.getPaddingRight(), spinner2.getPaddingBottom());
        spinner2.setSelection(0);
        if (i == 3) {
            spinner2.setVisibility(View.VISIBLE);
            // A value of weekend or weekday picks position 7 or 8, and any other value is parsed
            // as a day position. A non-numeric value throws, and the catch leaves position 0.
            try {
                if ("weekend".equals(str)) {
                    spinner2.setSelection(7);
                } else if ("weekday".equals(str)) {
                    spinner2.setSelection(8);
                } else {
                    spinner2.setSelection(Integer.parseInt(str));
                }
            } catch (Exception unused) {
            }
        } else {
            spinner2.setVisibility(View.GONE);
        }
        linearLayout2.addView(spinner2);
        spinner.setOnItemSelectedListener(new SpinnerSelectionListener(spinner2, editText));
        ImageButton imageButton = new ImageButton(findActivity());
        imageButton.setImageDrawable(AppHelper.getInstance(AppHelper.getInstance(findActivity()).getActivity()).getDrawableResource(R.attr.ic_remove));
        imageButton.setBackgroundColor(0);
        LinearLayout.LayoutParams layoutParams5 = new LinearLayout.LayoutParams(0, -2);
        layoutParams5.weight = 1.0f;
        imageButton.setLayoutParams(layoutParams5);
        // The listener keeps the new id so it can find this row in rows later, however positions
        // change.
        imageButton.setOnClickListener(new RemoveRowListener(this, linearLayout, linearLayout2, i4));
        linearLayout2.addView(imageButton);
        linearLayout.addView(linearLayout2, new LinearLayout.LayoutParams(-1, -2));
        FormFields formFields2 = new FormFields();
        formFields2.selection = i4;
        formFields2.typeSpinner = spinner;
        formFields2.statusSpinner = spinner2;
        formFields2.noteEdit = editText;
        return formFields2;
    }

    public final ArrayList collectRules() {
        ArrayList arrayList = new ArrayList();
        for (FormFields formFields : (ArrayList<FormFields>) this.rows) {
            AfterEvent afterEvent = new AfterEvent();
            // The key is the type spinner's position as text, for example "3" for a day rule.
            afterEvent.setKey("" + formFields.typeSpinner.getSelectedItemPosition());
            if (formFields.typeSpinner.getSelectedItemPosition() == 3) {
                if (formFields.statusSpinner.getSelectedItemPosition() == 7) {
                    afterEvent.value = "weekend";
                } else if (formFields.statusSpinner.getSelectedItemPosition() == 8) {
                    afterEvent.value = "weekday";
                } else {
                    afterEvent.value = "" + formFields.statusSpinner.getSelectedItemPosition();
                }
            } else {
                String obj = formFields.noteEdit.getText().toString();
                // Rows of other types with empty or blank text are skipped, which drops the
                // trailing empty row added on creation.
                if (obj == null || obj.trim().length() <= 0) {
                    continue;
                }
                afterEvent.value = obj;
            }
            arrayList.add(afterEvent);
        }
        return arrayList;
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        this.rootView = LayoutInflater.from(findActivity()).inflate(R.layout.dialog_schedule_rules, null);
        // An empty row is appended even when rules exist, so the user has a place to add one more
        // rule.
        if (this.savedRules.size() == 0) {
            this.rows.add(createRow(0, ""));
        } else {
            for (AfterEvent afterEvent : (List<AfterEvent>) this.savedRules) {
                this.rows.add(createRow(afterEvent.getType(), afterEvent.getValue()));
            }
            this.rows.add(createRow(0, ""));
        }
        // Both the positive and the neutral button go through DialogButtonListener: positive hands
        // the rules to the callback, and neutral reopens the dialog with one more empty row.
        return new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(this.title).setView(this.rootView).setCancelable(true).setPositiveButton(R.string.action_scheduleRules, new DialogButtonListener(this, 1)).setNegativeButton(R.string.cancel, new ButtonClickListener(11)).setNeutralButton(R.string.action_addRule, new DialogButtonListener(this, 0)).create();
    }
}
