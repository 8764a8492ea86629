/*
 * Each time the host field gains focus, opens the owner's dialog for the FTP host field with the
 * field's trimmed text; losing focus does nothing.
 */
package app.wizard;

import de.zenrotec.dreamepg.R;

public final class HostFocusListener implements android.view.View.OnFocusChangeListener {
    public final DataUpdateFragment2 owner;
    public final android.widget.EditText hostField;

    public HostFocusListener(DataUpdateFragment2 owner, android.widget.EditText hostField) {
        this.owner = owner;
        this.hostField = hostField;
    }

    @Override
    public final void onFocusChange(android.view.View v, boolean hasFocus) {
        if (hasFocus) {
            String o = this.hostField.getText().toString().trim();
            this.owner.showDialog(R.id.edit_host_ftp, o);
        }
    }
}
