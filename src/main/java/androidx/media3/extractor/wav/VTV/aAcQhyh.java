/*
 * Holds a flat table of string constants with no behaviour: message fragments, setting keys, MIME
 * types and identifiers, each read directly through its field. The fields are public and static
 * but not final, so an assignment anywhere changes the value that every later reader sees.
 */
package androidx.media3.extractor.wav.VTV;

public class aAcQhyh {
    public static String AlxKKifkBmm = "route must not be null";
    public static String AUKgF = "Content-Type";
    public static String BeAlEHKNftQhnu = "light";
    /**
     * The leading space lets it be appended straight after a number, giving text such as "512
     * bytes".
     */
    public static String CBimrcKyewcVLEj = " bytes";
    public static String FlgjFjSI = "VIEWSETTINGS_CHANGED";
    /**
     * Ends in a space so the offending index can be concatenated right after it, for example
     * "Unsupported sampling rate index 15".
     */
    public static String GvaGnalTHDCuR = "Unsupported sampling rate index ";
    public static String JajlbF = "virtual_folder";
    public static String KQnitftP = "circular";
    public static String LbAAwG = "mappings";
    public static String LsoJ = "Singleton: Received locations #";
    public static String MrLnBIPEHqUD = "FragmentManager:";
    public static String NFzaVLk = ".ac4";
    public static String NUzFBBsF = "KH";
    /**
     * Closes an empty XML element and then ends the line.
     */
    public static String ODchDuYtRRw = "/>\n";
    public static String PITssFluS = "OMX.bcm.vdec.hevc.tunnel.secure";
    public static String PizfCpGX = "run_in_foreground";
    /**
     * Starts with a percent sign and a closing single quote and ends with a space, so it goes
     * right after text that the caller has already built.
     */
    public static String RITx = "%' ";
    public static String UOMlbqtuutrNOR = "restoreSaveState: added (";
    public static String VWAAZO = "light_yellow";
    public static String WzGMuo = "serviceref";
    public static String XPGlNvtukWQiLqt = " Unable to parse ";
    public static String XhRBdmlJ = "ia64";
    public static String XwLgaWsbpX = "CAST_UNAVAILABLE_BUTTON_VISIBLE";
    public static String YVBrifoBQgHwly = "gads:third_party_cookie_status_for_paw:enabled";
    public static String YbfcJAw = "edittext_host_ftp";
    public static String ZjyDixLsvC = "legacy_append";
    public static String aREDdYLaQhfpxT = "android.media.intent.extra.ITEM_POSITION";
    public static String arfBxPNcqumkRQ = "R9";
    public static String axPyMQmxfJ = "RemotePlaybackClient";
    public static String bqO = "DetectedActivity [type=";
    public static String enXaaxBoafdKj = "update_required";
    public static String fyAcn = "zzd";
    public static String gPpfK = "CFAPattern";
    public static String glp = "ssh-connection";
    public static String hSEjTiYUxtQ = "";
    /**
     * Begins with an ampersand, so it has to follow an existing query string instead of starting
     * one.
     */
    public static String iZQASlYNliIEMsw = "&description=";
    public static String inZvRXc = "BQ_DETAIL";
    public static String jGpg = "FILE_ATTRIBUTE_ARCHIVE";
    public static String juHWhIgMapf = "isImportant";
    /**
     * MIME type in type/subtype form for JPEG images.
     */
    public static String kexvjjZHDfQ = "image/jpeg";
    public static String kqs = "label";
    public static String lWxWXYtoavpZJL = "clearing request ";
    public static String nHz = "Starting to get data";
    /**
     * MIME type in type/subtype form for uncompressed audio samples.
     */
    public static String nYIRqspihloe = "audio/raw";
    public static String pKWkh = "end";
    public static String qgWLcwXaRU = "Calling thread must be a prepared Looper thread.";
    public static String sIa = "XT1008";
    public static String vvoO = "ERROR_CODE_AUTHENTICATION_EXPIRED";
    public static String wacNQT = "invalid radius: ";
}
