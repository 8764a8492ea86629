/*
 * Lists every connection profile by name for editing and hands the chosen row to
 * ProfileEditItemListener. Unlike deletion, the first profile is included, so the row index equals
 * the profile index.
 */
package de.zenrotec.dreamepg;

import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;

import java.util.ArrayList;

import app.ui5.SettingsStore;

import app.epg.AppHelper;

public final class ProfileEditClickListener implements Preference.OnPreferenceClickListener {
    public final SettingsActivity.ConnectionProfilesPreferenceFragment owner;

    public ProfileEditClickListener(SettingsActivity.ConnectionProfilesPreferenceFragment owner) {
        this.owner = owner;
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        ArrayList profileNames = SettingsStore.getInstance(this.owner.getActivity()).getProfileNames(false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this.owner.getActivity(), AppHelper.getInstance(this.owner.getActivity()).getThemeResource());
        builder.setTitle(R.string.choose_profile_edit);
        // Errors while building or showing the list are swallowed, and the click is reported as
        // handled either way.
        try {
            builder.setItems((CharSequence[]) profileNames.toArray(new CharSequence[0]), new ProfileEditItemListener(this));
            builder.setPositiveButton(R.string.cancel, null);
            builder.create().show();
        } catch (Exception unused) {
        }
        return true;
    }
}
