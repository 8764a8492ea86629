/*
 * Opens the owner's service selector whenever the VPS field gains focus, preselecting the refs
 * currently stored in AppHelper. Losing focus does nothing.
 */
package app.dialog;

import android.view.View;
import android.widget.EditText;

import app.epg.AppHelper;

import java.util.ArrayList;

public final class VpsFocusListener implements View.OnFocusChangeListener {

    public final VpsDialog owner;
    public final EditText input_movie;
    public final ArrayList names;
    public final ArrayList refs;

    public VpsFocusListener(VpsDialog owner, EditText input_movie, ArrayList names, ArrayList refs) {
        this.owner = owner;
        this.input_movie = input_movie;
        this.names = names;
        this.refs = refs;
    }

    @Override
    public void onFocusChange(View arg0, boolean hasFocus) {
        if (hasFocus) {
            input_movie.getText().toString();

            // Stored refs are read fresh on each focus, so the selector reflects the last save
            // rather than the lists captured at construction.
            ArrayList vpsRefs = AppHelper.getInstance(owner.findActivity()).getVpsServices();
            owner.showServiceSelector(names, refs, vpsRefs);

            return;
        }
    }
}
