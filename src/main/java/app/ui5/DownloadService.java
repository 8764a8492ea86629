/*
 * Started service that turns a download request in an intent into a queued task. It reads the URI,
 * directory, file name, size and id extras and shows an indeterminate foreground notification that
 * reopens the main activity. It then hands a UrlTask to TaskManager. In a finally block it always
 * clears earlier stop tasks and queues a ServiceTask2 labelled "Stop DownloadService". Because it
 * returns START_NOT_STICKY, the system does not restart it with a null intent.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.accessibility.messages.ijLm;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;

import de.zenrotec.dreamepg.MainActivityPlayer;
import app.tasks.ServiceTask2;
import app.tasks.TaskManager;
import app.tasks.UrlTask;
import android.content.pm.ServiceInfo;

public abstract class DownloadService extends Service {
    /**
     * Returns null, so clients cannot bind; the service works only through start commands.
     */
    public final IBinder onBind(Intent intent) {
        return null;
    }

    public final int onStartCommand(Intent intent, int flags, int startId) {
        // Assumes a non-null intent, which holds because START_NOT_STICKY prevents restarts with a
        // null intent.
        String uri = intent.getStringExtra("URI");
        String directory = intent.getStringExtra("DIRECTORY");
        String fileName = intent.getStringExtra(ijLm.ILEnMmH);
        String size = intent.getStringExtra("SIZE");
        String id = intent.getStringExtra("ID");
        String contentText = ztvBbuCVEBpZV.xwknhrQDHs;
        // Any failure while building the notification or going to the foreground is swallowed, so
        // the download is still queued.
        try {
            NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "default");
            builder.setContentTitle(getResources().getString(R.string.download_running)).setContentText(contentText)
                    .setSmallIcon(R.drawable.ic_notify_download);
            Intent mainIntent = new Intent(this, MainActivityPlayer.class);
            mainIntent.putExtra("DOWNLOAD", true);
            mainIntent.putExtra("ID", id);
            mainIntent.putExtra("INTENTID", id + contentText);
            mainIntent.setAction("DOWNLOAD");
            TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
            stackBuilder.addParentStack(MainActivityPlayer.class);
            stackBuilder.addNextIntent(mainIntent);
            int sdkInt = Build.VERSION.SDK_INT;
            builder.setContentIntent(stackBuilder.getPendingIntent(0, sdkInt >= 31 ? 201326592 : 134217728));
            builder.setProgress(0, 0, true);
            Notification notification = builder.build();
            notification.flags |= 0x20;
            // From API 29 the data-sync foreground service type is passed; older releases use the
            // two-argument form.
            if (sdkInt >= 29) {
                startForeground(2000, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_DATA_SYNC);
            } else {
                startForeground(2000, notification);
            }
        } catch (Exception e) {
        }
        // A missing or non-numeric SIZE leaves the size at 0. For example, "1048576" becomes
        // 1048576L, while null makes parseLong throw and the size stays 0.
        long fileSize = 0L;
        try {
            try {
                fileSize = Long.parseLong(size);
            } catch (Exception e) {
            }
            TaskManager.getInstance(this)
                    .addTask(new UrlTask("Service download " + fileName, fileName, directory, uri, fileSize));
        } finally {
            TaskManager.getInstance(this).removeStopTasks();
            TaskManager.getInstance(this).addTask(new ServiceTask2("Stop DownloadService", 6, this));
        }
        return START_NOT_STICKY;
    }
}
