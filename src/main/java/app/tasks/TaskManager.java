/*
 * Runs the app's background work as Task objects. addTask drops a task whose name already waits in
 * the main or move queue and routes the rest by priority. It sends each either straight to a
 * thread-pool runner or into one of five copy-on-write queues, whose start methods launch at most
 * one runner each on AppHelper's thread pool 0. executeTask performs one task on the calling
 * thread through a chain of instanceof branches and records the outcome with setForeground and
 * setDetails. The shared instance from getInstance tracks the latest activity and context; static
 * helpers post and cancel notifications, and downloadEpg fetches and parses a guide file.
 */
package app.tasks;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.util.Base64;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;
import androidx.core.view.accessibility.messages.ijLm;
import androidx.media3.common.text.messages.IYHQkMiujUIM;
import androidx.room.labels.ZzdjCMPBSOEXQ;
import androidx.transition.strings.awbWs;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;

import com.bumptech.glide.Glide;
import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;
import com.google.android.material.progressindicator.strings.WbDQA;

import adapters.BackgroundTask;
import app.autotimer2.TimerItem;
import app.database.IptvDatabase;
import app.enigma2.EpgXmlHandler;
import app.enigma2.LocalizedText;
import app.enigma2.VersionState;
import app.epg.AppHelper;
import app.epg.DreamEPGConnection;
import app.flags.DeviceItem;
import app.ui3.DreamFragment;
import app.handlers.LicenseChecker;
import app.imaging.PiconTransform;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.NetworkInfo2;
import app.iptv.model.DirNode;
import app.iptv.model.DiskInfo;
import app.iptv.model.EpgDownloadResult;
import app.iptv.model.KeyButton;
import app.iptv.model.LocationList;
import app.iptv.model.MovieInfo;
import app.iptv.model.ServiceItem;
import app.json.ResponseParser;
import app.text.StringHelper;
import app.ui.UiEventRunnable;
import app.ui5.BaseNavigationActivity;
import app.ui5.DownloadService;
import app.ui5.DownloadUtil;
import app.ui5.SettingsStore;
import app.ui5.CommonUtils;
import app.util.PriorityUtils;
import widget.BaseWidgetProvider;
import org.tukaani.xz.XZInputStream;

import de.zenrotec.dreamepg.BackgroundService;
import de.zenrotec.dreamepg.DownloadServicePlayer;
import de.zenrotec.dreamepg.MainActivityPlayer;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.zip.GZIPInputStream;

import org.videolan.libvlc.media.FiR.OyRyTeZ;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;

/**
 * Implements PropertyChangeListener only to react to TASK_COMPLETED_DO_AFTER. Each constructor
 * registers the new object with the AppHelper singleton, so building an instance directly adds
 * another listener while the static instance field keeps pointing at the one created through
 * getInstance.
 */
public final class TaskManager implements PropertyChangeListener {
    /**
     * Static flag that each constructor resets to false; nothing in this class sets it to true.
     */
    public static boolean initialized;
    /**
     * Running sequence number shared by all EventInfoTask expansions: each queued service passes
     * the current value to its NotificationBuilderTask and then increments it, so the value keeps
     * growing across runs for the life of the process.
     */
    public static int updateCounter;
    public static TaskManager instance;
    /**
     * Shared by startNotification, cancelNotification and the NotificationBuilderTask branch, and
     * fetched lazily, so cancelNotification does nothing until one of the other two has obtained
     * it.
     */
    public static NotificationManager notificationManager;
    /**
     * Source of notification ids for move, copy and download jobs; each job takes the next value,
     * so jobs that overlap post under different ids.
     */
    public static int notificationCounter;
    /**
     * Holds the runner started by startMoveTasks; the runners of the other queues are not kept.
     */
    public SearchableAdapter moveTaskRunner;
    /**
     * Main serial queue. All five queues are CopyOnWriteArrayList, so the for-each loops in
     * addTask and removeStopTasks iterate over a snapshot and may add or remove entries without a
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList taskQueue = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList moveTaskQueue = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList customTaskQueue = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList snackbarTaskQueue = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList parallelTaskQueue = new CopyOnWriteArrayList<>();
    /**
     * One flag per queue: a start method launches a runner only while its flag is false and sets
     * it at once, so at most one runner per queue is started from here; cancelQueuedTasks is the
     * only place in this class that clears one, queueRunning.
     */
    public boolean queueRunning = false;
    public boolean moveRunning = false;
    public boolean parallelRunning = false;
    public boolean customRunning = false;
    public boolean snackbarRunning = false;
    /**
     * Latest non-null activity and context handed to getInstance. The Activity constructor sets
     * both to the same object, the Context constructor leaves activity null, which decides how
     * propertyChange delivers follow-ups.
     */
    public Activity activity;
    public Context context;

    public TaskManager(Activity activity) {
        this.activity = activity;
        context = activity;
        initialized = false;
        // Registering here is what routes TASK_COMPLETED_DO_AFTER events to propertyChange.
        AppHelper.getInstance(activity).addListener(this);
    }

    public TaskManager(Context context) {
        this.context = context;
        initialized = false;
        AppHelper.getInstance(context).addListener(this);
    }

    /**
     * Cancels notification id through the shared manager; if no manager has been obtained yet the
     * call only logs, and any exception from the platform is logged and swallowed rather than
     * passed to the caller.
     */
    public static void cancelNotification(int id) {
        try {
            AppHelper.log("Close notification " + id, false, false, false);
            NotificationManager manager = notificationManager;
            if (manager != null) {
                manager.cancel(id);
                AppHelper.log("Close notification done", false, false, false);
            }
        } catch (Exception e) {
            AppHelper.logException("Exception closing Notification", e);
        }
    }

