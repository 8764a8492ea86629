package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.widget.Toast;

import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.ui5.SettingsStore;

public final class PlayStreamTask extends Task {

    public final ServiceItem channel;
    public final boolean notify;
    public final boolean showToast;
    public ChannelItem program;

    /**
     * Program stream task
     * If program is set, it is used as is.
     * Otherwise, a DB query is executed.
     *
     * @param name      Name
     * @param channel   Channel
     * @param notify    Notify flag
     * @param showToast Show toast for this task
     */
    public PlayStreamTask(String name, ServiceItem channel, boolean notify, boolean showToast) {
        // Passes no program and no context, so the lookup below runs with a null context.
        this(name, channel, notify, showToast, null, null);
    }

    /**
     * Program stream task
     * If program is set, it is used as is.
     * Otherwise, a DB query is executed.
     *
     * @param name      Name
     * @param channel   Channel
     * @param notify    Notify flag
     * @param showToast Show toast for this task
     * @param program   Event item to use
     * @param context   Context to use
     */
    public PlayStreamTask(String name, ServiceItem channel, boolean notify, boolean showToast, ChannelItem program, Activity context) {
        super(name, 2);
        this.channel = channel;
        this.notify = notify;
        this.showToast = showToast;

        // A given program is used as is. Otherwise it is looked up only when there is a channel,
        // and stays null without one.
        if (program != null) {
            this.program = program;
        } else {
            if (channel != null) {
                // Without a context the lookup uses an empty string instead of the current-program
                // label.
                this.program = AppHelper.getInstance(context).database.getNowPlayingEvent(channel.getRef(), channel.serviceTitle, context != null ? context.getString(R.string.epg_current) : "");
            }
        }
    }

    @Override
    public final void execute(Activity activity) {

        if (!isForeground())
            AppHelper.getInstance(activity).showErrorMessage(activity, activity.getString(R.string.epg_stream_title), DreamEPGConnection.getInstance().getStatusMessage(), true);

        // Unlike ControlStreamTask, this finished notice carries the channel.
        AppHelper.getInstance(activity).runInBackground(channel, "CONTROL_STREAM_FINISHED");
        // A missing setting counts as "Internal".
        String player = SettingsStore.getInstance(activity).getString2("global_player", "Internal");
        // Players "Internal", "EXO" and "SOFTWARE" count as internal, and those never get the
        // Toast below.
        boolean isInternal = ("Internal".equals(player) || "EXO".equals(player) || "SOFTWARE".equals(player));

        // Show the program title
        if (showToast && program != null && !program.hidden && program.getName() != null && !program.getName().equals("*****")) {
            // The Toast is also suppressed by the suppressToast flag and by exclude mode.
            if (!AppHelper.getInstance(activity).suppressToast && !isInternal && !AppHelper.getInstance(activity).isExcludeMode) {
                String title = activity.getString(R.string.action_tv) + ": " + program.getName();
                Toast toastMessage = Toast.makeText(activity, title, Toast.LENGTH_LONG);

                // Show failures are ignored; the task finishes either way.
                try {
                    toastMessage.show();
                } catch (Exception e) {
                    // Ignore...
                }
            }
        }
    }

    public final boolean isNotify() {
        return notify;
    }
}
