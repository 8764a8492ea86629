package app.strings;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class ButtonCodes {
    /**
     * Upgrade step below version 98.
     */
    public static String UPGRADE_SQL_98 = "ALTER TABLE events ADD sr integer";
}
