package app.tasks;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilderTask extends Task {
    public final String text;
    public final NotificationCompat.Builder builder;
    /**
     * Progress (0 to 100) shown with the text; the builder is kept unbuilt.
     */
    public final int notificationId;

    /**
     * Notification builder task
     * <p>
     * @param name           Task name
     * @param type           Task type
     * @param channelId      Status text
     * @param builder        Builder
     * @param notificationId Progress
     */
    public NotificationBuilderTask(String name, int type, String channelId, NotificationCompat.Builder builder, int notificationId) {
        // Unlike most tasks, the type here comes from the caller.
        super(name, type);
        this.text = channelId;
        this.builder = builder;
        this.notificationId = notificationId;
    }

    /**
     * Status of one step out of maxCount, without a notification builder: only the status text
     * is stored.
     */
    public NotificationBuilderTask(String name, int type, String text, int maxCount, int counter) {
        this(name, type, text, null, maxCount > 0 ? counter * 100 / maxCount : 0);
    }

    public final NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public final int getNotificationId() {
        return notificationId;
    }
}
