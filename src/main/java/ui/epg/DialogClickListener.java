/*
 * Opens one of three bottom-sheet selectors for the EPG-now screen, depending on the mode given at
 * construction: 0 opens a bouquet picker, 1 a service picker, and any other value a list sheet
 * seeded with the fragment's current time label. Each branch stores the new sheet on the owning
 * fragment before showing it, so the fragment's dialog field refers to the latest sheet. Sheets
 * are shown through the shared activity's support fragment manager, and any exception from show is
 * swallowed, which leaves the field set without a visible dialog.
 */
package ui.epg;

import android.view.View;

import androidx.media3.exoplayer.hls.playlist.HO.JoWod;

import app.dialog.BouquetSelectionSheet;
import app.dialog.ListSheetFragment;
import app.dialog.SelectionSheetFragment;
import app.ui3.DreamFragment;

public final class DialogClickListener implements View.OnClickListener {
	public DialogClickListener(EpgNowFragment fragment, int int1) {
		this.mode = int1;
		this.owner = fragment;
	}


	/**
	 * Fixed per listener; 0 and 1 pick the bouquet and service sheets, and every other value falls
	 * to the time list.
	 */
	public final int mode;
	public final EpgNowFragment owner;

	@Override
	public final void onClick(View view) {
		EpgNowFragment epgnow = this.owner;
		switch(this.mode) {
			case 0:
				boolean showInList = EpgNowFragment.reloadOnCreate;
				epgnow.getClass();
				BouquetSelectionSheet bous = new BouquetSelectionSheet();
				epgnow.bouquetDialog = bous;
				// The fragment receives the selection because it is set as callback; the time
				// sheet in the default branch gets no callback here.
				bous.callback = epgnow;
				bous.selectionEvent = JoWod.bewsRiT;
				try {
					// The tag passed is read from the sheet just created, before it has been added
					// to any manager.
					bous.show(DreamFragment.activity.getSupportFragmentManager(), epgnow.bouquetDialog.getTag());
				}
				catch(Exception ignored) {

				}
				break;
			case 1:
				showInList = EpgNowFragment.reloadOnCreate;
				epgnow.getClass();
				SelectionSheetFragment sf = new SelectionSheetFragment();
				epgnow.serviceDialog = sf;
				sf.callback = epgnow;
				sf.selectionEvent = "EPG_NOW_SERVICE_SELECTED";
				try {
					sf.show(DreamFragment.activity.getSupportFragmentManager(), epgnow.serviceDialog.getTag());
				}
				catch(Exception ignored) {

				}

				break;
			default:
				showInList = EpgNowFragment.reloadOnCreate;
				epgnow.getClass();
				ListSheetFragment lst = new ListSheetFragment();
				epgnow.timeDialog = lst;
				lst.title = "EPG_NOW_TIME_SELECTED";
				// The time sheet's message is whatever text the fragment's time view shows at the
				// moment of the tap.
				CharSequence epgTime = epgnow.timeView.getText();
				lst.message = epgTime;
				try {
					epgnow.timeDialog.show(DreamFragment.activity.getSupportFragmentManager(), epgnow.timeDialog.getTag());
				}
				catch(Exception ignored) {

				}

				break;
		}
	}
}
