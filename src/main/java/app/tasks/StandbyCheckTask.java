package app.tasks;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.ActionClickListener;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

/**
 * Reports on target: when foreground is set it shows the now-playing event, otherwise it may offer
 * a standby dialog.
 */
public final class StandbyCheckTask extends Task {
	public final ServiceItem target;
	public final boolean skipCheck;
	public final boolean showStatus;
	public boolean shown = false;

	/**
	 * The short form shows the status and does not skip the check.
	 */
	public StandbyCheckTask(final String name, final int type,
                            final ServiceItem target) {
		this(type, target, name, true, false);
	}

    public StandbyCheckTask(final int type, final ServiceItem target,
                            final String name, final boolean showStatus, final boolean skipCheck) {
        super(name, type);
		this.target = target;
		this.showStatus = showStatus;
        this.skipCheck = skipCheck;
	}

	@Override
	public final void execute(Activity activity) {
        if (foreground) {
            AppHelper.getInstance(activity).runInBackground(target, "ACTIVE_SERVICE_INFORMATION");

            // Without showStatus, only the broadcast above is sent.
            if (!showStatus) return;

            final ChannelItem program = AppHelper.getInstance(activity).database
                    .getNowPlayingEvent(target.getRef(), target.serviceTitle,
                            activity.getString(2131953474));

            // Skipped for a hidden event, a missing name, the "*****" name, or when
            // showNowPlayingInfo is on.
            if (program != null && !program.hidden
                    && program.getName() != null && !program.getName().equals("*****")
                    && !AppHelper.getInstance(activity).showNowPlayingInfo) {
                String statusTitle = activity.getString(2131953531) + ": " + program.getName();
                // In excludeMode the status message is suppressed.
                if (!AppHelper.getInstance(activity).isExcludeMode) {
                    showMessage(activity, statusTitle, -1);
                }
            }

            return;
        }

        if (!skipCheck) {
            // The dialog appears only if details contain "standby" in any letter case and shown is
            // still false.
            if (details != null && details.toLowerCase().contains("standby") && !shown) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity, AppHelper.getInstance(activity).getThemeResource());
                builder.setTitle(2131954441);
                builder.setMessage(2131954439);
                builder.setPositiveButton(2131953540, new ActionClickListener(
                        25, this, activity));
                builder.setNegativeButton(2131952054, null);
                final AlertDialog dialog = builder.create();
                // A failure in show() is swallowed, so the broadcast below still runs.
                try {
                    dialog.show();
                } catch (Exception e) {}
            } else {
                AppHelper.getInstance(activity).showErrorMessage(activity, activity.getString(2131954988),
                        DreamEPGConnection.getInstance().getStatusMessage(), false);
            }

            AppHelper.getInstance(activity).runInBackground(target, "ACTIVE_SERVICE_INFORMATION");
        }
    }

	public final ServiceItem getTarget() {
		return target;
	}

	public final boolean isShown() {
		return shown;
	}
}
