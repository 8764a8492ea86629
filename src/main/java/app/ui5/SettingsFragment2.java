/*
 * Builds the general settings screen from an XML preference resource and attaches change
 * listeners. TimeSettingsChangeListener is used in modes 0, 1 and 2 for check_radio_bq, prime_time
 * and check_overview_onlyprime, and MaxServicesChangeListener for max_services. It also supplies a
 * default prime time when none is stored, and binds the summaries of max_services and prime_time
 * through ActivityHost.
 */
package app.ui5;

import de.zenrotec.dreamepg.PlayerSettingsActivity;

import de.zenrotec.dreamepg.R;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import java.util.GregorianCalendar;
import java.util.concurrent.CopyOnWriteArrayList;

import app.epg.AppHelper;

public class SettingsFragment2 extends PreferenceFragment {
    @Override
    public final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        addPreferencesFromResource(R.xml.fragment_settings2);
        setHasOptionsMenu(true);
        ActivityHost.title = getString(R.string.pref_general);
        Preference findPreference = findPreference("check_radio_bq");
        // Each listener is attached only when its key exists in the loaded resource, so a missing
        // entry is skipped without error.
        if (findPreference != null) {
            findPreference.setOnPreferenceChangeListener(new TimeSettingsChangeListener(this, 0));
        }
        Preference findPreference2 = findPreference("max_services");
        if (findPreference2 != null) {
            CopyOnWriteArrayList copyOnWriteArrayList = AppHelper.listeners;
            findPreference2.setOnPreferenceChangeListener(new MaxServicesChangeListener(this));
        }
        Preference findPreference3 = findPreference("prime_time");
        if (findPreference3 != null) {
            CopyOnWriteArrayList copyOnWriteArrayList2 = AppHelper.listeners;
            findPreference3.setOnPreferenceChangeListener(new TimeSettingsChangeListener(this, 1));
            long j = SettingsStore.getInstance(getActivity()).getLong2("prime_time", 0);
            // A value of 0, the default passed to getLong2, is replaced by today's date at
            // 20:15:00.000. Fields 11 to 14 are the Calendar constants for hour of day, minute,
            // second and millisecond.
            if (j == 0) {
                GregorianCalendar gregorianCalendar = new GregorianCalendar();
                gregorianCalendar.set(12, 15);
                gregorianCalendar.set(13, 0);
                gregorianCalendar.set(14, 0);
                gregorianCalendar.set(11, 20);
                j = gregorianCalendar.getTimeInMillis();
            }
            // The computed default is only passed to applyPrimeTime; it is not written to
            // SettingsStore here.
            ActivityHost.applyPrimeTime(findPreference3, j);
        }
        Preference findPreference4 = findPreference("check_overview_onlyprime");
        if (findPreference4 != null) {
            findPreference4.setOnPreferenceChangeListener(new TimeSettingsChangeListener(this, 2));
        }
        ActivityHost.bindSummary(findPreference("max_services"));
        ActivityHost.bindSummary(findPreference("prime_time"));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem menuItem) {
        // Any other item id goes to the default handling; this one opens PlayerSettingsActivity
        // and reports the event as handled.
        if (menuItem.getItemId() != 16908332) {
            return super.onOptionsItemSelected(menuItem);
        }
        startActivity(new Intent(getActivity(), PlayerSettingsActivity.class));
        return true;
    }
}
