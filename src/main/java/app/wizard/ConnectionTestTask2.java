/*
 * Checks in the background whether the stored streaming host answers on its service port, its
 * movie port and, when transcoding is enabled, its transcoding port. Back on the UI thread it then
 * either moves the wizard on or shows a dialog naming the failed address. doInBackground writes
 * the ok flags and host:port messages into fields, and onPostExecute reads them after the worker
 * has finished, so these fields are the only channel between the two phases. The progress dialog
 * passed in may be null; it is closed before any decision is made.
 */
package app.wizard;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import app.cache.StringUtils;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.ui5.SettingsStore;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;
import app.base.BaseFragment;

public final class ConnectionTestTask2 extends android.os.AsyncTask {
    public final StreamSettingsFragment owner;
    public boolean hostPortOk = false;
    public boolean streamPortOk = false;
    /**
     * Starts true so that with transcoding disabled, when no probe runs, the transcoding check
     * counts as passed.
     */
    public boolean transcodingPortOk = true;
    public String hostPortMessage = "";
    public String streamPortMessage = "";
    /**
     * onPostExecute navigates through this fragment, while doInBackground takes the default port
     * from owner.
     */
    public final StreamSettingsFragment activityOwner;
    public final android.app.ProgressDialog progressDialog;

    public ConnectionTestTask2(StreamSettingsFragment owner, StreamSettingsFragment activityOwner, android.app.ProgressDialog progressDialog) {
        this.owner = owner;
        this.activityOwner = activityOwner;
        this.progressDialog = progressDialog;
    }

    @Override
    public final Object doInBackground(Object[] x) {
        String[] args = (String[]) x;
        StreamSettingsFragment streamSettingsFragment = this.owner;
        AppCompatActivity activity = BaseFragment.getAppActivity();
        String str = "";
        // The host falls back from the streaming host to the internal host, then to an empty
        // string.
        String host = SettingsStore.getInstance(activity).getString2("edittext_host_streaming", SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("edittext_host_internal", str));
        String servicePort = SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("edittext_port_streaming_service", streamSettingsFragment.getDefaultPort());
        String moviePort = SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("edittext_port_streaming_movie", "80");
        boolean isReachableFast = DreamEPGConnection.getInstance().isReachableFast(host, servicePort, false);
        this.hostPortOk = isReachableFast;
        if (!isReachableFast) {
            // Kept as host:port for the failure dialog; for example, host "box" and port "8001"
            // give "box:8001".
            this.hostPortMessage = StringUtils.concat(host, ":", servicePort);
        }
        boolean isReachableFast2 = DreamEPGConnection.getInstance().isReachableFast(host, moviePort, false);
        this.streamPortOk = isReachableFast2;
        if (!isReachableFast2) {
            this.streamPortMessage = StringUtils.concat(host, ":", moviePort);
        }
        if (SettingsStore.getInstance(BaseFragment.getAppActivity()).getBoolean2("transcoding_enabled", false)) {
            String transcodingPort = SettingsStore.getInstance(BaseFragment.getAppActivity()).getString2("port_transcoding", "8002");
            // The transcoding port defaults to "8002" and is probed on the same host as the other
            // two.
            this.transcodingPortOk = DreamEPGConnection.getInstance().isReachableFast(host, transcodingPort, false);
        }
        return null;
    }

    @Override
    public final void onPostExecute(Object x) {
        android.app.Dialog dialog;
        Boolean result = (Boolean) x;
        // Dismissal errors are swallowed so that a closed window cannot stop the result handling
        // below.
        try {
            android.app.ProgressDialog progressDialog = this.progressDialog;
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
        } catch (java.lang.Exception e2) {
        }
        boolean hostPortOk = this.hostPortOk;
        boolean streamPortOk = this.streamPortOk;
        boolean transcodingPortOk = this.transcodingPortOk;
        String hostPortMessage = this.hostPortMessage;
        String streamPortMessage = this.streamPortMessage;
        StreamSettingsFragment streamSettingsFragment = this.activityOwner;
        // Passing means both ports are reachable, or transcoding is enabled with the transcoding
        // behaviour setting at 0; in that second case failed service and movie ports are ignored.
        // Example: the service port is down, but transcoding is on with behaviour 0 and its port
        // is up, so the page is left.
        if ((hostPortOk && streamPortOk) || (SettingsStore.getInstance(BaseFragment.getAppActivity()).getBoolean2("transcoding_enabled", false) && SettingsStore.getInstance(BaseFragment.getAppActivity()).getInt2(1, "transcoding_behaviour") == 0)) {
            // A failed transcoding port blocks moving on even when the other ports pass; the
            // dialog has only a close button, so the user stays on this page.
            if (!transcodingPortOk) {
                AppCompatActivity activity = BaseFragment.getAppActivity();
                androidx.exifinterface.media.a.l();
                dialog = new AlertDialog.Builder(activity, R.style.Theme_DreamEPG_Dialog_Light).setTitle(R.string.connection_test_title).setMessage(R.string.wizard_transcodeport_failed).setNegativeButton(R.string.dialog_close, (android.content.DialogInterface.OnClickListener) null).create();
                try {
                    dialog.show();
                } catch (java.lang.Exception e3) {
                }
            } else {
                // The profile type counts as "Other" when it is missing, because the default is
                // "Other" and the match ignores case.
                boolean isOtherProfile = SettingsStore.getInstance(streamSettingsFragment.getActivity()).getString2("profile_type", "Other").equalsIgnoreCase("Other");
                if (BaseFragment.getWizardActivity().isProfileMode()) {
                    androidx.exifinterface.media.a.l();
                    // With direct closing in profile mode the whole wizard finishes, except for a
                    // new profile of type Other, which only leaves this page.
                    if (AppHelper.closeWizardDirectly) {
                        if (isOtherProfile) {
                            BaseFragment.getWizardActivity();
                            if (WizardActivityMaterial.newProfile) {
                                streamSettingsFragment.leaveActivity();
                                return;
                            }
                        }
                        BaseFragment.getWizardActivity().finish();
                        return;
                    }
                }
                streamSettingsFragment.leaveActivity();
            }
        } else if (!hostPortOk) {
            AppCompatActivity activity2 = BaseFragment.getAppActivity();
            androidx.exifinterface.media.a.l();
            dialog = new AlertDialog.Builder(activity2, R.style.Theme_DreamEPG_Dialog_Light).setTitle(R.string.connection_test_title).setMessage(BaseFragment.getAppActivity().getString(R.string.wizard_routerport_failed).replace("%s", hostPortMessage)).setPositiveButton(R.string.dialog_yes, new ExitDialogClickListener(streamSettingsFragment, 0)).setNegativeButton(R.string.dialog_no, (android.content.DialogInterface.OnClickListener) null).create();
            try {
                dialog.show();
            } catch (java.lang.Exception e4) {

            }
        } else if (!streamPortOk) {
            AppCompatActivity activity3 = BaseFragment.getAppActivity();
            androidx.exifinterface.media.a.l();
            dialog = new AlertDialog.Builder(activity3, R.style.Theme_DreamEPG_Dialog_Light).setTitle(R.string.connection_test_title).setMessage(BaseFragment.getAppActivity().getString(R.string.wizard_routerport_failed).replace("%s", streamPortMessage)).setPositiveButton(R.string.dialog_yes, new ExitDialogClickListener(streamSettingsFragment, 1)).setNegativeButton(R.string.dialog_no, (android.content.DialogInterface.OnClickListener) null).create();
            try {
                dialog.show();
            } catch (java.lang.Exception e5) {

            }
        }
    }
}
