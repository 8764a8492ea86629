package de.zenrotec.dreamepg;

import android.content.DialogInterface;

import s3.AppSettings;

public final class ConfirmDeleteCastDevicesListener implements DialogInterface.OnClickListener {
    public final DeleteCastDevicesClickListener listener;

    public ConfirmDeleteCastDevicesListener(DeleteCastDevicesClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Confirmation accepted: all three stored cast device keys are removed together, so none
        // of the lists is left behind on its own.
        AppSettings.getInstance(this.listener.owner.getActivity()).remove("DEVICES");
        AppSettings.getInstance(this.listener.owner.getActivity()).remove("DEVICES_INSTALLED");
        AppSettings.getInstance(this.listener.owner.getActivity()).remove("DEVICES_INSTALLED_NAMES");
    }
}
