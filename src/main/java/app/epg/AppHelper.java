package app.epg;

import app.cache.StringUtils;
import app.database.IptvDatabase;
import app.enigma2.Enigma2XmlHandler;
import app.enigma2.OperationResult;
import app.format.DateFormatter;
import app.ftp.FileClient;
import app.ftp.FileEntry;
import app.handlers.FtpUtils;
import app.iptv.model.ChannelData;
import app.iptv.model.KeyButton;
import app.iptv.model.ServiceData;
import app.json.strings.Separators;
import app.logging.LogConfig;
import app.time.Clock;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import androidx.core.view.accessibility.messages.ijLm;
import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;
import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;
import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import org.apache.log4j.Logger;

public final class AppHelper {
    public static final CopyOnWriteArrayList globalItems = new CopyOnWriteArrayList();
    public static final HashMap cache = new HashMap();
    public static final ArrayList globalList = new ArrayList();

    public static final DateFormatter dateFormatter = (DateFormatter) DateFormatter.cache.getInstance(null, new Locale("de"), "HH:mm:ss");

    public static final HashMap globalMap = new HashMap();
    public static boolean initialized = false;
    public static boolean startupDone = false;
    public static AppHelper instance = null;
    public static boolean extendedLogging = false;
    public static int counter = 0;
    public static boolean isOffline = false;
    public static boolean featureEnabled = false;
    public static boolean isHdModel = false;
    public static boolean isFiltered = false;
    public static boolean isModel32 = false;
    public static boolean isExcludeMode = false;
    public static boolean isModelGroupV = false;
    public static boolean isDebug = false;
    public static boolean ignoreErrors = false;
    public static boolean alarmsPending = false;
    public static boolean isModelGroupZ = false;
    public static boolean betaBuild = false;
    public static boolean isIptvPlayerAlt = false;
    public static boolean changed = false;
    public static boolean isDebugMode = false;
    public static String statusText = null;
    public static HashMap settingsMap = null;
    public static int delayMillis = 1000;
    public static LogConfig logConfig = null;
    public static Logger logger = null;
    public static String lastMessage = null;

    public ThreadPoolExecutor mainExecutor;
    public ThreadPoolExecutor backgroundExecutor;
    public ThreadPoolExecutor updateExecutor;
    public String statusMessage;
    public ChannelData channelData;
    public CopyOnWriteArrayList listeners;
    public ServiceData serviceData;
    public boolean busy;
    public DreamTimelineView timelineView;
    public DreamMagazineView magazineView;
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;
    public SessionState sessionState;
    public boolean paused;
    public List bouquetList2;
    public List cachedTags;
    public HashMap lookupMap;
    public final CopyOnWriteArrayList entries = new CopyOnWriteArrayList();
    public final HashMap attrCache = new HashMap();
    public final HashMap valueCache = new HashMap();
    public final HashMap indexMap = new HashMap();
    public final CopyOnWriteArrayList pendingEvents = new CopyOnWriteArrayList();
    public final CopyOnWriteArrayList completedEvents = new CopyOnWriteArrayList();
    public boolean initialized3;
    public Clock clock;
    public IptvDatabase database;
    public WeakReference contextRef;
    public Date lastUpdate;
    public WeakReference activityRef;
    public boolean debugBuild;
    public Boolean cachedFlag;

