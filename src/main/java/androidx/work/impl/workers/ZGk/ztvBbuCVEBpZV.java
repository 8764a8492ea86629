package androidx.work.impl.workers.ZGk;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class ztvBbuCVEBpZV {
    public static String BKOohOjxDUeve = "XTREAM";
    /**
     * Notification channel id, the same one the other notifications use.
     */
    public static String CVzPciIr = "default";
    public static String DEgLKWqFUmrYcz = "Singleton: Loading locations for ";
    public static String HIcaTlz = "alarm";
    /**
     * List tag; BouquetsPagerAdapter only accepts cache keys that start with this text.
     */
    public static String LMUZ = "EPGSingle";
    public static String OlK = "maxduration";
    public static String PGTeafbBtt = "GET";
    public static String YEMKBCW = "android.intent.action.VIEW";
    public static String fzvigFk = "android.intent.action.CREATE_DOCUMENT";
    /**
     * Ends with a slash; the folder and file name are appended.
     */
    public static String juPBKK = "https://resources.example/images/picons/2.0/";
    public static String nKvPZHTZdDAlq = " / ";
    public static String xwknhrQDHs = "Download running";
}
