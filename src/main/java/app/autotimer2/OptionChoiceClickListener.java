/*
 * Opens a single-choice dialog that lists the given choices. The picked entry is handled by
 * ActionClickListener with code 29, which receives this listener and the adapter, so the target
 * view and the fragment can be reached from there. The cancel button only closes the dialog.
 */
package app.autotimer2;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.ActionClickListener;
import app.epg.AppHelper;
import app.ui3.DreamFragment;

public final class OptionChoiceClickListener implements View.OnClickListener {
    public final String[] choices;
    public final TextView target;
    public final TimerEditFragment fragment;

    public OptionChoiceClickListener(TimerEditFragment fragment, String[] choices, TextView target) {
        this.fragment = fragment;
        this.choices = choices;
        this.target = target;
    }

    @Override
    public final void onClick(View v) {
        AlertDialog.Builder builder = new AlertDialog.Builder(DreamFragment.activity, AppHelper.getInstance(DreamFragment.activity).getThemeResource());
        builder.setTitle(R.string.choose_option_title);
        ArrayAdapter<String> checkListAdapter = new ArrayAdapter<String>(DreamFragment.activity, R.layout.item_dialog_choice);
        checkListAdapter.addAll(choices);

        builder.setAdapter(checkListAdapter, new ActionClickListener(29, this, checkListAdapter));

        builder.setPositiveButton(R.string.dialog_cancel, null);
        Dialog dialog = builder.create();
        // If showing the dialog throws, the exception is swallowed, so no dialog appears and
        // nothing else changes.
        try {
            dialog.show();
        } catch (Exception e) {
            // Ignore
        }
    }
}
