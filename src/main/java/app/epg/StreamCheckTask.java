/*
 * Computes a tuner count off the main thread and then starts or offers a stream on it.
 * doInBackground resolves the service, using the device's current type when none was given. It
 * derives tunerCount from the device, a setting and the active timers, and sets failed when no
 * service is found. onPostExecute cancels the host's pending connection task and reports failure.
 * It then shows a streaming-disabled notice, opens the transcoding dialog or calls handleStream.
 * Both halves share current, failed and tunerCount as fields.
 */
package app.epg;

import de.zenrotec.dreamepg.R;

import app.iptv.model.CategoryInfo;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

import app.dialog.TranscodingDialog;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import java.util.ArrayList;

import app.ui5.SettingsStore;

public final class StreamCheckTask extends AsyncTask<String, String, Boolean> {
    public final boolean zapFlag;
    public final AppHelper owner;
    public final Activity activity;
    public final boolean transcoding;
    public boolean failed;
    public final String streamName;
    public ServiceItem current;
    public final ChannelItem channel;
    public final AppHelper host;
    public int tunerCount;

    public StreamCheckTask(AppHelper owner, Activity activity, AppHelper host, ServiceItem payload, boolean zapFlag, String streamName, ChannelItem channel) {
        this.tunerCount = 0;
        this.failed = false;
        this.owner = owner;
        this.host = host;
        this.current = payload;
        this.activity = activity;
        this.zapFlag = zapFlag;
        this.streamName = streamName;
        this.channel = channel;
        // Always true, so doInBackground queries the device only when no service was passed in;
        // otherwise the count is simply 4.
        this.transcoding = true;
    }

    @Override
    public final Boolean doInBackground(String... strings) {
        if (!this.transcoding || this.current == null) {
            CategoryInfo cat = DreamEPGConnection.getInstance().getDeviceAbout();
            String serviceType;
            if (cat == null) {
                // With no device info the count falls back to 2 and current stays null on this
                // path, so onPostExecute does nothing beyond cancelling the pending task.
                this.tunerCount = 2;
            } else {
                if (this.current == null) {
                    serviceType = cat.type;
                    // First looks the device's type up as a service directly. If that fails, it
                    // maps the type through findServiceRefByEpgId and looks again. If both lookups
                    // fail, failed makes onPostExecute show a toast.
                    this.current = AppHelper.getInstance(this.owner.getContext(false)).findService(null, serviceType);
                    if (this.current == null) {
                        serviceType = AppHelper.getInstance(this.owner.getContext(false)).findServiceRefByEpgId(serviceType);
                        this.current = AppHelper.getInstance(this.owner.getContext(false)).findService(null, serviceType);
                    }
                    if (this.current == null) {
                        this.failed = true;
                        return false;
                    }
                }
                this.tunerCount = cat.entries.size();
                // A positive number_tuners setting overrides the count reported by the device.
                if (SettingsStore.getInstance(this.activity).getInt2(0, "number_tuners") > 0) {
                    this.tunerCount = SettingsStore.getInstance(this.activity).getInt2(0, "number_tuners");
                }
                AppHelper.log("Tuner count: "+this.tunerCount, false, false, false);
                // The floor of 2 is applied before the subtractions below, so the final count can
                // still drop under 1.
                if (this.tunerCount < 1) {
                    this.tunerCount = 2;
                }
                // A timer on another service occupies one tuner
                for (ChannelItem ch: (ArrayList<ChannelItem>) this.host.database.getActiveTimers()) {
                    // Each timer with a non-empty name on a ref other than the chosen service
                    // takes one tuner. Example: the device reports 2 and one such timer leaves 1;
                    // if the device's current ref also differs from the chosen service, the result
                    // is 0.
                    if (ch.getRef() != null && !ch.getRef().equals(this.current.getRef()) && ch.getName() != null && ch.getName() != null && ch.getName().length() > 0) {
                        this.tunerCount--;
                    }
                }
                AppHelper.log("Tuner count after timer: "+this.tunerCount, false, false, false);
                serviceType = this.host.findServiceRefByEpgId(cat.type);
                if (!(serviceType == null || serviceType.equals(this.current.getRef()))) {
                    this.tunerCount--;
                }
                AppHelper.log("Tuner count after svc: "+this.tunerCount, false, false, false);
            }
        } else {
            this.tunerCount = 4;
        }
        // Success returns null and failure returns false; onPostExecute reads the failed field
        // instead of this value.
        return null;
    }

    @Override
    public final void onPostExecute(Boolean value) {
        AppHelper.log("onStreamCheckTaskCompleted", false, false, false);
        // Cancels and clears any task the host stored in connection, so the host holds no pending
        // task afterwards.
        AsyncTask pending = this.host.connection;
        if (pending != null) {
            pending.cancel(true);
            this.host.connection = null;
        }
        if (this.failed && this.activity != null) {
            try {
                Toast.makeText(this.activity, this.host.getStringResource(R.string.stream_check_failed), 1).show();
            } catch (Exception e) {}
        }
        if (this.current != null) {
            // The streaming_disabled setting wins over every other path: only an information
            // dialog with a confirm button is shown and no stream is started.
            if (SettingsStore.getInstance(this.activity).getBoolean2("streaming_disabled", false)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this.activity, this.host.getThemeResource());
                builder.setTitle(R.string.streaming_disabled_title);
                builder.setMessage(R.string.streaming_disabled_message);
                builder.setPositiveButton(R.string.dialog_confirm, null);
                try {
                    builder.create().show();
                } catch (Exception e) {}
            } else if (this.streamName != null) {
                // With a stream name, transcoding is always passed as false, and the always-zap
                // argument is true if either check_always_zap setting is on.
                this.host.handleStream(this.activity, this.tunerCount, this.current, false,
                        SettingsStore.getInstance(this.activity).getBoolean2("check_always_zap", false) || SettingsStore.getInstance(this.activity).getBoolean2("check_always_zap_profile", false),
                        this.zapFlag, this.streamName, this.channel);
            } else {
                boolean transcodingEnabled = SettingsStore.getInstance(this.activity).getBoolean2("transcoding_enabled", false);
                boolean alwaysZap = SettingsStore.getInstance(this.activity).getBoolean2("check_always_zap", false) || SettingsStore.getInstance(this.activity).getBoolean2("check_always_zap_profile", false);
                // Only transcoding_behaviour 1, with transcoding enabled, asks the user through
                // TranscodingDialog, handing over the tuner count, service and zap flags. Other
                // values stream directly with the transcoding setting.
                if (transcodingEnabled && 1 == SettingsStore.getInstance(this.activity).getInt2(0, "transcoding_behaviour")) {
                    TranscodingDialog dialog = new TranscodingDialog();
                    dialog.activity = this.activity;
                    dialog.sourceId = this.tunerCount;
                    dialog.service = this.current;
                    dialog.enabled = alwaysZap;
                    dialog.autoStart = this.zapFlag;
                    try {
                        dialog.show(this.activity.getFragmentManager(), "fragment_transcoding_dialog");
                    } catch (Exception e) {
                        AppHelper.logException("Exception", e);
                    }
                } else {
                    this.host.handleStream(this.activity, this.tunerCount, this.current, transcodingEnabled, alwaysZap, this.zapFlag, null, this.channel);
                }
            }
        }
    }
}