    /**
     * Downloads a guide file from url, stores it as epg.xml in the app files directory, parses it
     * with the SAX reader of DreamEPGConnection and an EpgXmlHandler for bouquet limited by
     * maxItems, then reports through AppHelper events and the status notifier. The result pair
     * carries an event count and an error text: -1 means the request or file handling threw, 0
     * without text means a non-200 answer, 0 with text means parsing failed. EPG_DOWNLOAD_START
     * and EPG_DOWNLOAD_STOP bracket the run.
     */
    public static void downloadEpg(Context context, Integer bouquet, String url, Integer maxItems, String earlyVar) {
        AppHelper.getInstance(context).runInBackground(earlyVar, "EPG_DOWNLOAD_START");
        long start = new Date().getTime();
        // Credentials in the URL are masked before logging
        String logUserInfo = url != null ? Uri.parse(url).getEncodedUserInfo() : null;
        // Example: when the user info is u:p, the text u:p@ in the URL becomes ****:****@ in every
        // log line that uses logUrl; a URL without user info is logged unchanged.
        String logUrl = logUserInfo != null ? url.replace(logUserInfo + "@", "****:****@") : url;
        AppHelper.log("EPG: Downloading EPG from URL: " + logUrl, false, false, false);
        // start feeds the seconds shown in the status summary, differenceStart the duration in the
        // finished log line; both are taken before any connection opens.
        long differenceStart = new Date().getTime();
        DreamEPGConnection conn = DreamEPGConnection.getInstance();
        EpgXmlHandler handler = new EpgXmlHandler(context, bouquet, maxItems);
        StringBuilder builder = new StringBuilder("Downloading: ");
        String authPrefix = DreamEPGConnection.authPrefix;
        // A second masking pass for this log line replaces DreamEPGConnection.authPrefix instead
        // of the URL's own user info.
        CommonUtils.logMessage(builder, authPrefix != null ? url.replace(authPrefix, "****:****@") : url, false, false, false);
        InputStream responseStream = null;
        EpgDownloadResult pair;
        String errorMessage = null;
        try {
            URL u = new URL(url);
            String userInfo;
            // getUserInfo returns the decoded form, which is what Basic authentication needs,
            // while the encoded form above serves only for masking.
            if (url != null && Uri.parse(url).getUserInfo() != null) {
                userInfo = Uri.parse(url).getUserInfo();
            } else {
                userInfo = null;
            }
            HttpURLConnection urlConnection = (HttpURLConnection) u.openConnection();
            // 30 s to connect and up to 900 s, that is 15 minutes, of read inactivity before a
            // timeout is raised.
            urlConnection.setConnectTimeout(30000);
            urlConnection.setReadTimeout(900000);
            urlConnection.setRequestProperty("User-Agent",
                    "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            if (userInfo != null && userInfo.length() > 0) {
                // Basic authentication header built from the user:password part of the URL, Base64
                // encoded without line breaks; empty user info sends no header.
                urlConnection.setRequestProperty("Authorization", "Basic " + Base64.encodeToString(userInfo.getBytes(), Base64.NO_WRAP));
            }
            int statusCode = urlConnection.getResponseCode();
            responseStream = urlConnection.getInputStream();
            // HttpURLConnection follows same-protocol redirects itself; a 3xx that reaches this
            // point, such as a switch between http and https, is followed once by hand to the
            // Location header. The second request carries only the User-Agent, not the
            // Authorization header, and its status and stream replace the first.
            if (statusCode >= 300 && statusCode < 400) {
                String redirectUrl = urlConnection.getHeaderField("Location");
                if (redirectUrl != null) {
                    AppHelper.log("Using alternative URL: " + logUrl, false, false, false);
                    urlConnection = (HttpURLConnection) new URL(redirectUrl).openConnection();
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(900000);
                    urlConnection.setRequestProperty("User-Agent",
                            "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
                    statusCode = urlConnection.getResponseCode();
                    responseStream = urlConnection.getInputStream();
                }
            }
            AppHelper.log("Response: " + statusCode, false, false, false);
            // Anything other than 200 after the optional redirect yields count 0 and no error
            // text, so the end of the method treats it like an empty successful download: the data
            // events fire and the summary reports 0 events.
            if (statusCode != 200) {
                AppHelper.log("Unexpected response code: " + statusCode + " for " + logUrl, false, false, false);
                pair = new EpgDownloadResult(0, null);
            } else {
                InputStream iStream = new BufferedInputStream(responseStream);
                // The whole body is saved to epg.xml before parsing, and any previous copy is
                // deleted first, so the file holds only this response and can be reopened from its
                // start for each format probe below.
                File dir = new File(context.getFilesDir().getAbsolutePath() + "/epg.xml");
                if (dir.exists()) {
                    dir.delete();
                }
                FileOutputStream outputStream = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/epg.xml");
                try {
                    // Plain 4 KB copy loop; the finally closes both streams even if a read or
                    // write fails, after which the outer catch turns the failure into count -1.
                    byte[] data = new byte[4096];
                    while (true) {
                        int count = iStream.read(data);
                        if (-1 == count) {
                            break;
                        }
                        outputStream.write(data, 0, count);
                    }
                } finally {
                    iStream.close();
                    outputStream.close();
                }
                AppHelper.log("File temporarily saved to: " + context.getFilesDir().getAbsolutePath() + "/epg.xml",
                        false, false, false);
                InputStream inStream = new FileInputStream(context.getFilesDir().getAbsolutePath() + "/epg.xml");
                XMLReader reader = conn.saxParser.getXMLReader();
                GZIPInputStream gzipStream = null;
                XZInputStream xzInputStream = null;
                try {
                    // The file may be GZIP, XZ or plain XML; each format is tried in turn
                    InputSource source;
                    try {
                        // The GZIPInputStream constructor reads the header at once and throws when
                        // the file does not begin with the GZIP magic bytes, which is how plain
                        // and XZ files fall through to the next attempt.
                        gzipStream = new GZIPInputStream(inStream);
                        source = new InputSource(gzipStream);
                        AppHelper.log("Received zipped file in GZIP format.", false, false, false);
                    } catch (Exception e) {
                        source = null;
                    }
                    if (source == null) {
                        FileInputStream xzFileStream = null;
                        try {
                            AppHelper.log("Not a zip file. Trying xz.", false, false, false);
                            // The GZIP attempt may already have consumed bytes, so the stream is
                            // closed and the file reopened from its start before the XZ header
                            // check, which likewise throws on a file that is not XZ.
                            inStream.close();
                            xzFileStream = new FileInputStream(context.getFilesDir().getAbsolutePath() + "/epg.xml");
                            xzInputStream = new XZInputStream(xzFileStream);
                            source = new InputSource(xzInputStream);
                            AppHelper.log("Received zipped file in XZ format.", false, false, false);
                        } catch (Exception e) {
                            source = null;
                        }
                        // Pointing inStream at the XZ file stream makes the finally below close
                        // it; when the XZ attempt failed after opening it, the plain attempt
                        // closes that stream before reopening the file once more.
                        if (xzFileStream != null) {
                            inStream = xzFileStream;
                        }
                    }
                    if (source == null) {
                        AppHelper.log("Not a xz file. Trying without.", false, false, false);
                        inStream.close();
                        // Last resort: the file is read as it is, and the XML parser reports the
                        // failure later if it is not XML either.
                        inStream = new FileInputStream(context.getFilesDir().getAbsolutePath() + "/epg.xml");
                        source = new InputSource(inStream);
                        AppHelper.log("Received zipped file in plain format.", false, false, false);
                    }
                    // The handler collects the parsed items for bouquet; finishSaving runs only
                    // after a complete parse and its return value becomes the event count.
                    reader.setContentHandler(handler);
                    try {
                        AppHelper.log("Parsing EPG file", false, false, false);
                        reader.parse(source);
                        pair = new EpgDownloadResult(handler.finishSaving(), null);
                    } catch (Exception e) {
                        AppHelper.logException("Exception in downloadEPGAndSave 1", e);
                        // Parse failures keep the exception message, so the status line shows it
                        // instead of the summary; the count stays 0, not -1, so the data-available
                        // events still fire.
                        errorMessage = e.getMessage();
                        pair = new EpgDownloadResult(0, errorMessage);
                    } finally {
                        // Whatever the parse outcome the connection is closed, the stream released
                        // and the temporary epg.xml removed; failures in this cleanup are ignored
                        // so they cannot replace the parse result.
                        urlConnection.disconnect();
                        try {
                            inStream.close();
                            File dir2 = new File(context.getFilesDir().getAbsolutePath() + "/epg.xml");
                            if (dir2.exists()) {
                                dir2.delete();
                            }
                        } catch (Exception e) {
                        }
                    }
                } finally {
                    // The decompressing wrappers are closed separately from inStream, since
                    // inStream may point at the raw file stream underneath them.
                    if (gzipStream != null) {
                        gzipStream.close();
                    }
                    if (xzInputStream != null) {
                        xzInputStream.close();
                    }
                }
            }
        } catch (Exception e) {
            // Failures before or outside parsing, such as a malformed URL, a connect or read
            // timeout or a file write error, are the only source of count -1.
            AppHelper.logException("Exception in downloadEPGAndSave 2", e);
            pair = new EpgDownloadResult(-1, e.getMessage());
        } catch (Error e) {
            // An Error such as OutOfMemoryError is caught as well; it reports count 0 with
            // errorMessage, which is still null unless the parse step had set it.
            AppHelper.logException("Error in downloadEPGAndSave", e);
            pair = new EpgDownloadResult(0, errorMessage);
        } finally {
            if (responseStream != null) {
                try {
                    responseStream.close();
                } catch (IOException e) {
                }
            }
        }
        CommonUtils.logMessage(new StringBuilder("EPG: Downloading EPG finished in ")
                .append((new Date().getTime() - differenceStart) / 1000L), " seconds", false, false, false);
        int count = pair.count;
        // Data-available events fire for count 0 too, so listeners are told after an empty or
        // non-200 download; only count -1 skips them.
        if (count >= 0) {
            AppHelper.getInstance(context).runInBackground(null, "EPG_SINGLE_DATA_AVAILABLE");
            AppHelper.getInstance(context).runInBackground(null, awbWs.qYMYZZ);
        } else {
            AppHelper.log("Download failed " + logUrl, false, false, false);
        }
        AppHelper.getInstance(context).statusNotifier.reset();
        String error = pair.errorMessage;
        // Without an error the status shows the seconds since start, the event count and the
        // bouquet, e.g. 42 s, 1500 events, bouquet 3; with an error it shows that text titled
        // ERROR EPG and the bouquet.
        if (error == null) {
            AppHelper.getInstance(context).statusNotifier
                    .showMessage(StringHelper.join(new StringBuilder().append(context.getString(R.string.epg_download_summary)).append(": "),
                            (new Date().getTime() - start) / 1000L, "s"),
                            context.getString(R.string.epg_download_events) + ": " + count + " / " + context.getString(R.string.epg_download_bouquet) + ": "
                                    + bouquet);
        } else {
            AppHelper.getInstance(context).statusNotifier.showMessage(error, "ERROR EPG: " + bouquet);
        }
        // The result pair travels with the stop event, so listeners can read count and error text.
        AppHelper.getInstance(context).runInBackground(pair, "EPG_DOWNLOAD_STOP");
    }

    /**
     * Runs one task on the calling thread by checking its class against each supported type in
     * turn; the first matching instanceof branch wins, so a type extending another listed type
     * goes to whichever branch comes first. Most branches report a boolean outcome through
     * setForeground and a status text, usually the connection's message, through setDetails.
     * Branches that call activity methods need a non-null activity. Every exception is logged with
     * the task name, and the finally logs the duration in whole seconds, 1999 ms logging as 1.
     */
    public static void executeTask(Task task, Context context, Activity activity, TaskManager taskManager) {
        long start = new Date().getTime();
        try {
            if (task instanceof DataUpdateEvent) {
                DataUpdateEvent dataUpdateEvent = (DataUpdateEvent) task;
                // Single and batch updates send different start events; only batch updates advance
                // the static counter BackgroundService.processedItems.
                if (dataUpdateEvent.single) {
                    AppHelper.getInstance(context).runInBackground(dataUpdateEvent.service, "DATA_UPDATE_START_SERVICE_SINGLE");
                } else {
                    BackgroundService.processedItems++;
                    AppHelper.getInstance(context).runInBackground(dataUpdateEvent.service, "DATA_UPDATE_START_SERVICE");
                }
                AppHelper appHelper = AppHelper.getInstance(context);
                String name = task.getName();
                ServiceItem serviceItem = dataUpdateEvent.service;
                boolean isRefreshFull = dataUpdateEvent.isRefreshFull();
                boolean isQuick = dataUpdateEvent.isQuick();
                // The outcome is whatever updateEventList returns for this service with the
                // event's full-refresh, quick and single flags.
                task.setForeground(appHelper.updateEventList(name, serviceItem, isRefreshFull, isQuick, dataUpdateEvent.single));
            } else if (task instanceof BouquetDataChangedTask) {
                int activeProfile = SettingsStore.getInstance(activity).getActiveProfile();
                AppHelper appHelper = AppHelper.getInstance(context);
                boolean isRefreshed = ((BouquetDataChangedTask) task).isRefreshed();
                // The bouquet cache is cleared only after the data has been rebuilt for the active
                // profile.
                appHelper.updateBouquetData(activeProfile, isRefreshed, false);
                AppHelper.getInstance(context).clearBouquetCache();
            } else if (task instanceof BouquetDataUpdateTask) {
                int activeProfile = SettingsStore.getInstance(activity).getActiveProfile();
                AppHelper.getInstance(context).updateBouquet(activeProfile, ((BouquetDataUpdateTask) task).getBouquet());
            } else if (task instanceof DataUpdateFinishedTask) {
                // Marks a completed update run: the end time, formatted with the database's
                // day-label format, and the status text OK.
                SettingsStore.getInstance(activity).setString("updateStatusEnd", IptvDatabase.getDayLabelFormat5().format(new Date()));
                SettingsStore.getInstance(activity).setString("updateStatus", "OK");
            } else if (task instanceof CleanEpgDataTask) {
                // Both this and the next branch delete old guide data; this one goes through the
                // helper obtained for context, the next through the one obtained for activity.
                AppHelper.getInstance(context).database.deleteOldEpgData();
            } else if (task instanceof DatabaseMaintenanceTask) {
                AppHelper.getInstance(activity).getDatabaseHelper().deleteOldEpgData();
            } else if (task instanceof EpgUpdateTask) {
                // Only a warning: the now/next fetch still runs on other devices.
                if (!AppHelper.getInstance(context).isDreamPlayer && !AppHelper.getInstance(context).isTvDevice()) {
                    AppHelper.logWarning("EPGNowAndNextTask should only be used in players");
                }
                Bouquet bouquet = ((EpgUpdateTask) task).getBouquet();
                AppHelper.logInfo("EPGNowNext for " + bouquet.getName());
                // Placeholder text for saveEventsNow; it comes from the activity when present,
                // else from the context, and stays empty when both are null.
                String textDownloadEpg = "";
                if (activity != null) {
                    textDownloadEpg = activity.getString(R.string.no_programme_info);
                } else if (context != null) {
                    textDownloadEpg = context.getString(R.string.no_programme_info);
                }
                List nowNextEvents = DreamEPGConnection.getInstance().getNowNextEvents(bouquet);
                if (nowNextEvents != null) {
                    AppHelper.logInfo("EPGNowNext size " + nowNextEvents.size() + " for " + bouquet.getName());
                    for (Object event : nowNextEvents) {
                        ChannelItem item = (ChannelItem) event;
                        String sref = item.getRef();
                        // References pointing at an alternatives group are replaced by the
                        // reference of the matching known service, so saved events attach to a
                        // concrete service; when no service is found the original reference stays.
                        if (sref != null && sref.contains("alternatives")) {
                            ServiceItem item2 = AppHelper.getInstance(context).findService(null, sref);
                            if (item2 != null) {
                                item.setRef(item2.getRef());
                            }
                        }
                    }
                    AppHelper.logInfo("EPGNowNext save for " + bouquet.getName());
                    IptvDatabase database = AppHelper.getInstance(context).getDatabaseHelper();
                    // saveAll is true on TV devices or while alarms are pending.
                    boolean saveAll = AppHelper.getInstance(context).isTvDevice() || AppHelper.getInstance(context).alarmsPending;
                    database.saveEventsNow(nowNextEvents, bouquet, textDownloadEpg, saveAll);
                    AppHelper.logInfo("EPGNowNext propertychange for " + bouquet.getName());
                    AppHelper.getInstance(context).runInBackground(bouquet, "EVENTLIST_NOW_NEXT");
                } else if (AppHelper.getInstance(context).isTrialOrDemo()) {
                    AppHelper.getInstance(context).runInBackground(bouquet, "EVENTLIST_NOW_NEXT");
                } else {
                    AppHelper.logInfo("Empty resultlist for " + bouquet.getName());
                }
            } else if (task instanceof SimpleTask) {
                AppHelper.getInstance(context).getDatabaseHelper().removeDuplicateMovies(AppHelper.getInstance(context).getMovieDir(false));
            } else if (task instanceof PlaceholderTask) {
                // Waits 200 ms, then reports SEARCH_COMPLETED with 0.
                Thread.sleep(200L);
                AppHelper.getInstance(activity).runInBackground(0, "SEARCH_COMPLETED");
            } else if (task instanceof MovieLocationsUpdateTask) {
                try {
                    AppHelper.getInstance(context).runInBackground(context.getString(R.string.data_update_running_other), "DATA_UPDATE_START_OTHER");
                    // Element 0 of the directory tree is the list of top-level DirNodes; a node
                    // with children contributes only its active children, a leaf node only itself
                    // when active.
                    Iterator it = ((List) AppHelper.getInstance(context).buildDirectoryTree(false)[0]).iterator();
                    boolean changed = false;
                    while (it.hasNext()) {
                        DirNode node = (DirNode) it.next();
                        if (node.hasChildren()) {
                            for (Object child : node.children) {
                                DirNode childNode = (DirNode) child;
                                if (childNode.active) {
                                    // changed becomes true once any loadLocations call returns
                                    // more than 0, and the OR keeps it true for the rest of the
                                    // walk.
                                    changed |= AppHelper.getInstance(context).loadLocations(childNode.path) > 0;
                                }
                            }
                        } else if (node.active) {
                            changed |= AppHelper.getInstance(context).loadLocations(node.path) > 0;
                        }
                    }
                    // Refresh events go out only when at least one location changed; an exception
                    // anywhere in the walk is logged here and skips them.
                    if (changed) {
                        AppHelper.getInstance(context).runInBackground(null, OyRyTeZ.pxg);
                        AppHelper.getInstance(context).runInBackground(null, "MOVIE_LOCATION_CURSOR_REFRESH");
                    }
                } catch (Exception e) {
                    AppHelper.logException("Exception", e);
                }
            } else if (task instanceof PlainTask) {
                // Names and hosts come from two semicolon-separated settings, paired by index, and
                // a name without a matching host entry gets a null host. An empty or blank names
                // setting counts as no devices and reports false.
                String[] strArr = SettingsStore.getInstance(context).getString2("DEVICES_INSTALLED_NAMES", "").split(";");
                String[] strArr2 = SettingsStore.getInstance(context).getString2("DEVICES_INSTALLED", "").split(";");
                boolean available;
                if (strArr != null && strArr.length != 0 && (strArr.length != 1 || strArr[0].trim().length() != 0)) {
                    ArrayList arrayList = new ArrayList<>();
                    available = false;
                    for (int i2 = 0; i2 < strArr.length; i2++) {
                        arrayList.add(new DeviceItem(strArr[i2], strArr2.length > i2 ? strArr2[i2] : null, false));
                        int port = AppHelper.getInstance(context).getStatusCode(context);
                        Iterator it = arrayList.iterator();
                        while (it.hasNext()) {
                            String checkUrl = "http://" + ((DeviceItem) it.next()).host
                                    + ZzdjCMPBSOEXQ.GXuQyMbYnepJbJ + port + "/available";
                            // Each device is probed at a URL made of its host, a fixed string, the
                            // port from getStatusCode and /available; only a body of exactly OK
                            // marks the feature available.
                            if ("OK".equals(AppHelper.getInstance(context).fetchUrl(1000, checkUrl))) {
                                available = true;
                                break;
                            }
                        }
                    }
                } else {
                    available = false;
                }
                // The availability result is both the task outcome and the payload of
                // TV_CAST_DEVICE_STATE.
                task.setForeground(available);
                AppHelper.getInstance(context).runInBackground(available, "TV_CAST_DEVICE_STATE");
            } else if (task instanceof ServiceSourceTask) {
                // MOVIE_INFO_AVAILABLE goes out only when the connection returns info; a null
                // result ends the task silently.
                MovieInfo movieInfo = DreamEPGConnection.getInstance().getMovieInfo(((ServiceSourceTask) task).getSource());
                if (movieInfo != null) {
                    AppHelper.getInstance(context).runInBackground(movieInfo, "MOVIE_INFO_AVAILABLE");
                }
            } else if (task instanceof MovieUpdateTask) {
                AppHelper.getInstance(context).runInBackground(context.getString(R.string.update_movies_running), "DATA_UPDATE_START_OTHER");
                // Waits 300 ms after announcing the update. isNotify selects a rescan of movie
                // locations; otherwise the movie list of the task's source is reloaded.
                Thread.sleep(300L);
                if (((MovieUpdateTask) task).isNotify()) {
                    AppHelper.getInstance(context).updateMovieLocations(false);
                } else {
                    AppHelper.getInstance(context).updateMovieList(((MovieUpdateTask) task).getSource(), true);
                }
            } else if (task instanceof NumericTask) {
                AppHelper.logInfo("Start updating EPGDownloadTask");
                // The guide is matched to the channels stored by then, so a list update running in
                // TaskManager2 (the update service queues both at once) ends first.
                while (TaskManager2.instance != null && TaskManager2.instance.processing) {
                    Thread.sleep(100L);
                }
                // Count, label and parsed count become the bouquet, URL and maximum item count of
                // downloadEpg, and the task name becomes the payload of EPG_DOWNLOAD_START; the
                // activity is preferred as context when set.
                NumericTask epgTask = (NumericTask) task;
                downloadEpg(activity == null ? context : activity, epgTask.getCount(), epgTask.getLabel(),
                        epgTask.getParsedCount(), task.getName());
            } else if (task instanceof PiconDownloadTask) {
                PiconDownloadTask piconTask = (PiconDownloadTask) task;
                boolean useIconMap;
                // Builds for which both isAnyBuild and isTrialOrDemo are false look picons up in
                // the repository map. Other builds get no map and accept a pending list of at most
                // one service; a null or longer list fails at once.
                if (!AppHelper.getInstance(context).isAnyBuild() && !AppHelper.getInstance(context).isTrialOrDemo()) {
                    useIconMap = true;
                } else {
                    if (piconTask.pending == null || piconTask.pending.size() > 1) {
                        task.setForeground(false);
                        return;
                    }
                    useIconMap = false;
                }
                // Static flag set before the first download starts.
                PiconDownloadTask.downloading = true;
                HashMap fileMap;
                if (useIconMap) {
                    fileMap = AppHelper.getInstance(activity).buildPiconMap(AppHelper.getLocations());
                } else {
                    fileMap = null;
                }
                Iterator it = piconTask.pending.iterator();
                int pos = 0;
                int counter = 0;
                while (it.hasNext()) {
                    ServiceItem serviceItem = (ServiceItem) it.next();
                    String downloadUrlTemp;
                    String pic;
                    // The fallback URL exists only when a map was built and findPicon finds a file
                    // for the service title; its path segment is tv on TV devices and phone
                    // otherwise.
                    if (fileMap != null && (pic = AppHelper.findPicon(fileMap, serviceItem.getTitle())) != null) {
                        String type = "phone";
                        if (AppHelper.instance != null) {
                            AppHelper.getTypeOrDefault();
                            if (AppHelper.isTvDevice()) {
                                type = "tv";
                            }
                        }
                        downloadUrlTemp = "https://resources.example/images/picons/2.0/" + type + "/" + pic;
                    } else {
                        downloadUrlTemp = null;
                    }
                    // The service description is tried first as an image URL. Glide's
                    // submit().get() blocks until the bitmap is ready, so this branch must run off
                    // the main thread; a load failure or a blank URL leaves res null.
                    String downloadUrl = serviceItem.getDescription();
                    AppHelper.getInstance(context);
                    Bitmap res = null;
                    if (downloadUrl != null) {
                        try {
                            if (downloadUrl.trim().length() > 0) {
                                res = Glide.with(activity).asBitmap().transform(new PiconTransform()).load(downloadUrl).submit().get();
                            }
                        } catch (Exception e) {
                            res = null;
                        }
                    }
                    // Fall back to the picon from the shared picon repository
                    if (res == null && downloadUrlTemp != null) {
                        try {
                            if (downloadUrlTemp.trim().length() > 0) {
                                res = Glide.with(activity).asBitmap().transform(new PiconTransform()).load(downloadUrlTemp).submit().get();
                            }
                        } catch (Exception e) {
                        }
                    }
                    // pos counts services that yielded a bitmap, counter keeps the largest index
                    // returned by storePicon; a store failure is logged and the loop goes on with
                    // the next service.
                    if (res != null) {
                        pos++;
                        int index;
                        try {
                            index = AppHelper.getInstance(activity).getDatabaseHelper().storePicon(serviceItem.getRef(), res, false);
                        } catch (Exception e) {
                            AppHelper.logException("Glide: Exception download " + downloadUrl, e);
                            continue;
                        }
                        if (index > counter) {
                            counter = index;
                        }
                    }
                }
                // Success when at least one bitmap was obtained; VIEWSETTINGS_CHANGED is sent
                // either way.
                task.setForeground(pos > 0);
                AppHelper.getInstance(activity).runInBackground(null, "VIEWSETTINGS_CHANGED");
            } else if (task instanceof TimerCleanupTask) {
                // Clears the connection's status message, then removes expired timers locally and
                // notifies listeners.
                DreamEPGConnection.getInstance().resetMessage();
                AppHelper.getInstance(activity).getDatabaseHelper().deleteExpiredTimers();
                AppHelper.getInstance(activity).runInBackground(null, "TIMER_FINISHED_DELETED");
            } else if (task instanceof ProviderReloadTask) {
                IptvDatabase database = AppHelper.getInstance(context).getDatabaseHelper();
                // The provider list fetched from the receiver is saved for the active profile.
                ArrayList providers = DreamEPGConnection.getInstance().getProviders();
                database.saveProviders(SettingsStore.getInstance(activity).getActiveProfile(), providers);
            } else if (task instanceof DeleteBouquetTask) {
                // On success a BouquetDataChangedTask is queued; since addTask ignores a name
                // already waiting, several edits in a row collapse into one refresh while the
                // first is still queued. On failure the connection's status message becomes the
                // details.
                if (DreamEPGConnection.getInstance().removeBouquet(((DeleteBouquetTask) task).getBouquetName(),
                        ((DeleteBouquetTask) task).isNotRadio())) {
                    getInstance(activity).addTask(new BouquetDataChangedTask("Bouquet update svc", 5, true));
                    task.setForeground(true);
                } else {
                    task.setForeground(false);
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof StreamTask) {
                StreamTask streamTask = (StreamTask) task;
                String ref = streamTask.details2;
                // details2 carries the service reference; only after the receiver confirms the
                // removal is the service deleted from the local database and the service list
                // refreshed.
                if (DreamEPGConnection.getInstance().removeServiceFromBouquet(streamTask.getTitle(), ref, streamTask.isNotRadio())) {
                    task.setForeground(true);
                    AppHelper.getInstance(activity).getDatabaseHelper().deleteService(streamTask.getPriority(),
                            SettingsStore.getInstance(activity).getActiveProfile(), ref);
                    AppHelper.getInstance(activity).runInBackground(null, "BOUQUET_SERVICE_LIST_CHANGED");
                    AppHelper.getInstance(activity).reloadQuietly();
                } else {
                    task.setForeground(false);
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof SupportMailTask) {
                SupportMailTask mailTask = (SupportMailTask) task;
                // The task's own activity, when set, takes precedence over the manager's;
                // UiEventRunnable runs on that activity's UI thread with code 21 and the task.
                Activity targetActivity = activity;
                Context targetContext = activity;
                Activity currentActivity = mailTask.activity;
                if (currentActivity != null) {
                    targetActivity = currentActivity;
                    targetContext = currentActivity;
                }
                targetActivity.runOnUiThread(new UiEventRunnable(21, targetContext, mailTask));
            } else if (task instanceof AddMarkerTask) {
                AddMarkerTask markerTask = (AddMarkerTask) task;
                // Adds the marker on the receiver and, on success, queues the shared Bouquet
                // update refresh.
                if (DreamEPGConnection.getInstance().addMarkerToBouquet(markerTask.getMarker(), markerTask.getDetail(), markerTask.getLabel())) {
                    task.setForeground(true);
                    getInstance(activity).addTask(new BouquetDataChangedTask("Bouquet update", 5, true));
                } else {
                    task.setForeground(false);
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof RenameTask) {
                RenameTask renameTask = (RenameTask) task;
                String oldName = renameTask.oldName;
                // The receiver rename comes first; only on success is the local bouquet renamed,
                // taking newName before oldName, followed by an immediate BOUQUET_DATA_AVAILABLE
                // and a queued refresh.
                if (DreamEPGConnection.getInstance().renameService(oldName, null, renameTask.newName, null, renameTask.isOverwrite())) {
                    task.setForeground(true);
                    IptvDatabase database = AppHelper.getInstance(activity).getDatabaseHelper();
                    String newName = renameTask.newName;
                    database.renameBouquet(SettingsStore.getInstance(activity).getActiveProfile(), newName, oldName);
                    AppHelper.getInstance(activity).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
                    getInstance(activity).addTask(new BouquetDataChangedTask("Bouquet update", 5, true));
                } else {
                    task.setForeground(false);
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof AbstractDataTask) {
                AbstractDataTask moveTask = (AbstractDataTask) task;
                // Moves the bouquet to position 0 on the receiver, then mirrors the move in the
                // local database for the active profile.
                if (DreamEPGConnection.getInstance().moveBouquet(moveTask.getTitle(), 0, moveTask.isActive())) {
                    task.setForeground(true);
                    AppHelper.getInstance(activity).getDatabaseHelper().moveBouquet(moveTask.getBouquet(), 0,
                            SettingsStore.getInstance(activity).getActiveProfile());
                    getInstance(activity).addTask(new BouquetDataChangedTask("Bouquet update", 5, true));
                } else {
                    task.setForeground(false);
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof ProgramTask) {
                ProgramTask programTask = (ProgramTask) task;
                ServiceItem channel = programTask.channel;
                Bouquet bouquet2 = programTask.bouquet;
                // The receiver move uses the bouquet reference and the channel reference; the
                // local copy gets the same position only when the receiver succeeds.
                if (DreamEPGConnection.getInstance().moveService(bouquet2.ref, channel.getRef(), programTask.position, programTask.isRefresh())) {
                    task.setForeground(true);
                    AppHelper.getInstance(activity).getDatabaseHelper().moveService(channel, bouquet2, programTask.position,
                            SettingsStore.getInstance(activity).getActiveProfile());
                    AppHelper.getInstance(activity).runInBackground(null, "BOUQUET_SERVICE_LIST_CHANGED");
                } else {
                    task.setForeground(false);
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof ServiceTitleTask) {
                ServiceTitleTask serviceTitleTask = (ServiceTitleTask) task;
                // After a successful add the list is asked to scroll down with value 10 and a
                // refresh is queued.
                if (DreamEPGConnection.getInstance().addServiceToBouquet(serviceTitleTask.getName2(), serviceTitleTask.getChannel(),
                        serviceTitleTask.isNotRadio())) {
                    task.setForeground(true);
                    AppHelper.getInstance(activity).runInBackground(10, "BOUQUET_SERVICE_LIST_SCROLL_DOWN");
                    getInstance(activity).addTask(new BouquetDataChangedTask("Bouquet update", 5, true));
                } else {
                    task.setForeground(false);
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof EventInfoTask) {
                EventInfoTask eventInfoTask = (EventInfoTask) task;
                // Expands one request into per-service work: for each service of the named bouquet
                // a status notification task and a DataUpdateEvent are queued, both named after
                // the service title, so a title already waiting is skipped by addTask.
                ArrayList servicesOfBouquet = AppHelper.getInstance(context).getBouquetServicesByName(eventInfoTask.getEvent().ref);
                if (servicesOfBouquet != null) {
                    Iterator it = servicesOfBouquet.iterator();
                    int number = 0;
                    while (it.hasNext()) {
                        ServiceItem serviceItem = (ServiceItem) it.next();
                        getInstance(context).addTask(new NotificationBuilderTask("Status Update EPG_" + serviceItem.getTitle(), 4,
                                serviceItem.getTitle(), eventInfoTask.getMaxCount(), updateCounter));
                        getInstance(context).addTask(new DataUpdateEvent("EPG_" + serviceItem.getTitle(), 4, serviceItem,
                                eventInfoTask.zapAfter, eventInfoTask.isAutoNext(), eventInfoTask.isSilentMode(), false, false));
                        number++;
                        updateCounter++;
                        int maxCount = eventInfoTask.maxCount;
                        // With maxCount 3 the check fails after services one to three and breaks
                        // after the fourth, when number is 4 > 3; maxCount 0 or less queues every
                        // service.
                        if (maxCount > 0 && number > maxCount) {
                            break;
                        }
                    }
                    // A cleanup task is queued after the loop, and with zapAfter a
                    // StandbyCheckTask for the first service of the list.
                    getInstance(context).addTask(new CleanEpgDataTask());
                    if (eventInfoTask.zapAfter) {
                        getInstance(context).addTask(new StandbyCheckTask("Zap", 4, (ServiceItem) servicesOfBouquet.get(0)));
                    }
                }
            } else if (task instanceof SnackbarTask) {
                // Snackbars are shown on the UI thread of activity, which must not be null here.
                activity.runOnUiThread(new SnackbarRunnable((SnackbarTask) task, activity));
            } else if (task instanceof SettingsTask) {
                if (taskManager != null) {
                    // Switching profile: queued work is dropped first, keeping ServiceTask2
                    // entries, then services, locations and the lists are reloaded for the active
                    // profile, listeners are told about each, and the static bouquetStale flag is
                    // raised.
                    taskManager.cancelQueuedTasks();
                }
                AppHelper.getInstance(activity).clearBouquetCache();
                AppHelper.getInstance(activity).fetchServices(SettingsStore.getInstance(activity).getActiveProfile());
                AppHelper.getInstance(activity).runInBackground(null, "BOUQUET_DATA_CHANGED");
                AppHelper.getInstance(activity).getLocations(null, false, false);
                AppHelper.getInstance(activity).runInBackground(null, "LOCATIONS_CHANGED");
                AppHelper.getInstance(activity).runInBackground(null, "MOVIE_DATA_AVAILABLE");
                AppHelper.getInstance(activity).runInBackground(null, "TIMER_DATA_AVAILABLE");
                AppHelper.getInstance(activity).runInBackground(null, "AUTOTIMER_DATA_AVAILABLE");
                DreamFragment.bouquetStale = true;
                AppHelper.getInstance(activity).runInBackground(null, "PROFILE_CHANGED_RECEIVERSWITCH");
            } else if (task instanceof TimerUpdateTask) {
                boolean update = ((TimerUpdateTask) task).dataUpdated;
                // The start notice appears only when dataUpdated is false and this is not the
                // player; updateTimers receives the inverted flag and the flag itself.
                if (!update && !AppHelper.getInstance(activity).isDreamPlayer) {
                    AppHelper.getInstance(context).runInBackground(context.getString(R.string.update_data_running), "DATA_UPDATE_START_OTHER");
                }
                task.setForeground(AppHelper.getInstance(context).updateTimers(!update, update));
            } else if (task instanceof MovieLinkTask) {
                // isReloadOnly triggers updateEpgMovies for the link title and isEnabled triggers
                // updateTimerMovies; either, both or neither may run.
                if (((MovieLinkTask) task).isReloadOnly()) {
                    AppHelper.getInstance(context).getDatabaseHelper().updateEpgMovies(null, ((MovieLinkTask) task).getLinkTitle());
                }
                if (((MovieLinkTask) task).isEnabled()) {
                    AppHelper.getInstance(context).getDatabaseHelper().updateTimerMovies();
                }
            } else if (task instanceof TagsUpdateTask) {
                AppHelper.getInstance(context).runInBackground(context.getString(R.string.update_tags_running), "DATA_UPDATE_START_OTHER");
                AppHelper.getInstance(context).updateTags();
            } else if (task instanceof DeviceInfoTask) {
                AppHelper.getInstance(context).runInBackground(DreamEPGConnection.getInstance().getDeviceInfo(), "DEVICE_INFO_AVAILABLE");
            } else if (task instanceof WidgetRefreshTask) {
                // Asks the widget provider to refresh through an explicit broadcast carrying its
                // refresh action.
                Intent intent = new Intent(context, BaseWidgetProvider.class);
                intent.setAction(BaseWidgetProvider.ACTION_REFRESH_WIDGETS);
                context.sendBroadcast(intent);
            } else if (task instanceof AutotimerUpdateTask) {
                task.setForeground(AppHelper.getInstance(context).updateAutotimerList());
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof FileMoveTask) {
                task.setForeground(AppHelper.getInstance(context).moveFile(((FileMoveTask) task).getSource(), ((FileMoveTask) task).getTarget()));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof MovieRenameTask) {
                task.setForeground(DreamEPGConnection.getInstance().renameMovieWithTags(((MovieRenameTask) task).getTitle(),
                        ((MovieRenameTask) task).getNewName(), ((MovieRenameTask) task).getSource(),
                        ((MovieRenameTask) task).getPath(), null, false, false));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof MovieTagsTask) {
                task.setForeground(DreamEPGConnection.getInstance().renameMovieWithTags(((MovieTagsTask) task).getSourcePath(),
                        null, null, null, ((MovieTagsTask) task).getTagsText(),
                        ((MovieTagsTask) task).hasTagsFlag(), ((MovieTagsTask) task).isClearTags()));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof StreamUrlTask) {
                // The URL itself becomes the details and its presence the outcome.
                String url = DreamEPGConnection.getInstance().getIptvUrl2();
                task.setForeground(url != null);
                task.setDetails(url);
            } else if (task instanceof MovieMoveTask) {
                // Each move takes a fresh notification id and names the file; when more than one
                // move task is queued the title gets a suffix with that count and the items label,
                // e.g. 3, while a count of 1 adds nothing. The notification stays up during the
                // blocking move and is cancelled afterwards whatever the outcome.
                int idt = notificationCounter + 1;
                notificationCounter = idt;
                String file = ((MovieMoveTask) task).getMovie().getName();
                int count = countTasksOfType(activity, MovieMoveTask.class.toString());
                String items = count > 1 ? " (" + count + " " + activity.getString(R.string.items_label) + ")" : "";
                startNotification(activity, idt, activity.getString(R.string.move_movie_running) + items, file, R.drawable.ic_notify_move, false, activity, false);
                task.setForeground(DreamEPGConnection.getInstance().moveMovieFile(((MovieMoveTask) task).getMovieRef(),
                        ((MovieMoveTask) task).getTargetLocation(), ((MovieMoveTask) task).getMode()));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                activity.getString(R.string.move_movie_done);
                if (!task.isForeground()) {
                    activity.getString(R.string.move_movie_failed);
                }
                cancelNotification(idt);
            } else if (task instanceof CopyFileTask) {
                // Same flow as the move branch, with copyMovieWithRetry as the operation and its
                // own count of queued copy tasks.
                int idt2 = notificationCounter + 1;
                notificationCounter = idt2;
                String file2 = ((CopyFileTask) task).getMovie().getName();
                int count2 = countTasksOfType(activity, CopyFileTask.class.toString());
                String items2 = count2 > 1 ? " (" + count2 + " " + activity.getString(R.string.items_label) + ")" : "";
                startNotification(activity, idt2, activity.getString(R.string.copy_movie_running) + items2, file2, R.drawable.ic_notify_copy, false, activity, false);
                task.setForeground(DreamEPGConnection.getInstance().copyMovieWithRetry(((CopyFileTask) task).getMovieRef(),
                        ((CopyFileTask) task).getTargetLocation(), ((CopyFileTask) task).getMode()));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                activity.getString(R.string.copy_movie_done);
                if (!task.isForeground()) {
                    activity.getString(R.string.copy_movie_failed);
                }
                cancelNotification(idt2);
            } else if (task instanceof SaveTagsTask) {
                // Tags are re-read after any save attempt, successful or not, by queuing a
                // TagsUpdateTask.
                task.setForeground(DreamEPGConnection.getInstance().editTags(((SaveTagsTask) task).getTags()));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                getInstance(activity).addTask(new TagsUpdateTask("Update tags", 4));
            } else if (task instanceof ChangePowerTask) {
                ChangePowerTask powerTask = (ChangePowerTask) task;
                String name2 = powerTask.name2;
                // A non-empty name2 selects wake-on-LAN with the title and name2 and empty
                // details; otherwise the power value goes to the receiver as a remote action.
                if (name2 != null && name2.length() > 0) {
                    task.setForeground(DreamEPGConnection.getInstance().sendWakeOnLan(powerTask.getTitle(), powerTask.name2));
                    task.setDetails("");
                } else {
                    task.setForeground(AppHelper.getInstance(context).sendRemoteAction(powerTask.getPower()));
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof CreateFolderTask) {
                task.setForeground(AppHelper.getInstance(context).createFolder(((CreateFolderTask) task).getFolder(), ((CreateFolderTask) task).getFolderName()));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof StubTask) {
                // The result of hasVpsTimers is sent as the VPS_CHECK payload.
                AppHelper.getInstance(context).runInBackground(DreamEPGConnection.getInstance().hasVpsTimers(activity), "VPS_CHECK");
            } else if (task instanceof CoverUpdateTask) {
                AppHelper.getInstance(context).runInBackground(context.getString(R.string.update_covers_running), "DATA_UPDATE_START_OTHER");
                AppHelper.getInstance(context).saveCoverFiles();
            } else if (task instanceof TextTask) {
                // Stores the task's text in the search history.
                AppHelper.getInstance(context).getDatabaseHelper().addSearchHistory(((TextTask) task).getText());
            } else if (task instanceof RemoteControlTask) {
                AppHelper appHelper = AppHelper.getInstance(context);
                KeyButton command = ((RemoteControlTask) task).getCommand();
                boolean isEnabled = ((RemoteControlTask) task).isEnabled();
                String label = ((RemoteControlTask) task).getLabel();
                task.setForeground(appHelper.sendRemoteKey(context, command, isEnabled, label));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof StandbyCheckTask) {
                // Skipped entirely when isAnyBuild is true, leaving the outcome unset. When
                // isShown is true the power state is set with 5 before zapping to the target.
                if (!AppHelper.getInstance(context).isAnyBuild()) {
                    AppHelper.getInstance(context);
                    ServiceItem target = ((StandbyCheckTask) task).getTarget();
                    boolean shown = ((StandbyCheckTask) task).isShown();
                    if (shown) {
                        DreamEPGConnection.getInstance().setPowerState(5);
                    }
                    task.setForeground(DreamEPGConnection.getInstance().zapToService(target));
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof CommandTask) {
                AppHelper appHelper = AppHelper.getInstance(context);
                String command = ((CommandTask) task).getCommand();
                task.setForeground(appHelper.executeCommand(command));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof ControlStreamTask) {
                AppHelper appHelper = AppHelper.getInstance(context);
                String path = ((ControlStreamTask) task).getTitle();
                boolean external = ((ControlStreamTask) task).isSilent();
                String title = ((ControlStreamTask) task).getSubtitle();
                ChannelItem event = ((ControlStreamTask) task).getProgram();
                // getTitle supplies the path, isSilent the external flag and getSubtitle the title
                // for openChannelUrl.
                task.setForeground(appHelper.openChannelUrl(path, activity, external, title, event));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof PlayStreamTask) {
                // Outside TV host mode and non-video service types the stream is played here and
                // its outcome reported; otherwise the separate stream player is launched and
                // success is recorded without a check.
                if (!AppHelper.getInstance(activity).isTvHostMode() && !AppHelper.getInstance(activity).isNonVideoServiceType()) {
                    AppHelper appHelper = AppHelper.getInstance(context);
                    ServiceItem service = ((PlayStreamTask) task).channel;
                    boolean external = ((PlayStreamTask) task).isNotify();
                    ChannelItem event = ((PlayStreamTask) task).program;
                    task.setForeground(appHelper.playStream(service, activity, external, event));
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                } else {
                    AppHelper.getInstance(context).launchStreamPlayer(((PlayStreamTask) task).channel, activity, ((PlayStreamTask) task).program);
                    task.setForeground(true);
                    task.setDetails("");
                }
            } else if (task instanceof StreamAndroidTvTask) {
                task.setForeground(AppHelper.getInstance(context).sendPlayToAndroidTv(((StreamAndroidTvTask) task).getChannel(), activity,
                        ((StreamAndroidTvTask) task).getTitle(), ((StreamAndroidTvTask) task).getMessage(), ((StreamAndroidTvTask) task).getProgram()));
            } else if (task instanceof PlayerCommandTask) {
                AppHelper appHelper = AppHelper.getInstance(context);
                String command = ((PlayerCommandTask) task).getCommand();
                String target = ((PlayerCommandTask) task).getTarget();
                Integer value = ((PlayerCommandTask) task).getValue();
                task.setForeground(appHelper.sendPlayerCommand(activity, target, command, value));
            } else if (task instanceof ServiceTask) {
                try {
                    // Running mode reconciles stored locations: tree[0] holds mapping nodes,
                    // tree[1] stored paths. Each mapping expands to the list from
                    // loadFtpLocations, or to its own path when that is null, and every stored
                    // path missing from the result is deleted. Example: mappings yielding /a and
                    // /b with stored /a and /c delete /c and report 1.
                    if (((ServiceTask) task).isRunning()) {
                        Object[] tree = AppHelper.getInstance(context).buildDirectoryTree(false);
                        List mappings = (List) tree[0];
                        List files = (List) tree[1];
                        ArrayList locations = new ArrayList<>();
                        ArrayList targets = new ArrayList<>();
                        for (Object mapping : mappings) {
                            DirNode node = (DirNode) mapping;
                            DreamEPGConnection conn2 = DreamEPGConnection.getInstance();
                            String loc = node.path;
                            SettingsStore.getInstance(context).getBoolean2("follow_symlinks", false);
                            SettingsStore.getInstance(context).getBoolean2("include_subdirs", true);
                            LocationList list = conn2.loadFtpLocations(loc);
                            if (list != null) {
                                locations.addAll(list.getLocations());
                                continue;
                            }
                            locations.add(node.path);
                        }
                        for (Object item : files) {
                            String file2 = (String) item;
                            if (!locations.contains(file2)) {
                                targets.add(file2);
                            }
                        }
                        if (targets.size() > 0) {
                            AppHelper.logInfo("Deleting " + targets.size() + " locations.");
                            AppHelper.getInstance(context).getDatabaseHelper().deleteLocations(targets);
                        }
                        AppHelper.getInstance(context).runInBackground(targets.size(), IYHQkMiujUIM.aseFTYQXsImegq);
                    } else {
                        // Otherwise locations of the task's source are loaded, after clearing all
                        // stored ones when isEnabled; on any exception LOCATIONS_FOLDER_FINISHED
                        // still goes out, with null.
                        if (((ServiceTask) task).isEnabled()) {
                            AppHelper.getInstance(context).getDatabaseHelper().clearLocations();
                        }
                        AppHelper.getInstance(context).loadLocations(((ServiceTask) task).getSource());
                        AppHelper.getInstance(context).runInBackground(AppHelper.retryCount, "LOCATIONS_FOLDER_FINISHED");
                    }
                } catch (Exception e) {
                    AppHelper.getInstance(context).runInBackground(null, "LOCATIONS_FOLDER_FINISHED");
                }
            } else if (task instanceof IdleTask) {
                AppHelper.getInstance(context).runInBackground(null, "LOCATIONS_CHANGED");
            } else if (task instanceof TimerToggleTask) {
                // Online timers are saved directly; the next branch turns an offline timer into an
                // event first and saves it through the same call.
                task.setForeground(DreamEPGConnection.getInstance().saveTimer(((TimerToggleTask) task).getTimer(), context, null, false, false));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof OfflineTimerTask) {
                task.setForeground(DreamEPGConnection.getInstance().saveTimer(((OfflineTimerTask) task).getOfflineTimer().toEvent(), context,
                        null, false, false));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof ScreenshotTask) {
                int screenWidth = ((ScreenshotTask) task).getIndex();
                // Width cap from the display height: height / 2 × 1.777…, at most 1920. With
                // height 1080 the cap is 960, so a request of 1280 is cut to 960 while 800 passes;
                // height 2160 reaches the 1920 limit.
                int maxWidth = (int) (AppHelper.getInstance(activity).getDisplayHeight(null, true) / 2.0 * 1.7777777777777777);
                if (maxWidth > 1920) {
                    maxWidth = 1920;
                }
                int width = screenWidth > maxWidth ? maxWidth : screenWidth;
                AppHelper.getInstance(context).runInBackground(DreamEPGConnection.getInstance().fetchScreenshot(width, 1,
                        ((ScreenshotTask) task).isPortrait(), ((ScreenshotTask) task).isLandscape()), "ACTIVE_SCREENSHOT");
            } else if (task instanceof DefaultTask) {
                // When the active service is found, its now-playing event is read from the
                // database with the no-programme text as fallback; otherwise the active reference
                // is looked up among timers.
                String activeRef = AppHelper.getInstance(context).getActiveServiceRef();
                ServiceItem activeService = AppHelper.getInstance(context).findService(null, activeRef);
                ChannelItem event2;
                if (activeService != null) {
                    AppHelper.logInfo("Active service: " + activeService.getTitle());
                    event2 = AppHelper.getInstance(context).getDatabaseHelper().getNowPlayingEvent(activeService.getRef(), activeRef,
                            context.getString(R.string.no_programme_info));
                } else {
                    AppHelper.logInfo("Active service empty: " + activeRef);
                    event2 = AppHelper.getInstance(context).getDatabaseHelper().findTimer(activeRef);
                }
                AppHelper.getInstance(context).runInBackground(event2, "ACTIVE_EVENT_INFORMATION");
            } else if (task instanceof TimerEditTask) {
                // Replaces the old timer with the new one on the receiver.
                task.setForeground(DreamEPGConnection.getInstance().replaceTimer(((TimerEditTask) task).getNewTimer(),
                        ((TimerEditTask) task).getOldTimer(), context));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof AddAutotimerTask) {
                task.setForeground(DreamEPGConnection.getInstance().saveAutotimer(((AddAutotimerTask) task).getAutotimer(), null));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof ChangeAutotimerTask) {
                // Adding passes null as the second argument; changing passes the old autotimer,
                // then the new.
                task.setForeground(DreamEPGConnection.getInstance().saveAutotimer(((ChangeAutotimerTask) task).getOldTimer(),
                        ((ChangeAutotimerTask) task).getNewTimer()));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof ParseAutotimerTask) {
                // The receiver's answer to the parse is the message the task shows.
                String parseResult = DreamEPGConnection.getInstance().parseAutotimers();
                // A null answer counts as failure, and the connection's status message is shown
                // instead.
                task.setForeground(parseResult != null);
                task.setDetails(parseResult != null ? parseResult : DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof TimerRemoveTask) {
                // A timer that findCurrentTimer marks as isNoTimer counts as removed without
                // contacting the receiver; all others are deleted there.
                TimerItem item3 = AppHelper.getInstance(context).findCurrentTimer(((TimerRemoveTask) task).timer);
                if (item3 != null && item3.isNoTimer()) {
                    task.setForeground(true);
                } else {
                    task.setForeground(DreamEPGConnection.getInstance().deleteTimer(((TimerRemoveTask) task).timer));
                    task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
                }
            } else if (task instanceof RemoveAutotimerTask) {
                task.setForeground(DreamEPGConnection.getInstance().removeAutotimer(((RemoveAutotimerTask) task).getAutotimer()));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof MovieDeleteTask) {
                task.setForeground(DreamEPGConnection.getInstance().deleteRecording(((MovieDeleteTask) task).getServiceRef()));
                task.setDetails(DreamEPGConnection.getInstance().getStatusMessage());
            } else if (task instanceof MovieListReloadTask) {
                // The movie list is reloaded before the movie is opened.
                AppHelper.getInstance(context).updateMovieList(AppHelper.getInstance(activity).getMovieDir(false), true);
                AppHelper.getInstance(context).openMovie(activity, ((MovieListReloadTask) task).getMovie());
            } else if (task instanceof NumberedTask) {
                // The task's value is the id of the notification to cancel.
                cancelNotification(((NumberedTask) task).getValue());
            } else if (task instanceof ServiceTask2) {
                // stopForeground(true) also removes the service's notification.
                AppHelper.logInfo("BackgroundService: stop notification");
                ((ServiceTask2) task).service.stopForeground(true);
            } else if (task instanceof ShowFreeSpaceTask) {
                // The device info is stored on the task even when null; the outcome tells whether
                // it arrived.
                NetworkInfo2 deviceInfo = DreamEPGConnection.getInstance().getDeviceInfo();
                ((ShowFreeSpaceTask) task).setSpaceInfo(deviceInfo);
                task.setForeground(deviceInfo != null);
            } else if (task instanceof FreeSpaceCheckTask) {
                // The threshold comes from the movie_freespace setting, 10 by default; a
                // non-numeric value throws and the outer catch logs it. Each disk below the
                // threshold, except those reporting -1, gets its own notification with ids 1892,
                // 1893 and so on; limit 10 with disks of 4, -1 and 25 posts one with id 1892. The
                // task reports true even without device info.
                int limit = Integer.parseInt(SettingsStore.requireInstance().getString2("movie_freespace", "10"));
                NetworkInfo2 deviceInfo2 = DreamEPGConnection.getInstance().getDeviceInfo();
                if (deviceInfo2 != null) {
                    ArrayList disks = deviceInfo2.routes;
                    if (disks != null) {
                        Iterator it2 = disks.iterator();
                        int nId = 1892;
                        while (it2.hasNext()) {
                            DiskInfo diskInfo = (DiskInfo) it2.next();
                            if (diskInfo.getSizeGb() < limit && diskInfo.getSizeGb() != -1) {
                                PendingIntent pending = PendingIntent.getActivity(activity, 0,
                                        new Intent(activity, MainActivityPlayer.class),
                                        Build.VERSION.SDK_INT >= 31 ? 201326592 : 134217728);
                                Notification notification = new NotificationCompat.Builder(activity, "default")
                                        .setContentTitle(activity.getString(R.string.disk_space_low))
                                        .setContentText(diskInfo.getPath() + " " + diskInfo.getSizeText() + " / " + diskInfo.getLabel())
                                        .setSmallIcon(R.drawable.ic_warning)
                                        .setAutoCancel(true)
                                        .setContentIntent(pending).build();
                                ((NotificationManager) activity.getSystemService("notification")).notify(nId, notification);
                                nId++;
                            }
                        }
                    }
                }
                task.setForeground(true);
            } else if (task instanceof NotificationBuilderTask) {
                try {
                    // Stores the text as the updateStatus setting and posts it under the fixed id
                    // 1000, so each update replaces the previous notification; getNotificationId
                    // supplies the progress against 100. Failures are ignored.
                    SettingsStore.getInstance(activity == null ? context : activity).setString("updateStatus", ((NotificationBuilderTask) task).text);
                    NotificationCompat.Builder builder = ((NotificationBuilderTask) task).getBuilder();
                    builder.setProgress(100, ((NotificationBuilderTask) task).getNotificationId(), false);
                    builder.setContentText(((NotificationBuilderTask) task).text);
                    if (notificationManager == null) {
                        notificationManager = (NotificationManager) context.getSystemService("notification");
                    }
                    notificationManager.notify(1000, builder.build());
                } catch (Exception e) {
                }
            } else if (task instanceof DownloadTask) {
                // isLoading acts as a stop signal for the copy loop below, so it is reset before
                // and during setup; when it turns true the loop ends and the download counts as
                // failed.
                AppHelper.isLoading = false;
                notificationCounter++;
                // With a content URI the file is fetched here into that URI; without one the
                // download is handed to a download service through an intent.
                if (((DownloadTask) task).uri != null) {
                    AppHelper.logInfo("Download file start");
                    // Wake locks are held for the whole transfer and released in the finally.
                    AppHelper.getInstance(context).acquireWakeLocks(context, true, true);
                    try {
                        AppHelper.isLoading = false;
                        OutputStream outputStream = activity.getContentResolver().openOutputStream(((DownloadTask) task).uri);
                        int id2 = notificationCounter + 1;
                        notificationCounter = id2;
                        NotificationCompat.Builder notification = startNotification(activity, id2, activity.getString(R.string.download_running), "",
                                R.drawable.ic_notify_download, true, activity, true);
                        String downloadUrl = ((DownloadTask) task).fileName;
                        NotificationManager notif = notificationManager;
                        AppHelper.isLoading = false;
                        DownloadUtil.lastError = "";
                        boolean successfull;
                        HttpURLConnection urlConnection = null;
                        InputStream inputStream = null;
                        try {
                            AppHelper.log("DownloadUtil: Start downloading: " + downloadUrl, false, false, false);
                            if (outputStream == null) {
                                new File((String) null).mkdirs();
                            }
                            // While alarms are pending the request goes through an alternative
                            // host from buildAuthPrefix, otherwise through the normal host URL;
                            // both paths pass the stored session token and internal credentials.
                            if (AppHelper.getInstance(activity).alarmsPending) {
                                String alternativeHost = DreamEPGConnection.buildAuthPrefix(activity, false, true);
                                String streamUrl = DreamEPGConnection.getInstance().buildStreamUrl(alternativeHost, null, "", false, false);
                                urlConnection = DreamEPGConnection.getInstance().openConnection2(streamUrl, downloadUrl,
                                        SettingsStore.requireInstance().getString2("session_token", ""), false,
                                        SettingsStore.requireInstance().getBoolean2("check_useauthentication_internal", false),
                                        SettingsStore.requireInstance().getString2("edittext_user_internal", ""),
                                        SettingsStore.requireInstance().getString2("edittext_password_internal", ""),
                                        false, 5000, 21600000, false, null);
                            } else {
                                urlConnection = DreamEPGConnection.getInstance().openConnection2(DreamEPGConnection.getInstance().buildHostUrl(),
                                        downloadUrl, SettingsStore.requireInstance().getString2("session_token", ""), false,
                                        SettingsStore.requireInstance().getBoolean2("check_useauthentication_internal", false),
                                        SettingsStore.requireInstance().getString2("edittext_user_internal", ""),
                                        SettingsStore.requireInstance().getString2("edittext_password_internal", ""),
                                        false, 5000, 21600000, false, null);
                            }
                            AppHelper.log("DownloadUtil: Download start: " + urlConnection.getURL().toString(), false, false, false);
                            urlConnection.setRequestMethod(ztvBbuCVEBpZV.PGTeafbBtt);
                            urlConnection.connect();
                            File file;
                            if (outputStream != null) {
                                file = null;
                            } else {
                                File dir = new File((String) null);
                                dir.mkdirs();
                                file = new File(dir, "");
                                outputStream = new FileOutputStream(file);
                            }
                            inputStream = urlConnection.getInputStream();
                            urlConnection.getContentLength();
                            // Progress is counted in units of 100 bytes so large sizes fit an int:
                            // 5,000,000 bytes give a maximum of 50,000. An unknown length of -1
                            // gives 0 and an indeterminate bar.
                            int length = urlConnection.getContentLength() / 100;
                            long progressMax = length;
                            if (progressMax <= 0L) {
                                progressMax = Math.abs(0L) / 100L;
                            }
                            if (notification != null) {
                                if (progressMax > 0L) {
                                    notification.setProgress(Long.valueOf(progressMax).intValue(), 0, false);
                                } else {
                                    notification.setProgress(0, 0, true);
                                }
                            }
                            byte[] data = new byte[1024];
                            long total = 0L;
                            int counter = 0;
                            while (true) {
                                int count = inputStream.read(data);
                                // A read of 0 or -1 ends the copy, as does a raised isLoading.
                                if (count <= 0 || AppHelper.isLoading) {
                                    break;
                                }
                                outputStream.write(data, 0, count);
                                total += count;
                                // Progress is updated every 500 chunks
                                if (++counter >= 500) {
                                    counter = 0;
                                    if (notification != null) {
                                        // Example: after 500 full 1 KB reads total is 512,000
                                        // bytes and progress stands at 5,120.
                                        notification.setProgress(Long.valueOf(progressMax).intValue(), (int) (total / 100L), false);
                                        if (notif != null) {
                                            notif.notify(id2, notification.build());
                                        }
                                    }
                                }
                            }
                            outputStream.close();
                            // A raised isLoading means the loop stopped early: the flag is reset
                            // and the result is failure. Only a download into a real file is
                            // announced to the media scanner; content URI targets are not.
                            if (AppHelper.isLoading) {
                                AppHelper.isLoading = false;
                                successfull = false;
                            } else {
                                if (file != null) {
                                    activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file)));
                                }
                                successfull = true;
                            }
                        } catch (Exception e) {
                            AppHelper.logException("DownloadUtil: Error in DownloadUtil", e);
                            DownloadUtil.lastError = e.getMessage();
                            successfull = false;
                        } finally {
                            try {
                                if (inputStream != null) {
                                    inputStream.close();
                                }
                            } catch (IOException e) {
                            }
                            try {
                                if (outputStream != null) {
                                    outputStream.close();
                                }
                            } catch (IOException e) {
                            }
                            if (urlConnection != null) {
                                urlConnection.disconnect();
                            }
                        }
                        // A failure also shows a message on the UI thread; success only removes
                        // the progress notification.
                        task.setForeground(successfull);
                        task.setDetails(DownloadUtil.lastError);
                        String msg2 = activity.getString(R.string.download_finished) + ": ";
                        if (!task.isForeground()) {
                            msg2 = activity.getString(R.string.download_failed) + ":  - " + DownloadUtil.lastError;
                        }
                        AppHelper.logInfo("Download file finished");
                        cancelNotification(id2);
                        if (!task.isForeground()) {
                            activity.runOnUiThread(new MessageRunnable(activity, msg2));
                        }
                    } catch (Exception e) {
                        AppHelper.logException("DownloadFileTaskService", e);
                    } finally {
                        AppHelper.getInstance(context).releaseWakeLocks();
                    }
                } else {
                    // Without a URI the download service matching the current activity type
                    // receives the file name as URI, baseUrl as directory and the current
                    // notification counter as id.
                    Intent downIntent = new Intent(context, getServiceClass(activity));
                    downIntent.putExtra("URI", ((DownloadTask) task).fileName);
                    downIntent.putExtra("DIRECTORY", ((DownloadTask) task).baseUrl);
                    downIntent.putExtra("FILENAME", "");
                    downIntent.putExtra("SIZE", "0");
                    downIntent.putExtra("ID", "" + notificationCounter);
                    AppHelper.getInstance(activity).startServiceCompat(activity, downIntent);
                }
            } else if (task instanceof UpdateDialogTask) {
                try {
                    String packageName = activity.getPackageName();
                    String versionUrl = "https://resources.example/version/"
                            + (!AppHelper.getInstance(context).isAmazonDevice() && !AppHelper.getInstance(context).isAmazonDevice()
                                    ? OyRyTeZ.HgsWancRxUAR : "amazon") + "/"
                            + packageName + "/version.json";
                    List versionStateList = DreamEPGConnection.getInstance().downloadJsonObjects(versionUrl, new ResponseParser(5));
                    // Only a list with exactly one parsed state is used; any download or parse
                    // failure is logged and leaves the task's flags unset.
                    if (versionStateList != null && versionStateList.size() == 1) {
                        VersionState state = (VersionState) versionStateList.get(0);
                        state.toString();
                        // Versions are compared as integers after dropping dots, and a _debug
                        // suffix on the installed one: installed 4.2.1 becomes 421 and current
                        // 4.3.0 becomes 430, so 430 > 421 marks a newer release.
                        int installedVersion = Integer.parseInt(activity.getPackageManager()
                                .getPackageInfo(activity.getPackageName(), 0).versionName.replace(".", "").replace("_debug", ""));
                        int currentVersion = Integer.parseInt(state.getCurrent().replace(".", ""));
                        int requiredVersion = Integer.parseInt(state.getRequired().replace(".", ""));
                        String notificationVersion = state.getNotification();
                        UpdateDialogTask updateTask = (UpdateDialogTask) task;
                        // stable flags a required version above the installed one. beta flags a
                        // notification version not yet seen and records it as seen at once; major
                        // flags a newer current version whose hint was not yet shown for this
                        // installed version, also recorded at once, so each hint appears once.
                        updateTask.setStable(requiredVersion > installedVersion);
                        updateTask.setBeta(notificationVersion != null && notificationVersion.length() > 0
                                && !SettingsStore.requireInstance().getBoolean2("notification_".concat(notificationVersion), false));
                        if (updateTask.beta) {
                            SettingsStore.requireInstance().setBoolean("notification_" + notificationVersion, true);
                        }
                        updateTask.setMajor(currentVersion > installedVersion
                                && !SettingsStore.requireInstance().getBoolean2("update_hint_" + installedVersion, false));
                        if (updateTask.major) {
                            SettingsStore.requireInstance().setBoolean("update_hint_" + installedVersion, true);
                        }
                        boolean isStable = updateTask.isStable();
                        String replaceTarget = MLXDUjM.ZnqhixVhltlw;
                        // For each raised flag a sibling JSON file is fetched by replacing a fixed
                        // fragment of the version URL, and used only when exactly one object
                        // parses.
                        if (isStable) {
                            List versionInfo = DreamEPGConnection.getInstance()
                                    .downloadJsonObjects(versionUrl.replace(replaceTarget, "required.json"), new ResponseParser(2));
                            if (versionInfo != null && versionInfo.size() == 1) {
                                updateTask.setVersionInfo((LocalizedText) versionInfo.get(0));
                            }
                        }
                        if (updateTask.beta) {
                            List notificationList = DreamEPGConnection.getInstance()
                                    .downloadJsonObjects(versionUrl.replace(replaceTarget, "notification.json"), new ResponseParser(2));
                            if (notificationList != null && notificationList.size() == 1) {
                                updateTask.setNewsText((LocalizedText) notificationList.get(0));
                            }
                        }
                        if (updateTask.major) {
                            List changelogList = DreamEPGConnection.getInstance()
                                    .downloadJsonObjects(versionUrl.replace(replaceTarget, "update.json"), new ResponseParser(2));
                            if (changelogList != null && changelogList.size() == 1) {
                                updateTask.setChangelog((LocalizedText) changelogList.get(0));
                            }
                        }
                    }
                } catch (Exception e) {
                    AppHelper.logException("Exception", e);
                }
            } else if (task instanceof CheckTask) {
                String packageName = activity.getPackageName();
                // Three checks in order may replace the package name passed to the license check;
                // the first that holds wins, otherwise the app's own name is used. The checker is
                // created once and kept in its static field.
                if (AppHelper.getInstance(context).isTabletMode()) {
                    packageName = "com.example.playerapp.huawei";
                } else if ("Huawei".equals(AppHelper.getInstance(context).getStringResource(R.string.build_store))) {
                    packageName = "com.example.epgapp.huawei";
                } else if (AppHelper.getInstance(context).isAmazonDevice()) {
                    packageName = "com.example.epgapp.amazon";
                }
                if (LicenseChecker.instance == null) {
                    LicenseChecker.instance = new LicenseChecker();
                }
                LicenseChecker licenseChecker = LicenseChecker.instance;
                boolean isChecked = ((CheckTask) task).isChecked();
                licenseChecker.checkLicense(activity, packageName, isChecked);
            } else if (task instanceof LicenseTask) {
                // Product name: product, an underscore, a string resource and, when the package
                // info is readable, a fixed separator and the version code.
                String productName = ((LicenseTask) task).getProduct() + "_" + activity.getString(2131951772);
                try {
                    productName = productName + WbDQA.cwgBUuizLZDP
                            + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionCode;
                } catch (Exception e) {
                }
                if (LicenseChecker.instance == null) {
                    LicenseChecker.instance = new LicenseChecker();
                }
                LicenseChecker licenseChecker = LicenseChecker.instance;
                String packageName2 = activity.getPackageName();
                boolean isLoaded = ((LicenseTask) task).isLoaded();
                String user = ((LicenseTask) task).getUser();
                boolean valid = ((LicenseTask) task).isValid();
                boolean active = ((LicenseTask) task).isActive();
                String message = ((LicenseTask) task).getMessage();
                boolean silent = ((LicenseTask) task).isSilent();
                Integer checkOnlineLicense = licenseChecker.checkOnlineLicense(activity, packageName2, isLoaded, false, productName, user,
                        valid, active, message, silent);
                // checkOnlineLicense result: -1 drops the stored purchase key and token and marks
                // the version invalid, -2 only marks it invalid, 1 records an online purchase;
                // null or any other value changes nothing.
                if (checkOnlineLicense != null && checkOnlineLicense.intValue() == -1) {
                    AppHelper.logInfo("B: Purchase revoked");
                    SettingsStore.requireInstance().remove(((LicenseTask) task).getKey());
                    SettingsStore.requireInstance().remove("PURCHASE_TOKEN");
                    SettingsStore.requireInstance().setBoolean("INVALID_VERSION", true);
                    AppHelper.getInstance(activity).runInBackground(null, "INVALID_VERSION");
                    AppHelper.getInstance(activity).runInBackground(null, "BUY_COMPLETE");
                } else if (checkOnlineLicense != null && checkOnlineLicense.intValue() == -2) {
                    AppHelper.logInfo("B: Purchase removed");
                    SettingsStore.requireInstance().setBoolean("INVALID_VERSION", true);
                    AppHelper.getInstance(activity).runInBackground(null, "INVALID_VERSION");
                }
                if (checkOnlineLicense != null && checkOnlineLicense.intValue() == 1) {
                    SettingsStore.requireInstance().setBoolean("ONLINE_PURCHASE", true);
                    AppHelper.getInstance(activity).runInBackground(null, "LICENSED_VERSION");
                }
            } else if (task instanceof UrlTask) {
                AppHelper.getInstance(context).acquireWakeLocks(context, true, true);
                try {
                    AppHelper.isLoading = false;
                    int id3 = notificationCounter + 1;
                    notificationCounter = id3;
                    // The notification shows only the last path segment, e.g. a title of
                    // movies/a.ts shows as a.ts.
                    String actualFileName = ((UrlTask) task).getTitle();
                    String shownName = actualFileName != null && actualFileName.contains("/")
                            ? actualFileName.substring(actualFileName.lastIndexOf("/") + 1)
                            : actualFileName;
                    NotificationCompat.Builder notification2 = startNotification(activity, id3, activity.getString(R.string.download_running),
                            shownName, R.drawable.ic_notify_download, true, activity, true);
                    String newFileName = ((UrlTask) task).getPath();
                    String directory = ((UrlTask) task).url;
                    String oldFileName = ((UrlTask) task).getTitle();
                    NotificationManager notif2 = notificationManager;
                    long size = ((UrlTask) task).getSize();
                    AppHelper.isLoading = false;
                    DownloadUtil.lastError = "";
                    boolean successfull;
                    HttpURLConnection urlConnection2 = null;
                    OutputStream fout = null;
                    InputStream inputStream4 = null;
                    try {
                        AppHelper.log("DownloadUtil: Start downloading: " + newFileName, false, false, false);
                        // The target directory comes from the task's url field and the local file
                        // name from its title, while getPath names the remote file.
                        new File(directory).mkdirs();
                        if (AppHelper.getInstance(activity).alarmsPending) {
                            String alternativeHost2 = DreamEPGConnection.buildAuthPrefix(activity, false, true);
                            String streamUrl = DreamEPGConnection.getInstance().buildStreamUrl(alternativeHost2, null, oldFileName, false, false);
                            urlConnection2 = DreamEPGConnection.getInstance().openConnection2(streamUrl, newFileName,
                                    SettingsStore.requireInstance().getString2("session_token", ""), false,
                                    SettingsStore.requireInstance().getBoolean2("check_useauthentication_internal", false),
                                    SettingsStore.requireInstance().getString2("edittext_user_internal", ""),
                                    SettingsStore.requireInstance().getString2("edittext_password_internal", ""),
                                    false, 5000, 21600000, false, null);
                        } else {
                            urlConnection2 = DreamEPGConnection.getInstance().openConnection2(DreamEPGConnection.getInstance().buildHostUrl(),
                                    newFileName, SettingsStore.requireInstance().getString2("session_token", ""), false,
                                    SettingsStore.requireInstance().getBoolean2("check_useauthentication_internal", false),
                                    SettingsStore.requireInstance().getString2("edittext_user_internal", ""),
                                    SettingsStore.requireInstance().getString2("edittext_password_internal", ""),
                                    false, 5000, 21600000, false, null);
                        }
                        AppHelper.log("DownloadUtil: Download start: " + urlConnection2.getURL().toString(), false, false, false);
                        urlConnection2.setRequestMethod("GET");
                        urlConnection2.connect();
                        File directoryHandle = new File(directory);
                        directoryHandle.mkdirs();
                        File file3 = new File(directoryHandle, oldFileName);
                        fout = new FileOutputStream(file3);
                        inputStream4 = urlConnection2.getInputStream();
                        urlConnection2.getContentLength();
                        int length2 = urlConnection2.getContentLength() / 100;
                        long progressMax2 = length2;
                        // When the server sends no length the task's known size is used instead:
                        // 2,000,000 bytes give a maximum of 20,000 progress units.
                        if (progressMax2 <= 0L) {
                            progressMax2 = Math.abs(size) / 100L;
                        }
                        if (notification2 != null) {
                            if (progressMax2 > 0L) {
                                notification2.setProgress(Long.valueOf(progressMax2).intValue(), 0, false);
                            } else {
                                notification2.setProgress(0, 0, true);
                            }
                        }
                        byte[] data2 = new byte[1024];
                        long total4 = 0L;
                        int counter2 = 0;
                        while (true) {
                            int length3 = inputStream4.read(data2);
                            if (length3 <= 0 || AppHelper.isLoading) {
                                break;
                            }
                            fout.write(data2, 0, length3);
                            total4 += length3;
                            // Progress is updated every 500 chunks
                            if (++counter2 >= 500) {
                                counter2 = 0;
                                if (notification2 != null) {
                                    notification2.setProgress(Long.valueOf(progressMax2).intValue(), (int) (total4 / 100L), false);
                                    if (notif2 != null) {
                                        notif2.notify(id3, notification2.build());
                                    }
                                }
                            }
                        }
                        fout.close();
                        // A stopped download counts as failure; a completed one is announced to
                        // the media scanner.
                        if (AppHelper.isLoading) {
                            AppHelper.isLoading = false;
                            successfull = false;
                        } else {
                            activity.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(file3)));
                            successfull = true;
                        }
                    } catch (Exception e) {
                        AppHelper.logException("DownloadUtil: Error in DownloadUtil", e);
                        DownloadUtil.lastError = e.getMessage();
                        successfull = false;
                    } finally {
                        try {
                            if (inputStream4 != null) {
                                inputStream4.close();
                            }
                        } catch (IOException e) {
                        }
                        try {
                            if (fout != null) {
                                fout.close();
                            }
                        } catch (IOException e) {
                        }
                        if (urlConnection2 != null) {
                            urlConnection2.disconnect();
                        }
                    }
                    task.setForeground(successfull);
                    task.setDetails(DownloadUtil.lastError);
                    // A failure is reported to the user on the UI thread with the title and last
                    // error.
                    String msg = activity.getString(R.string.download_finished) + ": " + ((UrlTask) task).getTitle();
                    if (!task.isForeground()) {
                        msg = activity.getString(R.string.download_failed) + ": " + ((UrlTask) task).getTitle() + " - " + DownloadUtil.lastError;
                    }
                    cancelNotification(id3);
                    if (!task.isForeground()) {
                        activity.runOnUiThread(new MessageRunnable(activity, msg));
                    }
                } finally {
                    AppHelper.getInstance(context).releaseWakeLocks();
                }
            }
        } catch (Exception e) {
            AppHelper.logException("Executing task failed: " + task.getName(), e);
        } finally {
            long duration = (new Date().getTime() - start) / 1000L;
            AppHelper.logInfo("Executing task finished: " + task.getName() + " [Duration: " + duration + "]");
        }
    }

    /**
     * Activities of the BaseNavigationActivity family use DownloadServicePlayer; every other
     * caller, including a null activity, gets DownloadService.
     */
    public static Class getServiceClass(Activity activity) {
        if (activity instanceof BaseNavigationActivity) {
            return DownloadServicePlayer.class;
        }
        return DownloadService.class;
    }

    /**
     * Creates the shared manager on first use; every later call with a non-null activity makes
     * that activity current, so UI work and notifications go to the latest caller. A null activity
     * leaves the current one in place.
     */
    public static TaskManager getInstance(Activity activity) {
        if (instance == null) {
            instance = new TaskManager(activity);
        }
        if (activity != null) {
            instance.activity = activity;
        }
        return instance;
    }

    /**
     * A non-null context replaces the stored context, and an Activity passed as context also
     * becomes the current activity.
     */
    public static TaskManager getInstance(Context context) {
        if (instance == null) {
            instance = new TaskManager(context);
        }
        if (context != null) {
            instance.context = context;
        }
        if (context instanceof Activity) {
            instance.activity = (Activity) context;
        }
        return instance;
    }

    /**
     * Counts entries of the move and main queues whose class string equals classname2, so callers
     * pass X.class.toString() rather than a simple name; the other queues are not counted.
     */
    public static int countTasksOfType(Activity activity, String classname2) {
        TaskManager tm = getInstance(activity);
        int count = 0;
        for (int i = 0; i < tm.moveTaskQueue.size(); i++) {
            if (((Task) tm.moveTaskQueue.get(i)).getClass().toString().equals(classname2)) {
                count++;
            }
        }
        for (int i2 = 0; i2 < tm.taskQueue.size(); i2++) {
            if (((Task) tm.taskQueue.get(i2)).getClass().toString().equals(classname2)) {
                count++;
            }
        }
        return count;
    }

    /**
     * Posts a notification under id at once and returns the builder so callers can update its
     * progress, or null on any failure, which callers check. With withIntent a tap opens
     * MainActivityPlayer on top of its parent stack, with DOWNLOAD, ID and a timestamp as extras.
     * withProgress starts a determinate bar at 0 of 100, otherwise an indeterminate one.
     * Auto-cancel is off, so the notification stays until cancelNotification removes it.
     */
    public static NotificationCompat.Builder startNotification(Activity activity, int id, String title, String text, int icon,
            boolean withIntent, Activity calledFrom, boolean withProgress) {
        Class activityExit;
        // A tap opens the main activity, whatever the caller.
        if (calledFrom instanceof BaseNavigationActivity) {
            activityExit = MainActivityPlayer.class;
        } else {
            activityExit = MainActivityPlayer.class;
        }
        NotificationCompat.Builder builder;
        try {
            if (notificationManager == null) {
                notificationManager = (NotificationManager) activity.getSystemService("notification");
            }
            builder = new NotificationCompat.Builder(activity, "default");
            builder.setContentTitle(title).setContentText(text).setSmallIcon(icon);
            builder.setTicker(title);
            builder.setAutoCancel(false);
            AppHelper.log("Start notification " + id, false, false, false);
            if (withIntent) {
                Intent resultIntent = new Intent(activity, activityExit);
                resultIntent.putExtra("DOWNLOAD", withIntent);
                resultIntent.putExtra("ID", id);
                resultIntent.putExtra("INTENTID", IptvDatabase.getZonedDateTimeFormat().format(new Date()));
                resultIntent.setAction("DOWNLOAD");
                TaskStackBuilder stackBuilder = TaskStackBuilder.create(activity);
                stackBuilder.addParentStack(activityExit);
                stackBuilder.addNextIntent(resultIntent);
                builder.setContentIntent(stackBuilder.getPendingIntent(0, Build.VERSION.SDK_INT >= 31 ? 201326592 : 134217728));
            }
            if (withProgress) {
                builder.setProgress(100, 0, false);
            } else {
                builder.setProgress(0, 0, true);
            }
            notificationManager.notify(id, builder.build());
        } catch (Exception ex) {
            AppHelper.logException("Exception startNotification", ex);
            builder = null;
        }
        return builder;
    }

    /**
     * A name already waiting in the main or move queue makes the call a no-op; the other queues
     * are not checked for duplicates. Snackbar tasks go to their own queue regardless of priority.
     * The priority checks then run in the order shown and the first match decides: 2 runs at once
     * on the thread pool, 1 is only logged as misuse.
     */
    public final void addTask(Task task) {
        try {
            for (Object queued : taskQueue) {
                if (((Task) queued).name.equals(task.name)) {
                    return;
                }
            }
            for (Object queued : moveTaskQueue) {
                if (((Task) queued).name.equals(task.name)) {
                    return;
                }
            }
            int type = task.type;
            String name = task.name;
            if (task instanceof SnackbarTask) {
                AppHelper.log("TaskManager: Executing snackbar task " + name, false, false, false);
                snackbarTaskQueue.add(task);
                startSnackbarTasks();
            } else if (PriorityUtils.isPriority(1, type)) {
                AppHelper.log("ERROR: TaskManager: Use executeRealTimeTask", false, false, false);
            } else {
                if (PriorityUtils.isPriority(2, type)) {
                    AppHelper.log("TaskManager: Executing high prio task " + name, false, false, false);
                    new BackgroundTask(this, task).executeOnExecutor(AppHelper.getInstance(activity).getThreadPool(0), new Void[0]);
                    return;
                }
                if (PriorityUtils.isPriority(6, type)) {
                    AppHelper.log("TaskManager: Executing background move task " + name, false, false, false);
                    moveTaskQueue.add(task);
                    startMoveTasks();
                    return;
                }
                if (PriorityUtils.isPriority(7, type)) {
                    AppHelper.log("TaskManager: Executing background custom task " + name, false, false, false);
                    customTaskQueue.add(task);
                    startCustomTasks();
                    return;
                }
                // Priority 5 appends, 3 jumps to the front and 8 goes to the parallel queue; any
                // other priority is inserted before the first queued task for which isPriority(4,
                // ...) is false. Example: queued types 4, 4, 5 put the new task at index 2, giving
                // 4, 4, new, 5.
                if (PriorityUtils.isPriority(5, type)) {
                    AppHelper.log("Taskmanager: Adding task " + name + " at position " + (taskQueue.size() + 1)
                            + " (LAST) with prio " + androidx.exifinterface.media.a.y(type), false, false, false);
                    taskQueue.add(task);
                } else if (PriorityUtils.isPriority(3, type)) {
                    AppHelper.log("Taskmanager: Adding task " + name + " at FIRST position with prio "
                            + androidx.exifinterface.media.a.y(type), false, false, false);
                    taskQueue.add(0, task);
                } else if (!PriorityUtils.isPriority(8, type)) {
                    // Insert before the first queued task that is not of priority 4
                    for (int i2 = 0; i2 < taskQueue.size(); i2++) {
                        // The size check guards against entries removed by another thread since
                        // the loop condition was tested.
                        if (taskQueue.size() > i2 && !PriorityUtils.isPriority(4, ((Task) taskQueue.get(i2)).type)) {
                            AppHelper.log("Taskmanager: Adding task " + name + " at position " + i2 + " with prio "
                                    + androidx.exifinterface.media.a.y(type), false, false, false);
                            taskQueue.add(i2, task);
                            startTaskQueue();
                            return;
                        }
                    }
                    AppHelper.log("Taskmanager: Adding task " + name + " at position " + (taskQueue.size() + 1)
                            + " (LAST2) with prio " + androidx.exifinterface.media.a.y(type), false, false, false);
                    taskQueue.add(task);
                } else {
                    AppHelper.log("Taskmanager: Adding parallel task " + name + " at position " + (taskQueue.size() + 1)
                            + " with prio " + androidx.exifinterface.media.a.y(type), false, false, false);
                    parallelTaskQueue.add(task);
                    startParallelTasks();
                }
            }
            // Reached for queued and rejected priority-1 tasks alike; startTaskQueue starts a
            // runner only when none is flagged and the main queue is not empty.
            startTaskQueue();
        } catch (Exception ex) {
            AppHelper.log("Exception adding tasks", false, false, false);
        }
    }

    /**
     * Handler() binds to the calling thread's Looper, so this must be called from a thread that
     * has one; after delay milliseconds a TaskRunnable with mode 0 receives the task.
     */
    public final void postTaskDelayed(Task task, int delay) {
        new Handler().postDelayed(new TaskRunnable(this, task, 0), delay);
    }

    /**
     * Removes everything except ServiceTask2 entries, so a pending foreground-service stop
     * still runs. The loop walks backwards so that removing an entry does not shift indices still
     * to be visited.
     */
    public final void cancelQueuedTasks() {
        AppHelper.log(ijLm.sFLAJkLdmFN, false, false, false);
        for (int counter = taskQueue.size() - 1; counter >= 0; counter--) {
            if (!(taskQueue.get(counter) instanceof ServiceTask2)) {
                taskQueue.remove(counter);
            }
        }
        // Clearing the flag lets the next startTaskQueue call start a runner again;
        // DATA_UPDATE_FINISHED then goes out through AppHelper.
        queueRunning = false;
        AppHelper.getInstance(context).runInBackground(null, "DATA_UPDATE_FINISHED");
    }

    public final void startCustomTasks() {
        // Starts the custom-queue runner, SearchableAdapter mode 1, on thread pool 0 unless one is
        // already flagged as running.
        if (!customRunning && customTaskQueue.size() > 0) {
            customRunning = true;
            AppHelper.log("Taskmanager: Start processing background custom tasks", false, false, false);
            new SearchableAdapter(this, 1).executeOnExecutor(AppHelper.getInstance(activity).getThreadPool(0), new Void[0]);
        }
    }

    public final void startMoveTasks() {
        if (!moveRunning && moveTaskQueue.size() > 0) {
            moveRunning = true;
            AppHelper.log("Taskmanager: Start processing background move tasks", false, false, false);
            // Mode 2 runner for the move queue; its reference is kept in moveTaskRunner.
            moveTaskRunner = new SearchableAdapter(this, 2);
            moveTaskRunner.executeOnExecutor(AppHelper.getInstance(activity).getThreadPool(0), new Void[0]);
        }
    }

    public final void startParallelTasks() {
        if (!parallelRunning && parallelTaskQueue.size() > 0) {
            parallelRunning = true;
            AppHelper.log("Taskmanager: Start processing background parallel tasks", false, false, false);
            // The parallel queue uses a BackgroundTask built without a task, unlike the immediate
            // priority-2 path in addTask.
            new BackgroundTask(this).executeOnExecutor(AppHelper.getInstance(activity).getThreadPool(0), new Void[0]);
        }
    }

    public final void startSnackbarTasks() {
        if (!snackbarRunning && snackbarTaskQueue.size() > 0) {
            snackbarRunning = true;
            AppHelper.log("Taskmanager: Start processing snackbar tasks", false, false, false);
            // Mode 3 runner for snackbar tasks.
            new SearchableAdapter(this, 3).executeOnExecutor(AppHelper.getInstance(activity).getThreadPool(0), new Void[0]);
        }
    }

    @Override
    public final void propertyChange(PropertyChangeEvent evt) {
        // Only TASK_COMPLETED_DO_AFTER is handled: with an activity the follow-up runs as
        // TaskRunnable mode 1 on the UI thread; without one onFinish runs with the context on the
        // thread that delivered the event, and with neither nothing happens.
        if ("TASK_COMPLETED_DO_AFTER".equals(evt.getPropertyName())) {
            Task task = (Task) evt.getNewValue();
            Activity activity = this.activity;
            if (activity != null) {
                activity.runOnUiThread(new TaskRunnable(this, task, 1));
            } else {
                Context context = this.context;
                if (context != null) {
                    task.onFinish(context);
                }
            }
        }
    }

    /**
     * The only synchronized starter: testing and setting queueRunning under the lock keeps two
     * concurrent addTask calls from both starting a main-queue runner; mode 0 is that runner.
     */
    public final synchronized void startTaskQueue() {
        if (!queueRunning && taskQueue.size() > 0) {
            queueRunning = true;
            AppHelper.log("Taskmanager: Start processing tasks", false, false, false);
            new SearchableAdapter(this, 0).executeOnExecutor(AppHelper.getInstance(activity).getThreadPool(0), new Void[0]);
        }
    }

    /**
     * Removes at most the first task named Stop DownloadService from each of the main and move
     * queues; removing inside the for-each is allowed because the loop walks the list's snapshot.
     */
    public final void removeStopTasks() {
        for (Object queued : taskQueue) {
            Task next = (Task) queued;
            if ("Stop DownloadService".equals(next.name)) {
                taskQueue.remove(next);
                break;
            }
        }
        for (Object queued : moveTaskQueue) {
            Task next = (Task) queued;
            if ("Stop DownloadService".equals(next.name)) {
                moveTaskQueue.remove(next);
                break;
            }
        }
    }
}
