/*
 * Holds the data of a service rename. When foreground is false, execute shows a dialog with the
 * failure title, message and details; otherwise it does nothing.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;

public final class ServiceTitleTask extends Task {
	public final String name3;
	public final String channel;
	public final String description;

	public ServiceTitleTask(final String name, final String name3, final String channel,
                            final String description) {
        super(name, 4);
		this.name3 = name3;
		this.channel = channel;
		this.description = description;
	}

	@Override
	public final void execute(Activity activity) {
        if (!foreground) {
            showDialog(activity, activity.getString(R.string.service_rename_failed_title),
                activity.getString(R.string.service_rename_failed_message),
                details);
        }
	}

	/**
	 * The getter named getName2 returns name3.
	 */
	public final String getName2() {
		return name3;
	}

	public final String getChannel() {
		return channel;
	}

	/**
	 * Returns true unless description starts with the exact prefix "Radio: "; a null description
	 * throws.
	 */
	public final boolean isNotRadio() {
		return !description.startsWith("Radio: ");
	}
}
