/*
 * Click handler for the max-results field. It shows a themed single-choice AlertDialog listing the
 * option strings it was given. Item taps go to ActionClickListener with code 23, together with
 * this picker and the adapter, and the positive button only closes the dialog.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.ActionClickListener;
import app.epg.AppHelper;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;

public final class SearchTermPicker implements View.OnClickListener {

    public final SearchEditorFragment fragment;
    public final String[] options;
    /**
     * The label that shows the current option; it is the same view the listener is attached to.
     */
    public final TextView valueView;

    public SearchTermPicker(SearchEditorFragment fragment, String[] options, TextView valueView) {
        this.fragment = fragment;
        this.options = options;
        this.valueView = valueView;
    }

    @Override
    public void onClick(View v) {
        BaseNavigationActivity mActivity = DreamFragment.activity;

        int theme = AppHelper.getInstance(DreamFragment.activity).getThemeResource();
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity, theme);
        builder.setTitle(R.string.label_max_results);
        ArrayAdapter<String> adapter = new ArrayAdapter<>(DreamFragment.activity, R.layout.layout_select_dialog_singlechoice);
        adapter.addAll(options);

        // Selection handling is left to ActionClickListener, which gets code 23, this picker and
        // the list adapter.
        builder.setAdapter(adapter, new ActionClickListener(23, this, adapter));
        // The cancel label sits on the positive button with no listener, so pressing it just
        // dismisses the dialog.
        builder.setPositiveButton(R.string.label_cancel, null);

        Dialog dialog = builder.create();

        // Errors from show are swallowed, so a failed show leaves no dialog and reports nothing.
        try {
            dialog.show();
        } catch (Exception e) {
            // ignore
        }
    }

}
