/*
 * Handles a button of the error dialog that ShowErrorRunnable builds, and picks the action by the
 * type fixed at construction. Type 0 opens a help page through an ACTION_VIEW intent, and uses the
 * Amazon help URL when AppHelper reports an Amazon device. Every other type sends a support
 * request with the subject "Connection". Its text gathers the runnable's result and details, the
 * connection's last error and status message, and the app log.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;

public final class ErrorReportClickListener implements DialogInterface.OnClickListener {
    /**
     * Selects the branch in onClick: 0 opens help, and any other value contacts support.
     */
    public final int type;
    public final ShowErrorRunnable parent;

    public ErrorReportClickListener(ShowErrorRunnable showErrorRunnable, int i) {
        this.type = i;
        this.parent = showErrorRunnable;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        String link;
        switch (this.type) {
            case 0:
                ShowErrorRunnable showErrorRunnable = this.parent;
                link = showErrorRunnable.owner.activity.getString(R.string.help_url);
                // The Amazon URL replaces the default one outright, so only one page is ever
                // opened.
                if (AppHelper.getInstance(showErrorRunnable.owner.activity).isAmazonDevice()) {
                    link = showErrorRunnable.owner.activity.getString(R.string.help_url_amazon);
                }
                showErrorRunnable.owner.activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(link)));
                return;
            default:
                ShowErrorRunnable showErrorRunnable2 = this.parent;
                Context context = showErrorRunnable2.owner.activity;
                // contactSupport receives null here when the owner's activity field holds a
                // Context that is not an Activity.
                Activity act = null;
                if (context instanceof Activity) {
                    act = (Activity) context;
                }
                // Body lines in order: result, device error, details, status message, then the
                // full log text.
                AppHelper.getInstance(context).contactSupport(act, "Connection", "\nResult: " + showErrorRunnable2.result + " \nDevice Error: " + DreamEPGConnection.getInstance().lastError + "\n" + showErrorRunnable2.details + "\n" + DreamEPGConnection.getInstance().getStatusMessage() + "\n" + AppHelper.getLogText());
                return;
        }
    }
}
