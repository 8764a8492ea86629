/*
 * Replaces onFinish with an empty body, so the base onFinish never runs for this task.
 */
package app.tasks;

import android.content.Context;

public final class EmptyBroadcastTask extends Task {

    public EmptyBroadcastTask(final String name, final int type) {
        super(name, type);
    }

    @Override
    public final void onFinish(Context context) {

    }
}
