/*
 * Refreshes the fragment's magazine view when posted to the UI thread. Mode 0 reapplies the
 * current bouquet, mode 1 reloads data with refreshData2, and any other mode sets skipNextDraw and
 * requests a redraw.
 */
package epg.loader;

import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;

import java.util.ArrayList;

public final class MagazineRefreshRunnable implements Runnable {
	public final int mode;
	public final EpgMagazineFragment fragment;

	public MagazineRefreshRunnable(EpgMagazineFragment epgMagazineFragment, int i) {
		mode = i;
		fragment = epgMagazineFragment;
	}

	@Override
	public final void run() {
		switch (mode) {
			case 0:
				fragment.applyBouquet(fragment.getCurrentBouquet());
				return;
			case 1:
				fragment.magazineView.refreshData2();
				return;
			// Posted for timer changes.
			default:
				DreamMagazineView dreamMagazineView = fragment.magazineView;
				dreamMagazineView.getClass();
				new ArrayList<>();
				dreamMagazineView.skipNextDraw = true;
				dreamMagazineView.invalidate();
				return;
		}
	}
}
