/*
 * Builds a channel-list settings dialog. onCreateDialog inflates view_channel_settings, binds nine
 * checkboxes into public fields and wraps the view in a themed, cancelable AlertDialog. The OK
 * button passes this dialog and its activity to ActionClickListener with kind 15, and Cancel goes
 * to ButtonClickListener with kind 6. The fields are filled before the dialog is created, so any
 * click can reach them.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.ActionClickListener;
import app.listeners.ButtonClickListener;
import app.epg.AppHelper;

public class ChannelSettingsDialog extends BaseDialogFragment {
    public CheckBox checkShowProgress;
    public CheckBox checkVirtualFolder;
    public CheckBox checkShowMovie;
    public CheckBox checkShowChannelName;
    public CheckBox checkShowPicon;
    public CheckBox checkShowFab;
    public CheckBox checkShowAfter;
    public CheckBox checkShowNumber;
    public CheckBox checkShowStream;

    /**
     * Passes 0 to the superclass, as the int constructor below also does.
     */
    public ChannelSettingsDialog() {
        super(0);
    }

    @Override
    public final Dialog onCreateDialog(Bundle bundle) {
        LayoutInflater layoutInflater = LayoutInflater.from(findActivity());
        // The activity is captured once here for the OK listener, while the inflater and the
        // builder each call findActivity() again.
        Activity activity = findActivity();

        // Inflated with a null parent because setView supplies the container; as a result, layout
        // params on the XML root are not applied.
        View view = layoutInflater.inflate(R.layout.view_channel_settings, null);
        checkShowProgress = view.findViewById(R.id.check_show_progress);
        checkVirtualFolder = view.findViewById(R.id.check_virtual_folder);
        checkShowMovie = view.findViewById(R.id.check_show_movie);
        checkShowChannelName = view.findViewById(R.id.check_show_channelname);
        checkShowPicon = view.findViewById(R.id.check_show_picon);
        checkShowFab = view.findViewById(R.id.check_show_fab);
        checkShowAfter = view.findViewById(R.id.check_show_after);
        checkShowNumber = view.findViewById(R.id.check_show_number);
        checkShowStream = view.findViewById(R.id.check_show_stream);

        // The theme resource comes from the AppHelper singleton, so the dialog uses the same theme
        // as the rest of the app.
        return new AlertDialog.Builder(findActivity(), app.epg.AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(R.string.channelmenu)
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.ok, new ActionClickListener(15, this, activity))
                .setNegativeButton(R.string.cancelbutton, new ButtonClickListener(6))
                .create();
    }

    public ChannelSettingsDialog(int kind) {
        super(0);
    }
}
