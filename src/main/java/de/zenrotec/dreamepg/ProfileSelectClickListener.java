/*
 * Lets the user pick an existing profile and opens WizardActivityPlayer to edit it.
 * onPreferenceClick lists the profile names in a dialog whose taps reach selectProfile through
 * DialogClickListener. When only one profile exists, it calls selectProfile directly.
 * selectProfile turns the list position into a profile id via getProfileIdAt and starts the wizard
 * in settings, profile and FTP mode.
 */
package de.zenrotec.dreamepg;

import android.app.AlertDialog;
import android.content.Intent;
import android.preference.Preference;

import java.util.ArrayList;

import app.epg.AppHelper;
import app.ui5.SettingsStore;

public final class ProfileSelectClickListener implements Preference.OnPreferenceClickListener {
    public final PlayerSettingsActivity.ProfileFtpPreferenceFragment profileActivity;

    public ProfileSelectClickListener(PlayerSettingsActivity.ProfileFtpPreferenceFragment profileActivity) {
        this.profileActivity = profileActivity;
    }

    public final void selectProfile(int selection) {
        Intent intent = new Intent(profileActivity.getActivity(), WizardActivityPlayer.class);
        intent.putExtra("Settings", true);
        intent.putExtra("NewProfile", false);
        intent.putExtra("ProfileMode", true);
        intent.putExtra("FTPMode", true);
        intent.putExtra("StreamMode", false);
        // selection is a position in the getProfileNames(false) list, so getProfileIdAt has to
        // follow the same ordering for the tapped profile to open.
        intent.putExtra("ProfileID", SettingsStore.getInstance(profileActivity.getActivity()).getProfileIdAt(selection));
        profileActivity.startActivity(intent);
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ArrayList<String> profileNames = SettingsStore.getInstance(profileActivity.getActivity()).getProfileNames(false);
        AlertDialog.Builder profileSelectDialog = new AlertDialog.Builder(profileActivity.getActivity(), AppHelper.getInstance(profileActivity.getActivity()).getThemeResource());
        profileSelectDialog.setTitle(R.string.profile_select_title);
        // With exactly one profile, the dialog is skipped and that profile opens at once. An empty
        // list falls to the else branch and shows a dialog with no items.
        if (profileNames.size() == 1) {
            selectProfile(0);
        } else {
            CharSequence[] items = profileNames.toArray(new CharSequence[profileNames.size()]);
            profileSelectDialog.setItems(items, new DialogClickListener(this));
            // The cancel-labelled button has no listener and only closes the dialog.
            profileSelectDialog.setPositiveButton(R.string.dialog_cancel, null);

            AlertDialog alert = profileSelectDialog.create();
            alert.show();
        }
        return true;
    }
}
