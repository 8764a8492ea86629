/*
 * Keeps unrelated text constants in public static string fields: log tags, preference and column
 * keys, MIME types, error messages and statement pieces. Nothing here combines them; each field is
 * read by name, and because none is final, a reassignment anywhere is seen by every later reader.
 */
package androidx.vectordrawable.animated.messages;

public class plmmCQFQJD {
    public static String FVWc = "iptv_epg_values";
    public static String GkQjSj = "MediaRouteProviderSrv";
    /**
     * Ends in a space, so it only makes sense with more text appended after it.
     */
    public static String PYhvOipImCGIl = "Waited ";
    public static String XBcPjgCWM = "Change tags";
    /**
     * Opens a bracket it never closes; the matching bracket has to come from whatever text
     * follows.
     */
    public static String rwgJhToOi = "FAILURE, cause=[";
    public static String RIkCn = "Start ChannelListView Execute ";
    public static String tGQcuJVW = "collapseContentDescription";
    public static String WWfwSAmbWIvXrEW = "edittext_picon_dir";
    public static String mmqNlMPzDZAjbx = "Unable to set app volume.";
    public static String bzOSn = "android.media.action.HDMI_AUDIO_PLUG";
    public static String mhLBOR = "Mismatched number of dex files found in metadata";
    /**
     * A closing parenthesis alone, meaningful only after text that opened one.
     */
    public static String IukzPuLVcqHfvZM = ")";
    public static String VOaTroLoTboSAgR = "Non-EOS buffer came back from the decoder without bitmap.";
    public static String vqtyLfLELuvdA = "Fullscreen";
    public static String PMrJANr = "isVisibilityPublic";
    public static String eAPSN = "WorkSourceUtil";
    public static String iqNjcy = "Callbacks must set parent bounds in populateNodeForVirtualViewId()";
    public static String LjzNVdePxH = "HEVC";
    public static String ZQeMjSCQztkHK = "RC key down ";
    public static String DOFARzoPZTIZLmU = "Dance";
    public static String pYEh = "Category Properties: ";
    public static String OuRVKdzB = "LoopingMediaSource contains too many periods";
    public static String rQSmcPcee = "picons";
    public static String qSbEP = "level";
    public static String vYMhTcGAHk = "FF";
    public static String yIKfgXIpgcpCXY = "android.support.v4.media.session.IMediaSession";
    public static String DmXbsBRJmS = "#007 Could not call remote method.";
    public static String KuYbXuzfxwn = "px";
    public static String ospV = " does not have a view";
    public static String xdWvulJgSTK = "application/pgs";
    public static String ttjtAWJL = "getWindowExtensionsMethod";
    public static String UDP = "description";
    public static String qprH = "Disabled strict mode";
    public static String vwJYQLTsPzuw = "RewardedInterstitialAdManager.load";
    public static String LwH = "DESCRIPTIONS";
    public static String emdPUtQZl = "image/jpeg";
    public static String EbtX = "androidx.view.accessibility.AccessibilityNodeInfoCompat.UNIQUE_ID_KEY";
    public static String hqXVsvQwgdHH = "MultiSelectListPreference requires an entries array and an entryValues array.";
    public static String xYWbPfNzTHlfXhv = "onConnected";
    /**
     * An SQL condition fragment ending in AND, so another condition must follow before the text
     * forms a valid WHERE clause.
     */
    public static String KLjAOQCRPQ = "(pid_events IS NULL) AND ";
    public static String sKyK = ": Receiver: ";
    public static String YYmeYkgUTq = "Unknown field type out.";
    public static String ikpfvVRu = "notification_receive";
    public static String QuCfuTCcuLWzPl = "com.google.android.gms.measurement.api.internal.IAppMeasurementDynamiteService";
    public static String ThobVKUdqMxbqU = "UPDATE";
    public static String UGSPcHFtZ = "cast_quality";
    public static String wPtkPmorpNCeBm = "dimen";
}
