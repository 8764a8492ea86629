/*
 * Reacts to a pick in the profile deletion list by opening a confirmation dialog for that profile.
 * The clicked position is shifted by one, because ProfileDeleteClickListener drops the first name
 * before listing them. The shifted position is mapped to a profile id, its name and whether it is
 * the active profile. Yes passes all three to ProfileDeleteListener, and Cancel goes to
 * CancelDismissListener with code 26.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Dialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;

import java.text.MessageFormat;

public final class ProfileChoiceListener implements DialogInterface.OnClickListener {
    public final ProfileDeleteClickListener host;

    public ProfileChoiceListener(ProfileDeleteClickListener host) {
        this.host = host;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        String msg;
        ProfileDeleteClickListener listener = this.host;
        // Example: with profile_keys "0,3,7", tapping the first row (which 0) reads key index 1
        // and gives id 3. A bad or out-of-range entry gives id 0.
        int profileId = SettingsStore.getInstance(listener.fragment.getActivity()).getProfileIdAt(which + 1);
        Fragment fragment = listener.fragment;
        String profileName = SettingsStore.getInstance(fragment.getActivity()).getProfileName(profileId);
        // Compares against activeProfileId directly, not getActiveProfile, so profile_type does
        // not matter here.
        boolean isActive = SettingsStore.getInstance(fragment.getActivity()).activeProfileId == profileId;
        Context ctx = fragment.getActivity();
        AlertDialog.Builder builder = new AlertDialog.Builder(ctx, AppHelper.getInstance(fragment.getActivity()).getThemeResId());
        builder.setTitle(R.string.delete);
        // The delete_profile string is formatted with profileName as its first argument.
        msg = MessageFormat.format(fragment.getString(R.string.delete_profile), profileName);
        builder.setMessage(msg);
        builder.setPositiveButton(R.string.yesbutton, new ProfileDeleteListener(this, profileId, profileName, isActive));
        builder.setNegativeButton(R.string.cancelbutton, new CancelDismissListener(26));
        Dialog dialog2 = builder.create();
        try {
            dialog2.show();
        } catch (Exception ex) {
        }
    }
}
