/*
 * Holds the process-wide state of the app and the helpers that fill it. The constructor makes the
 * newest object the static instance, derives the edition flags from the build model resource,
 * opens the IptvDatabase and installs a default TLS setup. Bouquet, timer, location, movie, EPG
 * and picon data is fetched from the receiver through DreamEPGConnection, written to the database,
 * kept in in-memory caches and announced with runInBackground under an event name. Static helpers
 * cover logging to logcat, to a capped in-memory list and to a log4j file, name normalisation for
 * picon lookups, notification alarms, remote-control keys and app restarts. Most members read
 * SettingsStore and the static flags, so a getInstance call with a context has to come first.
 */
package app.epg;

import app.autotimer.ActionClickListener;
import app.autotimer2.TimerItem;
import app.cache.SsdpPacket;
import app.cache.StringUtils;
import app.database.IptvDatabase;
import app.dialog.DataPolicyDialog;
import app.enigma2.Enigma2XmlHandler;
import app.enigma2.OperationResult;
import app.epg4.SearchParams;
import org.apache.commons.lang3.time.FastDateFormat;
import org.apache.commons.net.ftp.FTPClient;
import org.apache.commons.net.ftp.FTPFile;
import org.apache.commons.net.ftp.FTPReply;
import app.http.MultipartRequest;
import app.iptv.model.AutoTimerName;
import app.iptv.model.Bouquet;
import app.iptv.model.CategoryInfo;
import app.iptv.model.ChannelData;
import app.iptv.model.ChannelItem;
import app.iptv.model.ChannelState;
import app.iptv.model.DataUpdateTask;
import app.iptv.model.DatedLabel;
import app.iptv.model.DirNode;
import app.iptv.model.KeyButton;
import app.iptv.model.LocationList;
import app.iptv.model.RowHolder;
import app.iptv.model.ServiceData;
import app.iptv.model.ServiceItem;
import app.iptv.model.SessionState;
import app.json.strings.Separators;
import app.logging.LogConfig;
import app.tasks.MovieLinkTask;
import app.tasks.PlayStreamTask;
import app.tasks.StandbyCheckTask;
import app.tasks.StreamAndroidTvTask;
import app.tasks.SupportMailTask;
import app.tasks.TaskManager;
import app.time.Clock;
import app.ui3.DreamFragment;
import app.ui3.MultiChoiceDialogFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.CommonUtils;
import app.ui5.ScreenStateReceiver;
import app.ui5.SettingsStore;
import app.ui5.VideoActivity;
import app.wrapper.constants.StringConstants;
import compat.NotificationChannels;
import dialogs.DialogClickListener;

import org.apache.commons.net.ftp.FTP;
import model.GenreEntry;
import resources.strings.StringTable;
import security.SslHostnameVerifier;
import strings.buttons.ButtonCodes;
import strings.channels.ChannelStrings;
import strings.messages.MessageStrings;

import android.Manifest;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;
import android.provider.DocumentsContract;
import android.provider.Settings;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckedTextView;
import android.widget.ListView;
import android.widget.Toast;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import androidx.core.provider.RKVJ.hmLXiY;
import androidx.core.view.ViewCompat;
import androidx.core.view.accessibility.messages.ijLm;
import androidx.cursoradapter.widget.NwPw.UiBOusEyUCVjqF;
import androidx.media3.common.text.messages.IYHQkMiujUIM;
import androidx.media3.extractor.wav.VTV.aAcQhyh;
import androidx.recyclerview.widget.RecyclerView;
import androidx.vectordrawable.animated.messages.plmmCQFQJD;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;
import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;
import com.bumptech.glide.SIXF.CGLGVlCow;
import com.google.android.gms.common.data.doX.EZoKhyr;
import com.google.android.gms.common.images.LGq.wiPHlADXhWp;
import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;
import com.google.android.gms.tasks.QR.ikCJgc;
import com.google.android.material.drawable.dE.gSZPMU;
import com.google.android.material.progressindicator.strings.WbDQA;
import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;
import de.zenrotec.dreamepg.NotificationAlarmReceiver;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;
import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;
import de.zenrotec.dreamepg.ui.StatefulLayoutManager;
import java.util.TimeZone;
import java.util.Objects;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.DatagramPacket;
import java.net.HttpURLConnection;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.URL;
import java.security.SecureRandom;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Enumeration;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.TimeZone;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.X509TrustManager;
import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import org.videolan.libvlc.media.FiR.OyRyTeZ;
import de.zenrotec.dreamepg.MainActivityPlayer;

/**
 * State is split in two. The static fields are shared by the whole process. The instance fields
 * live on whichever object instance points to, and getInstance replaces that object only when it
 * is null or has no database, so values set on an older object are lost then.
 */
public final class AppHelper {
    public static final CopyOnWriteArrayList globalItems = new CopyOnWriteArrayList();
    /**
     * Maps a saved search's query text to the notification id executeSearchRequests gave it, so
     * later runs for the same query update that notification instead of posting another one.
     */
    public static final HashMap cache = new HashMap();
    public static final ArrayList globalList = new ArrayList();

    /**
     * Time-of-day stamp that log() puts before each line it keeps in memory; the null zone
     * argument makes FastDateFormat use the default time zone.
     */
    public static final FastDateFormat dateFormatter = (FastDateFormat) FastDateFormat.getInstance("HH:mm:ss", null, new Locale("de"));

    public static final HashMap globalMap = new HashMap();
    public static boolean initialized = false;
    public static boolean startupDone = false;
    /**
     * The shared helper. Each constructor call overwrites it, and getInstance and
     * getInstanceForActivity create one on first use.
     */
    public static AppHelper instance = null;
    public static boolean extendedLogging = false;
    /**
     * Last notification id handed out by executeSearchRequests; it starts at 0, so the first id is
     * 1.
     */
    public static int counter = 0;
    /**
     * Written by setLoggingEnabled and returned by isLogCaptureEnabled. log() keeps lines in
     * memory only while it is true, and passes messages to logcat when it is true even before file
     * logging starts.
     */
    public static boolean isOffline = false;
    public static boolean featureEnabled = false;
    /**
     * Set in the constructor for model types 7 and 32 and whenever isDebug, alarmsPending,
     * betaBuild or changed is set; isTrialOrDemo returns true when this flag or isFiltered is set.
     */
    public static boolean isHdModel = false;
    /**
     * True only for model types 7 and 32. Through isTrialOrDemo it makes getLocations return a
     * fixed one-path list, skips the trash folder in updateMovieLocations and leaves bitmaps alone
     * in whitenBackground.
     */
    public static boolean isFiltered = false;
    public static boolean isModel32 = false;
    /**
     * Set for model types 8 and 9 and for every player edition flag. It sends the log file to the
     * public Downloads folder before Android 10, drops the bouquets listed in excluded_bouquets,
     * skips notification alarms and the Wi-Fi lock, and turns on the storage permission request.
     */
    public static boolean isExcludeMode = false;
    /**
     * Model types 1 and 2; createNotificationChannels then creates three channels instead of one.
     */
    public static boolean isModelGroupV = false;
    public static boolean isDebug = false;
    public static boolean ignoreErrors = false;
    public static boolean alarmsPending = false;
    public static boolean isModelGroupZ = false;
    public static boolean betaBuild = false;
    public static boolean isIptvPlayerAlt = false;
    public static boolean changed = false;
    public static boolean isDebugMode = false;
    public static boolean isRestrictedBuild = false;
    public static String statusText = null;
    public static HashMap settingsMap = null;
    public static int delayMillis = 1000;
    public static LogConfig logConfig = null;
    /**
     * Created by log() on its first file write together with configHolder. Until then, setAlarm
     * has nothing to report its failures to.
     */
    public static Logger logger = null;
    public static String lastMessage = null;

    public ThreadPoolExecutor mainExecutor;
    public ThreadPoolExecutor backgroundExecutor;
    public ThreadPoolExecutor updateExecutor;
    public String statusMessage;
    public ChannelData channelData;
    // Recent log lines kept in memory
    public static final CopyOnWriteArrayList listeners;
    public ServiceData serviceData;
    /**
     * Returned by isRestartBlocked. While it is true, restartApp shows a connection-lost dialog
     * and keeps the process running.
     */
    public boolean busy;
    public DreamTimelineView timelineView;
    public DreamMagazineView magazineView;
    /**
     * Held between acquireWakeLocks and releaseWakeLocks. releaseWakeLocks sets both locks to null
     * after releasing them, so a second call does nothing.
     */
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;
    public SessionState sessionState;
    public boolean paused;
    public List bouquetList2;
    /**
     * Genre table that getGenreName builds on first use. Ids that are not in it are appended with
     * the name of their range, so each one is worked out only once.
     */
    public List cachedTags;
    public HashMap lookupMap;
    public final CopyOnWriteArrayList entries = new CopyOnWriteArrayList();
    public final HashMap attrCache = new HashMap();
    public final HashMap valueCache = new HashMap();
    public final HashMap indexMap = new HashMap();
    public final CopyOnWriteArrayList pendingEvents = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList completedEvents = new CopyOnWriteArrayList();
    public boolean initialized3 = false;
    /**
     * The X509 trust manager installed by initSslContext. getInstance runs that setup again as
     * long as this is still null.
     */
    public Clock clock;
    /**
     * Opened for writing in the constructor, but only when a context is given. getInstance builds
     * a new helper whenever this is null, so a helper made without a context is replaced on the
     * next getInstance call.
     */
    public IptvDatabase database;
    public StatusNotifier statusNotifier;
    /**
     * Weak, so the helper does not keep a context alive. For an activity the constructor stores
     * its base context here and the activity itself in activityRef.
     */
    public WeakReference contextRef;
    /**
     * Set by getTimeSlots to the first full hour after the current time.
     */
    public Date lastUpdate;
    /**
     * The latest activity given to getInstance or getInstanceForActivity. Most UI helpers read it
     * and return 0, null or nothing once it has been collected.
     */
    public WeakReference activityRef;
    public boolean debugBuild;
    public Boolean cachedFlag;

    /**
     * Maps a service reference to its saved ChannelState. setRef loads it once from
     * default_services and does not reload it while it is non-null.
     */
    public static HashMap contextCache = null;
    /**
     * Time slot lists for getTimeSlots, keyed by its integer when argument.
     */
    public final HashMap byName = new HashMap<>();
    public final CopyOnWriteArrayList listeners2 = new CopyOnWriteArrayList<>();
    /**
     * Holds every bouquet that loadLimitedBouquets loaded, taken before the TV-host trimming and
     * the exclusion filter; findServiceRefByEpgId searches this list.
     */
    public final CopyOnWriteArrayList actionListeners = new CopyOnWriteArrayList<>();
    /**
     * Once true, log() writes every message that is not a trace line to the log4j file, even while
     * in-memory capture is off. Nothing in this class sets it.
     */
    public static boolean initialized2 = false;
    /**
     * Read by the constructor for isExcludeMode, by the log tag and log file name choices, and by
     * isDataPolicyAccepted for the consent key. It has to be set before the helper is built to
     * count for isExcludeMode.
     */
    public static boolean isDreamPlayer;
    /**
     * The app's files directory with a trailing slash, set by the first getInstance call that has
     * a context. getLogFilePath puts the log file there.
     */
    public static String currentHost;
    /**
     * The log4j setup that log() builds on its first file write; as long as it is null, the next
     * file write configures it again.
     */
    public static LogConfig configHolder;
    public static String cachedPath;
    /**
     * Cached location tree. getLocations refreshes it, and connected records whether it was read
     * with only active locations.
     */
    public LocationList locations;
    /**
     * The activeOnly value the cached locations were read with. getLocations reloads them when a
     * caller asks for the other kind.
     */
    public boolean connected;
    /**
     * Maps genre words to genre ids for getGenreCategory; built on first use.
     */
    public HashMap extras;
    /**
     * Colour values that resolveColor found, keyed by attribute id. clearCaches empties it.
     */
    public final HashMap cacheByKey = new HashMap<>();
    public static final CopyOnWriteArrayList globalListeners = new CopyOnWriteArrayList<>();
    public static final HashMap globalCache = new HashMap<>();
    public static final ArrayList pendingItems = new ArrayList<>();
    public static final HashMap iconCache = new HashMap<>();
    public static boolean stbReceiver;
    /**
     * Read by loadPicon, getPiconBitmap and updateTimers to pick the TV picon folder, the picon
     * variant and overwriting timer inserts. Nothing in this class sets it.
     */
    public static boolean tvMode;
    public static boolean tabletMode;
    public static boolean proActive;
    public static boolean altBuild;
    public static HashMap extraMap;
    public ThreadPoolExecutor executor;
    public Bouquet bouquet;
    /**
     * Timer list mirrored from the database. getTimers loads it on first use, while updateTimers
     * and refreshCachedTimers replace it with a new list object, so a caller holding the old list
     * keeps the old contents.
     */
    public CopyOnWriteArrayList<TimerItem> timers;
    public boolean locationsLoaded;
    /**
     * Set while fetchAllBouquets loads. reloadBouquets and clearBouquetCache leave the cache alone
     * while it is set, and fetchAllBouquets clears it even when loading throws.
     */
    public boolean fetchInProgress = false;
    /**
     * Timer hash keys that scheduleNextAlarms passes over without setting a notification alarm.
     */
    public static final ArrayList bouquetList = new ArrayList<>();
    /**
     * Stops updateTimers from running twice at once; its finally block clears it.
     */
    public boolean timerUpdateRunning;
    public boolean started;
    public Boolean cachedHdSupport;
    public static boolean isLoading = false;
    /**
     * Property-change listeners, at most one per exact listener class, because addListener removes
     * earlier ones of the same class.
     */
    public final CopyOnWriteArrayList<PropertyChangeListener> changeListeners = new CopyOnWriteArrayList<>();
    /**
     * Number of new locations that the last getLocations call with a directory found on the
     * receiver.
     */
    public static int retryCount = 0;
    /**
     * Worker pool for getThreadPool(0). The other two pools are backgroundPool for the UI and
     * executor for general work.
     */
    public ThreadPoolExecutor workerPool;
    public ThreadPoolExecutor backgroundPool;
    /**
     * The bouquet cache that fetchAllBouquets fills and copies out. Emptying it, as reloadBouquets
     * and clearBouquetCache do, makes the next fetch read the database again.
     */
    public final CopyOnWriteArrayList<Bouquet> limitedBouquetServices = new CopyOnWriteArrayList<>();
    public static boolean excludeEnabled = false;
    /**
     * Maps notification alarm ids, which are timer hash keys, to the timer each alarm was set for.
     * scheduleNextAlarms uses it to avoid setting an alarm twice and to cancel alarms that are no
     * longer wanted.
     */
    public static final HashMap alarmTimers = new HashMap<>();
    /**
     * While true, scheduleNextAlarms neither cancels nor sets any alarm.
     */
    public static boolean alarmsPaused;
    /**
     * While true, acquireWakeLocks skips the Wi-Fi lock and the reconnect attempt.
     */
    public static boolean isPlayingStream;
    /**
     * When set, getLocations leaves newly found locations enabled even if they are not direct
     * subfolders of a known location.
     */
    public static boolean isRestrictedMode;
    public final CopyOnWriteArrayList secondaryListeners = new CopyOnWriteArrayList<>();
    public static HashMap cert;
    /**
     * The stream check started by startStreamCheckTask. When a check is stored, the next call
     * cancels it instead of starting another one.
     */
    public StreamCheckTask connection;
    /**
     * When set, saveBouquetData writes the new bouquets but leaves the in-memory caches as they
     * are.
     */
    public boolean suppressBouquetReload;
    /**
     * The list saveBouquetData starts from; it is saved instead when the receiver answers with no
     * bouquets, and emptied after each saved reload unless suppressBouquetReload is set.
     */
    public final CopyOnWriteArrayList bouquetCache = new CopyOnWriteArrayList<>();
    public boolean pageCreationInProgress;
    /**
     * Worked out once by isDemoMode; later changes to the DEMO setting or to the host are not
     * seen.
     */
    public Boolean cachedDemoMode;
    public boolean loaded;
    public static boolean closeWizardDirectly;
    public static boolean skipTimeCheck;
    public static boolean useTimerDialog;
    public static boolean movieUpdateRunning;
    public static boolean iptvOnly;
    public static boolean noWifi;
    public boolean liteBuild;
    public boolean ftpEnabledDefault;
    public boolean hasFilter;
    public boolean helpShown;
    public boolean skipAutoUpdate;
    public boolean suppressToast;
    public boolean showNowPlayingInfo;
    public boolean shouldRewriteUrl;
    public boolean skipLinkUpdate;
    public String themeName;
    /**
     * The settings drop the zap preferences while this is set.
     */
    public static boolean zapDisabled;
    public boolean customBuild;
    public boolean neverPurchased;
    /**
     * Session kinds for which the player does not ask the receiver for a movie's saved position.
     */
    public boolean externalLaunch;
    public boolean readOnly;
    public boolean guestMode;
    /**
     * Read by the player (VideoActivity.isOptionEnabled); nothing sets it.
     */
    public boolean optionEnabled;

	static {
		// A copy-on-write list, so getLogText can iterate it while other threads keep logging.
		// log() caps it by dropping the oldest line once it holds more than 200.
		listeners = new CopyOnWriteArrayList();
	}

    /**
     * Passing true for z requires an Activity, because the context is cast to one. The edition
     * flags are only derived when the context has resources and application info; otherwise they
     * keep their earlier values.
     */
    public AppHelper(Context context, boolean z) {
        new HashMap();
        new HashMap();
        this.contextRef = null;
        this.activityRef = null;

        instance = this;

        if (context != null) {
            this.contextRef = new WeakReference(context);
            // For an activity, its base context becomes the general context and the activity
            // itself goes into activityRef.
            if ((context instanceof Activity) || z) {
                this.activityRef = new WeakReference((Activity) context);
                this.contextRef = new WeakReference(((Activity) this.activityRef.get()).getBaseContext());
            }
        }

        // Without usable resources, the current logging flag is applied again. Otherwise the
        // config_logging_default resource decides first, with "1" turning logging on.
        if (context == null || context.getResources() == null || context.getApplicationInfo() == null) {
            setLoggingEnabled(context, isOffline);
        } else {
            setLoggingEnabled(context, "1".equals(context.getString(R.string.config_logging_default)));

            try {
                PackageManager pm = context.getPackageManager();
                String versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
                // Builds whose version name ends in _debug turn logging on when it is still off. A
                // failure reading the package info leaves debugBuild false.
                this.debugBuild = versionName.endsWith("_debug");
                if (!isOffline) {
                    setLoggingEnabled(context, this.debugBuild);
                }
            } catch (Exception unused) {
            }
        }

        // Edition flags derived from the model type resource of this build
        if (context != null && context.getResources() != null && context.getApplicationInfo() != null) {
            // Each flag compares the build_model_type resource with fixed values. For example "12"
            // sets isModelGroupZ, which then also sets isExcludeMode, makes getStatusCode return
            // 6769 and makes the log file tvhPlayer.log.
            isModelGroupV = "1".equals(getStringResource(R.string.build_model_type)) || "2".equals(getStringResource(R.string.build_model_type));
            isDebug = "10".equals(getStringResource(R.string.build_model_type)) || "18".equals(getStringResource(R.string.build_model_type));
            ignoreErrors = "15".equals(getStringResource(R.string.build_model_type)) || "16".equals(getStringResource(R.string.build_model_type));
            alarmsPending = "11".equals(getStringResource(R.string.build_model_type));
            isModelGroupZ = "12".equals(getStringResource(R.string.build_model_type)) || "14".equals(getStringResource(R.string.build_model_type)) || "17".equals(getStringResource(R.string.build_model_type));
            betaBuild = "20".equals(getStringResource(R.string.build_model_type));
            isIptvPlayerAlt = "21".equals(getStringResource(R.string.build_model_type)) || "22".equals(getStringResource(R.string.build_model_type)) || "23".equals(getStringResource(R.string.build_model_type));
            changed = "27".equals(getStringResource(R.string.build_model_type));
            isDebugMode = "24".equals(getStringResource(R.string.build_model_type)) || "25".equals(getStringResource(R.string.build_model_type)) || "26".equals(getStringResource(R.string.build_model_type));
            isModel32 = "32".equals(getStringResource(R.string.build_model_type));
            // Has to come after the lines that set isModel32, isDebug, alarmsPending, betaBuild
            // and changed, because it reads them.
            isHdModel = "7".equals(getStringResource(R.string.build_model_type)) || isModel32 || isDebug || alarmsPending || betaBuild || changed;
            isFiltered = "7".equals(getStringResource(R.string.build_model_type)) || isModel32;
            // Uses isDreamPlayer as it stands when the helper is built, together with the group
            // flags set just above.
            isExcludeMode = "8".equals(getStringResource(R.string.build_model_type)) || "9".equals(getStringResource(R.string.build_model_type)) || isDreamPlayer || isModelGroupZ || ignoreErrors || isIptvPlayerAlt || isDebugMode;
            // The backup dialog's boxes: settings and bouquets alone where its OK button reads them so.
            isRestrictedBuild = isAnyBuild() || isDebug;
        }

        if (!this.debugBuild) {
            SettingsStore.getInstance(getContext(false)).getBoolean2("debug_ext", false);
        }

        // The logToFileNew setting overrides whatever setLoggingEnabled may have put into
        // extendedLogging above.
        extendedLogging = SettingsStore.getInstance(getContext(false)).getBoolean2("logToFileNew", false);
        SettingsStore.getInstance(getContext(false)).getBoolean2("BRANDING_MZNET", false);

        // The database, the notifier and the TLS setup are only created with a context. Without
        // one, database stays null and the next getInstance call builds a new helper.
        if (context != null) {
            this.database = new IptvDatabase(context);
            this.database.openWritableDatabase();
            this.statusNotifier = new StatusNotifier(context.getApplicationContext());
            initSslContext(context);
        }
    }

    // Offsets from -3000 to 3000 in steps of 25
    public static ArrayList getLabelWithDate() {
        ArrayList arrayList = new ArrayList();
        // Adds 241 Integers: -3000, -2975, and so on up to 3000. getDelayOptions builds the same
        // range as text with an " ms" suffix.
        for (int id = -3000; id <= 3000; id += 25) {
            arrayList.add(id);
        }
        return arrayList;
    }

    /**
     * Moves a recording on the receiver over FTP together with every file in the same folder whose
     * name starts with the same base name. Returns true only when at least one file matched and
     * every rename succeeded. The source path needs a dot, or the extension lookup throws.
     */
    public static boolean moveFile(String str, String str2) {
        log(androidx.exifinterface.media.a.h("Singleton: Start moving file: ", str, " to ", str2), false, false, false);
        DreamEPGConnection dreamEPGConnection = DreamEPGConnection.getInstance();
        dreamEPGConnection.serviceName = "";
        ArrayList arrayList = new ArrayList();
        // Splits the source into its folder with a trailing slash and its file name; the folder is
        // used both for CWD and as the prefix of each rename.
        String substring = str.substring(0, str.lastIndexOf("/") + 1);
        String substring2 = str.substring(str.lastIndexOf("/") + 1);
        // The extension is replaced by a bare dot. For example "a.ts" gives the prefix "a.", so
        // a.ts.meta and a.eit match while ab.ts does not.
        String replace = substring2.replace(str.substring(str.lastIndexOf(".")), ".");
        // The target folder gets a trailing slash so that file names can be appended to it
        // directly.
        if (!str2.endsWith("/")) {
            str2 = str2 + "/";
        }
        FTPClient ftpClient = dreamEPGConnection.openFtpConnection();
        boolean z = false;
        try {
            if (ftpClient != null) {
                // Files are listed only after changing into the source folder; if the change
                // fails, the result stays false and nothing is moved.
                if (DreamEPGConnection.isHttpSuccess(ftpClient.sendCommand("CWD", substring))) {
                    for (FTPFile ftpFile : ftpClient.listFiles(null)) {
                        // skip directories
                        if (ftpFile.getType() != FTPFile.DIRECTORY_TYPE) {
                            // Both names are reduced to letters, digits, dot, underscore, space,
                            // parentheses and square brackets before comparing, so other
                            // characters on either side do not break the prefix match.
                            String replaceAll = ftpFile.getName() == null ? "" : ftpFile.getName().replaceAll("[^A-Za-z0-9._ ()\\[\\]]", "");
                            if (replaceAll.startsWith(replace == null ? "" : replace.replaceAll("[^A-Za-z0-9._ ()\\[\\]]", ""))) {
                                arrayList.add(ftpFile.getName());
                            }
                        }
                    }
                    boolean allRenamed = true;
                    Iterator it = arrayList.iterator();
                    while (it.hasNext()) {
                        String ftpFile2 = (String) it.next();
                        String concat = substring.concat(ftpFile2);
                        String concat2 = str2.concat(ftpFile2);
                        log("Moving file: " + concat + " -> " + concat2, false, false, false);
                        // RNFR must answer with a 3xx reply, meaning the server waits for RNTO,
                        // and RNTO with a positive completion. The first failure ends the loop,
                        // and files already moved stay in the target.
                        int replyCode = ftpClient.sendCommand("RNFR", concat);
                        boolean z3 = replyCode >= 300 && replyCode < 400;
                        if (!z3 || !FTPReply.isPositiveCompletion(ftpClient.sendCommand("RNTO", concat2))) {
                            log("Rename failed", false, false, false);
                            allRenamed = false;
                            break;
                        }
                    }
                    // An empty match list counts as failure, so a name that is not on the receiver
                    // gives false.
                    z = allRenamed && arrayList.size() > 0;
                }
            }
        } catch (IOException unused) {
        } finally {
            DreamEPGConnection.closeFtp(ftpClient);
        }
        log("Singleton: Move result " + Boolean.valueOf(z).toString(), false, false, false);
        return z;
    }

    /**
     * Zaps the receiver to the given service. When the stored host cannot be reached it fails at
     * once. When the first zap fails and isPowerOn reports true, it sends power state 5 and
     * returns the result of a second zap.
     */
    public static boolean ensureBoxAwake(String str) {
        if (!DreamEPGConnection.getInstance().isBoxReachable(SettingsStore.requireInstance().getString2("edittext_host_internal", ""))) {
            // This error text makes getErrorMessage show the network-unreachable message through
            // translateError.
            DreamEPGConnection.getInstance().setErrorMessage("ENETUNREACH");
            return false;
        } else if (DreamEPGConnection.getInstance().playService(str) || !DreamEPGConnection.getInstance().isPowerOn()) {
            return true;
        } else {
            log("Box is in standby. Waking up...", false, false, false);
            DreamEPGConnection.getInstance().setPowerState(5);
            return DreamEPGConnection.getInstance().playService(str);
        }
    }

    /**
     * Reads the stream line by line with the platform charset. A read failure is logged and the
     * lines read so far are returned. The reader, and with it the stream, is closed in the finally
     * block.
     */
    public static ArrayList readLines(InputStream inputStream) throws IOException {
        ArrayList arrayList = new ArrayList();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
        try {
            while (true) {
                String readLine = bufferedReader.readLine();
                if (readLine == null) {
                    break;
                }
                arrayList.add(readLine);
            }
        } catch (Exception e) {
            logException("Exception readStream", e);
        } finally {
            bufferedReader.close();
        }
        return arrayList;
    }

