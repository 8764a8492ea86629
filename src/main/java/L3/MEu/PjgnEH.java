package L3.MEu;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class PjgnEH {
    public static String VeFGnb = "iptv_list";
    /**
     * Value of the "time_format" setting that selects the 12-hour, month-first patterns.
     */
    public static String ynDCEkYpHyHx = "1";
}
