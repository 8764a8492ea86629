/*
 * Builds the settings screen on a header-based preference activity. Each static nested fragment
 * inflates one XML preference resource, and most then attach change and click listeners that write
 * through SettingsStore, post named events through AppHelper.runInBackground, queue TaskManager
 * tasks, open dialogs or start a wizard. The static helpers at the bottom keep summaries in step
 * with values. initPreference attaches summaryListener only where no listener exists yet, so a
 * custom listener must be set before initPreference is called for that key. Profile-backed keys
 * are copied into "_profile" keys by saveProfileSetting before inflation and bound afterwards by
 * bindProfilePreference, while the static fields active and currentTitle are shared by the
 * activity and its fragments.
 */
package de.zenrotec.dreamepg;

import app.iptv.model.Bouquet;
import app.iptv.model.LocationList;
import app.iptv.model.ServiceItem;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.provider.DocumentsContract;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;

import app.database.IptvDatabase;

import app.dialog.ChannelOptionsDialog;
import app.dialog.DataUpdateDialog;
import app.dialog.ConfirmDialog;
import app.dialog.RecordingDialog;
import app.dialog.CustomSearchDialog;
import app.dialog.VpsDialog;

import de.zenrotec.dreamepg.R;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.TimeZone;

import app.ui5.SettingsStore;
import app.ui5.BasePreferenceActivity;
import app.dialog.DialogCancelListener;
import app.ui5.DialogOpenListener;
import app.epg.ui.CancelDismissListener;
import app.ui5.PreferenceChangeSaver;
import app.ui5.ActivityHost;
import app.ui5.PreferenceClickHandler;
import app.ui5.SettingsPreferenceChangeListener;


import app.tasks.PiconDownloadTask;
import app.tasks.TaskManager;
import app.tasks.ServiceTask;
import app.tasks.BouquetDataChangedTask;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;

import app.ui3.MultiChoiceDialogFragment;

/**
 * Several fragments cast getActivity() to this class to reach getWizardActivityClass, so those
 * fragments must be hosted by it or a subclass. isValidFragment below limits which fragment
 * classes it will instantiate.
 */
public class SettingsActivity extends BasePreferenceActivity {
    /**
     * Set true in onCreate and on every onResume, and cleared only in onDestroy, so it stays true
     * while the screen is paused or stopped.
     */
    public static boolean active;
    /**
     * Title that onPostCreate puts on the toolbar. Most fragments overwrite it in their onCreate.
     * onBackPressed resets it to menu_settings, and onPostCreate does the same when it is still
     * null or the screen is extra-large. Being static, the last writer wins across instances.
     */
    public static String currentTitle;

    /**
     * The decoder, connection-profile and picon fragments use this to build wizard intents. It is
     * not final, so a subclass can send those intents to another wizard.
     */
    public Class<?> getWizardActivityClass() {
        return WizardActivityMaterial.class;
    }

    /**
     * Runs before super.onCreate, which is where restored fragments get their onCreate, and again
     * on each onResume. The AppHelper lookup for this activity is therefore made before any
     * fragment code asks AppHelper for an instance.
     */
    public void registerListeners() {
        AppHelper.getInstanceForActivity(this);
        AppHelper.getInstanceForActivity(this);
    }

    @Override
    public final void attachBaseContext(Context context) {
        // Every resource lookup made through this activity goes through the context returned by
        // AppHelper.updateLanguage. That includes the fragments' getString calls for titles and
        // dialog texts.
        super.attachBaseContext(AppHelper.updateLanguage(context));
    }

    /**
     * Checks the receiver connection off the UI thread and reports the outcome in a dialog. The
     * outcome travels in the connectionOk field, which doInBackground sets and onPostExecute
     * reads. The Boolean that doInBackground returns is null, and onPostExecute ignores its
     * parameter.
     */
    public static final class ConnectionTestTask extends AsyncTask<String, Void, Boolean> {
        public boolean connectionOk = false;
        public final SettingsActivity activity;
        /**
         * Held as DialogInterface because only dismiss is needed. The caller shows the
         * ProgressDialog before executing the task.
         */
        public final DialogInterface progressDialog;

        public ConnectionTestTask(SettingsActivity activity, ProgressDialog progressDialog) {
            this.activity = activity;
            this.progressDialog = progressDialog;
        }

        @Override
        public final Boolean doInBackground(String... params) {
            // A non-null result from connect counts as connected. updateStorageFlags is tried only
            // after that, and its boolean replaces the flag, so both steps must succeed for the OK
            // dialog to appear.
            connectionOk = DreamEPGConnection.getInstance().connect() != null;

            if (connectionOk) {
                connectionOk = DreamEPGConnection.getInstance().updateStorageFlags();
            }

            return null;
        }

        @Override
        public final void onPostExecute(Boolean result) {
            // Any exception from dismissing the progress dialog is swallowed, so building and
            // showing the result dialog is still attempted.
            try {
                progressDialog.dismiss();
            } catch (Exception e) {
            }

            // Both outcomes show a non-cancelable dialog with one neutral OK button, so the user
            // has to press it. The two CancelDismissListener instances differ only in their
            // constructor number.
            if (connectionOk) {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                builder.setCancelable(false);
                builder.setMessage(activity.getResources().getText(R.string.TextOK));
                builder.setNeutralButton(R.string.ok, new CancelDismissListener(20));
                builder.show();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
                builder.setCancelable(false);
                // The failure text is TextError, a space, then DreamEPGConnection.lastError as
                // read after the background work. String concatenation turns a null lastError into
                // the text null.
                builder.setMessage(activity.getResources().getText(R.string.TextError) + " " + DreamEPGConnection.getInstance().lastError);
                builder.setNeutralButton(R.string.ok, new CancelDismissListener(21));
                builder.show();
            }
        }
    }

    /**
     * A preference fragment for profiles prefs.
     */
    public static final class ProfilesPreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Inflates the same pref_profiles resource as ConnectionProfilesPreferenceFragment. It
            // wires none of the buttons and leaves currentTitle unchanged.
            addPreferencesFromResource(R.xml.pref_profiles);
            setHasOptionsMenu(true);
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            // The Up arrow starts a new SettingsActivity instead of finishing this one. The other
            // fragments repeat this, except the PIN fragment, which goes to
            // PlayerSettingsActivity.
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Registers itself with AppHelper in onCreate and removes itself in onDestroy, so
     * propertyChange receives events only while the fragment exists.
     */
    public static class AdminPreferenceFragment extends PreferenceFragment implements PropertyChangeListener {

        /**
         * Fills a ListPreference with every time zone ID the JVM knows. Values are the raw IDs.
         * Entries are the same IDs followed by the zone's short display name in parentheses, at
         * matching indices. The name is localized with the language_id setting (default "de") and
         * uses the daylight or standard form depending on whether that zone is in daylight time at
         * the moment of the call. The labels can therefore change between seasons.
         */
        public static void populateTimezoneEntries(ListPreference cpTimezone) {
            String[] timezones = TimeZone.getAvailableIDs();
            // clone gives an array of the same length, and the loop overwrites every element, so
            // entries and values stay index-aligned.
            String[] timezoneNamesDST = timezones.clone();

            String language = SettingsStore.requireInstance().getString2("language_id", "de");

            Locale currentLocale = new Locale(language);

            for (int i = 0; i < timezones.length; i++) {
                timezoneNamesDST[i] = timezones[i] + " (" + TimeZone.getTimeZone(timezones[i]).getDisplayName(TimeZone.getTimeZone(timezones[i]).inDaylightTime(new Date()), TimeZone.SHORT, currentLocale) + ")";
            }

            cpTimezone.setEntries(timezoneNamesDST);
            // The default comes from the stored timezone key, falling back to the device's current
            // zone ID.
            cpTimezone.setDefaultValue(SettingsStore.requireInstance().getString2("timezone", TimeZone.getDefault().getID()));
            cpTimezone.setEntryValues(timezones);
        }

        /**
         * Not final. Both import/export paths in onActivityResult pass its result on, so a
         * subclass can change where a backup or restore leads.
         */
        public Class<?> getBackupTargetClass() {
            return MainActivityPlayer.class;
        }

        @Override
        public final void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);

            Objects.toString(data);

