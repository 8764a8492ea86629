/*
 * Keeps a third table of string literals in mutable public static fields: theme and font keys, a
 * version pattern, media MIME types, an HTML entity, and SQL fragments for a work-schedule update
 * and a title filter. Every value is a plain literal and none is computed from another field.
 * Reassigning a field changes what every later reader sees.
 */
package com.google.android.gms.common.internal.service.MSSd;

public class MLXDUjM {
    public static String CJfezWJopmyDBX = "secondary_fixed_dim";
    /**
     * Regex for one or more digits, a dot, then exactly one lowercase letter. String.matches
     * accepts 12.a but rejects both 12.ab and 12.A.
     */
    public static String OQpbLhKzlIXlmEr = "[0-9]+\\.[a-z]";
    public static String JVaciFrSms = "fontFamily";
    public static String eSKovvBMwhmJROt = ".xml:";
    public static String JiBIT = "PlanarConfiguration";
    public static String iFksMsBy = ":";
    public static String QmQNdQ = "T delimeter is not found";
    /**
     * This is the named HTML entity for a lowercase u with a grave accent.
     */
    public static String BHDGtON = "&ugrave;";
    public static String WpKjfhiozyp = "], degreesToRotate: ";
    public static String UDCzbVbzj = "EXO";
    public static String PVbVzbebwFtQ = "StreamFormatChunk";
    public static String KdHmMCgJWcwubLt = "Big Band";
    public static String teDXuFbfLGEI = "e";
    public static String pRnBdgOv = "Other";
    public static String bMtINgQGxAKLQ = "Celtic";
    public static String mtC = "db";
    public static String kWrXPUihqqVq = " -> ";
    public static String KcbaK = "using JmDNS version 3 to construct serviceInfo instance";
    public static String OTZltYJDJpAEY = "TransitionValues@";
    public static String MIzhcr = "gads:gestures:paos:enabled";
    public static String ztdTYCi = " (";
    public static String xXRR = "OUTLINE";
    public static String lxPXRcxUs = "evicted: ";
    public static String nngr = ", nextScheduleTimeOverride=";
    public static String oalZelfpGqFXfb = "error";
    public static String XxCATg = " does not implement interface method onNestedPreFling";
    public static String DWcrrLNcATPRsUq = "TtmlParser";
    public static String FjAegHgZrP = "/dvb/m3u/tvsd.m3u";
    public static String CmQCvpEeWsC = "database";
    public static String IYPCIezYHIp = "newConfig";
    public static String ERHaVhETbZQxSM = "ViewParentCompat";
    public static String edAHrHQfBUwxu = "Failed to load module from Google Play services. Cast will not work properly. Might due to outdated Google Play services. Ignoring this failure silently.";
    public static String qweQwopjNP = "gmob-apps-report-exception";
    public static String CMzzZPiZrD = "image/jpeg";
    public static String CbjazvtBH = ">, found [";
    public static String TZQyKMv = "Attribute value could not be coerced to CharSequence.";
    public static String YfSV = "cast";
    public static String sYv = "application/id3";
    public static String UNdxuOuyeocbfST = "callback";
    public static String ZnqhixVhltlw = "version.json";
    /**
     * Android Settings intent action that opens the screen where the user grants permission to
     * schedule exact alarms.
     */
    public static String uWdjQQuTTlZmZAB = "android.settings.REQUEST_SCHEDULE_EXACT_ALARM";
    public static String TJeZV = "iw";
    public static String nqyYsEaUdtxuF = "zzd";
    public static String kHKitPRUMoRjp = "getBounds";
    public static String JcwzoxY = "application/x-scte35";
    public static String iImxAqdo = "/";
    public static String mVcJgFRT = "cannot store more than MAX_VALUE elements";
    /**
     * Has two positional parameters, bound in order: the schedule_requested_at value first, then
     * the row id.
     */
    public static String gMygxwyqh = "UPDATE workspec SET schedule_requested_at=? WHERE id=?";
    public static String bUtWnhTzcvdIoF = "com.google.android.gms.cast.internal.ICastDeviceController";
    public static String wBJ = "Setting audio track ";
    /**
     * Starts by closing a quoted value and a parenthesis that an earlier fragment must open, so it
     * cannot stand alone. The condition it adds excludes rows whose title is five asterisks.
     */
    public static String cDmNznoIfuS = "\") OR start IS NULL) AND title !=\"*****\" ";
}
