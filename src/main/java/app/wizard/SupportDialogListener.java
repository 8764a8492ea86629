/*
 * Handles clicks for a dialog owned by NetworkFragment, with two modes chosen at construction.
 * Mode 0 advances the wizard to the next slide. Any other mode opens an address read from a string
 * resource with an ACTION_VIEW intent, using a second resource for the player build.
 */
package app.wizard;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.epg.AppHelper;
import app.base.BaseFragment;

import de.zenrotec.dreamepg.R;

public final class SupportDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final NetworkFragment owner;

    public SupportDialogListener(NetworkFragment owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                {
                    owner.getClass();
                    // The wizard is reached through the static accessor rather than through the
                    // owner.
                    BaseFragment.getWizard().nextSlide();
                    return;
                }
            default:
                {
                    owner.getClass();
                    String accountUrl = BaseFragment.getHostActivity().getString(R.string.text_support_plugin_free);
                    if (AppHelper.getTypeOrDefault().isDreamPlayer) {
                        accountUrl = BaseFragment.getHostActivity().getString(R.string.text_support_plugin_free2);
                    }

                    // startActivity throws ActivityNotFoundException if no installed app can
                    // handle this intent.
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(accountUrl));
                    BaseFragment.getHostActivity().startActivity(browserIntent);
                    return;
                }
        }
    }
}
