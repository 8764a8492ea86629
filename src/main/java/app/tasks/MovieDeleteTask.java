/*
 * Applies the outcome of a movie delete. When foreground is false it shows an error built from
 * details. Otherwise it removes matching local movies rows, posts MOVIE_DELETED and shows a toast
 * whose length follows shortToast. Then, unless isModelGroupZ or alarmsPending is set, it queues a
 * MovieLinkTask followed by a MovieUpdateTask for the trash folder.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.widget.Toast;

import app.database.IptvDatabase;
import app.epg.AppHelper;

public final class MovieDeleteTask extends Task {
    public final String serviceRef;
    public final String title;
    public final boolean shortToast;

	public MovieDeleteTask(final String description, final String name, final String channel, final boolean shortToast) {
        super(description, 3);
        // The name argument is stored as serviceRef and channel as title, so callers must pass
        // them in that order.
        this.serviceRef = name;
		this.title = channel;
		this.shortToast = shortToast;
    }

	@Override
	public final void execute(Activity activity) {
        if (!foreground) {
            AppHelper.getInstance(activity).showErrorMessage(activity, activity.getString(R.string.movie_delete_failed), details, true);
            return;
        }

        IptvDatabase database = AppHelper.getInstance(activity).database;
        // A null serviceRef skips the database step, but the event, the message and the follow-up
        // tasks still run.
        if (serviceRef != null) {
            // The ref is quote-escaped because it is spliced into the where clause text, with the
            // bouquet filter text appended after the IN list.
            String where = "servicereffile IN(\"" + IptvDatabase.escapeQuotes(serviceRef) + "\") " + database.buildBouquetFilter(true);
            database.database.beginTransactionNonExclusive();
            // A failed delete is only logged; the transaction is committed anyway.
            try {
                database.database.delete("movies", where, null);
            } catch (Exception e) {
                AppHelper.log(e.getMessage(), false, false, false);
            }
            database.database.setTransactionSuccessful();
            database.database.endTransaction();
        }

		AppHelper.getInstance(activity).runInBackground(null, "MOVIE_DELETED");

		showMessage(activity, activity.getString(R.string.movie_deleted)+": "+title, shortToast ? Toast.LENGTH_SHORT : Toast.LENGTH_LONG);

		if (!AppHelper.getInstance(activity).isModelGroupZ && !AppHelper.getInstance(activity).alarmsPending) {
			TaskManager.getInstance(activity).addTask(new MovieLinkTask("Movie Link " + title, title, true));
			TaskManager.getInstance(activity).addTask(new MovieUpdateTask("Movie Update Trash",
                AppHelper.getInstance(activity).getTrashDir(), 5, false));
		}
	}

    public final String getServiceRef() {
        return serviceRef;
    }
}
