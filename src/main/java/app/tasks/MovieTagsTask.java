/*
 * Reports the result of a movie tag change and, when asked, refreshes the folder that holds the
 * movie. On a foreground run, execute picks one of four messages from the flags, checking
 * clearTags before hasTags, and shows it. If updateSource is set, it then queues a MovieUpdateTask
 * for the folder and posts MOVIE_TAGS_CHANGED. When foreground is false it shows a failure dialog
 * instead.
 */
package app.tasks;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import de.zenrotec.dreamepg.R;
import app.epg.AppHelper;

import java.text.MessageFormat;

public final class MovieTagsTask extends Task {

    public final String sourcePath;
    public final String tags;
    public final String tagsText;
    public final boolean hasTags;
    public final boolean clearTags;
    public final boolean updateSource;
    public final boolean notifyUser;

    public MovieTagsTask(String taskName, String source, String tags, String tagsText,
                  boolean updateSource, boolean mNotify, boolean hasTags, boolean clearTags) {
        super(taskName, 4);
        this.sourcePath = source;
        this.tags = tags;
        this.tagsText = tagsText;
        this.hasTags = hasTags;
        this.clearTags = clearTags;
        this.updateSource = updateSource;
        this.notifyUser = mNotify;
    }

    @Override
    public final void execute(Activity activity) {
        if (foreground) {
            String message;
            // The message argument is the display text of the tags, not the movie path held in
            // sourcePath.
            String source = tagsText;
            if (clearTags) {
                message = MessageFormat.format(activity.getString(R.string.tags_removed), source);
            } else if (hasTags) {
                message = MessageFormat.format(activity.getString(R.string.tags_exist), source);
            } else if (source == null || source.trim().length() == 0) {
                message = activity.getString(R.string.tags_missing);
            } else {
                message = MessageFormat.format(activity.getString(R.string.tags_added), source);
            }
            // notifyUser true passes 0 and false passes 1 as the third argument of showMessage.
            Task.showMessage(activity, message, !notifyUser ? 1 : 0);

            if (updateSource) {
                // Keeps everything up to and including the last slash, so "/media/hdd/movie/a.ts"
                // gives "/media/hdd/movie/". A path with no slash gives an empty string because
                // lastIndexOf returns -1.
                String source2 = this.sourcePath.substring(
                        0, this.sourcePath.lastIndexOf("/") + 1);
                TaskManager.getInstance(activity).addTask(new MovieUpdateTask(
                        "Movie update source", source2,
                        4, false));
                AppHelper.getInstance(activity).runInBackground(source, "MOVIE_TAGS_CHANGED");
            }
        } else {
            // Show error message
            AlertDialog.Builder builder = new AlertDialog.Builder(activity,
                    AppHelper.getInstance(activity).getThemeResource());
            builder.setTitle(R.string.tags_failed);
            builder.setMessage(activity.getString(R.string.tags_failed_message));
            builder.setPositiveButton(activity.getString(R.string.ok), null);
            builder.create().show();
        }
    }

    public final String getSourcePath() {
        return this.sourcePath;
    }

    public final String getTags() {
        return this.tags;
    }

    public final String getTagsText() {
        return this.tagsText;
    }

    public final boolean hasTagsFlag() {
        return this.hasTags;
    }

    public final boolean isClearTags() {
        return this.clearTags;
    }
}
