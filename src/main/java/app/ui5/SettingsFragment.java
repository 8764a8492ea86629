/*
 * Provides the general settings screen built from pref_general. onCreate seeds the MAC and
 * timezone values, inflates the preferences, registers this fragment as an AppHelper listener and
 * attaches a listener to each preference that exists, many sharing SettingsChangeListener or
 * BackupPreferenceClickListener under different codes. onActivityResult handles two document
 * results: code 1 opens an import/export choice dialog for the returned Uri, and code 2 asks the
 * user to confirm a restore from it. propertyChange clears the IptvDatabase caches when a timezone
 * preference changes, and onDestroy removes the listener that onCreate added.
 */
package app.ui5;

import de.zenrotec.dreamepg.PlayerSettingsActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.MenuItem;

import androidx.appcompat.app.AlertDialog;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg.ConfirmClickListener;
import app.ui3.MultiChoiceDialogFragment;
import de.zenrotec.dreamepg.R;

import java.util.TimeZone;
import java.util.Objects;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import de.zenrotec.dreamepg.MainActivityPlayer;

public class SettingsFragment extends PreferenceFragment implements PropertyChangeListener {
	public SettingsFragment() {
	}

	/**
	 * Entries read "id (short zone name)" in the locale taken from language_id, defaulting to
	 * "de", while entry values are the raw ids, so the stored value is always an id; for example,
	 * with language "en", Europe/Berlin in summer shows as "Europe/Berlin (CEST)".
	 */
	public static void populateTimezones(ListPreference listPreference) {
		String[] timeZones = TimeZone.getAvailableIDs();
		// Cloning gives an array of the same length, so index i refers to the same zone in both
		// arrays; this alignment is what pairs each entry with its value.
		String[] timeZoneDisplayNames = timeZones.clone();
		String loc = SettingsStore.requireInstance().getString2("language_id", "de");
		Locale locale = new Locale(loc);
		for (int i = 0; i < timeZones.length; i++) {
			// The daylight flag is taken for the current moment, so a zone shows its summer or
			// winter short name depending on when the list is built.
			timeZoneDisplayNames[i] = timeZones[i] + " (" + TimeZone.getTimeZone(timeZones[i]).getDisplayName(TimeZone.getTimeZone(timeZones[i]).inDaylightTime(new Date()), 0, locale) + ")";
		}

		listPreference.setEntries(timeZoneDisplayNames);
		// The default is the stored timezone or else the device zone id, and it applies only when
		// the preference has no persisted value.
		String timezone = SettingsStore.requireInstance().getString2("timezone", TimeZone.getDefault().getID());
		listPreference.setDefaultValue(timezone);
		listPreference.setEntryValues(timeZones);
	}

	/**
	 * The class returned here is passed to both the import/export dialog and the restore
	 * confirmation; it is not final, so a subclass can override it.
	 */
	public Class getTargetClass() {
		return MainActivityPlayer.class;
	}

	@Override // android.app.Fragment
	public final void onActivityResult(int requestCode, int resultCode, Intent resultData) {
		super.onActivityResult(requestCode, resultCode, resultData);
		Objects.toString(resultData);
		// resultCode -1 is Activity.RESULT_OK, so cancelled pickers and results without data are
		// ignored.
		if (requestCode == 1 && resultCode == -1 && resultData != null) {
			Uri uri = resultData.getData();
			if (uri != null) {
				final MultiChoiceDialogFragment multiChoiceDialogFragment = new MultiChoiceDialogFragment();
				multiChoiceDialogFragment.useAltTitle = true;
				multiChoiceDialogFragment.multiSelect = false;
				Activity activity = getActivity();
				// If the fragment has no activity at this point, the activity from
				// AppHelper.getTypeOrDefault() is used so the dialog still gets one.
				if (activity == null) {
					activity = AppHelper.getTypeOrDefault().getActivity();
				}
				multiChoiceDialogFragment.activity = activity;
				multiChoiceDialogFragment.uri = uri;
				multiChoiceDialogFragment.targetClass = getTargetClass();

				try {
					// A failing show is logged instead of being propagated.
					multiChoiceDialogFragment.show(getFragmentManager(), "fragment_import_export");
				} catch (Exception e) {
					AppHelper.logException("Exception showing import/export dialog", e);
				}
			}
		}

		// The same checks apply for request code 2; the restore runs only if the user confirms,
		// through a ConfirmClickListener that holds the helper, activity, Uri and target class.
		if (requestCode == 2 && resultCode == -1 && resultData != null) {
			Uri uri = resultData.getData();
			if (uri != null) {
				AppHelper appHelper = AppHelper.getInstance(getActivity());
				Activity activity = getActivity();
				Class targetClass = getTargetClass();
				AlertDialog.Builder builder = new AlertDialog.Builder(activity, appHelper.getThemeResource());
				builder.setTitle(R.string.restore_confirm);
				builder.setMessage(R.string.restore_confirm_text);
				builder.setPositiveButton(R.string.check_connection_ok, new ConfirmClickListener(appHelper, activity, uri, targetClass));
				builder.setNegativeButton(R.string.check_connection_cancel, null);
				Dialog dialog = builder.create();

				try {
					dialog.show();
				} catch (Exception e) {
					AppHelper.logException("Exception", e);
				}
			}
		}
	}

