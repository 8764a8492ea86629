package app.ui5;

import android.app.Notification;
import android.os.Build;

import androidx.media3.ui.PlayerNotificationManager;

import app.epg.AppHelper;
import android.content.pm.ServiceInfo;

public final class ForegroundNotificationListener implements PlayerNotificationManager.NotificationListener {
    public final VideoWindowBase player;

    public ForegroundNotificationListener(VideoWindowBase videoWindowBase) {
        this.player = videoWindowBase;
    }

    /**
     * Cancelling does not stop the service or take it out of the foreground.
     */
    public final void onNotificationCancelled(int i, boolean z) {
    }

    /**
     * Promotes the video window service to the foreground with the posted notification's own id.
     * From API 29 on the foreground service type is passed as well.
     */
    public final void onNotificationPosted(int i, Notification notification, boolean z) {
        AppHelper.log("VideoWindow: Starting Notification in foreground " + i, false, false, false);
        if (Build.VERSION.SDK_INT >= 29) {
            this.player.startForeground(i, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_MEDIA_PLAYBACK);
        } else {
            this.player.startForeground(i, notification);
        }
    }
}
