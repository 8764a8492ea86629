package app.tasks;

public final class NotificationTask extends Task {
    public final String title;
    /**
     * Boxed so the icon can be absent as null.
     */
    public final Integer iconRes;
    public final String message;

    /**
     * Notification task with icon, title and message
     * <p>
     * @param iconRes Icon resource
     * @param name    Task name
     * @param title   Title to display
     * @param message Message to display
     */
    public NotificationTask(Integer iconRes, String name, String title, String message) {
        // Notification tasks are always type 2, whatever the icon.
        super(name, 2);
        this.title = title;
        this.iconRes = iconRes;
        this.message = message;
    }

    public final String getTitle() {
        return title;
    }

    public final String getMessage() {
        return message;
    }

    public final Integer getIconRes() {
        return iconRes;
    }
}
