/*
 * Restarts BackgroundServicePlayer. The running instance is stopped first, then a new start is
 * requested through startServiceCompat with AUTO_UPDATE set to the string "true".
 */
package de.zenrotec.dreamepg;

import android.content.Intent;
import android.preference.Preference;

import app.epg.AppHelper;

public final class RestartServiceClickListener implements Preference.OnPreferenceClickListener {
    public final PlayerSettingsActivity.DataUpdatePreferenceFragment fragment;

    public RestartServiceClickListener(PlayerSettingsActivity.DataUpdatePreferenceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        final Intent intent = new Intent(fragment.getActivity(), BackgroundServicePlayer.class);
        intent.addFlags(0x10000000);
        intent.putExtra("AUTO_UPDATE", "true");
        // Stopping before starting means a running instance is destroyed and created anew, rather
        // than only receiving another start command.
        fragment.getActivity().stopService(new Intent(fragment.getActivity(), BackgroundServicePlayer.class));

        AppHelper.getInstance(fragment.getActivity()).startServiceCompat(fragment.getActivity(), intent);
        // False leaves the click unconsumed.
        return false;
    }
}
