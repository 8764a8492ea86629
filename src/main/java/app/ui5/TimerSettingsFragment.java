/*
 * Timer settings screen. It loads R.xml.pref_timer, sets the shared host title and wires each
 * optional preference only if it exists. The VPS checkbox goes to TimerPreferenceChangeListener
 * type 0 and the VPS services button to PreferenceClickHandler 4. The movie location preference
 * goes to MovieLocationClickListener with a prebuilt list, and the autotimer checkbox goes to
 * TimerPreferenceChangeListener type 1. Summaries are bound for the before and after times and the
 * movie location.
 */
package app.ui5;

import de.zenrotec.dreamepg.PlayerSettingsActivity;

import de.zenrotec.dreamepg.R;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import app.epg.AppHelper;
import app.iptv.model.LocationList;

import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

public class TimerSettingsFragment extends PreferenceFragment {
    @Override // android.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_timer);
        setHasOptionsMenu(true);
        ActivityHost.title = getString(R.string.settings_autotimers);
        Preference vpsPref = findPreference("check_timer_vps");
        if (vpsPref != null) {
            vpsPref.setOnPreferenceChangeListener(new TimerPreferenceChangeListener(this, 0));
        }
        Preference vpsButton = findPreference("button_vps_services");
        if (vpsButton != null) {
            vpsButton.setOnPreferenceClickListener(new PreferenceClickHandler(this, 4));
        }
        Preference pref = findPreference("default_movie_location");
        if (pref != null) {
            // The location list is read once, when the fragment is created, so locations added
            // later are not offered until the fragment is created again.
            LocationList locations = AppHelper.getInstance(getActivity()).getLocations(null, true, false);
            // One extra slot holds the localized "none" entry at index 0, followed by the paths in
            // iteration order. Example: paths "/a" and "/b" give {"none", "/a", "/b"}.
            String[] movieLocations = new String[locations.paths.size() + 1];
            movieLocations[0] = getActivity().getString(R.string.none);
            int cnt = 1;
            Iterator<String> it = locations.paths.iterator();
            while (it.hasNext()) {
                String l2 = it.next();
                movieLocations[cnt] = l2;
                cnt++;
            }
            pref.setOnPreferenceClickListener(new MovieLocationClickListener(this, movieLocations));
        }
        Preference autoTimerPref = findPreference("check_autotimer");
        if (autoTimerPref != null) {
            autoTimerPref.setOnPreferenceChangeListener(new TimerPreferenceChangeListener(this, 1));
        }
        findPreference("timer_before");
        CopyOnWriteArrayList list = AppHelper.listeners;
        findPreference("timer_after");
        // Unlike the wiring above, these calls have no null check, so the three keys are expected
        // to exist in pref_timer.
        ActivityHost.bindSummary(findPreference("timer_before"));
        ActivityHost.bindSummary(findPreference("timer_after"));
        ActivityHost.bindSummary(findPreference("default_movie_location"));
    }

    @Override // android.preference.PreferenceFragment, android.app.Fragment
    public final boolean onOptionsItemSelected(MenuItem item) {
        // Same as in ProfileSettingsFragment: only this id reopens PlayerSettingsActivity.
        if (item.getItemId() == 16908332) {
            startActivity(new Intent(getActivity(), PlayerSettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