	@Override // android.app.Fragment
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This registration is paired with removeChangeListener in onDestroy, so the two calls
		// must stay together.
		AppHelper.getInstance(getActivity()).addListener(this);
		// The values are set before the preferences are inflated. MAC falls back to MAC_MANUAL and
		// then to the empty string, and timezone falls back to the device zone id.
		ActivityHost.setPreferenceValue(getActivity(), "MAC", SettingsStore.getInstance(getActivity()).getString2("MAC", SettingsStore.getInstance(getActivity()).getString2("MAC_MANUAL", "")));
		ActivityHost.setPreferenceValue(getActivity(), "timezone", SettingsStore.getInstance(getActivity()).getString2("timezone", TimeZone.getDefault().getID()));
		addPreferencesFromResource(R.xml.pref_general);
		ActivityHost.bindPreference(this, "MAC", true);
		ActivityHost.bindPreference(this, "timezone", true);
		setHasOptionsMenu(true);
		// ActivityHost.title is static, so this sets a value shared beyond this fragment instance.
		ActivityHost.title = getString(R.string.activity_settings);
		Preference langPref = findPreference("language_id");
		// Each lookup is null-checked because a key may be missing from the inflated resource;
		// only preferences that exist get a listener and an initial summary.
		if (langPref != null) {
			langPref.setOnPreferenceChangeListener(new LanguageChangeListener(this));
			ActivityHost.initSummary(langPref);
		}

		Preference showMenuBarPref = findPreference("show_fab");
		if (showMenuBarPref != null) {
			// The code passed to SettingsChangeListener differs per preference: 0 to 4 for the
			// internal connection and data-update entries below, 5 for show_fab and 6 for
			// ignore_certs.
			showMenuBarPref.setOnPreferenceChangeListener(new SettingsChangeListener(this, 5));
			ActivityHost.initSummary(showMenuBarPref);
		}

		Preference ignoreCertsPref = findPreference("ignore_certs");
		if (ignoreCertsPref != null) {
			ignoreCertsPref.setOnPreferenceChangeListener(new SettingsChangeListener(this, 6));
			ActivityHost.initSummary(ignoreCertsPref);
		}

		Preference logToFilePref = findPreference("logToFileNew");
		if (logToFilePref != null) {
			logToFilePref.setOnPreferenceChangeListener(new LogToFileListener(this));
			ActivityHost.initSummary(logToFilePref);
		}

		Preference imdbPref = findPreference("imdb_app");
		if (imdbPref != null) {
			imdbPref.setOnPreferenceChangeListener(new ImdbCheckListener(this));
			ActivityHost.initSummary(imdbPref);
		}

		Preference youtubePref = findPreference("youtube_app");
		if (youtubePref != null) {
			youtubePref.setOnPreferenceChangeListener(new YoutubeAppChangeListener(this));
			ActivityHost.initSummary(youtubePref);
		}

		Preference timeFormatPref = findPreference("time_format");
		if (timeFormatPref != null) {
			timeFormatPref.setOnPreferenceChangeListener(new TimeFormatChangeListener(this));
			ActivityHost.initSummary(timeFormatPref);
		}

		Preference deleteDataPref = findPreference("button_delete_data");
		if (deleteDataPref != null) {
			// The BackupPreferenceClickListener instances all hold this fragment, with codes 0 for
			// restore, 1 for backup, 2 for check connection, 3 for the Android TV button and 4 for
			// delete data.
			deleteDataPref.setOnPreferenceClickListener(new BackupPreferenceClickListener(this, 4));
		}

