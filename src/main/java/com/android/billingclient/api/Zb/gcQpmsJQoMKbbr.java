/*
 * Holds a pool of public static String fields whose values are messages, format templates,
 * property and setting keys, codec and cipher identifiers, and SQL fragments. Code reads them by
 * field name. None is final, so any class can reassign one at run time, and every reader then sees
 * the last value stored.
 */
package com.android.billingclient.api.Zb;

public class gcQpmsJQoMKbbr {
    public static String AOdoTCiWhM = "mute";
    /**
     * "os.name" is a standard Java system property key, read through System.getProperty.
     */
    public static String AYOcRnpIJpB = "os.name";
    public static String AbThzxbLUO = "gads:display_cutouts:enabled";
    public static String Adta = "setRouteVolume: Couldn't find a controller for routeId=";
    public static String AnjPiZRN = "plus";
    public static String ArALQimzcEybN = "ruleComponent.packageName";
    public static String BPIyfwBTMsg = "#params for setter != 1";
    public static String DvckMBscn = "db";
    public static String EWpua = "android:slide:screenPosition";
    public static String FZVjjhXtYhw = " EINS";
    public static String HCHisSCaCvFXzZ = "N/A";
    public static String IJD = "activity";
    public static String ISthEMqWqKDhUra = "index: ";
    public static String IUKntZehUJ = "consumer_ir";
    public static String KKUoRfib = "pid";
    public static String LPSMoMmcKRi = ">>";
    /**
     * A String.format template with two %s placeholders, filled in the order the arguments are
     * passed.
     */
    public static String MAroUsIhV = "Unable to call %s on %s.";
    public static String NFAQPOgyTVlww = "SMB2_SHAREFLAG_IDENTITY_REMOTING";
    public static String NvMeLiXVJeB = ";";
    public static String OHluFvAWra = "Amazon";
    /**
     * Starts with a tab, so it indents a cause line when appended to a multi-line message.
     */
    public static String OrrNzKhldaBB = "\tcause=";
    public static String OsYPGcTUeRHAq = "RIGHT";
    public static String PPQkqZ = "releasing virtual display: ";
    /**
     * Kept as text; comparing it with a number needs Integer.parseInt first.
     */
    public static String PcuaUitXBJ = "400";
    /**
     * A javax.crypto Cipher transformation in algorithm/mode/padding form: AES in CCM mode with no
     * padding.
     */
    public static String QzyLPFhbYw = "AES/CCM/NoPadding";
    public static String RFZ = ",hitRate=";
    public static String RmyXepciujNzr = "Cannot unregister not yet registered manager";
    public static String TSqIvJqOXpZohyL = "F3215";
    public static String VgDmZRtzACpgN = "bouquet";
    public static String XjwZjEJRT = "*****";
    public static String Xvv = "name";
    public static String ZHhtwnLoZrIf = "Cleartext HTTP traffic not permitted. See https://developer.android.com/guide/topics/media/issues/cleartext-not-permitted";
    /**
     * As a String.replaceAll replacement, "$1" inserts whatever the first capture group matched.
     */
    public static String ZOfiSayRPmOJO = "$1";
    public static String ZuHK = "PublicationError{";
    public static String cfpakQOjCKQjkd = "BOOL";
    /**
     * Ends with a space so the offending size can be appended, for example "negative size: -3".
     */
    public static String fCpSjqFRUkmcAlJ = "negative size: ";
    public static String fqgG = "";
    /**
     * A SimpleDateFormat pattern with a quoted literal T and a 24-hour clock. It has no separators
     * or zone, so every formatted value is 15 characters: 8 date digits, T, and 6 time digits.
     */
    public static String gImoAMMkht = "yyyyMMdd'T'HHmmss";
    /**
     * An SQL fragment that opens a backtick-quoted identifier; the caller must append the name and
     * the closing backtick.
     */
    public static String gYBM = " ON `";
    public static String gcdYMaiQsfBQE = "movie_update";
    public static String ipaXQUqF = "bytes";
    public static String kFLriFUHZcj = "Debug";
    public static String lSjGLIoXYBlQLRG = "While parsing a protocol message, the input ended unexpectedly in the middle of a field.  This could mean either that the input has been truncated or that an embedded message misreported its own length.";
    public static String luOAL = "android.media.mediaParser.exposeCaptionFormats";
    public static String mgOBT = "kotlinx.coroutines.semaphore.segmentSize";
    public static String myMbIBhxAOCL = "red";
    public static String oHkAKklHCrGr = "Thriller-Serie";
    public static String oIxCKosv = "A_DTS";
    public static String pTCQYdVjJdn = "ERROR_CODE_IO_CLEARTEXT_NOT_PERMITTED";
    public static String ppAYPRgyJvKlSVe = "Wrong app: (Exporter)";
    public static String qBMNUYPGHhUiehr = "BOTH_SIDED";
    /**
     * Ends with "; " so a detail can follow in the same message.
     */
    public static String qqxk = "Cannot get next power of 2; ";
    public static String tPCFQhFLNx = "Must be called from the main thread.";
    public static String trAJTRtKU = "stream_btn_count";
    public static String tzfDGXJFbJyJPK = "AppCompatSpinner";
    public static String uAAT = "";
    public static String vdrZWduivPzpkj = "AEOHY";
    public static String woKW = "androidx.media3.ui.notification.rewind";
    public static String xErQhnqyJgWS = "LruBitmapPool";
    public static String xHYbiPe = "320x100_as";
    public static String zTQEpMqyp = "Request ID can't be set to null";
}
