package androidx.core.net.constants;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class wOsZJ {
    public static String EpFoPYhfHFia = "e2eventid";
    public static String LKEa = "NewProfile";
    public static String LKO = "";
    /**
     * Starts a subquery; the caller appends it and the closing parenthesis.
     */
    public static String Xnyw = " AND e.serviceref NOT IN (";
    public static String bLbHYX = "AuthenticationContext[";
    public static String duNL = "BouquetsPager: Refreshing current page";
    public static String fagghWiPZKvXw = "iptv_channels";
    public static String fhOT = "PlayerScreen: onStop";
    public static String uorxdya = " primary: ";
    public static String wogulJZNVrxec = "rtsp://";
}
