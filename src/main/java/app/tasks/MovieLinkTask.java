/*
 * Carries movie-link options for whoever runs the task. Its execute acts only when dataUpdate is
 * set: it posts DATA_UPDATE_FINISH_OTHER for "Timer" and then REFRESH_FINISHED keyed by the
 * TimerTabsFragment class string.
 */
package app.tasks;

import android.app.Activity;

import app.epg.AppHelper;

import app.autotimer2.TimerTabsFragment;

public final class MovieLinkTask extends Task {
    public final boolean enabled;
    public final boolean reloadOnly;
    /**
     * Only the four-argument constructor sets dataUpdate, so tasks built from a name and title
     * never post the refresh events. Only that name-and-title form sets linkTitle.
     */
    public boolean dataUpdate;
    public String linkTitle;

    public MovieLinkTask(int type, boolean enabled, boolean reloadOnly, boolean dataUpdate) {
        super("Movie Link", type);
        this.enabled = enabled;
        this.reloadOnly = reloadOnly;
        this.dataUpdate = dataUpdate;
    }

    public MovieLinkTask(final String name, final String title, final boolean reloadOnly) {
        super(name, 4);
        enabled = true;
        this.reloadOnly = reloadOnly;
        this.linkTitle = title;
    }

    @Override
    public final void execute(Activity activity) {
        if (dataUpdate) {
            AppHelper.getInstance(activity).runInBackground("Timer", "DATA_UPDATE_FINISH_OTHER");
            AppHelper.getInstance(activity).runInBackground(TimerTabsFragment.class.toString(), "REFRESH_FINISHED");
        }
    }

    public final String getLinkTitle() {
		return linkTitle;
	}

    public final boolean isReloadOnly() {
        return reloadOnly;
    }

	public final boolean isEnabled() {
        return enabled;
    }
}
