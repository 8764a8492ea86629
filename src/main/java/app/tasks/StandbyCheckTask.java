/*
 * Acts on the result of a check against the active service. When foreground is set it posts
 * ACTIVE_SERVICE_INFORMATION for target and, if showStatus is set, may show what is now playing.
 * Otherwise, unless skipCheck is set, it offers either a standby dialog or an error carrying the
 * connection's status message, and then posts the same event.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import app.autotimer.ActionClickListener;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

public final class StandbyCheckTask extends Task {
	public final ServiceItem target;
	public final boolean skipCheck;
	public final boolean showStatus;
	/**
	 * This class never sets shown, so the standby dialog is offered every time details mention
	 * standby.
	 */
	public boolean shown = false;

	public StandbyCheckTask(final String name, final int type,
                            final ServiceItem target) {
		// The short form turns showStatus on and skipCheck off.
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

            if (!showStatus) return;

            final ChannelItem program = AppHelper.getInstance(activity).database
                    .getNowPlayingEvent(target.getRef(), target.serviceTitle,
                            activity.getString(R.string.no_programme_info));

            // The status appears only for a visible event whose name is not the ***** placeholder,
            // and only while showNowPlayingInfo is off. isExcludeMode being on still suppresses
            // it.
            if (program != null && !program.hidden
                    && program.getName() != null && !program.getName().equals("*****")
                    && !AppHelper.getInstance(activity).showNowPlayingInfo) {
                String statusTitle = activity.getString(R.string.now_playing_status) + ": " + program.getName();
                if (!AppHelper.getInstance(activity).isExcludeMode) {
                    showMessage(activity, statusTitle, -1);
                }
            }

            return;
        }

        if (!skipCheck) {
            // details containing standby in any letter case selects the dialog. Anything else,
            // including null details, selects the error, which shows DreamEPGConnection's status
            // message rather than details.
            if (details != null && details.toLowerCase().contains("standby") && !shown) {
                final AlertDialog.Builder builder = new AlertDialog.Builder(
                        activity, AppHelper.getInstance(activity).getThemeResource());
                builder.setTitle(R.string.standby_title);
                builder.setMessage(R.string.standby_message);
                // The confirm button hands action 25, this task and the activity to
                // ActionClickListener.
                builder.setPositiveButton(R.string.dialog_confirm, new ActionClickListener(
                        25, this, activity));
                builder.setNegativeButton(R.string.dialog_cancel, null);
                final AlertDialog dialog = builder.create();
                try {
                    dialog.show();
                } catch (Exception e) {}
            } else {
                AppHelper.getInstance(activity).showErrorMessage(activity, activity.getString(R.string.standby_check_failed),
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
