package D2.Jp;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class CPRcN {
    /**
     * ORDER BY text for sort order 3 of the events search: titles in descending order.
     */
    public static String JEGRgOWa = "title DESC";
}
