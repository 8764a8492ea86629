/*
 * Applies the outcome of removing an autotimer. When foreground is false it shows an error built
 * from details. Otherwise it deletes the local row whose aid matches the timer's id, posts
 * AUTOTIMER_REMOVED and shows a message naming the timer.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import java.text.MessageFormat;

import app.autotimer.AutoTimer;
import app.database.IptvDatabase;
import app.epg.AppHelper;

public final class RemoveAutotimerTask extends Task {
    public final AutoTimer autotimer;

    public RemoveAutotimerTask(String description, final AutoTimer autoTimer) {
        super(description, 3);
        this.autotimer = autoTimer;
    }

    @Override
    public final void execute(Activity activity) {
        if (!foreground) {
            AppHelper.getInstance(activity).showErrorMessage(activity, activity.getString(R.string.autotimer_remove_failed_title),
                details, true);
            return;
        }

        String templateText = activity.getString(R.string.autotimer_removed_message);
        // The message is built before the delete and from the timer object itself, so it does not
        // depend on the row.
        String message = MessageFormat.format(templateText, autotimer.getName());
        IptvDatabase database = AppHelper.getInstance(activity).database;
        String autoTimerId = IptvDatabase.escapeQuotes(autotimer.autoTimerId);
        database.database.beginTransactionNonExclusive();
        database.database.delete("autotimer", "aid = \"" + autoTimerId + "\"", null);
        // Calling setTransactionSuccessful before endTransaction is what commits the delete.
        database.database.setTransactionSuccessful();
        database.database.endTransaction();
        AppHelper.getInstance(activity).runInBackground(null, "AUTOTIMER_REMOVED");
        showMessage(activity, message, -1);
    }

    public final AutoTimer getAutotimer() {
        return autotimer;
    }
}
