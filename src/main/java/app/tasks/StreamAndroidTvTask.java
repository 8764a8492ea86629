/*
 * Task that hands a channel to a TV player. execute reports the stream status when the task is not
 * foreground. Then, for a non-null channel, it posts CONTROL_STREAM_ANDROIDTV_FINISHED and may
 * announce the channel's current event. The stored title, message and program are only exposed
 * through getters; execute looks up the current event afresh instead of using program.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;

import app.epg.AppHelper;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

public final class StreamAndroidTvTask extends Task {
    public final ServiceItem channel;
    public final boolean showToast;
    public final String title;
    public final String message;
    public final ChannelItem program;

    /**
     * Android TV program stream task
     * <p>
     * @param name      Task name
     * @param channel   Channel
     * @param showToast Show a message for this task
     * @param title     Title
     * @param message   Message
     * @param program   Event item
     */
    public StreamAndroidTvTask(String name, ServiceItem channel, boolean showToast, String title, String message, ChannelItem program) {
        super(name, 2);
        this.channel = channel;
        this.showToast = showToast;
        this.title = title;
        this.message = message;
        this.program = program;
    }

    @Override
    public final void execute(Activity activity) {
        if (!isForeground()) {
            String androidTvMessage = activity.getString(R.string.androidtv_title);

            // When isAnyBuild is true, two chained replace calls rewrite product wording in the
            // message. The first target is a stored constant, and the second swaps a fixed phrase
            // for a shorter one.
            if (AppHelper.getInstance(activity).isAnyBuild())
                androidTvMessage = androidTvMessage.replace(dvfCBJ.tNZDo, "dream Player IPTV for Fire TV").replace("dream Player for Android TV", "dream Player IPTV for TV");

            AppHelper.getInstance(activity).showErrorMessage(activity, activity.getString(R.string.androidtv_title_stream), androidTvMessage, true);
        }

        // With a null channel nothing is posted and no event message appears, though the status
        // error above may already have been shown.
        if (channel != null) {
            AppHelper.getInstance(activity).runInBackground(channel, "CONTROL_STREAM_ANDROIDTV_FINISHED");

            // The channel's ref and title are passed together with the current-event resource
            // string. A null result suppresses the message below.
            ChannelItem realProgram = AppHelper.getInstance(activity).database.getNowPlayingEvent(channel.getRef(), channel.serviceTitle, activity.getString(R.string.epg_current));

            // Show the current program title
            if (showToast && realProgram != null && !realProgram.hidden) {
                String title = activity.getString(R.string.action_tv_multi) + ": " + realProgram.getName();

                // isAnyBuild builds use the event's display title in place of its name.
                if (AppHelper.getInstance(activity).isAnyBuild())
                    title = activity.getString(R.string.action_tv_multi) + ": " + realProgram.getDisplayTitle();

                // Duration -1 makes showMessage fall back to a long toast when it cannot queue a
                // snackbar.
                Task.showMessage(activity, title, -1);
            }
        }
    }

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return message;
    }

    public final ChannelItem getProgram() {
        return program;
    }

    public final ServiceItem getChannel() {
        return channel;
    }
}
