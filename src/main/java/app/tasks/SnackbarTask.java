package app.tasks;

import android.view.View;

public final class SnackbarTask extends Task {

    public final String message;
    public final View anchor;
    public final String actionLabel;
    public final String actionTarget;

    /**
     * Snackbar task
     *
     * @param name Task name
     * @param message Message to display
     * @param anchor Anchor view
     * @param actionLabel Action label or null
     * @param actionTarget Action target or null
     */
    public SnackbarTask(String name, String message, View anchor, String actionLabel, String actionTarget) {
        // Snackbar tasks are always type 4.
        super(name, 4);
        this.message = message;
        this.anchor = anchor;
        // Label and target are both null for plain messages, as queued by Task.showMessage.
        this.actionLabel = actionLabel;
        this.actionTarget = actionTarget;
    }
}
