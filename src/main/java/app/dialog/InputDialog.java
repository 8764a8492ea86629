package app.dialog;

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

/**
 * Single-field input dialog. On confirm, the entered text goes to ActionClickListener mode 11;
 * target and value are set by the caller.
 */
public class InputDialog extends BaseDialogFragment {
    public Bouquet target;
    public String value;

    public InputDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(findActivity());
        View view = factory.inflate(2131558523, null);

        final EditText editValue = (EditText) view.findViewById(2131362230);
        // The hint comes from a string resource, so the field starts empty.
        editValue.setHint(findActivity().getString(2131953074));
        // Hides one view of the inflated layout that this dialog does not use.
        view.findViewById(2131363145).setVisibility(View.GONE);

        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(2131952004)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(2131953540, new ActionClickListener(11, this, editValue))
                .setNegativeButton(2131952054, new ButtonClickListener(1));

        final Dialog d = builder.create();

        return d;
    }

    /**
     * The mode argument is ignored; this matches the no-argument constructor.
     */
    public InputDialog(int mode) {
        super(0);
    }

}