            // Request code 1 is the result of button_backup (ACTION_CREATE_DOCUMENT), and 2 is the
            // result of button_restore (ACTION_OPEN_DOCUMENT). A canceled picker, absent data or a
            // null URI makes both branches do nothing.
            if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Backup goes through a single-choice MultiChoiceDialogFragment. It receives
                    // the created document's URI and the target class, with useAltTitle and
                    // multiSelect set before it is shown.
                    MultiChoiceDialogFragment diFragment = new MultiChoiceDialogFragment();
                    diFragment.useAltTitle = true;
                    diFragment.multiSelect = false;
                    Activity activity = getActivity();
                    // When the fragment is no longer attached, getActivity() is null, so the
                    // dialog gets the activity held by AppHelper.getTypeOrDefault() instead.
                    diFragment.activity = activity == null ? AppHelper.getTypeOrDefault().getActivity() : activity;
                    diFragment.uri = uri;
                    diFragment.targetClass = getBackupTargetClass();
                    try {
                        // show can throw once the fragment manager has saved its state. The
                        // exception is logged rather than left to crash the result callback.
                        diFragment.show(getFragmentManager(), "fragment_import_export");
                    } catch (Exception e) {
                        AppHelper.logException("Exception showing import/export dialog", e);
                    }
                }
            }

            if (requestCode == 2 && resultCode == Activity.RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Restore skips the choice dialog and hands the picked document straight to
                    // AppHelper.showImportExportDialog.
                    AppHelper.showImportExportDialog(getActivity(), true, uri, getBackupTargetClass());
                }
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Paired with removeChangeListener in onDestroy.
            AppHelper.getInstance(getActivity()).addListener(this);

            // These copies run before addPreferencesFromResource so the inflated "_profile"
            // preferences read current values. MAC falls back to MAC_MANUAL and then to an empty
            // string: with MAC unset and MAC_MANUAL "X", MAC_profile becomes "X".
            saveProfileSetting(getActivity(), "MAC", SettingsStore.getInstance(getActivity()).getString2("MAC", SettingsStore.getInstance(getActivity()).getString2("MAC_MANUAL", "")));
            saveProfileSetting(getActivity(), "timezone", SettingsStore.getInstance(getActivity()).getString2("timezone", TimeZone.getDefault().getID()));

            addPreferencesFromResource(R.xml.pref_admin);
            // After inflation, PreferenceChangeSaver handles edits to MAC_profile and
            // timezone_profile under their base keys, and their summaries are filled now.
            bindProfilePreference(this, "MAC", true);
            bindProfilePreference(this, "timezone", true);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.admin_title);

            Preference ps = findPreference("language_id");
            if (ps != null) {
                ps.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The new language goes straight into SettingsStore. The branches below
                        // set time_format for that language and pick the restart dialog texts in
                        // the language just chosen, not the one the app is running in.
                        String value = (String) newValue;
                        String title;
                        String msg;
                        String yes;
                        String no;

                        SettingsStore.requireInstance().setString("language_id", value);

                        // For time_format, "pt" stores "6", the other listed codes store "0", and
                        // any other value, English included, stores "1".
                        if ("de".equals(value)) {
                            SettingsStore.requireInstance().setString("time_format", "0");
                            title = getString(R.string.app_restart_title_de);
                            msg = getString(R.string.app_restart_msg_de);
                            yes = getString(R.string.yes_de);
                            no = getString(R.string.no_de);
                        } else if ("it".equals(value)) {
                            SettingsStore.requireInstance().setString("time_format", "0");
                            title = getString(R.string.app_restart_title_it);
                            msg = getString(R.string.app_restart_msg_it);
                            yes = getString(R.string.yes_it);
                            no = getString(R.string.no_it);
                        } else if ("fr".equals(value)) {
                            SettingsStore.requireInstance().setString("time_format", "0");
                            title = getString(R.string.app_restart_title_fr);
                            msg = getString(R.string.app_restart_msg_fr);
                            yes = getString(R.string.yes_fr);
                            no = getString(R.string.no_fr);
                        } else if ("pt".equals(value)) {
                            SettingsStore.requireInstance().setString("time_format", "6");
                            title = getString(R.string.app_restart_title_pt);
                            msg = getString(R.string.app_restart_msg_pt);
                            yes = getString(R.string.yes_pt);
                            no = getString(R.string.no_pt);
                        } else if ("pl".equals(value)) {
                            SettingsStore.requireInstance().setString("time_format", "0");
                            title = getString(R.string.app_restart_title_pl);
                            msg = getString(R.string.app_restart_msg_pl);
                            yes = getString(R.string.yes_pl);
                            no = getString(R.string.no_pl);
                        } else if ("es".equals(value)) {
                            SettingsStore.requireInstance().setString("time_format", "0");
                            title = getString(R.string.app_restart_title_es);
                            msg = getString(R.string.app_restart_msg_es);
                            yes = getString(R.string.yes_es);
                            no = getString(R.string.no_es);
                        } else if ("nl".equals(value)) {
                            SettingsStore.requireInstance().setString("time_format", "0");
                            title = getString(R.string.app_restart_title_nl);
                            msg = getString(R.string.app_restart_msg_nl);
                            yes = getString(R.string.yes_nl);
                            no = getString(R.string.no_nl);
                        } else if ("ru".equals(value)) {
                            SettingsStore.requireInstance().setString("time_format", "0");
                            title = getString(R.string.app_restart_title_ru);
                            msg = getString(R.string.app_restart_msg_ru);
                            yes = getString(R.string.yes_ru);
                            no = getString(R.string.no_ru);
                        } else if ("sk".equals(value)) {
                            SettingsStore.requireInstance().setString("time_format", "0");
                            title = getString(R.string.app_restart_title_sk);
                            msg = getString(R.string.app_restart_msg_sk);
                            yes = getString(R.string.yes_sk);
                            no = getString(R.string.no_sk);
                        } else {
                            SettingsStore.requireInstance().setString("time_format", "1");
                            title = getString(R.string.app_restart_title_en);
                            msg = getString(R.string.app_restart_msg_en);
                            yes = getString(R.string.yes_en);
                            no = getString(R.string.no_en);
                        }
                        // language_id and time_format are written before this dialog appears, so
                        // pressing No does not undo them. Yes calls AppHelper.restartApp.
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AppHelper.getInstance(getActivity()).getThemeResource());
                        builder.setTitle(title);
                        builder.setMessage(msg);
                        builder.setPositiveButton(yes, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                AppHelper.restartApp(getActivity());
                            }
                        });
                        builder.setNegativeButton(no, new DialogCancelListener(4));
                        AlertDialog alert = builder.create();
                        alert.show();

                        setSummaryFromValue(preference, newValue);
                        // Returning false keeps the preference from persisting newValue itself.
                        // The SettingsStore write above is then the only place the language is
                        // stored, and the summary is set by hand.
                        return false;
                    }
                });
                // Fills the summary from the stored value when the screen opens, since the
                // listener does not run until the user changes something.
                refreshSummary(ps);
            }

            Preference pLog2File = findPreference("logToFileNew");
            if (pLog2File != null) {
                pLog2File.setOnPreferenceChangeListener(new LogToFileChangeListener(this));
                refreshSummary(pLog2File);
            }

            Preference psImdbApp = findPreference("imdb_app");
            if (psImdbApp != null) {
                // Value "0" is accepted only when one of the two package names checked below is
                // installed. Otherwise a not-installed dialog appears, and returning false keeps
                // the previous value. Any other value passes straight through.
                ActivityHost.bindSummary(psImdbApp);
                psImdbApp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (newValue != null && newValue.toString().equals("0") && !AppHelper.getInstance(getActivity()).isPackageInstalled("com.imdb.mobile") && !AppHelper.getInstance(getActivity()).isPackageInstalled("com.imdb.mobile.kindle")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AppHelper.getInstance(getActivity()).getThemeResource());
                            builder.setTitle(R.string.app_not_installed_title);
                            builder.setMessage(R.string.app_not_installed_imdb);
                            builder.setPositiveButton(R.string.close, null);
                            AlertDialog alert = builder.create();
                            alert.show();
                            return false;
                        }

                        setSummaryFromValue(preference, newValue);
                        return true;
                    }
                });
                refreshSummary(psImdbApp);
            }

            Preference psYoutubeApp = findPreference("youtube_app");
            if (psYoutubeApp != null) {
                // Same rule as imdb_app, checked against the two package names below.
                ActivityHost.bindSummary(psYoutubeApp);
                psYoutubeApp.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        if (newValue != null && newValue.toString().equals("0") && !AppHelper.getInstance(getActivity()).isPackageInstalled("com.google.android.youtube") && !AppHelper.getInstance(getActivity()).isPackageInstalled("com.amazon.youtube_apk")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AppHelper.getInstance(getActivity()).getThemeResource());
                            builder.setTitle(R.string.app_not_installed_title);
                            builder.setMessage(R.string.app_not_installed_youtube);
                            builder.setPositiveButton(R.string.close, null);
                            AlertDialog alert = builder.create();
                            alert.show();
                            return false;
                        }

                        setSummaryFromValue(preference, newValue);
                        return true;
                    }
                });
                refreshSummary(psYoutubeApp);
            }

            Preference psTime = findPreference("time_format");
            if (psTime != null) {
                // time_format gets a dedicated listener here, so the initPreference call for it at
                // the end of onCreate only logs.
                psTime.setOnPreferenceChangeListener(new TimeFormatChangeListener(this));
                refreshSummary(psTime);
            }

            Preference pDeleteData = findPreference("button_delete_data");
            if (pDeleteData != null) {
                pDeleteData.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        FragmentManager fm = getFragmentManager();
                        // Opens ChannelOptionsDialog in mode 0. Returning false lets the framework
                        // continue its own click handling.
                        ChannelOptionsDialog dfFragment = new ChannelOptionsDialog(0);
                        dfFragment.activity = getActivity();
                        dfFragment.show(fm, "fragment_datadelete_dialog");
                        return false;
                    }
                });
            }

            Preference psTimezone = findPreference("timezone_profile");
            if (psTimezone != null) {
                // The cast assumes pref_admin declares timezone_profile as a ListPreference type.
                // Entries are filled before the click handler is attached.
                ListPreference cpTimezone = (ListPreference) psTimezone;
                populateTimezoneEntries(cpTimezone);
                cpTimezone.setOnPreferenceClickListener(new PreferenceClickHandler(cpTimezone, 0));
            }

            Preference pBackup = findPreference("button_restore");
            if (pBackup != null) {
                pBackup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        String newFileName = AppHelper.isDreamPlayer ? "dreamPlayerBackup.bkp" : "dreamEPGBackup.bkp";

                        // The open-document picker accepts any MIME type, and EXTRA_TITLE carries
                        // a suggested file name chosen by AppHelper.isDreamPlayer. The result
                        // arrives in onActivityResult with request code 2.
                        Intent intentImport = new Intent(Intent.ACTION_OPEN_DOCUMENT);
                        intentImport.addCategory(Intent.CATEGORY_OPENABLE);
                        intentImport.setType("*/*");
                        intentImport.putExtra(Intent.EXTRA_TITLE, newFileName);

                        // EXTRA_INITIAL_URI exists only from API 26, so older devices open the
                        // picker at its own default location.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intentImport.putExtra(DocumentsContract.EXTRA_INITIAL_URI, AppHelper.storageFolderUri(Environment.DIRECTORY_DOWNLOADS));
                        }

                        startActivityForResult(intentImport, 2);
                        return false;
                    }
                });
            }

            Preference pBackupReal = findPreference("button_backup");
            if (pBackupReal != null) {
                pBackupReal.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        String newFileName;
                        // The suggested name depends first on AppHelper.isAnyBuild and then on
                        // AppHelper.isDreamPlayer. The created document comes back with request
                        // code 1.
                        if (AppHelper.isAnyBuild()) {
                            newFileName = "dreamPlayerIPTV.bkp";
                        } else {
                            newFileName = AppHelper.isDreamPlayer ? "dreamPlayerBackup.bkp" : "dreamEPGBackup.bkp";
                        }

                        Intent intentExport = new Intent(Intent.ACTION_CREATE_DOCUMENT);
                        intentExport.addCategory(Intent.CATEGORY_OPENABLE);
                        intentExport.setType("application/x-backup");
                        intentExport.putExtra(Intent.EXTRA_TITLE, newFileName);

                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            intentExport.putExtra(DocumentsContract.EXTRA_INITIAL_URI, AppHelper.storageFolderUri(Environment.DIRECTORY_DOWNLOADS));
                        }

                        startActivityForResult(intentExport, 1);
                        return false;
                    }
                });
            }

            Preference pCheckConnection = findPreference("button_checkconnection");
            if (pCheckConnection != null) {
                pCheckConnection.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // The cast requires this fragment to sit in SettingsActivity or a
                        // subclass. The progress dialog is shown before the task runs, and the
                        // task dismisses it in onPostExecute.
                        SettingsActivity activity = (SettingsActivity) getActivity();

                        ProgressDialog progressDialog = ProgressDialog.show(activity, activity.getString(R.string.please_wait), activity.getString(R.string.check_connection));
                        // Runs on executor 0 from AppHelper's thread pool instead of the default
                        // serial executor. doInBackground ignores the empty parameter array.
                        new ConnectionTestTask(activity, progressDialog).executeOnExecutor(AppHelper.getInstance(activity).getThreadPool(0), new String[0]);
                        return true;
                    }
                });
            }

            Preference pWizard = findPreference("button_wizard");
            if (pWizard != null) {
                Preference.OnPreferenceClickListener tc = new SetupWarningClickListener(this);
                pWizard.setOnPreferenceClickListener(tc);
            }

            Preference pAndroidTV = findPreference("button_androidtv");
            if (pAndroidTV != null) {
                pAndroidTV.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(getActivity(), WizardActivityTV.class);
                        intent.putExtra("Settings", true);
                        startActivity(intent);
                        return true;
                    }
                });
            }

            Preference pInternal1 = findPreference("check_https_internal");
            if (pInternal1 != null) {
                pInternal1.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Keeps the internal port in step with the protocol only while it still
                        // holds the other protocol's standard port. Enabling with the port unset
                        // or "80" stores "443". Disabling with it unset or "443" stores "80". A
                        // custom port such as "8080" is left alone. recreate redraws the screen so
                        // the port field shows the new value.
                        if (newValue.equals(Boolean.TRUE)) {
                            if ("80".equals(SettingsStore.requireInstance().getString2("edittext_port_internal", "80"))) {
                                SettingsStore.requireInstance().setString("edittext_port_internal", "443");
                                getActivity().recreate();
                            }
                        } else if ("443".equals(SettingsStore.requireInstance().getString2("edittext_port_internal", "443"))) {
                            SettingsStore.requireInstance().setString("edittext_port_internal", "80");
                            getActivity().recreate();
                        }
                        return true;
                    }
                });
            }

            // This block reuses the pInternal1 check, so it assumes edittext_host_internal exists
            // whenever check_https_internal does.
            if (pInternal1 != null) {
                Preference pInternal2 = findPreference("edittext_host_internal");
                pInternal2.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean recreate = false;
                        String newHost = (String) newValue;

                        if (SettingsStore.requireInstance().getString2("edittext_host_external", "").length() == 0) {
                            String setValueExt = newHost;
                            if (newHost != null) {
                                setValueExt = newHost.replace("http://", "").replace("https://", "");
                            }
                            SettingsStore.requireInstance().setString("edittext_host_external", setValueExt);
                            recreate = true;
                        }

                        if (SettingsStore.requireInstance().getString2("edittext_host_ftp", "").length() == 0) {
                            SettingsStore.requireInstance().setString("edittext_host_ftp", newHost);
                            recreate = true;
                        }

                        if (SettingsStore.requireInstance().getString2("edittext_host_streaming", "").length() == 0) {
                            String setValueExt = newHost;
                            if (newHost != null) {
                                setValueExt = newHost.replace("http://", "").replace("https://", "");
                            }
                            SettingsStore.requireInstance().setString("edittext_host_streaming", setValueExt);
                            recreate = true;
                        }

                        if (recreate) {
                            getActivity().recreate();
                        }

                        return true;
                    }
                });
            }

            Preference pInternal3 = findPreference("edittext_port_internal");
            if (pInternal3 != null) {
                pInternal3.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // When the movie streaming port is "80" and HTTPS is off, that port
                        // follows the internal port. Entering "8001" then stores "8001" there too
                        // and recreates the screen. Any other movie port, or HTTPS on, leaves it
                        // unchanged.
                        if ("80".equals(SettingsStore.requireInstance().getString2("edittext_port_streaming_movie", "")) && !SettingsStore.requireInstance().getBoolean2("check_https_internal", false)) {
                            SettingsStore.requireInstance().setString("edittext_port_streaming_movie", (String) newValue);
                            getActivity().recreate();
                        }
                        return true;
                    }
                });
            }

            Preference pInternal4 = findPreference("edittext_password_internal");
            if (pInternal4 != null) {
                pInternal4.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        boolean recreate = false;
                        String newPwd = (String) newValue;

                        // Copies the new internal password into the external and FTP password keys
                        // only where those are empty. The screen is recreated when at least one
                        // copy was made.
                        if (SettingsStore.requireInstance().getString2("edittext_password_external", "").length() == 0) {
                            SettingsStore.requireInstance().setString("edittext_password_external", newPwd);
                            recreate = true;
                        }

                        if (SettingsStore.requireInstance().getString2("edittext_password_ftp", "").length() == 0) {
                            SettingsStore.requireInstance().setString("edittext_password_ftp", newPwd);
                            recreate = true;
                        }

                        if (recreate) {
                            getActivity().recreate();
                        }

                        return true;
                    }
                });
            }

            Preference pusers = findPreference("check_dataupdate");
            if (pusers != null) {
                pusers.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Passes the new value with the ALARM_CHANGED_CHECK event and lets the
                        // preference persist it.
                        AppHelper.getInstance(getActivity()).runInBackground(newValue, "ALARM_CHANGED_CHECK");
                        return true;
                    }
                });
            }

            // initPreference attaches summaryListener only where no listener is set. When present,
            // every key listed here except number_tuners already carries a listener from above, so
            // for those keys the call only logs. MAC_profile and timezone_profile got theirs from
            // bindProfilePreference.
            initPreference(findPreference("language_id"));
            initPreference(findPreference("time_format"));

            initPreference(findPreference("number_tuners"));

            initPreference(findPreference("MAC_profile"));

            initPreference(findPreference("timezone_profile"));

            ActivityHost.bindSummary(findPreference("language_id"));
            ActivityHost.bindSummary(findPreference("time_format"));
            initPreference(findPreference("youtube_app"));
            initPreference(findPreference("imdb_app"));
        }

        @Override
        public final void onDestroy() {
            // Unregisters before super.onDestroy, so propertyChange stops receiving events once
            // the fragment is destroyed.
            AppHelper.getInstance(getActivity()).removeChangeListener(this);

            super.onDestroy();
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        public final void propertyChange(PropertyChangeEvent event) {
            // The event's new value carries the name of the changed key, not its value. A change
            // to either timezone key clears IptvDatabase's caches.
            if ("PREFERENCE_CHANGED".equals(event.getPropertyName()) && ("timezone_profile".equals(event.getNewValue()) || "timezone".equals(event.getNewValue()))) {
                IptvDatabase.clearCaches();
            }
        }
    }

    /**
     * A preference fragment for theme prefs.
     */
    public static class ThemePreferenceFragment extends PreferenceFragment {

        /**
         * Linear search that returns the index of the first element equal to value, or -1 when
         * none matches. With {5, 7, 5} and 5 the result is 0. value is unboxed, so a null value
         * throws NullPointerException.
         */
        public static int indexOfColor(int[] array, Integer value) {
            int i = 0;
            for (int item : array) {
                if (item == value.intValue()) {
                    return i;
                }
                i++;
            }
            return -1;
        }

        /**
         * Maps the picked colour to a theme id by its position in the picker array for t. Light
         * positions 0 to 11 map to light, light_grey, light_teal, light_cyan, light_indigo,
         * light_yellow, light_red, light_orange, light_gmail, light_brown, light_green and
         * light_dgrey. Dark positions 0 to 5 map to dark, dark_v9, dark_holo, dark_indigo,
         * dark_grey and dark_dgrey. Any t other than "light" uses the dark array.
         */
        public final void applyThemeColor(Object newValue, String t) {
            Integer color = (Integer) newValue;

            String theme = "";

            if (t.equals("light")) {
                int[] colors1 = getResources().getIntArray(R.array.picker_colors_light);
                if (indexOfColor(colors1, color) == 0) {
                    theme = "light";
                } else if (indexOfColor(colors1, color) == 2) {
                    theme = "light_teal";
                } else if (indexOfColor(colors1, color) == 3) {
                    theme = "light_cyan";
                } else if (indexOfColor(colors1, color) == 1) {
                    theme = "light_grey";
                } else if (indexOfColor(colors1, color) == 4) {
                    theme = "light_indigo";
                } else if (indexOfColor(colors1, color) == 5) {
                    theme = "light_yellow";
                } else if (indexOfColor(colors1, color) == 6) {
                    theme = "light_red";
                } else if (indexOfColor(colors1, color) == 7) {
                    theme = "light_orange";
                } else if (indexOfColor(colors1, color) == 8) {
                    theme = "light_gmail";
                } else if (indexOfColor(colors1, color) == 9) {
                    theme = "light_brown";
                } else if (indexOfColor(colors1, color) == 10) {
                    theme = "light_green";
                } else if (indexOfColor(colors1, color) == 11) {
                    theme = "light_dgrey";
                }
            } else {
                int[] colors1 = getResources().getIntArray(R.array.picker_colors_dark);

                if (indexOfColor(colors1, color) == 1) {
                    theme = "dark_v9";
                } else if (indexOfColor(colors1, color) == 0) {
                    theme = "dark";
                } else if (indexOfColor(colors1, color) == 2) {
                    theme = "dark_holo";
                } else if (indexOfColor(colors1, color) == 3) {
                    theme = "dark_indigo";
                } else if (indexOfColor(colors1, color) == 4) {
                    theme = "dark_grey";
                } else if (indexOfColor(colors1, color) == 5) {
                    theme = "dark_dgrey";
                }
            }

            // An empty theme leaves theme_id untouched, so a colour that is not in the array does
            // not change the active theme.
            if (theme.length() > 0) {
                SettingsStore.getInstance(getActivity()).setString("theme_id", theme);
            }

            // In auto mode the choice is also kept per variant, under theme_id_light or
            // theme_id_dark built by concatenating t. This write happens even when theme is empty.
            if (SettingsStore.getInstance(getActivity()).getString2("theme_id_type", "").equals("auto")) {
                SettingsStore.getInstance(getActivity()).setString("theme_id_".concat(t), theme);
            }
        }

        /**
         * Stores the picked colour of the light or dark theme and rebuilds the screen with it.
         */
        public static final class ThemeColorChangeListener implements Preference.OnPreferenceChangeListener {
            public final ThemePreferenceFragment fragment;

            public ThemeColorChangeListener(ThemePreferenceFragment fragment) {
                this.fragment = fragment;
            }

            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Only Integer values are stored, under the key of the preference that fired.
                // setInt takes the value first and the key second. Other keys or value types still
                // clear caches and recreate the screen.
                if (newValue instanceof Integer) {
                    if ("theme_color_light".equals(preference.getKey())) {
                        SettingsStore.getInstance(fragment.getActivity()).setInt((Integer) newValue, "theme_color_light");
                        fragment.applyThemeColor(newValue, "light");
                    } else if ("theme_color_dark".equals(preference.getKey())) {
                        SettingsStore.getInstance(fragment.getActivity()).setInt((Integer) newValue, "theme_color_dark");
                        fragment.applyThemeColor(newValue, "dark");
                    }
                }
                AppHelper.getInstance(fragment.getActivity()).clearCaches();
                fragment.getActivity().recreate();
                AppHelper.getInstance(fragment.getActivity()).runInBackground(null, "RECREATE_ACTIVITY");
                // The values are stored above, so the preference does not store them itself.
                return false;
            }
        }

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_misc);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.misc_prefs);

            Preference pTheme = findPreference("button_theme");
            if (pTheme != null) {
                pTheme.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        FragmentManager fm = getFragmentManager();
                        // The theme button opens a CustomSearchDialog in mode 0, and the search
                        // button below opens a RecordingDialog in mode 0 with a null recording.
                        // Exceptions from show are swallowed, and both clicks count as handled.
                        CustomSearchDialog dfFragment = new CustomSearchDialog(0);
                        try {
                            dfFragment.show(fm, "fragment_theme_dialog");
                        } catch (Exception e) {
                        }
                        return true;
                    }
                });
            }

            Preference psCustomSearch = findPreference("button_customsearch");

            if (psCustomSearch != null) {
                psCustomSearch.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        FragmentManager fm = getFragmentManager();
                        RecordingDialog dfFragment = new RecordingDialog(0);
                        try {
                            dfFragment.recording = null;
                            dfFragment.show(fm, "fragment_search_dialog");
                        } catch (Exception e) {
                        }
                        return true;
                    }
                });
            }

            Preference themeTypeBasePreference = findPreference("theme_id_type");
            if (themeTypeBasePreference != null) {
                // summaryListener is attached just long enough to be called once with the stored
                // string, which fills the summary. The listener below then replaces it, so the
                // later initPreference call for theme_id_type only logs.
                themeTypeBasePreference.setOnPreferenceChangeListener(summaryListener);
                themeTypeBasePreference.getOnPreferenceChangeListener().onPreferenceChange(themeTypeBasePreference, PreferenceManager.getDefaultSharedPreferences(themeTypeBasePreference.getContext()).getString(themeTypeBasePreference.getKey(), ""));

                themeTypeBasePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Any type not starting with "light", "auto" or "amoled" maps to "dark".
                        // Per-type colour choices are cleared so the new type starts without old
                        // colours. Returning false leaves persistence to the SettingsStore write
                        // above.
                        String value = (String) newValue;
                        SettingsStore.requireInstance().setString("theme_id_type", value);
                        if (value.startsWith("light")) {
                            SettingsStore.requireInstance().setString("theme_id", "light");
                        } else if (value.startsWith("auto")) {
                            SettingsStore.requireInstance().setString("theme_id", "auto");
                        } else if (value.startsWith("amoled")) {
                            SettingsStore.requireInstance().setString("theme_id", "amoled");
                        } else {
                            SettingsStore.requireInstance().setString("theme_id", "dark");
                        }

                        SettingsStore.getInstance(getActivity()).remove("theme_color_light");
                        SettingsStore.getInstance(getActivity()).remove("theme_color_dark");

                        AppHelper.getInstance(getActivity()).clearCaches();
                        getActivity().recreate();
                        AppHelper.getInstance(getActivity()).runInBackground(null, "RECREATE_ACTIVITY");
                        AppHelper.getInstance(getActivity()).runInBackground(null, "RELOAD_CHANNEL_EDITOR");

                        return false;
                    }
                });
            }

            // theme_id_type already has a listener and is only logged. starttab and use_volumekeys
            // receive summaryListener if they have none.
            initPreference(findPreference("theme_id_type"));
            initPreference(findPreference("starttab"));
            initPreference(findPreference("use_volumekeys"));

            // Shows only the colour pickers that apply to the stored theme type, default "light",
            // matched exactly but ignoring case. amoled removes both pickers. auto keeps both,
            // each with a colour listener. light keeps only the light picker. Any other type, such
            // as dark, keeps only the dark picker.
            String t = SettingsStore.getInstance(getActivity()).getString2("theme_id_type", "light");

            if (t.equalsIgnoreCase("amoled")) {
                Preference pTc1 = findPreference("theme_color_dark");
                if (pTc1 != null) {
                    getPreferenceScreen().removePreference(pTc1);
                }
                Preference pTc2 = findPreference("theme_color_light");
                if (pTc2 != null) {
                    getPreferenceScreen().removePreference(pTc2);
                }
            } else if (t.equalsIgnoreCase("auto")) {
                Preference pTc1 = findPreference("theme_color_light");
                if (pTc1 != null) {
                    pTc1.setOnPreferenceChangeListener(new ThemeColorChangeListener(this));
                }
                Preference pTc2 = findPreference("theme_color_dark");
                if (pTc2 != null) {
                    pTc2.setOnPreferenceChangeListener(new ThemeColorChangeListener(this));
                }
            } else if (t.equalsIgnoreCase("light")) {
                Preference pTc = findPreference("theme_color_dark");
                if (pTc != null) {
                    getPreferenceScreen().removePreference(pTc);
                }
                Preference pTc2 = findPreference("theme_color_light");
                if (pTc2 != null) {
                    pTc2.setOnPreferenceChangeListener(new ThemeColorChangeListener(this));
                }
            } else {
                Preference pTc = findPreference("theme_color_light");
                if (pTc != null) {
                    getPreferenceScreen().removePreference(pTc);
                }
                Preference pTc2 = findPreference("theme_color_dark");
                if (pTc2 != null) {
                    pTc2.setOnPreferenceChangeListener(new ThemeColorChangeListener(this));
                }
            }

            Preference psTheme = findPreference("theme_id");
            if (psTheme != null) {
                psTheme.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Stores the theme and restarts into MainActivityPlayer. Returning false
                        // keeps the preference from persisting the value itself, so the
                        // SettingsStore write is the one that counts.
                        SettingsStore.requireInstance().setString("theme_id", (String) newValue);

                        AppHelper.restartWithActivity(getActivity(), MainActivityPlayer.class);
                        refreshSummary(preference);
                        return false;
                    }
                });

                refreshSummary(psTheme);
            }

            final CustomListPreferenceCompat psAutoplayChannel = (CustomListPreferenceCompat) findPreference("autoplay_channel");
            if (psAutoplayChannel != null) {
                // names and values are parallel lists built from the first bouquet's services,
                // with the title as entry and the reference as value. With no bouquets, the
                // entries from XML are left as they are.
                final ArrayList<String> names = new ArrayList<>();
                final ArrayList<String> values = new ArrayList<>();

                List<Bouquet> bouquets = AppHelper.getInstance(getActivity()).getBouquets();
                if (bouquets.size() > 0) {
                    for (ServiceItem data : (List<ServiceItem>) AppHelper.getInstance(getActivity()).getBouquetServices(bouquets.get(0))) {
                        names.add(data.serviceTitle);
                        values.add(data.getRef());
                    }
                    psAutoplayChannel.setEntryValues(values.toArray(new CharSequence[values.size()]));
                    psAutoplayChannel.setEntries(names.toArray(new CharSequence[names.size()]));
                }
                // The summary shows the stored channel name rather than the reference value, and
                // only once a name has been stored.
                if (SettingsStore.getInstance(getActivity()).getString2("autoplay_channel_name", "").length() > 0) {
                    psAutoplayChannel.setSummary(SettingsStore.getInstance(getActivity()).getString2("autoplay_channel_name", ""));
                }

                psAutoplayChannel.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        try {
                            // Looks up the name at the index of the chosen reference. A value that
                            // is not in the list gives indexOf -1, and names.get(-1) throws. The
                            // exception is swallowed, the name and summary stay as they were, and
                            // the change is still accepted.
                            SettingsStore.getInstance(getActivity()).setString("autoplay_channel_name", names.get(values.indexOf(newValue)));
                            psAutoplayChannel.setSummary(SettingsStore.getInstance(getActivity()).getString2("autoplay_channel_name", ""));
                        } catch (Exception e) {
                        }

                        return true;
                    }
                });
            }

            ActivityHost.bindSummary(findPreference("theme_color_light"));
            ActivityHost.bindSummary(findPreference("theme_color_dark"));
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for decoder prefs.
     */
    public static class DecoderPreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            // The decoder screen has two layouts: pref_decoder_exo when global_player is "EXO",
            // and pref_decoder_vlc for any other value. The default player is "EXO" when
            // AppHelper.isAnyBuild is set and "Internal" otherwise.
            String player = SettingsStore.getInstance(getActivity()).getString2("global_player", AppHelper.isAnyBuild() ? "EXO" : "Internal");

            if ("EXO".equals(player)) {
                addPreferencesFromResource(R.xml.pref_decoder_exo);
            } else {
                addPreferencesFromResource(R.xml.pref_decoder_vlc);
            }

            setHasOptionsMenu(true);

            currentTitle = getString(R.string.tab_decoder);

            Preference psStreaming = findPreference("global_player");

            if (psStreaming != null) {
                psStreaming.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        String currentPlayer = SettingsStore.getInstance(getActivity()).getString2("global_player", AppHelper.isAnyBuild() ? "EXO" : "Internal");

                        String[] values = getResources().getStringArray(R.array.pref_streaming_value);
                        String[] labels = getResources().getStringArray(R.array.pref_streaming_label);

                        // Finds the label for the new value through the parallel
                        // pref_streaming_value and pref_streaming_label arrays. An unmatched value
                        // leaves the label empty.
                        int index = 0;
                        String ret = "";
                        for (String value : values) {
                            if (value.equals(newValue)) {
                                ret = labels[index];
                                break;
                            }
                            index++;
                        }

                        boolean install = true;
                        // Any value other than the five built-in names is treated as a package
                        // name and must be installed. If it is not, an alert with the label
                        // appears and the change is refused.
                        if (!"Ask".equals(newValue) && !"System".equals(newValue) && !"Internal".equals(newValue) && !"EXO".equals(newValue) && !"SOFTWARE".equals(newValue)) {
                            install = AppHelper.getInstance(getActivity()).isPackageInstalled((String) newValue);
                        }

                        if (!install) {
                            AppHelper.showAlertWithArg(getActivity(), ret);
                            return false;
                        } else if (!currentPlayer.equals(newValue)) {
                            Objects.toString(newValue);
                            startActivity(new Intent(getActivity(), getActivity().getClass()));
                            getActivity().finish();
                        }

                        refreshSummary(preference);
                        return true;
                    }
                });

                refreshSummary(psStreaming);
            }

            Preference pZapBefore = findPreference("zap_before");
            if (pZapBefore != null) {
                // The streaming button, zap_before and check_always_zap are removed from the
                // screen when AppHelper.zapDisabled or AppHelper.isAnyBuild is set.
                if (AppHelper.zapDisabled || AppHelper.isAnyBuild()) {
                    getPreferenceScreen().removePreference(pZapBefore);
                }
            }

            Preference pAlwaysZap = findPreference("check_always_zap");
            if (pAlwaysZap != null) {
                if (AppHelper.zapDisabled || AppHelper.isAnyBuild()) {
                    getPreferenceScreen().removePreference(pAlwaysZap);
                }
            }

            Preference pevent = findPreference("button_stream");
            if (pevent != null) {
                if (AppHelper.zapDisabled || AppHelper.isAnyBuild()) {
                    getPreferenceScreen().removePreference(pevent);
                }
            }

            if (pevent != null) {
                pevent.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        ArrayList profiles = SettingsStore.getInstance(getActivity()).getProfileNames(false);

                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(getActivity(), AppHelper.getInstance(getActivity()).getThemeResource());
                        builder.setTitle(R.string.choose_profile_edit);
                        // With exactly one profile, the editor opens directly and the builder is
                        // discarded. Otherwise the names are listed and the tapped position goes
                        // to openProfile, so the list order must match getProfileIdAt. An empty
                        // list still shows the dialog, holding only the cancel button, which just
                        // dismisses it.
                        if (profiles.size() == 1) {
                            openProfile(0);
                        } else {
                            builder.setItems((CharSequence[]) profiles.toArray(new CharSequence[0]), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    openProfile(which);
                                }
                            });
                            builder.setPositiveButton(R.string.cancel, null);
                            android.app.AlertDialog alert = builder.create();
                            alert.show();
                        }

                        return true;
                    }
                });
            }

            // These keys get summaryListener when they exist in whichever decoder layout was
            // inflated and have no listener yet. initPreference ignores keys that layout does not
            // declare.
            initPreference(findPreference("settings_chroma"));
            initPreference(findPreference("settings_deblocking"));
            initPreference(findPreference("opengl"));

            initPreference(findPreference("settings_mpeg2quality"));
            initPreference(findPreference("deinterlacing_mode"));
            initPreference(findPreference("settings_buffer"));
            initPreference(findPreference("settings_hardware"));
            initPreference(findPreference("autohide_time"));
            initPreference(findPreference("default_bright"));
            initPreference(findPreference("orientation"));
            initPreference(findPreference("aspect_ratio"));
            initPreference(findPreference("cast_quality"));
            initPreference(findPreference("m2hwnew"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        private void openProfile(int which) {
            // Opens the wizard for an existing profile in stream mode. ProfileID is the stored ID
            // at the list position, not the position itself.
            Intent intent = new Intent(getActivity(), ((SettingsActivity) getActivity()).getWizardActivityClass());
            intent.putExtra("Settings", true);
            intent.putExtra("NewProfile", false);
            intent.putExtra("ProfileMode", true);
            intent.putExtra("StreamMode", true);
            intent.putExtra("ProfileID", SettingsStore.getInstance(getActivity()).getProfileIdAt(which));

            startActivity(intent);
        }
    }

    /**
     * A preference fragment for timeline prefs.
     */
    public static class TimelinePreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);

            addPreferencesFromResource(R.xml.pref_timeline);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.timeline);

            Preference psFont = findPreference("timeline_font");
            if (psFont != null) {
                psFont.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Font and height values must be numeric strings. Integer.valueOf throws
                        // NumberFormatException for anything else, and the exception leaves this
                        // listener before the summary is updated.
                        AppHelper.getInstance(getActivity()).runInBackground(Integer.valueOf((String) newValue), "TIMELINE_FONT_CHANGED");

                        // Set the summary to reflect the new value.
                        setSummaryFromValue(preference, newValue);
                        return true;
                    }
                });

                refreshSummary(psFont);
            }

            Preference psHeight = findPreference("timeline_height");
            if (psHeight != null) {
                psHeight.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        AppHelper.getInstance(getActivity()).runInBackground(Integer.valueOf((String) newValue), "TIMELINE_HEIGHT_CHANGED");

                        // Set the summary to reflect the new value.
                        setSummaryFromValue(preference, newValue);
                        return true;
                    }
                });

                refreshSummary(psHeight);
            }

            Preference psDesc = findPreference("timeline_desc");
            if (psDesc != null) {
                psDesc.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // timeline_desc posts the new value and has no summary handling.
                        AppHelper.getInstance(getActivity()).runInBackground(newValue, "TIMELINE_SETTINGS_CHANGED");

                        return true;
                    }
                });
            }

            // timeline_height and timeline_font already have listeners and are only logged.
            // eventpopup_click receives summaryListener if it has none.
            initPreference(findPreference("timeline_height"));
            initPreference(findPreference("timeline_font"));
            initPreference(findPreference("eventpopup_click"));

            ActivityHost.bindSummary(findPreference("timeline_font"));
            ActivityHost.bindSummary(findPreference("timeline_height"));
            ActivityHost.bindSummary(findPreference("eventpopup_click"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for magazine prefs.
     */
    public static class MagazinePreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_magazine);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.magazine);

            // The magazine screen attaches no custom listeners, so each of these keys receives
            // summaryListener when present.
            initPreference(findPreference("magazine_font"));
            initPreference(findPreference("magazine_height"));
            initPreference(findPreference("magazine_width"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for movie prefs.
     */
    public static final class MoviePreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Defaults for the movie and trash folders are copied into their "_profile" keys
            // before inflation. Only the trash folder is bound to PreferenceChangeSaver; the movie
            // folder gets its own listener below.
            saveProfileSetting(getActivity(), "edittext_movie_dir", "/media/hdd/movie");
            saveProfileSetting(getActivity(), "edittext_trash_dir", "/media/hdd/movie/.Trash");
            addPreferencesFromResource(R.xml.pref_movie);
            bindProfilePreference(this, "edittext_trash_dir", true);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.tab_movies2);

            Preference pMoviedir = findPreference("edittext_movie_dir_profile");
            if (pMoviedir != null) {
                pMoviedir.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // A new movie folder is written to the base key, and a Location Update
                        // ServiceTask is queued before the summary is set.
                        SettingsStore.requireInstance().setString("edittext_movie_dir", (String) newValue);
                        TaskManager.getInstance(getActivity()).addTask(new ServiceTask("Location Update", null, false, false));

                        // Set the summary to reflect the new value.
                        setSummaryFromValue(preference, newValue);
                        return true;
                    }
                });

                refreshSummary(pMoviedir);
            }

            Preference pCoverHQ = findPreference("check_use_cover_hq");
            if (pCoverHQ != null) {
                pCoverHQ.setOnPreferenceChangeListener(new CoverUpdatePreferenceChangeListener(this));
            }

            Preference pAutoUpdateDirs = findPreference("check_autoupdatedirs");
            if (pAutoUpdateDirs != null) {
                pAutoUpdateDirs.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Enabling shows an information dialog, posted through runOnUiThread.
                        // Disabling shows nothing. Both are accepted.
                        if ((Boolean) newValue) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AppHelper.getInstance(getActivity()).getThemeResource());
                            builder.setTitle(R.string.autoupdate_dirs);
                            builder.setMessage(R.string.autoupdate_dirs_msg);
                            builder.setPositiveButton(R.string.ok, new DismissClickListener());

                            try {
                                getActivity().runOnUiThread(new ShowDialogRunnable(builder));
                            } catch (Exception e) {
                                AppHelper.logException("Exception", e);
                            }
                        }

                        return true;
                    }
                });
            }

            Preference pEditTags = findPreference("button_edit_tags");
            if (pEditTags != null) {
                // The three buttons share DialogOpenListener and differ only in its index: 0 for
                // tags, 1 for the movie update, 2 for recording paths.
                pEditTags.setOnPreferenceClickListener(new DialogOpenListener(this, 0));
            }

            Preference pMoviesUpdate = findPreference("movie_update");
            if (pMoviesUpdate != null) {
                pMoviesUpdate.setOnPreferenceClickListener(new DialogOpenListener(this, 1));
            }

            Preference pRecordingPaths = findPreference("button_recording_paths");
            if (pRecordingPaths != null) {
                pRecordingPaths.setOnPreferenceClickListener(new DialogOpenListener(this, 2));
            }

            // The movie and trash folder keys already have listeners and are only logged. The
            // sort, free-space and skip keys receive summaryListener when they have none.
            initPreference(findPreference("edittext_movie_dir_profile"));
            initPreference(findPreference("edittext_trash_dir_profile"));
            initPreference(findPreference("movie_sort"));
            initPreference(findPreference("movie_freespace"));
            initPreference(findPreference("movie_skip_short"));
            initPreference(findPreference("movie_skip_long"));

            // Binds the base key edittext_movie_dir, not its "_profile" counterpart.
            ActivityHost.bindSummary(findPreference("edittext_movie_dir"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for timer prefs.
     */
    public static final class TimerPreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_timer);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.tab_timer);

            Preference sbtn = findPreference("check_timer_vps");
            if (sbtn != null) {
                sbtn.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Turning VPS on opens the VPS dialog, and turning it off does nothing
                        // extra. Either way the new value is accepted.
                        if ((Boolean) newValue) {
                            VpsDialog dialogVPS = new VpsDialog();
                            dialogVPS.activity = getActivity();
                            try {
                                dialogVPS.show(getFragmentManager(), "fragment_vps_dialog");
                            } catch (Exception e) {
                            }
                        }
                        return true;
                    }
                });
            }

            Preference sbtnVPS = findPreference("button_vps_services");
            if (sbtnVPS != null) {
                sbtnVPS.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        VpsDialog dialogVPS = new VpsDialog();
                        dialogVPS.activity = getActivity();
                        try {
                            dialogVPS.show(getFragmentManager(), "fragment_vps_dialog");
                        } catch (Exception e) {
                        }
                        return true;
                    }
                });
            }

            Preference sbtnDef = findPreference("default_movie_location");
            if (sbtnDef != null) {
                LocationList locList = AppHelper.getInstance(getActivity()).getLocations(null, true, false);

                // Position 0 is the location_default label, and the known locations follow in list
                // order, so two paths give three entries. The array is built once, when the screen
                // opens.
                String[] locations = new String[locList.paths.size() + 1];
                int ps = 0;
                locations[ps] = getActivity().getString(R.string.location_default);
                ps++;

                for (String loc : locList.paths) {
                    locations[ps] = loc;
                    ps++;
                }

                sbtnDef.setOnPreferenceClickListener(new DefaultMovieLocationClickListener(this, locations));
            }

            Preference psAutoTimer = findPreference("check_autotimer");
            if (psAutoTimer != null) {
                psAutoTimer.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The value is written through SettingsStore before AUTOTIMER_USE_CHANGED
                        // is posted. Returning true lets the preference store it as well.
                        SettingsStore.getInstance(getActivity()).setBoolean("check_autotimer", (Boolean) newValue);

                        AppHelper.getInstance(getActivity()).runInBackground(null, "AUTOTIMER_USE_CHANGED");
                        return true;
                    }
                });
            }

            // Summaries for timer_before and timer_after are bound first. initPreference then adds
            // summaryListener if no listener is set.
            ActivityHost.bindSummary(findPreference("timer_before"));
            ActivityHost.bindSummary(findPreference("timer_after"));

            initPreference(findPreference("timer_before"));
            initPreference(findPreference("timer_after"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for EPG prefs.
     */
    public static final class EpgPreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_epg);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.EPG);

            Preference psRadioBq = findPreference("check_radio_bq");
            if (psRadioBq != null) {
                psRadioBq.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // Every toggle of radio bouquets queues a BouquetDataChangedTask, whatever
                        // the new value.
                        TaskManager.getInstance(getActivity()).addTask(
                                new BouquetDataChangedTask(
                                        "Service Bouquet Update",
                                        5,
                                        false
                                )
                        );
                        return true;
                    }
                });
            }

            Preference psMaxServices = findPreference("max_services");

            if (psMaxServices != null) {
                ActivityHost.bindSummary(psMaxServices);

                psMaxServices.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // When androidx.exifinterface.media.a.r() returns false, the change is
                        // refused with the only_premium_title dialog before the value is looked
                        // at.
                        if (!androidx.exifinterface.media.a.r()) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(
                                    getActivity(),
                                    AppHelper.getInstance(getActivity()).getThemeResource()
                            );
                            builder.setTitle(R.string.only_premium_title);
                            builder.setMessage(R.string.premium_limit_msg);
                            builder.setPositiveButton(R.string.close, null);
                            AlertDialog alert = builder.create();
                            alert.show();

                            return false;
                        }
                        String oldValue;
                        try {
                            // Values below 1, null and non-numeric text reset the stored value to
                            // "1000" and refuse the change, so "0" and "abc" both end as "1000". A
                            // valid value that differs from the stored one queues a bouquet
                            // update: "500" over "1000" queues one, while "1000" over "1000" does
                            // not.
                            if (Integer.parseInt((String) newValue) < 1) {
                                SettingsStore.requireInstance().setString("max_services", "1000");
                                return false;
                            }
                            oldValue = SettingsStore.requireInstance().getString2("max_services", "1000");
                            if (newValue != null && !newValue.equals(oldValue)) {
                                BouquetDataChangedTask task =
                                        new BouquetDataChangedTask("Bouquet update", 2, false);
                                TaskManager.getInstance(getActivity()).addTask(task);
                            }
                        } catch (Exception e) {
                            SettingsStore.requireInstance().setString("max_services", "1000");
                            return false;
                        }

                        return true;
                    }
                });
            }

            Preference psPrimeTime = findPreference("prime_time");

            if (psPrimeTime != null) {
                ActivityHost.bindSummary(psPrimeTime);

                psPrimeTime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        SettingsStore.getInstance(getActivity()).setLong((Long) newValue, "prime_time");

                        AppHelper.getInstance(getActivity()).runInBackground(newValue, "TIME_DATALIST_CHANGED");

                        setSummaryFromValue(preference, newValue);
                        return true;
                    }
                });

                // With no prime time stored (0), today's date at 20:15:00.000 local time is used.
                // It reaches the summary only through the fallback in refreshSummaryOrDefault,
                // that is, when reading or formatting the stored value as a string throws.
                long prime = SettingsStore.getInstance(getActivity()).getLong2("prime_time", 0L);
                if (prime == 0L) {
                    Calendar cal = new GregorianCalendar();
                    cal.set(Calendar.MINUTE, 15);
                    cal.set(Calendar.SECOND, 0);
                    cal.set(Calendar.MILLISECOND, 0);
                    cal.set(Calendar.HOUR_OF_DAY, 20);
                    prime = cal.getTimeInMillis();
                }

                refreshSummaryOrDefault(psPrimeTime, prime);
            }

            Preference psOnlyPrime = findPreference("check_overview_onlyprime");
            if (psOnlyPrime != null) {
                psOnlyPrime.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The flag is stored through SettingsStore. Then the same
                        // TIME_DATALIST_CHANGED event that prime_time uses is posted with the new
                        // value.
                        SettingsStore.getInstance(getActivity()).setBoolean("check_overview_onlyprime", (Boolean) newValue);

                        AppHelper.getInstance(getActivity()).runInBackground(newValue, "TIME_DATALIST_CHANGED");
                        return true;
                    }
                });
            }

            // Both keys already carry listeners, so these calls only log.
            initPreference(findPreference("max_services"));
            initPreference(findPreference("prime_time"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for data update prefs.
     */
    public static final class DataUpdatePreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_dataupdate);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.dataupdate_title);

            Preference psDataUpdate = findPreference("edittext_dataupdate_content");

            if (psDataUpdate != null) {
                psDataUpdate.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        FragmentManager fm = getFragmentManager();
                        DataUpdateDialog dfFragment = new DataUpdateDialog();
                        dfFragment.activity = getActivity();
                        // initialRun is set before show. The click returns false, so default click
                        // handling continues.
                        dfFragment.initialRun = true;
                        dfFragment.show(fm, "fragment_dataupdate_dialog");

                        return false;
                    }
                });
            }

            Preference psRefresh = findPreference("update_interval");

            if (psRefresh != null) {
                ActivityHost.bindSummary(psRefresh);
                psRefresh.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The summary binding is repeated on each change, before the new interval
                        // is posted with ALARM_CHANGED_INTERVAL.
                        ActivityHost.bindSummary(preference);
                        AppHelper.getInstance(getActivity()).runInBackground(newValue, "ALARM_CHANGED_INTERVAL");

                        // Set the summary to reflect the new value.
                        setSummaryFromValue(preference, newValue);
                        return true;
                    }
                });

                refreshSummary(psRefresh);
            }

            Preference psTimeRefresh = findPreference("update_time");

            if (psTimeRefresh != null) {
                ActivityHost.bindSummary(psTimeRefresh);
                psTimeRefresh.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        ActivityHost.bindSummary(preference);
                        AppHelper.getInstance(getActivity()).runInBackground(newValue, "ALARM_CHANGED_TIME");

                        // Set the summary to reflect the new value.
                        setSummaryFromValue(preference, newValue);
                        return true;
                    }
                });

                refreshSummary(psTimeRefresh);
            }

            // zap_before is listed here as well as in the decoder screen. It is ignored when
            // pref_dataupdate does not declare it.
            initPreference(findPreference("zap_before"));
            initPreference(findPreference("update_interval"));
            initPreference(findPreference("update_time"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for profile prefs.
     */
    public static class ConnectionProfilesPreferenceFragment extends PreferenceFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_profiles);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.pref_connectionprofiles);

            // pref_profiles must declare button_profile_new, button_profile_edit and
            // button_profile_delete, because their listeners are attached without null checks.
            Preference buttonProfileNew = findPreference("button_profile_new");

            buttonProfileNew.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    // When a.r() returns false, the new-profile wizard does not open. The
                    // only_premium dialog is shown instead, and the click still counts as handled.
                    if (!androidx.exifinterface.media.a.r()) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AppHelper.getInstance(getActivity()).getThemeResource());
                        builder.setTitle(R.string.only_premium_title);
                        builder.setMessage(R.string.only_premium_msg);
                        builder.setPositiveButton(R.string.close, null);
                        AlertDialog alert = builder.create();

                        try {
                            alert.show();
                        } catch (Exception e) {
                        }
                        return true;
                    }

                    // Queued tasks are cancelled before the wizard opens.
                    TaskManager.getInstance(getActivity()).cancelQueuedTasks();

                    Intent intent = new Intent(getActivity(), ((SettingsActivity) getActivity()).getWizardActivityClass());
                    intent.putExtra("Settings", true);
                    intent.putExtra("ProfileMode", true);
                    intent.putExtra("NewProfile", true);
                    // The new profile's ID is the current profile count, so with two profiles the
                    // new one gets ID 2.
                    intent.putExtra("ProfileID", SettingsStore.getInstance(getActivity()).getProfileNames(false).size());
                    startActivity(intent);

                    return true;
                }
            });

            Preference buttonProfileEdit = findPreference("button_profile_edit");
            buttonProfileEdit.setOnPreferenceClickListener(new ProfileEditClickListener(this));

            Preference buttonProfileDelete = findPreference("button_profile_delete");
            buttonProfileDelete.setOnPreferenceClickListener(new ProfileDeleteClickListener(this));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for chromecast prefs.
     */
    public static class ChromecastPreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_chromecast);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.tab_chromecast);

            Preference p = findPreference("use_chromecast");

            // This is a click listener, which the preference framework calls after the
            // preference's own onClick. A checkbox's new state is therefore already stored when
            // INVALIDATE_OPTIONS_MENU is posted.
            p.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AppHelper.getInstance(getActivity()).runInBackground(null, "INVALIDATE_OPTIONS_MENU");
                    return true;
                }
            });

            Preference d = findPreference("button_delete_tv");
            // button_delete_tv must exist in this layout, because the listener is attached without
            // a null check.
            d.setOnPreferenceClickListener(new DeleteCastDevicesClickListener(this));

            Preference pAndroidTV = findPreference("button_androidtv");
            if (pAndroidTV != null) {
                pAndroidTV.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        Intent intent = new Intent(getActivity(), WizardActivityTV.class);
                        intent.putExtra("Settings", true);
                        startActivity(intent);
                        return true;
                    }
                });
            }
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for audio prefs.
     */
    public static class AudioPreferenceFragment extends PreferenceFragment {

        /**
         * Turns a list of Integers into their decimal strings for use as entry values: [0, 100]
         * gives "0" and "100". Because of the unchecked cast, any non-Integer element throws
         * ClassCastException.
         */
        public static CharSequence[] toCharSequenceArray(ArrayList list) {
            ArrayList<String> strings = new ArrayList<>();
            for (Integer value : (ArrayList<Integer>) list) {
                strings.add(String.valueOf(value));
            }
            return strings.toArray(new CharSequence[0]);
        }

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            try {
                // Before the XML is inflated, migrates resampler from an int to its decimal
                // string: a stored 2 is removed and written back as "2". -999 stands for an absent
                // key, so a stored -999 is left alone. Any exception from the read is ignored and
                // the key stays as it was.
                int defVal = -999;

                Integer revert = SettingsStore.requireInstance().getInteger(defVal, "resampler");
                if (revert.intValue() != defVal) {
                    SettingsStore.requireInstance().remove("resampler");
                    SettingsStore.requireInstance().setString("resampler", String.valueOf(revert));
                }
            } catch (Exception e) {
            }

            addPreferencesFromResource(R.xml.pref_audio);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.tab_audio);

            Preference psAudioDelay = findPreference("audio_delay_global");
            if (psAudioDelay != null) {
                // Both delay lists take labels from AppHelper.getDelayOptions and values from
                // AppHelper.getLabelWithDate. The two must match in length and order for entry i
                // to label value i. Label elements must be CharSequence, or toArray throws
                // ArrayStoreException.
                ListPreference audioDelayList = (CustomListPreferenceCompat) psAudioDelay;
                ArrayList mAudioDelayListEntries = AppHelper.getDelayOptions();

                audioDelayList.setEntries((CharSequence[]) new ArrayList(mAudioDelayListEntries).toArray(new CharSequence[0]));
                audioDelayList.setEntryValues(toCharSequenceArray(AppHelper.getLabelWithDate()));
            }

            psAudioDelay = findPreference("audio_delay_ac3");
            if (psAudioDelay != null) {
                ListPreference audioDelayList = (CustomListPreferenceCompat) psAudioDelay;
                ArrayList mAudioDelayListEntries = AppHelper.getDelayOptions();

                audioDelayList.setEntries((CharSequence[]) new ArrayList(mAudioDelayListEntries).toArray(new CharSequence[0]));
                audioDelayList.setEntryValues(toCharSequenceArray(AppHelper.getLabelWithDate()));
            }

            // This fragment attaches no other listeners, so all these keys receive summaryListener
            // when present.
            initPreference(findPreference("default_vol"));
            initPreference(findPreference("default_audio"));
            initPreference(findPreference("default_subtitles"));
            initPreference(findPreference("subtitle_size"));

            initPreference(findPreference("audio_device"));
            initPreference(findPreference("resampler"));

            initPreference(findPreference("audio_delay_global"));
            initPreference(findPreference("audio_delay_ac3"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }

            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for picon prefs.
     */
    public static class PiconPreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // Defaults for the picon folder and FTP settings are copied into "_profile" keys
            // before inflation, with the FTP host defaulting to the internal host. The password is
            // bound with false, so bindProfilePreference does not write it into the summary.
            saveProfileSetting(getActivity(), "edittext_picon_dir", "/usr/share/enigma2/picon");
            saveProfileSetting(getActivity(), "edittext_user_ftp", "root");
            saveProfileSetting(getActivity(), "edittext_password_ftp", "");
            saveProfileSetting(
                    getActivity(),
                    "edittext_host_ftp",
                    SettingsStore.getInstance(getActivity()).getString2("edittext_host_internal", "")
            );
            saveProfileSetting(getActivity(), "edittext_portftp", "21");
            addPreferencesFromResource(R.xml.pref_picon);
            bindProfilePreference(this, "edittext_picon_dir", true);
            bindProfilePreference(this, "edittext_user_ftp", true);
            bindProfilePreference(this, "edittext_password_ftp", false);
            bindProfilePreference(this, "edittext_host_ftp", true);
            bindProfilePreference(this, "edittext_portftp", true);
            setHasOptionsMenu(true);

            currentTitle = getString(R.string.picons_title);

            Preference pref = findPreference("check_usepicons");
            if (pref != null) {
                pref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // A tap on the picon switch posts PICON_DOWNLOADED and
                        // VIEWSETTINGS_CHANGED. Returning false lets the framework continue its
                        // own click handling.
                        AppHelper.getInstance(getActivity()).runInBackground(null, "PICON_DOWNLOADED");
                        AppHelper.getInstance(getActivity()).runInBackground(null, "VIEWSETTINGS_CHANGED");
                        return false;
                    }
                });
            }

            Preference pPicons = findPreference("button_updatepicons");
            if (pPicons != null) {
                pPicons.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Updating picons first turns check_usepicons on. With
                        // AppHelper.isAnyBuild, caches are cleared and one PiconDownloadTask is
                        // queued per bouquet, returning before VIEWSETTINGS_CHANGED is posted.
                        // Otherwise, with FTP disabled and download_picons off, an explanation
                        // dialog appears. In every other case ConfirmDialog in mode 0 is shown.
                        if (!SettingsStore.getInstance(getActivity()).getBoolean2("check_usepicons", false)) {
                            SettingsStore.getInstance(getActivity()).setBoolean("check_usepicons", true);
                        }

                        if (AppHelper.isAnyBuild()) {
                            AppHelper.getInstance(getActivity()).clearCaches();

                            for (Bouquet bouquet : (List<Bouquet>) AppHelper.getInstance(getActivity()).getBouquets()) {
                                TaskManager.getInstance(getActivity())
                                        .addTask(new PiconDownloadTask(bouquet, "Picon Download bouquet " + bouquet.bouquetTitle));
                            }
                            return false;
                        }

                        if (SettingsStore.getInstance(getActivity()).getBoolean2("ftp_disabled", false) && !SettingsStore.getInstance(
                                getActivity()
                        ).getBoolean2("download_picons", true)) {
                            AlertDialog.Builder builderSingle = new AlertDialog.Builder(
                                    getActivity(),
                                    AppHelper.getInstance(getActivity()).getThemeResource()
                            );
                            builderSingle.setMessage(getResources().getText(R.string.picons_ftp_disabled));
                            builderSingle.setNeutralButton(
                                    R.string.ok,
                                    new CancelDismissListener(25)
                            );
                            builderSingle.show();
                        } else {
                            FragmentManager fm = getFragmentManager();
                            ConfirmDialog dfFragment = new ConfirmDialog(0);
                            dfFragment.activity = getActivity();
                            try {
                                dfFragment.show(fm, "fragment_piconupdate_dialog");
                            } catch (Exception e) {
                            }
                        }

                        AppHelper.getInstance(getActivity()).runInBackground(null, "VIEWSETTINGS_CHANGED");
                        return false;
                    }
                });
            }

            Preference pPiconStartup = findPreference("button_playerpicons");
            if (pPiconStartup != null) {
                pPiconStartup.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // Opens the wizard for picons: ProfileMode and PiconMode on, StreamMode
                        // and NewProfile off, and no ProfileID extra.
                        Intent intent = new Intent(getActivity(), ((SettingsActivity) getActivity()).getWizardActivityClass());
                        intent.putExtra("Settings", true);
                        intent.putExtra("NewProfile", false);
                        intent.putExtra("ProfileMode", true);
                        intent.putExtra("StreamMode", false);
                        intent.putExtra("PiconMode", true);

                        startActivity(intent);
                        return true;
                    }
                });
            }

            // These calls use the base keys, while bindProfilePreference above handled the
            // "_profile" keys. The FTP password key is not among them.
            initPreference(findPreference("edittext_picon_dir"));
            initPreference(findPreference("picon_short_click"));
            initPreference(findPreference("picon_long_click"));

            initPreference(findPreference("edittext_user_ftp"));
            initPreference(findPreference("edittext_host_ftp"));
            initPreference(findPreference("edittext_portftp"));
            initPreference(findPreference("picon_size"));
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * A preference fragment for the PIN lock: the switch that turns it on (and asks for a new PIN),
     * what it protects, and a button to set another PIN.
     */
    public static class PinPreferenceFragment extends PreferenceFragment {

        @Override
        public final void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            addPreferencesFromResource(R.xml.pref_pin);
            setHasOptionsMenu(true);

            // Unlike the other fragments, this one writes ActivityHost.title and leaves
            // currentTitle unchanged.
            ActivityHost.title = getString(R.string.menu_pin);

            Preference pProtection = findPreference("check_password_protection");
            if (pProtection != null) {
                // SettingsPreferenceChangeListener in mode 2 handles the protection switch, and
                // PreferenceClickHandler in mode 3 handles the PIN button below.
                pProtection.setOnPreferenceChangeListener(new SettingsPreferenceChangeListener(this, 2));
                // The options that depend on the switch start in its stored state.
                boolean enabled = SettingsStore.getInstance(getActivity()).getBoolean2("check_password_protection", false);
                for (String key : new String[]{"check_password_protect_settings", "check_password_protect_app", "check_password_fingerprint"}) {
                    if (findPreference(key) != null) {
                        findPreference(key).setEnabled(enabled);
                    }
                }
            }

            Preference pPin = findPreference("button_pin");
            if (pPin != null) {
                pPin.setOnPreferenceClickListener(new PreferenceClickHandler(this, 3));
            }
        }

        @Override
        public final boolean onOptionsItemSelected(MenuItem item) {
            int id = item.getItemId();
            if (id == android.R.id.home) {
                // Up leads to PlayerSettingsActivity rather than SettingsActivity.
                startActivity(new Intent(getActivity(), PlayerSettingsActivity.class));
                return true;
            }
            return super.onOptionsItemSelected(item);
        }
    }

    /**
     * Copies the current value of the given key into its "_profile" key.
     */
    public static void saveProfileSetting(Activity activity, String key, String defaultValue) {
        SettingsStore.getInstance(activity);
        // With key "MAC" the copy goes to "MAC_profile". The editor commits synchronously, so the
        // copy is on disk before the caller inflates its XML. The boolean that commit returns is
        // not checked.
        String profileKey = key.concat("_profile");
        String value = SettingsStore.requireInstance().getString2(key, defaultValue);
        SharedPreferences.Editor editor = SettingsStore.requireInstance().getEditor();
        editor.putString(profileKey, value);
        editor.commit();
    }

    public static void bindProfilePreference(PreferenceFragment fragment, String key, boolean bind) {
        // Looks up key plus "_profile" and, when present, hands its changes to
        // PreferenceChangeSaver with the base key. bind also decides whether the summary is filled
        // from the stored value now; the FTP password passes false. Absent preferences are
        // ignored.
        Preference p = fragment.findPreference(key.concat("_profile"));
        if (p != null) {
            p.setOnPreferenceChangeListener(new PreferenceChangeSaver(key, bind));
            if (bind) {
                refreshSummary(p);
            }
        }
    }

    /**
     * Binds a preference's summary to its value. More specifically, when the preference's value is changed, its summary (line of text below the
     * preference title) is updated to reflect the value. The summary is also immediately updated upon calling this method. The exact display format
     * is dependent on the type of preference.
     */
    public static void initPreference(Preference preference) {
        // Call this after attaching any custom listener. A preference that already has a listener
        // keeps it, is logged, and its summary is not refreshed. Null is ignored.
        if (preference != null && preference.getOnPreferenceChangeListener() == null) {
            // Set the listener to watch for value changes.
            preference.setOnPreferenceChangeListener(summaryListener);

            // Update the summary immediately with the preference's current value.
            refreshSummary(preference);
        } else if (preference != null) {
            AppHelper.log("Ignoring settings because already set: " + preference.getTitle(), false, false, false);
        }
    }

    /**
     * Uses value from shared preferences.
     */
    public static void refreshSummary(Preference p) {
        // The default 0 is used only by the long fallback in refreshSummaryOrDefault.
        refreshSummaryOrDefault(p, 0);
    }

    /**
     * Reads the value as a string, falling back to a long with the given default.
     */
    public static void refreshSummaryOrDefault(Preference p, Number defaultValue) {
        if (p != null) {
            try {
                // A value stored as a string is shown directly, and an absent key shows as an
                // empty string. If reading it as a string or formatting it throws, such as a
                // ClassCastException for a value stored as a long, the failure is logged and the
                // value is read as a long with defaultValue. A second failure is swallowed, and
                // the summary stays as it was.
                setSummaryFromValue(p, PreferenceManager.getDefaultSharedPreferences(p.getContext()).getString(p.getKey(), ""));
            } catch (Exception e) {
                AppHelper.log("Wrong settings type: " + p.getTitle(), false, false, false);

                try {
                    setSummaryFromValue(p, PreferenceManager.getDefaultSharedPreferences(p.getContext()).getLong(p.getKey(), defaultValue.longValue()));
                } catch (Exception e2) {
                }
            }
        }
    }

    /**
     * A preference value change listener that updates the preference's summary to reflect its new value.
     */
    public static final Preference.OnPreferenceChangeListener summaryListener = new Preference.OnPreferenceChangeListener() {
        @Override
        public final boolean onPreferenceChange(Preference preference, Object value) {
            // Set the summary to reflect the new value.
            setSummaryFromValue(preference, value);

            // Returning true lets the preference persist the new value after the summary is
            // updated.
            return true;
        }
    };

    /**
     * Sets the correct summary based on the preferences value
     */
    public static void setSummaryFromValue(Preference preference, Object value) {
        // value must be non-null, since toString is called on it before any type check.
        String stringValue = value.toString();
        ActivityHost.bindSummary(preference);

        if (preference instanceof ListPreference) {
            // For list preferences, look up the correct display value in
            // the preference's 'entries' list.
            ListPreference listPreference = (ListPreference) preference;
            // Shows the entry label for the value, or the raw value when it is not among the entry
            // values. With values {"1", "2"} and entries {"Small", "Large"}, "2" shows Large and
            // "9" shows 9.
            int index = listPreference.findIndexOfValue(stringValue);

            // Set the summary to reflect the new value.
            preference.setSummary(index >= 0 ? listPreference.getEntries()[index] : stringValue);
        } else if (preference instanceof TimePreference) {
            // Time preferences expect a Long in milliseconds, formatted with
            // IptvDatabase.getDayLabelFormat1. Any other value type throws ClassCastException.
            Calendar cal = Calendar.getInstance();
            cal.setTimeInMillis((Long) value);
            preference.setSummary(IptvDatabase.getDayLabelFormat1().format(cal.getTime()));
        } else {
            // For other preferences, set the summary
            // to the value's simple string representation.
            preference.setSummary(stringValue);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // registerListeners runs before super.onCreate, which is where restored fragments get
        // their onCreate.
        registerListeners();
        super.onCreate(savedInstanceState);

        ActionBar actionBar = getDelegate().getSupportActionBar();
        // Shows the Up arrow only when the delegate supplies an action bar.
        if (actionBar != null) {
            actionBar.setDisplayHomeAsUpEnabled(true);
        }

                // From Lollipop on, the window stops using a translucent status bar and draws the
                // system bar backgrounds itself, so the status bar colour set for the window is
                // drawn.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        }

        active = true;
    }

    @Override
    public final boolean onIsMultiPane() {
        // Two panes appear only on extra-large screens. The masked size is compared numerically,
        // so large tablets and phones get one pane.
        return (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE;
    }

    @Override
    public final void onBuildHeaders(List<PreferenceActivity.Header> target) {
        super.onBuildHeaders(target);
    }

    @Override
    public boolean isValidFragment(String s) {
        // Only the listed fragment classes, plus the PreferenceFragment base, pass.
        // PreferenceActivity refuses to instantiate any other fragment named in a header or
        // intent.
        return PreferenceFragment.class.getName().equals(s) || EpgPreferenceFragment.class.getName().equals(s) || TimelinePreferenceFragment.class.getName().equals(s) || MagazinePreferenceFragment.class.getName().equals(s) || ConnectionProfilesPreferenceFragment.class.getName().equals(s) || ProfilesPreferenceFragment.class.getName().equals(s) || TimerPreferenceFragment.class.getName().equals(s) || MoviePreferenceFragment.class.getName().equals(s) || ThemePreferenceFragment.class.getName().equals(s) || AdminPreferenceFragment.class.getName().equals(s) || PiconPreferenceFragment.class.getName().equals(s) || DataUpdatePreferenceFragment.class.getName().equals(s) || DecoderPreferenceFragment.class.getName().equals(s) || ChromecastPreferenceFragment.class.getName().equals(s) || AudioPreferenceFragment.class.getName().equals(s);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        // This is the only place where active drops to false.
        active = false;
    }

    @Override
    public final void onResume() {
        super.onResume();
        // registerListeners is repeated on each resume, and active is set again.
        registerListeners();
        active = true;
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Each pause, including the one before a recreate or restart, posts VIEWSETTINGS_CHANGED
        // through the application-context AppHelper instance, so settings changes are announced
        // whenever the screen is left.
        AppHelper.getInstance(getApplicationContext()).runInBackground(null, "VIEWSETTINGS_CHANGED");
    }

    @Override
    public final void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        try {
            // In multi-pane layout the header list is visible, so the toolbar is titled
            // menu_settings. On smaller screens it keeps the title written by the fragment that is
            // showing.
            if (currentTitle == null || (getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_XLARGE) {
                currentTitle = getString(R.string.menu_settings);
            }

            // The toolbar is spliced into the framework layout by climbing three parents up from
            // the list view, and that parent must be a LinearLayout. Any failure, such as a null
            // parent or a different type, is caught and logged, and the screen stays without a
            // toolbar.
            LinearLayout lin = (LinearLayout) findViewById(android.R.id.list).getParent().getParent().getParent();

            // Inflating with lin as parent but without attaching gives the toolbar LinearLayout
            // params. addView at index 0 then places it above the list.
            Toolbar bar = (Toolbar) LayoutInflater.from(this).inflate(R.layout.toolbar, lin, false);

            lin.addView(bar, 0); // insert at top

            // The toolbar's back icon behaves like the Back key, so it also resets the title
            // through onBackPressed.
            bar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    SettingsActivity.this.onBackPressed();
                }
            });

            bar.setTitle(currentTitle);

            bar.setNavigationIcon(R.drawable.ic_arrow_back_white_24dp);
        } catch (Exception e) {
            AppHelper.logException("Exception onPostCreate", e);
        }
    }

    @Override
    public final void onStop() {
        super.onStop();
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The framework routes results requested by the fragments straight to each fragment's own
        // onActivityResult, so backup and restore results do not depend on this override.
        Objects.toString(data);
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();

        isTaskRoot();

        // After Back, the title returns to menu_settings, whether or not another fragment is
        // showing.
        currentTitle = getString(R.string.menu_settings);
        setTitle(currentTitle);
    }
}
