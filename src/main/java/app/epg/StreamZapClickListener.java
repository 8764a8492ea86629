/*
 * Dialog button handler that queues stream tasks for a service in one of three modes. Mode 0
 * queues a StandbyCheckTask, waits one second and queues a PlayStreamTask. Mode 1 queues only the
 * PlayStreamTask, and only when a service is set. Any other mode first saves check_always_zap as
 * true and then does the same as mode 0.
 */
package app.epg;

import app.iptv.model.ServiceItem;

import android.app.Activity;
import android.content.DialogInterface;

import app.cache.StringUtils;
import app.tasks.PlayStreamTask;
import app.tasks.StandbyCheckTask;
import app.tasks.TaskManager;

import app.ui5.SettingsStore;

public final class StreamZapClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final boolean streamFlag;
    public final AppHelper owner;
    public final ServiceItem tuner;
    public final String name;
    public final boolean zapFlag;
    public final int mode;

    public StreamZapClickListener(AppHelper owner, Activity activity, String streamer, ServiceItem callback, boolean streamFlag, boolean zapFlag, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.activity = activity;
        this.name = streamer;
        this.tuner = callback;
        this.streamFlag = streamFlag;
        this.zapFlag = zapFlag;
    }

    /**
     * Fixes mode to 1. Its parameter order differs from the other constructor, with the service
     * before the activity.
     */
    public StreamZapClickListener(AppHelper owner, ServiceItem payload, Activity activity, String zapUrl, boolean value, boolean reject) {
        this.mode = 1;
        this.owner = owner;
        this.tuner = payload;
        this.activity = activity;
        this.name = zapUrl;
        this.streamFlag = value;
        this.zapFlag = reject;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                TaskManager.getInstance(this.activity).addTask(new StandbyCheckTask(2, this.tuner, "Zap"+this.name, false, true));
                try {
                    // The one-second sleep blocks the thread delivering the click and spaces the
                    // zap task from the stream task.
                    Thread.sleep(1000L);
                } catch (Exception e) {}
                TaskManager.getInstance(this.activity).addTask(new PlayStreamTask(StringUtils.concat("Stream ", this.name), this.tuner, this.streamFlag, this.zapFlag));
                break;
            case 1:
                if (this.tuner != null) {
                    TaskManager.getInstance(this.activity).addTask(new PlayStreamTask("Stream "+this.name, this.tuner, this.streamFlag, this.zapFlag));
                }
                break;
            default:
                // The setting is written through the owner's activity rather than the listener's,
                // so later reads of check_always_zap from SettingsStore see true.
                SettingsStore.getInstance(this.owner.getActivity()).setBoolean("check_always_zap", true);
                TaskManager.getInstance(this.activity).addTask(new StandbyCheckTask(2, this.tuner, "Zap"+this.name, false, true));
                try {
                    Thread.sleep(1000L);
                } catch (Exception e) {}
                TaskManager.getInstance(this.activity).addTask(new PlayStreamTask(StringUtils.concat("Stream ", this.name), this.tuner, this.streamFlag, this.zapFlag));
        }
    }
}
