/*
 * Opens a themed single-choice dialog of the given movie locations when the preference is clicked,
 * preselecting the location stored under "default_movie_location". Picking an entry is handled by
 * MovieLocationChoiceListener, which gets this listener and the clicked preference; OK uses
 * EmptyClickListener and Cancel just closes.
 */
package de.zenrotec.dreamepg;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;

import app.ui5.SettingsStore;

import app.epg.AppHelper;

public final class DefaultMovieLocationClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.TimerPreferenceFragment timerFragment;
    public final String[] locations;

    public DefaultMovieLocationClickListener(SettingsActivity.TimerPreferenceFragment timerPreferenceFragment, String[] strArr) {
        this.timerFragment = timerPreferenceFragment;
        this.locations = strArr;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        // Stays 0, the first entry, when nothing is stored or the stored value matches no
        // location; a stored value equal to locations[2] gives 2.
        int selectedIndex = 0;
        String currentLocation = SettingsStore.requireInstance().getString2("default_movie_location", "");
        if (currentLocation != null && currentLocation.length() > 0) {
            int i = 0;
            for (String str : this.locations) {
                if (currentLocation.equals(str)) {
                    selectedIndex = i;
                    break;
                }
                i++;
            }
        }
        AlertDialog alertDialog = new AlertDialog.Builder(this.timerFragment.getActivity(), AppHelper.getInstance(this.timerFragment.getActivity()).getThemeResource()).setTitle(this.timerFragment.getString(R.string.default_location_timer_title)).setNegativeButton(R.string.cancel, null).setPositiveButton(R.string.ok, new EmptyClickListener()).setSingleChoiceItems(this.locations, selectedIndex, new MovieLocationChoiceListener(this, preference)).create();
        try {
            alertDialog.show();
        } catch (Exception ignored) {
            // Failures to show the dialog are ignored
        }
        // Returning true reports the click as handled.
        return true;
    }
}
