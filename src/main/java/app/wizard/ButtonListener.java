/*
 * Handles the two extra buttons of the connection error dialog built by InfoDialogListener. Mode 0
 * opens a help page in the browser, and any other mode sends a support request that carries the
 * connection status and the app log.
 */
package app.wizard;

import de.zenrotec.dreamepg.R;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.base.BaseFragment;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;

import de.zenrotec.dreamepg.WizardActivityMaterial;

public final class ButtonListener implements DialogInterface.OnClickListener
    {

        public final int mode;
        public final InfoDialogListener infoListener;

        public ButtonListener(InfoDialogListener infoListener, int mode) {
            this.mode = mode;
            this.infoListener = infoListener;
        }

        @Override
        public final void onClick(DialogInterface dialog, int which) {

            // InfoDialogListener passes 0 for its neutral button and 1 for its negative button;
            // every value other than 0 takes the support path below.
            if (mode == 0) {
                String url = BaseFragment.getCurrentActivity().getString(R.string.help_url);
                AppHelper.getTypeOrDefault();
                // The device type selects between two help URL resources, and the browser is
                // started from the current activity rather than from the dialog.
                if (AppHelper.getTypeOrDefault().isAmazonDevice())
                    url = BaseFragment.getCurrentActivity().getString(R.string.help_url_amazon);
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                BaseFragment.getCurrentActivity().startActivity(browserIntent);
            } else {
                AppHelper helper = AppHelper.getInstance(BaseFragment.getCurrentActivity());
                // The support text puts the connection status message on its first line, prefixed
                // with "FTP: ", and the full log text after it.
                String text = "FTP: " + DreamEPGConnection.getInstance().getStatusMessage() + "\n" +
                        AppHelper.getLogText();
                WizardActivityMaterial wizardActivity = BaseFragment.getWizardActivity();
                helper.contactSupport(wizardActivity, "Connection", text);
            }

        }
    }
