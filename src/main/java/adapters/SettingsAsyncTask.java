/*
 * Runs one of three background jobs, chosen by constructor: doInBackground does the work and
 * onPostExecute shows the outcome on the UI thread. Mode 0 builds the location directory tree and
 * hands its two lists to a LocationTree. Mode 1 either exports preferences and optional data
 * sections to a chosen file or imports a backup from it, then shows a done or failed dialog. Mode
 * 2 asks DreamEPGConnection to update storage flags, then either advances the setup wizard or
 * explains the failed connection. The fields mean different things in each mode, and result
 * carries the outcome from the background step to the UI step.
 */
package adapters;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.android.billingclient.api.Zb.ButtonIds;

import app.backup.BackupImporter;
import app.backup.BackupUiRunnable;
import app.cache.DispatchRunnable;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.ui3.MultiChoiceDialogFragment;
import app.ui5.SettingsStore;
import app.wizard.FtpSettingsFragment;
import app.wizard.InfoDialogListener;
import app.base.BaseFragment;
import app.listeners.DismissListener;

import java.io.BufferedWriter;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class SettingsAsyncTask extends AsyncTask {
    // 0 = location tree, 1 = settings backup, 2 = FTP settings
    public final int mode;
    /**
     * Mode 0: the LocationTree to fill; mode 1: the BackupImporter holding the file URI and
     * section switches; mode 2: the FtpSettingsFragment whose outcome is reported.
     */
    public final Object args;
    /**
     * Mode 0: the Activity used to build the tree; mode 1: the dialog fragment whose activity and
     * progress dialog serve the result dialogs; mode 2: the ProgressDialog dismissed when done.
     */
    public final View.OnCreateContextMenuListener target;
    /**
     * Mode 0: set by doInBackground to an Object array holding the locations list and the labels
     * list; modes 1 and 2: the fragment read in the background step.
     */
    public Object state;
    /**
     * Mode 0: the flag passed to buildDirectoryTree; modes 1 and 2: starts false and then holds
     * whether the background job succeeded.
     */
    public boolean result;

    public SettingsAsyncTask(LocationTree locationTree, Activity activity, boolean b) {
        super();
        this.mode = 0;
        this.args = locationTree;
        this.target = activity;
        this.result = b;
    }

    /**
     * The first fragment is read in doInBackground, the second in onPostExecute.
     */
    public SettingsAsyncTask(MultiChoiceDialogFragment fragment, MultiChoiceDialogFragment dialogFragment, BackupImporter importer) {
        super();
        this.mode = 1;
        this.state = fragment;
        this.result = false;
        this.target = dialogFragment;
        this.args = importer;
    }

    public SettingsAsyncTask(FtpSettingsFragment fragment, FtpSettingsFragment settingsFragment, ProgressDialog progressDialog) {
        super();
        this.mode = 2;
        this.state = fragment;
        this.result = false;
        this.args = settingsFragment;
        this.target = progressDialog;
    }

    private final void init() {
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.mode) {
            case 0: {
                // buildDirectoryTree must return an Object array whose first two entries are
                // lists, because onPostExecute casts them that way.
                this.state = AppHelper.getInstance((Activity)this.target).buildDirectoryTree(this.result);
                return null;
            }
            case 1: {
                MultiChoiceDialogFragment fragment = (MultiChoiceDialogFragment)this.state;
                // useAltTitle selects export; otherwise the file at fileUri is imported.
                if (fragment.useAltTitle) {
                    Activity activity = fragment.activity;
                    Uri uri = ((BackupImporter)this.args).fileUri;
                    boolean ensureStoragePermission = AppHelper.getInstance(activity).ensureStoragePermission(activity);
                    boolean exported = false;
                    // Without storage permission nothing is written: DispatchRunnable with code 9
                    // is posted to the UI thread and the outcome stays false.
                    if (!ensureStoragePermission) {
                        if (activity != null) {
                            activity.runOnUiThread(new DispatchRunnable(activity, 9));
                        }
                    } else {
                        // BackupUiRunnable with code 1 is posted before the file is opened; the
                        // preference map is read once and used for every line below.
                        Map<String, ?> all = SettingsStore.getInstance(activity).getPreferences().getAll();
                        activity.runOnUiThread(new BackupUiRunnable((BackupImporter)this.args, activity, 1));
                        try {
                            final OutputStream outputStream = activity.getContentResolver().openOutputStream(uri);
                            AppHelper.log("Starting export to " + uri, false, false, false);
                            final BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(outputStream));
                            try {
                                // For the free version, an encrypted fixed header string is
                                // written before all other records.
                                if (((BackupImporter)this.args).isFreeVersion) {
                                    writer.write(BackupImporter.encrypt("app#app;com.example.iptv.player"));
                                }
                                if (((BackupImporter)this.args).restoreSettings) {
                                    // Each kept preference is typed INT, BOOL, LONG, STRING or SET
                                    // and written as one encrypted line of type + "#" + key +
                                    // separator + value. For example, Integer 5 under key "k"
                                    // becomes encrypt("INT#k" + separator + "5"). Other value
                                    // types get null and are skipped.
                                    for (final String s : all.keySet()) {
                                        String type = "STRING";
                                        String value;
                                        if (all.get(s) instanceof Integer) {
                                            value = String.valueOf(all.get(s));
                                            type = "INT";
                                        }
                                        else {
                                            if (all.get(s) instanceof Boolean) {
                                                value = String.valueOf(all.get(s));
                                                type = "BOOL";
                                                // A boolean whose text contains the marker string,
                                                // and each of the listed keys, gets a null value and
                                                // is skipped below.
                                                if (value.contains("773271B44BB895A3F286FA")) {
                                                    value = null;
                                                }
                                                // device specific flags are not exported
                                                if (s.equals("aftt_workaround_set") || s.equals("fireTVDVBCModeSet3")) {
                                                    value = null;
                                                }
                                                // setup_complete is left out of the export; after a
                                                // successful import, onPostExecute sets it itself
                                                // when isAnyBuild is true.
                                                if (s.equals("setup_complete")) {
                                                    value = null;
                                                }
                                            }
                                            else if (all.get(s) instanceof Long) {
                                                value = String.valueOf(all.get(s));
                                                type = "LONG";
                                            }
                                            else if (!(all.get(s) instanceof Set)) {
                                                // A String is written as is; any other type
                                                // (e.g. Float) has no line type and is skipped.
                                                value = all.get(s) instanceof String ? (String) all.get(s) : null;
                                            }
                                            else {
                                                // Set elements are joined with commas in toArray
                                                // order, and a null element adds nothing, so {"a",
                                                // null} gives "a,". An empty set gives "" and is
                                                // skipped.
                                                value = null;
                                                type = "SET";
                                                final Object[] array = ((Set)all.get(s)).toArray();
                                                if (array != null) {
                                                    final StringBuilder sb = new StringBuilder(array.length * 16);
                                                    for (int length = array.length, i = 0; i < length; ++i) {
                                                        if (i > 0) {
                                                            sb.append(",");
                                                        }
                                                        final Object o = array[i];
                                                        if (o != null) {
                                                            sb.append(o);
                                                        }
                                                    }
                                                    value = sb.toString();
                                                }
                                            }
                                        }
                                        // These key checks apply to every value type, sets
                                        // included.
                                        if (s.contains("USED_MAC_ID")) {
                                            value = null;
                                        }
                                        if (s.contains("USED_ANON_ID")) {
                                            value = null;
                                        }
                                        if (s.contains("773271B44BB895A3F286FA")) {
                                            value = null;
                                        }
                                        // Null, empty or whitespace-only values are never written,
                                        // so they leave no line in the file.
                                        if (value == null || value.trim().length() <= 0) {
                                            continue;
                                        }
                                        writer.write(BackupImporter.encrypt(type + "#" + s + ButtonIds.KEY_VALUE_SEPARATOR + value));
                                    }
                                }
                                // After the preferences, the optional sections follow in a fixed
                                // order (search requests, database, then locations), all through
                                // the same writer.
                                if (((BackupImporter)this.args).searchRequestsEnabled) {
                                    BackupImporter.exportSearchRequests(activity, writer);
                                }
                                if (((BackupImporter)this.args).bouquetsEnabled) {
                                    BackupImporter.exportDatabase(activity, writer);
                                }
                                if (((BackupImporter)this.args).locationsEnabled) {
                                    BackupImporter.exportLocations(activity, writer);
                                }
                            }
                            finally {
                                // The writer and stream are flushed and closed even when a write
                                // throws; that exception then skips checkFileValid, leaving
                                // exported false.
                                writer.flush();
                                writer.close();
                                outputStream.flush();
                                outputStream.close();
                            }
                            // Success means the written file passes checkFileValid, not merely
                            // that writing finished.
                            exported = ((BackupImporter)this.args).checkFileValid(activity);
                        }
                        catch (Exception e) {
                            AppHelper.logException("Error exportPreferences", e);
                        }
                        finally {
                            try {
                                // The importer's progress dialog is dismissed one second after the
                                // export attempt, whether it succeeded or not; errors here are
                                // only logged.
                                Thread.sleep(1000L);
                                ((BackupImporter)this.args).progressDialog.dismiss();
                            }
                            catch (Exception e) {
                                AppHelper.logException("Error dialog.dismiss()", e);
                            }
                        }
                    }
                    // The permission failure path also reaches here, with exported still false.
                    this.result = exported;
                }
                else {
                    final Activity activity = fragment.activity;
                    // The import returns its own success flag, which onPostExecute turns into a
                    // dialog.
                    this.result = ((BackupImporter)this.args).importBackup(activity, activity, ((BackupImporter)this.args).fileUri);
                }
                return null;
            }
            default: {
                ((FtpSettingsFragment)this.state).getClass();
                SettingsStore.getInstance(BaseFragment.getCurrentActivity());
                // Mode 2's outcome is exactly what updateStorageFlags reports.
                this.result = DreamEPGConnection.getInstance().updateStorageFlags();
                return null;
            }
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        switch (this.mode) {
            case 0: {
                // Both lists are replaced on the UI thread, and only then is
                // LOCATIONS_TREE_DATA_AVAILABLE passed to runInBackground.
                Object[] data = (Object[])this.state;
                LocationTree locationTree = (LocationTree)this.args;
                locationTree.getClass();
                locationTree.locations = (List) data[0];
                locationTree.locationLabels = (List) data[1];
                AppHelper.getInstance(locationTree.activity).runInBackground(null, "LOCATIONS_TREE_DATA_AVAILABLE");
                return;
            }
            case 1: {
                boolean result = this.result;
                MultiChoiceDialogFragment multiChoiceDialogFragment = (MultiChoiceDialogFragment)this.target;
                // The fragment's progress dialog is closed first; a failure to dismiss it is
                // ignored.
                if (multiChoiceDialogFragment.progressDialog != null) {
                    try {
                        multiChoiceDialogFragment.progressDialog.dismiss();
                    }
                    catch (Exception ex) {}
                }
                if (multiChoiceDialogFragment.useAltTitle) {
                    if (result) {
                        final AppHelper instance = AppHelper.getInstance(multiChoiceDialogFragment.activity);
                        final String string = multiChoiceDialogFragment.activity.getString(R.string.export_done_title);
                        // The "%s" placeholder in the message is removed rather than filled in.
                        final String replace = multiChoiceDialogFragment.activity.getString(R.string.export_done_message).replace("%s", "");
                        final int theme = AppHelper.getInstance(multiChoiceDialogFragment.activity).getThemeResource();
                        instance.getClass();
                        final AlertDialog.Builder builder = new AlertDialog.Builder(multiChoiceDialogFragment.activity, theme);
                        builder.setTitle(string);
                        builder.setMessage(replace);
                        builder.setPositiveButton(R.string.dialog_confirm, null);
                        final AlertDialog dialog = builder.create();
                        try {
                            dialog.show();
                            return;
                        }
                        catch (Exception ex2) {
                            return;
                        }
                    }
                    final AppHelper instance = AppHelper.getInstance(multiChoiceDialogFragment.activity);
                    final int theme = AppHelper.getInstance(multiChoiceDialogFragment.activity).getThemeResource();
                    instance.getClass();
                    AppHelper.showMessageDialog(R.string.export_failed_title, R.string.export_failed_message, multiChoiceDialogFragment.activity, theme);
                    return;
                }
                if (result) {
                    AppHelper.getInstance(multiChoiceDialogFragment.activity).getClass();
                    // When isAnyBuild is true, setup_complete is stored in SettingsStore and, if
                    // present, in noBackupPrefs before restartWithActivity with targetClass; the
                    // code then still goes on to show a dialog below.
                    if (AppHelper.isAnyBuild()) {
                        SettingsStore.getInstance(multiChoiceDialogFragment.activity).setBoolean("setup_complete", true);
                        SettingsStore.getInstance(multiChoiceDialogFragment.activity);
                        if (SettingsStore.noBackupPrefs != null) {
                            SettingsStore.getInstance(multiChoiceDialogFragment.activity);
                            final SharedPreferences.Editor edit = SettingsStore.noBackupPrefs.edit();
                            edit.putBoolean("setup_complete", true);
                            edit.apply();
                        }
                        AppHelper.restartWithActivity(multiChoiceDialogFragment.activity, multiChoiceDialogFragment.targetClass);
                    }
                    // multiSelect chooses the message that asks for a restart and attaches a
                    // DismissListener with code 3; otherwise the plain done message is shown.
                    if (multiChoiceDialogFragment.multiSelect) {
                        final AlertDialog.Builder builder3 = new AlertDialog.Builder(multiChoiceDialogFragment.activity, AppHelper.getInstance(multiChoiceDialogFragment.activity).getThemeResource());
                        builder3.setTitle(R.string.restore_done_title);
                        builder3.setMessage(R.string.restore_done_restart_message);
                        builder3.setPositiveButton(R.string.dialog_confirm, null);
                        builder3.setOnDismissListener(new DismissListener(multiChoiceDialogFragment, 3));
                        final AlertDialog dialog = builder3.create();
                        try {
                            dialog.show();
                            return;
                        }
                        catch (Exception ex6) {
                            return;
                        }
                    }
                    final AlertDialog.Builder builder4 = new AlertDialog.Builder(multiChoiceDialogFragment.activity, AppHelper.getInstance(multiChoiceDialogFragment.activity).getThemeResource());
                    builder4.setTitle(R.string.restore_done_title);
                    builder4.setMessage(R.string.restore_done_message);
                    builder4.setPositiveButton(R.string.dialog_confirm, null);
                    final AlertDialog dialog = builder4.create();
                    try {
                        dialog.show();
                        return;
                    }
                    catch (Exception ex8) {
                        return;
                    }
                }
                // A failed import, like a failed export, shows a fixed title and message through
                // showMessageDialog.
                final AppHelper instance2 = AppHelper.getInstance(multiChoiceDialogFragment.activity);
                final Activity activity = multiChoiceDialogFragment.activity;
                final int theme = AppHelper.getInstance(multiChoiceDialogFragment.getActivity()).getThemeResource();
                instance2.getClass();
                AppHelper.showMessageDialog(R.string.restore_failed_title, R.string.restore_failed_message, activity, theme);
                return;
            }
            default: {
                try {
                    // The progress dialog is dismissed before either outcome is handled;
                    // exceptions from dismiss are ignored.
                    DialogInterface dialogInterface = ((ProgressDialog)this.target);
                    if (dialogInterface != null) {
                        dialogInterface.dismiss();
                    }
                }
                catch (Exception ex9) {}
                final boolean result2 = this.result;
                final FtpSettingsFragment ftpSettingsFragment = (FtpSettingsFragment)this.args;
                // On success the wizard moves to its next slide and no dialog is shown.
                if (result2) {
                    ftpSettingsFragment.getClass();
                    BaseFragment.getWizard().nextSlide();
                    return;
                }
                ftpSettingsFragment.getClass();
                final AppCompatActivity activityContext = BaseFragment.getCurrentActivity();
                androidx.exifinterface.media.a.l();
                final AlertDialog.Builder builder5 = new AlertDialog.Builder(activityContext, R.style.Theme_DreamEPG_Dialog_Light);
                builder5.setTitle(R.string.connection_test_title);
                final String statusMessage = DreamEPGConnection.getInstance().getStatusMessage();
                // A status containing "timed out", checked in lower case, gets the dedicated
                // timeout message. Any other status, including null (shown as the text null), is
                // appended to the failure prefix.
                if (statusMessage != null && statusMessage.toLowerCase().contains("timed out")) {
                    builder5.setMessage(R.string.connection_timeout_message);
                }
                else {
                    builder5.setMessage(BaseFragment.getCurrentActivity().getString(R.string.connection_failed_prefix) + " " + DreamEPGConnection.getInstance().getStatusMessage());
                }
                builder5.setPositiveButton(R.string.dialog_close, null);
                // The Details button hands the fragment to InfoDialogListener.
                builder5.setNegativeButton("Details", new InfoDialogListener(ftpSettingsFragment));
                final Dialog dialog = builder5.create();
                try {
                    dialog.show();
                }
                catch (Exception ex10) {}
                return;
            }
        }
    }

    @Override
    public void onPreExecute() {
        // Mode 0 skips the base onPreExecute; the other modes call it.
        switch (this.mode) {
            case 0:
                break;
            default:
                super.onPreExecute();
                break;
        }
    }

}
