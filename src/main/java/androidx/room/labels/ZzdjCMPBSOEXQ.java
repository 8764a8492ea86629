package androidx.room.labels;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class ZzdjCMPBSOEXQ {
    public static String EJmJcqthSxYKP = "Setting movieposition based on progress in percent";
    public static String GXuQyMbYnepJbJ = ":";
    public static String LQOJ = "aspect_ratio";
    public static String WZNHSZTaQgJuEN = "iptv_channels";
}
