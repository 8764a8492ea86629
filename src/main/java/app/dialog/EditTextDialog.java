/*
 * Builds a themed confirm/cancel dialog around one editable field pre-filled with text. The
 * confirm button passes this fragment and the field to an ActionClickListener with code 18, and
 * cancel uses ButtonClickListener code 23. Callers set the values through the setters before the
 * framework calls onCreateDialog, because that is when they are read.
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

public class EditTextDialog extends BaseDialogFragment {
    public boolean flag;
    public String hint;

    public String text;

    public EditTextDialog() {
        super(0);
    }

    public final void setFlag(final boolean flag) {
        this.flag = flag;
    }


    public final void setText(final String text) {
        this.text = text;
    }

    public final void setHint(final String hint) {
        this.hint = hint;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        final View inflate = LayoutInflater.from(this.findActivity()).inflate(R.layout.edittext_dialog, null);
        final EditText editText = (EditText) inflate.findViewById(R.id.editTextValue);
        // The layout also holds a metadata view, which is hidden so only the editable value shows.
        inflate.findViewById(R.id.metadata_value).setVisibility(View.GONE);
        final AlertDialog create = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.edit_text_dialog_title).setView(inflate).setCancelable(true).setPositiveButton(R.string.dialog_confirm, new ActionClickListener(18, this, editText)).setNegativeButton(R.string.dialog_cancel, new ButtonClickListener(23)).create();
        // The text is applied after the dialog is built. A null text leaves the field empty, since
        // EditText treats null as an empty string.
        editText.setText(this.text);
        return create;
    }
}
