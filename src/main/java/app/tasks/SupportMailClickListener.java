/*
 * Dialog click handler that turns the user's typed text and a SupportMailTask's subject and body
 * into an e-mail chooser. Blank input opens an advice dialog instead and sends nothing. The
 * subject is prefixed with app version and account text, and the body is prefixed with the typed
 * text. The full body is logged before the mail app is launched.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.DialogClickListener;
import app.epg.AppHelper;

public final class SupportMailClickListener implements DialogInterface.OnClickListener {
    public final EditText input;
    public final Activity activity;
    public final SupportMailTask supportTask;

    public SupportMailClickListener(EditText input, Activity activity, SupportMailTask task) {
        this.input = input;
        this.activity = activity;
        this.supportTask = task;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Whitespace-only text counts as empty. The advice dialog's OK button gets a
        // DialogClickListener built with this listener and code 10. The return stops any mail from
        // being composed.
        if (input.getText().toString().trim().length() == 0) {
            AlertDialog.Builder b = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
            b.setTitle(R.string.email_title_advice);
            b.setMessage(R.string.email_missing_info);
            b.setPositiveButton(R.string.button_ok, new DialogClickListener(this, 10));

            Dialog dialog1 = b.create();
            try {
                dialog1.show();
            } catch (Exception e) {
                // Ignore...
            }
            return;
        }
        String firstMailInfo = input.getText().toString();

        try {
            String title = supportTask.subject;

            // Builds a prefix from two string resources around the installed version name. If the
            // package lookup throws, the inner catch leaves the task's subject unchanged, possibly
            // null.
            try {
                String appInfo = activity.getString(R.string.epg_successful) + " " + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName + " " + activity.getResources().getString(R.string.account_active);

                if (AppHelper.getInstance(activity).isAmazonDevice())
                    appInfo = appInfo + " (Amazon)";
                else if (AppHelper.getInstance(activity).isAmazonDevice())
                    appInfo = appInfo + " (Huawei)";

                // Example: with prefix P, subject "Crash" becomes "P Crash", while a null subject
                // becomes just "P".
                if (title != null)
                    title = appInfo + " " + title;
                else
                    title = appInfo;
            } catch (Exception ex) {
                // ignore
            }

            String emailBody = supportTask.body;

            // A null body is treated as empty, so the result never contains the text "null".
            if (emailBody == null)
                emailBody = "";

            // The typed text goes first, one newline before the task body. For example, "No
            // picture" with body "log" gives "No picture\nlog".
            if (firstMailInfo != null)
                emailBody = firstMailInfo + "\n" + emailBody;

            AppHelper.log("Sending to support: " + emailBody, false, false, false);

            // The SENDTO selector with a mailto URI narrows the chooser to mail apps, while the
            // SEND intent carries the recipient, subject and text. A failure to start it is
            // swallowed by the outer catch.
            Intent selectorIntent = new Intent(Intent.ACTION_SENDTO);
            selectorIntent.setData(Uri.parse("mailto:support@helpdesk.example"));
            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            emailIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@helpdesk.example"});
            emailIntent.putExtra(Intent.EXTRA_SUBJECT, title);
            emailIntent.putExtra(Intent.EXTRA_TEXT, emailBody);
            emailIntent.setSelector(selectorIntent);
            activity.startActivity(Intent.createChooser(emailIntent, activity.getString(R.string.dialog_send_log)));
        } catch (Exception e) {
            // Ignore...
        }
    }
}
