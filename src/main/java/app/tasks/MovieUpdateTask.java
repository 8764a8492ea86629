/*
 * Names a movie refresh for the folder in source, with a notify flag. When the task finishes,
 * onFinish posts DATA_UPDATE_FINISH_OTHER under the "Aufnahmen" key, whatever the folder.
 */
package app.tasks;

import android.content.Context;

import app.epg.AppHelper;

public final class MovieUpdateTask extends Task {
    public final String source;
    public final boolean notify;

    /**
     * The no-argument form has no folder, so source is null, and notify is on.
     */
    public MovieUpdateTask() {
        this("Movie Update", null, 5, true);
    }

    public MovieUpdateTask(final String description, final String path,
                           final int type, final boolean notify) {
        super(description, type);
        this.source = path;
        this.notify = notify;
    }

    @Override
    public final void onFinish(Context activity) {
        AppHelper.getInstance(activity).runInBackground("Aufnahmen", "DATA_UPDATE_FINISH_OTHER");
    }

    public final String getSource() {
        return source;
    }

    public final boolean isNotify() {
        return notify;
    }
}
