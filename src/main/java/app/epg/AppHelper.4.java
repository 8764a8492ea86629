package app.epg;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.PowerManager;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import androidx.core.provider.RKVJ.hmLXiY;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;
import app.database.IptvDatabase;
import app.enigma2.Enigma2XmlHandler;
import app.iptv.model.AutoTimerName;
import app.iptv.model.Bouquet;
import app.iptv.model.DirNode;
import app.iptv.model.LocationList;
import app.iptv.model.ServiceItem;
import app.tasks.MovieLinkTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;
import app.util.DateFormatter;
import com.bumptech.glide.SIXF.CGLGVlCow;
import com.google.android.material.drawable.dE.gSZPMU;
import java.io.InputStream;
import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.net.URL;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import org.videolan.libvlc.media.FiR.OyRyTeZ;

public final class AppHelper {
    public static final CopyOnWriteArrayList globalListeners = new CopyOnWriteArrayList<>();
    public static final HashMap globalCache = new HashMap<>();
    public static final ArrayList pendingItems = new ArrayList<>();
    public static final DateFormatter dateFormatter;
    public static final HashMap iconCache;
    public static boolean initialized;
    public static AppHelper instance;
    public static boolean demoMode;
    public static boolean trialMode;
    public static boolean isExcludeMode;
    public static boolean stbReceiver;
    public static boolean tvMode;
    public static boolean tabletMode;
    public static boolean proActive;
    public static boolean betaBuild;
    public static boolean isIptvPlayerAlt;
    public static boolean altBuild;
    public static boolean isDebugMode;
    public static HashMap extraMap;
    public ThreadPoolExecutor executor;
    public String lastMessage;
    public Bouquet bouquet;
    public CopyOnWriteArrayList timers;
    public LocationList locations;
    public boolean locationsLoaded;
    public PowerManager.WakeLock wakeLock;
    public WifiManager.WifiLock wifiLock;
    public boolean fetchInProgress;
    public List cachedTags;
    public HashMap extras;
    public final CopyOnWriteArrayList bouquetList = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList actionListeners = new CopyOnWriteArrayList<>();
    public boolean timerUpdateRunning;
    public IptvDatabase database;
    public WeakReference activityRef;
    public boolean started;
    public Boolean cachedHdSupport;

    public static boolean isTrialOrDemo() {
        return trialMode || demoMode;
    }

    public static boolean isTabletMode() {
        return tabletMode;
    }