    public AppHelper(Context context, boolean z) {
        new HashMap();
        new HashMap();
        this.contextRef = null;
        this.activityRef = null;

        // The static instance always points at the most recently constructed helper.
        instance = this;

        if (context != null) {
            this.contextRef = new WeakReference(context);
            if ((context instanceof Activity) || z) {
                this.activityRef = new WeakReference((Activity) context);
                // For an Activity, contextRef ends up holding its base context rather than the
                // Activity, while activityRef keeps the Activity itself.
                this.contextRef = new WeakReference(((Activity) this.activityRef.get()).getBaseContext());
            }
        }

        if (context == null || context.getResources() == null || context.getApplicationInfo() == null) {
            setLoggingEnabled(context, isOffline);
        } else {
            setLoggingEnabled(context, "1".equals(context.getString(2131952298)));

            try {
                PackageManager pm = context.getPackageManager();
                String versionName = pm.getPackageInfo(context.getPackageName(), 0).versionName;
                // A null versionName throws inside the try, which leaves debugBuild false.
                this.debugBuild = versionName.endsWith("_debug");
                // When not offline, this call comes after the resource-based one above and passes
                // the debug-build value.
                if (!isOffline) {
                    setLoggingEnabled(context, this.debugBuild);
                }
            } catch (Exception unused) {
            }
        }

        // Edition flags derived from the model type resource of this build
        if (context != null && context.getResources() != null && context.getApplicationInfo() != null) {
            // These flags are assigned only when resources are available; otherwise they keep the
            // static values they already had. Later lines read earlier ones: isHdModel needs
            // isModel32, isDebug, alarmsPending, betaBuild and changed, and isExcludeMode needs
            // isModelGroupZ, ignoreErrors, isIptvPlayerAlt and isDebugMode. The order must stay as
            // it is.
            isModelGroupV = "1".equals(getStringResource(2131951772)) || "2".equals(getStringResource(2131951772));
            isDebug = "10".equals(getStringResource(2131951772)) || "18".equals(getStringResource(2131951772));
            ignoreErrors = "15".equals(getStringResource(2131951772)) || "16".equals(getStringResource(2131951772));
            alarmsPending = "11".equals(getStringResource(2131951772));
            isModelGroupZ = "12".equals(getStringResource(2131951772)) || "14".equals(getStringResource(2131951772)) || "17".equals(getStringResource(2131951772));
            betaBuild = "20".equals(getStringResource(2131951772));
            isIptvPlayerAlt = "21".equals(getStringResource(2131951772)) || "22".equals(getStringResource(2131951772)) || "23".equals(getStringResource(2131951772));
            changed = "27".equals(getStringResource(2131951772));
            isDebugMode = "24".equals(getStringResource(2131951772)) || "25".equals(getStringResource(2131951772)) || "26".equals(getStringResource(2131951772));
            isModel32 = "32".equals(getStringResource(2131951772));
            isHdModel = "7".equals(getStringResource(2131951772)) || isModel32 || isDebug || alarmsPending || betaBuild || changed;
            isFiltered = "7".equals(getStringResource(2131951772)) || isModel32;
            isExcludeMode = "8".equals(getStringResource(2131951772)) || "9".equals(getStringResource(2131951772)) || isCustomBuild() || isModelGroupZ || ignoreErrors || isIptvPlayerAlt || isDebugMode;
        }

        if (!this.debugBuild) {
            SettingsStore.getInstance((Context) this.contextRef.get()).getBoolean2("debug_ext", false);
        }

        extendedLogging = SettingsStore.getInstance((Context) this.contextRef.get()).getBoolean2("logToFileNew", false);
        SettingsStore.getInstance((Context) this.contextRef.get()).getBoolean2("BRANDING_MZNET", false);

        if (context != null) {
            // The database is created and opened for writing only when a context was given.
            this.database = new IptvDatabase(context);
            this.database.openWritableDatabase();
            initSslContext(context);
        }
    }

    // Offsets from -3000 to 3000 in steps of 25
    public static ArrayList getLabelWithDate() {
        ArrayList arrayList = new ArrayList();
        // Both ends are included: 6000 / 25 + 1 = 241 values.
        for (int id = -3000; id <= 3000; id += 25) {
            arrayList.add(id);
        }
        return arrayList;
    }

