package androidx.core.content.pm.PCzB;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class tUxbneNUlcsTAn {
    /**
     * Task name of the licence check queued after restoring purchases.
     */
    public static String ARPXmLxYSLReLx = "LC";
    /**
     * Upgrade step below version 95: adds the profile column to timer.
     */
    public static String BVNHrLxzbSJwEyR = "ALTER TABLE timer ADD pid integer";
    public static String DmClXFUHavD = "last_update";
    public static String GqAS = "libVLC AudioDevice Encoded: ";
    public static String HIfcNFm = "BOUQUET_RELOAD";
    public static String HubOeOvvgtcij = "Mediaplayer: Event: ";
    /**
     * Selection prefix; the group id is appended directly.
     */
    public static String LHNVhWA = "group_id = ";
    public static String OXmIWrkCsA = "combine";
    /**
     * Default of "sleeptimer_manual": empty means no manual sleep time.
     */
    public static String VWjEzb = "";
    public static String hGfGNBMyRmsJb = "tva";
    public static String jWGdSvJajqJGRzF = "Taskmanager: UpdateAsyncParallelInnerTask: Execute 2";
    public static String nhLBk = "pid";
    public static String oKYHeRWVXiRoI = "replaceMedia stopping";
}
