/*
 * Clears remembered cast devices when the user confirms the dialog raised by
 * DeleteCastDevicesClickListener. It reaches the activity through that listener's owner fragment.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;

import app.ui5.SettingsStore;

public final class ConfirmDeleteCastDevicesListener implements DialogInterface.OnClickListener {
    public final DeleteCastDevicesClickListener listener;

    public ConfirmDeleteCastDevicesListener(DeleteCastDevicesClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Three separate removals, each fetching the store again; the button index is ignored.
        SettingsStore.getInstance(this.listener.owner.getActivity()).remove("DEVICES");
        SettingsStore.getInstance(this.listener.owner.getActivity()).remove("DEVICES_INSTALLED");
        SettingsStore.getInstance(this.listener.owner.getActivity()).remove("DEVICES_INSTALLED_NAMES");
    }
}
