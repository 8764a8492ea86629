/*
 * Task for a remote-control key press. It may hold a key command with its on-screen button, or
 * only a label. On execute it restores the button's normal remote background and then posts
 * CONTROL_REMOTE_FINISHED.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;

import app.epg.AppHelper;
import app.iptv.model.KeyButton;

public final class RemoteControlTask extends Task {
    /**
     * None of the constructors sets this, so it stays false unless a caller writes the field.
     */
    public boolean enabled;
    public KeyButton command;
    public ImageButton button;

    public String label;

    public RemoteControlTask(String name, int type, KeyButton command, ImageButton button) {
        super(name, type);
        this.command = command;
        this.button = button;
    }

    /**
     * Remote control task with a label and no command
     *
     * @param name  task name
     * @param label label
     */
    public RemoteControlTask(String name, String label) {
        super(name, 4);
        this.label = label;
    }

    public RemoteControlTask(String name, int type) {
        super(name, type);
    }

    @Override
    public final void execute(Activity activity) {
        // Only the first constructor sets button. For the other two it is null, so the background
        // reset is skipped, but the finish signal is still posted.
        View view = button;
        if (view != null)
            view.setBackgroundDrawable(activity.getDrawable(R.drawable.rounded_background_normal_remote));

        AppHelper.getInstance(activity).runInBackground("", "CONTROL_REMOTE_FINISHED");
    }

    public final KeyButton getCommand() {
        return command;
    }

    public final String getLabel() {
        return label;
    }

    public final boolean isEnabled() {
        return enabled;
    }
}
