/*
 * Reacts to settings changes, chosen by the action code given at construction. Every branch
 * returns true, so the new value is always accepted. Codes 0 to 3 fill dependent SettingsStore
 * values and recreate the host activity when they change something, so the screen reloads with the
 * new values. Codes 4 and 5 post background events, and any other code sets the clock's
 * ignoreCerts flag.
 */
package app.ui5;

import android.preference.Preference;

import app.time.Clock;
import app.epg.AppHelper;

public final class SettingsChangeListener implements Preference.OnPreferenceChangeListener {
    public final SettingsFragment fragment;
    public final int action;

    public SettingsChangeListener(SettingsFragment paramSettingsFragment, int mode) {
        this.action = mode;
        this.fragment = paramSettingsFragment;
    }

    @Override
    public final boolean onPreferenceChange(Preference paramPreference, Object paramObject) {
        SettingsFragment fragment;
        switch (action) {
            case 0:
                // Turning the switch on changes edittext_port_internal from 80 to 443, and turning
                // it off changes 443 back to 80. Any other port, such as 8080, is left alone. A
                // value that is not a Boolean counts as off.
                if (paramObject.equals(true)) {
                    if ("80".equals(SettingsStore.requireInstance().getString2("edittext_port_internal", "80"))) {
                        SettingsStore.requireInstance().setString("edittext_port_internal", "443");
                        this.fragment.getActivity().recreate();
                    }
                } else if ("443".equals(SettingsStore.requireInstance().getString2("edittext_port_internal", "443"))) {
                    SettingsStore.requireInstance().setString("edittext_port_internal", "80");
                    this.fragment.getActivity().recreate();
                }

                return true;
            case 1:
                boolean hostChanged = false;
                if (SettingsStore.requireInstance().getString2("edittext_host_external", "").length() == 0) {
                    String host = (String) paramObject;
                    if (host != null) {
                        host = host.replace("http://", "");
                        host = host.replace("https://", "");
                    }

                    SettingsStore.requireInstance().setString("edittext_host_external", host);
                    hostChanged = true;
                }

                if (SettingsStore.requireInstance().getString2("edittext_host_ftp", "").length() == 0) {
                    SettingsStore.requireInstance().setString("edittext_host_ftp", (String) paramObject);
                    hostChanged = true;
                }

                if (SettingsStore.requireInstance().getString2("edittext_host_streaming", "").length() == 0) {
                    String host = (String) paramObject;
                    if (host != null) {
                        host = host.replace("http://", "");
                        host = host.replace("https://", "");
                    }

                    SettingsStore.requireInstance().setString("edittext_host_streaming", host);
                    hostChanged = true;
                }

                if (hostChanged) {
                    this.fragment.getActivity().recreate();
                }
                return true;
            case 2:
                // The streaming movie port takes the new value only while it is still 80 and
                // check_https_internal is false.
                if ("80".equals(SettingsStore.requireInstance().getString2("edittext_port_streaming_movie", ""))) {
                    if (!SettingsStore.requireInstance().getBoolean2("check_https_internal", false)) {
                        SettingsStore.requireInstance().setString("edittext_port_streaming_movie", (String) paramObject);
                        this.fragment.getActivity().recreate();
                    }
                }

                return true;
            case 3:
                boolean passwordChanged = false;
                fragment = this.fragment;
                // Same fill-if-empty rule as the host case, applied to the external and FTP
                // passwords.
                if (SettingsStore.requireInstance().getString2("edittext_password_external", "").length() == 0) {
                    SettingsStore.requireInstance().setString("edittext_password_external", (String) paramObject);
                    passwordChanged = true;
                }

                if (SettingsStore.requireInstance().getString2("edittext_password_ftp", "").length() == 0) {
                    SettingsStore.requireInstance().setString("edittext_password_ftp", (String) paramObject);
                    passwordChanged = true;
                }

                if (passwordChanged) {
                    fragment.getActivity().recreate();
                }
                return true;
            case 4:
                // The new value itself travels as the ALARM_CHANGED_CHECK event's payload.
                AppHelper.getInstance(this.fragment.getActivity()).runInBackground(paramObject, "ALARM_CHANGED_CHECK");
                return true;
            case 5:
                AppHelper.getInstance(this.fragment.getActivity()).runInBackground(null, "VIEWSETTINGS_CHANGED");
                return true;
            default:
                AppHelper helper = AppHelper.getInstance(this.fragment.getActivity());
                // Unboxing throws NullPointerException on a null value. A null clock makes the
                // change a no-op.
                boolean enabled = (Boolean) paramObject;
                Clock clock = helper.clock;
                if (clock != null) {
                    clock.ignoreCerts = enabled;
                }
                return true;
        }
    }
}
