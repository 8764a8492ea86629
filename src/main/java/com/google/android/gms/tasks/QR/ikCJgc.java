/*
 * Holds another set of string literals as public static, non-final fields: entity and hash names,
 * column keys, error messages and a hex constant. Some fields repeat a value, such as Jpa and
 * sOFJ, and IXEJhqsSW and fjdpabs. equals therefore treats the two fields in each pair as the same
 * text until one of them is reassigned.
 */
package com.google.android.gms.tasks.QR;

public class ikCJgc {
    public static String IhXdGpB = "MOVIE_DATA_AVAILABLE";
    public static String GXsUrvepA = "id";
    /**
     * This is the HTML entity text for the greater-than sign.
     */
    public static String YyJTHggwjO = "&gt;";
    /**
     * Standard algorithm name that java.security.MessageDigest.getInstance accepts.
     */
    public static String StGzkNINJ = "SHA-384";
    public static String fVDub = "ExifInterface";
    public static String Jpa = "Operation is not supported for read-only collection";
    public static String eBkfxODH = "streamid";
    public static String IXEJhqsSW = "";
    /**
     * This is the name the JVM gives a class's static initializer, and it appears in that form in
     * stack traces.
     */
    public static String NvKSSsqjYaW = "<clinit>";
    public static String hmgxRTMgOPwl = "DISNEY";
    public static String ZTmz = "tvg_name";
    public static String GDWbiiv = "undefined";
    public static String ATEQ = "repeatInterval";
    public static String HbAJZKeVgy = "zzb";
    public static String sOFJ = "Operation is not supported for read-only collection";
    /**
     * Starts with a space so it can follow a name in a message built by concatenation.
     */
    public static String mXJrPukjDvUJbvx = " inside, but instead got null.";
    public static String yfzxz = "hak";
    public static String kEmtX = "googleSignInAccount";
    public static String rUqjdaSQSZiG = "name";
    public static String rktmgTDjkNrS = "gads:include_failure_to_instantiate_adapter:enabled";
    public static String HwchFtqjtELE = "duplicatefix";
    public static String jfBkLbWK = "INVISIBLE";
    public static String wZIvcyoxGXUu = " holder ";
    public static String DBHcLHXfXqojZHC = "abortCreation";
    public static String RLa = "left";
    public static String lAjnXnIixJkd = "LIST: Saving ";
    public static String DQPXkxGPARcpH = "direction must be one of {FOCUS_UP, FOCUS_DOWN, FOCUS_LEFT, FOCUS_RIGHT}.";
    public static String Xll = "ase=3";
    public static String xjnEzfJttlEedcv = "STATUS_PASSWORD_EXPIRED";
    public static String bLkw = "ROOM";
    public static String EATcYZu = "CircularFlow";
    public static String fdop = "3";
    public static String GaLgSYiRMjKqAcw = "774E6916225CB52D17A77B9D2C58AF65CC773271B44BB895A3F286FADD8A40611F60EB6278802A19880BBD421E440BBC";
    public static String CwKDAleWY = "Name must be non-null and non-empty, but given: source";
    public static String oNrVinqSi = "threshold";
    public static String fjdpabs = "";
    public static String WEJCxT = " - ";
}
