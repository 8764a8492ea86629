package app.epg;

import android.app.NotificationManager;
import android.content.Context;

import androidx.core.app.NotificationCompat;

import de.zenrotec.dreamepg.R;

/**
 * Tells the user how a background job ended: an EPG download calls reset() when it finishes and
 * then showMessage with the summary or the error. The message is a notification on the "default"
 * channel under the id of the EPG status updates (1000), so it takes the place of their progress.
 */
public final class StatusNotifier {
    public static final int NOTIFICATION_ID = 1000;
    public final Context activity;

    public StatusNotifier(Context activity) {
        this.activity = activity;
    }

    /**
     * Removes the status notification, if one is shown.
     */
    public final void reset() {
        try {
            NotificationManager manager = (NotificationManager) this.activity.getSystemService("notification");
            if (manager != null) {
                manager.cancel(NOTIFICATION_ID);
            }
        } catch (Exception e) {
            AppHelper.logException("Exception in StatusNotifier.reset", e);
        }
    }

    public final void showMessage(String title, String message) {
        try {
            NotificationManager manager = (NotificationManager) this.activity.getSystemService("notification");
            if (manager != null) {
                NotificationCompat.Builder builder = new NotificationCompat.Builder(this.activity, "default")
                        .setContentTitle(title)
                        .setContentText(message)
                        .setSmallIcon(R.drawable.ic_stat_notify)
                        .setAutoCancel(true);
                manager.notify(NOTIFICATION_ID, builder.build());
            }
        } catch (Exception e) {
            AppHelper.logException("Exception in StatusNotifier.showMessage", e);
        }
    }
}
