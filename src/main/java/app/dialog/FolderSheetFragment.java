/*
 * Builds a bottom sheet of GenreAdapter rows with a search box wired to filter them.
 * onCreateDialog attaches a kind 0 SheetShowListener, which stores the shown dialog in
 * sheetDialog. The kind 0 SearchTextWatcher later reads sheetDialog and expanded to expand the
 * sheet on the first text change.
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

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.ui.StatefulLayoutManager;

public class FolderSheetFragment extends BottomSheetDialogFragment {
    public View rootView;
    /**
     * Set by SearchTextWatcher once it has expanded the sheet, so expansion happens only on the
     * first change. sheetDialog below stays null until the sheet is first shown.
     */
    public boolean expanded;
    public BottomSheetDialog sheetDialog;

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        dialog.setOnShowListener(new SheetShowListener(this, 0));
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.sheet_folders, container, false);
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.list);
        GenreAdapter adapter = new GenreAdapter(getActivity(), recyclerView);
        recyclerView.setLayoutManager(new StatefulLayoutManager(getActivity()));
        recyclerView.setAdapter(adapter);
        // Adds the divider only when none is attached, so the list never gets a doubled divider.
        if (recyclerView.getItemDecorationCount() == 0)
            recyclerView.addItemDecoration(new androidx.recyclerview.widget.DividerItemDecoration(recyclerView.getContext(), androidx.recyclerview.widget.DividerItemDecoration.VERTICAL));
        EditText searchInput = (EditText) rootView.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new SearchTextWatcher(this, searchInput, adapter, 0));
        // The search field starts hidden, so no filtering happens until it is made visible.
        searchInput.setVisibility(View.GONE);
        return rootView;
    }
}
