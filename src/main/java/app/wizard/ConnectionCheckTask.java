/*
 * Runs on an executor chosen by the caller. doInBackground passes its outcome to onPostExecute
 * through the connected, channelCount and receiverTime fields rather than through its Boolean
 * result. Whether bouquets are loaded is decided in both methods from the same settings (active
 * profile ID 0 or profile type "Other"), so the two methods agree only while those settings stay
 * unchanged during the run. Error and warning dialogs delegate their extra buttons to
 * SupportDialogListener and ErrorDetailsDialog.
 */
package app.wizard;

import de.zenrotec.dreamepg.R;

import android.app.ProgressDialog;
import android.os.AsyncTask;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.iptv.model.NetworkInfo2;
import app.json.ResponseParser;
import app.tasks.DeviceInfoTask;
import app.tasks.TaskManager;
import app.ui5.SettingsStore;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * Background connection check started by NetworkFragment.onNext(). It connects, stores the gateway
 * as "webif", loads bouquet channels and reads the receiver clock. onPostExecute then shows an
 * error dialog or a clock warning, or moves to the next wizard slide.
 */
public final class ConnectionCheckTask extends AsyncTask<String, String, Boolean>
{
    /**
     * Progress dialog shown by NetworkFragment.onNext; it may be null and is dismissed first in
     * onPostExecute.
     */
    public final ProgressDialog progressDialog;
    public final AppCompatActivity activity;
    public final NetworkFragment networkFragment;
    /**
     * Set on the worker thread and read in onPostExecute after doInBackground has finished.
     */
    public boolean connected = false;
    /**
     * Size of getFormat() after the bouquet loads; it stays 0 when the profile does not load
     * bouquets.
     */
    public int channelCount;
    /**
     * Receiver time of day placed on the device's current date. It stays null when the time check
     * is skipped, alarmsPending is set, the reply is empty or the fetch or parse throws.
     */
    public java.util.Date receiverTime;
    public final NetworkFragment owner;

    public ConnectionCheckTask(NetworkFragment owner, AppCompatActivity activity, NetworkFragment connectionActivity, ProgressDialog progressDialog) {
        super();
        this.owner = owner;
        this.networkFragment = connectionActivity;
        this.activity = activity;
        this.progressDialog = progressDialog;
    }

