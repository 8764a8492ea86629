package app.ui5;

import de.zenrotec.dreamepg.R;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.epg.StatusNotifier;

/**
 * Shows an error of the owner's job in a dialog: result as the title, details as the message.
 * Beside closing it, the dialog opens the help pages (ErrorReportClickListener type 0) or sends
 * the error to support (type 1). Runs on the UI thread.
 */
public final class ShowErrorRunnable implements Runnable {
    public final StatusNotifier owner;
    public final String result;
    public final String details;

    public ShowErrorRunnable(StatusNotifier owner, String result, String details) {
        this.owner = owner;
        this.result = result;
        this.details = details;
    }

    @Override
    public final void run() {
        Context context = owner.activity;
        AlertDialog.Builder builder = new AlertDialog.Builder(context, AppHelper.getInstance(context).getThemeResource());
        builder.setTitle(result);
        builder.setMessage(details);
        builder.setPositiveButton(R.string.close, null);
        builder.setNeutralButton(R.string.button_help, new ErrorReportClickListener(this, 0));
        builder.setNegativeButton(R.string.send_to_support, new ErrorReportClickListener(this, 1));
        // A dialog needs the window of an activity: with another context show() throws, and the
        // error is only logged.
        try {
            builder.create().show();
        } catch (Exception e) {
            AppHelper.logException("Exception in ShowErrorRunnable", e);
        }
    }
}
