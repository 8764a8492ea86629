/*
 * Opens the setup wizard activity named by the settings activity to edit an existing profile,
 * identified by the row chosen in the edit list.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;
import android.content.Intent;

import app.ui5.SettingsStore;

import app.tasks.TaskManager;

public final class ProfileEditItemListener implements DialogInterface.OnClickListener {
    public final ProfileEditClickListener listener;

    public ProfileEditItemListener(ProfileEditClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Queued tasks are cancelled before the wizard opens.
        TaskManager.getInstance(this.listener.owner.getActivity()).cancelQueuedTasks();
        Intent intent = new Intent(this.listener.owner.getActivity(), ((SettingsActivity) this.listener.owner.getActivity()).getWizardActivityClass());
        intent.putExtra("Settings", true);
        intent.putExtra("NewProfile", false);
        intent.putExtra("ProfileMode", true);
        // Row i maps straight to profile index i because the edit list includes every profile.
        intent.putExtra("ProfileID", SettingsStore.getInstance(this.listener.owner.getActivity()).getProfileIdAt(i));
        this.listener.owner.startActivity(intent);
    }
}
