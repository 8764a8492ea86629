/*
 * Task naming a bouquet to delete. On execute, a foreground task posts a snackbar message built
 * from a resource string, a constant and the title. A non-foreground task shows the fetch-error
 * dialog with the task's details.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import androidx.core.provider.RKVJ.hmLXiY;

import app.epg.AppHelper;

public final class DeleteBouquetTask extends Task {
    public final String bouquetName;
    public final String title;

    /**
     * Task that deletes a bouquet
     *
     * @param bouquetName Name of the bouquet
     * @param title       Title of the bouquet
     */
    public DeleteBouquetTask(String bouquetName, String title) {
        super("Delete bouquet", 2);
        this.bouquetName = bouquetName;
        this.title = title;
    }

    @Override
    public final void execute(Activity activity) {
        if (isForeground())
            AppHelper.getInstance(activity).runInBackground(activity.getString(R.string.bouquet_deleted_toast) + hmLXiY.SmKDerLDdFEOFES + title, "SNACK_MESSAGE");
        else
            showDialog(activity, activity.getString(R.string.epg_fetch_error_title), activity.getString(R.string.epg_fetch_error_message), details);

    }

    public final String getBouquetName() {
        return bouquetName;
    }

    /**
     * This checks the title, not bouquetName, and matches the exact, case-sensitive prefix "Radio:
     * ". A null title throws.
     */
    public final boolean isNotRadio() {
        return !title.startsWith("Radio: ");
    }
}
