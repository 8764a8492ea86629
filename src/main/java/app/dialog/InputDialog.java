/*
 * Shows a one-field text prompt with a hint, hiding the extra section of its layout so only the
 * text field remains. Confirm passes this dialog and the field to ActionClickListener with action
 * 11, and cancel goes to ButtonClickListener with code 1. No text is checked or trimmed here.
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
import app.listeners.ButtonClickListener;
import app.iptv.model.Bouquet;

public class InputDialog extends BaseDialogFragment {
    public Bouquet target;
    public String value;

    public InputDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(findActivity());
        View view = factory.inflate(R.layout.dialog_input, null);

        final EditText editValue = (EditText) view.findViewById(R.id.input_dialog_value);
        editValue.setHint(findActivity().getString(R.string.input_dialog_hint));
        // GONE keeps the extra area in the layout but gives it no space, so the field sits alone
        // under the title.
        view.findViewById(R.id.input_dialog_extra).setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(R.string.input_dialog_title)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_confirm, new ActionClickListener(11, this, editValue))
                .setNegativeButton(R.string.dialog_cancel, new ButtonClickListener(1));

        final Dialog d = builder.create();

        return d;
    }

    public InputDialog(int mode) {
        super(0);
    }

}
