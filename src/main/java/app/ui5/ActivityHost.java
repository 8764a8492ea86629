package app.ui5;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.widget.Toolbar;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.settings.BouquetManager;

import de.zenrotec.dreamepg.PINActivity;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.SettingsActivity;
import de.zenrotec.dreamepg.TimePreference;

import java.util.Calendar;

/**
 * Settings host: the header list of the settings pages, each page a PreferenceFragment, with a
 * toolbar that shows the title of the page opened last. The static helpers keep a preference's
 * summary in step with its value; the pages call them.
 */
public abstract class ActivityHost extends BasePreferenceActivity
{
    /**
     * Each page's onCreate writes its title here; the toolbar shows it.
     */
    public static String title;

    /**
     * The toolbar that onPostCreate puts on top of the settings.
     */
    private Toolbar bar;

    /**
     * Sets a preference's summary to the value it is changed to.
     */
    public static final Preference.OnPreferenceChangeListener summaryListener = new PreferenceSummaryUpdater();

    /**
     * Sets the theme of the settings; called before the views are built.
     */
    public void applyTheme()
    {
        BouquetManager.applyTheme(this);
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        applyTheme();
        AppHelper.getInstanceForActivity(this);
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);

        // With the PIN lock on for the settings, the PIN is asked first.
        if (savedInstanceState == null && SettingsStore.getInstance(this).getBoolean2("check_password_protection", false)
                && SettingsStore.getInstance(this).getBoolean2("check_password_protect_settings", false))
            startActivity(new Intent(this, PINActivity.class));

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        AppHelper.getInstanceForActivity(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Leaving the settings tells the screens to reload their view settings.
        AppHelper.getInstance(getApplicationContext()).runInBackground(null, "VIEWSETTINGS_CHANGED");
    }

    @Override
    public boolean onIsMultiPane()
    {
        // Two panes only on screens of the xlarge size class.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    /**
     * Only the pages named here may be opened; a new page has to be added.
     */
    @Override
    public boolean isValidFragment(String fragmentName)
    {
        return PreferenceFragment.class.getName().equals(fragmentName)
                || SettingsFragment.class.getName().equals(fragmentName)
                || SettingsFragment2.class.getName().equals(fragmentName)
                || ThemeSettingsFragment.class.getName().equals(fragmentName)
                || MainPreferenceFragment.class.getName().equals(fragmentName)
                || TimerSettingsFragment.class.getName().equals(fragmentName)
                || UpdateSettingsFragment.class.getName().equals(fragmentName)
                || ProfileSettingsFragment.class.getName().equals(fragmentName)
                || SettingsActivity.TimelinePreferenceFragment.class.getName().equals(fragmentName)
                || SettingsActivity.PiconPreferenceFragment.class.getName().equals(fragmentName)
                || SettingsActivity.PinPreferenceFragment.class.getName().equals(fragmentName);
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState)
    {
        super.onPostCreate(savedInstanceState);

        try
        {
            // Two panes, or no page opened yet, show the title of the settings.
            if (title == null || onIsMultiPane())
                title = getString(R.string.menu_settings);

            // The toolbar goes on top of the LinearLayout three levels above the list, which
            // depends on the platform's preference layout; without it the screen has no toolbar.
            LinearLayout root = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();
            bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, root, false);
            root.addView(bar, 0);
            bar.setNavigationOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
            bar.setTitle(title);
            bar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        } catch (Exception e)
        {
            AppHelper.logException("Exception onPostCreate", e);
        }
    }

    /**
     * The toolbar shows the title as well: a header that opens its page in place of the list sets
     * the page's name, and back sets the title of the settings again.
     */
    @Override
    public void setTitle(CharSequence title)
    {
        super.setTitle(title);
        if (bar != null)
            bar.setTitle(title);
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        title = getString(R.string.menu_settings);
        setTitle(title);
    }

    /**
     * Copies the value of key (or the default) to key + "_profile", the key its preference
     * edits.
     */
    public static void setPreferenceValue(Activity activity, String key, String defaultValue)
    {
        SettingsStore store = SettingsStore.getInstance(activity);
        String value = store.getString2(key, defaultValue);
        SharedPreferences.Editor editor = store.getEditor();
        editor.putString(key.concat("_profile"), value);
        editor.commit();
    }

    /**
     * Binds key + "_profile" to a listener that stores its value under key. Without showSummary
     * the value is not shown (a password).
     */
    public static void bindPreference(PreferenceFragment fragment, String key, boolean showSummary)
    {
        Preference preference = fragment.findPreference(key.concat("_profile"));
        if (preference != null)
        {
            preference.setOnPreferenceChangeListener(new PreferenceChangeSaver(key, showSummary));
            if (showSummary)
                initSummary(preference);
        }
    }

    /**
     * Shows the value as summary and keeps it in step. A preference that already has a change
     * listener keeps it and is left as it is, so this is called after any own listener.
     */
    public static void bindSummary(Preference preference)
    {
        if (preference != null && preference.getOnPreferenceChangeListener() == null)
        {
            preference.setOnPreferenceChangeListener(summaryListener);
            initSummary(preference);
        } else if (preference != null)
        {
            AppHelper.log("Ignoring settings because already set: " + preference.getTitle(), false, false, false);
        }
    }

    /**
     * Shows the stored value as summary.
     */
    public static void initSummary(Preference preference)
    {
        applyPrimeTime(preference, 0);
    }

    /**
     * Shows the stored value as summary; a time that is not stored shows defaultValue.
     */
    public static void applyPrimeTime(Preference preference, long defaultValue)
    {
        if (preference == null)
            return;
        // A value that is not text is read as a time; one that is neither is not shown.
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(preference.getContext());
        try
        {
            updateSummary(preference, preferences.getString(preference.getKey(), ""));
        } catch (Exception e)
        {
            try
            {
                updateSummary(preference, preferences.getLong(preference.getKey(), defaultValue));
            } catch (Exception e2)
            {
            }
        }
    }

    /**
     * Shows value as summary: the entry of a list, the time of a time preference (milliseconds, in
     * the time format of the settings), the text of any other.
     */
    public static void updateSummary(Preference preference, Object value)
    {
        String stringValue = value.toString();

        if (preference instanceof ListPreference)
        {
            ListPreference listPreference = (ListPreference) preference;
            int index = listPreference.findIndexOfValue(stringValue);
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : stringValue);
        } else if (preference instanceof TimePreference)
        {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis((Long) value);
            preference.setSummary(IptvDatabase.getDayLabelFormat1().format(calendar.getTime()));
        } else
        {
            preference.setSummary(stringValue);
        }
    }
}
