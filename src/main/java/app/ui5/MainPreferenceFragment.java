/*
 * Builds the movie settings screen. It stores default movie and trash directories, inflates the
 * movie preference XML, attaches listeners to the preferences that exist, and binds summaries for
 * several keys. Each findPreference result used for a listener is null-checked, so a key absent
 * from the XML is skipped. The three DialogOpenListener buttons share one class and differ only by
 * mode 0, 1 or 2. The Home menu item starts PlayerSettingsActivity.
 */
package app.ui5;

import de.zenrotec.dreamepg.PlayerSettingsActivity;

import android.content.Intent;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;

import java.util.concurrent.CopyOnWriteArrayList;

import app.json.Separators;
import app.epg.AppHelper;
import de.zenrotec.dreamepg.R;

/**
 * Preference fragment for the movie settings page.
 */
public class MainPreferenceFragment extends PreferenceFragment
{
public static final int DEFAULT_INDEX = 0;

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    // Runs before addPreferencesFromResource, so any values stored here are already present when
    // the preferences load.
    ActivityHost.setPreferenceValue(this.getActivity(), "edittext_movie_dir", "/media/hdd/movie");
    ActivityHost.setPreferenceValue(this.getActivity(), "edittext_trash_dir", "/media/hdd/movie/.Trash");

    addPreferencesFromResource(R.xml.pref_movies);

    // Must follow addPreferencesFromResource, because the preference it binds exists only after
    // inflation.
    ActivityHost.bindPreference(this, "edittext_trash_dir", true);

    // Needed for this fragment to receive onOptionsItemSelected, including the Home item handled
    // below.
    setHasOptionsMenu(true);

    // Static field, so the title is shared by every ActivityHost instance.
    ActivityHost.title = getString(R.string.systemview_title);

    Preference list = findPreference("edittext_movie_dir_profile");
    if (list != null)
    {
      list.setOnPreferenceChangeListener(new SettingsPreferenceChangeListener(this, 1));
      // initSummary is applied only when the preference exists; the bindSummary calls below
      // receive findPreference results directly.
      ActivityHost.initSummary(list);
    }

    Preference checkCoversHq = findPreference("check_use_cover_hq");
    if (checkCoversHq != null)
    {
      checkCoversHq.setOnPreferenceChangeListener(new CoverPreferenceListener(this));
    }

    Preference checkAutoUpdate = findPreference("check_autoupdatedirs");
    if (checkAutoUpdate != null)
    {
        checkAutoUpdate.setOnPreferenceChangeListener(new AutoUpdatePreferenceListener(this));
    }

    Preference pb = (Preference)findPreference("button_edit_tags");
    if (pb != null)
    {
      pb.setOnPreferenceClickListener(new DialogOpenListener(this, 0));
    }

    Preference b = (Preference)findPreference(gcQpmsJQoMKbbr.gcdYMaiQsfBQE);
    if (b != null)
    {
      b.setOnPreferenceClickListener(new DialogOpenListener(this, 1));
    }

    Preference pb2 = (Preference)findPreference("button_recording_paths");
    if (pb2 != null)
    {
      pb2.setOnPreferenceClickListener(new DialogOpenListener(this, 2));
    }

    // Summaries are bound for these six keys whether or not a listener was attached above.
    ActivityHost.bindSummary(findPreference("edittext_movie_dir_profile"));
    ActivityHost.bindSummary(findPreference("edittext_trash_dir_profile"));
    ActivityHost.bindSummary(findPreference("movie_sort"));
    ActivityHost.bindSummary(findPreference("movie_freespace"));
    ActivityHost.bindSummary(findPreference(Separators.MOVIE_PREFERENCE_KEY));
    ActivityHost.bindSummary(findPreference("movie_skip_long"));

    findPreference("edittext_movie_dir");

    CopyOnWriteArrayList listeners = AppHelper.listeners;
  }

  @Override
  public boolean onOptionsItemSelected(MenuItem item)
  {
    int id = item.getItemId();
    // Home opens PlayerSettingsActivity as a new activity rather than finishing this fragment's
    // activity.
    if (id == android.R.id.home)
    {
      startActivity(new Intent(getActivity(), PlayerSettingsActivity.class));
      return true;
    }
    return super.onOptionsItemSelected(item);
  }
}
