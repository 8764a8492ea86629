package androidx.core.view.constants;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class FlPFDGtVJpscNP {
    public static String KFJmILhiityeOj = "EXO";
    public static String jfGwrt = "menu_policy";
    public static String lZfgdeMQrPzGW = "Timeline: Current date ";
}
