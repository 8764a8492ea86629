/*
 * Task holding a raw tag list. On execute, a foreground task queues a TagsUpdateTask through
 * TaskManager, whose onFinish signals updated tags. Otherwise the refresh-tags error is shown with
 * an empty message.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import app.epg.AppHelper;

import java.util.ArrayList;
import java.util.List;

public final class SaveTagsTask extends Task {

    /**
     * Raw list held by reference; getTags returns this same instance.
     */
    public final ArrayList tags;

    /**
     * Task that saves tags
     */
    public SaveTagsTask(ArrayList tags) {
        super("Save tags", 2);
        this.tags = tags;
    }

    @Override
    public final void execute(Activity activity) {
        if (isForeground())
            TaskManager.getInstance(activity).addTask(new TagsUpdateTask("Update tags", 2, 0));
        else
            AppHelper.getInstance(activity).showErrorMessage(activity, activity.getString(R.string.refresh_tags), "", true);
    }

    public final List getTags() {
        return tags;
    }
}
