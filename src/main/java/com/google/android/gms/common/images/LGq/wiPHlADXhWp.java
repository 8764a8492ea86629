/*
 * Stores another pool of string literals as mutable public static fields: log tags, error texts,
 * property names, and SQL pieces for a channel table and a pid filter. zaf reads kTzlTmsu as the
 * name of its Feature. zaf copies that value into a final field when zaf loads, so reassigning
 * kTzlTmsu after that point does not change the Feature.
 */
package com.google.android.gms.common.images.LGq;

public class wiPHlADXhWp {
    public static String wyobywPx = "The Transition must support seeking.";
    public static String MkDUd = " ";
    public static String CMcRgTlYrn = "ROOM";
    public static String QTjYpIFmgu = ":";
    public static String PmmBDq = "FATAL";
    public static String OEqlb = "SURFACE_239_1";
    public static String zoJBhSCsLFGn = "AFTN";
    public static String eIKWSjYbMpTOnv = "DateFormat";
    public static String QkGXNSAhgdeII = "MESSAGE";
    public static String AEtYunIppNzGR = "";
    public static String sDOocxdUYkeNgsi = " clients=";
    public static String ULrWqMP = "Could not find method setClipToScreenEnabled() on PopupWindow. Oh well.";
    /**
     * Java escaping leaves two characters here, a backslash and the letter f, not a form-feed
     * character.
     */
    public static String VobEDRHsrW = "\\f";
    public static String OxxZjpGZjL = "white";
    /**
     * Holds the four-letter text null, not a null reference. mQifPc holds the same text, so equals
     * gives the same result for either field.
     */
    public static String VzmlSqoFKfLq = "null";
    public static String ikTpUyodVoQP = "percent";
    public static String umZVnFmWwsqwVP = "minBufferMs";
    public static String WPaFEIXnTTEkf = "[";
    public static String XepNpzRyL = "MetricAffectingSpan can not be set to PrecomputedText.";
    public static String XmonkTmhm = " no such constraintSetEnd ";
    public static String XqGDfJOFR = "onBackPressed";
    public static String YOCDyCgVRMUYX = "av";
    public static String YyXsU = "MetadataUtils";
    public static String ZkfZpnLoueAkYo = "context";
    public static String PGOdra = "ro.product.brand";
    public static String buVy = "motion.StartState";
    public static String cuIIxjZsyrVkDQ = "java.lang.String";
    public static String doFWVOW = "END_TO_END";
    public static String NDuYSz = "NR";
    public static String kTzlTmsu = "CLIENT_TELEMETRY";
    public static String fdMtcKMDQlX = "Element at index ";
    public static String gWUBy = "Audio decoder initialized";
    public static String mQifPc = "null";
    public static String UrCKkmbomn = "GreedyScheduler";
    public static String aUeeII = " threw ";
    public static String oaPVfkv = "KeyAttributes";
    public static String omQKxwVDgbMXtZY = "CheckCiphers";
    public static String gIUhzX = "mSpringMass          = ";
    public static String knHjVssR = ", audioProfiles=";
    public static String fFHPrjBzzIVkuLL = "SHOW";
    /**
     * Has no IF NOT EXISTS clause, so it must run once per database, and a second run fails
     * because iptv_channels already exists. The _id column is filled by autoincrement, so rows
     * need not supply it.
     */
    public static String uomWVnN = "create table iptv_channels(_id integer primary key autoincrement, name text, tvg_name text, tvg_id text, url text, piconurl text, desc text, enabled integer,pos integer,fav_link integer,channel_id integer,custom text, catchup text, group_id integer);";
    public static String ykcpDgvnFFcO = ": data=";
    public static String gnkw = "e2netmask";
    public static String qaDHL = "Unable to set plugin.";
    public static String NDqctfaY = "CrashUtils";
    public static String rAgCxMcHRhi = " popExitAnim=#";
    public static String UzD = "AppCompatDelegate";
    /**
     * The leading space lets this follow an existing WHERE condition, and the pid value goes after
     * the equals sign, for example giving AND pid = 42.
     */
    public static String uvMTUJwEmMXK = " AND pid = ";
    public static String tdlCJak = "root";
    public static String kKO = "pid";
    public static String PEMrFWSlmz = "Failed to set manual stop reason";
    public static String HsSAsF = "No start tag found";
    public static String MOtfPRHm = "]";
}
