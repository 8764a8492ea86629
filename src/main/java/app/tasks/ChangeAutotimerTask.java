/*
 * Applies the outcome of an autotimer change. When foreground is set it writes oldTimer's fields
 * over the local autotimer row whose aid matches newTimer's id, all inside one transaction. It
 * then posts AUTOTIMER_CONTENT_CHANGED, shows a message and may queue a ParseAutotimerTask. When
 * foreground is false it either re-queues the timer as an AddAutotimerTask or shows a failure
 * dialog.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.ContentValues;

import androidx.appcompat.app.AlertDialog;

import java.text.MessageFormat;

import app.autotimer.AutoTimer;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.ui5.SettingsStore;

public final class ChangeAutotimerTask extends Task {
    public final AutoTimer oldTimer;
    public final AutoTimer newTimer;

    public ChangeAutotimerTask(final AutoTimer oldTimer, final AutoTimer newTimer) {
        super("Change autotimer", 4);
        this.oldTimer = oldTimer;
        this.newTimer = newTimer;
    }

    @Override
    public final void execute(Activity activity) {
        if (foreground) {
            // The message is formatted before the database change, using oldTimer's name.
            String message = MessageFormat.format(activity.getString(R.string.autotimer_changed_message),
                    oldTimer.getName());
            IptvDatabase database = AppHelper.getInstance(activity).database;
            int profile = SettingsStore.getInstance(activity).getActiveProfile();
            database.database.beginTransactionNonExclusive();
            ContentValues values = new ContentValues();
            IptvDatabase.toContentValues(oldTimer, values, profile);
            // The id is quote-escaped and wrapped in double quotes because it is spliced into the
            // where clause text rather than passed as a bound argument.
            String where = "aid = \"" + IptvDatabase.escapeQuotes(newTimer.autoTimerId) + "\"";
            database.database.update("autotimer", values, where, null);
            // setTransactionSuccessful must come before endTransaction; without it, endTransaction
            // rolls the update back.
            database.database.setTransactionSuccessful();
            database.database.endTransaction();
            AppHelper.getInstance(activity).runInBackground(oldTimer, "AUTOTIMER_CONTENT_CHANGED");
            showMessage(activity, message, -1);

            // Parsing is queued only when oldTimer's parseOnSave is set and check_autotimer_parse,
            // which defaults to true, is on.
            if (!oldTimer.parseOnSave || !SettingsStore.requireInstance().getBoolean2("check_autotimer_parse", true)) {
                return;
            }

            TaskManager.getInstance(activity).addTask(new ParseAutotimerTask(false));
            return;
        }

        String errorMessage = details;

        // If details contain "unable to find timer" in any letter case, the autotimer id is
        // cleared and the timer is queued to be added again.
        if (errorMessage != null && errorMessage.toLowerCase().contains("unable to find timer")) {
            oldTimer.autoTimerId = "";
            TaskManager.getInstance(activity).addTask(new AddAutotimerTask(oldTimer));
            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(
                activity, AppHelper.getInstance(activity).getThemeResource());
        builder.setTitle(R.string.autotimer_change_failed_title);
        // This is the same FILENOTFOUNDEXCEPTION substitution as in the add path; null details
        // leave a null message.
        if (errorMessage != null && errorMessage.toUpperCase().contains("FILENOTFOUNDEXCEPTION")) {
            builder.setMessage(activity.getResources().getString(R.string.autotimer_plugin_missing));
        } else {
            builder.setMessage(errorMessage);
        }
        builder.setPositiveButton(activity.getString(R.string.dialog_close), null);
        final AlertDialog dialog = builder.create();

        // Exceptions from show are caught and ignored.
        try {
            dialog.show();
        } catch (Exception e) { /* nop */ }
    }

    public final AutoTimer getOldTimer() {
        return oldTimer;
    }

    public final AutoTimer getNewTimer() {
        return newTimer;
    }
}