    /**
     * Downloads a picon from the picon server, picking the folder that fits the device and theme.
     */
    public static Bitmap loadPicon(String name, boolean light) {
        String baseUrl = ztvBbuCVEBpZV.juPBKK;
        // A null or empty name returns null without a network request. Errors while loading are
        // logged and give null.
        if (name != null && name.length() > 0) {
            try {
                String folder = "phone";
                if (light) {
                    folder = "phone_light";
                }
                if (instance != null) {
                    getInstance();
                    // When an instance exists, TV mode takes the "tv" folder even if light is
                    // requested.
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

    public static String translateError(Context context, String message) {
        String text = "";
        if (message == null) {
            return "";
        }
        // The check ignores case. Only unreachable-network errors are replaced by the string
        // resource; all other messages pass through unchanged. If no context is available at all,
        // "" is returned instead of the message.
        if (message.toUpperCase().contains("ENETUNREACH")) {
            if (context != null) {
                text = context.getString(2131953469);
            } else {
                Context appContext = DreamFragment.activity;
                if (appContext != null) {
                    text = appContext.getString(2131953469);
                }
            }
            return text;
        }
        return message;
    }

    public static boolean isProActive() {
        return proActive;
    }

    public static int dpToPx(int dp) {
        // The result is truncated. For example, 10 dp at density 2.625 gives 26 px.
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    public static Date getServerDate() {
        // Server time is the local time minus the stored offset.
        return new Date(CommonUtils.currentTimeMillis() - getTimeOffset());
    }

    public static boolean isStbReceiver() {
        return stbReceiver;
    }

    /**
     * Searches the directory tree for the direct parent of the given node.
     */
    public static DirNode findParentDir(ArrayList list, DirNode node) {
        // Searches depth-first: each directory is tested first, then its whole subtree, before the
        // next sibling. Paths are compared as plain strings, so the first match in tree order wins
        // and null is returned when nothing matches.
        for (DirNode dir : (ArrayList<DirNode>) list) {
            int length = dir.path.length();
            boolean isParent = false;
            if (length > 0) {
                String path = node.path;
                if (path.length() > 0) {
                    String parentPath = dir.path;
                    // The node is a direct child when its path extends the directory's path and
                    // the remainder, minus its last character, holds no "/". With dir "/media/"
                    // and node "/media/hdd/", the rest is "hdd/" and "hdd" has no slash, so it
                    // matches. With "/media/hdd/movie/", the rest "hdd/movie" has one, so it does
                    // not. Directories or nodes with an empty path never match.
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

    public static boolean isAnyBuild() {
        return betaBuild || isIptvPlayerAlt || isDebugMode || altBuild;
    }

    public static HashMap buildPiconMap(ArrayList list) {
        HashMap map = new HashMap<>();
        if (list != null) {
            for (String s : (ArrayList<String>) list) {
                // The name is lower-cased before ".png" is removed, so ".PNG" files are also
                // matched, and ".png" is then re-added to the key. The original file name is kept
                // as the value. If two files give the same key, the later one wins. A null list
                // gives an empty map.
                map.put(toPiconName(s.toLowerCase().replace(".png", "")) + ".png", s);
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
        // Each lookup below rewrites the result of the step before, so their order matters. The
        // keys must be built the same way buildPiconMap builds them.
        String s1 = toPiconName(name) + ".png";
        if (map.containsKey(s1)) {
            return (String) map.get(s1);
        }
        // Moves a digit in front of "hd" behind it and drops "alt_". For example, "sport1hd.png"
        // becomes "sporthd1.png".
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
        // Removes the digits 1 to 9 (not 0) and spaces. For example, "sporthd1.png" becomes
        // "sporthd.png", and the step after turns it into "sport.png".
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
        // The last try starts again from the raw name through normalizeName, not from the
        // rewritten strings above.
        String s7 = normalizeName(name, false).toLowerCase() + ".png";
        if (map.containsKey(s7)) {
            return (String) map.get(s7);
        }
        return null;
    }

    public static boolean isTvDevice() {
        return tvMode;
    }

    public static Context updateLanguage(Context context) {
        String language = "sk";
        try {
            // Only an empty setting triggers detection. The detected language is stored, so later
            // calls load it directly.
            String languageId = SettingsStore.getInstance(context).getString("language_id", "");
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
                SettingsStore.getInstance(context).putString("language_id", language);
                languageId = language;
            }
            log("Loading language: ".concat(languageId), false, false, false);
            Locale locale = new Locale(languageId);
            // Changes the process-wide default locale, not just this context.
            Locale.setDefault(locale);
            Configuration configuration = new Configuration();
            int sdk = Build.VERSION.SDK_INT;
            configuration.setLocale(locale);
            if (context != null && context.getResources() != null) {
                // On API 24 and up a new configuration context is returned. Below that, only the
                // resources are updated and the given context is returned. On any exception, the
                // given context is returned unchanged.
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
        String installerPackageName = application.getPackageManager()
                .getInstallerPackageName(application.getPackageName());
        int trusted = !getInstanceFor(application).isStoreBuild()
                && !"Huawei".equals(getInstanceFor(application).getStringResource(2131951771))
                || !SettingsStore.getDefault().getBoolean("TRUSTED", true) ? 0 : 1;
        // True when the installer name is non-empty, contains none of the listed fragments and
        // does not start with "ru.". It is also true when the build-level check above yields 1.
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

    public static ArrayList getDelayOptions() {
        ArrayList list = new ArrayList<>();
        // From -3000 ms to 3000 ms in 25 ms steps gives 241 entries, with "0 ms" at index 120.
        for (int delay = -3000; delay <= 3000; delay += 25) {
            list.add(delay + " ms");
        }
        return list;
    }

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

    public final void applyBarColors(Activity activity, int statusBarColor) {
        try {
            activity.getWindow().setStatusBarColor(statusBarColor);
            if (hasDarkTheme()) {
                int navigationBarColor = resolveColor(activity, 2130968927);
                activity.getWindow().setNavigationBarColor(navigationBarColor);
            }
        } catch (Exception localException) {
            // bar colors are cosmetic, failures are ignored
        }
    }

    public final Bitmap getPiconBitmap(String name, boolean light, boolean themed) {
        String settingKey = hmLXiY.zMwEEp;
        // In themed mode with the setting on, the true variant is requested only when the theme is
        // not dark.
        if (themed) {
            if (SettingsStore.getDefault().getBoolean(settingKey, true)) {
                return database.getPicon(name, !getInstanceFor(getContext(false)).hasDarkTheme());
            }
            return database.getPicon(name, false);
        }
        // An explicit light request always gets the true variant. Otherwise it is used only
        // outside TV mode, with the setting on and a dark theme.
        if (!light) {
            getInstance();
            if (tvMode || !SettingsStore.getDefault().getBoolean(settingKey, true)
                    || !getInstanceFor(getContext(false)).hasDarkTheme()) {
                return database.getPicon(name, false);
            }
        }
        return database.getPicon(name, true);
    }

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
                    // getRealSize includes the system bars and getSize does not. If the reflective
                    // call fails, getSize is called directly.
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
        // Returns 0 when neither the argument nor the stored reference gives an activity.
        return 0;
    }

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
            // The delete and the inserts share one transaction, so the table is replaced in one
            // step. All rows get the same timestamp, taken once from "date".
            iptvDatabase.db.beginTransactionNonExclusive();
            SQLiteDatabase db = iptvDatabase.db;
            String tableName = gSZPMU.tBrcZL;
            db.delete(tableName, null, null);
            Date date = new Date();
            ArrayList valuesList = new ArrayList<>();
            for (AutoTimerName tag : (List<AutoTimerName>) list) {
                // Double quotes are removed from tag names before storing.
                String tagName = tag.name.replace("\"", "");
                ContentValues values = new ContentValues();
                values.put("timestamp", IptvDatabase.getInstance().dateFormatter.format(date));
                values.put("tagname", tagName);
                valuesList.add(values);
            }
            for (ContentValues values : (ArrayList<ContentValues>) valuesList) {
                iptvDatabase.db.insert(tableName, null, values);
            }
            iptvDatabase.db.setTransactionSuccessful();
            iptvDatabase.db.endTransaction();
            runInBackground(list, "TAGS_DATA_AVAILABLE");
            return;
        }
        // Reached only when the receiver gave no list; the tags stored last time are used instead.
        loadTagsFromDatabase();
    }

    public final Bouquet findBouquetByName(String name) {
        if (name != null) {
            for (Bouquet item : (List<Bouquet>) getBouquets()) {
                if (name.equals(item.name)) {
                    return item;
                }
            }
        }
        return null;
    }

    public final int getAvailableHeight() {
        // The status bar height counts as 0 when there is no activity, the resource id is missing
        // or the lookup throws.
        int height = getScreenHeight() - getNavigationBarHeight();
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
        // timerUpdateRunning makes a nested or overlapping call return false at once. The finally
        // block below clears it even on the early return.
        String message = CGLGVlCow.okQOnf;
        if (!timerUpdateRunning) {
            timerUpdateRunning = true;
            boolean included = false;
            try {
                log("Singleton: Start updating timerlist", false, false, false);
                boolean addVpsTimers = SettingsStore.getInstance(getActivity()).getBoolean("check_timer_vps", false)
                        && !SettingsStore.getInstance(getContext(false)).getBoolean("vps_openwebif", false);

                List lastTimers;
                // With VPS checking on, a list fetched without VPS data is compared first. When it
                // has not changed, the method returns false and the VPS fetch is skipped.
                // Otherwise the list is fetched again with the VPS flag.
                if (updateCurrent && addVpsTimers) {
                    included = hasTimersChanged(DreamEPGConnection.getInstance().getTimers(false, false));
                    if (!included) {
                        return false;
                    }
                    lastTimers = DreamEPGConnection.getInstance().getTimers(SettingsStore.getInstance(getActivity()).getBoolean("check_timer_vps", false), false);
                } else
                    lastTimers = DreamEPGConnection.getInstance().getTimers(SettingsStore.getInstance(getActivity()).getBoolean("check_timer_vps", false), false);

                if (lastTimers != null) {
                    // Without updateCurrent, any non-null list counts as changed, so the method
                    // returns true.
                    if (updateCurrent) included = hasTimersChanged(lastTimers);
                    else included = true;
                    log("Singleton: Received timerlist #events: " + lastTimers.size(), false, false, false);
                    if (!updateCurrent || included) {
                        // In exclude or TV mode the stored timers are overwritten rather than
                        // merged.
                        boolean overwrite = isExcludeMode || tvMode;
                        database.saveTimers(SettingsStore.getInstance(getContext(false)).getActiveProfile(), lastTimers, false, overwrite);
                        // The cache is rebuilt from the database after saving, so it shows the
                        // rows as stored rather than the raw receiver list.
                        timers = new CopyOnWriteArrayList<>();
                        timers.addAll(IptvDatabase.readTimers(database.queryTimers(0)));
                        log(new StringBuilder(message).append(timers.size()).toString(), false, false, false);
                        if (updateCurrent)
                            TaskManager.getInstance(getActivity()).addTask(new MovieLinkTask(4, true, false, false));
                    }
                    Integer i = null;
                    // Alarms are rescheduled even when the list did not change.
                    scheduleNextAlarms(i);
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

    public final Bouquet findBouquetByRef(String reference) {
        if (reference != null) {
            for (Bouquet item : (ArrayList<Bouquet>) fetchAllBouquets(SettingsStore.getInstance(getContext(false)).getActiveProfile(), true, true)) {
                if (item != null && reference.equals(item.bouquetRef)) {
                    return item;
                }
            }
        }
        return null;
    }

    // ===== Locations =====
    public final void loadLocations(boolean sendBroadcasts) {
        LocationList loaded = locations = database.getLocations(SettingsStore.getInstance(getContext(false)).getActiveProfile(), true);
        locationsLoaded = true;
        if (sendBroadcasts) {
            runInBackground(loaded, "LOCATIONS_DATA_AVAILABLE");
            // Both broadcasts carry the same list.
            runInBackground(locations, "LOCATIONS_DATA_CHANGED");
        }
    }

    public final boolean useHdIcons() {
        // HD icons are used when either display side is over 1700 px, or when "alwaysHDIcon" is
        // set.
        if (getScreenWidth() <= 1700 && getScreenHeight() <= 1700) {
            if (!SettingsStore.getInstance(getContext(false)).getBoolean("alwaysHDIcon", false)) {
                return false;
            }
        }
        return true;
    }

    public final Bouquet findBouquetForService(ServiceItem service) {
        try {
            for (Bouquet item : (List<Bouquet>) getBouquets()) {
                for (ServiceItem other : (ArrayList<ServiceItem>) item.getServices()) {
                    if (service.getServiceReference().equals(other.getServiceReference())) {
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

    public final void refreshCachedTimers() {
        log("Refresh cached timer list", false, false, false);
        timers = new CopyOnWriteArrayList<>();
        timers.addAll(IptvDatabase.readTimers(database.queryTimers(0)));
    }

    public final boolean useLargePicons() {
        // With the default maxPiconWidth of 100 this is false. It needs a width over 200 as well
        // as HD icons.
        return useHdIcons() && SettingsStore.getInstance(getContext(false)).getLong("maxPiconWidth", 100L) > 200L;
    }

    public final List fetchAllBouquets(int profileId, boolean useCache, boolean includeServices) {
        fetchInProgress = true;
        boolean anyBuild = getInstanceFor(getContext(false)).isAnyBuild();
        try {
            if (!anyBuild) {
                // The lock on bouquetList is taken only when isAnyBuild() is false.
                synchronized (bouquetList) {
                    loadBouquets(profileId, useCache, includeServices);
                }
            } else {
                loadBouquets(profileId, useCache, includeServices);
            }
        } finally {
            fetchInProgress = false;
        }
        // Returns a copy, so callers can iterate while bouquetList is refilled. fetchInProgress is
        // cleared even when loading throws.
        return new ArrayList<>(bouquetList);
    }

    public final int getDisplayWidth(boolean realSize, View view, Activity activity) {
        if (activity == null) {
            Reference ref = this.activityRef;
            if (ref != null) {
                activity = (Activity) ref.get();
            }
        }
        if (activity != null) {
            // In multi-window mode the width of the given view is used instead of the display
            // width.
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
        IptvDatabase iptvDatabase = database;
        iptvDatabase.bouquetCache.clear();
        iptvDatabase.eventCache.clear();
        iptvDatabase.serviceCache.clear();
        // lastResult is cleared along with the caches.
        iptvDatabase.lastResult = null;
    }

    public final void wakeUpWifi(Context context) {
        try {
            Reference ref = this.activityRef;
            WifiManager wifiManager;
            if (ref != null && ref.get() != null) {
                wifiManager = (WifiManager) ((Activity) this.activityRef.get()).getApplicationContext().getSystemService("wifi");
            } else {
                wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
            }
            // Type 1 is ConnectivityManager.TYPE_WIFI. This method sleeps 5 s and then 10 s more,
            // so it blocks its caller for up to 15 s.
            NetworkInfo networkInfo = ((ConnectivityManager) context.getSystemService("connectivity")).getNetworkInfo(1);
            if (networkInfo != null && !networkInfo.isConnectedOrConnecting()) {
                log("WiFi not connected or connecting. Trying to reconnect...", false, false, false);
                wifiManager.setWifiEnabled(true);
                wifiManager.reconnect();
                wifiManager.pingSupplicant();
                Thread.sleep(5000L);
            }
            if (networkInfo != null && !networkInfo.isConnectedOrConnecting()) {
                log("WiFi not connected or connecting. Starting scan...", false, false, false);
                wifiManager.setWifiEnabled(true);
                wifiManager.startScan();
                wifiManager.pingSupplicant();
                Thread.sleep(10000L);
                if (!networkInfo.isConnectedOrConnecting()) {
                    log("WiFi not connected or connecting.", false, false, false);
                }
            }
        } catch (Exception e) {
            androidx.exifinterface.media.a.o(e, new StringBuilder("Exception wakeUpWifi "), false, false, false);
        }
    }

    public final void fetchServices(int profileId) {
        fetchAllBouquets(profileId, true, false);
    }

    public final ArrayList getVpsServices() {
        ArrayList list = new ArrayList<>();
        // Entries are stored comma-separated, with "#31#" standing for a literal comma inside an
        // entry. An empty setting yields a list with one empty string.
        String[] services = SettingsStore.getInstance(getActivity()).getString("VPS_SERVICES", "").split(",");
        for (String s : services) {
            list.add(s.replace("#31#", ","));
        }
        return list;
    }

    public final void reloadQuietly() {
        reload(false);
    }

    public final List getBouquets() {
        return fetchAllBouquets(SettingsStore.getInstance(getContext(false)).getActiveProfile(), true, false);
    }

    public final ServiceItem findService(String name) {
        if (name != null) {
            for (Bouquet item : new CopyOnWriteArrayList<Bouquet>(fetchAllBouquets(SettingsStore.getInstance(getContext(false)).getActiveProfile(), true, true))) {
                for (ServiceItem service : new CopyOnWriteArrayList<ServiceItem>(item.getServices())) {
                    // The match ignores case. The first match is returned, in bouquet order.
                    if (name.equalsIgnoreCase(service.channelName)) {
                        return service;
                    }
                }
            }
        }
        return null;
    }
}
