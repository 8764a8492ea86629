/*
 * Shows a cancelable numeric-entry alert whose field is prefilled with value. OK passes the field
 * to ActionClickListener with action code 12, and Cancel goes to ButtonClickListener with code 3.
 * Callers set target, source and value before showing.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.ActionClickListener;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;
import app.listeners.ButtonClickListener;

/**
 * Dialog for entering an integer value.
 */
public class IntInputDialog extends BaseDialogFragment {

    public Bouquet target;
    public ServiceItem source;
    public int value;

    public IntInputDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(findActivity());
        // The layout is inflated without a parent because AlertDialog attaches it through setView.
        final View textEntryView = factory.inflate(R.layout.input_dialog_movie, null);
        final EditText input_movie = (EditText) textEntryView.findViewById(R.id.edittext_value);

        AlertDialog.Builder alert = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.set_bouquet_name).setView(textEntryView).setCancelable(true)
                .setPositiveButton(R.string.ok, new ActionClickListener(12, this, input_movie))

                .setNegativeButton(R.string.cancel, new ButtonClickListener(3));

        // target may be null, so it is checked before radio is read.
        if (target != null && target.radio) {
            input_movie.setText(value + "");
            return alert.create();
        }

        // value is turned into text by string concatenation, so an unset field shows 0.
        input_movie.setText(value + "");
        return alert.create();
    }

    public IntInputDialog(int mode) {
        super(0);
    }

}