		Preference timezonePref = findPreference("timezone_profile");
		if (timezonePref != null) {
			ListPreference listPreference = (ListPreference)timezonePref;
			// The list is filled here and again on every click through PreferenceClickHandler code
			// 0, so the names reflect the daylight state and language at the time the list opens.
			populateTimezones(listPreference);
			listPreference.setOnPreferenceClickListener(new PreferenceClickHandler(listPreference, 0));
		}

		Preference restorePref = findPreference("button_restore");
		if (restorePref != null) {
			restorePref.setOnPreferenceClickListener(new BackupPreferenceClickListener(this, 0));
		}

		Preference backupPref = findPreference("button_backup");
		if (backupPref != null) {
			backupPref.setOnPreferenceClickListener(new BackupPreferenceClickListener(this, 1));
		}

		Preference checkConnectionPref = findPreference("button_checkconnection");
		if (checkConnectionPref != null) {
			checkConnectionPref.setOnPreferenceClickListener(new BackupPreferenceClickListener(this, 2));
		}

		Preference wizardPref = findPreference("button_wizard");
		if (wizardPref != null) {
			wizardPref.setOnPreferenceClickListener(new PlayerSettingsClickListener(this));
		}

		Preference buttonPref = findPreference("button_androidtv");
		if (buttonPref != null) {
			buttonPref.setOnPreferenceClickListener(new BackupPreferenceClickListener(this, 3));
		}

		Preference checkHttpsPref = findPreference("check_https_internal");
		if (checkHttpsPref != null) {
			checkHttpsPref.setOnPreferenceChangeListener(new SettingsChangeListener(this, 0));
		}

		if (checkHttpsPref != null) {
			Preference editPref = findPreference("edittext_host_internal");
			editPref.setOnPreferenceChangeListener(new SettingsChangeListener(this, 1));
		}

		Preference hostPref = findPreference("edittext_port_internal");
		if (hostPref != null) {
			hostPref.setOnPreferenceChangeListener(new SettingsChangeListener(this, 2));
		}

		Preference portPref = findPreference("edittext_password_internal");
		if (portPref != null) {
			portPref.setOnPreferenceChangeListener(new SettingsChangeListener(this, 3));
		}

		Preference passwordPref = findPreference("check_dataupdate");
		if (passwordPref != null) {
			passwordPref.setOnPreferenceChangeListener(new SettingsChangeListener(this, 4));
		}

		ActivityHost.bindSummary(findPreference("language_id"));
		ActivityHost.bindSummary(findPreference("time_format"));
		ActivityHost.bindSummary(findPreference("number_tuners"));
		ActivityHost.bindSummary(findPreference("MAC_profile"));
		ActivityHost.bindSummary(findPreference("timezone_profile"));
		findPreference("language_id");
		findPreference("time_format");
		ActivityHost.bindSummary(findPreference("youtube_app"));
		ActivityHost.bindSummary(findPreference("imdb_app"));
	}

	@Override // android.app.Fragment
	public final void onDestroy() {
		// The listener is removed before super.onDestroy, while the fragment is still attached and
		// getActivity still returns the host.
		AppHelper.getInstance(getActivity()).removeChangeListener(this);
		super.onDestroy();
	}

	@Override // android.app.Fragment
	public final boolean onOptionsItemSelected(MenuItem menuItem) {
		int id = menuItem.getItemId();
		// 16908332 is android.R.id.home. The up arrow starts PlayerSettingsActivity rather than
		// finishing this screen.
		if (id == 16908332) {
			startActivity(new Intent(getActivity(), PlayerSettingsActivity.class));
			return true;
		} else {
			return super.onOptionsItemSelected(menuItem);
		}
	}

	@Override // java.beans.PropertyChangeListener
	public final void propertyChange(PropertyChangeEvent propertyChangeEvent) {
		// Only PREFERENCE_CHANGED events whose new value is the key timezone_profile or timezone
		// clear the caches; any other key or event name is ignored.
		if ("PREFERENCE_CHANGED".equals(propertyChangeEvent.getPropertyName()) && ("timezone_profile".equals(propertyChangeEvent.getNewValue()) || "timezone".equals(propertyChangeEvent.getNewValue()))) {
			AppHelper.getInstance(getActivity()).database.getClass();
			IptvDatabase.clearCaches();
		}
	}

	public SettingsFragment(int ignored) {
	}
}
