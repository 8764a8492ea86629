package compat;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

/**
 * The notification channel and foreground-service calls of Android 8 and later. The app posts its
 * notifications to the channel "default"; builds of model group V add two more channels.
 */
public final class NotificationChannels {

    public static NotificationChannel createChannel(String name) {
        return new NotificationChannel("default", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createSecondaryChannel(String name) {
        return new NotificationChannel("secondary", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    public static NotificationChannel createTertiaryChannel(String name) {
        return new NotificationChannel("tertiary", name, NotificationManager.IMPORTANCE_DEFAULT);
    }

    /**
     * The channel shows no badge on the launcher icon.
     */
    public static void configureChannel(NotificationChannel channel) {
        channel.setShowBadge(false);
    }

    public static void startForegroundService(Context context, Intent intent) {
        context.startForegroundService(intent);
    }
}
