/*
 * Shows a cancelable text-entry alert prefilled with the saved customsearch text. OK hands the
 * field to ActionClickListener with action code 14, and Cancel goes to ButtonClickListener with
 * code 5.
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
import app.iptv.model.ChannelItem;
import app.listeners.ButtonClickListener;
import app.ui5.SettingsStore;

/**
 * Dialog for entering a custom search text.
 */
public class RecordingDialog extends BaseDialogFragment {

    public ChannelItem recording;

    public RecordingDialog() {
        super(0);
    }

    public final void setRecording(ChannelItem recording) {
        this.recording = recording;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater factory = LayoutInflater.from(findActivity());
        final View textEntryView = factory.inflate(R.layout.input_dialog_custom_search, null);
        final EditText input_movie = (EditText) textEntryView.findViewById(R.id.edittext_movie_search);

        // The OK listener receives the EditText itself, not its text, so it sees whatever has been
        // typed by the time OK is pressed.
        AlertDialog.Builder alert = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()).setTitle(R.string.label_movie_enter_title).setView(textEntryView).setCancelable(true)
                .setPositiveButton(R.string.ok, new ActionClickListener(14, this, input_movie))

                .setNegativeButton(R.string.cancel, new ButtonClickListener(5));

        // An empty default means nothing was saved. The length check then leaves the field as the
        // layout defines it.
        String customSearchValue = SettingsStore.getInstance(findActivity()).getString2("customsearch", "");

        if (customSearchValue != null && customSearchValue.length() > 0) {
            input_movie.setText(customSearchValue);
        }

        return alert.create();
    }

    public RecordingDialog(int mode) {
        super(0);
    }

}
