/*
 * Handles a DataPolicyDialog button: one action records data-policy consent in SettingsStore and
 * posts CONSENT_ACCEPTED through AppHelper.runInBackground, and the other posts
 * PURCHASE_REQUESTED.
 */
package app.dialog;

import android.app.Activity;
import android.content.DialogInterface;

import app.epg.AppHelper;
import app.ui5.SettingsStore;

public final class ConsentClickListener implements DialogInterface.OnClickListener
{
    public final int action;
    public final DataPolicyDialog dialog;

    public ConsentClickListener(DataPolicyDialog dialog, int action)
    {
        this.action = action;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i)
    {
        // Action 0 accepts the data policy, any other value requests a purchase
        switch (action)
        {
            case 0:
            {
                AppHelper.getInstance(dialog.findActivity());
                Activity activity = dialog.findActivity();
                // The preference key depends on AppHelper.isDreamPlayer, so consent lands under
                // one of two keys; the flag is written before the event is posted.
                SettingsStore.getInstance(activity).setBoolean(AppHelper.isDreamPlayer ? "data_policy_consent" : "data_policy_checked", true);
                AppHelper.getInstance(dialog.findActivity()).runInBackground(null, "CONSENT_ACCEPTED");
                return;
            }
            default:
                AppHelper.getInstance(dialog.findActivity()).runInBackground(null, "PURCHASE_REQUESTED");
                return;
        }
    }
}
