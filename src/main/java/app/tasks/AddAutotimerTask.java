/*
 * Reacts to the outcome of adding an autotimer. When foreground is false it shows a dialog built
 * from details. Otherwise it confirms with a message and queues follow-up work through
 * TaskManager: an AutotimerUpdateTask first, then a ParseAutotimerTask only when both the timer
 * and the check_autotimer_parse setting allow it.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import java.text.MessageFormat;

import app.autotimer.AutoTimer;
import app.epg.AppHelper;
import app.ui5.SettingsStore;

public final class AddAutotimerTask extends Task {
    public final AutoTimer autotimer;

    public AddAutotimerTask(AutoTimer autoTimer) {
        super("Add autotimer", 4);
        this.autotimer = autoTimer;
    }

    @Override
    public final void execute(Activity activity) {
        if (!foreground) {
            final AlertDialog.Builder builder = new AlertDialog.Builder(
                    activity, AppHelper.getInstance(activity).getThemeResource());
            builder.setTitle(R.string.autotimer_add_failed_title);
            String errorMessage = details;
            // FILENOTFOUNDEXCEPTION anywhere in details, in any letter case, replaces the raw text
            // with the autotimer_plugin_missing string. Null details fall to the else branch and
            // set a null message.
            if (errorMessage != null && errorMessage.toUpperCase().contains("FILENOTFOUNDEXCEPTION")) {
                builder.setMessage(activity.getResources().getString(R.string.autotimer_plugin_missing));
            } else {
                builder.setMessage(errorMessage);
            }
            builder.setPositiveButton(activity.getString(R.string.dialog_close), null);
            final AlertDialog dialog = builder.create();

            // Any exception from show is swallowed, so execute still returns normally.
            try {
                dialog.show();
            } catch (Exception e) { /* nop */ }

            return;
        }

        String templateText = activity.getString(R.string.autotimer_added_message);
        showMessage(activity, MessageFormat.format(templateText, autotimer.getName()), -1);

        TaskManager.getInstance(activity).addTask(new AutotimerUpdateTask("Update autotimer", 2));

        // Parsing is queued only when the timer's parseOnSave is set and check_autotimer_parse,
        // which defaults to true, is on.
        if (!autotimer.parseOnSave || !SettingsStore.requireInstance().getBoolean2("check_autotimer_parse", true)) {
            return;
        }

        TaskManager.getInstance(activity).addTask(new ParseAutotimerTask(false));
    }

    public final AutoTimer getAutotimer() {
        return autotimer;
    }
}
