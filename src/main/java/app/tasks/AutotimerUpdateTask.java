/*
 * Finishes an autotimer refresh. When foreground is set it posts two background events for the
 * "AutoTimer" key, DATA_UPDATE_FINISH_OTHER and then AUTOTIMER_DATA_AVAILABLE. Otherwise it shows
 * a failure dialog, but only if showError was set.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.epg.AppHelper;
import app.epg.ui.CancelDismissListener;

public final class AutotimerUpdateTask extends Task {
    /**
     * Only the boolean constructor sets this field; the other two constructors leave it false, so
     * their failures stay silent.
     */
    public boolean showError;

    public AutotimerUpdateTask() {
        super("AutoTimer Update", 5);
    }

    public AutotimerUpdateTask(boolean showError) {
        super("AutoTimer", 4);
        this.showError = showError;
    }

    @Override
    public final void execute(Activity activity) {
        if (foreground) {
            AppHelper.getInstance(activity).runInBackground("AutoTimer", "DATA_UPDATE_FINISH_OTHER");
            AppHelper.getInstance(activity).runInBackground("AutoTimer",
                "AUTOTIMER_DATA_AVAILABLE");
            return;
        }

        if (!showError) return;

        final AlertDialog.Builder builder = new AlertDialog.Builder(
            activity, AppHelper.getInstance(activity).getThemeResource());
        builder.setTitle(R.string.autotimer_update_failed_title);
        // details is appended on its own line after the fixed text; a null details shows as the
        // text null.
        builder.setMessage(activity.getString(R.string.autotimer_update_failed_message) + "\n" + details);
        builder.setPositiveButton(activity.getString(R.string.dialog_close), new CancelDismissListener(1));
        final AlertDialog dialog = builder.create();

        try {
            dialog.show();
        } catch (Exception e) { /* nop */ }
    }

    public AutotimerUpdateTask(final String name, final int type) {
        super(name, type);
    }
}
