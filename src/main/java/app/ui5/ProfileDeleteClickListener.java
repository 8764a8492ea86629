/*
 * Handles the delete-profile preference. When only one profile name exists, it shows an info
 * dialog with a close button and deletes nothing. Otherwise it lists every profile except the
 * first and hands the tapped row to ProfileChoiceListener, which asks for confirmation. Position 0
 * of the stored list is never offered, so the first profile cannot be removed from here.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.content.DialogInterface;
import android.preference.Preference;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;

import java.util.ArrayList;

public final class ProfileDeleteClickListener implements Preference.OnPreferenceClickListener {

    public final ProfileSettingsFragment fragment;

    public ProfileDeleteClickListener(ProfileSettingsFragment profileSettingsFragment) {
        this.fragment = profileSettingsFragment;
    }

    @Override // android.preference.Preference.OnPreferenceClickListener
    public final boolean onPreferenceClick(Preference pref) {
        // getProfileNames builds a new list from profile_list on each call, so removing from it
        // below does not change stored data.
        final ArrayList profileNames = SettingsStore.getInstance(this.fragment.getActivity()).getProfileNames(false);
        if (profileNames.size() == 1) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(this.fragment.getActivity(), AppHelper.getInstance(this.fragment.getActivity()).getThemeResId());
            builder.setTitle(R.string.profile_delete_last_title);
            builder.setMessage(R.string.toast_last_profile);
            builder.setPositiveButton(R.string.dialog_close, (DialogInterface.OnClickListener) null);
            final Dialog dialog = builder.create();
            try {
                dialog.show();
                return true;
            } catch (Exception ex) {
                return true;
            }
        } else {
            final AlertDialog.Builder builder2 = new AlertDialog.Builder(this.fragment.getActivity(), AppHelper.getInstance(this.fragment.getActivity()).getThemeResId());
            builder2.setTitle(R.string.profile_delete_title);
            // Dropping index 0 shifts every row down by one, and ProfileChoiceListener adds the 1
            // back. Example: names "Home,Office,Holiday" show "Office" and "Holiday", and tapping
            // "Holiday" (which 1) maps to stored index 2.
            profileNames.remove(0);
            builder2.setItems((CharSequence[]) profileNames.toArray(new CharSequence[0]), new ProfileChoiceListener(this));
            builder2.setPositiveButton(R.string.cancelbutton, (DialogInterface.OnClickListener) null);
            // Unlike the one-profile branch, show is not wrapped in a try here.
            builder2.create().show();
            return true;
        }
    }
}
