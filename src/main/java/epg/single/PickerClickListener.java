/*
 * Opens a bottom-sheet picker when its view is clicked: mode 0 shows the bouquet picker and any
 * other mode the service picker. Each sheet is stored on the fragment, reports back to it as its
 * callback and carries a selection event name that tells the fragment which picker fired.
 */
package epg.single;

import android.view.View;

import app.dialog.BouquetSelectionSheet;
import app.dialog.SelectionSheetFragment;
import app.ui3.DreamFragment;

public final class PickerClickListener implements View.OnClickListener {

    public final EpgSingleFragment owner;
    /**
     * 0 selects the bouquet picker; any other value selects the service picker.
     */
    public final int mode;

    public PickerClickListener(EpgSingleFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(View v) {
        EpgSingleFragment host = owner;

        switch (mode) {
            case 0:
                boolean singleViewReloadPending = EpgSingleFragment.reloadPending;

                // Open the bouquet picker
                host.bouquetSheet = new BouquetSelectionSheet();

                host.bouquetSheet.callback = host;
                host.bouquetSheet.selectionEvent = "EPG_SINGLE_BOUQUET_SELECTED";

                try {
                    // If showing the sheet throws, the exception is swallowed and the click has no
                    // visible effect, though the new sheet stays stored on the fragment.
                    host.bouquetSheet.show(DreamFragment.activity.getSupportFragmentManager(), host.bouquetSheet.getTag());
                } catch (Exception ignored) {
                }

                break;
            default:
                boolean listReloadPending = EpgSingleFragment.reloadPending;

                // Open the service picker
                host.serviceSheet = new SelectionSheetFragment();
                host.serviceSheet.callback = host;
                host.serviceSheet.selectionEvent = "EPG_SINGLE_SERVICE_SELECTED";

                try {
                    host.serviceSheet.show(DreamFragment.activity.getSupportFragmentManager(), host.serviceSheet.getTag());
                } catch (Exception ignored) {
                }

                break;
        }
    }
}
