/*
 * Applies the search box text as a filter query to a bottom sheet's list adapter on every text
 * change, and expands the sheet the first time. The owning fragment and adapter are cast according
 * to kind, so they must be the pair that kind expects. It relies on the fragment's sheetDialog,
 * which SheetShowListener sets once the sheet is shown. It also relies on the fragment's expanded
 * flag so that it expands the sheet only once.
 */
package app.dialog;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

import adapters.CursorListAdapter;
import app.bouquet.ServicesSelectionAdapter;
import de.zenrotec.dreamepg.R;

/**
 * Filters a sheet's list as the user types. Kind 0 pairs FolderSheetFragment with
 * GenreAdapter; other kinds pair SelectionSheetFragment with ServicesSelectionAdapter. The
 * before and after hooks do nothing.
 */
public final class SearchTextWatcher implements TextWatcher {
    public final EditText input;
    public final BottomSheetDialogFragment fragment;
    /**
     * Declared as CursorListAdapter but cast to GenreAdapter or ServicesSelectionAdapter when a
     * query is set.
     */
    public final CursorListAdapter adapter;
    public final int kind;

    public SearchTextWatcher(BottomSheetDialogFragment owner, EditText field, CursorListAdapter listAdapter, int idx) {
        kind = idx;
        fragment = owner;
        input = field;
        adapter = listAdapter;
    }

    private void handleAfterEdit(Editable editable) {
    }

    private void handleBeforeChange(CharSequence text, int position, int count, int start) {
    }

    /**
     * Only the field itself is read; the arguments are unused. Each change sets the query to the
     * field's full current text, not just the inserted part.
     */
    private void handleTextChange(CharSequence text, int position, int count, int start) {
        switch (kind) {
            case 0: {
                EditText field = input;
                if (field != null) {
                    // Any exception in this block, such as one from a sheetDialog that is still
                    // null before the sheet is shown, is swallowed. No query is applied for that
                    // change.
                    try {
                        if (field.getText() != null) {
                            FolderSheetFragment frag = (FolderSheetFragment) fragment;
                            // The flag is set before the sheet is touched, so the expand step runs
                            // at most once per fragment.
                            if (!frag.expanded) {
                                frag.expanded = true;
                                FrameLayout container = (FrameLayout) frag.sheetDialog.findViewById(R.id.design_bottom_sheet);
                                BottomSheetBehavior.from(container).setState(BottomSheetBehavior.STATE_EXPANDED);
                                BottomSheetBehavior.from(container).setFitToContents(false);
                            }
                            ((GenreAdapter) adapter).setQuery(field.getText().toString());
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
            default: {
                EditText field = input;
                if (field != null) {
                    try {
                        if (field.getText() != null) {
                            SelectionSheetFragment frag = (SelectionSheetFragment) fragment;
                            if (!frag.expanded) {
                                frag.expanded = true;
                                FrameLayout container = (FrameLayout) frag.sheetDialog.findViewById(R.id.design_bottom_sheet);
                                BottomSheetBehavior.from(container).setState(BottomSheetBehavior.STATE_EXPANDED);
                                BottomSheetBehavior.from(container).setFitToContents(false);
                            }
                            ((ServicesSelectionAdapter) adapter).setQuery(field.getText().toString());
                        }
                    } catch (Exception ignored) {
                    }
                }
                break;
            }
        }
    }

    @Override
    public void afterTextChanged(Editable editable) {
        switch (kind) {
            default:
                handleAfterEdit(editable);
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence text, int position, int count, int start) {
        switch (kind) {
            default:
                handleBeforeChange(text, position, count, start);
                break;
        }
    }

    @Override
    public void onTextChanged(CharSequence text, int position, int count, int start) {
        // Every kind goes to handleTextChange, which does its own kind switch.
        switch (kind) {
            default:
                handleTextChange(text, position, count, start);
                break;
        }
    }
}
