/*
 * Carries one checked flag that is fixed at construction and read through isChecked.
 */
package app.tasks;

public final class CheckTask extends Task {
    public final boolean checked;

	public CheckTask(final boolean checked) {
        super("Check", 4);
        this.checked = checked;
    }

    public final boolean isChecked() {
        return checked;
    }
}