    /**
     * Screen diagonal in inches from pixel counts and the x and y densities. For example 1080×1920
     * pixels at 480 dpi both ways gives sqrt(2.25² + 4²) ≈ 4.59. Returns 0 when the metrics cannot
     * be read.
     */
    public static double getScreenSizeInch(Activity activity) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float f = (float) displayMetrics.heightPixels;
            float f2 = displayMetrics.ydpi;
            float f3 = (f / f2) * (f / f2);
            float f4 = (float) displayMetrics.widthPixels;
            float f5 = displayMetrics.xdpi;
            double sqrt = Math.sqrt((double) (f3 + ((f4 / f5) * (f4 / f5))));
            return sqrt;
        } catch (Exception e) {
            logException("Error in getScreenSizeInch", e);
            return 0.0d;
        }
    }

    /**
     * Sends one key press to the receiver's web interface, or, when str is given, types that
     * character the way a phone keypad does. keyButton is used only when str is null, and it must
     * then be non-null. Only the key path can return true: it returns the success of an answer
     * with exactly one result, and the text path always ends with false.
     */
    public static boolean sendRemoteKey(Context context, KeyButton keyButton, boolean z, String str) {
        String str2 = null;
        if (keyButton != null) {
            CommonUtils.logMessage(new StringBuilder("Singleton: Remote control: "), keyButton.name, false, false, false);
        } else if (str != null) {
            log("Singleton: Remote control: ".concat(str), false, false, false);
        }
        DreamEPGConnection dreamEPGConnection = DreamEPGConnection.getInstance();
        if (str != null) {
            // Text input is sent as repeated presses of the matching number key
            ArrayList arrayList = new ArrayList();
            // Each key code maps to the characters it cycles through. The character's index in
            // that string gives the number of presses, so "b", at index 1 under code 3, is sent as
            // two presses of code 3.
            HashMap hashMap = new HashMap();
            String string2 = SettingsStore.requireInstance().getString2("language_id", "de");
            if (string2.equals("de")) {
                hashMap.put("2", " 1.:;/-_^#§%");
                hashMap.put("3", "abcä2ABCÄ");
                hashMap.put("4", "def3DEF");
                hashMap.put("5", "ghi4GHI");
                hashMap.put("6", "jkl5JKL");
                hashMap.put("7", "mnoö6MNOÖ");
                hashMap.put("8", "pqrsß7PQRSß");
                hashMap.put("9", "tuvü8TUVÜ");
                hashMap.put("10", "wxyz9WXYZ");
                hashMap.put("11", "0,?!&@=*'+\"()$~<>");
            } else {
                hashMap.put("2", " 1.:;/-_^#§%");
                hashMap.put("3", "abc2ABC");
                hashMap.put("4", "def3DEF");
                hashMap.put("5", "ghi4GHI");
                hashMap.put("6", "jkl5JKL");
                hashMap.put("7", ijLm.EDNM);
                hashMap.put("8", "pqrsß7PQRSß");
                hashMap.put("9", "tuv8TUV");
                hashMap.put("10", "wxyz9WXYZ");
                hashMap.put("11", "0,?!&@=*'+\"()$~<>");
            }
            int i = 0;
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                if (((String) entry.getValue()).contains(str)) {
                    str2 = (String) entry.getKey();
                    i = ((String) entry.getValue()).indexOf(str);
                }
            }
            for (int i2 = 0; i2 < i + 1; i2++) {
                arrayList.add(str2);
            }
            // Pause before pressing the same key again
            if (arrayList.size() > 0 && dreamEPGConnection.url != null && ((String) arrayList.get(0)).equals(dreamEPGConnection.url)) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException unused) {
                }
            }
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                String command = (String) it.next();
                // Each press is a separate request, sent in order.
                dreamEPGConnection.requestXmlList(StringUtils.concat("/web/remotecontrol?command=", command), new Enigma2XmlHandler("e2remotecontrol", 2));
                // The key just sent is remembered in the connection's url field. The pause check
                // above compares it with the next character's key, so that two letters on the same
                // key are not read as one.
                dreamEPGConnection.url = command;
            }
        } else {
            String str3 = keyButton.code;
            // Exit has two codes. remote_exit_102 "2" forces 174 and "1" forces 102; otherwise 102
            // goes only to device models whose name starts with spark, and 174 to all others.
            if (str3.equals("174") || str3.equals("102")) { // exit key
                if (SettingsStore.requireInstance().getString2("remote_exit_102", "").equals("2") || !SettingsStore.requireInstance().getString2("remote_exit_102", "").equals("1") && !SettingsStore.getInstance(context).getString2("devicemodel", "").toLowerCase().startsWith("spark")) {
                    str3 = "174";
                } else {
                    str3 = "102";
                }
            } else if (str3.equals("164") || str3.equals("207")) { // play/pause key
                // remote_playpause_164 "2" forces 207 and "1" forces 164. Otherwise 164 goes only
                // to the device models listed below, compared in lower case, and 207 to all
                // others.
                if (SettingsStore.requireInstance().getString2("remote_playpause_164", "").equals("2")) {
                    str3 = "207";
                } else if (SettingsStore.requireInstance().getString2("remote_playpause_164", "").equals("1")) {
                    str3 = "164";
                } else {
                    // The model list is built on first use and stored on the connection, so later
                    // presses reuse it.
                    ArrayList arrayList2 = dreamEPGConnection.bouquetList;
                    if (arrayList2 == null) {
                        ArrayList arrayList3 = new ArrayList();
                        dreamEPGConnection.bouquetList = arrayList3;
                        arrayList3.add("xp1000");
                        dreamEPGConnection.bouquetList.add("dm8000");
                        dreamEPGConnection.bouquetList.add("dm7080");
                        dreamEPGConnection.bouquetList.add("dm7020hd");
                        dreamEPGConnection.bouquetList.add("dm7020hdv2");
                        dreamEPGConnection.bouquetList.add("dm800sev2");
                        dreamEPGConnection.bouquetList.add("dm500hdv2");
                        dreamEPGConnection.bouquetList.add("dm820");
                        dreamEPGConnection.bouquetList.add("et7000mini");
                        dreamEPGConnection.bouquetList.add("et7x00");
                        dreamEPGConnection.bouquetList.add(Separators.LIST_ENTRY);
                        dreamEPGConnection.bouquetList.add("et7500");
                        dreamEPGConnection.bouquetList.add("et8x00");
                        dreamEPGConnection.bouquetList.add("et8000");
                        dreamEPGConnection.bouquetList.add("et8500");
                        dreamEPGConnection.bouquetList.add("et8500s");
                        dreamEPGConnection.bouquetList.add("et1x000");
                        dreamEPGConnection.bouquetList.add("et10000");
                        dreamEPGConnection.bouquetList.add("gbquadplus");
                        dreamEPGConnection.bouquetList.add("hd1100");
                        dreamEPGConnection.bouquetList.add("hd1200");
                        dreamEPGConnection.bouquetList.add("hd1265");
                        dreamEPGConnection.bouquetList.add("hd51");
                        dreamEPGConnection.bouquetList.add("hd500c");
                        dreamEPGConnection.bouquetList.add("hd2400");
                        dreamEPGConnection.bouquetList.add("wetekplay");
                        dreamEPGConnection.bouquetList.add("vg2000");
                        arrayList2 = dreamEPGConnection.bouquetList;
                    }
                    if (arrayList2.contains(SettingsStore.getInstance(context).getString2("devicemodel", "").toLowerCase())) {
                        str3 = "164";
                    } else {
                        str3 = "207";
                    }
                }
            }
            String v = "/web/remotecontrol?command=".concat(str3);
            // A long press is the same command with type=long appended.
            if (z) {
                v = StringUtils.append(v, "&type=long");
            }
            List list = dreamEPGConnection.requestXmlList(v, new Enigma2XmlHandler("e2remotecontrol", 2));
            // The reply text is kept as the connection's serviceName; an answer with no result or
            // with several results returns false.
            if (list != null && list.size() == 1) {
                dreamEPGConnection.serviceName = ((OperationResult) list.get(0)).resultText;
                CommonUtils.logMessage(new StringBuilder("RC command: ").append(keyButton.name).append(MLXDUjM.kWrXPUihqqVq), dreamEPGConnection.serviceName, false, false, false);
                return ((OperationResult) list.get(0)).success;
            }
        }
        return false;
    }

  /**
   * Reduces a station name to an upper-case key without spaces or punctuation, so that spellings
   * from different sources can be compared. sloppy adds the long-name table, the prefix cutting
   * and the JR and EN endings; null gives "".
   */
  public static String normalizeStationName(String sref, boolean sloppy) {
    if (sref == null) {
      return "";
    }
    sref = sref.toUpperCase();
    if (sloppy) {
      // Map long station names to their short form
      sref = sref.replace("MTV Germany".toUpperCase(), "MTV");
      sref = sref.replace("ZDFinfokanal".toUpperCase(), "ZDFINFO");
      sref = sref.replace("WDR Duisburg".toUpperCase(), "WDR");
      sref = sref.replace("MDR S-Anhalt".toUpperCase(), "MDR");
      sref = sref.replace("MDR Sachsen-Anhalt".toUpperCase(), "MDR");
      sref = sref.replace("BR Fernsehen S\u00fcd".toUpperCase(), "BR");
      sref = sref.replace("BR Fernsehen Nord".toUpperCase(), "BR");
      sref = sref.replace("SR Fernsehen".toUpperCase(), "SR");
      sref = sref.replace("NDR Niedersachsen".toUpperCase(), "NDR");
      sref = sref.replace("NDR Fernsehen NDS".toUpperCase(), "NDR");
      sref = sref.replace("SWR Baden-W\u00fcrttemberg".toUpperCase(), "SWR");
      sref = sref.replace("rbb berlin".toUpperCase(), "RBB");
      sref = sref.replace(plmmCQFQJD.LjzNVdePxH.toUpperCase(), "");
      // III is replaced before II, so "III" becomes "3" and not "2I".
      sref = sref.replace("III".toUpperCase(), "3");
      sref = sref.replace("II".toUpperCase(), "2");
      // For formats like "[HD+] | aaaa", or "aaaaa : bbbb", assume that aaaa is longer
      if (sref != null && sref.contains("|")) {
        // A first "|" within the first six characters cuts everything up to it, and a second one
        // within the next six is cut too. For example "HD | ZDF" keeps "ZDF", and "A|B|ZDF" also
        // ends as "ZDF".
        int currentpos = sref.indexOf("|");
        // Just to prevent errors
        if (currentpos <= 5) {
          String temp = sref.substring(currentpos + 1);
          currentpos = temp.indexOf("|");
          // Just to prevent errors
          if (currentpos > 0 && currentpos <= 5) {
            currentpos += 1;
            temp = temp.substring(currentpos).trim();
          }
          else {
            temp = temp.trim();
          }
          sref = temp;
        }
      }
      // A ":" within the first six characters drops everything before it, so "DE: ZDF" becomes
      // "ZDF".
      if (sref != null && sref.contains(":")) {
        int currentpos = sref.indexOf(":");
        // Just to prevent errors
        if (currentpos <= 5) {
          String temp = sref.substring(currentpos + 1).trim();
          sref = temp;
        }
      }
    }
    // Strip a two-letter suffix after a dot
    if (sref != null && sref.contains(".") && sref.lastIndexOf(".") == sref.length() - 3) {
      sref = sref.substring(0, sref.lastIndexOf("."));
    }
    if (sref.endsWith(" DEUTSCHLAND")) {
      sref = sref.substring(0, sref.lastIndexOf(" DEUTSCHLAND"));
    }
    if (sref.endsWith(" HD")) {
      sref = sref.substring(0, sref.lastIndexOf(" HD"));
    }
    if (sref.endsWith(" SD")) {
      sref = sref.substring(0, sref.lastIndexOf(" SD"));
    }
    if (sref.endsWith(" FHD")) {
      sref = sref.substring(0, sref.lastIndexOf(" FHD"));
    }
    // A last word of two letters is dropped, and the quality suffixes are checked again because
    // this can expose one. For example "ZDF HD DE" loses " DE" here and " HD" in the next step.
    if (sref != null && sref.contains(" ") && sref.lastIndexOf(" ") == sref.length() - 3) {
      sref = sref.substring(0, sref.lastIndexOf(" "));
    }
    if (sref.endsWith(" HD")) {
      sref = sref.substring(0, sref.lastIndexOf(" HD"));
    }
    if (sref.endsWith(" FHD")) {
      sref = sref.substring(0, sref.lastIndexOf(" FHD"));
    }
    if (sref.endsWith(" SD")) {
      sref = sref.substring(0, sref.lastIndexOf(" SD"));
    }
    if (sref.endsWith(" 4K")) {
      sref = sref.substring(0, sref.lastIndexOf(" 4K"));
    }
    if (sref.endsWith(MessageStrings.stationSuffix)) {
      sref = sref.substring(0, sref.lastIndexOf(MessageStrings.stationSuffix));
    }
    if (sref.endsWith(" AT")) {
      sref = sref.substring(0, sref.lastIndexOf(" AT"));
    }
    if (sref.endsWith(ChannelStrings.stationSuffix)) {
      sref = sref.substring(0, sref.lastIndexOf(ChannelStrings.stationSuffix));
    }
    // Regional and language variants are folded into one name: city and state suffixes are removed
    // and spelled-out numbers become digits, so "WDR KÖLN" becomes "WDR" and "RTL ZWEI" becomes
    // "RTL2".
    sref = sref.replace(" K\u00d6LN", "");
    sref = sref.replace("ORF2ST", "ORF2");
    sref = sref.replace("ORF2S", "ORF2");
    sref = sref.replace("SWR FERNSEHEN", "SWR");
    sref = sref.replace("BR FERNSEHEN", "BR");
    sref = sref.replace("WDR FERNSEHEN", "WDR");
    sref = sref.replace("RTL NITRO", "NITRO");
    sref = sref.replace("RTLNITRO", "NITRO");
    sref = sref.replace(" S\u00dcD", "");
    sref = sref.replace(" NORD", "");
    sref = sref.replace("NDR FS", "NDR");
    sref = sref.replace(" BONN", "");
    sref = sref.replace(" AACHEN", "");
    sref = sref.replace(" BIELEFELD", "");
    sref = sref.replace(CGLGVlCow.INlTocmqhhav, "");
    sref = sref.replace(" DUISBURG", "");
    sref = sref.replace(" D\u00dcSSELDORF", "");
    sref = sref.replace(" ESSEN", "");
    sref = sref.replace(" M\u00dcNSTER", "");
    sref = sref.replace(" SIEGEN", "");
    sref = sref.replace(" WUPPERTAL", "");
    sref = sref.replace(" SACHSEN", "");
    sref = sref.replace(" S-ANHALT", "");
    sref = sref.replace(" TH\u00dcRINGEN", "");
    sref = sref.replace(" WIEN", "");
    sref = sref.replace(" NIEDER\u00d6STERREICH", "");
    sref = sref.replace(" OBER\u00d6STERREICH", "");
    sref = sref.replace(" OESTERREICH", "");
    sref = sref.replace(" \u00d6STERREICH", "");
    sref = sref.replace(" K\u00c4RNTEN", "");
    sref = sref.replace(" SALZBURG", "");
    sref = sref.replace(" STEIERMARK", "");
    sref = sref.replace(" TIROL", "");
    sref = sref.replace(" VORARLBERG", "");
    sref = sref.replace(" BURGENLAND", "");
    sref = sref.replace(" EINS", "1");
    sref = sref.replace(" ZWEI", "2");
    sref = sref.replace("RTLZWEI", "RTL2");
    sref = sref.replace("RTLII", "RTL2");
    sref = sref.replace("RTL II", "RTL2");
    sref = sref.replace(" BRANDENBURG", "");
    sref = sref.replace(" NIEDERSACHSEN", "");
    sref = sref.replace(gSZPMU.HDJakKqeJFBHv, ikCJgc.hmgxRTMgOPwl);
    sref = sref.replace(" BERLIN", "");
    sref = sref.replace(" RP", "");
    sref = sref.replace(" BW", "");
    sref = sref.replace(" MV", "");
    sref = sref.replace(" NDS", "");
    sref = sref.replace("PROSIEBEN", "PRO7");
    sref = sref.replace(" DEUTSCHLAND", "");
    sref = sref.replace("RTL TELEVISION", "RTL");
    sref = sref.replace("WDR HD", "WDR");
    sref = sref.replace(MessageStrings.stationAlias, "SERVUS");
    sref = sref.replace("SERVUSTV", "SERVUS");
    sref = sref.replace(ButtonCodes.stationAlias, "BWFAMILY");
    sref = sref.replace("NHKWORLDJAPAN", "NHKWORLD");
    
    sref = sref.replace("(ENG)", "");
    sref = sref.replace("(FRE)", "");

    // Punctuation and spaces are removed last, so every pattern above has to be written in upper
    // case and with its spaces.
    sref = sref.replace("/", "");
    sref = sref.replace("'", "");
    sref = sref.replace(".", "");
    sref = sref.replace("-", "");
    sref = sref.replace("_", "");
    sref = sref.replace(" ", "");
    // In sloppy mode one trailing JR is cut, and then one trailing EN.
    if (sloppy) {
      sref = sref.replace(IYHQkMiujUIM.rGdHty, "");
      if (sref.endsWith("JR")) {
        sref = sref.substring(0, sref.lastIndexOf("JR"));
      }
      if (sref.endsWith("EN")) {
        sref = sref.substring(0, sref.lastIndexOf("EN"));
      }
    }
    sref = sref.toUpperCase().trim();
    return sref;
  }

  /**
   * Builds the lower-case key under which buildPiconMap stores picon file names and findPicon
   * looks them up; both sides must go through this same function for names to match. Spaces play
   * no part in the key.
   */
  public static String toSearchKey(String msearchCriteria) {
    msearchCriteria = msearchCriteria.toUpperCase();
    msearchCriteria = msearchCriteria.replace("[HD+]", "");
    msearchCriteria = msearchCriteria.replace("(06-20)", "");
    msearchCriteria = msearchCriteria.replace("_", "");
    // Umlauts and ß become two letters, so "MÜNCHEN" becomes "MUENCHEN" before lower-casing.
    msearchCriteria = msearchCriteria.replace("\u00c4", "AE");
    msearchCriteria = msearchCriteria.replace("\u00d6", "OE");
    msearchCriteria = msearchCriteria.replace("\u00dc", "UE");
    msearchCriteria = msearchCriteria.replace("(S)", "");
    msearchCriteria = msearchCriteria.replace("\u00df", "SS");
    msearchCriteria = msearchCriteria.replace("!", "");
    msearchCriteria = msearchCriteria.replace("/", "");
    msearchCriteria = msearchCriteria.replace("-", "");
    msearchCriteria = msearchCriteria.replace(".", "");
    msearchCriteria = msearchCriteria.replace("\u00c9", "E");
    msearchCriteria = msearchCriteria.replace("\u00e9", "e");
    msearchCriteria = msearchCriteria.replace("\u00e0", "a");
    msearchCriteria = msearchCriteria.replace("\u00c0", "A");
    msearchCriteria = msearchCriteria.replace("\u00c8", "E");
    msearchCriteria = msearchCriteria.replace("\u00e8", "e");
    // Symbols become words, so "+" turns into "plus"; this happens while the text is upper case,
    // and everything is lower-cased at the end anyway.
    msearchCriteria = msearchCriteria.replace("+", "plus");
    msearchCriteria = msearchCriteria.replace("*", "star");
    msearchCriteria = msearchCriteria.replace("&", "and");
    msearchCriteria = msearchCriteria.replace(CGLGVlCow.UiCpTVJjUKCZb, "");
    msearchCriteria = msearchCriteria.replace("]", "");
    msearchCriteria = msearchCriteria.replace("(", "");
    msearchCriteria = msearchCriteria.replace(")", "");
    // The longer "FHD DE" and "HD DE" patterns run before the bare " DE" so that the quality
    // marker stays: a name ending in "FHD DE" ends in "HD", while a name ending in " DE" only
    // loses the country tag.
    msearchCriteria = msearchCriteria.replace("FHD DE", "HD");
    msearchCriteria = msearchCriteria.replace("HD DE", "HD");
    msearchCriteria = msearchCriteria.replace(" DE", "");
    // Search is space invariant
    msearchCriteria = msearchCriteria.replace(" ", "");
    msearchCriteria = msearchCriteria.toLowerCase();
    return msearchCriteria;
  }

  /**
   * Sends a GET with the same timeout, in milliseconds, for connecting and for reading, and
   * returns the body with its line breaks removed, because readLine drops them. Any failure, an
   * HTTP error status included, is logged and gives null; the connection is disconnected in every
   * case.
   */
  public static String fetchUrl(int timeout, String sUrl) {
    if (sUrl == null) {
      return null;
    }
    HttpURLConnection con = null;

    try {
      URL url = new URL(sUrl);
      con = (HttpURLConnection) url.openConnection();
      con.setConnectTimeout(timeout);
      con.setReadTimeout(timeout);
      con.connect();
      BufferedReader reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
      StringBuffer buffer = new StringBuffer();
      String line = "";
      while ( (line = reader.readLine()) != null) {
        buffer.append(line);
      }
      return buffer.toString();
    }
    catch(Exception exe) {
      AppHelper.log(WbDQA.xhFhOFkgfxahy + exe.getMessage(), false, false, false);
    }
    finally {
      if (con != null) {
        con.disconnect();
      }
    }
    return null;
  }

  /**
   * Joins short and long description into one text. "A" and "B" give "A B", equal texts are not
   * doubled, and a missing long text leaves the short one. maxLength cuts the result unless it is
   * 0, null becomes "", and a result that is just "N/A", in any case, becomes "".
   */
  public static String combineText(int maxLength, String shortDescription, String longDescription) {
    String result = longDescription;
    if (shortDescription != null && shortDescription.length() != 0) {
      if (result != null && result.length() != 0 && !result.equals(shortDescription)) {
        result = shortDescription + " " + result;
      }
      else {
        result = shortDescription;
      }
    }
    if (result != null && result.length() > maxLength && maxLength != 0) {
      result = result.substring(0, maxLength);
    }
    if (result == null) {
      return "";
    }
    if (result.equalsIgnoreCase("N/A")) {
      result = "";
    }
    return result;
  }

  /**
   * Only editions with isExcludeMode set ask for the write permission; all others get true at
   * once. It also returns true when no activity is given or access is already granted. Otherwise
   * it starts the system request, and the return value depends on the API level.
   */
  public static boolean ensureStoragePermission(Activity activityContext) {
    if (!isExcludeMode) {
      return true;
    }
    int sdk = Build.VERSION.SDK_INT;
    if (activityContext != null &&
        activityContext.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_DENIED){
      activityContext.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 0);
      // From Android 14 on, go on without waiting for the permission
      return sdk > 33;
    }
    return true;
  }

  /**
   * Only on Android 14 and later, and only while exact alarms are not allowed. The first call
   * shows an explanation dialog and stores use_exact_alarms_asked; every later call starts the
   * intent built below for this package with request code 12345.
   */
  public static void requestExactAlarmPermission(Activity activity) {
    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
      // Is permission needed but not yet granted?
      if (!((AlarmManager) activity.getSystemService(
          Context.ALARM_SERVICE)).canScheduleExactAlarms()) {
        if (!SettingsStore.getInstance(activity).getBoolean2("use_exact_alarms_asked", false)) {
          SettingsStore.getInstance(activity).setBoolean("use_exact_alarms_asked", true);
          AlertDialog.Builder builder = new AlertDialog.Builder(activity, AppHelper.getInstance(activity).getThemeResource());
          builder.setTitle(R.string.exact_alarms_title);
          builder.setMessage(R.string.exact_alarms_message);
          DialogClickListener dListener = new DialogClickListener(activity, 1);
          builder.setPositiveButton(R.string.dialog_confirm, dListener);
          DialogClickListener dListener2 = new DialogClickListener(activity, 2);
          builder.setNegativeButton(R.string.exact_alarms_later, dListener2);
          Dialog alert = builder.create();
          // If the dialog cannot be shown, the failure is ignored. The asked flag is already
          // stored, so the dialog is not offered again.
          try {
            alert.show();
          }
          catch (Exception exa) {
          }
        }
        else
          // Ask system settings
        {
          Intent intent = new Intent(
              MLXDUjM.uWdjQQuTTlZmZAB,
              Uri.parse("package:" + activity.getPackageName()));
          activity.startActivityForResult(intent, 12345);
        }
      }
    }
  }

  /**
   * Restarts the app by scheduling the launch intent of the current BaseNavigationActivity 200 ms
   * ahead and then exiting with status 2. While the helper is busy it shows a connection-lost
   * dialog instead and keeps running. Without a suitable activity it exits with status 0 and
   * nothing is relaunched.
   */
  public static void restartApp(Activity activity) {
    if (getInstance(activity).isRestartBlocked()) {
      try {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, getInstance(activity).getThemeResource());
        builder.setTitle(R.string.connection_lost_title);
        builder.setMessage(R.string.connection_lost_message);
        builder.setPositiveButton(R.string.dialog_confirm, null);
        Dialog alert = builder.create();
        alert.setCancelable(false);
        alert.show();
      }
      catch (Exception exa) {
      }
    }
    else {
      // The activity the helper tracks takes precedence over the one passed in.
      Activity currentActivity = getInstance(null).getActivity();
      if (currentActivity != null) {
        activity = currentActivity;
      }
      if (activity != null) {
        if (activity instanceof BaseNavigationActivity) {
          // CLEAR_TOP is added to the activity's own intent, and the PendingIntent copies that
          // intent. From API 31 a PendingIntent needs an explicit mutability flag, hence
          // FLAG_IMMUTABLE there.
          activity.getIntent().addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
          PendingIntent pi = PendingIntent.getActivity(activity, 0, new Intent(activity.getIntent()),
              Build.VERSION.SDK_INT < 31 ? 0 : PendingIntent.FLAG_IMMUTABLE);
          initialized = false;
          // Relaunch shortly after this process has exited
          ((AlarmManager) activity.getSystemService(Context.ALARM_SERVICE))
              .set(AlarmManager.RTC, System.currentTimeMillis() + 200L, pi);
          System.exit(2);
        }
        else {
          AppHelper.log("Restart cancelled, not right activity", false, false, false);
          System.exit(0);
        }
      }
      else {
        AppHelper.log("Restart cancelled, no activity", false, false, false);
        System.exit(0);
      }
    }
  }

  /**
   * Starts activityClass as the only activity of a new task, because NEW_TASK with CLEAR_TASK
   * drops the existing back stack, and finishes the caller. Unlike restartApp, the process keeps
   * running.
   */
  public static void restartWithActivity(Activity activity, Class activityClass) {
    try {
      AppHelper.log("Restarting app and starting class ".concat(activityClass.getSimpleName()), false, false, false);
      Intent intent = new Intent(activity, activityClass);
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
      activity.startActivity(intent);
      activity.finish();
    }
    catch (Exception exc) {
      logException("Exception restarting app", exc);
    }
  }

  /**
   * Turns the connection's last status message into a text for the user by searching the
   * upper-cased message for HTTP codes and exception names in a fixed order; the first match wins.
   * For example "java.net.SocketTimeoutException" gives the timeout text. 401 and
   * FileNotFoundException both give an authentication text that depends on whether authentication
   * is switched on in the settings.
   */
  public static String getErrorMessage(Context context) {
    if (DreamEPGConnection.getInstance().getStatusMessage() != null) {
      if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("403/")) {
        return context.getString(R.string.error_forbidden);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("401/")) {
        if (SettingsStore.getInstance(context).getBoolean2("check_useauthentication_internal", false)) {
          return context.getString(R.string.error_auth_failed_check_credentials);
        }
        else {
          return context.getString(R.string.error_auth_required);
        }
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("412/")) {
        return context.getString(R.string.error_precondition_failed);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("SSLHANDSHAKE")) {
        return context.getString(R.string.error_ssl);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("UNKNOWNHOSTEXCEPTION")) {
        return context.getString(R.string.error_unknown_host);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("EHOSTUNREACH") ||
          DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("NULLPOINTEREXCEPTION")) {
        return context.getString(R.string.error_host_unreachable);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("EOFEXCEPTION") ||
          DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("ECONNREFUSED")) {
        return context.getString(R.string.error_connection_refused);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("FILENOTFOUNDEXCEPTION")) {
        if (SettingsStore.getInstance(context).getBoolean2("check_useauthentication_internal", false)) {
          return context.getString(R.string.error_auth_failed_check_credentials);
        }
        else {
          return context.getString(R.string.error_auth_required);
        }
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().toUpperCase().contains("SOCKETTIMEOUTEXCEPTION")) {
        return context.getString(R.string.error_timeout);
      }
      else if (DreamEPGConnection.getInstance().getStatusMessage().equalsIgnoreCase("UNKNOWN")) {
        return context.getString(R.string.error_host_unreachable);
      }
    }
    // Any unmatched message, a null one included, is returned as the connection prefix followed by
    // the raw text, or by "null". translateError still turns it into the network-unreachable text
    // when it contains ENETUNREACH.
    return
        translateError(context, context.getString(R.string.error_connection_prefix) + " " + DreamEPGConnection.getInstance().getStatusMessage());
  }

  /**
   * Returns the timers running at the receiver's current time, that is, those beginning before and
   * ending after getServerDate. Timers with channelType 1 are left out, and so are timers without
   * one of the two dates. A null list gives an empty result.
   */
  public static ArrayList<TimerItem> filterCurrent(List<TimerItem> timers) {
    ArrayList<TimerItem> currentTimers = new ArrayList<TimerItem>();
    Date nowDate = getServerDate();

    if (timers != null) {
      for (TimerItem t : timers) {
        if (t.channelType == 1) {
          // We have a repeating timer
          continue;
        }
        if (null != t.beginDate && t.beginDate.before(nowDate) &&
            null != t.endDate && t.endDate.after(nowDate)) {
          currentTimers.add(t);
        }
      }
    }
    return currentTimers;

  }

  public static void contactSupport(Activity activity, String subject, String crashText) {
    TaskManager.getInstance(activity).
        addTask(new SupportMailTask(activity, "Contact support",
                                    subject, crashText));
  }

  /**
   * Milliseconds by which the device's default zone is ahead of the zone chosen in the settings.
   * With the device on UTC+2 and the app set to UTC+1 it is 3,600,000. getServerDate subtracts it,
   * and scheduleNextAlarms adds it back. It is only computed while IptvDatabase.cachedCount is
   * null, so a changed timezone setting needs that field cleared first.
   */
  public static int getTimeOffset() {
    if (IptvDatabase.cachedCount == null) {
      try {
        Date now = new Date();
        int dt = getAppTimeZone().getOffset(now.getTime());
        int du = TimeZone.getDefault().getOffset(now.getTime());
        IptvDatabase.cachedCount = du - dt;
      }
      catch (Exception exc) {
        IptvDatabase.cachedCount = 0;
      }
    }
    return IptvDatabase.cachedCount;
  }

  /**
   * Sets a wake-up alarm that also fires while the device is idle. On Android 14 and later,
   * setExactAlarm chooses between an exact alarm and an alarm-clock alarm. Failures only go to the
   * file logger, and are dropped while that logger has not been created.
   */
  public static void setAlarm(AlarmManager alarmManager, Date firstTimer, PendingIntent pi) {
    try {
      if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.UPSIDE_DOWN_CAKE) {
        setExactAlarm(alarmManager, firstTimer, pi);
      }
      else {
        AppHelper.log("Alarm: Set alarm M", false, false, false);
        alarmManager.setExactAndAllowWhileIdle(
            AlarmManager.RTC_WAKEUP,
            firstTimer.getTime(), pi);
      }
    }
    catch (Exception exc) {
      if (logger != null) {
        logger.info("Exception in setAlarm", exc);
      }
    }
  }

  // Strips episode markers, bracketed parts and short prefixes from a title
  public static String cleanTitle(String titleStr) {
    try {
      if (titleStr == null) {
        return "";
      }
      // Season | episode number interferes
      Pattern pattern = Pattern.compile("S[0-9][0-9]E[0-9][0-9]");
      Matcher matcher = pattern.matcher(titleStr);
      // Text from the first SxxEyy marker on is dropped together with the character before it, so
      // "Tatort S01E02 Title" becomes "Tatort".
      if (matcher.find()) {
        titleStr = matcher.replaceAll("XXXXXX");
        titleStr = titleStr.substring(0, titleStr.indexOf("XXXXXX") - 1);
      }
      // Everything from the first "(" on is dropped together with the character before it, so
      // "Film (2020)" becomes "Film".
      if (titleStr.contains("(")) {
        titleStr = titleStr.substring(0, titleStr.indexOf("(") - 1);
      }
      // If we only find a single "|" somewhere in first 5 characters, chop
      if (titleStr.contains("|")) {
        // The same pipe rule as in normalizeStationName, so "HD | Film" gives "Film". If any step
        // throws, the title is returned as far as it has been cut.
        int currentpos = titleStr.indexOf("|");
        // Just to prevent errors
        if (currentpos <= 5) {
          String temp = titleStr.substring(currentpos + 1);
          currentpos = temp.indexOf("|");
          // Just to prevent errors
          if (currentpos > 0 && currentpos <= 5) {
            currentpos += 1;
            temp = temp.substring(currentpos).trim();
          }
          else {
            temp = temp.trim();
          }
          titleStr = temp;
        }
      }
    }
    catch (Exception exp) {
    }
    return titleStr;
  }

  /**
   * Needs API 31 for canScheduleExactAlarms; setAlarm only calls it from API 34 on. Without
   * exact-alarm permission it falls back to an alarm-clock alarm, which the system allows and
   * shows to the user as the next alarm, with the same PendingIntent also used as the show intent.
   */
  public static void setExactAlarm(AlarmManager alarmManager, Date firstTimer, PendingIntent pi) {
    if (alarmManager.canScheduleExactAlarms()) {
      AppHelper.log("Alarm: Set exact alarm Android 14: " + IptvDatabase.getDayLabelFormat1().format(firstTimer), false, false, false);
      alarmManager.setExactAndAllowWhileIdle(
          AlarmManager.RTC_WAKEUP,
          firstTimer.getTime(), pi);
    }
    else {
      AppHelper.log("Alarm: Set fallback alarm Android 14", false, false, false);
      AlarmManager.AlarmClockInfo info = new AlarmManager.AlarmClockInfo(firstTimer.getTime(), pi);
      alarmManager.setAlarmClock(info, pi);
    }
  }

  /**
   * Switches in-memory log capture. Switching on also reloads extendedLogging from the
   * extended_logging setting, while switching off leaves extendedLogging as it was.
   */
  public static void setLoggingEnabled(Context context, boolean active) {
    isOffline = active;
    if (active) {
      extendedLogging = SettingsStore.getInstance(context).getBoolean2("extended_logging", false);
    }
  }

  // return the actual scroll position
  public static int getFirstVisiblePosition2(View v) {
    if (v instanceof ListView) {
      return ((ListView) v).getFirstVisiblePosition();
    }
    // A RecyclerView's layout manager must be a StatefulLayoutManager, or the cast throws. Other
    // views, and a RecyclerView without a layout manager, give 0.
    if (v instanceof RecyclerView) {
      RecyclerView recyclerView = (RecyclerView) v;
      if (recyclerView.getLayoutManager() != null) {
        StatefulLayoutManager glv = (StatefulLayoutManager) recyclerView.getLayoutManager();
        return glv.findFirstCompletelyVisibleItemPosition();
      }
    }
    return 0;
  }

  /**
   * Returns an id that stays the same for this installation: the stored USED_MAC_ID when there is
   * one, otherwise the first non-empty hardware address without colons, so "AA:BB:CC:00:11:22"
   * gives "AABBCC001122", otherwise a random number. The chosen value is stored, so later calls
   * return it.
   */
  public static String getDeviceId(Activity activity) {
    String result = SettingsStore.requireInstance().getString2("USED_MAC_ID", "").trim();
    if (!result.isEmpty()) {
      return result;
    }
    ArrayList<String> ret = AppHelper.getDeviceIds(activity);
    if (!ret.isEmpty()) {
      Iterator<String> iterator = ret.iterator();
      while (iterator.hasNext()) {
        String s = iterator.next();
        result = s.replace(":", "").trim();
        if (!result.isEmpty()) {
          SettingsStore.requireInstance().setString("USED_MAC_ID", result);
          return result;
        }
      }
    }
    // Fallback when MAC id not populated
    result = String.valueOf(new Random().nextInt(99999999) + 10000000);
    SettingsStore.requireInstance().setString("USED_MAC_ID", result);
    return result;
  }

  /**
   * Shows a message dialog with one confirm button in the given theme. If show throws, the dialog
   * is silently not shown.
   */
  public static void showMessageDialog(int titleTextId, int textId, Activity activity,
      int themeId) {
    AlertDialog.Builder builder = new AlertDialog.Builder(activity, themeId);
    builder.setTitle(titleTextId);
    builder.setMessage(textId);
    builder.setPositiveButton(R.string.dialog_confirm, null);
    Dialog alert = builder.create();
    try {
      alert.show();
    }
    catch (Exception exa) {
    }
  }

  /**
   * Returns the trimmed text between the first opening tag of that name, which may carry
   * attributes, and the first closing tag after it, or null when either is missing. For example
   * extractTag("<p class=x> hi </p>", "p") gives "hi".
   */
  public static String extractTag(String htmlContent, String startTag) {
    try {
      if (htmlContent != null && htmlContent.contains("<" + startTag)) {
        int start = htmlContent.indexOf("<" + startTag);
        htmlContent = htmlContent.substring(start);
        start = htmlContent.indexOf(">");
        htmlContent = htmlContent.substring(start + 1);
        String stoptag = "</" + startTag + ">";
        String endTag = stoptag;
        if (htmlContent.contains(endTag)) {
          int end = htmlContent.indexOf(endTag);
          htmlContent = htmlContent.substring(0, end).trim();
          return htmlContent;
        }
      }
    }
    catch (Exception exc) {
      log("Exception in getFromContent " + exc.getMessage(), false, false, false);
    }
    return null;
  }

	/**
	 * The zone named in the timezone setting. On first use the device's current zone id is stored
	 * there, so later changes to the device zone are not followed. An unknown id gives GMT, as
	 * TimeZone.getTimeZone does.
	 */
	public static TimeZone getAppTimeZone() {
		String timezoneId = SettingsStore.requireInstance().getString2("timezone", "");
		if (timezoneId.length() == 0) {
			timezoneId = TimeZone.getDefault().getID();
			SettingsStore.requireInstance().setString("timezone", timezoneId);
		}
		TimeZone tz = TimeZone.getTimeZone(timezoneId);
		return tz;
	}

	/**
	 * Same as the themed overload, but with the activity's own default dialog theme.
	 */
	public static void showMessageDialog(int titleRes,
										 int messageRes, AppCompatActivity activity) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(titleRes);
		builder.setMessage(messageRes);
		builder.setPositiveButton(R.string.dialog_confirm, null);
		Dialog dialog = builder.create();
		try {
			dialog.show();
		} catch (Exception e) {
			androidx.exifinterface.media.a.o(e, new StringBuilder("Exception: "), false, false, false);
		}
	}

	// Picks the port for the running app variant
	public static int getStatusCode(Context context) {
		// The checks run in a fixed order, so an edition with several flags set gets the port of
		// the first match, and 6767 when none is set. sendPlayerCommand and sendPlayToAndroidTv
		// use this port. Each getInstance call makes sure a helper exists, and only the
		// constructor derives the flags.
		getInstance(context);
		if (isModelGroupZ) {
			return 6769;
		}
		getInstance(context);
		if (alarmsPending) {
			return 6769;
		}
		getInstance(context);
		if (ignoreErrors) {
			return 6768;
		}
		getInstance(context);
		if (isDebug) {
			return 6768;
		}
		getInstance(context);
		if (changed || isDebugMode) {
			return 6771;
		}
		getInstance(context);
		if (isDebugMode) {
			return 6771;
		}
		getInstance(context);
		if (betaBuild) {
			return 6770;
		}
		getInstance(context);
		if (isIptvPlayerAlt) {
			return 6770;
		}
		return 6767;
	}

	/**
	 * A failure to show the dialog is ignored, so the caller gets no sign that nothing appeared.
	 */
	public static void showDataDialog(Activity activity,
									  boolean isRequired) {
		DataPolicyDialog dialog = new DataPolicyDialog();
		dialog.activity = activity;
		dialog.required = isRequired;
		try {
			dialog.show(activity.getFragmentManager(), "fragment_data_dialog");
		} catch (Exception e) {
		}
	}

	/**
	 * value goes into the {0} slot of the message through MessageFormat, so an apostrophe in that
	 * resource text has to be doubled to be kept.
	 */
	public static void showAlertWithArg(Activity activity, String value) {
		if (activity != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity, getInstance(activity).getThemeResource());
			builder.setTitle(R.string.app_not_installed_dialog_title);
			builder.setMessage(MessageFormat.format(activity.getString(R.string.app_not_installed_message), value));
			builder.setPositiveButton(R.string.dialog_close, null);
			Dialog dialog = builder.create();
			try {
				dialog.show();
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Returns this device's IPv4 address. With exactly one non-loopback address it returns that
	 * one; otherwise the first one that is not one of two fixed addresses, else the first one
	 * found. Null when there is none or the interfaces cannot be read.
	 */
	public static String getServices() {
		try {
			List interfaceList = new ArrayList();
			for (Enumeration networkInterfaces = NetworkInterface.getNetworkInterfaces();
				 networkInterfaces.hasMoreElements(); ) {
				for (Enumeration inetAddresses = ((NetworkInterface) networkInterfaces.nextElement())
					 .getInetAddresses();
					 inetAddresses.hasMoreElements(); ) {
					InetAddress inetAddress = (InetAddress) inetAddresses.nextElement();
					if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
						interfaceList.add(inetAddress);
					}
				}
			}
			if (interfaceList.size() == 1) {
				return ((InetAddress) interfaceList.get(0)).getHostAddress();
			}
			if (interfaceList.size() > 0) {
				Iterator iterator = interfaceList.iterator();
				while (iterator.hasNext()) {
					InetAddress address = (InetAddress) iterator.next();
					if (!address.getHostAddress().equals("192.168.1.49")
						&& !address.getHostAddress().equals("192.168.49.1")) {
						return address.getHostAddress();
					}
				}
			}
			if (interfaceList.size() > 0) {
				return ((InetAddress) interfaceList.get(0)).getHostAddress();
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * -1 is PackageManager.PERMISSION_DENIED; every other result counts as granted.
	 */
	public static boolean hasStoragePermission(VideoActivity activity) {
		int i = activity.checkSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE");
		if (i == -1) {
			return false;
		}
		return true;
	}

	/**
	 * The dialog is returned even when showing it failed, so callers can dismiss it either way.
	 * Gravity 17 is Gravity.CENTER. Null is returned only without an activity.
	 */
	public static ProgressDialog showProgressDialog(int messageRes,
													Activity activity, int themeResource) {
		if (activity != null) {
			ProgressDialog progressDialog = new ProgressDialog(activity, themeResource);
			progressDialog.setTitle(R.string.please_wait_title);
			progressDialog.setMessage(activity.getString(messageRes));
			try {
				progressDialog.show();
				progressDialog.getWindow().setGravity(17);
			} catch (Exception e) {
				log("Exception showProgressDialog", false, false, false);
			}
			return progressDialog;
		}
		return null;
	}

	/**
	 * Returns the shared helper without changing its references. When it has no context yet, the
	 * method name of a frame further up the stack is logged, to find code that asks too early.
	 * getInstance(null) builds a helper without a database when none exists, and the next
	 * getInstance call replaces it.
	 */
	public static AppHelper getTypeOrDefault() {
		AppHelper typeOrDefault = getInstance(null);
		if (typeOrDefault.contextRef == null) {
			String methodName = Thread.currentThread().getStackTrace()[4].getMethodName();
			Log.e("dreamEPG", "!!!! getInstance without context !!!! " + methodName);
		}
		return typeOrDefault;
	}

	public static void logInfo(String message) {
		log(message, false, false, false);
	}

	/**
	 * Unlike getInstance, it does not rebuild a helper that lacks a database, set currentHost or
	 * run the TLS setup. It creates a helper only when none exists, and always makes this activity
	 * the tracked one.
	 */
	public static AppHelper getInstanceForActivity(Activity activity) {
		if (instance == null) {
			instance = new AppHelper(activity, true);
		}
		instance.activityRef = new WeakReference<>(activity);
		if (instance.contextRef == null) {
			instance.contextRef = new WeakReference(activity);
		}
		return instance;
	}

	/**
	 * With an exception, an ERROR line with the exception's text appended goes to logcat; without
	 * one, the plain message is logged at info level.
	 */
	public static void logException(String message, Throwable exception) {
		log(exception != null ? message + " - Exception: " + exception + " " + exception.getMessage() : message,
			false, exception != null, false);
	}

	/**
	 * Creates the helper on first use, or when the current one has no database because it was
	 * built without a context. Every call with an Activity makes that activity the tracked one, a
	 * context is stored only when none was stored before, and the files directory is recorded on
	 * the first call with a context.
	 */
	public static AppHelper getInstance(Context context) {
		if (instance == null || instance.database == null) {
			instance = new AppHelper(context, false);
		}
		if (context instanceof Activity) {
			instance.activityRef = new WeakReference<>((Activity) context);
		}
		if (instance.contextRef == null) {
			instance.contextRef = new WeakReference(context);
		}
		if (context != null && currentHost == null) {
			currentHost = context.getFilesDir().getAbsolutePath() + "/";
		}
		// initSslContext runs on every call until clock is set. It skips receiver-restricted and
		// ContextImpl contexts, so the first activity or application context completes the setup.
		if (instance.clock == null) {
			instance.initSslContext(context);
		}
		return instance;
	}

	/**
	 * Editions with isModelGroupV get three channels: main, update and reminder. All others get
	 * one channel named after the app. Creating a channel that already exists only updates its
	 * name and description, so this may run at every start.
	 */
	public static void createNotificationChannels(ContextWrapper context) {
		try {
			NotificationManager notificationManager =
				(NotificationManager) context.getSystemService("notification");
			if (notificationManager != null) {
				if (isModelGroupV) {
					NotificationChannel notificationChannel = NotificationChannels.createChannel(context.getString(R.string.notification_channel_main_name));
					notificationChannel.setDescription(context.getString(R.string.notification_channel_main_description));
					NotificationChannels.configureChannel(notificationChannel);
					notificationManager.createNotificationChannel(notificationChannel);
					NotificationChannel secondChannel = NotificationChannels.createSecondaryChannel(context.getString(R.string.notification_channel_update_name));
					secondChannel.setDescription(context.getString(R.string.notification_channel_update_description));
					NotificationChannels.configureChannel(secondChannel);
					notificationManager.createNotificationChannel(secondChannel);
					NotificationChannel thirdChannel = NotificationChannels.createTertiaryChannel(context.getString(R.string.notification_channel_reminder_name));
					thirdChannel.setDescription(context.getString(R.string.notification_channel_reminder_description));
					NotificationChannels.configureChannel(thirdChannel);
					notificationManager.createNotificationChannel(thirdChannel);
				} else {
					NotificationChannel channel = NotificationChannels.createChannel(context.getString(R.string.app_name));
					channel.setDescription(context.getString(R.string.app_name));
					NotificationChannels.configureChannel(channel);
					notificationManager.createNotificationChannel(channel);
				}
			}
		} catch (Exception e) {
			logException("Error in initNotificationChannels", e);
		}
	}

	/**
	 * Falls back to the tracked activity when none is given. If that is null too, reading the
	 * fragment manager throws, and the dialog is silently not shown.
	 */
	public static void showImportExportDialog(Activity activity,
											  boolean exportOrImport, Uri uri, Class targetActivity) {
		MultiChoiceDialogFragment dialog = new MultiChoiceDialogFragment();
		dialog.useAltTitle = false;
		dialog.multiSelect = exportOrImport;
		dialog.activity = activity == null ? getTypeOrDefault().getActivity() : activity;
		dialog.uri = uri;
		dialog.targetClass = targetActivity;
		try {
			dialog.show(dialog.activity.getFragmentManager(), "fragment_import_export");
		} catch (Exception e) {
		}
	}

	/**
	 * Messages are dropped entirely unless file logging or in-memory capture is on, or
	 * checkEnabled forces them through. asError writes an ERROR line to logcat, and asDebug writes
	 * a TRACE line that is kept neither in memory nor in the file.
	 */
	public static void log(String message, boolean checkEnabled, boolean asError, boolean asDebug) {
		if (!initialized2 && !isLogCaptureEnabled() && !checkEnabled) {
			return;
		}

		if (message != null && message.length() > 0) {
			String prefix = "dreamEPG";
			// The tag follows the same edition order as getLogFileName, so isDebug or ignoreErrors
			// gives dreamPlayerDVB.
			if (isDebug || ignoreErrors) {
				prefix = "dreamPlayerDVB";
			} else if (alarmsPending || isModelGroupZ) {
				prefix = "dreamPlayerTVH";
			} else if (betaBuild || isIptvPlayerAlt) {
				prefix = "dreamPlayerIPTV";
			} else if (changed || isDebugMode) {
				prefix = "dreamPlayerSatIp";
			} else if (isDreamPlayer || isExcludeMode) {
				prefix = UiBOusEyUCVjqF.cHIpsUx;
			}

			if (asError) {
				Log.e(prefix, "ERROR: " + message);
			} else if (asDebug) {
				Log.d(prefix, "TRACE: " + message);
			} else {
				Log.i(prefix, message);
			}

			if (isLogCaptureEnabled() && !asDebug) {
				// The oldest line goes once more than 200 are kept, so the list holds at most 201
				// lines; each starts with its HH:mm:ss time.
				if (listeners.size() > 200) {
					listeners.remove(0);
				}
				Date now = new Date();
				listeners.add(dateFormatter.format(now) + " " + message);
			}
		}

		if (initialized2 && !asDebug) {
			try {
				// The file logger is set up on the first file write with DEBUG level, the "%d [%p]
				// %m%n" layout, a size limit of 1,048,576 bytes, no console copy, and the file at
				// getLogFilePath. Failures in this part are swallowed.
				if (configHolder == null) {
					configHolder = new LogConfig();
					configHolder.filePath = getLogFilePath();
					configHolder.level = Level.DEBUG;
					configHolder.maxFileSize = 1048576L;
					configHolder.consoleOutput = false;
					configHolder.pattern = "%d [%p] %m%n";
					configHolder.configure();
					logger = Logger.getLogger(AppHelper.class);
				}
				logger.info(message);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Downloads the picon file list, one name per line, from the picon server; null on any
	 * failure. It uses the network on the calling thread, so it must not run on the main thread.
	 */
	public static ArrayList getLocations() {
		try {
			log("Loading internet file list", false, false, false);
			InputStream is = new URL("https://resources.example/images/picons/2.0/filename.txt").openStream();
			try {
				return readLines(is);
			} finally {
				is.close();
			}
		} catch (Exception e) {
			logException("Exception loading internet file list", e);
			return null;
		}
	}

	/**
	 * From Android 8 the service is started as a foreground service through NotificationChannels.
	 * If that throws, a plain startService is tried once, and a second failure is only logged.
	 */
	public static void startServiceCompat(Context context, Intent intent) {
		try {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				intent.toString();
				NotificationChannels.startForegroundService(context, intent);
			} else {
				intent.toString();
				context.startService(intent);
			}
		} catch (Exception e) {
			log("Exception in startService. Fallback.", false, false, false);
			try {
				context.startService(intent);
			} catch (Exception ex) {
				log("Exception in startService 2", false, false, false);
			}
		}
	}

	public static void logError(String message) {
		log(message, false, true, false);
	}

	/**
	 * Returns the LOCATION header of an SSDP answer whose status line starts with "HTTP/1.1 200
	 * OK" and whose value is not blank. Any other answer, a missing header or a parse failure
	 * gives null. The packet bytes are decoded with the platform charset.
	 */
	public static String parseSsdpLocation(DatagramPacket packet) {
		try {
			String packetData = new String(packet.getData(), packet.getOffset(), packet.getLength());
			SsdpPacket ssdpPacket = new SsdpPacket(packetData);
			String line0 = (String) ssdpPacket.statusLine;

			if (line0 != null && line0.startsWith("HTTP/1.1 200 OK")) {
				ssdpPacket.getHeader("st");
				String location = ssdpPacket.getHeader("location");

				if (location.trim().length() > 0) {

					log("LOCATION: " + location, false, false, false);
					return location;
				}
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Replaces the <title> placeholder of urlTemplate with the channel's cleaned name,
	 * URL-encoded, or with its cleaned title when the name is blank, and opens the result with
	 * ACTION_VIEW. Nothing happens for a null channel or when no app handles the link.
	 */
	public static void openUrlWithTitle(String urlTemplate, ChannelItem channel,
										Activity activity) {
		if (channel != null) {
			try {
				String name = cleanTitle(channel.getName());
				String title = name == null || name.trim().length() == 0 ? cleanTitle(channel.getTitle()) : name;
				title = DreamEPGConnection.urlEncode(title);
				String url = urlTemplate.replace("<title>", title);
				Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	public static boolean openChannelUrl(String url, Activity activity, boolean isDisplayPlayer,
										 String title, ChannelItem channel) {
		return DreamEPGConnection.getInstance().playStream(activity, null, url, isDisplayPlayer, title, channel);
	}

	/**
	 * Opens the store URL resource with the action held in action. If that fails, the fixed web
	 * page below is opened instead, but only when isAmazonDevice is true.
	 */
	public static void openAmazonPage(Activity activity) {
		String action = ztvBbuCVEBpZV.YEMKBCW;
		if (activity != null) {
			try {
				String url = activity.getString(R.string.store_url_amazon);
				Intent intent = new Intent(action, Uri.parse(url));
				activity.startActivity(intent);
			} catch (Exception ex) {
				if (getInstance(activity).isAmazonDevice()) {
					Intent intent = new Intent(action, Uri.parse("http://www.amazon.de/dp/B00EQX8LDU"));
					activity.startActivity(intent);
				}
			}
		}
	}

	/**
	 * One log file per edition, checked in the same order as log()'s tag. A build with betaBuild
	 * set writes iptvPlayer.log, and a build with no edition flag writes dreamEPG.log.
	 */
	public static String getLogFileName() {
		String logFileName = isDebug || ignoreErrors ? "dvbPlayer.log" :
			alarmsPending || isModelGroupZ
				? "tvhPlayer.log" : betaBuild || isIptvPlayerAlt ? "iptvPlayer.log" :
				changed || isDebugMode
					? "satIpPlayer.log" :
					isDreamPlayer || isExcludeMode ? "dreamPlayer.log" : "dreamEPG.log";
		return logFileName;
	}

	/**
	 * Stream URLs are played directly by the player; all other services go through the
	 * connection's playStream with their reference.
	 */
	public static boolean playStream(ServiceItem service, Activity activity, boolean isDisplayPlayer,
									 ChannelItem item) {
		DreamEPGConnection conn = DreamEPGConnection.getInstance();
		String serviceRef = service.getRef();
		boolean retValue = false;
		boolean isStreamUrl = DreamEPGConnection.isStreamUrl(serviceRef);
		if (isStreamUrl) {
			String ref = service.serviceTitle;
			Intent intent = new Intent(Intent.ACTION_VIEW);
			String streamUrl = DreamEPGConnection.getIptvUrl(serviceRef, ref);
			// A ":" plus service title at the end of the stream URL is cut off before the URL is
			// handed to the player, so a URL ending in ":ZDF" for a service titled ZDF loses that
			// suffix.
			String tmp = ":" + ref;
			if (ref != null && streamUrl.endsWith(tmp)) {
				streamUrl = streamUrl.substring(0, streamUrl.lastIndexOf(tmp));
			}
			String msg = StringUtils.concat("Stream URL: ", streamUrl, "'");
			log(msg, false, false, false);
			intent.setDataAndType(Uri.parse(streamUrl), "video/*");
			boolean result = DreamEPGConnection.startPlayer(intent, activity, null, streamUrl, null, null, item,
				isDisplayPlayer, serviceRef, ref, true);
			retValue = result;
		} else {
			boolean retValue2 = conn.playStream(activity, serviceRef, null, isDisplayPlayer, service.serviceTitle, item);
			return retValue2;
		}
		return retValue;
	}

	/**
	 * Maps an action index to a power state sent to the receiver: 0 to 5, 1 to 6, 2 to 2, 3 to 4
	 * and 4 to 3. Index 5 reboots over SSH with shutdown -r now. Any other index, or an empty
	 * answer, returns false.
	 */
	public static boolean sendRemoteAction(int actionType) {
		List actionList;
		boolean retValue = true;
		DreamEPGConnection connection = DreamEPGConnection.getInstance();
		if (actionType == 0) {
			actionList = connection.setPowerState(5);
		} else if (actionType == 1) {
			actionList = connection.setPowerState(6);
		} else if (actionType == 2) {
			actionList = connection.setPowerState(2);
		} else if (actionType == 3) {
			actionList = connection.setPowerState(4);
		} else if (actionType == 4) {
			actionList = connection.setPowerState(3);
		} else if (actionType == 5) {
			return connection.executeSshCommand("shutdown -r now");
		} else {
			actionList = null;
		}
		boolean success = (actionList != null && actionList.size() > 0) ? retValue : false;
		return success;
	}

	/**
	 * Before Android 10 the exclude-mode editions write to the public Downloads folder. All
	 * others, and every build from Android 10 on, write into currentHost, which has to be set by a
	 * getInstance call with a context first.
	 */
	public static String getLogFilePath() {
		if (isExcludeMode && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q) {
			File publicDownload = Environment
				.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
			return publicDownload + File.separator + getLogFileName();
		}

		return currentHost + getLogFileName();
	}

	/**
	 * Posts one multipart action to another device running the player, at host on the port from
	 * getStatusCode. SEEK with a value sends PLAY_MOVIE_POSITION and pos, PAUSE and PLAY become
	 * their PLAY_MOVIE_ names, and any other action, SEEK without a value included, is sent as
	 * given. True only when the answer starts with OK.
	 */
	public static boolean sendPlayerCommand(Activity activity, String host,
											String action, Integer value) {
		try {
			String url = "http://" + host + ":" + getStatusCode(activity);
			MultipartRequest writer = new MultipartRequest(url);
			writer.openConnection4();

			if (action.equals("SEEK") && value != null) {
				writer.writeField("action", "PLAY_MOVIE_POSITION");
				writer.writeField("pos", value.toString());
			} else if (action.equals("PAUSE")) {
				writer.writeField("action", "PLAY_MOVIE_PAUSE");
			} else if (action.equals("PLAY")) {
				writer.writeField("action", "PLAY_MOVIE_PLAY");
			} else {
				writer.writeField("action", action);
			}

			writer.finishMultipart();
			String response = writer.readResponse();
			log("Response: " + response, false, false, false);
			return response != null && response.startsWith("OK");
		} catch (Exception e) {
			androidx.exifinterface.media.a.o(e, new StringBuilder(LMefpwucokIi.UWMhxiA), false, false, false);
		}
		return false;
	}

	/**
	 * Joins the captured lines with newlines. Iterating the copy-on-write list sees a fixed
	 * snapshot even while log() keeps adding lines.
	 */
	public static String getLogText() {
		StringBuilder builder = new StringBuilder();
		for (String line : (CopyOnWriteArrayList<String>) listeners) {
			builder.append(line);
			builder.append("\n");
		}
		return builder.toString();
	}

	/**
	 * The dream player edition stores consent under its own key, so consent given in one edition
	 * does not count in the other.
	 */
	public static boolean isDataPolicyAccepted(Activity activity) {
		String key = isDreamPlayer ? "data_policy_consent" : "data_policy_checked";
		SettingsStore s = SettingsStore.getInstance(activity);
		return s.getBoolean2(key, false);
	}

	// Creates the folder over FTP first, then falls back to a shell mkdir
	public static boolean createFolder(String parent, String name) {
		// parent must end with a slash for the FTP MKD path, because it is joined directly with
		// name. True when either attempt worked.
		log(StringUtils.concat("Singleton: Start creating folder: ", parent, name), false, false, false);
		FTPClient ftpClient = DreamEPGConnection.getInstance().getFtpClient();
		boolean created;
		if (ftpClient != null) {
			try {
				if (DreamEPGConnection.isReplyOk(ftpClient.sendCommand("CWD", parent))) {
					created = FTPReply.isPositiveCompletion(ftpClient.sendCommand("MKD", parent + name));
				} else {
					created = false;
				}
			} catch (IOException e) {
				created = false;
			}
		} else {
			created = false;
		}
		log("Singleton: Creation result " + Boolean.valueOf(created).toString(), false, false, false);
		// The SSH fallback adds the slash itself and quotes the whole path for the shell.
		if (!created) {
			DreamEPGConnection connection = DreamEPGConnection.getInstance();
			created = connection.executeSshCommand("mkdir " + shellQuote((!parent.endsWith("/") ? parent.concat("/") : parent) + name));
		}
		return created;
	}

	/**
	 * Wraps the value in single quotes for a POSIX shell; each embedded quote becomes '\'' (close,
	 * escaped quote, reopen), so it's turns into 'it'\''s'.
	 */
	private static String shellQuote(String value) {
		return "'" + value.replace("'", "'\\''") + "'";
	}

	/**
	 * Hardware addresses of wlan0 first, then of every interface, and as a last resort ANDROID_ID
	 * in upper case; the list can still be empty when all three fail.
	 */
	public static ArrayList getDeviceIds(Activity activity) {
		ArrayList macAddresses = getMacAddressList(true);
		if (macAddresses.isEmpty()) {
			macAddresses = getMacAddressList(false);
		}
		if (macAddresses.isEmpty() && activity != null) {
			try {
				String android_id = Settings.Secure.getString(
					activity.getContentResolver(),
					Settings.Secure.ANDROID_ID);
				macAddresses.add(android_id.toUpperCase());
			} catch (Exception e) {
			}
		}
		return macAddresses;
	}

	/**
	 * Joins all lines, each followed by the separator string read from the system properties. The
	 * reader is not closed here.
	 */
	public static String readAllLines(BufferedReader reader) throws IOException {
		StringBuilder sb = new StringBuilder();
		String separator = System.getProperty(LMefpwucokIi.UIt);
		String line = null;
		do {
			line = reader.readLine();
			if (line == null) {
				break;
			}
			sb.append(line).append(separator);
		} while (true);

		return sb.toString();
	}

	/**
	 * With wlanOnly only the interface named wlan0 is read. Interfaces without a hardware address
	 * are skipped, and a failure is logged, returning what was collected so far.
	 */
	public static ArrayList getMacAddressList(boolean wlanOnly) {
		ArrayList arrayList = new ArrayList();
		try {
			// Allows everything for the rest of this thread's life, so listing the interfaces does
			// not trip StrictMode on the main thread.
			StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

			List<NetworkInterface> interfaces = Collections.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface intf : interfaces) {
				if (intf.getName().equalsIgnoreCase("wlan0")
					|| !wlanOnly) {
					byte[] macBytes = intf.getHardwareAddress();
					StringBuilder macSb = new StringBuilder();
					if (macBytes != null) {
						for (byte b : macBytes) {
							// Each byte becomes two upper-case hex digits and a colon, and the
							// last colon is removed afterwards, so bytes 0A 1B give "0A:1B".
							macSb.append(String.format("%02X:", b));
						}

						if (macSb.length() > 0) {
							macSb.deleteCharAt(macSb.length() - 1);
						}
					}

					if (macSb.toString().trim().length() > 0) {
						arrayList.add(macSb.toString());
					}
				}
			}
		} catch (Exception e) {
			logException("MAC", e);
		}
		return arrayList;
	}

	// Looks up the MAC address of a reachable host in the kernel ARP table
	public static String getMacAddressFromArp(String ip) throws IOException {
		BufferedReader reader = null;
		if (ip == null) {
			return null;
		}
		InetAddress address = InetAddress.getByName(ip);
		// The host is first pinged for up to one second, which also makes the kernel fill in its
		// ARP entry. The fourth column of the matching line is returned only when it has the shape
		// xx:xx:xx:xx:xx:xx; otherwise null.
		if (address != null && address.isReachable(1000)) {
			try {
				reader = new BufferedReader(new FileReader("/proc/net/arp"));
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split(" +");
					if (parts != null && parts.length >= 4 && ip.equals(parts[0])) {
						if (parts[3].matches("..:..:..:..:..:..")) {
							return parts[3];
						}
						return null;
					}
				}
			} catch (Exception e) {
			} finally {
				try {
					if (reader != null) {
						reader.close();
					}
				} catch (Exception e) {
				}
			}
		}
		return null;
	}

    /**
     * True for model types 7 and 32 and for every edition folded into isHdModel.
     */
    public static boolean isTrialOrDemo() {
        return isHdModel || isFiltered;
    }

    public static boolean isTabletMode() {
        return tabletMode;
    }

    /**
     * Downloads a picon from the picon server, picking the folder that fits the device and theme.
     */
    public static Bitmap loadPicon(String name, boolean light) {
        String baseUrl = ztvBbuCVEBpZV.juPBKK;
        if (name != null && name.length() > 0) {
            try {
                String folder = "phone";
                if (light) {
                    folder = "phone_light";
                }
                // The TV folder wins over the light one whenever a helper exists and tvMode is
                // set. The file is downloaded on the calling thread, and any failure is logged and
                // gives null.
                if (instance != null) {
                    getTypeOrDefault();
                    if (tvMode) {
                        folder = "tv";
                    }
                }
                InputStream stream = new URL(new StringBuilder(baseUrl).append(folder).append("/").append(name).toString())
                        .openStream();
                try {
                    return BitmapFactory.decodeStream(stream);
                } finally {
                    if (stream != null) {
                        stream.close();
                    }
                }
            } catch (Exception e) {
                logException("Exception loading picon", e);
            }
        }
        return null;
    }

    /**
     * Only ENETUNREACH is translated. The text then comes from the given context, else from
     * DreamFragment.activity, else it stays empty. All other messages are returned unchanged, and
     * null gives "".
     */
    public static String translateError(Context context, String message) {
        String text = "";
        if (message == null) {
            return "";
        }
        if (message.toUpperCase().contains("ENETUNREACH")) {
            if (context != null) {
                text = context.getString(R.string.error_network_unreachable);
            } else {
                Context appContext = DreamFragment.activity;
                if (appContext != null) {
                    text = appContext.getString(R.string.error_network_unreachable);
                }
            }
            return text;
        }
        return message;
    }

    public static boolean isProActive() {
        return proActive;
    }

    /**
     * Uses the system display density and truncates, so 10 dp at density 2.625 gives 26 px.
     */
    public static int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The device clock moved into the zone chosen in the settings by subtracting getTimeOffset, so
     * timer and event times from the receiver are compared in one zone.
     */
    public static Date getServerDate() {
        return new Date(CommonUtils.currentTimeMillis() - getTimeOffset());
    }

    public static boolean isStbReceiver() {
        return stbReceiver;
    }

    /**
     * Searches the directory tree for the direct parent of the given node.
     */
    public static DirNode findParentDir(ArrayList list, DirNode node) {
        // A directory is the parent when the node's path starts with its path and the rest, apart
        // from its last character, contains no slash. With paths ending in "/", "/hdd/" is the
        // parent of "/hdd/movie/" but not of "/hdd/movie/a/". The search goes depth first, and the
        // first match in list order wins.
        for (DirNode dir : (ArrayList<DirNode>) list) {
            int length = dir.path.length();
            boolean isParent = false;
            if (length > 0) {
                String path = node.path;
                if (path.length() > 0) {
                    String parentPath = dir.path;
                    if (path.startsWith(parentPath) && path.length() > parentPath.length()) {
                        String rest = path.substring(parentPath.length());
                        isParent = !rest.substring(0, rest.length() - 1).contains("/");
                    }
                }
            }
            if (isParent) {
                return dir;
            }
            DirNode found = findParentDir(dir.children, node);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * When true, fetchAllBouquets loads without taking its locks.
     */
    public static boolean isAnyBuild() {
        return betaBuild || isIptvPlayerAlt || isDebugMode || altBuild;
    }

    /**
     * Keys each picon file name by toSearchKey of the lower-cased name without .png, with .png
     * added again, so findPicon can look names up in the same form. When two files give the same
     * key, the later one wins.
     */
    public static HashMap buildPiconMap(ArrayList list) {
        HashMap map = new HashMap<>();
        if (list != null) {
            for (String s : (ArrayList<String>) list) {
                map.put(toSearchKey(s.toLowerCase().replace(".png", "")) + ".png", s);
            }
        }
        return map;
    }

    public static boolean isPremiumOrTrial() {
        return isIptvPlayerAlt || isDebugMode;
    }

    /**
     * Looks up a picon file for a service name, trying ever looser spellings of the name.
     */
    public static String findPicon(HashMap map, String name) {
        String s1 = toSearchKey(name) + ".png";
        if (map.containsKey(s1)) {
            return (String) map.get(s1);
        }
        // Second try: a digit before hd is moved behind it, so "sport1hd.png" becomes
        // "sporthd1.png", and alt_ is dropped.
        String s2 = s1.replace("1hd", "hd1").replace("2hd", "hd2").replace("3hd", "hd3").replace("4hd", "hd4")
                .replace("5hd", "hd5").replace("6hd", "hd6").replace("7hd", "hd7").replace("8hd", "hd8")
                .replace("9hd", "hd9").replace("10hd", "hd10").replace("11hd", "hd11").replace("12hd", "hd12")
                .replace("alt_", "");
        if (map.containsKey(s2)) {
            return (String) map.get(s2);
        }
        String s4 = s2.replace("scotland", "scot").replace("skybundesliga", "skysportbundesliga");
        if (map.containsKey(s4)) {
            return (String) map.get(s4);
        }
        // Fourth try removes the digits 1 to 9, while 0 stays, and the spaces, among other text.
        String s5 = s4.replace("1", "").replace("2", "").replace("3", "").replace("4", "").replace("5", "")
                .replace("6", "").replace("7", "").replace("8", "").replace("9", "").replace(OyRyTeZ.FPAZnZhtwnTXzG, "")
                .replace(" ", "");
        if (map.containsKey(s5)) {
            return (String) map.get(s5);
        }
        String s6 = s5.replace("hd.png", ".png");
        if (map.containsKey(s6)) {
            return (String) map.get(s6);
        }
        // Last try uses the station-name key, lower-cased, which does not go through toSearchKey.
        String s7 = normalizeStationName(name, false).toLowerCase() + ".png";
        if (map.containsKey(s7)) {
            return (String) map.get(s7);
        }
        return null;
    }

    public static boolean isTvDevice() {
        return tvMode;
    }

    /**
     * Picks the UI language: the stored language_id, or on first run the system language if it is
     * one of de, it, pt, fr, pl, es, nl or sk, else en, which is then stored. From API 24 a new
     * configuration context is returned and the caller has to use it; older versions return the
     * same context. Any failure also returns the context passed in.
     */
    public static Context updateLanguage(Context context) {
        String language = "sk";
        try {
            String languageId = SettingsStore.getInstance(context).getString2("language_id", "");
            if (languageId == null || languageId.length() == 0) {
                String systemLanguage = Locale.getDefault().getLanguage();
                if ("de".equalsIgnoreCase(systemLanguage)) {
                    language = "de";
                } else if ("it".equalsIgnoreCase(systemLanguage)) {
                    language = "it";
                } else if ("pt".equalsIgnoreCase(systemLanguage)) {
                    language = "pt";
                } else if ("fr".equalsIgnoreCase(systemLanguage)) {
                    language = "fr";
                } else if ("pl".equalsIgnoreCase(systemLanguage)) {
                    language = "pl";
                } else if ("es".equalsIgnoreCase(systemLanguage)) {
                    language = "es";
                } else if ("nl".equalsIgnoreCase(systemLanguage)) {
                    language = "nl";
                } else if (!"sk".equalsIgnoreCase(systemLanguage)) {
                    language = "en";
                }
                log("Setting language to load: ".concat(language), false, false, false);
                SettingsStore.getInstance(context).setString("language_id", language);
                languageId = language;
            }
            log("Loading language: ".concat(languageId), false, false, false);
            Locale locale = new Locale(languageId);
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            int sdk = Build.VERSION.SDK_INT;
            configuration.setLocale(locale);
            if (context != null && context.getResources() != null) {
                if (sdk >= 24) {
                    context.getResources()
                            .updateConfiguration(configuration, context.getResources().getDisplayMetrics());
                    return context.createConfigurationContext(configuration);
                }
                context.getResources().updateConfiguration(configuration, context.getResources().getDisplayMetrics());
            }
        } catch (Exception e) {
            logException("Exception in updateLanguage", e);
        }
        return context;
    }

    /**
     * Whether the app was installed from a trusted source or the build is trusted by itself.
     */
    public static boolean isTrustedInstall(Application application) {
        // trusted is 1 only while the TRUSTED setting is true and the build is either one where
        // isAmazonDevice is true or one whose build_store names a second fixed store. Otherwise
        // the result depends on a recorded installer package that matches none of the excluded
        // names and does not start with "ru.".
        String installerPackageName = application.getPackageManager()
                .getInstallerPackageName(application.getPackageName());
        int trusted = !getInstance(application).isAmazonDevice()
                && !"Huawei".equals(getInstance(application).getStringResource(R.string.build_store))
                || !SettingsStore.requireInstance().getBoolean2("TRUSTED", true) ? 0 : 1;
        return (installerPackageName != null && installerPackageName.length() != 0
                && !installerPackageName.contains("aptoide") && !installerPackageName.contains("xiaomi")
                && !installerPackageName.contains("org.mozilla.firefox")
                && !installerPackageName.contains("com.ghisler") && !installerPackageName.contains("org.telegram")
                ? !installerPackageName.startsWith("ru.") : false) || trusted != 0;
    }

    public static String joinWithSlash(ArrayList list) {
        StringBuilder builder = new StringBuilder();
        for (String s : (ArrayList<String>) list) {
            if (builder.length() != 0) {
                builder.append(" / ");
            }
            builder.append(s);
        }
        return builder.toString();
    }

    /**
     * The same 241 steps as getLabelWithDate, as labels from "-3000 ms" to "3000 ms".
     */
    public static ArrayList getDelayOptions() {
        ArrayList list = new ArrayList<>();
        for (int delay = -3000; delay <= 3000; delay += 25) {
            list.add(delay + " ms");
        }
        return list;
    }

    /**
     * Replaces the control character U+008A with a space and removes U+0086 and U+0087; null
     * passes through.
     */
    public static String stripControlChars(String s) {
        return s != null ? s.replace(Character.toString('\u008a'), " ").replace("\u0087", "").replace("\u0086", "") : s;
    }

    public static String joinWithSpace(ArrayList list) {
        StringBuilder builder = new StringBuilder();
        for (String s : (ArrayList<String>) list) {
            if (builder.length() != 0) {
                builder.append(" ");
            }
            builder.append(s);
        }
        return builder.toString();
    }

    public final int getScreenHeight() {
        Reference ref = this.activityRef;
        return getDisplayHeight(ref != null ? (Activity) ref.get() : null, false);
    }

    /**
     * The navigation bar takes the theme's colorNavigationBar only for dark themes; with light
     * themes the system colour stays.
     */
    public final void applyBarColors(Activity activity, int statusBarColor) {
        try {
            activity.getWindow().setStatusBarColor(statusBarColor);
            if (hasDarkTheme()) {
                int navigationBarColor = resolveColor(activity, R.attr.colorNavigationBar);
                activity.getWindow().setNavigationBarColor(navigationBarColor);
            }
        } catch (Exception localException) {
            // bar colors are cosmetic, failures are ignored
        }
    }

    /**
     * Picks one of the two stored variants of a picon through the boolean passed to
     * database.getPicon. With themed and the setting on, the variant follows the theme, true for
     * light themes; with the setting off it is false. Otherwise light asks for true, and a request
     * without light gets true only on a dark theme with the setting on and tvMode off.
     */
    public final Bitmap getPiconBitmap(String name, boolean light, boolean themed) {
        String settingKey = hmLXiY.zMwEEp;
        if (themed) {
            if (SettingsStore.requireInstance().getBoolean2(settingKey, true)) {
                return database.getPicon(name, !getInstance(getContext(false)).hasDarkTheme());
            }
            return database.getPicon(name, false);
        }
        if (!light) {
            getTypeOrDefault();
            if (tvMode || !SettingsStore.requireInstance().getBoolean2(settingKey, true)
                    || !getInstance(getContext(false)).hasDarkTheme()) {
                return database.getPicon(name, false);
            }
        }
        return database.getPicon(name, true);
    }

    /**
     * Height in pixels of the default display of the given or tracked activity. getRealSize
     * includes the system bars and getSize leaves out the area they take. Both are called by
     * reflection, falling back to getSize; 0 when no activity is known.
     */
    public final int getDisplayHeight(Activity activity, boolean realSize) {
        if (activity == null) {
            Reference ref = this.activityRef;
            if (ref != null) {
                activity = (Activity) ref.get();
            }
        }
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 24) {
                activity.isInMultiWindowMode();
            }
            WindowManager windowManager = activity.getWindowManager();
            try {
                Point point = new Point();
                if (realSize) {
                    Display.class.getMethod("getRealSize", Point.class).invoke(windowManager.getDefaultDisplay(), point);
                } else {
                    Display.class.getMethod("getSize", Point.class).invoke(windowManager.getDefaultDisplay(), point);
                }
                return point.y;
            } catch (Exception e) {
                Point point = new Point();
                windowManager.getDefaultDisplay().getSize(point);
                return point.y;
            }
        }
        return 0;
    }

    /**
     * Fetches the receiver's timer tags, replaces the table's rows with them inside one
     * transaction, removing double quotes from each name, and announces TAGS_DATA_AVAILABLE with
     * the received list. When the receiver gives nothing, the tags read back from the database are
     * announced instead.
     */
    public final void updateTags() {
        log("Singleton: Start updating tags", false, false, false);
        DreamEPGConnection connection = DreamEPGConnection.getInstance();
        List list = null;
        try {
            list = connection.fetchList("/web/gettags", new Enigma2XmlHandler("e2tag", 7));
        } catch (Exception e) {
            // no tags from the receiver, cached ones are used below
        }
        if (list != null) {
            log("Singleton: Received tags #" + list.size(), false, false, false);
            IptvDatabase iptvDatabase = database;
            // The table is emptied first, so tags deleted on the receiver disappear, and every row
            // gets the same timestamp.
            iptvDatabase.database.beginTransactionNonExclusive();
            SQLiteDatabase db = iptvDatabase.database;
            String tableName = gSZPMU.tBrcZL;
            db.delete(tableName, null, null);
            Date date = new Date();
            ArrayList valuesList = new ArrayList<>();
            for (AutoTimerName tag : (List<AutoTimerName>) list) {
                String tagName = tag.name.replace("\"", "");
                ContentValues values = new ContentValues();
                values.put("timestamp", IptvDatabase.getZonedDateTimeFormat().format(date));
                values.put("tagname", tagName);
                valuesList.add(values);
            }
            for (ContentValues values : (ArrayList<ContentValues>) valuesList) {
                iptvDatabase.database.insert(tableName, null, values);
            }
            iptvDatabase.database.setTransactionSuccessful();
            iptvDatabase.database.endTransaction();
            runInBackground(list, "TAGS_DATA_AVAILABLE");
            return;
        }
        runInBackground(getTags(), "TAGS_DATA_AVAILABLE");
    }

    /**
     * Exact, case-sensitive match on the bouquet name among the active profile's cached bouquets;
     * null when nothing matches or name is null.
     */
    public final Bouquet findBouquetByName(String name) {
        if (name != null) {
            for (Bouquet item : (List<Bouquet>) getBouquets()) {
                if (name.equals(item.getName())) {
                    return item;
                }
            }
        }
        return null;
    }

    /**
     * Screen height minus the action bar from getSubtitle and the status bar from the system dimen
     * status_bar_height, each counting as 0 when missing. For example 1920 − 168 − 72 = 1680.
     */
    public final int getAvailableHeight() {
        int height = getScreenHeight() - getSubtitle();
        int statusBarHeight;
        try {
            Reference ref = this.activityRef;
            if (ref != null && ref.get() != null) {
                int resourceId = ((Activity) this.activityRef.get()).getResources()
                        .getIdentifier("status_bar_height", "dimen", "android");
                if (resourceId > 0) {
                    statusBarHeight = ((Activity) this.activityRef.get()).getResources().getDimensionPixelSize(resourceId);
                } else {
                    statusBarHeight = 0;
                }
            } else {
                statusBarHeight = 0;
            }
        } catch (Exception e) {
            statusBarHeight = 0;
        }
        return height - statusBarHeight;
    }

    /**
     * Reloads the timer list from the receiver; with updateCurrent set, the list is only stored
     * when it differs from the cached one. Returns whether the timers changed.
     */
    public final boolean updateTimers(boolean sendBroadcasts, boolean updateCurrent) {
        String message = CGLGVlCow.okQOnf;
        // When an update is already running, this returns false at once and logs the skip.
        if (!timerUpdateRunning) {
            timerUpdateRunning = true;
            boolean included = false;
            try {
                log("Singleton: Start updating timerlist", false, false, false);
                boolean addVpsTimers = SettingsStore.getInstance(getActivity()).getBoolean2("check_timer_vps", false)
                        && !SettingsStore.getInstance(getContext(false)).getBoolean2("vps_openwebif", false);

                List lastTimers;
                // With updateCurrent and VPS timers in use, a fetch without VPS data first decides
                // whether anything changed, and an unchanged list returns false before the full
                // fetch.
                if (updateCurrent && addVpsTimers) {
                    included = hasTimersChanged(DreamEPGConnection.getInstance().getTimers(false, false));
                    if (!included) {
                        return false;
                    }
                    lastTimers = DreamEPGConnection.getInstance().getTimers(SettingsStore.getInstance(getActivity()).getBoolean2("check_timer_vps", false), false);
                } else
                    lastTimers = DreamEPGConnection.getInstance().getTimers(SettingsStore.getInstance(getActivity()).getBoolean2("check_timer_vps", false), false);

                if (lastTimers != null) {
                    if (updateCurrent) included = hasTimersChanged(lastTimers);
                    else included = true;
                    log("Singleton: Received timerlist #events: " + lastTimers.size(), false, false, false);
                    // Only a changed list, or any list when updateCurrent is false, is written. TV
                    // devices and exclude-mode editions overwrite existing rows. The in-memory
                    // list is then read back from the database, so it holds what was stored.
                    if (!updateCurrent || included) {
                        boolean overwrite = isExcludeMode || tvMode;
                        database.insertTimers(SettingsStore.getInstance(getContext(false)).getActiveProfile(), lastTimers, false, overwrite);
                        timers = new CopyOnWriteArrayList<>();
                        timers.addAll(IptvDatabase.readTimers(database.getTimersCursor(0)));
                        log(new StringBuilder(message).append(timers.size()).toString(), false, false, false);
                        if (updateCurrent)
                            TaskManager.getInstance(getActivity()).addTask(new MovieLinkTask(4, true, false, false));
                    }
                    Integer i = null;
                    // Alarms are rescheduled after every successful fetch, changed or not, with no
                    // timer excluded.
                    scheduleNextAlarms(i);
                    // Listeners get the default bouquet field as payload. The timers themselves
                    // are read through getTimers.
                    if (sendBroadcasts) runInBackground(bouquet, "TIMER_DATA_AVAILABLE");
                } else {
                    log("Singleton: Empty timerlist", false, false, false);
                    if (sendBroadcasts) runInBackground("Singleton: Empty timerlist", "ERROR_OCCURED");
                }
            } catch (Exception e) {
                // a failed update returns the state reached so far
            } finally {
                timerUpdateRunning = false;
            }
            return included;
        }
        log("Skipping timer update because already running", false, false, false);
        return false;
    }

    // Events, services and the player name their bouquet by its title (the bouquet column of their rows).
    public final Bouquet findBouquetByRef(String reference) {
        if (reference != null) {
            // Loads with services and searches the active profile's bouquets for an exact
            // bouquetTitle; null for a null reference or no match.
            for (Bouquet item : (ArrayList<Bouquet>) fetchAllBouquets(SettingsStore.getInstance(getContext(false)).getActiveProfile(), true, true)) {
                if (item != null && reference.equals(item.bouquetTitle)) {
                    return item;
                }
            }
        }
        return null;
    }

    // ===== Locations =====
    public final void loadLocations(boolean sendBroadcasts) {
        LocationList loaded = locations = database.getLocationTree(SettingsStore.getInstance(getContext(false)).getActiveProfile(), true);
        locationsLoaded = true;
        if (sendBroadcasts) {
            runInBackground(loaded, "LOCATIONS_DATA_AVAILABLE");
            runInBackground(locations, "LOCATIONS_DATA_CHANGED");
        }
    }

    /**
     * HD icons are used when either screen side is over 1700 px, and on smaller screens only with
     * alwaysHDIcon set: 1920×1080 uses them, 1280×720 only with the setting.
     */
    public final boolean useHdIcons() {
        if (getScreenWidth() <= 1700 && getScreenHeight() <= 1700) {
            if (!SettingsStore.getInstance(getContext(false)).getBoolean2("alwaysHDIcon", false)) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first cached bouquet whose services include the same reference; a null service or any
     * failure gives null.
     */
    public final Bouquet findBouquetForService(ServiceItem service) {
        try {
            for (Bouquet item : (List<Bouquet>) getBouquets()) {
                for (ServiceItem other : (ArrayList<ServiceItem>) item.getServices()) {
                    if (service.getRef().equals(other.getRef())) {
                        return item;
                    }
                }
            }
        } catch (Exception e) {
            // treated as not found
        }
        return null;
    }

    public final int getScreenWidth() {
        Reference ref = this.activityRef;
        return getDisplayWidth(false, null, ref != null ? (Activity) ref.get() : null);
    }

    /**
     * Replaces the list object, so a caller holding the previous list from getTimers keeps the old
     * contents.
     */
    public final void refreshCachedTimers() {
        log("Refresh cached timer list", false, false, false);
        timers = new CopyOnWriteArrayList<>();
        timers.addAll(IptvDatabase.readTimers(database.getTimersCursor(0)));
    }

    /**
     * Needs HD icons and a maxPiconWidth setting above 200, whose default is 100.
     */
    public final boolean useLargePicons() {
        return useHdIcons() && SettingsStore.getInstance(getContext(false)).getLong2("maxPiconWidth", 100L) > 200L;
    }

    /**
     * useCache and includeServices become loadLimitedBouquets' online-check and throw flags:
     * useCache allows a receiver fetch when the database has no bouquets, and includeServices goes
     * to database.loadBouquets. Data is loaded only while the cache is empty; otherwise the
     * current cache is copied out unchanged.
     */
    public final ArrayList<Bouquet> fetchAllBouquets(int profileId, boolean useCache, boolean includeServices) {
        fetchInProgress = true;
        boolean anyBuild = getInstance(getContext(false)).isAnyBuild();
        try {
            if (!anyBuild) {
                // The lock on limitedBouquetServices is taken only when isAnyBuild() is false. The
                // database's lock comes first, in the order of IptvDatabase.updateIptvChannels,
                // which calls back here, so the two cannot deadlock.
                synchronized (database != null ? database : limitedBouquetServices) {
                synchronized (limitedBouquetServices) {
                    loadLimitedBouquets(profileId, useCache, includeServices);
                }
                }
            } else {
                loadLimitedBouquets(profileId, useCache, includeServices);
            }
        } finally {
            fetchInProgress = false;
        }
        // Returns a copy, so callers can iterate while limitedBouquetServices is refilled.
        // fetchInProgress is cleared even when loading throws.
        return new ArrayList<>(limitedBouquetServices);
    }

    /**
     * In multi-window mode on API 24 and later, the given view's width is used instead of the
     * display's. Otherwise this is the same lookup as getDisplayHeight, returning x.
     */
    public final int getDisplayWidth(boolean realSize, View view, Activity activity) {
        if (activity == null) {
            Reference ref = this.activityRef;
            if (ref != null) {
                activity = (Activity) ref.get();
            }
        }
        if (activity != null) {
            if (Build.VERSION.SDK_INT >= 24 && activity.isInMultiWindowMode() && view != null) {
                return view.getWidth();
            }
            WindowManager windowManager = activity.getWindowManager();
            try {
                Point point = new Point();
                if (realSize) {
                    Display.class.getMethod("getRealSize", Point.class).invoke(windowManager.getDefaultDisplay(), point);
                } else {
                    Display.class.getMethod("getSize", Point.class).invoke(windowManager.getDefaultDisplay(), point);
                }
                return point.x;
            } catch (Exception e) {
                Point point = new Point();
                windowManager.getDefaultDisplay().getSize(point);
                return point.x;
            }
        }
        return 0;
    }

    public final void clearDatabaseCaches() {
        // Empties the database's in-memory lookups. hasPicon rebuilds its key set from the picons
        // table on its next call, because activeKeys is null.
        IptvDatabase iptvDatabase = database;
        iptvDatabase.bouquetCache.clear();
        iptvDatabase.cache.clear();
        iptvDatabase.seenKeys.clear();
        // activeKeys is cleared along with the caches.
        iptvDatabase.activeKeys = null;
    }

    /**
     * Blocks the calling thread for up to 15 seconds, so it must run off the main thread. Network
     * type 1 is ConnectivityManager.TYPE_WIFI. If Wi-Fi is neither connected nor connecting, it
     * enables, reconnects and waits 5 s; if there is still no connection, it enables, scans and
     * waits 10 s more.
     */
    public final void wakeUpWifi(Context context) {
        try {
            Reference ref = this.activityRef;
            WifiManager wifiManager;
            if (ref != null && ref.get() != null) {
                wifiManager = (WifiManager) ((Activity) this.activityRef.get()).getApplicationContext().getSystemService("wifi");
            } else {
                wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            }
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
            if (networkInfo != null && !networkInfo.isConnectedOrConnecting()) {
                log("WiFi not connected or connecting. Trying to reconnect...", false, false, false);
                wifiManager.setWifiEnabled(true);
                wifiManager.reconnect();
                wifiManager.pingSupplicant();
                Thread.sleep(5000L);
                networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
            }
            if (networkInfo != null && !networkInfo.isConnectedOrConnecting()) {
                log("WiFi not connected or connecting. Starting scan...", false, false, false);
                wifiManager.setWifiEnabled(true);
                wifiManager.startScan();
                wifiManager.pingSupplicant();
                Thread.sleep(10000L);
                networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
                if (networkInfo != null && !networkInfo.isConnectedOrConnecting()) {
                    log("WiFi not connected or connecting.", false, false, false);
                }
            }
        } catch (Exception e) {
            androidx.exifinterface.media.a.o(e, new StringBuilder("Exception wakeUpWifi "), false, false, false);
        }
    }

    /**
     * Fills the bouquet cache with receiver fallback allowed, without asking for services.
     */
    public final void fetchServices(int profileId) {
        fetchAllBouquets(profileId, true, false);
    }

    /**
     * VPS_SERVICES is a comma-separated list in which a comma inside a reference is stored as
     * #31#. Each entry gets its commas back, and an empty setting gives one empty entry.
     */
    public final ArrayList getVpsServices() {
        ArrayList list = new ArrayList<>();
        String[] services = SettingsStore.getInstance(getActivity()).getString2("VPS_SERVICES", "").split(",");
        for (String s : services) {
            list.add(s.replace("#31#", ","));
        }
        return list;
    }

    /**
     * Drops the caches and reloads without services, then still announces BOUQUET_DATA_AVAILABLE.
     */
    public final void reloadQuietly() {
        reloadBouquets(false);
    }

    /**
     * The active profile's bouquets, loaded with receiver fallback when the cache is empty; each
     * call returns a new list.
     */
    public final List<Bouquet> getBouquets() {
        return fetchAllBouquets(SettingsStore.getInstance(getContext(false)).getActiveProfile(), true, false);
    }

    /**
     * Case-insensitive match on the service title across all bouquets. Iterating copies lets the
     * search go on while another thread refills the lists.
     */
    public final ServiceItem findService(String name) {
        if (name != null) {
            for (Bouquet item : new CopyOnWriteArrayList<Bouquet>(fetchAllBouquets(SettingsStore.getInstance(getContext(false)).getActiveProfile(), true, true))) {
                for (ServiceItem service : new CopyOnWriteArrayList<ServiceItem>(item.getServices())) {
                    if (name.equalsIgnoreCase(service.serviceTitle)) {
                        return service;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Empties the bouquet caches and loads again unless a fetch is running; BOUQUET_DATA_AVAILABLE
     * is sent either way. The argument becomes fetchAllBouquets' includeServices.
     */
    public final void reloadBouquets(boolean allowOfflineFallback) {

        if (!AppHelper.this.fetchInProgress) {
            AppHelper.this.limitedBouquetServices.clear();
            database.bouquetCache = null;

            int profile = SettingsStore.getInstance(getContext(false)).getActiveProfile();
            fetchAllBouquets(profile, true, allowOfflineFallback);
        }
        AppHelper.getInstance(getContext(false)).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
    }

    /**
     * Fills limitedBouquetServices only when it is empty. The database comes first; if it has none
     * and isOnlineCheck is set, saveBouquetData fetches and stores the receiver's bouquets; if the
     * cache is still empty afterwards, the database list is used as it is. Load errors are logged,
     * not thrown.
     */
    public final void loadLimitedBouquets(int profile, boolean isOnlineCheck, boolean throwOnUpdateError) {
        if (limitedBouquetServices.size() == 0) {
            log("Limited bq size 0 Refreshing", false, false, false);

            List bouquetList = null;
            try {
                bouquetList = database.loadBouquets(profile, false, throwOnUpdateError);
            } catch(Exception e) {
                logException("ERROR: BQ Update error 1", e);
            }

            try {
                if ((bouquetList == null || bouquetList.size() == 0) && isOnlineCheck) {
                    log("Updating bqs: ", false, false, false);
                    saveBouquetData(profile, false, null);
                }
            } catch(Exception e) {
                logException("ERROR: BQ Update error 2", e);
            }

            if(limitedBouquetServices.size() == 0 && bouquetList != null) {
                log("Using offline limitedBouquets with size " + bouquetList.size(),false,false,false);
                limitedBouquetServices.clear();
                limitedBouquetServices.addAll(bouquetList);
            }
            // actionListeners gets every loaded bouquet before the TV-host and exclusion filters
            // below, so findServiceRefByEpgId still sees all of them.
            this.actionListeners.clear();
            this.actionListeners.addAll(limitedBouquetServices);

            // In TV host mode only the first bouquet stays.
            if (isTvHostMode()) {
                try {
                    if (limitedBouquetServices.size() > 1) {
                        // only the first bouquet is kept
                        this.limitedBouquetServices.subList(1, this.limitedBouquetServices.size()).clear();
                    }
                } catch(Exception e) {
                }
            }

            if(excludeEnabled || isExcludeMode) {
                try {
                    Set excluded = SettingsStore.getInstance(getContext(false)).getStringSet2("excluded_bouquets", null);
                    if (excluded != null) {
                        if(excluded.size() > 0) {
                            // Walks backwards, so removing a bouquet does not shift the indexes
                            // still to be visited.
                            for(int i = limitedBouquetServices.size() - 1; i >= 0; i--) {
                                if(excluded.contains(((Bouquet) limitedBouquetServices.get(i)).ref)) {
                                    limitedBouquetServices.remove(i);
                                }
                            }
                        }
                    }
                } catch(Exception e) {
                }
            }
        }
    }

    /**
     * Looks for ref as a service reference or alternative reference: only in the bouquet with the
     * same ref when one is given, in every bouquet when bouquet is null. That is why the null case
     * logs a warning, since every bouquet's services get loaded.
     */
    public final ServiceItem findService(Bouquet bouquet, String ref) {
        if (bouquet == null) {
            logWarning("WARN: Avoid, else all services are initialized.");
        }
        if (ref != null) {
            int profile = SettingsStore.getInstance(getContext(false)).getActiveProfile();
            for (Bouquet candidate : new CopyOnWriteArrayList<Bouquet>((List<Bouquet>) fetchAllBouquets(profile, true, true))) {
                if (bouquet != null && !candidate.ref.equals(bouquet.ref)) {
                    continue;
                }
                for (ServiceItem service : (ArrayList<ServiceItem>) candidate.getServices()) {
                    if (service != null && (ref.equals(service.getRef()) || ref.equals(service.altRef))) {
                        return service;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Does nothing while a fetch runs, so a load in progress is not emptied halfway; it also drops
     * the database's own bouquet cache.
     */
    public final void clearBouquetCache() {
        if (!this.fetchInProgress) {
            this.limitedBouquetServices.clear();
            this.database.bouquetCache = null;
        }
    }

    /**
     * "Today" or "tomorrow" as words, otherwise the time pattern when time is set, through
     * formatDateTime with only that flag.
     */
    public final String formatDate(Date dateToFormat, boolean time) {
		return formatDateTime(dateToFormat, time, false, false, false, false, false);
	}

    /**
     * The document Uri of a public folder of the primary storage, such as
     * Environment.DIRECTORY_DOWNLOADS, in the form the system file picker takes as its first folder.
     */
    public static Uri storageFolderUri(String folder) {
        return DocumentsContract.buildDocumentUri("com.android.externalstorage.documents", "primary:" + folder);
    }

    /**
     * A pool of its own for one task: one core thread, at most maxThreads, and a fair queue of
     * queueSize. Idle threads, the core one included, end after one minute.
     */
    public static ThreadPoolExecutor newTaskExecutor(int maxThreads, int queueSize) {
        ThreadPoolExecutor executor = new ThreadPoolExecutor(1, maxThreads, 1L, TimeUnit.MINUTES,
                new ArrayBlockingQueue<Runnable>(queueSize, true));
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }

    /**
     * Returns one of three pools built on first use: 0 the worker pool, 2 the general executor,
     * any other value the UI pool. A pool with more than 90 busy threads is replaced by a new one,
     * and the old pool keeps running its tasks.
     */
    public final ThreadPoolExecutor getThreadPool(int where) {
    	    if((where == 0 && workerPool == null) || (workerPool != null && workerPool.getActiveCount() > 90)) {
    	        // A SynchronousQueue hands each task straight to a thread and starts new threads
    	        // up to 100; past that, execute rejects the task. Extra threads end after 3 s
    	        // idle.
    	        workerPool = new ThreadPoolExecutor(1, 100, 3L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
	    	    log("ThreadPool: Creating new threadpool", false, false, false);
            } else if((where == 1 && backgroundPool == null) || (backgroundPool != null && backgroundPool.getActiveCount() > 90)) {
    	        backgroundPool = new ThreadPoolExecutor(1, 100, 3L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
                log("ThreadPool: Creating new threadpool for UI", false, false, false);
            } else if((where == 2 && executor == null) || (executor != null && executor.getActiveCount() > 90)) {
    	        // With an unbounded queue the pool never grows past its 5 core threads; further
    	        // tasks wait in the queue.
    	        executor = new ThreadPoolExecutor(5, 100, 3L, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
                log("ThreadPool: Creating new threadpool for Worker", false, false, false);
            }
        if(where == 0) {
            if(workerPool.getActiveCount() > 10) {
                log("ThreadPool: Number of threads: " + workerPool.getActiveCount(), false, false, false);
            }
            if(workerPool.getQueue().size() > 10) {
                log("ThreadPool: Number of queue entries: " + workerPool.getActiveCount(), false, false, false);
            }
            return workerPool;
        } else if(where == 2){
            return executor;
        } else {
            if(backgroundPool != null) {
                if (backgroundPool.getActiveCount() > 10) {
                    log("ThreadPoolUI: Number of threads: " + backgroundPool.getActiveCount(), false, false, false);
                }
                if (backgroundPool.getQueue().size() > 10) {
                    log("ThreadPoolUI: Number of queue entries: " + backgroundPool.getActiveCount(), false, false, false);
                }
            }
            return backgroundPool;
        }
	}

	/**
	 * Each lock is set to null after it is released, so a second call does nothing.
	 */
	public final void releaseWakeLocks() {
		try {
			if(wakeLock!=null) {
				log("Removing wakelock",false,false,false);
				wakeLock.release();
				wakeLock = null;
			}
			if(wifiLock != null) {
				log("Removing wakelock wifi",false,false,false);
				wifiLock.release();
				wifiLock = null;
			}
		} catch (Exception e){
		    androidx.exifinterface.media.a.o(e, new StringBuilder("ERROR removing Wakelock: "), false, false, false);
		}
	}

    /**
     * Drops resolved colours and style attribute ids, so they are looked up again from the current
     * activity's theme.
     */
    public final void clearCaches() {
        this.cacheByKey.clear();
        this.attrCache.clear();
    }

    /**
     * Checks in order and returns the first label that applies: the "today" or "tomorrow" word,
     * with EPG variants when isEPG; the pattern-9 date when parseText; the time patterns when
     * time; pattern 7 when covertLocaleDate; format 4 when isDynamic; else format 3. Formats
     * created here are kept in IptvDatabase statics. A null date gives "".
     */
    public final String formatDateTime(Date dateToCompare, boolean time, boolean parseText, boolean shortMonth, boolean covertLocaleDate, boolean isDynamic, boolean isEPG) {
		if (dateToCompare != null) {
            Date testDate = AppHelper.this.getServerDate();
            String todayFormated = IptvDatabase.getDayLabelFormat2().format(testDate);
            String dateFormated = IptvDatabase.getDayLabelFormat2().format(dateToCompare);
            Calendar cal = Calendar.getInstance();
            cal.add(Calendar.DAY_OF_YEAR, 1);
            FastDateFormat dayFormat = IptvDatabase.getDayLabelFormat2();
            Date tomorrow = cal.getTime();
            String tomorrowFormated = dayFormat.format(tomorrow);

			if (todayFormated.equals(dateFormated)) { //today
			    if(isEPG) {
                    return AppHelper.this.getStringResource(R.string.day_today_epg);
                } else {
                    return AppHelper.this.getStringResource(R.string.day_today);
                }
            } else if (tomorrowFormated.equals(dateFormated)) { //tomorrow
                if(isEPG) {
                    return AppHelper.this.getStringResource(R.string.day_tomorrow_epg);
                } else {
                    return AppHelper.this.getStringResource(R.string.day_tomorrow);
                }
            } else if (parseText) {
                if (IptvDatabase.dayLabelFormat8 == null) {
                    IptvDatabase.dayLabelFormat8 = FastDateFormat.getInstance(IptvDatabase.getDatePattern(9), IptvDatabase.getLocale());
                }
                return IptvDatabase.dayLabelFormat8.format(dateToCompare);
            } else if (time) {
			    if(shortMonth) {
                  if(isEPG) {
                      // The first two characters of format 10, a space, then format 11.
                      return IptvDatabase.getDayLabelFormat10().format(dateToCompare).substring(0,2) + " "  +  IptvDatabase.getDayLabelFormat11().format(dateToCompare);
                  } else {
                      return IptvDatabase.getDayLabelFormat10().format(dateToCompare).substring(0,2) + " "  +  IptvDatabase.getDayLabelFormat11().format(dateToCompare);
                  }
              } else {
                  if(IptvDatabase.autoTimerTask == null) {
                      IptvDatabase.autoTimerTask = FastDateFormat.getInstance(IptvDatabase.getDatePattern(7), IptvDatabase.getLocale());
                  }
                    return IptvDatabase.autoTimerTask.format(dateToCompare);
              }
            } else if (covertLocaleDate) {
                if(IptvDatabase.autoTimerTask == null) {
                    IptvDatabase.autoTimerTask = FastDateFormat.getInstance(IptvDatabase.getDatePattern(7), IptvDatabase.getLocale());
                }
                return IptvDatabase.autoTimerTask.format(dateToCompare);
            } else if(isDynamic) {
                return IptvDatabase.getDayLabelFormat4().format(dateToCompare);
            } else {
                return IptvDatabase.getDayLabelFormat3().format(dateToCompare);
            }
        } else {
			return "";
		}
	}

	/**
	 * Builds the jump targets for the time picker and caches them per when. With modeADTimer a
	 * cached list is returned as it is; any other call rebuilds it. Prime time is 20:15 unless the
	 * prime_time setting holds another time.
	 */
	public final ArrayList getTimeSlots(int when,boolean modeADTimer,boolean loadAll, boolean tabSwitch) {
		ArrayList list = (ArrayList) byName.get(when);
		if(!modeADTimer || list == null) {
            list = new ArrayList<>();
            byName.remove(when);
            byName.put(when, list);

            // isFiltered limits the hourly entries to today and the early hours of tomorrow;
            // loadAll leaves out the Now and Prime Time entries and all hourly ones.
            long primeTimeMillis = SettingsStore.getInstance(getContext(false)).getLong2("prime_time", 0L);
            boolean showHourPrime = primeTimeMillis > 0L;
            boolean isFiltered = SettingsStore.getInstance(getContext(false)).getBoolean2("check_overview_onlyprime", true) || loadAll;
            int curHrs = 20;
            int curMins = 15;

            if (showHourPrime) {
                Calendar xcal = new GregorianCalendar();
                xcal.setTimeInMillis(primeTimeMillis);
                curHrs = xcal.get(Calendar.HOUR_OF_DAY);
                curMins = xcal.get(Calendar.MINUTE);
            }
            Calendar cal = new GregorianCalendar();
            cal.set(Calendar.HOUR_OF_DAY, curHrs);
            cal.set(Calendar.MINUTE, curMins);
            cal.set(Calendar.SECOND, 0);
            cal.set(Calendar.MILLISECOND, 0);
            int dayOfYear = cal.get(Calendar.DAY_OF_YEAR);

            if (!loadAll) {
                list.add(new DatedLabel(AppHelper.this.getServerDate(), getStringResource(R.string.dated_label_now)));
                list.add(new DatedLabel(cal.getTime(), getStringResource(R.string.dated_label_prime_time)));
            }

            list.add(new DatedLabel(AppHelper.this.getServerDate(), getStringResource(R.string.dated_label_today)));
            TimeZone tz = AppHelper.getAppTimeZone();
            Calendar rightNow = new GregorianCalendar(tz);
            rightNow.set(Calendar.MINUTE, 0);
            rightNow.set(Calendar.SECOND, 0);
            rightNow.set(Calendar.MILLISECOND, 0);
            if (tabSwitch) {
                rightNow.set(Calendar.HOUR, 0);
            }

            // Steps hour by hour over 14 days, 336 steps. At 18:30, with device and app zone equal
            // and the default settings, the list holds Now, Prime Time, Today, the hours 19:00 to
            // 03:00, and one 20:15 entry on each of the next 13 days.
            for (int i = 0; i < 24 * 14; i++) {
                rightNow.add(Calendar.HOUR_OF_DAY, 1);
                // lastUpdate gets the first full hour after now.
                if (i == 0) lastUpdate = rightNow.getTime();

              // the early hours of the next day are included as well
              if ((!isFiltered || rightNow.get(Calendar.DAY_OF_YEAR) == dayOfYear || (rightNow.get(Calendar.DAY_OF_YEAR) == (dayOfYear + 1) && rightNow.get(Calendar.HOUR_OF_DAY) < 4 ) ) && !loadAll) {
                  String datePart = AppHelper.getInstance(getContext(false)).formatDate(rightNow.getTime(), true);
                  if (IptvDatabase.dayLabelFormat12 == null) {
                      String pattern = IptvDatabase.getDatePattern(1);
                      TimeZone patternZone = AppHelper.getAppTimeZone();
                      Locale locale = IptvDatabase.getLocale();
                      IptvDatabase.dayLabelFormat12 = (FastDateFormat) FastDateFormat.getInstance(pattern, patternZone, locale);
                  }
                  String time1 = datePart + " " + IptvDatabase.dayLabelFormat12.format(rightNow.getTime());
                  list.add(new DatedLabel(rightNow.getTime(), time1));
              }
              if((rightNow.get(Calendar.HOUR_OF_DAY) == curHrs)) {
                   if((rightNow.get(Calendar.DAY_OF_YEAR) != dayOfYear)||loadAll) {   // add a prime time entry with the prime time minutes
                       // The prime-time minutes are set for this entry and then reset to 0, so the
                       // hourly steps stay on the hour.
                       rightNow.set(Calendar.MINUTE,curMins);
                       String time1 = AppHelper.getInstance(getContext(false)).formatDate(rightNow.getTime(), true) + " " + getStringResource(R.string.dated_label_prime_time);
                       list.add(new DatedLabel(rightNow.getTime(), time1));
                       rightNow.set(Calendar.MINUTE,0);
                   }
              }
			}
		}
		return list;
	}

    /**
     * Resolves a theme colour attribute against the tracked activity through resolveColor's cache.
     */
    public final int getColor2(int color) {
        Activity context = null;
        if (this.activityRef != null) {
            context = (Activity) this.activityRef.get();
        }
        return resolveColor(context, color);
    }

    /**
     * Resolves a theme attribute to its resource id once per attribute and caches it in attrCache;
     * 0 without an activity. The cache is not tied to a theme, so clearCaches has to run after the
     * theme changes.
     */
    public final int getStyleAttrResource(int styleType) {
		if (this.activityRef == null || this.activityRef.get() == null) {
			return 0;
		}
		Integer key = styleType;
		if(!this.attrCache.containsKey(key)) {
			this.attrCache.put(styleType,((Activity) this.activityRef.get()).getTheme().obtainStyledAttributes(new int[]{styleType}).getResourceId(0,0));
		}
		return (int) this.attrCache.get(styleType);
	}

	/**
	 * Shares attrCache with getStyleAttrResource, so one lookup serves both; null without an
	 * activity.
	 */
	public final Drawable getDrawableResource(int attr) {
		Drawable drawableResource = null;
		if (this.activityRef != null && this.activityRef.get() != null) {
			Integer key = attr;
			if(!this.attrCache.containsKey(key)) {
				this.attrCache.put(attr,((Activity) this.activityRef.get()).getTheme().obtainStyledAttributes(new int[] {attr}).getResourceId(0, 0));
			}
			int background_resource = (int) this.attrCache.get(attr);
			drawableResource = ((Activity) this.activityRef.get()).getResources().getDrawable(background_resource);
		}
		return drawableResource;
	}

    /**
     * Resolves a colour attribute through the activity's theme and caches the colour in
     * cacheByKey. If that throws, the id is tried as a plain colour resource, and 0 is the last
     * fallback.
     */
    public final int resolveColor(Activity activity, int colorID) {
		try {
			if (activity == null) {
                return ContextCompat.getColor(activity, colorID);
            } else if (!this.cacheByKey.containsKey(colorID)) {
				int color = activity.getResources().getColor(activity.getTheme().obtainStyledAttributes(new int[]{colorID}).getResourceId(0, 0));
				this.cacheByKey.put(colorID, color);
			}
			return (int) this.cacheByKey.get(colorID);
		} catch (Exception e) {
			log(StringUtils.concat(colorID, "EXCEPTION getColorResourceID for id ", StringTable.COLOR_ERROR_SUFFIX), false, false, false);
			try {
				return ContextCompat.getColor(activity, colorID);
			} catch (Exception e2) {
				return 0;
			}
		}
	}

    /**
     * Maps a service name, case-insensitively, to its reference by searching every bouquet's full
     * service list in actionListeners. getBouquets is called first to make sure that list is
     * filled.
     */
    public final String findServiceRefByEpgId(String titleKey) {
        if (titleKey == null) {
            return null;
        }
        getBouquets();
        if (this.actionListeners == null) {
            return null;
        }
        ArrayList<ServiceItem> allChannels;
        for (Object entry : this.actionListeners) {
            Bouquet category = (Bouquet) entry;
            category.getServices();
            allChannels = (ArrayList<ServiceItem>) category.allServices;
            Iterator it = allChannels.iterator();
            while (it.hasNext()) {
                ServiceItem channel = (ServiceItem) it.next();
                if (titleKey.equalsIgnoreCase(channel.serviceTitle)) {
                    return channel.getRef();
                }
            }
        }
        return null;
    }

    public final void removeChangeListener(PropertyChangeListener listener) {
        changeListeners.remove(listener);
    }

    /**
     * Returns the visible services of the cached bouquet equal to the given one, fetched without
     * receiver fallback. The list returned is the bouquet's own list, not a copy.
     */
    public final ArrayList getBouquetServices(Bouquet bouquet) {
        if(bouquet != null) {
            for (Bouquet b : (List<Bouquet>) fetchAllBouquets(SettingsStore.getInstance(AppHelper.this.getContext(false)).getActiveProfile(), false, true)) {
                if(bouquet.equals(b)) {
                    b.getServices();
                    ArrayList toReturn = b.visibleServices;
                    return toReturn;
                }
            }
        }
        return null;
    }

    /**
     * Same as getBouquetServices, but matched by ref or title.
     */
    public final ArrayList getBouquetServicesByName(String bouquetRef) {
        if(bouquetRef != null) {
            for (Bouquet b : (List<Bouquet>) fetchAllBouquets(SettingsStore.getInstance(AppHelper.this.getContext(false)).getActiveProfile(), false, true)) {

                if(bouquetRef.equals(b.ref) || bouquetRef.equals(b.bouquetTitle)) {
                    b.getServices();
                    ArrayList toReturn = b.visibleServices;
                    return toReturn;
                }
            }
        }
        return null;
    }

    public final IptvDatabase getDatabaseHelper() {
        return this.database;
    }

    /**
     * Returns a non-repeating timer on the event's service that starts no later and ends no
     * earlier than the event. An event time that is 0 falls back to the current receiver time.
     */
    public final TimerItem findCurrentTimer(ChannelItem info) {
        CopyOnWriteArrayList<TimerItem> timers = getTimers();
        int timerBefore = SettingsStore.requireInstance().getInt2(2, "timer_before");
        int timerAfter = SettingsStore.requireInstance().getInt2(7, "timer_after");
        if (timers == null || info == null) {
            return null;
        }
        TimerItem timerCandidate = null;
        Iterator it = timers.iterator();
        while (it.hasNext()) {
            TimerItem timer = (TimerItem) it.next();
            if (timer.repeatCount != 1) {
                String bDescription = timer.getDescription();
                // The timer's description and the event's reference are cut after the first colon
                // of a "::", so references that differ only after it still match.
                if (bDescription.contains("::")) {
                    bDescription = bDescription.substring(0, bDescription.indexOf("::") + 1);
                }
                String aDescription = info.getRef();
                if (aDescription.contains("::")) {
                    aDescription = aDescription.substring(0, aDescription.indexOf("::") + 1);
                }
                if (bDescription.equals(aDescription) && info.startTime != null && info.endTime != null && timer.beginDate != null && timer.endDate != null) {
                    long eventStart = info.startEpoch != 0L ? info.startEpoch : getServerDate().getTime();
                    long eventEnd = info.endEpoch != 0L ? info.endEpoch : getServerDate().getTime();
                    if (timer.beginMillis <= eventStart && timer.endMillis >= eventEnd) {
                        if (timerCandidate != null) {
                            timerCandidate = timer;
                            break;
                        }
                        timerCandidate = timer;
                    } else {
                        continue;
                    }
                }
            }
        }
        return timerCandidate;
    }

    /**
     * Reads the tag names from the tags table, sorted by name, into AutoTimerName objects; without
     * a database or rows the list is empty.
     */
    public final ArrayList getTags() {
        ArrayList tagList = new ArrayList<>();
        Cursor oCursor = null;
        SQLiteDatabase db = this.database.database;
        if (db != null) {
            oCursor = db.query("tags", null, null, null, null, null, "tagname");
        }
        if (oCursor != null && oCursor.getCount() > 0) {
            int tagnameIndex = oCursor.getColumnIndex("tagname");
            for (oCursor.moveToFirst(); !oCursor.isAfterLast(); oCursor.moveToNext()) {
                AutoTimerName tag = new AutoTimerName(0);
                tag.name = oCursor.getString(tagnameIndex);
                tagList.add(tag);
            }
        }
        if (oCursor != null && !oCursor.isClosed()) {
            oCursor.close();
        }
        return tagList;
    }

    /**
     * Loaded from the database on first use. Later calls return the same list until updateTimers
     * or refreshCachedTimers replace it.
     */
    public final CopyOnWriteArrayList<TimerItem> getTimers() {
        if(this.timers==null) {
            timers = new CopyOnWriteArrayList<>();
            timers.addAll(IptvDatabase.readTimers(this.database.getTimersCursor(0)));
        }
        return this.timers;
    }

    /**
     * Remembers the first bouquet of the active profile. When there is none, it logs, stays null,
     * and the next call tries again.
     */
    public final Bouquet getDefaultBouquet() {
        if (bouquet == null) {
            final List currentInfo = getBouquets();
            if (currentInfo != null && currentInfo.size() > 0) {
                bouquet = (Bouquet) currentInfo.get(0);
            }
            if (bouquet == null) {
                log("ERROR: Default bouquet seems to be empty. Size: " + (currentInfo != null ? (Object) currentInfo.size() : "NULL"), false, false, false);
            }
        }
        return bouquet;
    }

    /**
     * Tries the stored context, then the activity, then DreamFragment.activity; "" when none is
     * there, so the resource comparisons in the edition checks all come out false without a
     * context.
     */
    public final String getStringResource(int attr) {
		if (this.contextRef != null && this.contextRef.get() != null) {
			return ((Context) this.contextRef.get()).getString(attr);
		} else if (this.activityRef != null && this.activityRef.get() != null) {
			return ((Activity) this.activityRef.get()).getString(attr);
		} else {
			return DreamFragment.activity != null ? DreamFragment.activity.getString(attr) : "";
		}
	}

    /**
     * activity set prefers the tracked activity. Otherwise the stored context comes first, with
     * the activity as fallback; null when both are gone.
     */
    public final Context getContext(boolean activity) {
        Context context;
        if (activity && this.activityRef != null && this.activityRef.get() != null) {
            context = (Context) this.activityRef.get();
        } else if (this.contextRef != null && this.contextRef.get() != null) {
            context = (Context) this.contextRef.get();
        } else if (this.activityRef == null || this.activityRef.get() == null) {
            context = null;
        } else {
            context = (Context) this.activityRef.get();
        }
        return context;
    }

    /**
     * Returns the saved per-service settings (aspect, audio, subtitle, player, hw and delay) for a
     * service reference, or null. The default_services table is read once into the static
     * contextCache, and later changes to the table are not seen while it is set.
     */
    public final ChannelState setRef(String ref) {
        if (contextCache == null) {
            contextCache = new HashMap();
            Cursor cursor = database.database.query("default_services",null,null,null,null,null,null);
            try {
                // With an empty table, moveToFirst leaves the cursor after the last row, the loop
                // does not run, and the map stays empty.
                cursor.moveToFirst();
                int colIDREF = cursor.getColumnIndexOrThrow("serviceref");
                int colASPECTREF = cursor.getColumnIndexOrThrow("aspect");
                int colAUDIOREF = cursor.getColumnIndexOrThrow("audio");
                int colSUBTITLEREF = cursor.getColumnIndexOrThrow("subtitle");
                int colPLAYERREF = cursor.getColumnIndexOrThrow("player");
                int colHWREF = cursor.getColumnIndexOrThrow("hw");
                int colDELAYREF = cursor.getColumnIndexOrThrow("delay");

                for (; !cursor.isAfterLast(); cursor.moveToNext()) {
                    contextCache.put(cursor.getString(colIDREF),new ChannelState(cursor.getString(colIDREF),cursor.getInt(colASPECTREF),cursor.getInt(colAUDIOREF),cursor.getInt(colSUBTITLEREF),cursor.getString(colPLAYERREF),cursor.getInt(colHWREF),cursor.getInt(colDELAYREF)));
                }
            } finally {
                cursor.close();
            }
        }
        return (ChannelState) contextCache.get(ref);
    }

    /**
     * Light dialog style for theme ids starting with "light", dark for all others.
     */
    public final int getThemeResource() {
        return getThemeId(getContext(true)).startsWith("light") ? R.style.Theme_DreamEPG_Dialog_Light : R.style.Theme_DreamEPG_Dialog_Dark;
	}

	/**
	 * Falls back to the tracked activity and then to the stored context when no context is given.
	 * Only in auto mode, which is the default, does the system night mode decide.
	 */
	public final String getThemeId(Context context2) {
        if (context2 == null && this.activityRef != null && this.activityRef.get() != null) {
            context2 = (Context) this.activityRef.get();
        }
        if (context2 == null && this.contextRef != null && this.contextRef.get() != null) {
            context2 = (Context) this.contextRef.get();
        }
        String defaultTheme = aAcQhyh.BeAlEHKNftQhnu;
        String theme = SettingsStore.getInstance(context2).getString2("theme_id", defaultTheme);
        if ("auto".equals(SettingsStore.getInstance(context2).getString2("theme_id_type", "auto")) && context2 != null && context2.getResources() != null && context2.getResources().getConfiguration() != null) {
            try {
                // 48 is UI_MODE_NIGHT_MASK. 16, UI_MODE_NIGHT_NO, gives theme_id_light, and 32,
                // UI_MODE_NIGHT_YES, gives theme_id_dark. Undefined night mode keeps theme_id.
                int nightMode = context2.getResources().getConfiguration().uiMode & 48;
                if (nightMode == 16) {
                    return SettingsStore.getInstance(context2).getString2("theme_id_light", defaultTheme);
                } if (nightMode == 32) {
                    return SettingsStore.getInstance(context2).getString2("theme_id_dark", "dark");
                }
            } catch (Exception e) {
                // falls back to the configured theme
            }
            return theme;
        }
        return theme;
    }

    /**
     * Maps a genre word to the genre ids used by getGenreName, so "Krimi" gives 17, which
     * getGenreName names with genre_movie_crime. null and "" give null.
     */
    public final Integer getGenreCategory(String paramString) {
        if (paramString != null && paramString.length() != 0) {
            if (this.extras == null)
            {
                this.extras = new HashMap<String, Integer>();
                this.extras.put("Information", 32);
                this.extras.put("Magazin", 34);
                this.extras.put("Boulevardmagazin", 34);
                this.extras.put("Reportage", 32);
                this.extras.put("Infotainment", 32);
                this.extras.put("Wetter", 32);
                this.extras.put("Kurznachrichten", 32);
                this.extras.put("Boulevard-Magazin", 34);
                this.extras.put("Dokutainment", 34);
                this.extras.put("Doku-Reihe", 34);
                this.extras.put("Reportagereihe", 34);
                this.extras.put("Service", 34);
                this.extras.put("Scripted", 128);
                this.extras.put("Reality", 128);
                this.extras.put("Scripted Reality", 128);
                this.extras.put("Reality-TV", 128);
                this.extras.put("Reality-Doku", 128);
                this.extras.put("Krankenhaus-Serie", 128);
                this.extras.put("Reality-Dokusoap", 128);
                this.extras.put("Doku-Soap", 128);
                this.extras.put("Doku-Serie", 128);
                this.extras.put("Doku-Experiment", 128);
                this.extras.put("Dokumentation", 128);
                this.extras.put("Arzt-Serie", 128);
                this.extras.put("Telenovela", 128);
                this.extras.put("Late Night Show", 48);
                this.extras.put("Show", 48);
                this.extras.put("Musikshow", 48);
                this.extras.put("Quiz-Show", 48);
                this.extras.put("Clipshow", 48);
                this.extras.put("Casting-Show", 48);
                this.extras.put("Gala", 51);
                this.extras.put("Talk", 51);
                this.extras.put(LMefpwucokIi.BgGuoRlvZy, 17);
                this.extras.put("Fantasy", 19);
                this.extras.put("Fantastisch", 19);
                this.extras.put("Mystery", 19);
                this.extras.put("Science-Fiction", 19);
                this.extras.put("Komödie", 20);
                this.extras.put("Romantic Comedy", 22);
                this.extras.put("Fernsehfilm", 16);
                this.extras.put("Fernsehserie", 16);
                this.extras.put("Spielfilm", 16);
                this.extras.put("Thriller", 17);
                this.extras.put(gcQpmsJQoMKbbr.oHkAKklHCrGr, 17);
                this.extras.put("Comedy", 20);
                this.extras.put("Drama", 21);
                this.extras.put("Dramedy", 21);
                this.extras.put("Action", 17);
                this.extras.put("Action-Serie", 17);
                this.extras.put("Krimi", 17);
                this.extras.put("Krimi-Serie", 17);
                this.extras.put("Abenteuer", 18);
                this.extras.put("Western", 18);
                this.extras.put("Monumentalfilm", 23);
                this.extras.put("Sitcom", 131);
                this.extras.put("Wissensmagazin", 144);
                this.extras.put("Koch-Doku", 165);
                this.extras.put("Kochshow", 165);
                this.extras.put("Sport", 64);
                this.extras.put("Zeichentrick", 80);
                this.extras.put("Animation", 80);
                this.extras.put("Familie", 80);
                this.extras.put("Märchenfilm", 80);
                this.extras.put("Kinderfilm", 80);
                this.extras.put("Familienfilm", 80);
            }

            // An unknown word with a hyphen is looked up by the part after the first hyphen, so
            // "Familien-Komödie" gives 20. A space is tried only when there is no hyphen.
            if (!this.extras.containsKey(paramString) && paramString.contains("-"))
                return (Integer) this.extras.get(paramString.substring(paramString.indexOf("-") + 1));
            if (!this.extras.containsKey(paramString) && paramString.contains(" "))
                return (Integer) this.extras.get(paramString.substring(paramString.indexOf(" ") + 1));
            return (Integer) this.extras.get(paramString);
        }

        return null;
    }

    /**
     * Keeps one notification alarm per upcoming timer, using the timer's hash key as alarm id.
     * Alarms no longer wanted are cancelled first, then alarms are set for the current timer list.
     * ignoreId is neither cancelled nor set again. Nothing happens while alarmsPaused or
     * isExcludeMode is set.
     */
    public final void scheduleNextAlarms(final Integer ignoreId) {
        // Schedule next alarms
        if ((!alarmsPaused) && (!isExcludeMode)) {
            int i = -1;
            if (ignoreId != null)
                i = ignoreId.intValue();

            log("addAlarmForNextTimerEvents() Ignore: " + i, false, false, false);

            // Read active notifications
            List<Integer> activeNotifications = new ArrayList<Integer>();


            // Each tracked alarm whose notification is not on screen for a timer still in the list
            // is cancelled and forgotten, together with its cancel alarm, so the loop below can
            // set it again from the current timers. ignoreId is kept.
            try {
                NotificationManager notificationManager = (NotificationManager) getContext(false).getSystemService(Context.NOTIFICATION_SERVICE);
                for (int x = 0; x < notificationManager.getActiveNotifications().length; x++) {
                    int id2 = notificationManager.getActiveNotifications()[x].getId();

                    if (alarmTimers.containsKey(id2)) {
                        TimerItem timerUpcoming2 = (TimerItem) alarmTimers.get(id2);
                        boolean pastZero = false;

                        // Keep notifications whose timer is still in the timer list
                        Iterator<TimerItem> blockIt2 = timers.iterator();

                        while (blockIt2.hasNext()) {
                            TimerItem timerItem2 = blockIt2.next();
                            if (timerItem2.isSameTimer(timerUpcoming2))
                                pastZero = true;
                        }

                        if (pastZero) {
                            // Ignore that timer
                            activeNotifications.add(id2);
                            log("Active notifications ignored " + notificationManager.getActiveNotifications()[x].getId(), false, false, false);
                        }
                    }
                }

                AlarmManager alarmManager = (AlarmManager) getContext(false).getSystemService(ztvBbuCVEBpZV.HIcaTlz);

                List<Integer> difference = new ArrayList<Integer>();

                for (Integer anAlarmTimers : (Set<Integer>) alarmTimers.keySet()) {
                    if (!activeNotifications.contains(anAlarmTimers) && anAlarmTimers != i) {

                        log("Cancelling timer because it is not active " + anAlarmTimers, false, false, false);

                        Intent intent = new Intent(getContext(false), NotificationAlarmReceiver.class);
                        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(false), anAlarmTimers, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                        notificationManager.cancel(anAlarmTimers);
                        alarmManager.cancel(pendingIntent);

                        // Also cancel the matching cancel alarm
                        pendingIntent = PendingIntent.getBroadcast(getContext(false), anAlarmTimers + 1000, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                        alarmManager.cancel(pendingIntent);

                        difference.add(anAlarmTimers);
                    }
                }

                for (final Integer id : difference)
                    alarmTimers.remove(id);

            } catch (Exception e) {
                logException("Exception cancelling timers ", e);
            }

            // Alarms are only set while check_timer_notification is on, which is the default.
            if (SettingsStore.getInstance(getContext(false)).getBoolean2("check_timer_notification", true)) {
                getTimers();
                CopyOnWriteArrayList timerList = this.timers;
                if (timerList != null && timerList.size() > 0) {
                    Date todayDate = getServerDate();
                    Date lastEndTime;
                    TimerItem upcomingTimer = null;

                    // Iterate timers and add notifications for that timers
                    Iterator thisTimer = timerList.iterator();

                    while (thisTimer.hasNext()) {
                        boolean future = false;
                        // Check if timer is a bouquet timer
                        TimerItem thisTimerItem = (TimerItem) thisTimer.next();
                        // A timer whose hash key is in bouquetList gets no alarm.
                        Iterator bouquet = bouquetList.iterator();

                        while (bouquet.hasNext()) {
                            future = false;
                            Integer bouquetId = (Integer) bouquet.next();
                            if (thisTimerItem != null && bouquetId != null && thisTimerItem.hashKey() == bouquetId.intValue()) {
                                future = true;
                                break;
                            }
                        }

                        if (future)
                            continue;

                        Iterator alarmTimersIt = alarmTimers.keySet().iterator();
                        boolean skip = false;

                        while (alarmTimersIt.hasNext()) {
                            TimerItem nextTimer = (TimerItem) alarmTimers.get(alarmTimersIt.next());
                            if (nextTimer != null && nextTimer.isSameTimer(thisTimerItem)) {
                                skip = true;
                                break;
                            }
                        }

                        if (skip)
                            continue;

                        // Once one timer has an alarm, a later one gets an alarm only while it
                        // starts before the previously scheduled timer ends; the first that does
                        // not ends the walk. With the list in start order, only the next timer and
                        // the ones overlapping it are scheduled.
                        if (upcomingTimer != null) {

                            lastEndTime = thisTimerItem.endDate;
                            if (lastEndTime == null || (!lastEndTime.after(todayDate)))
                                break;
                            lastEndTime = thisTimerItem.beginDate;
                            if (lastEndTime == null)
                                break;
                            lastEndTime = upcomingTimer.endDate;
                            if (lastEndTime == null || (!thisTimerItem.beginDate.before(lastEndTime)))
                                break;
                        }

                        // Add the alarm
                        lastEndTime = thisTimerItem.endDate;
                        if (lastEndTime != null && lastEndTime.after(todayDate)) {
                            if (!activeNotifications.contains(Integer.valueOf(thisTimerItem.hashKey())) && !(thisTimerItem.hashKey() == i)) {

                                log("Add timer notification " + thisTimerItem.hashKey(), false, false, false);

                                int id = thisTimerItem.hashKey();

                                // The receiver's start time is shifted by getTimeOffset into
                                // device time. A start that has already passed fires 5 s from now
                                // instead, so a running timer still gets its notification.
                                Date timeToSet = new Date(thisTimerItem.beginDate.getTime() + getTimeOffset());

                                log("Alarm: Alarm for timer. Used time " + IptvDatabase.getDayLabelFormat1().format(timeToSet), false, false, false);

                                Date currentDate = new Date();
                                if (timeToSet.before(currentDate)) {
                                    // Alarm time already passed, fire in five seconds
                                    Calendar cal = Calendar.getInstance();
                                    cal.setTime(currentDate);
                                    cal.add(Calendar.SECOND, 5);
                                    timeToSet = cal.getTime();

                                    log("Alarm: Alarm for timer. Used time override " + IptvDatabase.getDayLabelFormat1().format(timeToSet), false, false, false);
                                }

                                Intent intent = new Intent(getContext(false), NotificationAlarmReceiver.class);
                                intent.putExtra("timerid", id);
                                intent.putExtra("action", "NOTIFY");
                                log("Adding title " + thisTimerItem.eventName, false, false, false);
                                intent.putExtra("title", thisTimerItem.eventName);
                                String desc = "";

                                // Avoids repeats: title or subtitle alone when the other is empty,
                                // the containing one when one contains the other or both are
                                // equal, else both joined by a space. "News" and "News at 8" give
                                // "News at 8".
                                if (thisTimerItem.title == null || thisTimerItem.title.length() == 0) {
                                    if (thisTimerItem.subtitle != null)
                                        desc = thisTimerItem.subtitle;
                                } else if (thisTimerItem.subtitle == null || thisTimerItem.subtitle.length() == 0) {
                                    if (thisTimerItem.title != null)
                                        desc = thisTimerItem.title;
                                } else {
                                    if (!thisTimerItem.subtitle.equals(thisTimerItem.title)) {
                                        if (thisTimerItem.title.contains(thisTimerItem.subtitle)) {
                                            desc = thisTimerItem.title;
                                        } else {
                                            if (thisTimerItem.subtitle.contains(thisTimerItem.title))
                                                desc = thisTimerItem.subtitle;
                                            else
                                                desc = thisTimerItem.title + " " + thisTimerItem.subtitle;
                                        }
                                    } else {
                                        if (thisTimerItem.title != null)
                                            desc = thisTimerItem.title;
                                    }

                                }

                                intent.putExtra("desc", desc);
                                intent.putExtra("start", IptvDatabase.getZonedDateTimeFormat().format(timeToSet.getTime()));
                                if (thisTimerItem.endDate != null)
                                    intent.putExtra("end", IptvDatabase.getZonedDateTimeFormat().format(thisTimerItem.endDate.getTime()));
                                // The request code is the timer's hash key; scheduleCancelAlarm
                                // uses key plus 1000 for the same timer, and the cancel step above
                                // relies on that.
                                PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(false), id, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
                                alarmTimers.put(id, thisTimerItem);
                                AlarmManager manager = (AlarmManager) getContext(false).getSystemService(ztvBbuCVEBpZV.HIcaTlz);

                                log("Adding notification alarm ID " + id + " Timer: " + thisTimerItem.eventName + " Time: " + IptvDatabase.getZonedDateTimeFormat().format(timeToSet.getTime()), false, false, false);
                                setAlarm(manager, timeToSet, pendingIntent);
                            }

                            upcomingTimer = thisTimerItem;
                        }


                    }

                }
            }
        }
    }

    public final String getGenreName(BaseNavigationActivity activity, Integer genreId, boolean useDefault) {
        if (genreId != null) {
            List genres = this.cachedTags;
            if (genres == null) {
                ArrayList list = new ArrayList<>();
                genres = list;
                list.add(new GenreEntry(1, R.string.genre_movie));
                list.add(new GenreEntry(2, R.string.genre_news));
                list.add(new GenreEntry(3, R.string.genre_show));
                list.add(new GenreEntry(4, R.string.genre_sports));
                list.add(new GenreEntry(5, R.string.genre_children));
                list.add(new GenreEntry(6, R.string.genre_music));
                list.add(new GenreEntry(7, R.string.genre_arts));
                list.add(new GenreEntry(8, R.string.genre_social));
                list.add(new GenreEntry(9, R.string.genre_education));
                list.add(new GenreEntry(10, R.string.genre_leisure));
                list.add(new GenreEntry(16, R.string.genre_movie));
                list.add(new GenreEntry(17, R.string.genre_movie_crime));
                list.add(new GenreEntry(18, R.string.genre_movie_adventure));
                list.add(new GenreEntry(19, R.string.genre_movie_scifi));
                list.add(new GenreEntry(20, R.string.genre_movie_comedy));
                list.add(new GenreEntry(21, R.string.genre_movie_soap));
                list.add(new GenreEntry(22, R.string.genre_movie_romance));
                list.add(new GenreEntry(23, R.string.genre_movie_drama));
                list.add(new GenreEntry(24, R.string.genre_movie));
                list.add(new GenreEntry(32, R.string.genre_news));
                list.add(new GenreEntry(34, R.string.genre_news_magazine));
                list.add(new GenreEntry(35, R.string.genre_news_documentary));
                list.add(new GenreEntry(36, R.string.genre_news_discussion));
                list.add(new GenreEntry(48, R.string.genre_show));
                list.add(new GenreEntry(50, R.string.genre_show_variety));
                list.add(new GenreEntry(51, R.string.genre_show_talk));
                list.add(new GenreEntry(64, R.string.genre_sports));
                list.add(new GenreEntry(66, R.string.genre_sports_magazine));
                list.add(new GenreEntry(67, R.string.genre_sports_football));
                list.add(new GenreEntry(80, R.string.genre_children));
                list.add(new GenreEntry(81, R.string.genre_children_preschool));
                list.add(new GenreEntry(82, R.string.genre_children_entertainment));
                list.add(new GenreEntry(96, R.string.genre_music));
                list.add(new GenreEntry(112, R.string.genre_arts));
                list.add(new GenreEntry(118, R.string.genre_cinema));
                list.add(new GenreEntry(128, R.string.genre_social));
                list.add(new GenreEntry(130, R.string.genre_social));
                list.add(new GenreEntry(131, R.string.genre_social_people));
                list.add(new GenreEntry(144, R.string.genre_education));
                list.add(new GenreEntry(145, R.string.genre_education_nature));
                list.add(new GenreEntry(147, R.string.genre_education_health));
                list.add(new GenreEntry(149, R.string.genre_education_further));
                list.add(new GenreEntry(150, R.string.genre_education));
                list.add(new GenreEntry(160, R.string.genre_leisure));
                list.add(new GenreEntry(161, R.string.genre_leisure_travel));
                list.add(new GenreEntry(165, R.string.genre_leisure_cooking));
                list.add(new GenreEntry(175, R.string.genre_leisure));
            }
            this.cachedTags = genres;

            GenreEntry match = null;
            for (GenreEntry entry : (List<GenreEntry>) genres) {
                if (entry.id == genreId.intValue()) {
                    match = entry;
                    break;
                }
            }

            // A missing id gets the main name of its range, 16, 32, 48 up to 160, with everything
            // from 160 up counted as leisure, so 68 gives sports and 37 news. Ids below 16 that
            // are not in the table give genre_other with useDefault, else null.
            if (match == null) {
                // Unknown genre: fall back to the main category of its range and remember it
                if (genreId.intValue() >= 160) {
                    match = new GenreEntry(genreId, R.string.genre_leisure);
                } else if (genreId.intValue() >= 144) {
                    match = new GenreEntry(genreId, R.string.genre_education);
                } else if (genreId.intValue() >= 128) {
                    match = new GenreEntry(genreId, R.string.genre_social);
                } else if (genreId.intValue() >= 112) {
                    match = new GenreEntry(genreId, R.string.genre_arts);
                } else if (genreId.intValue() >= 96) {
                    match = new GenreEntry(genreId, R.string.genre_music);
                } else if (genreId.intValue() >= 80) {
                    match = new GenreEntry(genreId, R.string.genre_children);
                } else if (genreId.intValue() >= 64) {
                    match = new GenreEntry(genreId, R.string.genre_sports);
                } else if (genreId.intValue() >= 48) {
                    match = new GenreEntry(genreId, R.string.genre_show);
                } else if (genreId.intValue() >= 32) {
                    match = new GenreEntry(genreId, R.string.genre_news);
                } else if (genreId.intValue() >= 16) {
                    match = new GenreEntry(genreId, R.string.genre_movie);
                }
                if (match != null) {
                    this.cachedTags.add(match);
                }
            }

            if (match != null) {
                return activity.getString(match.nameResId);
            }
        }
        if (useDefault) {
            return activity.getString(R.string.genre_other);
        }
        return null;
    }

    public final void addListener(PropertyChangeListener changeListener) {
        int s = this.changeListeners.size();
        // An equal listener that is already registered returns at once. Otherwise earlier
        // listeners of exactly the same class, not subclasses, are removed, walking backwards,
        // before the new one is added.
        if (!this.changeListeners.contains(changeListener)) {
            // Only add listener of that type once, remove duplicates first
            for (int i = s - 1; i >= 0; i--) {
                if (this.changeListeners.get(i).getClass().equals(changeListener.getClass()))
                    this.changeListeners.remove(i);
            }

            this.changeListeners.add(changeListener);
        }
    }

    /**
     * A dialog is used when asked for or when the error text mentions ENETUNREACH in any case;
     * otherwise a long toast reading "title: text" (Toast length 1 is LENGTH_LONG). Any failure,
     * such as a null path, is ignored.
     */
    public final void showErrorMessage(Activity paramActivity, String paramString1, String path, boolean chooseX1) {
        try {
            boolean chooseX = chooseX1;
            if (path.toLowerCase().contains("ENETUNREACH".toLowerCase())) {
                chooseX = true;
            }
            String str = translateError(this.getContext(false), path);
            if (chooseX) {
                AlertDialog.Builder builder = new AlertDialog.Builder(paramActivity, this.getThemeResource());
                builder.setTitle(paramString1);
                builder.setMessage(str);
                builder.setPositiveButton(R.string.dialog_close, new app.autotimer.DialogClickListener(this, 4));
                builder.create().show();
                return;
            }
            Toast.makeText(paramActivity, paramString1 + ": " + str, 1).show();
            return;
        } catch (Exception ignored) {
            return;
        }
    }

    /**
     * Sets the CANCEL alarm for the timer at its end time under request code id + 1000, so it does
     * not replace the NOTIFY alarm stored under id.
     */
    public final void scheduleCancelAlarm(int id, final Date endTime) {
        Intent intent = new Intent(getContext(false), NotificationAlarmReceiver.class);
        intent.putExtra("timerid", id);
        intent.putExtra("action", "CANCEL");
        PendingIntent pendingIntent = PendingIntent.getBroadcast(getContext(false), id + 1000, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT : PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) getContext(false).getSystemService(Context.ALARM_SERVICE);

        log("Adding notification cancel alarm ID " + id + ": " + IptvDatabase.getZonedDateTimeFormat().format(endTime.getTime()), false, false, false);
        setAlarm(alarmManager, endTime, pendingIntent);
    }

    /**
     * The help_<id> flag is set before showing, so a dialog that fails to appear is not offered
     * again.
     */
    public final void showHelpOnce(int helpId, Activity activity, int messageId) {
        int i = R.string.help_dialog_title;

        if (!SettingsStore.getInstance(activity).getBoolean2("help_" + helpId, false)) {
            SettingsStore.getInstance(activity).setBoolean("help_" + helpId, true);
            showMessageDialog(i, messageId, activity, getInstance(getActivity()).getThemeResource());
        }


    }

    /**
     * The trash folder setting with a trailing slash; the default is /hdd/movie/.Trash/.
     */
    public final String getTrashDir() {
        String str2 = SettingsStore.getInstance(getContext(false)).getString2("edittext_trash_dir", "/hdd/movie/.Trash");
        String str1 = str2;
        if (!str2.endsWith("/")) {
            str1 = str2 + "/";
        }
        return str1;
    }

    /**
     * Gives the path a trailing slash, removes quotes, and stores it in the active profile's
     * location list when it is not there yet.
     */
    public final void addTrashDir(String paramString) {
        if (paramString != null && paramString.length() > 0) {
            StringBuilder localStringBuilder;
            if (!paramString.endsWith("/")) {
                localStringBuilder = new StringBuilder();
                localStringBuilder.append(paramString);
                localStringBuilder.append("/");
                paramString = localStringBuilder.toString();
            }
            paramString = paramString.replace("'", "").replace("\"", "");

            LocationList serverList = getLocations(null, false, false);
            if (!serverList.paths.contains(paramString)) {
                serverList.paths.add(paramString);

                this.database.updateLocations(serverList, SettingsStore.getInstance(getContext(false)).getActiveProfile());
            }
        }
    }

    /**
     * Returns the installer's package name for this app: from API 30 through getInstallSourceInfo,
     * falling back to getInstallerPackageName. "" without a tracked activity or on failure.
     */
    public final String getVisibleServices() {
        try {
            Application application = ((Activity) this.activityRef.get()).getApplication();
            Context context = (Context) this.activityRef.get();
            PackageManager packageManager = application.getPackageManager();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                try {
                    return packageManager.getInstallSourceInfo(context.getPackageName()).getInstallingPackageName();
                } catch (Exception localException2) {
                    localException2.getMessage();
                }
            }
            return packageManager.getInstallerPackageName(application.getPackageName());
        } catch (Exception localException1) {
            return "";
        }
    }

    /**
     * Builds a key of event name, begin and end for each fresh timer that does not have statusCode
     * 1 and ends in the future. A different count, or a stored timer whose key is not among them,
     * means changed. A null or empty list counts as unchanged.
     */
    public final boolean hasTimersChanged(List timerList2) {
        if (timerList2 != null && timerList2.size() > 0) {
            // Convert to string
            ArrayList<TimerItem> timerList1 = IptvDatabase.readTimers(this.database.getTimersCursor(0));
            ArrayList<String> processedTimers = new ArrayList<String>();
            Date today = getServerDate();
            Iterator<TimerItem> iterator = timerList2.iterator();
            while (iterator.hasNext()) {
                TimerItem next = iterator.next();

                if (next.statusCode != 1 && next.endDate.after(today)) {
                    String itemString = next.eventName + IptvDatabase.getZonedDateTimeFormat().format(next.beginDate) + IptvDatabase.getZonedDateTimeFormat().format(next.endDate);
                    processedTimers.add(itemString);
                }
            }

            if (processedTimers.size() != timerList1.size()) {
                processedTimers.size();
                timerList1.size();
                return true;
            }

            Iterator<TimerItem> oldListIt = timerList1.iterator();
            while (oldListIt.hasNext()) {
                TimerItem timerItem = oldListIt.next();

                String itemString = timerItem.eventName + IptvDatabase.getLocalDateFormatAlt().format(timerItem.beginDate) + IptvDatabase.getLocalDateFormatAlt().format(timerItem.endDate);

                if (!processedTimers.contains(itemString)) {
                    IptvDatabase.getLocalDateFormatAlt().format(timerItem.beginDate);
                    IptvDatabase.getLocalDateFormatAlt().format(timerItem.endDate);
                    return true;
                }
            }
        }
        return false;
    }

   /**
    * The connected device, only at position 0 and only when its text equals foundationAssetName,
    * gets the connected colours. The selected row gets bold text, and all other rows plain text.
    */
   public final void styleItem(int parent, int selectedPosition, View view, String foundationAssetName, boolean isConnected) {
      CheckedTextView textView = (CheckedTextView)view.findViewById(android.R.id.text1);
      if (isConnected && parent == 0 && textView.getText().toString().equals(foundationAssetName)) {
         textView.setTextColor(this.getColor2(R.attr.colorDeviceConnectedText));
         textView.setBackgroundColor(this.getColor2(R.attr.colorDeviceConnectedBackground));
         textView.setTypeface(Typeface.DEFAULT);
      } else if (selectedPosition == parent) {
         textView.setTextColor(this.getColor2(R.attr.colorDeviceItemText));
         textView.setBackgroundColor(this.getColor2(R.attr.colorDeviceItemBackground));
         textView.setTypeface(Typeface.DEFAULT_BOLD);
      } else {
         textView.setTextColor(this.getColor2(R.attr.colorDeviceItemText));
         textView.setBackgroundColor(this.getColor2(R.attr.colorDeviceItemBackground));
         textView.setTypeface(Typeface.DEFAULT);
      } 
   }

   public final ProgressDialog createProgressDialog(Activity activity, int resId) {
      ProgressDialog dialog = showProgressDialog(resId, activity, this.getThemeResId());
      return dialog;
   }

   /**
    * Runs the TaskRunnable for the named event on the calling thread, so it has finished when this
    * returns.
    */
   public final void runInBackground(Object data, String name) {
      Objects.toString(data);
      TaskRunnable runnable = new TaskRunnable(this, name, data, 0);
      runnable.run();
   }

   public final void showToast(int duration, String text) {
      try {
         Context context = getContext(false);
         Toast.makeText(context, text, duration).show();
      } catch (Exception e) {
      }
   }

   /**
    * Closes the database when the helper is garbage-collected. finalize is not guaranteed to run,
    * so the database may stay open until the process ends.
    */
   @Override
   public final void finalize() throws Throwable {
      this.database.close();
      super.finalize();
   }

   /**
    * Sets up TLS once for the whole process: the Clock becomes the trust manager behind the
    * default socket factory for every HttpsURLConnection, and a SslHostnameVerifier wrapping the
    * system verifier becomes the default hostname verifier. Receiver-restricted and ContextImpl
    * contexts are skipped, leaving clock null so getInstance tries again later.
    */
   public final void initSslContext(Context context) {
      try {
         if (this.clock == null && context != null && !context.getClass().getSimpleName().equals("ReceiverRestrictedContext") && !context.getClass().getSimpleName().equals("ContextImpl")) {
            Clock.keyType = "private";
            Clock.keyFile = "sslkeys.bks";
            SSLContext sslContext = SSLContext.getInstance("TLS");
            this.clock = new Clock(context);
            boolean ignoreCerts = SettingsStore.getInstance(context).getBoolean2("ignore_certs", false);
            this.clock.ignoreCerts = ignoreCerts;
            X509TrustManager[] trustManagers = new X509TrustManager[]{this.clock};
            sslContext.init(null, trustManagers, new SecureRandom());
            SSLSocketFactory socketFactory = sslContext.getSocketFactory();
            HttpsURLConnection.setDefaultSSLSocketFactory(socketFactory);
            Clock trustManager = this.clock;
            HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
            if (defaultVerifier == null) {
               throw new IllegalArgumentException("The default verifier may not be null");
            }
            HttpsURLConnection.setDefaultHostnameVerifier(new SslHostnameVerifier(trustManager, defaultVerifier));
         }
      } catch (Exception e) {
         logException(hmLXiY.nAABQzQy, e);
      }
   }

   // Turns black and the receiver's dark background colours into white
   public final Bitmap whitenBackground(Bitmap bitmap) {
      // Only the standard edition, neither isAnyBuild nor isTrialOrDemo, with use_receiver on is
      // changed; all other bitmaps come back untouched. MEASURED_STATE_MASK is opaque black, and
      // -1 is opaque white. The pixels go into a mutable ARGB_8888 copy, so the input bitmap stays
      // as it was.
      if (!isAnyBuild() && !isTrialOrDemo()) {
         Context context = getContext(false);
         boolean useReceiver = SettingsStore.getInstance(context).getBoolean2("use_receiver", false);
         if (useReceiver) {
            this.hasDarkTheme();
            int height = bitmap.getHeight();
            int pixelCount = bitmap.getWidth() * height;
            int[] pixels = new int[pixelCount];
            bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());

            for (int index = 0; index < pixelCount; ++index) {
               int red = Color.red(pixels[index]);
               int green = Color.green(pixels[index]);
               int blue = Color.blue(pixels[index]);
               if (pixels[index] == ViewCompat.MEASURED_STATE_MASK) {
                  pixels[index] = -1;
               }

               if (red == 0 && green == 26 && blue == 75) {
                  pixels[index] = -1;
               }

               if (red == 63 && green == 22 && blue == 99) {
                  pixels[index] = -1;
               }
            }

            Bitmap copy = bitmap.copy(Bitmap.Config.ARGB_8888, true);
            copy.setPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
            return copy;
         }
      }

      return bitmap;
   }

   /**
    * The Wi-Fi lock is taken only when the caller asks for it and check_autoupdate_wifi is on; the
    * wake lock follows check_autoupdate_wakelock. Both settings default to true.
    */
   public final void autoUpdate(Context context, boolean wifiRequested) {
      boolean enableWifi = wifiRequested && SettingsStore.getInstance(context).getBoolean2("check_autoupdate_wifi", true);
      boolean useWakeLock = SettingsStore.getInstance(context).getBoolean2("check_autoupdate_wakelock", true);
      this.acquireWakeLocks(context, enableWifi, useWakeLock);
   }

   /**
    * Turns the flat location list into a folder tree and returns {roots, sorted paths}. With
    * isbouquetactivated, all locations are read and each node is marked by whether the active tree
    * holds it; otherwise only active locations are read and all are marked.
    */
   public final Object[] buildDirectoryTree(boolean isbouquetactivated) {
      ArrayList bouquetPath = new ArrayList();
      if (isbouquetactivated) {
         Context context = this.getContext(false);
         bouquetPath = getInstance(context).database.getLocationTree(SettingsStore.requireInstance().getActiveProfile(), true).paths;
      }

      ArrayList activeDirectories = new ArrayList();
      LocationList allLocations = getLocations((String)null, !isbouquetactivated, false);
      ArrayList sorted = new ArrayList(allLocations.paths);
      Collections.sort(sorted);
      String movieDirPath = this.getMovieDir(true);

      // Put the movie directory first
      for(int Directorycount = sorted.size() - 1; Directorycount >= 0; --Directorycount) {
         if (Directorycount > 0 && LocationList.matchesMovieDir((String)sorted.get(Directorycount), movieDirPath)) {
            sorted.remove(Directorycount);
            sorted.add(0, movieDirPath);
         }
      }

      int pathID = 0;
      for (String path : (ArrayList<String>) sorted) {
         DirNode node = new DirNode(path, pathID, !isbouquetactivated || bouquetPath.contains(path));
         DirNode existingDir = findParentDir(activeDirectories, node);

         // A path with no known parent climbs upward, adding a synthetic folder per level. With
         // only "/hdd/movie/a/" known, that gives "/hdd/" over "/hdd/movie/" over the path, with
         // "/hdd/" as root.
         if (existingDir == null) {
            // Walk up the path, adding synthetic parent folders until a known folder is found
            while (path.endsWith("/") && existingDir == null) {
               path = path.substring(0, path.length() - 1);
               if (path.contains("/")) {
                  path = path.substring(0, path.lastIndexOf("/") + 1);
               }

               if (path.equals("/") || path.length() <= 0) {
                  activeDirectories.add(node);
                  break;
               }

               // pathID -1 marks a folder without its own location, and it starts unmarked.
               DirNode parentNode = new DirNode(path, -1, false);
               parentNode.synthetic = true;
               existingDir = findParentDir(activeDirectories, parentNode);
               if (existingDir != null) {
                  existingDir.children.add(parentNode);
               }

               parentNode.children.add(node);
               node = parentNode;
            }
         } else {
            existingDir.children.add(node);
         }
         pathID++;
      }

      // Skip synthetic folders that hold a single child
      ArrayList collapsedDirectories = new ArrayList();
      // For the single path in the example above, the chain collapses and "/hdd/movie/a/" itself
      // becomes the root.
      for (DirNode root : (ArrayList<DirNode>) activeDirectories) {
         DirNode current = root;
         boolean collapsed = false;

         while (current.synthetic) {
            ArrayList children = current.children;
            if (children.size() != 1) {
               break;
            }

            current = (DirNode)children.get(0);
            collapsed = true;
         }

         if (collapsed) {
            collapsedDirectories.add(current);
         } else {
            collapsedDirectories.add(root);
         }
      }

      return new Object[]{collapsedDirectories, sorted};
   }

   /**
    * Compares the build_store resource with one fixed store name; without any context that
    * resource is "" and the result is false.
    */
   public final boolean isAmazonDevice() {
      boolean amazon = "Amazon".equals(this.getStringResource(R.string.build_store));
      return amazon;
   }

   /**
    * Either zaps and then streams, asks the user, or streams directly. A stream mode below 1 shows
    * a dialog with yes, no and always; otherwise the service is streamed, to an Android TV device
    * when androidTvTarget is given. BaseNavigationActivity.autostartInProgress is set in every
    * case.
    */
   public final void handleStream(Activity activity, int streamMode, ServiceItem service, boolean externalPlayer, boolean zapFirst, boolean fullscreen, String androidTvTarget, ChannelItem channel) {
      BaseNavigationActivity.autostartInProgress = true;
      String title = "Unknown";
      if (service != null) {
         title = service.serviceTitle;
      }

      // The zap task is queued, the calling thread waits one second, and then the stream task is
      // queued.
      if (zapFirst) {
         TaskManager zapManager = TaskManager.getInstance(activity);
         StandbyCheckTask zapTask = new StandbyCheckTask(2, service, StringUtils.concat("Zap", title), false, true);
         zapManager.addTask(zapTask);

         try {
            Thread.sleep(1000L);
         } catch (Exception e) {
         }

         TaskManager streamManager = TaskManager.getInstance(activity);
         String streamLabel = StringUtils.concat("Stream ", title);
         PlayStreamTask streamTask = new PlayStreamTask(streamLabel, service, externalPlayer, fullscreen, channel, activity);
         streamManager.addTask(streamTask);
      } else if (streamMode < 1) {
         AlertDialog.Builder builder = new AlertDialog.Builder(activity, this.getThemeResource());
         builder.setTitle(R.string.stream_or_zap_title);
         builder.setMessage(R.string.stream_or_zap_message);
         StreamZapClickListener positiveListener = new StreamZapClickListener(this, activity, title, service, externalPlayer, fullscreen, 0);
         builder.setPositiveButton(R.string.dialog_yes, positiveListener);
         StreamZapClickListener negativeListener = new StreamZapClickListener(this, service, activity, title, externalPlayer, fullscreen);
         builder.setNegativeButton(R.string.dialog_no, negativeListener);
         StreamZapClickListener neutralListener = new StreamZapClickListener(this, activity, title, service, externalPlayer, fullscreen, 2);
         builder.setNeutralButton(R.string.stream_zap_always, neutralListener);

         try {
            builder.create().show();
         } catch (Exception e) {
         }
      } else if (service != null) {
         if (androidTvTarget != null) {
            TaskManager tvManager = TaskManager.getInstance(activity);
            String tvLabel = StringUtils.concat("Stream Android TV ", title);
            StreamAndroidTvTask tvTask = new StreamAndroidTvTask(tvLabel, service, true, androidTvTarget, (String)null, (ChannelItem)null);
            tvManager.addTask(tvTask);
         } else {
            TaskManager streamManager = TaskManager.getInstance(activity);
            String streamLabel = StringUtils.concat("Stream ", title);
            PlayStreamTask streamTask = new PlayStreamTask(streamLabel, service, externalPlayer, fullscreen, channel, (Activity)null);
            streamManager.addTask(streamTask);
         }
      }

   }

   /**
    * Takes a partial wake lock (level 1 is PARTIAL_WAKE_LOCK) after releasing any earlier one.
    * When Wi-Fi is wanted, no stream plays and exclude mode is off, it also takes a Wi-Fi lock and
    * tries to reconnect, which can block for up to 15 s. releaseWakeLocks frees both.
    */
   public final void acquireWakeLocks(Context context, boolean enableWifi, boolean useWakeLock) {
      try {
         if (useWakeLock) {
            this.releaseWakeLocks();
            PowerManager.WakeLock lock = ((PowerManager)context.getSystemService("power")).newWakeLock(1, "dreamEPG:SyncWakeLock");
            this.wakeLock = lock;
            if (lock != null && !lock.isHeld()) {
               this.wakeLock.acquire();
               this.log("Aquiring wake lock done", false, false, false);
            } else {
               this.logWarning("Aquiring wake lock: skipped");
            }
         }

         // Airplane mode stops the method before the Wi-Fi part; a failure reading that setting is
         // only logged.
         if (enableWifi && !isPlayingStream && !isExcludeMode) {
            try {
               if (Settings.Global.getInt(context.getContentResolver(), "airplane_mode_on", 0) != 0) {
                  return;
               }
            } catch (Exception e) {
               this.logException("Exception inisAirplaneModeOn", e);
            }

            WifiManager wifiManager;
            if (this.activityRef != null && this.activityRef.get() != null) {
               wifiManager = (WifiManager)((Activity)this.activityRef.get()).getApplicationContext().getSystemService("wifi");
            } else {
               wifiManager = (WifiManager)context.getSystemService("wifi");
            }

            // A Wi-Fi lock that is still held is released before the new one replaces it, so only
            // one is held; mode 1 is WIFI_MODE_FULL.
            if (this.wifiLock != null && this.wifiLock.isHeld()) {
               this.wifiLock.release();
            }
            this.wifiLock = wifiManager.createWifiLock(1, "dreamEPG:SyncWifiLock");
            this.wifiLock.acquire();
            wifiManager.setWifiEnabled(true);
            WifiManager.WifiLock currentWifiLock = this.wifiLock;
            this.log("WIFILock held: " + (currentWifiLock != null ? (Object)Boolean.valueOf(currentWifiLock.isHeld()) : ""), false, false, false);
            this.log("WIFI enabled: " + wifiManager.isWifiEnabled(), false, false, false);
            if (wifiManager.getConnectionInfo() != null) {
               this.log("WIFI connection: " + wifiManager.getConnectionInfo().getSSID(), false, false, false);
            }

            ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService("connectivity");
            if (connectivityManager.getActiveNetworkInfo() != null) {
               this.log("Connected: " + connectivityManager.getActiveNetworkInfo().isConnected(), false, false, false);
               this.log("ConnectedOrConnecting: " + connectivityManager.getActiveNetworkInfo().isConnectedOrConnecting(), false, false, false);
            }

            this.wakeUpWifi(context);
         }
      } catch (Exception e) {
         this.logException("Exception in aquireWakeLock", e);
      }
   }

   /**
    * Returns the movie locations in one of four ways. Trial editions and ignoreErrors editions get
    * a fixed one-path list. With a directory, the receiver is searched for folders below it and
    * new ones are stored. With fromReceiver, the receiver's list replaces the stored one.
    * Otherwise the stored tree is returned.
    */
   public final LocationList getLocations(String directory, boolean activeOnly, boolean fromReceiver) {
      String dirWithSlash = directory;
      getInstance(this.getContext(false));
      boolean modelGroupZ = isModelGroupZ;
      getInstance(this.getContext(false));
      if (!isTrialOrDemo()) {
         getInstance(this.getContext(false));
         if (!ignoreErrors) {
            String trashDir = "/hdd/movie/.Trash";
            // The directory search: the web listing when movie_dirs_ajax is on and isOpenWebif
            // reports true, otherwise FTP, plus SSH when follow_symlinks is on.
            if (directory != null && directory.length() > 0) {
               boolean ajax = SettingsStore.getInstance(this.getContext(false)).getBoolean2("movie_dirs_ajax", true);
               Object empty = "empty";
               LocationList received;
               if (ajax) {
                  if (DreamEPGConnection.getInstance().isOpenWebif() && directory.length() != 0) {
                     received = new LocationList();
                     received.paths.addAll(DreamEPGConnection.requestLocations(directory, SettingsStore.requireInstance().getBoolean2("include_subdirs", true)));
                  } else {
                     received = null;
                  }

                  this.log("Singleton: Received locations from AJAX #: " + (received != null ? (Object)Integer.valueOf(received.paths.size()) : "empty"), false, false, false);
               } else {
                  received = null;
               }

               if (received == null || received.paths.size() == 0) {
                  if (SettingsStore.getInstance(this.getContext(false)).getBoolean2("follow_symlinks", false)) {
                     DreamEPGConnection ftpConnection = DreamEPGConnection.getInstance();
                     SettingsStore.getInstance(this.getContext(false)).getBoolean2("follow_symlinks", false);
                     SettingsStore.getInstance(this.getContext(false)).getBoolean2("include_subdirs", true);
                     received = ftpConnection.loadFtpLocations(directory);
                     this.log("Singleton: Received locations from FTP #: " + (received != null ? (Object)Integer.valueOf(received.paths.size()) : "empty"), false, false, false);

                     // List the directories on the receiver over SSH
                     DreamEPGConnection sshConnection = DreamEPGConnection.getInstance();
                     boolean followSymlinks = SettingsStore.getInstance(this.getContext(false)).getBoolean2("follow_symlinks", false);
                     ArrayList sshLocations = new ArrayList();
                     try {
                        String sshTrashDir = SettingsStore.requireInstance().getString2("edittext_trash_dir", "/hdd/movie/.Trash");
                        if (!directory.endsWith("/")) {
                           dirWithSlash = directory.concat("/");
                        }

                        if (!sshTrashDir.endsWith("/")) {
                           sshTrashDir = sshTrashDir.concat("/");
                        }

                        // The folder is single-quoted for the shell with embedded quotes escaped;
                        // -follow makes find descend into symlinked folders.
                        String command = "find '" + dirWithSlash.replace("'", "'\\''") + "' -type d";
                        sshConnection.runSshCommand(followSymlinks ? command + " -follow" : command);
                        // Only lines under the requested folder count. Each gets a trailing slash,
                        // and the trash folder is left out.
                        for (String line : sshConnection.sshOutput.toString().split("\n")) {
                           if (line.startsWith(dirWithSlash)) {
                              String foundDir = line.trim();
                              if (!foundDir.endsWith("/")) {
                                 foundDir = foundDir + "/";
                              }

                              if (foundDir != null && foundDir.length() > 0 && !sshTrashDir.equals(foundDir)) {
                                 sshLocations.add(foundDir);
                              }
                           }
                        }
                     } catch (Exception e) {
                     }

                     // Without any SSH result, the requested folder itself stands in for the list.
                     if (sshLocations.size() == 0) {
                        sshLocations.add(directory);
                     }

                     this.log("Singleton: Received locations from SSH #: " + (received != null ? Integer.valueOf(received.paths.size()) : empty), false, false, false);
                     for (String location : (ArrayList<String>) sshLocations) {
                        if (received != null) {
                           ArrayList paths = received.paths;
                           // An SSH-only folder is added only when its name consists of letters,
                           // digits, dot, underscore, space, backslash, slash and hyphen, and only
                           // when FTP returned a list to add to.
                           if (!paths.contains(location) && Pattern.compile("^[-a-zA-Z0-9._ \\\\\\/]+").matcher(location).matches()) {
                              this.log("SSH only location: " + location, false, false, false);
                              paths.add(location);
                           }
                        }
                     }
                  } else {
                     DreamEPGConnection ftpConnection = DreamEPGConnection.getInstance();
                     SettingsStore.getInstance(this.getContext(false)).getBoolean2("follow_symlinks", false);
                     SettingsStore.getInstance(this.getContext(false)).getBoolean2("include_subdirs", true);
                     received = ftpConnection.loadFtpLocations(directory);
                     this.log("Singleton: Received locations from FTP #: " + (received != null ? Integer.valueOf(received.paths.size()) : empty), false, false, false);
                  }
               }

               // A location counts as new when it is not in the stored list, whether active or
               // not; the count goes to retryCount.
               LocationList knownLocations = this.getLocations((String)null, false, false);
               LocationList activeLocations = this.getLocations((String)null, true, false);
               int newCount;
               if (received != null) {
                  newCount = 0;
                  for (String location : (ArrayList<String>) received.paths) {
                     if (!knownLocations.paths.contains(location)) {
                        ++newCount;
                     }
                  }
               } else {
                  newCount = 0;
               }

               retryCount = newCount;
               this.log("Singleton: New locations: " + newCount, false, false, false);
               retryCount = newCount;
               if (newCount > 0) {
                  this.database.updateLocations(received, SettingsStore.getInstance(this.getContext(false)).getActiveProfile());
                  this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
                  this.connected = activeOnly;
                  // New locations that are not direct subfolders of a known one get disabled
                  ArrayList disabledLocations = new ArrayList();
                  for (String location : (ArrayList<String>) received.paths) {
                     boolean isSubfolder = false;
                     for (String parentPath : (ArrayList<String>) activeLocations.paths) {
                        if (location.startsWith(parentPath) && location.replace(parentPath, "").split("/").length <= 1) {
                           isSubfolder = true;
                        }
                     }

                     if (!isSubfolder) {
                        for (String parentPath : (ArrayList<String>) received.paths) {
                           if (!location.equals(parentPath) && location.startsWith(parentPath)) {
                              String rest = location.replace(parentPath, "");
                              if (rest.startsWith("/")) {
                                 rest = rest.substring(1);
                              }

                              if (rest.split("/").length <= 1) {
                                 isSubfolder = true;
                              }
                           }
                        }
                     }

                     if (!isSubfolder && !isModelGroupZ && !isRestrictedMode) {
                        disabledLocations.add(location);
                     }
                  }

                  getInstance(this.getContext(false)).database.setLocationsEnabled(disabledLocations, false);
               }
            } else if (fromReceiver) {
               // On the main thread, network access is allowed for the rest of this thread's life
               // instead of failing.
               if (Looper.myLooper() == Looper.getMainLooper()) {
                  this.log("You are on the main thread. Avoid network connection here", false, false, false);
                  StrictMode.setThreadPolicy((new StrictMode.ThreadPolicy.Builder()).permitAll().build());
               }

               LocationList receiverLocations = DreamEPGConnection.getInstance().getLocation();
               if (receiverLocations != null) {
                  ArrayList paths = receiverLocations.paths;
                  if (paths.size() > 0) {
                     this.locations = receiverLocations;
                     this.log("Singleton: Received locations #: " + this.locations.paths.size(), false, false, false);
                     // Start values come from settings of the same names; matches found below only
                     // count for this call and are not written back.
                     boolean hddMovieExists = SettingsStore.requireInstance().getBoolean2("hddMovieExists", false);
                     boolean mediaHddMovieExists = SettingsStore.requireInstance().getBoolean2("mediaHddMovieExists", false);
                     boolean hddTrashDirExists = SettingsStore.requireInstance().getBoolean2("hddTrashDirExists", false);
                     boolean mediaHddTrashDirExists = SettingsStore.requireInstance().getBoolean2("mediaHddTrashDirExists", false);
                     boolean hddTrashcanDirExists = SettingsStore.requireInstance().getBoolean2("hddTrashcanDirExists", false);
                     boolean mediaHddTrashcanDirExists = SettingsStore.requireInstance().getBoolean2("mediaHddTrashcanDirExists", false);
                     for (String location : (ArrayList<String>) paths) {
                        if (!location.endsWith("/")) {
                           location = location.concat("/");
                        }

                        if (location.equals("/hdd/movie/")) {
                           hddMovieExists = true;
                        }

                        if (location.equals("/media/hdd/movie/")) {
                           mediaHddMovieExists = true;
                        }

                        if (location.equals("/hdd/movie/.Trash/")) {
                           hddTrashDirExists = true;
                        }

                        if (location.equals("/media/hdd/movie/.Trash/")) {
                           mediaHddTrashDirExists = true;
                        }

                        if (location.equals("/hdd/movie/trashcan/")) {
                           hddTrashcanDirExists = true;
                        }

                        if (location.equals("/media/hdd/movie/trashcan/")) {
                           mediaHddTrashcanDirExists = true;
                        }
                     }

                     // A default movie folder is stored only when none is set: /media/hdd/movie
                     // when only that one was seen, else /hdd/movie.
                     String movieDir = SettingsStore.getInstance(this.getContext(false)).getString2("edittext_movie_dir", "");
                     if (movieDir == null || movieDir.length() == 0) {
                        String defaultMovieDir = "/hdd/movie";
                        if (!hddMovieExists && mediaHddMovieExists) {
                           defaultMovieDir = "/media/hdd/movie";
                        }

                        this.log("Setting default movie dir to: ".concat(defaultMovieDir), false, false, false);
                        SettingsStore.getInstance(this.getContext(false)).setString("edittext_movie_dir", defaultMovieDir);
                     }

                     String currentTrashDir = SettingsStore.getInstance(this.getContext(false)).getString2("edittext_trash_dir", "");
                     // The trash default is picked in the order /hdd/movie/.Trash,
                     // /media/hdd/movie/.Trash, /hdd/movie/trashcan, /media/hdd/movie/trashcan,
                     // keeping the first when none was seen.
                     if (currentTrashDir == null || currentTrashDir.length() == 0) {
                        if (!hddTrashDirExists) {
                           if (mediaHddTrashDirExists) {
                              trashDir = "/media/hdd/movie/.Trash";
                           } else if (hddTrashcanDirExists) {
                              trashDir = "/hdd/movie/trashcan";
                           } else if (mediaHddTrashcanDirExists) {
                              trashDir = "/media/hdd/movie/trashcan";
                           }
                        }

                        this.log("Setting default trash dir to: ".concat(trashDir), false, false, false);
                        SettingsStore.getInstance(this.getContext(false)).setString("edittext_trash_dir", trashDir);
                     }

                     this.database.updateLocations(this.locations, SettingsStore.getInstance(this.getContext(false)).getActiveProfile());
                     this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
                     this.connected = activeOnly;
                  } else {
                     this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
                     this.connected = activeOnly;
                  }
               } else {
                  this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
                  this.connected = activeOnly;
               }
            } else if (this.locations == null || activeOnly != this.connected) {
               LocationList storedLocations = this.locations = this.database.getLocationTree(SettingsStore.getInstance(this.getContext(false)).getActiveProfile(), activeOnly);
               if (!modelGroupZ && storedLocations.paths.size() == 0) {
                  this.locations = this.getLocations(directory, activeOnly, true);
               }

               this.connected = activeOnly;
            }

            return this.locations;
         }
      }

      LocationList fallback = new LocationList();
      fallback.paths.add("/hdd/movies");
      return fallback;
   }

   /**
    * True when the package manager knows the package. An unknown package gives false, while any
    * other failure counts as installed. Without a context or a name the result is false.
    */
   public final boolean isPackageInstalled(String packagename) {
      boolean installed = false;

      try {
         PackageManager packageManager = null;
         if (this.contextRef != null && this.contextRef.get() != null && packagename != null) {
            packageManager = ((Context)this.contextRef.get()).getPackageManager();
            packageManager.getPackageInfo(packagename, 1);
            installed = true;
            return installed;
         }
      } catch (PackageManager.NameNotFoundException e) {
      } catch (Exception e) {
         installed = true;
      }

      return installed;
   }

   /**
    * True for model types 3 and 4.
    */
   public final boolean isLegacyDevice() {
      boolean version4 = "4".equals(this.getStringResource(R.string.build_model_type));
      if (!version4) {
         boolean version3 = "3".equals(this.getStringResource(R.string.build_model_type));
         if (!version3) {
            return false;
         }
      }

      return true;
   }

   /**
    * Any theme id not starting with "light" counts as dark, an auto-resolved one included.
    */
   public final boolean hasDarkTheme() {
      String themeId = this.getThemeId(this.getContext(true));
      return themeId != null && !themeId.startsWith("light");
   }

    /**
     * Announces STREAM_PLAYER with a 14-element list: event title, rtsp URL, "svc", service
     * reference and title, duration, start, end, parent title, genre, "false", then three nulls.
     * The event fields stay empty without an event, and a missing genre becomes "".
     */
    public final void launchStreamPlayer(final ServiceItem serviceItem, Activity activity, final ChannelItem eventItem) {
        final String serviceTitle = serviceItem.title;
        final String streamRef = serviceItem.getRef();
        String streamTitle;
        String duration;
        String startMillis;
        String endMillis;
        String parentTitle;

        if (eventItem != null) {
            streamTitle = eventItem.getName();
            duration = "" + eventItem.getDurationMinutes();
            startMillis = "" + eventItem.getStartMillis();
            endMillis = "" + eventItem.getEndMillis();

            final ChannelItem parentItem = eventItem.parent;
            parentTitle = parentItem != null ? parentItem.getName() : "";
        } else {
            streamTitle = "";
            duration = "";
            startMillis = "";
            endMillis = "";
            parentTitle = "";
        }

        String genre;
        if (eventItem != null) {
            genre = eventItem.genre;
            if (genre == null) {
                final Bouquet bq = AppHelper.getInstance(activity).findBouquetByName(eventItem.genre);
                if (bq != null)
                    genre = bq.bouquetTitle;
                else
                    genre = "";
            }
        } else {
            genre = "";
        }

        final AppHelper helper = AppHelper.getInstance(activity);

        // The RTSP URL is built as host:port?reference from the host setting, with port 554 when
        // none is set.
        String port = SettingsStore.getInstance(getContext(false)).getString2("edittext_port_streaming_service", "");
        if (port.trim().length() == 0)
            port = "554";

        final String urlFinal = "rtsp://" + SettingsStore.getInstance(getContext(false)).getString2("edittext_host_internal", "") + ":" + port + "?" + streamRef;

        helper.runInBackground(Arrays.asList(streamTitle, urlFinal, "svc", streamRef, serviceTitle, duration, startMillis, endMillis, parentTitle, genre, "false", null, null, null), "STREAM_PLAYER");
    }

    /**
     * Tells another device running the player to play a service or a movie, sending a multipart
     * request to the port from getStatusCode. True only when the answer starts with OK; any
     * failure gives false.
     */
    public final boolean sendPlayToAndroidTv(ServiceItem serviceItem, final Activity parent, final String ipAddress, final String movieRef, final ChannelItem eventItem) {

        boolean result = false;
        try {

            ChannelItem actService = eventItem;

            if (serviceItem != null) {
                actService = AppHelper.getInstance(parent).database.getNowPlayingEvent(serviceItem.getRef(), serviceItem.title, parent.getString(R.string.withoutBouquet));
            }

            final int port = AppHelper.getStatusCode(parent);

            final String url = "http://" + ipAddress + wiPHlADXhWp.QTjYpIFmgu + port;
            final String resString;

            final MultipartRequest request = new MultipartRequest(url);
            request.openConnection4();

            // A movie request takes its svcref from the event, and a service request from
            // serviceItem, so each needs that object.
            if (movieRef != null) {
                request.writeField("action", "PLAY_MOVIE");
                request.writeField("movie_svcref", movieRef);
                request.writeField("svcref", actService.getRef());
            } else {
                request.writeField("svcref", serviceItem.getRef());
                request.writeField("action", "PLAY_SVC");
            }

            // Full event data is sent unless the event is the no-info placeholder in an isAnyBuild
            // edition, in which case only its title goes.
            if (actService != null) {
                if (!parent.getString(R.string.noInfoAvailable).equals(actService.getName()) || !getTypeOrDefault().isAnyBuild()) {
                    request.writeField("event_title", actService.getName());
                    request.writeField("event_desc", actService.getDescription());
                    request.writeField("event_start", "" + actService.getStartEpochSeconds());
                    request.writeField(hmLXiY.RACcbfxC, "" + actService.getDurationMinutes());
                } else {
                    request.writeField("event_title", actService.getTitle());
                }
            }

            request.finishMultipart();

            resString = request.readResponse();
            log("Response: " + resString, false, false, false);

            if (resString != null) {
                result = resString.startsWith("OK");
            }
            // The response may carry the receiver's API level in brackets
            if (resString != null && resString.contains("[")) {
                try {
                    // The two characters after "[" are read as the level, so "OK [33]" gives 33.
                    // From 29 on, the autostart hint is announced while stream_api29_hint_shown is
                    // false; a one-digit level makes substring throw and is ignored.
                    final String substr = resString.substring(resString.indexOf("[") + 1).replace("]", "").substring(0, 2);
                    final int apilevel = Integer.parseInt(substr);
                    if (apilevel >= 29 && !SettingsStore.getInstance(parent).getBoolean2("stream_api29_hint_shown", false)) {
                        runInBackground(null, "STREAM_AUTOSTART_HINT");
                    }
                } catch (final Exception e) {

                }
            }
        } catch (final Exception e) {
            androidx.exifinterface.media.a.o(e, new StringBuilder("Exception while sending to Android TV "), false, false, false);
        }
        return result;
    }

    /**
     * True for remote modes 1, 3 and 30 from the edittext_mobile_remote_mode resource, and only
     * while a context reference exists. It keeps one bouquet, caps services at 10 and loads picons
     * from the receiver.
     */
    public final boolean isTvHostMode() {
        return contextRef != null && (("" + 1).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 3).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 30).equals(getStringResource(R.string.edittext_mobile_remote_mode)));
    }

    public final void startStreamCheck(final ServiceItem serviceItem, final Activity parent) {
        startStreamCheckTask(serviceItem, parent, true, null, null);
    }

    /**
     * True when the DEMO setting is on or the host setting is one of two demo host names.
     */
    public final boolean isDemoMode() {
        if (cachedDemoMode == null)
            cachedDemoMode = SettingsStore.requireInstance().getBoolean2("DEMO", false) || "demohost-a.example".equals(SettingsStore.getInstance(getContext(false)).getString2("edittext_host_internal", "")) || "demohost-b.example".equals(SettingsStore.getInstance(getContext(false)).getString2("edittext_host_internal", ""));

        return cachedDemoMode.booleanValue();
    }

    public final String getBoxName() {
        return DreamEPGConnection.getInstance().checkReachability();
    }

    /**
     * Works as a toggle: a stored check is cancelled and nothing new starts; only a call while
     * none is stored starts a new check.
     */
    public final void startStreamCheckTask(final ServiceItem serviceItem, final Activity parent, final boolean start, String ip, ChannelItem actListItem) {
        log("Start stream check task", false, false, false);
        if (connection != null) {
            connection.cancel(true);
            connection = null;
        } else {

            connection = new StreamCheckTask(this, parent, this, serviceItem, start, ip, actListItem);
            // Each task gets its own pool: one core thread, at most two threads, and a fair queue
            // holding two jobs. Idle threads, the core one included, end after one minute.
            connection.executeOnExecutor(newTaskExecutor(2, 2));
        }
    }

    /**
     * Remote modes 5, 14, 15, 23 and 24, read from the same resource as isTvHostMode.
     */
    public final boolean isNonVideoServiceType() {
        return ("" + 5).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 14).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 15).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 23).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 24).equals(getStringResource(R.string.edittext_mobile_remote_mode));
    }

    /**
     * Refreshes every active location from the receiver, announcing PROGRESS_MOVIE_START with the
     * total and PROGRESS_MOVIE_COUNT after each location. The trash folder follows except in trial
     * and some player editions, then duplicates under the movie folder are removed and
     * MOVIE_DATA_AVAILABLE is sent. Everything runs on the calling thread, pausing 100 ms between
     * locations while the screen is on.
     */
    public final void updateMovieLocations(final boolean updateDesc) {
        final LocationList locL = AppHelper.getInstance(getContext(false)).getLocations(null, true, true);

        log("Singleton: Start updating all movie locations: #" + locL.paths.size(), false, false, false);

        AppHelper.getInstance(getContext(false)).runInBackground(locL.paths.size(), "PROGRESS_MOVIE_START");
        int countLoc = 1;

        for (final String location : (ArrayList<String>) locL.paths) {
            if (!location.endsWith("/"))
                updateMovieList(location + "/", updateDesc);
            else
                updateMovieList(location, updateDesc);

            AppHelper.getInstance(getContext(false)).runInBackground(countLoc, "PROGRESS_MOVIE_COUNT");
            countLoc++;

            try {
                if (ScreenStateReceiver.screenOn)
                    Thread.sleep(100);
            } catch (final InterruptedException e) {
            }
        }

        if (!AppHelper.getInstance(getContext(false)).alarmsPending && !AppHelper.getInstance(getContext(false)).isModelGroupZ && !AppHelper.getInstance(getContext(false)).isTrialOrDemo() && !AppHelper.getInstance(getContext(false)).ignoreErrors) {
            updateMovieList(getTrashDir(), updateDesc);
        }

        AppHelper.getInstance(getContext(false)).database.removeDuplicateMovies(AppHelper.getInstance(getContext(false)).getMovieDir(false));

        runInBackground(null, "MOVIE_DATA_AVAILABLE");

        log("Singleton: Done updating all movie locations: #" + locL.paths.size(), false, false, false);
    }

    /**
     * A failing table delete still clears the caches, and the null activeKeys makes hasPicon
     * reload from the table.
     */
    public final void deleteAllPicons() {
        log("Deleting all picons", false, false, false);
        try {
            database.database.delete("picons", null, null);
        } catch (final Exception e) {
        }
        database.cache.clear();
        database.seenKeys.clear();
        database.itemList.clear();
        database.activeKeys = null;
    }

    /**
     * The max_services setting as a number, 1000 when it is not a number; TV host mode caps it at
     * 10.
     */
    public final int getMaxServices() {
        int maxServices = 1000;

        try {
            maxServices = Integer.parseInt(SettingsStore.getInstance(getContext(false)).getString2("max_services", "1000"));

            if (isTvHostMode() && maxServices > 10)
                maxServices = 10;

        } catch (final Exception e) {
            if (isTvHostMode())
                maxServices = 10;
            else
                maxServices = 1000;
        }

        return maxServices;
    }

    /**
     * Replaces the active profile's stored autotimers with the receiver's list.
     * AUTOTIMER_DATA_AVAILABLE is announced in both outcomes. A null list counts as success unless
     * the connection holds an error message; exceptions give false.
     */
    public final boolean updateAutotimerList() {
        boolean clean = false;

        try {
            log("Singleton: Start updating autotimerlist", false, false, false);

            final List timers = DreamEPGConnection.getInstance().getAutoTimers();

            if (timers != null) {
                final ArrayList timers2 = new ArrayList(timers);

                log("Singleton: Received autotimerlist #events: " + timers2.size(), false, false, false);

                database.replaceAutoTimers(SettingsStore.getInstance(getContext(false)).getActiveProfile(), timers2);

                runInBackground(bouquet, "AUTOTIMER_DATA_AVAILABLE");

                log("Singleton: Done saving autotimerlist", false, false, false);

                return true;
            } else {
                runInBackground(bouquet, "AUTOTIMER_DATA_AVAILABLE");
                if ((DreamEPGConnection.getInstance().getStatusMessage() != null && DreamEPGConnection.getInstance().getStatusMessage().length() > 0))
                    return false;

                return true;

            }
        } catch (final Exception e) {

        }
        return clean;

    }

    /**
     * Lists the movies in the trash folder and builds a confirm dialog: one movie by name, several
     * as a numbered list, with yes handled by ConfirmClickListener. With none, the empty-trash
     * text gets only a yes button. The dialog is shown through runOnUiThread.
     */
    public final void showEventListDialog(final Activity parent, final DreamFragment currentFragment) {
        final Cursor cursor = AppHelper.getInstance(parent).database.getMoviesForLocation(AppHelper.getInstance(parent).getTrashDir());
        cursor.moveToFirst();

        final RowHolder rowHolder = currentFragment.pageHolder.getCurrentHandler().parseRow(cursor);

        final ArrayList<ChannelItem> e = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            final ChannelItem event = currentFragment.pageHolder.getCurrentHandler().readItem(cursor, rowHolder);
            e.add(event);
            cursor.moveToNext();
        }
        cursor.close();
        AlertDialog.Builder builder = null;

        if (e.size() == 0) {
            builder = new AlertDialog.Builder(parent);
            builder.setTitle(R.string.ask_delete);
            builder.setMessage(R.string.sureEmptyTrash);
            builder.setPositiveButton(R.string.yes, null);
        } else {
            builder = new AlertDialog.Builder(parent);

            if (e.size() == 1) {
                builder.setTitle(R.string.ask_delete);
                builder.setMessage(((ChannelItem) e.get(0)).getName());
            } else {
                builder.setTitle(R.string.ask_deleteList);
                final StringBuilder sb = new StringBuilder();
                int i = 1;
                for (final ChannelItem dateItem : e) {
                    sb.append(i).append(". ").append(dateItem.getName()).append("\n");
                    i++;
                }
                builder.setMessage(sb.toString());
            }
            builder.setPositiveButton(R.string.yes, new ConfirmClickListener(this, e, parent, currentFragment));
            builder.setNegativeButton(R.string.no, new ActionClickListener(10, this, currentFragment));
        }

        parent.runOnUiThread(new ShowDialogRunnable(this, builder));
    }

    /**
     * Has the movie screen open the details of movie when its view is created next, once the
     * movie list is reloaded.
     */
    public final void openMovie(Activity activity, ChannelItem movie) {
        app.movie.MovieLocationsFragment.pendingMovie = movie;
        app.movie.MovieLocationsFragment.pendingReload = true;
    }

    /**
     * encoded true gives the folder with a trailing slash; false removes one trailing slash or
     * backslash, so "/hdd/movie/" becomes "/hdd/movie".
     */
    public final String getMovieDir(final boolean encoded) {
        String movieDir = SettingsStore.getInstance(getContext(false)).getString2("edittext_movie_dir", "/hdd/movie");
        movieDir = movieDir.trim();

        if (encoded && !movieDir.endsWith("/"))
            movieDir += "/";
        else if (!encoded && (movieDir.endsWith("/") || movieDir.endsWith("\\")))
            movieDir = movieDir.substring(0, movieDir.length() - 1);

        return movieDir;
    }

    public final void updateBouquet(final int types, final Bouquet bq) {
        saveBouquetData(types, true, bq);
    }

    public final void saveBouquetData(final int profile, final boolean onlyFav, final Bouquet myBouquet) {
        Objects.toString(myBouquet);

        try {

            final ArrayList<Bouquet> bouquetData = new ArrayList<>();
            if (bouquetCache != null)
                bouquetData.addAll(bouquetCache);
            final boolean isProfileSwitch = SettingsStore.getInstance(getContext(false)).profileDirty;

            if (!isProfileSwitch && DreamEPGConnection.getInstance().isBoxReachable(SettingsStore.requireInstance().getString2("edittext_host_internal", ""))) {
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                    log("Disabled strict mode", false, false, false);
                }

                final List newBouquetData = DreamEPGConnection.getInstance().getBouquets(getContext(false), onlyFav);

                if (newBouquetData != null && newBouquetData.size() > 0) {
                    bouquetData.clear();
                    bouquetData.addAll(newBouquetData);

                    final Iterator bqIter = newBouquetData.iterator();
                    int count = 0;

                    while (bqIter.hasNext()) {
                        final Bouquet currentBouquet = (Bouquet) bqIter.next();
                        currentBouquet.position = count;
                        count++;
                    }
                }
                if (bouquetData.size() > 0) {
                    log("Saving " + bouquetData.size() + " to database. Profile: " + profile, false, false, false);
                    for (final Bouquet bs : bouquetData) {
                        final String title = bs.bouquetTitle;
                        bs.getServices().size();
                    }

                    synchronized (database) {
                        database.refreshChannels(profile, bouquetData, false, false);
                    }

                    if (!suppressBouquetReload) {
                        bouquetCache.clear();
                        actionListeners.clear();
                        clearBouquetCache();
                        reloadQuietly();
                    }

                    AppHelper.getInstance(getContext(false)).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
                }
            }
        } catch (final Exception e) {
            androidx.exifinterface.media.a.o(e, new StringBuilder("ERROR: BQ: Update error"), true, false, false);
        }
        Objects.toString(myBouquet);
    }

    public final void updateBouquetData(final int profile, final boolean onlyFav, final boolean findRecordings) {
        saveBouquetData(profile, onlyFav, null);
    }

    public final void executeSearchRequests(final Context context) {
        log("Singleton: ExecuteSearchRequests", false, false, false);

        final ArrayList<SearchParams> searchrequests = database.getSearchRequests();

        for (final SearchParams params : searchrequests) {
            if (params.enabled) {
                final Cursor cursor = database.getEventsCursor(params, 0, true);

                if (cursor != null) {
                    try {
                        final int count = cursor.getCount();

                        MessageFormat.format(context.getString(R.string.found_x_events), count);
                        if (count > 0) {
                            String contentText = MessageFormat.format(context.getString(R.string.found_x_events), count);
                            if (count == 1)
                                contentText = context.getString(R.string.found_event);

                            final NotificationCompat.Builder builder =
                                    new NotificationCompat.Builder(context, ztvBbuCVEBpZV.CVzPciIr)
                                            .setSmallIcon(R.drawable.ic_stat_notify)
                                            .setContentTitle(context.getString(R.string.searchrequest_new_events_found) + " " + params.query)
                                            .setContentText(contentText);

                            final NotificationCompat.InboxStyle newMessageNotificationStyle = new NotificationCompat.InboxStyle();
                            newMessageNotificationStyle.setBigContentTitle(context.getString(R.string.searchrequest_new_events_for) + " '" + params.query + "'");

                            // At most five events are listed, followed by one line counting the rest
                            cursor.moveToFirst();
                            for (int i = 0; i < count; i++) {
                                if (i < 5) {
                                    final String title = cursor.getString(cursor.getColumnIndex("title"));
                                    final String serviceName = cursor.getString(cursor.getColumnIndex("servicename"));

                                    final FastDateFormat dayFormat = IptvDatabase.getDayLabelFormat5();
                                    try {
                                        final Date date = IptvDatabase.getZonedDateTimeFormat().parse((cursor.getString(cursor.getColumnIndex("start"))));
                                        newMessageNotificationStyle.addLine(dayFormat.format(date) + " - " + title + " (" + serviceName + ")");
                                    } catch (final ParseException e) {
                                        // An event with an unreadable start time is left out
                                    }
                                    cursor.moveToNext();
                                } else {
                                    newMessageNotificationStyle.addLine(MessageFormat.format(context.getString(R.string.and_x_others), count - i));
                                    break;
                                }
                            }

                            try {
                                newMessageNotificationStyle.setSummaryText(contentText);
                                builder.setStyle(newMessageNotificationStyle);

                                int notificationId;
                                if (cache.containsKey(params.query)) {
                                    log("Using existing notfication ID " + counter, false, false, false);
                                    notificationId = (Integer) cache.get(params.query);
                                } else {
                                    counter += 1;
                                    cache.put(params.query, counter);
                                    notificationId = counter;
                                    log("Using new notfication ID " + counter, false, false, false);
                                }

                                final Intent mainIntent = new Intent(context, MainActivityPlayer.class);
                                mainIntent.setAction("INTENT_SEARCHREQUEST");
                                mainIntent.putExtra("INTENTID", IptvDatabase.getZonedDateTimeFormat().format(new Date()));
                                mainIntent.putExtra("INTENT_SEARCHREQUEST", true);
                                mainIntent.putExtra("title", params.query);
                                mainIntent.putExtra("title2", "TEST");
                                log("Adding search request title " + params.query, false, false, false);

                                final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, notificationId, mainIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentIntent(resultPendingIntent);
                                builder.setAutoCancel(true);
                                final NotificationManager mNotificationManager =
                                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                mNotificationManager.notify(notificationId, builder.build());

                                database.markEventSeen(params);
                            } catch (final Exception e) {
                            }

                        }
                    } catch (final Exception e) {
                    } finally {
                        cursor.close();
                    }

                }
            }
        }
    }

    public final String loadLicenseHtml(Activity activity, String width, boolean hidePremium) {
        String htmlText;
        final String HIDE_PREMIUM_START = StringConstants.PREMIUM_TAG;
        final String HIDE_PREMIUM_END = "</PREMIUM>";
        final String DIV_STYLE_REPLACE_TAG = "<div style=\"REPLACE\">";
        contextRef = new WeakReference(activity);
        InputStream raw = null;
        BufferedReader r = null;
        try {
            // raw resource holding the license page
            raw = activity.getResources().openRawResource(R.raw.data_policy);
            if (raw == null) {
                throw new IOException("Error opening license file.");
            }
            r = new BufferedReader(new InputStreamReader(raw));

            htmlText = readAllLines(r);
            htmlText = htmlText.replace(DIV_STYLE_REPLACE_TAG, "<div style=\"" + width + "\">");
            if (hidePremium) {
                if (htmlText.contains(HIDE_PREMIUM_START) && htmlText.contains(HIDE_PREMIUM_END)) {
                    htmlText = htmlText.substring(0, htmlText.indexOf(HIDE_PREMIUM_START)) + htmlText.substring(htmlText.indexOf(HIDE_PREMIUM_END) + 10);
                }
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException ignored) {
                }
            }
        }
        return htmlText;
    }

    public final void updateMovieList(String location, boolean broadcast) {
        log("Movies: Start updating movielist for " + location, false, false, false);
        List<DataUpdateTask> movieList = DreamEPGConnection.getInstance().getMovies(location, false);

        if (movieList != null) {
            log("Movies: Received movieList for " + location + " #movies: " + movieList.size(), false, false, false);
            IptvDatabase db = database;
            int pid = SettingsStore.getInstance(getContext(false)).getActiveProfile();

            // map receiver paths under /media/hdd/movie onto the requested /hdd/movie location
            for (DataUpdateTask m : movieList) {
                if (location != null && location.startsWith("/hdd/movie")) {
                    if (m.location != null) {
                        if (m.location.startsWith("/media/hdd/movie")) {
                            m.location = m.location.replace("/media/hdd/movie", "/hdd/movie");
                            m.file = m.file.replace("/media/hdd/movie", "/hdd/movie");
                            m.serviceRef = m.serviceRef.replace("/media/hdd/movie", "/hdd/movie");
                        }
                    }
                }
            }

            String servicerefColumn;
            servicerefColumn = !AppHelper.getInstance(db.context).isModel32 && !AppHelper.getInstance(db.context).isModelGroupZ ? "file" : "servicereffile";

            final ArrayList<String> newMovies = new ArrayList<String>();

            for (DataUpdateTask m : movieList) {
                if (!AppHelper.getInstance(db.context).isModel32 && !AppHelper.getInstance(db.context).isModelGroupZ) {
                    newMovies.add(m.file);
                } else {
                    newMovies.add(m.serviceRef);
                }
            }

            final ArrayList<String> existingMovies = new ArrayList<String>();
            String tmpLocation = location;
            if ((AppHelper.getInstance(db.context).isModel32 || AppHelper.getInstance(db.context).isModelGroupZ) && tmpLocation != null && tmpLocation.endsWith("/")) {
                tmpLocation = tmpLocation.substring(0, tmpLocation.length() - 1);
            }
            final String sql = tmpLocation != null && tmpLocation.startsWith("/hdd/movie") ? " OR location = \"" + IptvDatabase.escapeQuotes(tmpLocation.replace("/hdd/movie", "/media/hdd/movie")) + "\"" : "";
            Cursor c = db.getMoviesCursor(0, tmpLocation, null, null, false, pid);
            try {
                c.getCount();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String movie = c.getString(c.getColumnIndex(servicerefColumn));
                    if (newMovies.contains(movie)) {
                        existingMovies.add(movie);
                    }
                    c.moveToNext();
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            String whereClause = "(location = \"" + IptvDatabase.escapeQuotes(tmpLocation) + "\" OR location IS NULL " + sql + ")";
            if (existingMovies.size() > 0) {
                StringBuilder newList = new StringBuilder();
                for (String name : existingMovies) {
                    if (newList.length() == 0) {
                        newList.append("\"");
                        newList.append(IptvDatabase.escapeQuotes(name));
                        newList.append("\"");
                    } else {
                        newList.append(",");
                        newList.append("\"");
                        newList.append(IptvDatabase.escapeQuotes(name));
                        newList.append("\"");
                    }
                }
                whereClause = whereClause + " AND " + servicerefColumn + " NOT IN (" + newList + ")";
                if (pid == 0) {
                    whereClause = whereClause + " AND pid2 IS NULL";
                } else {
                    whereClause = whereClause + " AND pid2 = " + pid;
                }
            }
            db.database.beginTransactionNonExclusive();

            try {
                db.database.delete("movies", whereClause, null);
            } catch (Exception e) {
                log(e.getMessage(), false, false, false);
            }
            Date timestamp = new Date();
            final ArrayList<ContentValues> newValues = new ArrayList<>();
            final ArrayList<ContentValues> updateValues = new ArrayList<>();
            for (DataUpdateTask m : movieList) {

                ContentValues insertValues = new ContentValues();
                insertValues.put("timestamp", IptvDatabase.getZonedDateTimeFormat().format(timestamp));
                if (m.getRecordTime() != null) {
                    insertValues.put("time", IptvDatabase.getZonedDateTimeFormat().format(m.getRecordTime()));
                }

                insertValues.put("start", (String) null);
                insertValues.put("end", (String) null);
                insertValues.put("description", m.description);
                insertValues.put("descriptionext", m.descriptionExtended);
                insertValues.put("file", m.file);
                long fileSize;
                try {
                    fileSize = Math.abs(Long.parseLong(m.fileSize));
                } catch (Exception e2) {
                    fileSize = 0;
                }
                insertValues.put("size", fileSize);

                insertValues.put("length", m.getLengthMinutes());
                insertValues.put("location", m.location);
                double movieLength = m.getLengthMinutes();
                int seenWeight = 0;
                try {
                    if ((AppHelper.getInstance(db.context).isModel32 || AppHelper.getInstance(db.context).isModelGroupZ) && existingMovies.contains(m.serviceRef)) ;
                    else if (existingMovies.contains(m.file) && Integer.parseInt(m.seenText) == 0) ;
                    else {
                        try {
                            seenWeight = Integer.parseInt(m.seenText);
                        } catch (NumberFormatException ignored) {
                        }
                        double seen = (movieLength * (seenWeight * 0.01));
                        insertValues.put("seen", (int) (seen / 60d));
                        insertValues.put("seenseconds", (Integer) null);
                    }
                } catch (NumberFormatException ignored) {
                }
                insertValues.put("servicename", m.serviceName);
                insertValues.put("serviceref", getInstance(db.context).findServiceRefByEpgId(m.serviceName));
                insertValues.put("servicereffile", m.serviceRef);
                insertValues.put("title", m.title);
                insertValues.put("pid", 0);
                String groupTitle = m.title;
                insertValues.put("grouptitle", cleanTitle(groupTitle));

                try {
                    int iSeenPercent = Integer.parseInt(m.seenText);
                    if (iSeenPercent > 0) {
                        try {
                            int seen = 0;
                            try {
                                seen = Integer.parseInt(m.seenText);
                            } catch (NumberFormatException ignored) {
                            }
                            insertValues.put("seenpercent", seen);
                        } catch (Exception e3) {
                        }
                    }
                } catch (Exception e4) {
                }
                if (pid != 0) {
                    insertValues.put("pid2", pid);
                }


                insertValues.put("tags", m.tags);

                if ((AppHelper.getInstance(db.context).isModel32 || AppHelper.getInstance(db.context).isModelGroupZ) && existingMovies.contains(m.serviceRef)) {
                    updateValues.add(insertValues);
                } else if (existingMovies.contains(m.file)) {
                    updateValues.add(insertValues);
                } else {
                    newValues.add(insertValues);
                }
            }

            log("Movies values to insert: " + newValues.size(), false, false, false);
            log("Movies values to update: " + updateValues.size(), false, false, false);

            for (ContentValues insertValues : newValues) {
                db.database.insert("movies", null, insertValues);
            }

            Object file;
            for (ContentValues movie : updateValues) {
                file = movie.get(servicerefColumn);
                String selection = servicerefColumn + " = \"" + IptvDatabase.escapeQuotes(file) + "\"";
                db.database.update("movies", movie, selection, null);
                log("Movies Update SQL: " + selection, false, false, false);
            }

            db.database.setTransactionSuccessful();
            db.database.endTransaction();

            log("Movies: Done saving movielist for " + location, false, false, false);
            if (broadcast) {
                runInBackground(location, "MOVIE_DATA_AVAILABLE");
            }
        } else {
            log("Movies: Empty eventlist for " + location, false, false, false);
            runInBackground("Singleton: Empty movielist for " + location, "ERROR_OCCURED");
        }
        try {
            if (ScreenStateReceiver.screenOn) {
                Thread.sleep(100);
            }
        } catch (InterruptedException ignored) {
        }
    }

    public final void loadPicons() {
        if (SettingsStore.requireInstance().getBoolean2("check_usepicons", true) && SettingsStore.requireInstance().getBoolean2("setup_complete", false)) {
            ArrayList<ServiceItem> services = new ArrayList<>();
            List<Bouquet> bouquets;
            if (isTvHostMode()) {
                try {
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(tp);
                        log(plmmCQFQJD.qprH, false, false, false);
                    }

                    Context context = getContext(false);
                    bouquets = DreamEPGConnection.getInstance().getBouquets(context, false);
                } catch (Exception e) {
                    bouquets = AppHelper.getInstance(getContext(false)).database.loadBouquets(0, true, false);
                }
            } else {
                bouquets = AppHelper.getInstance(getContext(false)).database.loadBouquets(0, true, false);
            }

            if (bouquets != null) {
                for (Bouquet b : bouquets) {
                    b.getServices();
                    List<ServiceItem> newServices = b.visibleServices;
                    if (isTvHostMode()) {
                        b.getServices();
                        newServices = b.allServices;
                    }
                    for (ServiceItem s : newServices) {
                        if (!services.contains(s))
                            services.add(s);
                    }
                }


                HashMap picons;
                IptvDatabase db = this.database;
                String cmd = EZoKhyr.pFNWjKan;
                Context context = db.context;

                Cursor c = null;

                try {
                    Set<String> idSet = new LinkedHashSet<>();
                    for (ServiceItem item : services) {
                        idSet.add(item.getRef());
                    }
                    String query = IptvDatabase.joinQuotedNames(new ArrayList<>(idSet));
                    c = db.database.query("picons", new String[]{"serviceid", "picon"}, cmd + query + ")", null, null, null, null);

                    DreamEPGConnection.downloadMode = 0;
                    if (c.getCount() != idSet.size()) {
                        picons = IptvDatabase.mapPiconsByService(c, services);
                        log("Picons: Get picons for services " + picons.size(), false, false, false);

                        // fetch picons from the receiver if enabled
                        if (SettingsStore.getInstance(context).getBoolean2("use_receiver", false)) {
                            DreamEPGConnection.getInstance().updatePicons(picons, context, picons.size(), db);
                        }

                        // download picons if enabled
                        if (SettingsStore.getInstance(context).getBoolean2("download_picons", true)) {
                            c.close();
                            c = db.database.query(plmmCQFQJD.rQSmcPcee, new String[]{"serviceid", "picon"}, cmd + query + ")", null, null, null, null);

                            picons = IptvDatabase.mapPiconsByService(c, services);

                            picons.size();
                            DreamEPGConnection.getInstance().downloadPicons(picons, context, picons.size(), db);
                        }
                        SettingsStore.getInstance(context).setBoolean("maxPiconWidthUpdated", true);
                    }
                } catch (OutOfMemoryError e) {
                    log("OutOfMemory while loading picons", false, false, false);
                } catch (Exception e) {
                    log("Exception while loading picons " + e.getMessage(), false, false, false);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
    }

    public final void saveCoverFiles() {
        Cursor moviesCursor = database.getMoviesForLocation(null);
        int colServiceRef = moviesCursor.getColumnIndex("servicereffile");
        int colCover = moviesCursor.getColumnIndex("cover");
        List refs = new ArrayList();
        moviesCursor.moveToFirst();
        while (!moviesCursor.isAfterLast()) {
            if (moviesCursor.getBlob(colCover) == null) refs.add(moviesCursor.getString(colServiceRef));
            moviesCursor.moveToNext();
        }
        if (!moviesCursor.isClosed()) moviesCursor.close();
        log("Singleton: Searching for cover for movies count: " + refs.size(), false, false, false);
        DreamEPGConnection conn = DreamEPGConnection.getInstance();
        Context fetch_context = getContext(false);
        IptvDatabase db = database;
        log("getAndSaveCoverFiles", false, false, false);
        FTPClient ftp = conn.openFtpConnection();
        if (ftp != null) {
            String lastRef = "";
            try {
                ftp.noop();
                ftp.enterLocalPassiveMode();
                ftp.setFileType(FTP.BINARY_FILE_TYPE);

                int count2 = 0;
                Iterator succeeded = refs.iterator();
                getInstance(fetch_context).runInBackground(refs.size(), "PROGRESS_COVER_START");
                while (succeeded.hasNext()) {
                    String ref = (String) succeeded.next();
                    try {
                        getInstance(fetch_context).runInBackground(count2, "PROGRESS_COVER_COUNT");
                        ++count2;
                        int pos = ref.indexOf(":/"); // get the first occurrence
                        lastRef = ref.substring(pos+1);
                        if (lastRef.lastIndexOf(".") <= 0)
                            continue;
                        String title = lastRef.substring(0, lastRef.lastIndexOf("."));
                        String coverName = title + ".jpg";
                        InputStream cover = ftp.retrieveFileStream(coverName);
                        if (cover == null) {
                            coverName = title + ".png";
                            log("getAndSaveCoverFiles: trying " + coverName, false, false, false);
                            cover = ftp.retrieveFileStream(coverName);
                        }
                        if (cover == null) {
                            coverName = DreamEPGConnection.fixUtf8Mojibake(title) + ".jpg";
                            log("getAndSaveCoverFiles: trying " + coverName, false, false, false);
                            cover = ftp.retrieveFileStream(coverName);
                        }
                        if (cover == null) {
                            coverName = DreamEPGConnection.fixUtf8Mojibake(title) + ".png";
                            log("getAndSaveCoverFiles: trying " + coverName, false, false, false);
                            cover = ftp.retrieveFileStream(coverName);
                        }
                        if (cover != null) {
                            log("getAndSaveCoverFiles: Cover found " + coverName, false, false, false);
                            Bitmap myBitmap = DreamEPGConnection.getSafeBitmap(cover, ftp, coverName, 500, false, 500);
                            ftp.completePendingCommand();
                            db.saveCover(ref, myBitmap);
                        }
                    } catch (OutOfMemoryError e) {
                        log("Exception loading cover: Out of memory " + lastRef, false, false, false);
                    } catch (Exception e) {
                        log("Exception loading cover: " + lastRef, false, false, false);
                        // drop the broken connection and continue with a fresh one
                        try {
                            ftp.disconnect();
                        } catch (IOException ioException) {
                        }
                        ftp = conn.openFtpConnection();
                    }
                }
            } catch (OutOfMemoryError e) {
                log("Exception loading cover: Out of memory " + lastRef, false, false, false);
            } catch (Exception e) {
                log("Exception loading cover: " + lastRef, false, false, false);
            } finally {
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                }
            }
        } else {
            log("ERROR: getAndSaveCoverFiles: No FTP connection", false, false, false);
        }
    }

    public final boolean hasPicon(String serviceid) {
        IptvDatabase db = database;
        if (db.activeKeys == null) {
            db.activeKeys = new HashSet();
            Cursor c = db.database.query("picons", new String[]{"serviceid", "picon"}, "picon IS NOT NULL", null, null, null, null);
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    db.activeKeys.add(c.getString(c.getColumnIndex("serviceid")));
                    c.moveToNext();
                }
            } finally {
                c.close();
            }
        }
        return db.activeKeys.contains(serviceid);
    }

    public final boolean updateEventList(String servicename, ServiceItem channeltoload, boolean no_eit, boolean no_zap, boolean do_save_cover) {
        boolean hadData = false;
        Context mContext = getContext(false);
        SettingsStore settings = SettingsStore.getInstance(mContext);
        int activeProfile = settings.getActiveProfile();
        log("Singleton: Start updating eventlist for " + servicename, false, false, false);
        String v = SettingsStore.requireInstance().getString2("zap_before", "0");
        List events = DreamEPGConnection.getInstance().getEventList(channeltoload, !do_save_cover && (no_eit || "3".equals(v)), !do_save_cover && (no_zap || "7".equals(v)));
        // if no events are found, retry with zapping on base of the setting
        if (events == null) {
            log("Singleton: Empty eventlist for " + servicename, false, false, false);
            runInBackground("Singleton: Empty eventlist for " + servicename, "ERROR_OCCURED");
        } else {
            if (("1".equals(v) && events.size() < 2 && !no_eit && !do_save_cover) ||
                    ("5".equals(v) && events.size() < 2 && !no_eit && !do_save_cover)
            ) {
                if ("1".equals(v)) {
                    log("Singleton: Received empty eventlist for " + servicename + " Trying with zapping.", false, false, false);
                    events = DreamEPGConnection.getInstance().getEventList(channeltoload, true, false);
                } else {
                    log("Singleton: Received empty eventlist for " + servicename + " Trying with zapping (stream).", false, false, false);
                    events = DreamEPGConnection.getInstance().getEventList(channeltoload, false, true);
                }
            }
            // if we still have no events, do not continue
            if (events == null) {
                log("Singleton: Empty eventlist for " + servicename, false, false, false);
                runInBackground("Singleton: Empty eventlist for " + servicename, "ERROR_OCCURED");
            } else {
                log("Singleton: Received eventlist for " + servicename + " #events: " + events.size(), false, false, false);
                IptvDatabase db = database;
                Context context = db.context;
                ArrayList sr_list = new ArrayList();
                String kk;
                String datum;
                Cursor c;
                boolean do_next;
                String duration = SettingsStore.getInstance(context).getString2("epg_data_days", "1");
                int duration2 = Integer.parseInt(duration);
                datum = IptvDatabase.getZonedDateTimeFormat().format(new Date());
                StringBuilder stringBuilder;
                String[] selectionArgs = new String[]{
                        IptvDatabase.stripBouquetName(channeltoload.getRef()),
                        datum,
                        IptvDatabase.getZonedDateTimeFormat().format(app.logging.CommonUtils.addToDate(new Date(), 5, (-duration2)))
                };
                kk = "serviceref=?";
                stringBuilder = new StringBuilder(kk);
                stringBuilder.append(" AND (");
                stringBuilder.append("end IS NULL");
                stringBuilder.append(" OR end >= ?");
                stringBuilder.append(" OR end < ?");
                stringBuilder.append(")");
                if (activeProfile == -1)
                    stringBuilder.append(" AND (pid != 999 OR pid IS NULL)");
                else if (activeProfile == 999)
                    stringBuilder.append(" AND pid = 999");
                else if (activeProfile == 0)
                    stringBuilder.append(" AND (pid IS NULL)");
                else {
                    stringBuilder.append(" AND (pid = ");
                    stringBuilder.append(activeProfile);
                    stringBuilder.append(")");
                }
                kk = stringBuilder + " AND sr = 1";
                c = db.database.query("events", null, kk, selectionArgs, null, null, null);
                try {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        sr_list.add(c.getString(c.getColumnIndex("start")));
                        c.moveToNext();
                    }
                } finally {
                    c.close();
                }

                db.database.beginTransactionNonExclusive();
                try {
                    db.database.delete("events", stringBuilder.toString(), selectionArgs);
                } catch (Exception exc) {
                    log(exc.getMessage(), false, false, false);
                }

                // update the table
                Date timestamp = new Date();

                HashMap bouquets = new HashMap();
                for (Bouquet bouquet : (List<Bouquet>) getInstance(context).getBouquets())
                {
                    int pos = bouquet.indexOfService(channeltoload);
                    if (pos >= 0)
                        bouquets.put(bouquet, Integer.valueOf(pos));
                }

                ArrayList contentvalues = new ArrayList();
                long previous_end = 0L;
                for (int x = 0; x < events.size(); x++) {
                    ChannelItem contentvalue = (ChannelItem) events.get(x);

                    boolean skipItem = false;

                    // check if event overlaps the previous one
                    if (contentvalue.getStartMillis() < previous_end) {
                        if (contentvalue.getEndMillis() < previous_end) {
                            skipItem = true;
                        } else {
                            contentvalue.setStartTime(new Date(previous_end));
                            if (contentvalue.endTime != null && contentvalue.startTime != null)
                                contentvalue.durationSeconds = (int) ((contentvalue.endTime.getTime() - contentvalue.startTime.getTime()) / 1000L);
                        }
                    }

                    // check if duration is valid
                    if (contentvalue.getStartMillis() == previous_end && contentvalue.getEndMillis() == previous_end) {
                        skipItem = true;
                    }

                    ContentValues vals = new ContentValues();
                    if (!skipItem) {
                        vals.put("timestamp", IptvDatabase.getZonedDateTimeFormat().format(timestamp));
                        vals.put("eventid", contentvalue.uid);
                        if (contentvalue.startTime != null) {
                            vals.put("start", IptvDatabase.getZonedDateTimeFormat().format(contentvalue.startTime));
                        }
                        if (contentvalue.endTime != null) {
                            vals.put("end", IptvDatabase.getZonedDateTimeFormat().format(contentvalue.endTime));
                            previous_end = contentvalue.getEndMillis();
                        }
                        vals.put("duration", Integer.valueOf(contentvalue.getDurationMinutes()));
                        vals.put("currenttime", contentvalue.guideId);
                        vals.put("title", contentvalue.getName());
                        vals.put("description", contentvalue.shortName);
                        vals.put("description_extended", contentvalue.longName);
                        vals.put("serviceref", channeltoload.getRef());
                        vals.put("servicename", contentvalue.getTitle());
                        if (contentvalue.sortRank != null)
                            vals.put("genre", contentvalue.sortRank);
                        if (activeProfile == 999)
                            vals.put("pid", Integer.valueOf(999));
                        else if (activeProfile != -1 && activeProfile != 0)
                            vals.put("pid", Integer.valueOf(activeProfile));
                        if (sr_list.contains(IptvDatabase.getZonedDateTimeFormat().format(contentvalue.startTime)))
                            vals.put("sr", Integer.valueOf(1));
                        do_next = true;

                        if (x == events.size() - 1)
                            do_next = false;
                        if (do_next) {
                            ChannelItem nextitem = (ChannelItem) events.get(x + 1);
                            boolean nextIsNone = nextitem.uid != null && nextitem.uid.equalsIgnoreCase("none");
                            try {
                                if (nextitem.uid != null && !nextIsNone)
                                    vals.put("nextevent", Integer.valueOf(Integer.parseInt(nextitem.uid)));
                                if (!nextIsNone)
                                    vals.put("nextevent_title", nextitem.getName());
                            } catch (NumberFormatException numberFormatException1) {
                                // a non-numeric id leaves out the next event's title as well
                            }
                        }

                        for (Object o : bouquets.keySet()) {
                            Bouquet bouquet = (Bouquet) o;
                            ContentValues vals2 = new ContentValues(vals);
                            vals2.put("sortorder", (Integer) bouquets.get(bouquet));
                            vals2.put(LMefpwucokIi.kzCLwqsApVB, bouquet.title);
                            contentvalues.add(vals2);
                        }
                    }
                }
                for (Iterator iterator = contentvalues.iterator(); iterator.hasNext(); db.database.insert("events", null, (ContentValues) iterator.next()));

                log("Saved " + contentvalues.size() + " events to database for service " + channeltoload.serviceTitle, false, false, false);

                try {
                    db.database.setTransactionSuccessful();
                    db.database.endTransaction();
                } catch (Exception exc2) {
                    logException("Exception", exc2);
                }
                if (do_save_cover)
                    db.updateEpgMovies(channeltoload.getRef(), null);

                runInBackground(channeltoload, "EPG_SINGLE_DATA_AVAILABLE");
                log("Singleton: Done saving eventlist for " + servicename, false, false, false);
                hadData = events.size() != 0;

                if (do_save_cover)
                    executeSearchRequests((Context) this.contextRef.get());
            }
        }

        try {
            if (ScreenStateReceiver.screenOn)
                Thread.sleep(100L);
        } catch (InterruptedException ex) {
        }

        return hadData;
    }

    public final int getSubtitle() {
        try {
            if (this.activityRef != null && this.activityRef.get() != null && this.activityRef.get() instanceof BaseNavigationActivity) {
                BaseNavigationActivity act = (BaseNavigationActivity) this.activityRef.get();
                int subtitleHeight = act.getSupportActionBar().getHeight();
                return subtitleHeight;
            }
        } catch (Exception ex) {
        }
        // default value is 0
        return 0;
    }

    public final Activity getActivity()
    {
        if (this.activityRef != null)
            return (Activity) this.activityRef.get();
        return null;
    }

    public final int getThemeResId() {
        // style resource for light themes
        if (getThemeId(getContext(true)).startsWith("light"))
            return R.style.Theme_DreamEPG_Dialog_Light;
        return R.style.Theme_DreamEPG_Dialog_Dark;
    }

    public final int loadLocations(String title) {
        log(ztvBbuCVEBpZV.DEgLKWqFUmrYcz + title, false, false, false);
        LocationList locations = getInstance(getContext(false)).getLocations(title, true, true);
        log(aAcQhyh.LsoJ + locations.paths.size(), false, false, false);
        runInBackground(locations, "LOCATIONS_DATA_AVAILABLE");
        return locations.paths.size();
    }

    public final ArrayList getFormat() {
        ArrayList channels = new ArrayList();
        List bouquets = getInstance(getContext(false)).getBouquets();
        Iterator bouquetScan = bouquets.iterator();
        while (bouquetScan.hasNext())
        {
            Bouquet bouquet = (Bouquet) bouquetScan.next();
            bouquet.getServices();
            channels.addAll(bouquet.visibleServices);
        }
        return channels;
    }

    public static void logWarning(String message) {
        log(message, false, false, false);
    }

    /**
     * In-memory capture follows the logging flag that setLoggingEnabled stores in isOffline.
     */
    public static boolean isLogCaptureEnabled() {
        return isOffline;
    }

    public final boolean isRestartBlocked() {
        return this.busy;
    }

    /**
     * Scrolls a ListView or RecyclerView so that the item at position is shown; other views are
     * left as they are.
     */
    public final void scrollListViewToPosition(View v, int position) {
        if (v instanceof ListView) {
            ((ListView) v).setSelection(position);
        } else if (v instanceof RecyclerView) {
            ((RecyclerView) v).scrollToPosition(position);
        }
    }

    /**
     * The reference of the service the receiver shows, found by the service name it reports;
     * null when the receiver gives no answer or the name is unknown.
     */
    public final String getActiveServiceRef() {
        CategoryInfo about = DreamEPGConnection.getInstance().getDeviceAbout();
        return about != null ? findServiceRefByEpgId(about.type) : null;
    }

    public final boolean isToastEnabled() {
        return !this.suppressToast;
    }

    public final boolean isTvHostModeOrAmazon() {
        return isTvHostMode() || isAmazonDevice();
    }

    public final boolean executeCommand(String command) {
        return DreamEPGConnection.getInstance().executeSshCommand(command);
    }

    public final ArrayList copyList(List list) {
        return new ArrayList(list);
    }

    /**
     * The buy dialog is offered while the pro version is not active.
     */
    public final boolean shouldShowBuyDialog(Activity activity) {
        return !isProActive();
    }

}
