/*
 * Handles the pick from the deletable-profile list. It maps the row back to a profile id and notes
 * whether that profile is active. It then asks for confirmation, passing id, name and that flag on
 * to ProfileDeleteConfirmListener.
 */
package de.zenrotec.dreamepg;

import android.app.Dialog;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;

import java.text.MessageFormat;

import app.ui5.SettingsStore;

import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;

public final class ProfileDeleteItemListener implements DialogInterface.OnClickListener {
    public final ProfileDeleteClickListener listener;

    public ProfileDeleteItemListener(ProfileDeleteClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The list shown skips the first profile, so row i is profile index i + 1.
        int profileIdAt = SettingsStore.getInstance(this.listener.owner.getActivity()).getProfileIdAt(i + 1);
        String profileName = SettingsStore.getInstance(this.listener.owner.getActivity()).getProfileName(profileIdAt);
        // Captured now so the confirm step knows whether to pick a new active profile.
        boolean z = SettingsStore.getInstance(this.listener.owner.getActivity()).activeProfileId == profileIdAt;
        AlertDialog.Builder builder = new AlertDialog.Builder(this.listener.owner.getActivity(), AppHelper.getInstance(this.listener.owner.getActivity()).getThemeResource());
        builder.setTitle(R.string.delete_profile);
        // MessageFormat places the profile name into the question's placeholder.
        builder.setMessage(MessageFormat.format(this.listener.owner.getString(R.string.delete_profile_question), new Object[]{profileName}));
        builder.setPositiveButton(R.string.ok, new ProfileDeleteConfirmListener(this, profileIdAt, profileName, z));
        builder.setNegativeButton(R.string.cancel, new CancelDismissListener(26));
        Dialog create = builder.create();
        try {
            create.show();
        } catch (Exception unused) {
        }
    }
}
