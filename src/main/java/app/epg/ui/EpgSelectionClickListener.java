/*
 * Opens a bottom sheet on click, for choosing a bouquet in mode 0 or a service in any other mode.
 * The BouquetFragment is set as the sheet's callback, and the selection event string tells it
 * which kind of choice came back.
 */
package app.epg.ui;

import android.view.View;

import app.dialog.BouquetSelectionSheet;
import app.dialog.SelectionSheetFragment;
import app.ui3.DreamFragment;

public final class EpgSelectionClickListener implements View.OnClickListener
{
    public final int mode;
    public final BouquetFragment BF;
    
    public EpgSelectionClickListener(final BouquetFragment bf, final int mode) {
        this.mode = mode;
        this.BF = bf;
    }
    
    @Override
    public final void onClick(final View view) {
        final BouquetFragment bf = this.BF;
        switch (this.mode) {
            case 0: {
                final BouquetSelectionSheet bottomSheet = new BouquetSelectionSheet();
                // The sheet is kept on the fragment, and its tag is read from there when showing
                // it.
                bf.bottomSheet = bottomSheet;
                bottomSheet.callback = bf;
                bottomSheet.selectionEvent = "EPG_NOW_BOUQUET_SELECTED";
                try {
                    // Any exception from show is swallowed, so the sheet just does not appear.
                    bottomSheet.show(DreamFragment.activity.getSupportFragmentManager(), bf.bottomSheet.getTag());
                }
                catch (Exception ex) {}
                return;
            }
            default: {
                BF.channelSheet = new SelectionSheetFragment();
                // The service sheet is created with selectable set to false, unlike the bouquet
                // sheet.
                BF.channelSheet.selectable = false;
                BF.channelSheet.callback = bf;
                BF.channelSheet.selectionEvent = "EPG_NOW_SERVICE_SELECTED";
                try {
                    BF.channelSheet.show(DreamFragment.activity.getSupportFragmentManager(), BF.channelSheet.getTag());
                }
                catch (Exception ex2) {}
                return;
            }
        }
    }
}
