/*
 * Holds shared text used to build log lines, keys for stored settings and bundles, table names,
 * SQL selection text and user messages. Every field is public, static and not final, so any code
 * can reassign one, and every later reader sees the new value. Several names hold equal text, so
 * changing one leaves its twin as it was.
 */
package app.constants;

public class StringConstants {
    /**
     * Plain separators such as this one carry no spaces; the spaced forms are separate fields,
     * such as EQUALS_SEPARATOR and SPACED_SEPARATOR.
     */
    public static String SLASH_SEPARATOR = "/";
    public static String BRACKET_SPACE = "] ";
    public static String BUFFER_FOR_PLAYBACK_AFTER_REBUFFER_MS_KEY = "bufferForPlaybackAfterRebufferMs";
    public static String REFERENCE_TYPE_KEY = "REFERENCE_TYPE";
    public static String TRACE_COMPAT_TAG = "TraceCompat";
    public static String DNG_VERSION_KEY = "DNGVersion";
    public static String ATTRIBUTE_IN_SUFFIX = " attribute in ";
    public static String RESTRICTED_PROFILE_MESSAGE = "The current user profile is restricted and could not use authenticated features.";
    public static String COLON = ":";
    public static String NULL_REFERENCE_MESSAGE = "null reference";
    public static String GET_MBEAN_INFO_MESSAGE = "getMBeanInfo called.";
    public static String MAIN_THREAD_REQUIRED_MESSAGE = "Must be called from the main thread.";
    public static String CL_PERF_PREFIX = "CL Perf: ";
    public static String SSH_DSS_ALGORITHM = "ssh-dss";
    /**
     * Ends with an opening quote, so whatever is appended next appears quoted: "a" followed by
     * this, then b and a closing quote, reads "a" (tmp of "b".
     */
    public static String TMP_OF_SEPARATOR = "\" (tmp of \"";
    public static String JAVA_CLASS_VERSION_PROPERTY = "java.class.version";
    public static String DEVICES_INSTALLED_KEY = "DEVICES_INSTALLED";
    public static String IPTV_LIST_KEY = "iptv_list";
    /**
     * Includes the leading colon: "host" + PORT_SUFFIX gives "host:55000".
     */
    public static String PORT_SUFFIX = ":55000";
    public static String INVALID_TRANSITION_DIRECTION_MESSAGE = "Invalid transition direction: ";
    public static String SELECT_PROMOTION_KEY = "select_promotion";
    public static String COUNTRY_CN = "CN";
    public static String SEND_MESSAGE_FAILED_PREFIX = "Could not send message to ";
    public static String SETTINGS_HARDWARE_KEY = "settings_hardware";
    public static String PENDING_INFO_PREFIX = "PENDING, info=[";
    public static String LAYOUT_SEPARATOR = ",layout=";
    public static String DETAILS_RECEIVED_LOG = "B: Received details";
    public static String PASSTHROUGH_CONFIG_ERROR = "Unable to configure passthrough for: ";
    public static String ZZF_TAG = "zzf";
    public static String METADATA_TITLE_KEY = "android.media.metadata.TITLE";
    public static String COMMA = ",";
    public static String EQUALS_SEPARATOR = " = ";
    public static String DARK_GOLDENROD_COLOR = "darkgoldenrod";
    /**
     * Starts with an ampersand, so it only fits after a URL that already has a query part.
     */
    public static String EIT_ZERO_QUERY = "&eit=0";
    public static String RUN_PREDICTIVE_ANIMATIONS_LOG = ", mRunPredictiveAnimations=";
    public static String DIRECTORY_NOT_EMPTY_STATUS = "STATUS_DIRECTORY_NOT_EMPTY";
    public static String XTREAM_SERIES_KEY = "xtream_series";
    public static String BW_SUFFIX = " BW";
    public static String DEFAULT_VALUES_SET_KEY = "default_values_set";
    public static String AD_BREAK_STATUS_KEY = "AdBreakStatus";
    public static String EMPTY_STRING = "";
    public static String SPACED_SEPARATOR = " :   ";
    public static String MAIN_TRACK_INDEX_LOG = ", mainTrackIndex: ";
    public static String USER_MESSAGING_PLATFORM_TAG = "UserMessagingPlatform";
    public static String NOT_STARTED_RUNNING_INFO = "running=[NOT STARTED YET]";
    public static String REPLACE_CALL = "replace(...)";
    public static String AVDC_INFLATE_DELEGATE_TAG = "AvdcInflateDelegate";
    public static String ITEM_KEY = "item";
    /**
     * Unlike EPG_DELETE_SELECTION, this compares with '=' against the subquery, and SQLite then
     * uses only the first title the subquery returns rather than all of them.
     */
    public static String BOUQUET_QUERY = "bouquet = (SELECT title FROM bouquets WHERE bouquetid < 0)";
    public static String INDEX_KEY = "index";
    public static String OUT_HEIGHT_LOG = ", outHeight: ";
    public static String EMPTY_VALUE = "";
    public static String TVH_PROFILE_KEY = "tvhprofile";
    public static String SERVICE_FOR_PREFIX = "The service for ";
    public static String ONE_VALUE = "1";
    /**
     * Regular expression with lazy groups: a find loop over a='1';b='2'; yields key a with value
     * 1, then key b with value 2; a value that contains a quote followed by a semicolon ends early
     * at that point.
     */
    public static String KEY_VALUE_PATTERN = "(.+?)='(.*?)';";
    public static String DELETE_MOVIE_PREFIX = "Delete movie ";
    /**
     * SQL selection text, not a full statement: events stored under a favourites bouquet title.
     */
    public static String EPG_DELETE_SELECTION = "bouquet IN (SELECT title FROM bouquets WHERE bouquetid < 0)";
    /**
     * Starts with the colon, so it goes directly after a host name.
     */
    public static String HOST_SUFFIX = ":8080";
    public static String LOG_MESSAGE = "B: Received product details";
    /**
     * Goes between a column name and a number; the caller adds the number and a trailing space.
     */
    public static String PID_COMPARISON = " = ";
    /**
     * Same text as DEVICES_INSTALLED_KEY; likewise the next four repeat TVH_PROFILE_KEY,
     * XTREAM_SERIES_KEY, SETTINGS_HARDWARE_KEY and DELETE_MOVIE_PREFIX, so both names of a pair
     * must change together to stay equal.
     */
    public static String SAVED_DEVICES_KEY = "DEVICES_INSTALLED";
    public static String SELECTED_ITEM_KEY = "tvhprofile";
    public static String SERIES_TABLE = "xtream_series";
    public static String SETTING_KEY = "settings_hardware";
    public static String TASK_NAME_PREFIX = "Delete movie ";
    public static String THEME_DEFAULT_KEY = "default_theme_set";
}
