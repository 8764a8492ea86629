package de.zenrotec.dreamepg;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import app.epg.AppHelper;

/**
 * The data update: a foreground service that runs the update the subclass queues for the intent
 * it was started with. Its notification shows the progress; the tasks update it through
 * notificationBuilder (id 1000) and a stop task ends the foreground state.
 */
public abstract class BackgroundService extends Service
{
    /**
     * True from the start of an update until its finishing task has run.
     */
    public static boolean updateRunning = false;

    /**
     * Items of the running update and how many of them are done, for the progress bar of the
     * main screen.
     */
    public static int totalItems = 0;
    public static int processedItems = 0;

    public NotificationCompat.Builder notificationBuilder;

    /**
     * Id of the update notification, the one the status tasks replace.
     */
    public static final int NOTIFICATION_ID = 1000;

    /**
     * Starts the update the intent asks for.
     */
    public abstract void startDataUpdateTask(Intent intent);

    /**
     * The activity the notification opens.
     */
    public abstract Class getMainActivityClass();

    /**
     * Queues the update tasks and, after them, the task that stops the service.
     */
    public abstract void performDataUpdate(boolean stopService, boolean forceRefresh, Intent intent);

    @Override
    public IBinder onBind(Intent intent)
    {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId)
    {
        // A restart by the system carries no intent and has nothing to update.
        if (intent == null)
        {
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        updateRunning = true;
        totalItems = 0;
        processedItems = 0;

        try
        {
            Intent mainIntent = new Intent(this, getMainActivityClass());
            PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, mainIntent,
                    Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);

            notificationBuilder = new NotificationCompat.Builder(this, "default");
            notificationBuilder.setContentTitle(getString(R.string.app_name))
                    .setContentText(getString(R.string.dataupdate_title))
                    .setSmallIcon(R.drawable.ic_stat_notify)
                    .setContentIntent(pendingIntent)
                    .setOngoing(true)
                    .setProgress(0, 0, true);
            Notification notification = notificationBuilder.build();

            if (Build.VERSION.SDK_INT >= 29)
                startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            else
                startForeground(NOTIFICATION_ID, notification);
        } catch (Exception e)
        {
            AppHelper.logException("BackgroundService: notification", e);
        }

        startDataUpdateTask(intent);
        return START_NOT_STICKY;
    }
}
