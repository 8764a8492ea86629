package androidx.core.view.accessibility.messages;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class ijLm {
    public static String EDNM = "mno6MNO";
    public static String ILEnMmH = "FILENAME";
    public static String IOCdremafe = "Profile updated: ";
    /**
     * Join condition without an active profile. It must keep the text "e.pid = 999", which callers
     * replace.
     */
    public static String TsLOyzHxWu = "AND (s.pid = 0 OR s.pid IS NULL) AND (e.pid IS NULL OR e.pid = 999) ";
    /**
     * Closes the double-quoted date value.
     */
    public static String YGfIzJxfrWiRQ = "\"";
    public static String sFLAJkLdmFN = "Taskmanager: Cancelling queued tasks";
}
