package app.ui4;

import app.iptv.model.Credentials;

import android.widget.EditText;

import de.zenrotec.dreamepg.R;

import java.beans.PropertyChangeEvent;

/**
 * Applies a property change to the step's address field, which the step's onNext reads. Mode 0
 * disables the field and shows the new value; any other mode adopts the first credentials received.
 */
public final class FieldUpdateTask implements Runnable {

    public final SatIpWizardStep owner;
    public final PropertyChangeEvent event;
    public final int mode;

    public FieldUpdateTask(SatIpWizardStep owner, PropertyChangeEvent event, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0:
                SatIpWizardStep owner = this.owner;
                ((EditText) owner.rootView.findViewById(R.id.host_edit)).setEnabled(false);
                ((EditText) this.owner.rootView.findViewById(R.id.host_edit)).setText((String) this.event.getNewValue());
                return;
            default:
                owner = this.owner;
                // Only the first credentials are taken; later events are ignored while a device is
                // selected.
                if (owner.selectedDevice == null) {
                    owner.selectedDevice = (Credentials) event.getNewValue();
                    ((EditText) owner.rootView.findViewById(R.id.host_edit)).setText(owner.selectedDevice.user);
                    owner.populateSourceSpinner();
                }
        }
    }
}
