/*
 * Builds the data-update settings screen from pref_dataupdate and sets the shared ActivityHost
 * title. It attaches a click handler to the content entry and change handlers with codes 0, 1 and
 * 2 to the interval, time and exact-alarm entries, then fills in their summaries. Each of these
 * entries is null-checked, so a key missing from the XML is skipped. The Home menu item opens
 * PlayerSettingsActivity.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import de.zenrotec.dreamepg.PlayerSettingsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import java.util.concurrent.CopyOnWriteArrayList;

import app.epg.AppHelper;

public class UpdateSettingsFragment extends PreferenceFragment {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.pref_dataupdate);

        // This is needed so that onOptionsItemSelected is called for the Home item.
        setHasOptionsMenu(true);

        ActivityHost.title = getString(R.string.update_settings_title);

        Preference updateContent = findPreference("edittext_dataupdate_content");
        if (updateContent != null)
            updateContent.setOnPreferenceClickListener(new PreferenceClickHandler(this, 1));

        Preference updateInterval = findPreference("update_interval");
        if(updateInterval != null) {
            CopyOnWriteArrayList list = AppHelper.listeners;
            // The number 0, like 1 and 2 below, tells the shared PreferenceChangeHandler which
            // entry it is handling.
            updateInterval.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 0));
            ActivityHost.initSummary(updateInterval);
        }
        
        Preference updateTime = findPreference("update_time");
        if(updateTime != null) {
            CopyOnWriteArrayList list = AppHelper.listeners;
            updateTime.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 1));
            ActivityHost.initSummary(updateTime);
        }

        Preference aex = findPreference("use_exact_alarms");
        if(aex != null) {
            CopyOnWriteArrayList list = AppHelper.listeners;
            aex.setOnPreferenceChangeListener(new PreferenceChangeHandler(this, 2));
            ActivityHost.initSummary(aex);
        }
        
        // These three summaries are bound without a null check, unlike the entries above.
        ActivityHost.bindSummary(findPreference("zap_before"));
        ActivityHost.bindSummary(findPreference("update_interval"));
        ActivityHost.bindSummary(findPreference("update_time"));
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            // Home opens PlayerSettingsActivity instead of the default back navigation, and
            // returning true marks the item as handled.
            startActivity(new Intent(getActivity(), PlayerSettingsActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
