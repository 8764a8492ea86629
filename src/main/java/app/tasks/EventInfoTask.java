package app.tasks;

import android.app.Activity;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;

/**
 * Type 2 task tied to one event.
 */
public final class EventInfoTask extends Task {
    public final ChannelItem event;

    public EventInfoTask(String description, ChannelItem event) {
        super(description, 2);
        this.event = event;
    }

    @Override
    public final void execute(Activity activity) {
        // When foreground is set, a message names the event; otherwise details are shown as an
        // error.
        if (foreground) {
            String templateText = activity.getString(2131953677);
            showMessage(activity, templateText+" "+event.getName(), -1);
            return;
        }

        AppHelper.getInstance(activity).showErrorMessage(activity,
            activity.getString(2131953673), details, true);
    }

    public final ChannelItem getEvent() {
        return event;
    }
}
