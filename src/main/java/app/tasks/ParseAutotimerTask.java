/*
 * Reports an autotimer parse, but only when foreground is set. It first queues a TimerUpdateTask,
 * then shows details either as a long toast or, when showDialog is set, in a dialog. When
 * foreground is false it returns without queuing or showing anything.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;

import java.text.MessageFormat;

import app.epg.AppHelper;

public final class ParseAutotimerTask extends Task {
	public final boolean showDialog;

	public ParseAutotimerTask(boolean showDialog) {
        super("Parse autotimer", 4);
        this.showDialog = showDialog;
    }

	@Override
	public final void execute(Activity activity) {
        if (!foreground) return;

        TaskManager.getInstance(activity).addTask(new TimerUpdateTask(4));

        if (!showDialog) {
            final String messagePattern = activity.getString(R.string.autotimer_parse_result);
            // The imported prefix constant is joined to details before formatting, and every
            // apostrophe is then removed from the formatted text.
            final CharSequence parseInfo = MessageFormat.format(messagePattern, LMefpwucokIi.GfeVv + details).
                    replace("'", "");
            try {
                // Exceptions from the toast are swallowed, just like those from the dialog.
                Toast.makeText(activity, parseInfo, Toast.LENGTH_LONG).show();
            } catch (Exception e) { /* nop */ }

            return;
        }

        final AlertDialog.Builder builder = new AlertDialog.Builder(
            activity, AppHelper.getInstance(activity).getThemeResource());
        builder.setTitle(R.string.autotimer_parse_title);
        builder.setMessage(details);
        builder.setPositiveButton(activity.getString(R.string.dialog_close), null);
        final AlertDialog dialog = builder.create();

        try {
            dialog.show();
        } catch (Exception e) { /* nop */ }
    }
}
