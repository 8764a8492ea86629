package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

public final class StreamTask extends Task {

    public final String title;
    public final String details2;
    public final String channelName;
    public final int priority;

    /**
     * Stream task that has channel name available
     *
     * @param priority    Task priority
     * @param name        Task name
     * @param title       Event title
     * @param details2    Event details
     * @param channelName Channel name
     */
    public StreamTask(int priority, String name, String title, String details2, String channelName) {
        // Stream tasks are always type 4.
        super(name, 4);
        this.title = title;
        this.details2 = details2;
        this.channelName = channelName;
        this.priority = priority;
    }

    @Override
    public final void execute(Activity activity) {
        // The foreground case does nothing. Only the fallback error dialog with the task details
        // is shown.
        if (!isForeground())
            showDialog(activity, activity.getString(R.string.epg_fetch_error_title), activity.getString(R.string.epg_fetch_error_message), details);
    }

    public final int getPriority() {
        return priority;
    }

    public final String getTitle() {
        return title;
    }

    public final boolean isNotRadio() {
        // channelName must be non-null or this throws. Names starting with "Radio: " count as
        // radio.
        return !channelName.startsWith("Radio: ");
    }
}
