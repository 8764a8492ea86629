/*
 * Task holding an old name, a new name and an overwrite flag. Its execute only acts when the task
 * is not foreground: it then shows the fetch-error dialog with the task's details and a send-log
 * button.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

public final class RenameTask extends Task {
    public final String oldName;
    public final String newName;
    public final boolean overwrite;

    /**
     * Rename task
     *
     * @param oldName   Old name
     * @param newName   New name
     * @param overwrite Overwrite flag
     */
    public RenameTask(String oldName, String newName, boolean overwrite) {
        super("Rename", 2);
        this.oldName = oldName;
        this.newName = newName;
        this.overwrite = overwrite;
    }

    @Override
    public final void execute(Activity activity) {
        // A foreground task does nothing here; the rename data is only read through the fields and
        // isOverwrite.
        if (!isForeground())
            showDialog(activity, activity.getString(R.string.epg_fetch_error_title), activity.getString(R.string.epg_fetch_error_message), details);
    }

    public final boolean isOverwrite() {
        return overwrite;
    }
}
