/*
 * Forwards a tap on a profile list item to ProfileSelectClickListener.selectProfile. Here, which
 * is the tapped position in the item array that dialog was built from.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;

public final class DialogClickListener implements DialogInterface.OnClickListener {
    public final ProfileSelectClickListener owner;

    public DialogClickListener(ProfileSelectClickListener owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.selectProfile(which);
    }
}
