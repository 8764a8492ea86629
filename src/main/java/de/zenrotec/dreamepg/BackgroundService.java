package de.zenrotec.dreamepg;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ServiceInfo;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import java.util.Arrays;
import java.util.List;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ServiceItem;
import app.tasks.BouquetDataChangedTask;
import app.tasks.CleanEpgDataTask;
import app.tasks.CoverUpdateTask;
import app.tasks.DataUpdateEvent;
import app.tasks.DataUpdateFinishedTask;
import app.tasks.MovieLinkTask;
import app.tasks.MovieLocationsUpdateTask;
import app.tasks.MovieUpdateTask;
import app.tasks.ProviderReloadTask;
import app.tasks.TagsUpdateTask;
import app.tasks.TaskManager;
import app.tasks.TimerUpdateTask;
import app.ui5.SettingsStore;

/**
 * The data update: a foreground service that runs the update the subclass queues for the intent
 * it was started with. Its notification shows the progress; the tasks update it through
 * notificationBuilder (id 1000) and a stop task ends the foreground state.
 */
public abstract class BackgroundService extends Service
{
    /**
     * True from the start of a receiver update until its finishing task has run.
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
     * Queues the update tasks and, after them, the task that stops the service. In the receiver
     * edition ConnectionTestTask hands in whether the receiver is reachable and powered on.
     */
    public abstract void performDataUpdate(boolean stopService, boolean forceRefresh, Intent intent);

    /**
     * The dialog sends UPDATE_<part>; an automatic update takes the choice the wizard or the
     * settings saved as DATAUPDATE_CONTENT_<part>.
     */
    private boolean includes(Intent intent, boolean autoUpdate, String part, boolean byDefault)
    {
        return intent.getBooleanExtra("UPDATE_" + part, autoUpdate && SettingsStore.getInstance(this).getBoolean2("DATAUPDATE_CONTENT_" + part, byDefault));
    }

    /**
     * Queues the receiver update through TaskManager: the bouquets first, as timers, recordings
     * and the EPG are matched to their services; movie locations before the movies in them and
     * the movies before their covers; then the EPG of every service of the chosen bouquets and the
     * finishing task.
     */
    public final void queueReceiverUpdate(Intent intent, boolean autoUpdate)
    {
        updateRunning = true;
        TaskManager taskManager = TaskManager.getInstance(this);
        if (includes(intent, autoUpdate, "BOUQUETS", true))
            taskManager.addTask(new BouquetDataChangedTask("Bouquet update", 5, false));
        if (includes(intent, autoUpdate, "TIMER", true))
            taskManager.addTask(new TimerUpdateTask(5));
        if (includes(intent, autoUpdate, "MOVIELOCATIONS", false))
            taskManager.addTask(new MovieLocationsUpdateTask());
        // The wizard's first update leaves the movies out.
        if (includes(intent, autoUpdate, "MOVIES", true) && !"true".equals(intent.getStringExtra("NO_MOVIES_UPDATE")))
            taskManager.addTask(new MovieUpdateTask());
        if (includes(intent, autoUpdate, "TAGS", true))
            taskManager.addTask(new TagsUpdateTask("Update tags", 5));
        if (includes(intent, autoUpdate, "PROVIDER", false))
            taskManager.addTask(new ProviderReloadTask());
        if (includes(intent, autoUpdate, "COVER", false))
            taskManager.addTask(new CoverUpdateTask());
        if (includes(intent, autoUpdate, "EPG", true))
        {
            // The dialog sends a flag under each bouquet's title; otherwise the saved choice
            // counts: "ALL" or the titles joined by commas, #31# standing for a comma in a title.
            String details = SettingsStore.getInstance(this).getString2("DATAUPDATE_CONTENT_EPG_DETAILS", "ALL");
            List<String> chosen = Arrays.asList(details.split(","));
            for (Bouquet bouquet : AppHelper.getInstance(this).fetchAllBouquets(SettingsStore.getInstance(this).getActiveProfile(), false, true))
            {
                if (intent.getBooleanExtra(bouquet.bouquetTitle, details.equals("ALL") || chosen.contains(bouquet.bouquetTitle.replace(",", "#31#"))))
                {
                    for (Object service : bouquet.getVisibleServices())
                    {
                        // Batch updates count towards the progress of the main screen.
                        totalItems++;
                        taskManager.addTask(new DataUpdateEvent("EPG_" + ((ServiceItem) service).getTitle(), 5, (ServiceItem) service, false, false, false, false, false));
                    }
                }
            }
            taskManager.addTask(new CleanEpgDataTask());
        }
        if (intent.getBooleanExtra("UPDATE_MOVIELINK", false))
            taskManager.addTask(new MovieLinkTask(5, false, true, false));
        taskManager.addTask(new DataUpdateFinishedTask(false, "DATA_UPDATE_FINISHED", 5, -1));
    }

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
