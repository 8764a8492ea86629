/*
 * Shows a themed list whose rows come from a PreviewCursorAdapter built over the channel list and
 * the auto-timer listener set beforehand. While its view exists, the dialog is registered with the
 * app helper. On an AUTOTIMER_PREVIEW_COUNT change it runs a DispatchTask on the UI thread. Until
 * rows arrive, the empty view reads "loading". Confirm goes to DialogClickListener with code 5 and
 * cancel goes to ButtonClickListener with code 2.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import app.autotimer.AutoTimer;
import app.autotimer.ChannelList;
import app.autotimer.DialogClickListener;
import app.autotimer.PreviewCursorAdapter;
import app.tasks2.DispatchTask;
import app.epg.AppHelper;
import app.ui3.DreamFragment;
import app.listeners.ButtonClickListener;

public class ListSelectDialog extends BaseDialogFragment implements PropertyChangeListener {
    public ChannelList adapter;
    public AutoTimer listener;
    public AutoTimer cancelListener;
    public boolean multiSelect = false;
    public AlertDialog dialog;

    public ListSelectDialog() {
        super(0);
    }

    /**
     * setAdapter and setListener must be called before onCreateDialog, because both values are
     * handed to the list adapter only once, when the dialog is built.
     */
    public final void setListener(AutoTimer listener) {
        this.listener = listener;
    }

    /**
     * Throws ClassCastException unless the given fragment is a ChannelList.
     */
    public final void setAdapter(DreamFragment adapter) {
        this.adapter = (ChannelList) adapter;
    }

    public final void setMultiSelect(boolean multiSelect) {
        this.multiSelect = multiSelect;
    }

    public final void setCancelListener(AutoTimer listener) {
        this.cancelListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // This registration is undone in onDestroyView, so events reach this dialog only while its
        // view lives.
        AppHelper.getInstance(findActivity()).addListener(this);
        // The list and its rows take the dialog's theme, so that they read on its background.
        LayoutInflater factory = LayoutInflater.from(new ContextThemeWrapper(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource()));
        View view = factory.inflate(R.layout.dialog_list_select, null);
        final ListView list = view.findViewById(R.id.list_select_list);
        TextView emptyView = view.findViewById(R.id.list_empty_label);

        list.setAdapter(new PreviewCursorAdapter(factory.getContext(), new String[0], new int[0], findActivity(), adapter, list, listener, emptyView));

        // The null check lets a layout without the empty label still work; the list then simply
        // has no empty view.
        if (emptyView != null) {
            emptyView.setText(findActivity().getString(R.string.loading));
            list.setEmptyView(emptyView);
        }

        list.setOnScrollListener(new ListScrollListener(0));

        AlertDialog.Builder builder = new AlertDialog.Builder(findActivity(), AppHelper.getInstance(findActivity()).getThemeResource())
                .setTitle(getString(R.string.list_select_title))
                .setView(view)
                .setCancelable(true)
                .setPositiveButton(R.string.list_select_ok, new DialogClickListener(this, 5))
                .setNegativeButton(R.string.list_select_cancel, new ButtonClickListener(2));

        dialog = builder.create();
        return dialog;
    }

    @Override
    public final void onDestroyView() {
        AppHelper.getInstance(findActivity()).removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public void propertyChange(final PropertyChangeEvent evt) {
        if ("AUTOTIMER_PREVIEW_COUNT".equals(evt.getPropertyName())) {
            // runOnUiThread runs the task at once when already on the UI thread and posts it
            // otherwise; the event goes along with code 1.
            findActivity().runOnUiThread(new DispatchTask(this, evt, 1, false));
        }
    }
}
