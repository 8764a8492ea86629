package app.tasks;

import androidx.core.app.NotificationCompat;

public final class NotificationBuilderTask extends Task {
    public final String channelId;
    public final NotificationCompat.Builder builder;
    /**
     * Stored as given alongside the channel id; the builder is kept unbuilt.
     */
    public final int notificationId;

    /**
     * Notification builder task
     * <p>
     * @param name           Task name
     * @param type           Task type
     * @param channelId      Channel ID
     * @param builder        Builder
     * @param notificationId Notification ID
     */
    public NotificationBuilderTask(String name, int type, String channelId, NotificationCompat.Builder builder, int notificationId) {
        // Unlike most tasks, the type here comes from the caller.
        super(name, type);
        this.channelId = channelId;
        this.builder = builder;
        this.notificationId = notificationId;
    }

    public final NotificationCompat.Builder getBuilder() {
        return builder;
    }

    public final int getNotificationId() {
        return notificationId;
    }
}