    public static boolean moveFile(String str, String str2) {
        log(androidx.exifinterface.media.a.h("Singleton: Start moving file: ", str, " to ", str2), false, false, false);
        DreamEPGConnection dreamEPGConnection = DreamEPGConnection.getInstance();
        // serviceName is cleared before any FTP work, whatever the outcome.
        dreamEPGConnection.serviceName = "";
        ArrayList arrayList = new ArrayList();
        // For "/hdd/movie/rec.ts" this gives the directory "/hdd/movie/" with its trailing slash
        // and the name "rec.ts". The concat calls below rely on that slash.
        String substring = str.substring(0, str.lastIndexOf("/") + 1);
        String substring2 = str.substring(str.lastIndexOf("/") + 1);
        // Swapping the extension for "." turns "rec.ts" into the prefix "rec.", which also matches
        // companion files such as "rec.eit" or "rec.ts.meta". str must contain a "." for substring
        // to get a valid index.
        String replace = substring2.replace(str.substring(str.lastIndexOf(".")), ".");
        // Names are appended directly to the target, so it needs a trailing slash too.
        if (!str2.endsWith("/")) {
            str2 = str2 + "/";
        }
        FileClient ftpClient = dreamEPGConnection.openFtpConnection();
        boolean z = false;
        try {
            if (ftpClient != null) {
                if (DreamEPGConnection.isHttpSuccess(ftpClient.sendCommand("CWD", substring))) {
                    for (FileEntry ftpFile : ftpClient.listFiles(null)) {
                        // skip directories
                        if (ftpFile.type != 1) {
                            // Both sides pass through the same character filter, so names are
                            // compared with everything except letters, digits and "._ ()[]"
                            // removed. A null name becomes "".
                            String replaceAll = ftpFile.name == null ? "" : ftpFile.name.replaceAll("[^A-Za-z0-9._ ()\\[\\]]", "");
                            if (replaceAll.startsWith(replace == null ? "" : replace.replaceAll("[^A-Za-z0-9._ ()\\[\\]]", ""))) {
                                arrayList.add(ftpFile.name);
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
                        int replyCode = ftpClient.sendCommand("RNFR", concat);
                        // FTP answers RNFR with a 3xx reply meaning more information is pending.
                        // Only then is RNTO sent, and it must complete positively.
                        boolean z3 = replyCode >= 300 && replyCode < 400;
                        if (!z3 || !FtpUtils.isPositiveCompletion(ftpClient.sendCommand("RNTO", concat2))) {
                            log("Rename failed", false, false, false);
                            allRenamed = false;
                            // The loop stops at the first failure. Files renamed before it stay in
                            // the target directory, and the result is false.
                            break;
                        }
                    }
                    // Zero matching files counts as failure, not as an empty success.
                    z = allRenamed && arrayList.size() > 0;
                }
            }
        } catch (IOException unused) {
        }
        log("Singleton: Move result " + Boolean.valueOf(z).toString(), false, false, false);
        return z;
    }

    public static boolean ensureBoxAwake(String str) {
        // An unreachable host sets "ENETUNREACH" and returns false without trying playback.
        if (!DreamEPGConnection.getInstance().isBoxReachable(SettingsStore.requireInstance().getString2("edittext_host_internal", ""))) {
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
     * Lines are decoded with the platform default charset. A read error is logged and the lines
     * read so far are returned. The reader, and with it the stream, is closed in every case.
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

    public static double getScreenSizeInch(Activity activity) {
        try {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            float f = (float) displayMetrics.heightPixels;
            float f2 = displayMetrics.ydpi;
            // The diagonal in inches is each side's pixels divided by its dpi, combined by
            // Pythagoras. For example, 1920 x 1080 at 480 dpi gives sqrt(4² + 2.25²) ≈ 4.59. Any
            // failure, including a null activity, yields 0.0.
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
            // HashMap iteration order is unspecified, so if str appears in more than one key's
            // string, whichever key is visited last wins. contains and indexOf also accept a str
            // longer than one character.
            for (Map.Entry entry : (Set<Map.Entry>) hashMap.entrySet()) {
                if (((String) entry.getValue()).contains(str)) {
                    str2 = (String) entry.getKey();
                    i = ((String) entry.getValue()).indexOf(str);
                }
            }
            // The key is pressed index + 1 times, multi-tap style: "b" sits at index 1 of
            // "abc2ABC" under key "3", so "3" is sent twice.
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
                dreamEPGConnection.requestXmlList(StringUtils.concat("/web/remotecontrol?command=", command), new Enigma2XmlHandler("e2remotecontrol", 2));
                dreamEPGConnection.url = command;
            }
        } else {
            String str3 = keyButton.code;
            // Exit may arrive as 174 or 102 and is rewritten. Setting "2" forces 174 and "1"
            // forces 102; otherwise 174 is used unless devicemodel starts with "spark", which gets
            // 102.
            if (str3.equals("174") || str3.equals("102")) { // exit key
                if (SettingsStore.requireInstance().getString2("remote_exit_102", "").equals("2") || !SettingsStore.requireInstance().getString2("remote_exit_102", "").equals("1") && !SettingsStore.getInstance(context).getString2("devicemodel", "").toLowerCase().startsWith("spark")) {
                    str3 = "174";
                } else {
                    str3 = "102";
                }
            } else if (str3.equals("164") || str3.equals("207")) { // play/pause key
                // Play/pause is rewritten the same way: "2" forces 207, "1" forces 164, and
                // otherwise the device model decides.
                if (SettingsStore.requireInstance().getString2("remote_playpause_164", "").equals("2")) {
                    str3 = "207";
                } else if (SettingsStore.requireInstance().getString2("remote_playpause_164", "").equals("1")) {
                    str3 = "164";
                } else {
                    ArrayList arrayList2 = dreamEPGConnection.bouquetList;
                    // The model list is built once and kept on the connection for later calls. A
                    // model gets 164 only when its lowercased name matches an entry exactly.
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
            // z requests a long press.
            if (z) {
                v = StringUtils.append(v, "&type=long");
            }
            List list = dreamEPGConnection.requestXmlList(v, new Enigma2XmlHandler("e2remotecontrol", 2));
            // Success requires exactly one reply entry; no reply or several replies give false.
            // The reply text is kept in serviceName.
            if (list != null && list.size() == 1) {
                dreamEPGConnection.serviceName = ((OperationResult) list.get(0)).resultText;
                CommonUtils.logMessage(new StringBuilder("RC command: ").append(keyButton.name).append(MLXDUjM.kWrXPUihqqVq), dreamEPGConnection.serviceName, false, false, false);
                return ((OperationResult) list.get(0)).success;
            }
        }
        return false;
    }

}
