/*
 * Builds a themed dialog with one text field pre-filled with defaultText. Confirm passes this
 * fragment and the field to an ActionClickListener with code 17, and cancel uses
 * ButtonClickListener code 22.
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
import app.listeners.ButtonClickListener;
import app.epg.AppHelper;

public class TextInputDialog extends BaseDialogFragment {

    public String text;
    public String defaultText;
    public String message;
    public String title;

    public TextInputDialog() {
        super(0);
    }

    public final void setTitle2(final String title) {
        this.title = title;
    }

    public final void setDefaultText(final String defaultText) {
        this.defaultText = defaultText;
    }

    public final void setMessage(final String message) {
        this.message = message;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        final View inflate = LayoutInflater.from(this.findActivity()).inflate(R.layout.textinput_dialog, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.editTextInput);
        // text is reset to defaultText each time the dialog is created, so a value stored earlier
        // is replaced when the dialog is recreated.
        this.text = this.defaultText;
        editText.setText(this.defaultText);
        return new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.text_input_title).setView(inflate).setCancelable(true).setPositiveButton(R.string.dialog_confirm, new ActionClickListener(17, this, editText)).setNegativeButton(R.string.dialog_cancel, new ButtonClickListener(22)).create();
    }
}
