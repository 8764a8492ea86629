/*
 * Task carrying a stream's title, subtitle, silent flag and channel item. On execute it reports
 * the connection status as an error when the task is not foreground, then signals that stream
 * control finished.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.iptv.model.ChannelItem;

public final class ControlStreamTask extends Task {
    public final String title;
    public final boolean silent;
    public final String subtitle;
    public final ChannelItem program;

    /**
     * Control stream task
     *
     * @param name     Task name
     * @param title    Title
     * @param silent   Silent flag
     * @param subtitle Subtitle
     * @param program  Event item
     */
    public ControlStreamTask(String name, String title, boolean silent, String subtitle, ChannelItem program) {
        super(name, 2);
        this.title = title;
        this.silent = silent;
        this.subtitle = subtitle;
        this.program = program;
    }

    @Override
    public final void execute(Activity activity) {
        // foreground stays false unless setForeground(true) was called, so by default the error
        // dialog shows DreamEPGConnection's current status message.
        if (!isForeground())
            AppHelper.getInstance(activity).showErrorMessage(activity, activity.getString(R.string.epg_stream_title), DreamEPGConnection.getInstance().getStatusMessage(), true);

        // Posted whether or not the error was shown. The payload is null, while PlayStreamTask
        // passes its channel with the same signal.
        AppHelper.getInstance(activity).runInBackground(null, "CONTROL_STREAM_FINISHED");
    }

    public final ChannelItem getProgram() {
        return program;
    }

    public final String getTitle() {
        return title;
    }

    public final String getSubtitle() {
        return subtitle;
    }

    public final boolean isSilent() {
        return silent;
    }
}
