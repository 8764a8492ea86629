/*
 * Stores the shown BottomSheetDialog in its fragment's sheetDialog field, so SearchTextWatcher can
 * find the sheet container later. Kind 0 casts the fragment to FolderSheetFragment, and any other
 * kind casts it to SelectionSheetFragment.
 */
package app.dialog;

import android.content.DialogInterface;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

public final class SheetShowListener implements DialogInterface.OnShowListener {
    public final int kind;
    public final BottomSheetDialogFragment fragment;

    public SheetShowListener(BottomSheetDialogFragment owner, int idx) {
        kind = idx;
        fragment = owner;
    }

    @Override
    public void onShow(DialogInterface d) {
        switch (kind) {
            case 0: {
                FolderSheetFragment frag = (FolderSheetFragment) fragment;
                frag.getClass();
                // Until this runs, sheetDialog is null, so a text change before the first show
                // cannot expand the sheet.
                frag.sheetDialog = (BottomSheetDialog) d;
                break;
            }
            default: {
                SelectionSheetFragment frag = (SelectionSheetFragment) fragment;
                frag.getClass();
                frag.sheetDialog = (BottomSheetDialog) d;
                break;
            }
        }
    }
}
