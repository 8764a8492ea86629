/*
 * Shows a single text field for a custom search string, prefilled from the "customsearch" setting
 * when that value is non-empty. Confirm hands this dialog and the field to ActionClickListener
 * with action 20, which therefore reads whatever the user typed. Cancel goes to
 * ButtonClickListener with code 26.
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
import app.ui5.SettingsStore;

public class CustomSearchDialog extends BaseDialogFragment {
    public CustomSearchDialog() {
        super(0);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(findActivity());
        View view = factory.inflate(R.layout.dialog_custom_search, null);

        final EditText editValue = (EditText) view.findViewById(R.id.custom_search_value);

        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(R.string.custom_search_title)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_confirm, new ActionClickListener(20, this, editValue))
                .setNegativeButton(R.string.dialog_cancel, new ButtonClickListener(26));

        final Dialog d = builder.create();

        // The field is filled after the dialog is created, which still works because the builder
        // holds this same view instance. A null or empty setting leaves the field as the layout
        // defines it.
        String sett = SettingsStore.getInstance(findActivity()).getString2("customsearch", "");
        if (sett != null) {
            if (sett.length() > 0) {
                editValue.setText(sett);
            }
        }
        return d;
    }

    public CustomSearchDialog(int mode) {
        super(0);
    }
}
