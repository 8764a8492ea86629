/*
 * Posted from EpgMagazineFragment.propertyChange for height and font changes. Each run stores the
 * value in the magazine view, then rebuilds the view at its current base date with the static
 * selected bouquet so the new size takes effect.
 */
package epg.loader;

import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;

public final class MagazineValueUpdater implements Runnable {
	public final Integer value;

	public final EpgMagazineFragment fragment;
	public final int mode;

	public MagazineValueUpdater(EpgMagazineFragment epgMagazineFragment, Integer num, int i) {
		mode = i;
		fragment = epgMagazineFragment;
		value = num;
	}

	// Mode 0 applies a new row height, any other mode a new font size
	@Override
	public final void run() {
		switch (mode) {
			case 0:
				DreamMagazineView heightView = fragment.magazineView;
				heightView.magazineHeightSetting = value;
				heightView.initView(heightView.baseDate.getTime(), DreamMagazineView.selectedBouquet);
				return;
			default:
				DreamMagazineView fontView = fragment.magazineView;
				fontView.fontSizeLevel = value;
				fontView.initView(fontView.baseDate.getTime(), DreamMagazineView.selectedBouquet);
				return;
		}
	}
}
