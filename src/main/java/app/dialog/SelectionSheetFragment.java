/*
 * Shows a bottom sheet of services through ServicesSelectionAdapter, which takes its callback,
 * event name and selectable flag from this fragment's fields. It uses kind 1 for both its
 * SheetShowListener and its SearchTextWatcher, which puts both in their default branches. The show
 * listener stores the dialog in sheetDialog, and the watcher expands the sheet on the first search
 * input and filters the adapter.
 */
package app.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import app.bouquet.ServicesSelectionAdapter;
import app.ui3.DreamFragment;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.ui.StatefulLayoutManager;

/**
 * Bottom sheet listing services with a search field. callback, selectionEvent and selectable are
 * read only when the view is created, so set them before the sheet is shown.
 */
public class SelectionSheetFragment extends BottomSheetDialogFragment {
    public DreamFragment callback;
    /**
     * Set by SearchTextWatcher after the first expansion; it starts false.
     */
    public boolean expanded;
    public BottomSheetDialog sheetDialog;
    public String selectionEvent;
    /**
     * Defaults to true unless it is changed before the view is created.
     */
    public boolean selectable = true;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new SheetShowListener(this, 1));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.sheet_selection, container, false);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.selection_sheet_list);
        ServicesSelectionAdapter adapter = new ServicesSelectionAdapter(getActivity(), recyclerView, this.callback, this.selectionEvent, this.selectable);
        recyclerView.setLayoutManager(new StatefulLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Adds a divider only when the list has none.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new DividerItemDecoration(recyclerView.getContext(), DividerItemDecoration.VERTICAL));
        EditText searchInput = (EditText) view.findViewById(R.id.search_input);
        // Unlike FolderSheetFragment, this sheet leaves the search field visible, so filtering is
        // available right away.
        searchInput.addTextChangedListener(new SearchTextWatcher(this, searchInput, adapter, 1));
        return view;
    }
}
