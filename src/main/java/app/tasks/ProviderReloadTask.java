/*
 * Its onFinish posts PROVIDER_RELOAD with no payload. The no-argument constructor fixes the name
 * "Provider Update"; the other takes name and type from the caller.
 */
package app.tasks;

import android.content.Context;

import app.epg.AppHelper;

public final class ProviderReloadTask extends Task {
    public ProviderReloadTask() {
        super("Provider Update", 5);
    }

    @Override
    public final void onFinish(Context activity) {
        AppHelper.getInstance(activity).runInBackground(null, "PROVIDER_RELOAD");
    }

    public ProviderReloadTask(final String name, final int type) {
        super(name, type);
    }
}
