package app.iptv.model;

/**
 * Payload of the SHOW_SNACKBAR event: the message, the label of the snackbar's action and the
 * name of the event that the action fires.
 */
public final class SnackbarAction {
    public final String message;
    public final String actionLabel;
    public final String actionTarget;

    public SnackbarAction(String message, String actionLabel, String actionTarget) {
        this.message = message;
        this.actionLabel = actionLabel;
        this.actionTarget = actionTarget;
    }
}
