/*
 * Holds another flat table of string constants: protocol tokens, SQL, message prefixes, preference
 * and metadata keys, and labels. It has no methods, so each value is used by reading its field
 * directly. Because the fields are static and not final, a reassignment anywhere is seen by every
 * reader afterwards. Several entries are partial texts with a leading or trailing separator, built
 * to be concatenated with runtime values.
 */
package androidx.multidex.bpw;

public class wlduSrpYAkKV {
    public static String AQbfbO = "Error terminating display";
    /**
     * Ends after "(0, ", so the caller appends the upper bound and closes the range.
     */
    public static String ARTYT = "base aligned child index out of range (0, ";
    public static String BaDWeSsInm = "UPDATE_EPG";
    /**
     * A carriage return followed by a line feed, the line terminator used in HTTP and many text
     * protocols.
     */
    public static String BrfWWyesQeid = "\r\n";
    /**
     * Query-string fragment led by an ampersand. The value is appended directly after the equals
     * sign.
     */
    public static String CNcYfIVXOpzyP = "&password=";
    public static String CoIrlaiY = "CLOSED";
    /**
     * A complete SQLite statement that creates a two-column table: an integer id and a text name.
     */
    public static String DejpUB = "create table hbbtv_channels(hbbtv_id integer, name text);";
    public static String DrXCZRFg = "Unexpected moov box.";
    public static String DvAMsb = "<set-?>";
    public static String EOlKlSVHupS = "";
    public static String Eiw = "FEATURE_NOT_SUPPORTED";
    public static String EvPgcQ = "Exception in getDirsRecursive ";
    public static String FUsc = " requires a view id";
    public static String HkmtRTwkAccWXk = "cenc";
    public static String HtZntKSjv = "function";
    public static String IuexJQiUcmtt = "zze";
    public static String JzWwECdKghUfw = "movie";
    public static String MjDZZRyimF = "svcName";
    public static String NCuwx = "MaxApertureValue";
    public static String ODesAhp = "PL";
    public static String QAeWKwdQJ = "android.intent.extra.CC";
    public static String QGh = "com.google.android.gms.cast.metadata.WIDTH";
    public static String Sbau = "configuration";
    public static String TnjEqBtAwjI = "STATUS_OTHER";
    public static String UDCqDr = "PiconMode";
    /**
     * A single double-quote character, used to wrap values in quotes.
     */
    public static String VMfkn = "\"";
    public static String WlTwXLodzMP = "Source subfield ";
    public static String Wvh = "TEXT";
    public static String YDQWcbYlT = "STREAMING_PLAYER_CHOSEN";
    public static String YFt = "#008 Must be called on the main UI thread.";
    public static String YfriZ = "] to appender named [";
    public static String aDoymTSmwFwqQj = "MediaRouteCtrlDialog";
    public static String bQljNBK = "Module missing for content type ";
    public static String cPxdI = "FrameworkMediaDrm";
    public static String eRVPOeVGfSPhCj = "mZips";
    public static String eeqoLb = "icon";
    /**
     * A key=value fragment led by a comma, which fits inside a toString-style field listing.
     */
    public static String fbZi = ", username=";
    public static String giqmlCq = "check_showpreview_remote";
    public static String gphCDkDKMkxIify = "987";
    public static String ijssn = "rotationY";
    public static String iwXI = "auth-agent@openssh.com";
    public static String jzfCXToC = "vu";
    public static String laPRHHGDd = "BD";
    public static String lgURFtSA = "rotationX";
    public static String mGXpDfkXjoUkRSj = "com.google.common.base.Strings";
    /**
     * A resolution written as width x height.
     */
    public static String pMLBZFdvKJD = "1280x720";
    /**
     * Opens a bracketed field listing. The caller appends the remaining fields and the closing
     * bracket.
     */
    public static String pYhqHu = "AudioFormat[sampleRate=";
    /**
     * Separator placed between a label and its value.
     */
    public static String qtZihMVigFIHz = ": ";
    public static String quioroLB = "AS";
    public static String sPjEsUPiKLzAttQ = "84098ee7ef8622a9defc2ef043cd8930b617b10e-refs/branch-heads/3626@{#836}";
    public static String sVqvylst = "String map not supported";
    public static String toWo = ", byte array size: ";
    public static String uNE = "WorkSpec ";
    public static String xtx = "";
    public static String yeSWGeHl = "called getResPackage() on ";
}
