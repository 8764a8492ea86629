/*
 * Reacts to switch toggles in two screens, chosen by the mode given at construction. Mode 0
 * mirrors the state onto the target switch in the timer editor and, when it is turned on, shows
 * the VpsDialog unless the "check_timer_vps" setting is already true. Any other mode switches the
 * network wizard's port field between its default port and 443.
 */
package app.autotimer2;

import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import app.dialog.VpsDialog;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;
import app.wizard.NetworkFragment;

public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
    public final int mode;
    public final Object owner;
    public final TextView target;

    public SwitchCheckListener(Object owner, TextView target, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.target = target;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
	switch (mode) {
        case 0:
            Switch vpsSwitch = (Switch) target;
            if (isChecked) {
                vpsSwitch.setChecked(true);
                TimerEditFragment fragment = (TimerEditFragment) owner;
                boolean alreadyActivated = SettingsStore.getInstance(DreamFragment.activity).getBoolean2("check_timer_vps", false);
                if (!alreadyActivated) {
                    VpsDialog dialog = new VpsDialog();
                    dialog.serviceAdapter = fragment;
                    dialog.activity = DreamFragment.activity;
                    dialog.show(fragment.getFragmentManager(), "fragment_vps_dialog");
                }
            } else {
                vpsSwitch.setChecked(false);
            }
		break;
	default:
		EditText portText = (EditText) target;
		NetworkFragment wizardFragment = (NetworkFragment) owner;
		// Only a port that still holds the default (when checked) or 443 (when unchecked) is
		// rewritten, so a custom port such as 8080 is kept. If getDefaultPort returns "80",
		// checking gives "443" and unchecking gives "80" again.
		if (isChecked && wizardFragment.getDefaultPort().equals(portText.getText().toString()))
			portText.setText("443");
		else if (!isChecked && "443".equals(portText.getText().toString()))
			portText.setText(wizardFragment.getDefaultPort());
		break;
	}
    }
}
