/*
 * Builds the add-or-edit dialog for an EPG source. The caller sets the public fields before
 * showing it, as EpgListFragment does for an edit. onCreateDialog copies those fields into the
 * inputs and hands the input views to an EpgDialogClickListener in mode 0, which reads them back
 * on confirm and saves through the owner fragment.
 */
package app.epg3;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;

import app.dialog.BaseDialogFragment;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;

import app.listeners.ButtonClickListener;

public class EpgEditDialog extends BaseDialogFragment {
    public EpgListFragment owner;
    /**
     * True when an existing source is edited; with false the switch starts checked and the
     * listener appends a new entry.
     */
    public boolean editing;
    public String title;
    public boolean enabled;
    public String url;
    public Integer epgId;
    public String timezone;

    public EpgEditDialog() {
        super(0);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        View view = LayoutInflater.from(this.findActivity()).inflate(R.layout.dialog_epg_source, null);
        EditText nameInput = (EditText) view.findViewById(R.id.epg_source_name);
        EditText urlInput = (EditText) view.findViewById(R.id.epg_source_url);
        Switch enabledSwitch = (Switch) view.findViewById(R.id.epg_source_enabled);
        Spinner timeZoneSpinner = (Spinner) view.findViewById(R.id.epg_source_timezone);
        String title = this.title;
        if (title != null) {
            nameInput.setText(title);
        }

        if (enabledSwitch != null) {
            enabledSwitch.setChecked(this.enabled || !this.editing);
        }

        String url = this.url;
        if (url != null) {
            urlInput.setText(url);
        }

        // The spinner lists UTC offsets starting at -12
        String timezone = this.timezone;
        if (timezone != null) {
            // The stored offset must be whole-number text, or Integer.valueOf throws: "-5" selects
            // position 7, and with no offset, position 12 (offset 0) is chosen.
            timeZoneSpinner.setSelection(Integer.valueOf(timezone).intValue() + 12);
        } else {
            timeZoneSpinner.setSelection(12);
        }

        return new AlertDialog.Builder(this.findActivity(), AppHelper.getInstance(this.findActivity()).getThemeResource())
                .setTitle(R.string.epg_source_edit_title)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.dialog_confirm, new EpgDialogClickListener(this, nameInput, urlInput, timeZoneSpinner, enabledSwitch, 0))
                .setNegativeButton(R.string.dialog_cancel, new ButtonClickListener(28))
                .create();
    }

    /**
     * The mode argument is not stored; this builds the same dialog as the no-argument constructor.
     */
    public EpgEditDialog(int mode) {
        super(0);
    }
}
