/*
 * Hosts the player's settings screens on ActivityHost and lists the preference fragments it may
 * open. applyTheme sets the activity theme from the id AppHelper reports, mapped to a style
 * through getThemeResId. Each nested fragment builds its screen in onCreate, looks up preferences
 * by key and attaches click or change listeners, mostly skipping keys that are absent. The misc
 * and data-update fragments also set the shared ActivityHost.title, bind summaries, and on Up
 * start this activity again rather than popping back.
 */
package de.zenrotec.dreamepg;

import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.media3.exoplayer.hls.playlist.strings.HlsPlaylistStrings;
import androidx.room.labels.MediaStrings;

import java.util.ArrayList;
import java.util.List;

import app.epg.AppHelper;
import app.epg.XtreamClient;
import app.settings.BouquetManager;
import app.ui5.ActivityHost;
import app.ui5.ProfileSettingsFragment;
import app.ui5.SettingsFragment;
import app.ui5.SettingsStore;
import app.ui5.ThemeSettingsFragment;

public class PlayerSettingsActivity extends ActivityHost
{

    public PlayerSettingsActivity() {
        XtreamClient.getInstance(this);
    }

    @Override
    public final boolean isValidFragment(String fragmentName) {
        // A fragment name is accepted if the superclass accepts it or it matches one of the seven
        // class names listed; any other name is refused, so a new fragment class must be added
        // here before it can be opened.
        return super.isValidFragment(fragmentName)
                || SettingsActivity.DecoderPreferenceFragment.class.getName().equals(fragmentName)
                || ProfileFtpPreferenceFragment.class.getName().equals(fragmentName)
                || PlayerAdminPreferenceFragment.class.getName().equals(fragmentName)
                || PlayerMiscPreferenceFragment.class.getName().equals(fragmentName)
                || SettingsActivity.AudioPreferenceFragment.class.getName().equals(fragmentName)
                || SettingsActivity.ChromecastPreferenceFragment.class.getName().equals(fragmentName)
                || DataUpdatePreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public final void applyTheme() {
        // The bouquet theme is applied first, and AppHelper caches are cleared before the theme id
        // is read.
        BouquetManager.getInstance(getApplicationContext()).applyTheme(this);
        final AppHelper helper = AppHelper.getInstance(getApplicationContext());
        helper.clearCaches();

        setTheme(getThemeResId(helper.getThemeId(this)));
        // Bar colours are resolved from the appSecondaryColor attribute after setTheme, so they
        // come from the newly set theme.
        helper.applyBarColors(this, helper.resolveColor(this, R.attr.appSecondaryColor));
    }

    /**
     * Maps a theme ID to the corresponding style resource ID.
     * */
    private int getThemeResId(final String themeId) {
        // The id equal to HlsPlaylistStrings.themeName maps to AppThemeDarkDGrey before the switch
        // is reached.
        if (HlsPlaylistStrings.themeName.equals(themeId)) {
            return R.style.AppThemeDarkDGrey;
        }
        // A null id fails the equals check above and then throws NullPointerException here, since
        // switching on a null String does.
        switch (themeId) {
            case "light":        return R.style.AppThemeLight;
            case "light_grey":   return R.style.AppThemeLightGrey;
            case "light_green":  return R.style.AppThemeLightGreen;
            case "light_indigo": return R.style.AppThemeLightIndigo;
            case "light_cyan":   return R.style.AppThemeLightCyan;
            case "light_gmail":  return R.style.AppThemeLightGmail;
            case "light_teal":   return R.style.AppThemeLightTeal;
            case "light_red":    return R.style.AppThemeLightRed;
            case "light_brown":  return R.style.AppThemeLightBrown;
            case "light_dgrey":  return R.style.AppThemeLightDGrey;
            case "light_yellow": return R.style.AppThemeLightYellow;
            case "light_orange": return R.style.AppThemeLightOrange;
            case "dark_v9":      return R.style.AppThemeDarkV9;
            case "dark_holo":    return R.style.AppThemeDarkHolo;
            case "dark_indigo":  return R.style.AppThemeDarkIndigo;
            case "dark_grey":    return R.style.AppThemeDarkGrey;
            case "amoled":       return R.style.AppThemeAmoled;
            // Any id not listed, e.g. "dark_green", falls back to AppTheme.
            default:             return R.style.AppTheme;
        }
    }

    public static class ProfileFtpPreferenceFragment extends ProfileSettingsFragment
    {

        public ProfileFtpPreferenceFragment() {
            // Passes 0 to the superclass constructor, as the two fragments below do.
            super(0);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // button_profile_new must exist after super.onCreate, since its listener is attached
            // without a null check; button_ftp below is optional.
            Preference buttonPreference = findPreference("button_profile_new");
            buttonPreference.setOnPreferenceClickListener(new ProfileAddClickListener(this));

            buttonPreference = findPreference("button_ftp");
            if (buttonPreference != null)
            {
                buttonPreference.setOnPreferenceClickListener(new ProfileSelectClickListener(this));
            }

        }
    }

	public static class PlayerAdminPreferenceFragment extends SettingsFragment
    {

        public PlayerAdminPreferenceFragment() {
            super(0);
        }

        @Override
        public final Class getTargetClass() {
            return MainActivityPlayer.class;
        }

        @Override
        @SuppressWarnings("deprecation")
        public final void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);

            // Each of the three admin buttons is wired only when its key exists, so a screen
            // without one of them still loads.
            Preference buttonPreference = findPreference("button_bqupdate");
            if (buttonPreference != null)
            {
                buttonPreference.setOnPreferenceClickListener(new BouquetUpdateClickListener(this));
            }

            buttonPreference = findPreference("button_androidtv");
            if (buttonPreference != null)
            {
                buttonPreference.setOnPreferenceClickListener(new OpenWizardClickListener(this));
            }

            buttonPreference = findPreference("button_delete_data");
            if (buttonPreference != null)
            {
                buttonPreference.setOnPreferenceClickListener(new DataDeleteClickListener(this));
            }


        }

    }

    public static class PlayerMiscPreferenceFragment extends ThemeSettingsFragment
    {

        public PlayerMiscPreferenceFragment() {
            super(0);
        }

        @Override
        @SuppressWarnings("deprecation")
        public final void onCreate(Bundle savedInstanceState)
        {
            //set Profileset
            AppHelper.log("Profile set to: " + SettingsStore.requireInstance().getStringSet2(MediaStrings.profileSetKey, null),false,false, false);
            // Copies the stored profile set into excluded_bouquets_profile before super.onCreate
            // runs; when no profile set is stored, null is written.
            SettingsStore.requireInstance().setStringSet("excluded_bouquets_profile", SettingsStore.requireInstance().getStringSet2(MediaStrings.profileSetKey, null));

            super.onCreate(savedInstanceState);

            // ActivityHost.title is static, so it holds the title of whichever fragment was
            // created last.
            ActivityHost.title = getString(R.string.menu_miscellaneous);
            final Preference preference = findPreference("max_services");

            if (preference != null) {
                preference.setOnPreferenceChangeListener(new MaxServicesChangeListener(this));
            }

            final Preference preferenceProfile = findPreference("excluded_bouquets_profile");

            if (preferenceProfile != null) {
                preferenceProfile.setOnPreferenceChangeListener(new ExcludedBouquetsChangeListener());
            }

            // Any exception in this block, such as a missing autoplay_channel preference, ends it
            // silently, so the change listener may not be attached.
            try
            {
                //autoplay
                CustomListPreferenceCompat autoplayChannel = (CustomListPreferenceCompat) findPreference("autoplay_channel");
                // entries and entryValues are filled in step, so index i holds a service title and
                // its ref; the change listener below receives both lists.
                ArrayList<String> entries = new ArrayList<String>();
                ArrayList<String> entryValues = new ArrayList<String>();

                // Only the first bouquet's services are offered: with bouquets A and B where A
                // holds two services, the list gets A's two titles and refs and B is ignored.
                List<Bouquet> bouquets = AppHelper.getInstance(getActivity()).getBouquets();

                if (bouquets.size() > 0)
                {
                    ArrayList<ServiceItem> services = AppHelper.getInstance(getActivity()).getBouquetServices(bouquets.get(0));

                    for (ServiceItem service : services)
                    {
                        entries.add(service.serviceTitle);
                        entryValues.add(service.getRef());
                    }

                    // With no bouquets or an empty first bouquet the preference is disabled and
                    // its entries are left as they were.
                    if (entryValues.size() > 0 && entries.size() > 0)
                    {
                        autoplayChannel.setEntryValues(entryValues.toArray(new CharSequence[entryValues.size()]));
                        autoplayChannel.setEntries(entries.toArray(new CharSequence[entries.size()]));
                    }
                    else
                    {
                        autoplayChannel.setShouldDisableView(true);
                        autoplayChannel.setEnabled(false);
                    }
                }
                else
                {
                    autoplayChannel.setShouldDisableView(true);
                    autoplayChannel.setEnabled(false);
                }

                // A non-empty stored autoplay_channel_name replaces the summary; otherwise the
                // existing summary stays.
                if (SettingsStore.getInstance(getActivity()).getString2("autoplay_channel_name", "").length() > 0) {
                    autoplayChannel.setSummary(SettingsStore.getInstance(getActivity()).getString2("autoplay_channel_name", ""));
                }

                autoplayChannel.setOnPreferenceChangeListener(new AutoplayChannelChangeListener(this, entries, entryValues, autoplayChannel));
            }
            catch (Exception e)
            {
            }

            // Runs after the try block, so these summaries are bound even if the autoplay setup
            // failed.
            ActivityHost.bindSummary(findPreference("number_tuners"));
            ActivityHost.bindSummary(findPreference("max_services"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item)
        {
            int id = item.getItemId();
            if (id == android.R.id.home)
            {
                // Up starts PlayerSettingsActivity with a new intent instead of finishing this screen.
                Intent intent = new Intent(getActivity(), PlayerSettingsActivity.class);
                startActivity(intent);
                return true;
            }

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A plain PreferenceFragment, so it loads its own XML and turns on the options menu itself.
     */
    public static class DataUpdatePreferenceFragment extends PreferenceFragment
    {

        @SuppressWarnings("deprecation")
        @Override
        public final void onCreate(Bundle savedInstanceState)
        {
            super.onCreate(savedInstanceState);
            // Preferences must be loaded before any findPreference call; without this each lookup
            // returns null and every listener below is skipped.
            addPreferencesFromResource(R.xml.pref_dataupdate);
            // Needed for the fragment to receive menu item callbacks such as the home item handled
            // below.
            setHasOptionsMenu(true);

            ActivityHost.title = getString(R.string.menu_main_data_update);

            // Bind the summaries of EditText/List/Dialog/Ringtone preferences
            // to their values. When their values change, their summaries are
            // updated to reflect the new value, per the Android Design
            // guidelines.

            Preference buttonPreference = findPreference("edittext_dataupdate_content");
            if (buttonPreference != null)
            {
                buttonPreference.setOnPreferenceClickListener(new DataUpdateClickListener(this));
            }

            Preference prefAlarmInterval = findPreference("update_interval");
            if (prefAlarmInterval != null)
            {
                // Interval and time each get a change listener and then initSummary; bindSummary
                // is called on both again at the end.
                prefAlarmInterval.setOnPreferenceChangeListener(new AlarmIntervalChangeListener(this));
                ActivityHost.initSummary(prefAlarmInterval);
            }

            Preference prefAlarmTime = findPreference("update_time");
            if (prefAlarmTime != null)
            {
                prefAlarmTime.setOnPreferenceChangeListener(new AlarmTimeChangeListener(this));
                ActivityHost.initSummary(prefAlarmTime);
            }

            buttonPreference = findPreference("button_updatenow");
            if (buttonPreference != null)
            {
                buttonPreference.setOnPreferenceClickListener(new RestartServiceClickListener(this));
            }

            ActivityHost.bindSummary(findPreference("update_interval"));
            ActivityHost.bindSummary(findPreference("update_time"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item)
        {
            int id = item.getItemId();
            if (id == android.R.id.home)
            {
                // As in the misc fragment, Up launches PlayerSettingsActivity anew instead of
                // finishing this screen.
                Intent intent = new Intent(getActivity(), PlayerSettingsActivity.class);
                startActivity(intent);
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

}
