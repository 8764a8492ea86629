/*
 * Fills a port field from a spinner selection: positions 0 and 3 give "8002", 1 gives "554", 2
 * gives the owner's default port, and any other position leaves the field as it is.
 */
package app.wizard;

public final class PortSpinnerListener implements android.widget.AdapterView.OnItemSelectedListener {
    public final StreamSettingsFragment owner;
    public final android.widget.Spinner spinner;
    public final android.widget.EditText portField;

    public PortSpinnerListener(StreamSettingsFragment owner, android.widget.Spinner spinner, android.widget.EditText portField) {
        this.owner = owner;
        this.spinner = spinner;
        this.portField = portField;
    }

    @Override
    public final void onItemSelected(android.widget.AdapterView<?> parent, android.view.View view, int position, long id) {
        // Selections made while the spinner is disabled, including ones set from code, leave the
        // port field untouched.
        if (spinner.isEnabled()) {
            android.widget.TextView portField = this.portField;
            if (position == 0) {
                portField.setText("8002");
            } else if (position == 1) {
                portField.setText("554");
            } else if (position == 2) {
                StreamSettingsFragment streamSettingsFragment = this.owner;
                portField.setText(streamSettingsFragment.getDefaultPort());
            } else if (position == 3) {
                portField.setText("8002");
            }
        }
    }

    @Override
    public final void onNothingSelected(android.widget.AdapterView parent) {
    }
}
