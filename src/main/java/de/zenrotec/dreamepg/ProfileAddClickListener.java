/*
 * When androidx.exifinterface.media.a.r() returns false, shows a dialog built from the premium
 * strings and stops. Otherwise it launches WizardActivityPlayer in settings, profile and
 * new-profile mode, with an id for the new profile.
 */
package de.zenrotec.dreamepg;

import android.app.Activity;
import android.content.Intent;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.ui5.SettingsStore;

public final class ProfileAddClickListener implements Preference.OnPreferenceClickListener {
    public final PlayerSettingsActivity.ProfileFtpPreferenceFragment profileActivity;

    public ProfileAddClickListener(PlayerSettingsActivity.ProfileFtpPreferenceFragment profileActivity) {
        this.profileActivity = profileActivity;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        if (!androidx.exifinterface.media.a.r()) {
            Activity activity = profileActivity.getActivity();
            int resId = AppHelper.getInstance(profileActivity.getActivity()).getThemeResource();
            AlertDialog.Builder builder = new AlertDialog.Builder(activity, resId);
            try {
                builder.setTitle(R.string.premium_feature_title);
                builder.setMessage(R.string.premium_profiles_message);
                builder.setPositiveButton(R.string.dialog_close, null);
                AlertDialog alert = builder.create();
                alert.show();
            } catch (Exception ignored) {
            }
            // Returning here means no wizard is launched; the click still counts as handled.
            return true;
        }

        Intent intent = new Intent(profileActivity.getActivity(), WizardActivityPlayer.class);
        intent.putExtra("Settings", true);
        intent.putExtra("ProfileMode", true);
        intent.putExtra("NewProfile", true);
        // The new profile id is the current number of profile names, so with two existing profiles
        // the wizard receives 2.
        intent.putExtra("ProfileID", SettingsStore.getInstance(profileActivity.getActivity()).getProfileNames(false).size());
        profileActivity.startActivity(intent);
        return true;
    }
}
