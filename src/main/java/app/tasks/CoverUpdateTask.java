/*
 * Fixed-name type-5 task that, on finish, posts a "Cover" data-update-finished signal and then
 * MOVIE_DATA_AVAILABLE through the helper's background runner.
 */
package app.tasks;

import android.content.Context;

import app.epg.AppHelper;

public final class CoverUpdateTask extends Task {

    /**
     * Cover update task
     */
    public CoverUpdateTask() {
        super("Cover Update", 5);
    }

    @Override
    public final void onFinish(Context context) {
        AppHelper.getInstance(context).runInBackground("Cover", "DATA_UPDATE_FINISH_OTHER");
        AppHelper.getInstance(context).runInBackground(null, "MOVIE_DATA_AVAILABLE");
    }
}
