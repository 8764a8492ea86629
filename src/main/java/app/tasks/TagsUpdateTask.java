/*
 * Task that, on finish, posts a "Tags" data-update-finished signal and then TAGS_UPDATED.
 */
package app.tasks;

import android.content.Context;

import app.epg.AppHelper;

public final class TagsUpdateTask extends Task {
    /**
     * Task that signals updated tags when finished
     */
    public TagsUpdateTask(String name, int type) {
        super(name, type);
    }

    /**
     * The third argument is ignored; this form behaves exactly like the two-argument constructor.
     */
    public TagsUpdateTask(String name, int type, int unused) {
        super(name, type);
    }

    @Override
    public final void onFinish(Context context) {
        AppHelper.getInstance(context).runInBackground("Tags", "DATA_UPDATE_FINISH_OTHER");
        AppHelper.getInstance(context).runInBackground("Tags", "TAGS_UPDATED");
    }
}
