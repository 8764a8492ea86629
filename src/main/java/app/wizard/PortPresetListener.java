/*
 * Adjusts a port field when a checkbox is toggled and asks the owner to show a warning when the
 * box is ticked. Mode 0 switches between ports 80 and 443; any other mode switches between the
 * owner's default port and a fixed constant.
 */
package app.wizard;

import android.widget.EditText;

import org.apache.log4j.nt.vllB.Wdayduv;

public final class PortPresetListener implements android.widget.CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final StreamSettingsFragment owner;
    public final android.widget.EditText portField;

    public PortPresetListener(StreamSettingsFragment owner, android.widget.EditText portField, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.portField = portField;
    }

    @Override
    public final void onCheckedChanged(android.widget.CompoundButton buttonView, boolean isChecked) {
        switch (this.mode) {
            case 0:
                EditText e = this.portField;
                if (isChecked) {
                    // Only an untouched "80" becomes "443", so a custom port survives ticking, but
                    // unticking always resets the field to "80".
                    if ("80".equals(e.getText().toString())) {
                        e.setText("443");
                    }
                    this.owner.showHttpsWarning();
                } else {
                    e.setText("80");
                }
                break;
            default:
                EditText e2 = this.portField;
                StreamSettingsFragment s = this.owner;
                if (isChecked) {
                    // Same rule as mode 0: only a field still showing the default port is
                    // replaced.
                    if (s.getDefaultPort().equals(e2.getText().toString())) {
                        e2.setText(Wdayduv.Hnd);
                    }
                    s.showTranscodeWarning();
                } else {
                    e2.setText(s.getDefaultPort());
                }
                break;
        }
    }
}
