/*
 * Reports a power command. When foreground is set it shows one of two messages, chosen by whether
 * name2 is non-empty. In every case it then posts POWER_TASK_FINISHED with the power value.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import app.epg.AppHelper;

public final class ChangePowerTask extends Task {
    /**
     * Neither constructor sets title or name2, so both stay null unless they are assigned from
     * outside.
     */
    public String title;
    public int power;
    public String name2;

    public ChangePowerTask(int power) {
        super("Change power", 2);
        this.power = power;
    }

    @Override
    public final void execute(final Activity activity) {
        if (foreground) {
            if (name2 != null && name2.length() > 0) {
                showMessage(activity, activity.getString(R.string.power_command_named),
                    -1);
            } else {
                showMessage(activity, activity.getString(R.string.power_command_sent), -1);
            }
        }

        AppHelper.getInstance(activity).runInBackground(power, "POWER_TASK_FINISHED");
    }

    public final String getTitle() {
        return title;
    }

    public final int getPower() {
        return power;
    }

    public ChangePowerTask(final String name, final int type) {
        super(name, type);
    }
}
