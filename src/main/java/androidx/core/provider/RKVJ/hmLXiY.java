package androidx.core.provider.RKVJ;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class hmLXiY {
    /**
     * Appended in place of the service condition when no service is given, so it adds nothing.
     */
    public static String FwdddFP = "";
    public static String KmROlHtGgMdhe = "TREE_ARROW_CLICK";
    public static String QtwPIEIhAm = "lastbegin";
    public static String RACcbfxC = "event_duration";
    public static String SmKDerLDdFEOFES = ": ";
    public static String kElgLNFoimDif = "0";
    public static String nAABQzQy = "Exception initializing SSL context";
    /**
     * Closes the quoted start bound and the first group, then opens the end-time group.
     */
    public static String pQg = "\") OR (end >= \"";
    public static String zMwEEp = "picon_darktheme";
}
