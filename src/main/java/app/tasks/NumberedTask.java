/*
 * Carries one int value. execute is overridden with an empty body, so running this task does
 * nothing.
 */
package app.tasks;

import android.app.Activity;

public final class NumberedTask extends Task {
    public final int value;

    public NumberedTask(final String name, final int value) {
        super(name, 5);
        this.value = value;
    }

    @Override
    public final void execute(final Activity activity) {
    }

    public final int getValue() { return value; }
}
