/*
 * Turns a checkbox toggle on the settings tab into one of three static flags on
 * TranscodingSwitchListener, picked by the index fixed at construction. It then forces the
 * fragment's page holder to refresh, so the current page reflects the new setting at once.
 */
package app.epg4;

import android.widget.CompoundButton;

import androidx.appcompat.widget.AppCompatCheckBox;

import app.epg.AppHelper;
import app.ui3.DreamFragment;

public final class OptionCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final int index;
	public final SettingsTabFragment fragment;

	public OptionCheckListener(SettingsTabFragment settingsTabFragment, AppCompatCheckBox checkBox, int index) {
		this.index = index;
		fragment = settingsTabFragment;
	}

	@Override
	public final void onCheckedChanged(CompoundButton checkBox, boolean checked) {
		switch (index) {
			case 0:
				TranscodingSwitchListener.transcodeEnabled = checked;
				fragment.pageHolder.refreshCurrent(true);
				AppHelper.getInstance(DreamFragment.activity).getClass();
				break;
			// The direct-stream box is shown inverted, so checked stores false;
			// SettingsTabFragment seeds this box with the negated flag to match.
			case 1:
				TranscodingSwitchListener.directStream = !checked;
				fragment.pageHolder.refreshCurrent(true);
				AppHelper.getInstance(DreamFragment.activity).getClass();
				break;
			default:
				TranscodingSwitchListener.autoFallback = checked;
				fragment.pageHolder.refreshCurrent(true);
				AppHelper.getInstance(DreamFragment.activity).getClass();
				break;
		}
	}
}
