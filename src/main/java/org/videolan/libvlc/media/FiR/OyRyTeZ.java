package org.videolan.libvlc.media.FiR;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class OyRyTeZ {
    public static String ArlhlBJPhPhvTeM = " (New: ";
    public static String FPAZnZhtwnTXzG = "0";
    public static String HgsWancRxUAR = "google";
    public static String Okm = "_id";
    public static String TlYQsuxW = "[fr]";
    public static String XNtCpvEzglkWs = "Remove fav ";
    public static String ciNdHkbWlN = "summary";
    public static String fAcsSnro = "onDrmSessionAcquired: ";
    /**
     * The provider id is appended directly.
     */
    public static String jzv = " AND prov_id = ";
    public static String lEvSmFwKzB = "Picon Download service ";
    public static String pxg = "LOCATIONS_CHANGED";
    public static String rBkkfGY = "title";
}
