/*
 * Provides the wizard slide where the receiver host, port, credentials, HTTPS flag and timezone
 * are entered. bindView fills the views from SettingsStore and registers with AppHelper. onAction
 * starts a discovery task, whose found hosts arrive in propertyChange as NETWORK_DEVICE_DISCOVERED
 * events. onNext validates and saves the inputs and starts ConnectionCheckTask, which advances the
 * slide itself. The wizard button's state, title and visibility are changed by posting named
 * values through AppHelper.runInBackground.
 */
package app.wizard;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import adapters.PiconTask;
import app.autotimer2.SwitchCheckListener;
import app.base.BaseFragment;
import app.bouquet.BouquetSearchWatcher;
import app.cache.DispatchRunnable;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.ui5.SettingsStore;
import app.wrapper.constants.StringConstants;

import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.WizardActivityMaterial;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class NetworkFragment extends BaseFragment implements PropertyChangeListener
{
    /**
     * These statics are shared by all instances. bindView resets discoveryStarted and
     * taskCancelled.
     */
    public static boolean discoveryStarted = false;
    /**
     * Set by bindView; onNext, onBack, showHostInput and onAction read views through it, so they
     * need bindView to have run first.
     */
    public static android.view.View rootView;
    /**
     * PiconTask started by onAction; onNext and onBack cancel it and clear this reference.
     */
    public static android.os.AsyncTask discoveryTask;
    /**
     * Set to true whenever discovery is cancelled, and reset only in bindView.
     */
    public static boolean taskCancelled = false;
    /**
     * Host strings collected from discovery events; cleared at the start of onAction and by
     * showHostInput.
     */
    public final java.util.ArrayList discoveredDevices = new java.util.ArrayList<>();
    public app.wizard.ConnectionCheckTask connectionTask;
    /**
     * When true, onNext takes the host from the spinner instead of the text field; showHostInput
     * resets it to false.
     */
    public static boolean useSpinnerHost = false;
    /**
     * Parallel lists: timezoneNames[i] is the spinner label for timezoneIds[i], so spinner
     * positions index straight into timezoneIds.
     */
    public static java.util.ArrayList timezoneIds;
    public static java.util.ArrayList timezoneNames;

    @Override
    public final int getLayoutRes() {
        return R.layout.wizard_network;
    }

    /**
     * Default for the port field when nothing is saved: "9981" when alarmsPending is set,
     * otherwise "80".
     */
    public static String getDefaultPort() {
        androidx.exifinterface.media.a.l();
        String port = "80";
        if (AppHelper.alarmsPending)
            port = "9981";
        return port;
    }

    @Override
    public final boolean onNext() {

        AppHelper.log("Saving using profile ID " + SettingsStore.requireInstance().activeProfileId, false, false, false);
        // Discovery is stopped before saving, so no further devices arrive while the connection
        // check runs.
        if (discoveryTask != null) {
            discoveryTask.cancel(true);
            taskCancelled = true;
            discoveryTask = null;
        }
        discoveryStarted = false;
        // Any previous check is cancelled before a new one is created at the end of this method.
        cancelConnectionTask();
        // The wizard button is re-enabled and its title reset to Connect, undoing the changes made
        // by onAction.
        AppHelper.getInstance(getCurrentActivity()).runInBackground(Boolean.TRUE, "WIZARD_CHANGE_BUTTON_STATE");

        AppHelper.getInstance(getCurrentActivity()).runInBackground(getCurrentActivity().getString(R.string.wizard_button_connect), "WIZARD_CHANGE_BUTTON_TITLE");
        EditText host = rootView.findViewById(R.id.inputHost);

        EditText pin = rootView.findViewById(R.id.pinHost);
        EditText port = rootView.findViewById(R.id.inputPort);
        EditText user = rootView.findViewById(R.id.inputUser);

        CheckBox useHTTPS = rootView.findViewById(R.id.cbUseHTTPS);
        CheckBox useAuthentication = rootView.findViewById(R.id.cbUseAuthentication);
        Spinner spinnerHost = rootView.findViewById(R.id.spinnerHost);
        Spinner spinnerTimezone = rootView.findViewById(R.id.spinnerTimezone);


        // An empty or missing spinner selection leaves the stored host unchanged, and exceptions
        // are ignored.
        if (useSpinnerHost) {
            try {
                String selectedHost = (String) spinnerHost.getSelectedItem();
                if (selectedHost != null && selectedHost.trim().length() > 0) {
                    SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).setString("edittext_host_internal", selectedHost);
                }
            } catch (Exception e) {
                // Empty
            }
        } else {
            // A host that is empty after removing schemes and blanks shows a dialog and returns
            // false before anything is saved.
            String strippedHost = host.getText().toString().replace("http://", "").replace("https://", "").replace(" ", "").trim();
            if (strippedHost.length() == 0) {

                AppHelper.getInstance(getActivity());
                AppHelper.getInstance(getCurrentActivity()).showMessageDialog(R.string.wizard_host_missing_title, R.string.wizard_host_missing_message, getCurrentActivity(), R.style.Theme_DreamEPG_Dialog_Light);
                return false;
            } else {
                if ((host.getText().toString().contains("http://")) || (host.getText().toString().contains("https://")) || (host.getText().toString().contains("ftp://")))
                    host.setText(host.getText().toString().replace("http://", "").replace("https://", "").replace("ftp://", "").replace(" ", "").trim());
                // A host containing both brackets, such as "[fe80::1]", keeps its colons; any
                // other host is cut at its first colon.
                if (!host.getText().toString().contains("[") || !host.getText().toString().contains("]")) {
                    if (host.getText().toString().contains(":")) {
                        host.setText(host.getText().toString().substring(0, host.getText().toString().indexOf(":")).replace(" ", ""));
                    }
                }
                SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).setString("edittext_host_internal", host.getText().toString().replace(" ", "").trim());
            }

        }
        // Leading zeros are stripped, so "0080" is saved as "80" and "000" as an empty string.
        String portString = port.getText().toString().replace(" ", "").trim();
        while (portString.startsWith("0"))
            portString = portString.substring(1);
        SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).setString("edittext_port_internal", portString);
        // User and password are saved only with authentication checked; otherwise the previously
        // stored values stay.
        if (useAuthentication.isChecked()) {
            SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).setString("edittext_user_internal", user.getText().toString().trim());
            SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).setString("edittext_password_internal", pin.getText().toString());
        }


        SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).setBoolean("check_https_internal", useHTTPS.isChecked());
        SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).setBoolean("check_useauthentication_internal", useAuthentication.isChecked());

        // The selected position is mapped through timezoneIds, which bindView built in the same
        // order as the spinner's adapter.
        SettingsStore.getInstance(getActivity()).setString("timezone", (String) timezoneIds.get(spinnerTimezone.getSelectedItemPosition()));

        if (discoveryTask != null) {
            discoveryTask.cancel(true);
            taskCancelled = true;
            discoveryStarted = false;
        }

        // The progress dialog is created here and handed to the task, which dismisses it in
        // onPostExecute.
        connectionTask = new ConnectionCheckTask(this, NetworkFragment.getCurrentActivity(), this, AppHelper.getInstance(NetworkFragment.getCurrentActivity()).showProgressDialog(R.string.progress_searching, NetworkFragment.getCurrentActivity(), R.style.Theme_DreamEPG_Dialog_Light));
        connectionTask.executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new String[0]);

        // Returning false keeps the wizard on this slide; ConnectionCheckTask calls nextSlide
        // itself on success.
        return false;
    }

    @Override
    public final boolean onBack() {


        if (discoveryTask != null) {
            discoveryTask.cancel(true);
            taskCancelled = true;
            discoveryTask = null;
        }
        discoveryStarted = false;
        showHostInput();

        cancelConnectionTask();

        AppHelper.getInstance(getCurrentActivity()).runInBackground(Boolean.TRUE, "WIZARD_CHANGE_BUTTON_STATE");
        AppHelper.getInstance(getCurrentActivity()).runInBackground(getCurrentActivity().getString(R.string.wizard_button_connect), "WIZARD_CHANGE_BUTTON_TITLE");
        return true;
    }

    @Override
    public final void bindView(View v) {
        buttonVisible = true;
        rootView = v;
        // The connection object gets the resources context before any connection is made from this
        // slide.
        DreamEPGConnection.getInstance().resources = getResourcesContext();
        discoveryStarted = false;
        taskCancelled = false;
        int screenWidth = getScreenWidth();
        EditText host = rootView.findViewById(R.id.inputHost);
        EditText pin = rootView.findViewById(R.id.pinHost);
        Spinner remoteDeviceSpinner = (Spinner) rootView.findViewById(R.id.spinnerHost);
        ViewGroup.LayoutParams pinParams = pin.getLayoutParams();
        // The password field takes 40% of the screen width; for example, 1080 px gives 432.
        pinParams.width = (int) (screenWidth * 0.4);

        remoteDeviceSpinner.getLayoutParams().width = 300;
        // The listener registered here is removed in onDestroyView.
        AppHelper.getInstance(getCurrentActivity()).addListener(this);

        EditText port = rootView.findViewById(R.id.inputPort);
        EditText user = rootView.findViewById(R.id.inputUser);

        CheckBox useHTTPS = rootView.findViewById(R.id.cbUseHTTPS);
        CheckBox useAuthentication = rootView.findViewById(R.id.cbUseAuthentication);


        host.setText(SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getString2("edittext_host_internal", ""));
        port.setText(SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getString2("edittext_port_internal", getDefaultPort()));
        androidx.exifinterface.media.a.l();
        // The default user is "root" unless alarmsPending is set, in which case it is empty.
        user.setText(SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getString2("edittext_user_internal", AppHelper.alarmsPending ? "" : "root"));
        pin.setText(SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getString2("edittext_password_internal", ""));
        useAuthentication.setOnCheckedChangeListener(new CheckedChangeListener(this, v, user, pin));
        // The enabled state comes from the stored flag, and setAuthFieldsVisible below applies the
        // same flag to visibility.
        user.setEnabled(SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getBoolean2("check_useauthentication_internal", false));
        pin.setEnabled(SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getBoolean2("check_useauthentication_internal", false));

        useHTTPS.setChecked(SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getBoolean2("check_https_internal", false));
        boolean flag2 = SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).getBoolean2("check_useauthentication_internal", false);
        useAuthentication.setChecked(flag2);

        setAuthFieldsVisible(v, flag2);


        useHTTPS.setOnCheckedChangeListener(new SwitchCheckListener(this, port, 1));

        TextView title = rootView.findViewById(R.id.with_settings_title);
        // The edit title appears only in profile mode with a nonzero active profile; otherwise the
        // new-profile title is shown.
        if (getWizardActivity().isProfileMode() && SettingsStore.getInstance(NetworkFragment.getCurrentActivity()).activeProfileId != 0)
            title.setText(getResourcesContext().getString(R.string.wizard_title_edit_profile));
        else
            title.setText(getResourcesContext().getString(R.string.wizard_title_new_profile));

        v.requestLayout();
        v.invalidate();
        v.setVisibility(View.GONE);
        v.setVisibility(View.VISIBLE);
        // The action button is offered only when no host is stored and alarmsPending is off;
        // updateButtonVisibility may still force it off.
        if (host.getText().toString().trim().length() == 0) {
            androidx.exifinterface.media.a.l();
            updateButtonVisibility(!AppHelper.alarmsPending);
        } else {
            updateButtonVisibility(false);
        }

        host.addTextChangedListener(new BouquetSearchWatcher(this, host, 2));

        // Init timezones
        String[] tzIds = TimeZone.getAvailableIDs();
        // Each label is the zone ID followed by its short display name in the language from
        // "language_id" (default "de"). The name follows the zone's daylight-saving state at the
        // current moment.
        String[] tzNames = tzIds.clone();
        String lang = SettingsStore.requireInstance().getString2("language_id", "de");
        Locale tzLocale = new Locale(lang);
        for (int i = 0; i < tzIds.length; i++) {
            tzNames[i] = tzIds[i] + " (" + TimeZone.getTimeZone(tzIds[i]).getDisplayName(TimeZone.getTimeZone(tzIds[i]).inDaylightTime(new Date()), TimeZone.SHORT, tzLocale) + ")";
        }
        timezoneNames = new java.util.ArrayList(Arrays.asList(tzNames));
        timezoneIds = new java.util.ArrayList(Arrays.asList(tzIds));

        Spinner spinnerTimezone = (Spinner) v.findViewById(R.id.spinnerTimezone);
        ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(getCurrentActivity(), android.R.layout.simple_spinner_dropdown_item, timezoneNames);
        spinnerTimezone.setAdapter(spinnerArrayAdapter);
        // Selects the saved zone, defaulting to the device zone when none is stored.
        String timezone = SettingsStore.getInstance(getActivity()).getString2("timezone", TimeZone.getDefault().getID());
        spinnerTimezone.setSelection(timezoneIds.indexOf(timezone));
    }

    /**
     * Cancels with interrupt and drops the reference only if the task is not already cancelled;
     * exceptions are ignored.
     */
    public final void cancelConnectionTask() {
        try {
            if ((connectionTask != null) && (!connectionTask.isCancelled())) {
                connectionTask.cancel(true);
                connectionTask = null;
            }
        } catch (Exception e) {
        }
    }

    /**
     * Shows the text host field and hides the discovery spinner. It sets useSpinnerHost to false,
     * so onNext reads the text field, and empties the discovered list.
     */
    public final void showHostInput() {
        Spinner bdreamboxSpinner = (Spinner) rootView.findViewById(R.id.spinnerHost);
        EditText bouquetMgr = rootView.findViewById(R.id.inputHost);
        bouquetMgr.setVisibility(View.VISIBLE);
        bdreamboxSpinner.setVisibility(View.GONE);
        useSpinnerHost = false;
        discoveredDevices.clear();
    }

    @Override
    public final void onDestroyView() {
        // Removes the listener registered in bindView.
        AppHelper.getInstance(getCurrentActivity()).removeChangeListener(this);
        super.onDestroyView();
    }

    /**
     * Enabled state and visibility change together; GONE also removes the fields and labels from
     * the layout.
     */
    public final void setAuthFieldsVisible(View v, boolean v2) {
        EditText user = (EditText) v.findViewById(R.id.inputUser);
        EditText pin = (EditText) v.findViewById(R.id.pinHost);
        TextView userLabel = (TextView) v.findViewById(R.id.lblUser);
        TextView pinLabel = (TextView) v.findViewById(R.id.lblPassword);
        if (v2) {
            user.setEnabled(true);
            pin.setEnabled(true);
            user.setVisibility(View.VISIBLE);
            pin.setVisibility(View.VISIBLE);
            userLabel.setVisibility(View.VISIBLE);
            pinLabel.setVisibility(View.VISIBLE);
        } else {
            user.setEnabled(false);
            pin.setEnabled(false);
            user.setVisibility(View.GONE);
            pin.setVisibility(View.GONE);
            userLabel.setVisibility(View.GONE);
            pinLabel.setVisibility(View.GONE);
        }

    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        if ("NETWORK_DEVICE_DISCOVERED".equals(evt.getPropertyName())) {
            // The host is added on the thread that fired the event, and the view update is posted
            // to the UI thread through DispatchRunnable.
            discoveredDevices.add((String) evt.getNewValue());
            if (discoveredDevices.size() > 0)
                getCurrentActivity().runOnUiThread(new DispatchRunnable(this, 17));
        }
    }

    @Override
    public final void onAction() {
        // The static flag blocks a second discovery task until onNext() or onBack() resets it.
        if (!discoveryStarted) {
            discoveryStarted = true;
            // Signals the start of discovery with Boolean.FALSE and changes the button title to
            // the stop text.
            AppHelper.getInstance(getActivity()).runInBackground(Boolean.FALSE, StringConstants.DISCOVERY_START_PROPERTY);
            AppHelper.getInstance(getCurrentActivity()).runInBackground(getCurrentActivity().getString(R.string.wizard_button_stop_search), "WIZARD_CHANGE_BUTTON_TITLE");
            discoveredDevices.clear();
            if (rootView != null) {
                EditText host = rootView.findViewById(R.id.inputHost);
                String hostText = host.getText().toString().trim();
                // A typed host is posted under the same NETWORK_DEVICE_DISCOVERED name that
                // propertyChange handles.
                if (hostText != null && hostText.length() > 0)
                    AppHelper.getInstance(getCurrentActivity()).runInBackground(hostText, "NETWORK_DEVICE_DISCOVERED");
            }
            getCurrentActivity();
            // The task is kept so onNext() and onBack() can cancel it.
            discoveryTask = new PiconTask(10, this, this).executeOnExecutor(AppHelper.getInstance(getContext()).getThreadPool(0), new String[0]);
        }
    }

    /**
     * An event is posted only when the value changes, so repeated calls with the same value send
     * nothing.
     */
    public final void updateButtonVisibility(boolean visible) {
        boolean oldVisible = buttonVisible;
        getWizardActivity();
        // Profiles with WizardActivityMaterial.profileId above 0 and type "External" never show
        // the button.
        if (WizardActivityMaterial.profileId > 0 && "External".equals(SettingsStore.getInstance(getCurrentActivity()).getString2("profile_type", "")))
            visible = false;
        if (oldVisible != visible) {
            buttonVisible = visible;
            AppHelper.getInstance(getActivity()).runInBackground(Boolean.valueOf(buttonVisible), "WIZARD_CHANGE_BUTTON_VISIBILITY");
        }
    }

    /**
     * Holds the last visibility sent; bindView resets it to true, so a first call with false then
     * posts a hide event.
     */
    public boolean buttonVisible = true;

}
