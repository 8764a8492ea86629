/*
 * Reports a movie rename. When foreground is false it shows a fixed failure dialog that ignores
 * details. Otherwise it announces newName, queues a MovieUpdateTask for the folder that holds
 * path, and posts MOVIE_RENAMED with newName. The constructor leaves all four fields unset.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.text.MessageFormat;

import app.epg.AppHelper;

public final class MovieRenameTask extends Task {
	public String title;
	public String path;
	public String newName;
	public String source;

	public MovieRenameTask(String description, int type) {
        super(description, type);
    }

	@Override
	public final void execute(Activity activity) {
        if (!foreground) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity, AppHelper.getInstance(activity).getThemeResource());
            builder.setTitle(R.string.movie_rename_failed_title);
            builder.setMessage(activity.getString(R.string.movie_rename_failed_message));
            builder.setPositiveButton(activity.getString(R.string.dialog_close), null);

            final AlertDialog dialog = builder.create();
            try {
                dialog.show();
            } catch (Exception e) { /* nop */ }
            return;
        }

        String internalTitle = newName;
        String info = activity.getString(R.string.movie_renamed_message);
        showMessage(activity, MessageFormat.format(info, internalTitle), -1);

        // The folder keeps its trailing slash and drops anything before the first slash. For path
        // x/movie/a.ts, the first step gives x/movie/ and the second gives /movie/. A path with no
        // slash gives an empty folder, which the contains check leaves unchanged.
        String directory = path.substring(0, path.lastIndexOf("/") + 1);
        if (directory.contains("/")) {
            directory = directory.substring(directory.indexOf("/"));
        }

        TaskManager.getInstance(activity).addTask(new MovieUpdateTask("Movie update source",
            directory, 4, false));

        AppHelper.getInstance(activity).runInBackground(internalTitle, "MOVIE_RENAMED");
    }

	public final String getTitle() {
		return title;
	}

	public final String getNewName() {
		return newName;
	}

	public final String getPath() {
		return path;
	}

	public final String getSource() {
        return source;
    }
}