    @Override
    public final Boolean doInBackground(String[] paramArrayOfString) {
        NetworkInfo2 retVal = null;
        // The key is cleared before connecting, so a failed connect leaves it empty instead of
        // holding an earlier gateway.
        SettingsStore.getInstance(activity).setString("webif", "");
        retVal = DreamEPGConnection.getInstance().connect();
        if (retVal != null) {
            SettingsStore.getInstance(activity).setString("webif", retVal.gateway);
        }
        this.connected = retVal != null;
        if (connected) {
            SettingsStore.getInstance(activity).profileDirty = false;
            // forceBouquet is 0 unless the profile type is "Other", in which case the active
            // profile ID is passed to saveBouquetData.
            int forceBouquet = 0;
            if (SettingsStore.getInstance(activity).getString2("profile_type", "").equals("Other"))
                forceBouquet = SettingsStore.getInstance(activity).activeProfileId;
            // Bouquets are only loaded for profile ID 0 or for profiles of type "Other"
            if (SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).activeProfileId == 0 || SettingsStore.getInstance(activity).getString2("profile_type", "").equals("Other")) {
                AppHelper.getInstance(activity).saveBouquetData(forceBouquet, false, null);
                AppHelper.getInstance(activity);
                if (AppHelper.alarmsPending) {
                    channelCount = AppHelper.getInstance(activity).getFormat().size();
                } else {
                    channelCount = AppHelper.getInstance(activity).getFormat().size();
                }
                // If the first load (second argument false) yields no entries, it is repeated once
                // with the second argument true.
                if (channelCount == 0) {
                    AppHelper.getInstance(activity).saveBouquetData(forceBouquet, true, null);
                    channelCount = AppHelper.getInstance(activity).getFormat().size();
                }
                androidx.exifinterface.media.a.l();
                // When alarmsPending is set and both earlier loads gave no channels, a third load
                // with false is tried.
                if (AppHelper.alarmsPending && channelCount == 0) {
                    SettingsStore.requireInstance().getBoolean2("use_all_channels", true);
                    AppHelper.getInstance(activity).saveBouquetData(forceBouquet, false, null);
                    channelCount = AppHelper.getInstance(activity).getFormat().size();
                }
            }

            AppHelper.getTypeOrDefault();
            // The receiver clock is fetched only when skipTimeCheck is off and alarmsPending is
            // false; otherwise receiverTime stays null and onPostExecute skips the time
            // comparison.
            if (!AppHelper.skipTimeCheck) {
                AppHelper.getTypeOrDefault();
                if (!AppHelper.alarmsPending) {
                    DreamEPGConnection connection = DreamEPGConnection.getInstance();
                    AppHelper.log("Get receiver time", false, false, false);
                    java.util.Date date;
                    try {
                        // Only the first element of the parsed reply is used, and it is cast to
                        // String as a time-of-day value.
                        List list = connection.fetchList("/api/currenttime", new ResponseParser(0));
                        AppHelper.log("Received time: " + (list != null && list.size() > 0 ? (String) list.get(0) : ""), false, false, false);
                        if (list != null && list.size() > 0) {
                            String time = (String) list.get(0);
                            // Single-digit hours come with a leading blank
                            if (time.startsWith(" "))
                                time = "0" + time.trim();
                            // Example: a reply of " 9:05:30" becomes "09:05:30" and is appended to
                            // today's device date before parsing with the full pattern.
                            String dateTime = new SimpleDateFormat("dd.MM.yyyy").format(new Date()) + " " + time;
                            date = new SimpleDateFormat("dd.MM.yyyy HH:mm:ss").parse(dateTime);
                        } else {
                            date = null;
                        }
                    } catch (Exception e) {
                        // Any exception, including a parse failure, ends with a null receiverTime
                        // while connected stays true, so the connection itself still counts as
                        // successful.
                        AppHelper.logException("Error in getReceiverTime", e);
                        date = null;
                    }
                    receiverTime = date;
                }
            }
        }
        return null;

    }

    @Override
    public final void onPostExecute(Boolean success) {
        // Exceptions from dismissing are ignored so that the result handling below still runs.
        try {
            if (progressDialog != null)
                progressDialog.dismiss();
        } catch (Exception e) {
        }

        boolean success2 = connected;
        int bChannelCnt = channelCount;
        java.util.Date serverDate = receiverTime;

        // This repeats the condition used in doInBackground, so profiles that do not load bouquets
        // are not failed for having zero channels.
        boolean loadsBouquets = SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).activeProfileId == 0 || SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getString2("profile_type", "").equals("Other");

        // Failure means either the connect failed, or bouquets were expected and none were loaded.
        if (!success2 || (loadsBouquets && bChannelCnt <= 0)) {

            // Later checks override earlier ones. Connected with 0 channels gives the no-channels
            // text. A failed connect to a host such as "my_box" gives the underscore text instead
            // of the generic error.
            String message = AppHelper.getErrorMessage(NetworkFragment.getCurrentActivity());
            if (success2 && bChannelCnt == 0)
                message = NetworkFragment.getCurrentActivity().getString(R.string.wizard_no_channels);

            if (!success2 && SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getString2("edittext_host_internal", "").contains("_"))
                message = NetworkFragment.getCurrentActivity().getString(R.string.wizard_host_underscore);

            AppCompatActivity currentActivity = NetworkFragment.getCurrentActivity();
            androidx.exifinterface.media.a.l();
            AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.Theme_DreamEPG_Dialog_Light);
            builder.setTitle(R.string.connection_error_title);
            builder.setMessage(message);
            builder.setPositiveButton(R.string.dialog_close, null);
            // Support uses mode 1. Details receives the channel count, the connection flag and the
            // chosen message.
            builder.setNeutralButton(R.string.button_support, new SupportDialogListener(this.networkFragment, 1));

            builder.setNegativeButton("Details", new ErrorDetailsDialog(this.networkFragment, bChannelCnt, success2, message));
            AlertDialog alert = builder.create();
            try {
                alert.show();
            } catch (Exception e) {
            }
        } else {
            // On success a DeviceInfoTask is queued, and the host input returns to the text field
            // with the discovered list cleared.
            TaskManager.getInstance(NetworkFragment.getCurrentActivity()).addTask(new DeviceInfoTask("DeviceInfo", 4));
            networkFragment.showHostInput();
            AppHelper.getInstance(NetworkFragment.getCurrentActivity());
            // With alarmsPending and an active connection, a not-found dialog is shown and the
            // wizard stays on this slide.
            if (AppHelper.alarmsPending && DreamEPGConnection.getInstance().active) {
                AppCompatActivity currentActivity = NetworkFragment.getCurrentActivity();
                androidx.exifinterface.media.a.l();
                AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.Theme_DreamEPG_Dialog_Light);
                builder.setTitle(R.string.connection_not_found_title);
                builder.setMessage(R.string.connection_not_found_message);
                builder.setPositiveButton(R.string.dialog_close, null);
                AlertDialog alert = builder.create();
                try {
                    alert.show();
                } catch (Exception e) {
                }
            } else {
                AppHelper.getInstance(NetworkFragment.getCurrentActivity()).database.clearCaches();
                if (serverDate != null) {
                    java.util.Date deviceTime = AppHelper.getServerDate();
                    java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat("HH:mm");
                    // The threshold is 30 × 60 × 1000 = 1,800,000 ms. A receiver time of 10:00
                    // against 10:45 gives 2,700,000 ms and shows the warning; against 10:20 it
                    // gives 1,200,000 ms and the wizard proceeds.
                    if (java.lang.Math.abs(deviceTime.getTime() - serverDate.getTime()) > 30 * 60 * 1000) {

                        AppCompatActivity currentActivity = NetworkFragment.getCurrentActivity();
                        androidx.exifinterface.media.a.l();
                        AlertDialog.Builder builder = new AlertDialog.Builder(currentActivity, R.style.Theme_DreamEPG_Dialog_Light);
                        builder.setTitle(R.string.time_difference_title);
                        builder.setMessage(NetworkFragment.getCurrentActivity().getString(R.string.time_difference_message) + "\nReceiver: " + sdf.format(serverDate) + " " + NetworkFragment.getCurrentActivity().getString(R.string.device_time_label) + ": " + sdf.format(deviceTime));
                        builder.setPositiveButton(R.string.dialog_close, null);
                        builder.setNeutralButton(R.string.button_help, new SupportDialogListener(this.networkFragment, 0));

                        AlertDialog alert = builder.create();
                        try {
                            alert.show();
                            // Both paths return, so the wizard stays on this slide whenever the
                            // warning is due, even if showing the dialog failed.
                            return;
                        } catch (Exception e) {
                            return;
                        }
                    }
                }
                // This is reached when there is no receiver time or the clocks differ by 30
                // minutes or less.
                NetworkFragment.getWizardActivity().nextSlide();
            }
        }
    }
}
