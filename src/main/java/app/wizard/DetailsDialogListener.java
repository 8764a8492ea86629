/*
 * Handles clicks on two buttons of the connection error details dialog, told apart by mode. Mode 0
 * opens an address read from a string resource with an ACTION_VIEW intent, using a second resource
 * for the player build. Any other mode builds a plain-text report from the owning
 * ErrorDetailsDialog's captured values, the connection's last error and status, and the app log,
 * then passes it to contactSupport.
 */
package app.wizard;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.base.BaseFragment;

import de.zenrotec.dreamepg.R;

final public class DetailsDialogListener implements DialogInterface.OnClickListener {
    public final int mode;
    public final ErrorDetailsDialog owner;

    public DetailsDialogListener(ErrorDetailsDialog owner, int mode) {
        this.mode = mode;
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (mode) {
            case 0:
                {
                    owner.owner.getClass();
                    String accountUrl = BaseFragment.getHostActivity().getString(R.string.text_support_plugin_free);
                    if (AppHelper.getTypeOrDefault().isDreamPlayer) {
                        owner.owner.getClass();
                        accountUrl = BaseFragment.getHostActivity().getString(R.string.text_support_plugin_free2);
                    }

                    // Uri.parse does not validate the text, and startActivity throws
                    // ActivityNotFoundException if no installed app can handle the intent.
                    Intent browserIntent = new Intent("android.intent.action.VIEW", Uri.parse(accountUrl));
                    owner.owner.getClass();
                    BaseFragment.getHostActivity().startActivity(browserIntent);
                    return;
                }
            default:
                {
                    owner.owner.getClass();
                    AppHelper helper = AppHelper.getInstance(BaseFragment.getHostActivity());
                    // The report lists, in this order: the bouquet count, the result flag, the
                    // connection's last error, the owner's device error, the status message and
                    // then the full log text.
                    String info = "Bouquets: " + owner.bouquetCount + "\nResult: " + owner.resultOk + " \nDevice Error: " + DreamEPGConnection.getInstance().lastError + "\n" + owner.deviceError + "\n" + DreamEPGConnection.getInstance().getStatusMessage() + "\n" + AppHelper.getLogText();
                    owner.owner.getClass();
                    helper.contactSupport(BaseFragment.getWizard(), "Connection", info);
                    break;
                }
        }
    }
}
