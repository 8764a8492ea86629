/*
 * Handles the magazine's navigation buttons by mode. Modes 0 to 2 move the fragment's magazine
 * view to one of AppHelper's time slots and then close the floating action menu with animation.
 * Mode 3 and any other mode pass the MAGAZINE_BQS_CLICKED or MAGAZINE_CAL_CLICKED name to
 * AppHelper, and EpgMagazineFragment.propertyChange handles those names by opening the bouquet
 * sheet or the time selector.
 */
package epg.loader;

import de.zenrotec.dreamepg.R;

import app.iptv.model.DatedLabel;

import app.epg.AppHelper;

import android.view.View;

import com.github.clans.fab.FloatingActionMenu;

import app.ui3.DreamFragment;

import java.util.Calendar;

public final class MagazineNavClickListener implements View.OnClickListener {

	public final int mode;
	public final EpgMagazineFragment fragment;

	public MagazineNavClickListener(EpgMagazineFragment epgMagazineFragment, int i) {
		mode = i;
		fragment = epgMagazineFragment;
	}

	@Override
	public final void onClick(View view) {
		switch (mode) {
			case 0:
				Calendar calendar = Calendar.getInstance();
				fragment.getClass();
				// Slot 0 comes from a list built with the last flag false, while slots 1 and 2
				// below use true. The list must hold enough entries for the index, or get throws.
				calendar.setTime(((DatedLabel) AppHelper.getInstance(DreamFragment.activity).getTimeSlots(2, false, true, false).get(0)).date);
				fragment.magazineView.setCurrentDate(calendar);
				((FloatingActionMenu) fragment.rootView.findViewById(R.id.fabMenu)).close(true);
				return;
			case 1:
				Calendar secondSlotCalendar = Calendar.getInstance();
				fragment.getClass();
				secondSlotCalendar.setTime(((DatedLabel) AppHelper.getInstance(DreamFragment.activity).getTimeSlots(2, false, true, true).get(1)).date);
				fragment.magazineView.setCurrentDate(secondSlotCalendar);
				((FloatingActionMenu) fragment.rootView.findViewById(R.id.fabMenu)).close(true);
				return;
			case 2:
				Calendar thirdSlotCalendar = Calendar.getInstance();
				fragment.getClass();
				thirdSlotCalendar.setTime(((DatedLabel) AppHelper.getInstance(DreamFragment.activity).getTimeSlots(2, false, true, true).get(2)).date);
				fragment.magazineView.setCurrentDate(thirdSlotCalendar);
				((FloatingActionMenu) fragment.rootView.findViewById(R.id.fabMenu)).close(true);
				return;
			case 3:
				fragment.getClass();
				AppHelper.getInstance(DreamFragment.activity).runInBackground(null, "MAGAZINE_BQS_CLICKED");
				return;
			default:
				fragment.getClass();
				AppHelper.getInstance(DreamFragment.activity).runInBackground(null, "MAGAZINE_CAL_CLICKED");
				return;
		}
	}
}
