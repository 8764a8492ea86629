/*
 * Shows a preview list of search results in a themed dialog that listens to AppHelper change
 * events while its view exists. onCreateDialog registers the fragment with the helper, and
 * onDestroyView removes it, so the two calls stay paired across each create/destroy cycle. The
 * list is filled by a PreviewCursorAdapter that gets the target editor fragment, the search
 * request and a status view. setTargetItem and setSearchRequest must therefore run before the
 * dialog is created. The OK button goes to a DialogClickListener with code 7, and cancel uses
 * ButtonClickListener code 24.
 */
package app.dialog;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import app.autotimer.DialogClickListener;
import app.autotimer.PreviewCursorAdapter;
import app.listeners.ButtonClickListener;
import app.epg.AppHelper;
import app.epg4.SearchEditorFragment;
import app.epg4.SearchParams;
import app.tasks2.DispatchTask;
import app.ui3.DreamFragment;

/**
 * Dialog that previews search results for searchRequest, with target as the editing fragment. It reacts
 * to preview-count events while its view exists.
 */
public class ListDialog extends BaseDialogFragment implements PropertyChangeListener {
    public AlertDialog dialog;
    public SearchParams searchRequest;
    public boolean isNewRequest;
    public SearchEditorFragment target;

    public ListDialog() {
        super(0);
        this.isNewRequest = false;
    }

    public final void setTargetItem(final DreamFragment targetItem) {
        // The cast throws ClassCastException unless the given fragment is a SearchEditorFragment.
        this.target = (SearchEditorFragment) targetItem;
    }

    public final void setNewRequest(final boolean isNewRequest) {
        this.isNewRequest = isNewRequest;
    }

    public final void setSearchRequest(final SearchParams searchRequest) {
        this.searchRequest = searchRequest;
    }

    @Override
    public final Dialog onCreateDialog(final Bundle bundle) {
        // Registration happens on every dialog creation, so a recreated dialog registers again
        // after the previous view's onDestroyView has removed it.
        AppHelper.getInstance(findActivity()).addListener(this);
        final View inflate = LayoutInflater.from(this.findActivity()).inflate(R.layout.preview_list, null);
        final ListView listView = (ListView) inflate.findViewById(R.id.listView1);
        final TextView textView = (TextView) inflate.findViewById(R.id.status);
        final Activity activity = this.findActivity();
        // The adapter receives empty from/to arrays along with the list, status view, target and
        // searchRequest.
        final String[] array = new String[0];
        final int[] array2 = new int[0];
        final Activity activity2 = this.findActivity();
        listView.setAdapter(new PreviewCursorAdapter(activity, array, array2, activity2, this.target, listView, this.searchRequest, textView));
        // The scroll listener is created with code 1.
        listView.setOnScrollListener(new ListScrollListener(1));
        // The built dialog is kept in the dialog field as well as returned to the framework.
        return this.dialog = new AlertDialog.Builder(this.findActivity(), AppHelper.getInstance(this.findActivity()).getThemeResource()).setTitle(this.getString(R.string.list_dialog_title)).setView(inflate).setCancelable(true).setPositiveButton(R.string.list_select_ok, new DialogClickListener(this, 7)).setNegativeButton(R.string.list_select_cancel, new ButtonClickListener(24)).create();
    }

    @Override
    public final void onDestroyView() {
        // Unregisters before the view is torn down, so later preview-count events no longer post
        // work for a list that is gone.
        AppHelper.getInstance(this.findActivity()).removeChangeListener(this);
        super.onDestroyView();
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent properyChangeEvent) {
        // Any other property name is ignored.
        if ("SEARCHREQUEST_PREVIEW_COUNT".equals(properyChangeEvent.getPropertyName())) {
            // The whole event goes into a DispatchTask with code 2, and the task runs on the UI
            // thread. A null findActivity here would throw.
            this.findActivity().runOnUiThread(new DispatchTask(this, properyChangeEvent, 2, false));
        }
    }
}
