package androidx.cursoradapter.widget.NwPw;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class UiBOusEyUCVjqF {
    public static String InCVOxempmzH = "_id";
    public static String LRyoxEWyIdR = "name";
    /**
     * Lower case; a device name containing it is not taken for a Philips TV.
     */
    public static String NiXdaxIgnEDVL = "apple";
    public static String cHIpsUx = "dreamPlayer";
}
