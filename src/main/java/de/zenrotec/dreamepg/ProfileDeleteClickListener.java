/*
 * Starts deleting a connection profile. It reads the profile names; if only one exists, it
 * explains that this profile cannot be deleted. Otherwise it lists every profile except the first
 * and hands the chosen row to ProfileDeleteItemListener, which asks for final confirmation.
 */
package de.zenrotec.dreamepg;

import android.app.Dialog;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;

import java.util.ArrayList;

import app.ui5.SettingsStore;

import app.epg.AppHelper;

public final class ProfileDeleteClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.ConnectionProfilesPreferenceFragment owner;

    public ProfileDeleteClickListener(SettingsActivity.ConnectionProfilesPreferenceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ArrayList profileNames = SettingsStore.getInstance(this.owner.getActivity()).getProfileNames(false);
        // With a single profile nothing is offered, so at least one profile always stays.
        if (profileNames.size() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), AppHelper.getInstance(this.owner.getActivity()).getThemeResource());
            builder.setTitle(R.string.cannot_delete_profile);
            builder.setMessage(R.string.cannot_delete_profile_msg);
            builder.setPositiveButton(R.string.close, null);
            Dialog create = builder.create();
            try {
                create.show();
            } catch (Exception unused) {
            }
        } else {
            AlertDialog.Builder builder2 = new AlertDialog.Builder(this.owner.getActivity(), AppHelper.getInstance(this.owner.getActivity()).getThemeResource());
            builder2.setTitle(R.string.choose_delete_profile);
            // Dropping index 0 keeps the first profile out of reach, and ProfileDeleteItemListener
            // adds 1 back. For example, names A,B,C show as B,C, and tapping C (row 1) maps to
            // profile index 2.
            profileNames.remove(0);
            builder2.setItems((CharSequence[]) profileNames.toArray(new CharSequence[0]), new ProfileDeleteItemListener( this));
            builder2.setPositiveButton(R.string.cancel, null);
            builder2.create().show();
        }
        return true;
    }
}
