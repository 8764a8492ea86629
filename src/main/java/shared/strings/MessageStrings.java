package shared.strings;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class MessageStrings {
    public static String entryKey = "servicename";
}
