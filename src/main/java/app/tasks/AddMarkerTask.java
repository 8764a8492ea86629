/*
 * Holds a marker bouquet with its label and detail text so they can travel through the task queue.
 * When run while foreground is false, execute shows a dialog built from two string resources and
 * the inherited details text. When foreground is true it does nothing.
 */
package app.tasks;

import android.app.Activity;

import de.zenrotec.dreamepg.R;
import app.iptv.model.Bouquet;

public final class AddMarkerTask extends Task {

    public final Bouquet marker;
    public final String detail;
    public final String label;

    public AddMarkerTask(Bouquet marker, String label, String detail) {
        // The task name and the second argument, 2, are the same for every instance.
        super("Add marker", 2);
        this.marker = marker;
        this.detail = detail;
        this.label = label;
    }

    @Override
    public final void execute(Activity activity) {
        if (!foreground) {
            Task.showDialog(activity, activity.getString(R.string.add_marker_title),
                    activity.getString(R.string.add_marker_message), details);
        }
    }

    public final Bouquet getMarker() {
        return this.marker;
    }

    public final String getDetail() {
        return this.detail;
    }

    public final String getLabel() {
        return this.label;
    }
}
