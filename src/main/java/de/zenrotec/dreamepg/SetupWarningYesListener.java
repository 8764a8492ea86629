/*
 * Starts the setup wizard once the setup warning is accepted. It builds the same intent as the
 * direct path in SetupWarningClickListener, with Settings set to true.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;
import android.content.Intent;

public final class SetupWarningYesListener implements DialogInterface.OnClickListener {
    public final SetupWarningClickListener listener;

    public SetupWarningYesListener(SetupWarningClickListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The host activity must be a SettingsActivity for this cast.
        Intent intent = new Intent(this.listener.owner.getActivity(), ((SettingsActivity) this.listener.owner.getActivity()).getWizardActivityClass());
        intent.putExtra("Settings", true);
        this.listener.owner.startActivity(intent);
    }
}
