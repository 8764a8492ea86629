package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;

/**
 * Type 2 task: updates the EPG of every service of a bouquet (the event), one DataUpdateEvent
 * per service, at most maxCount + 1 of them when maxCount is above 0.
 */
public final class EventInfoTask extends Task {
    public final ChannelItem event;
    public int maxCount;
    public boolean zapAfter;
    public boolean autoNext;
    public boolean silentMode;

    public EventInfoTask(String description, ChannelItem event) {
        super(description, 2);
        this.event = event;
    }

    @Override
    public final void execute(Activity activity) {
        // When foreground is set, a message names the event; otherwise details are shown as an
        // error.
        if (foreground) {
            String templateText = activity.getString(R.string.event_info_loaded);
            showMessage(activity, templateText+" "+event.getName(), -1);
            return;
        }

        AppHelper.getInstance(activity).showErrorMessage(activity,
            activity.getString(R.string.event_info_failed), details, true);
    }

    public final ChannelItem getEvent() {
        return event;
    }

    public final int getMaxCount() {
        return maxCount;
    }

    public final boolean isAutoNext() {
        return autoNext;
    }

    public final boolean isSilentMode() {
        return silentMode;
    }
}
