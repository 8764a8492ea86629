package androidx.media3.exoplayer.hls.playlist.HO;

/**
 * Shared text constants, all public, static and reassignable at runtime.
 */
public class JoWod {

    public static String AFaEYVp = "size";
    public static String AnfUwlmxwarDi = "";
    public static String BdXnnHAS = "auth-agent@openssh.com";
    public static String BeLRgZ = "OldProductId must not be one of the products to be purchased. Invalid old product id: ";
    /**
     * BrefCYP and MFFOln hold the same text but are separate fields, so reassigning one leaves the
     * other unchanged.
     */
    public static String BrefCYP = "name";
    /**
     * Contains one %d. Formatting needs at least one integer argument: none throws
     * MissingFormatArgumentException, and a non-integer throws IllegalFormatConversionException.
     */
    public static String Bwv = "onSessionSuspended with reason = %d";
    public static String DeflMQ = ": ";
    public static String GVMajSbQUsaOO = "user";
    public static String JYyMw = ", Size:";
    public static String KqkwxFD = "&newName=";
    public static String LPFHyJSnp = "percentWidth";
    public static String LzQB = ", swipeEdge=";
    public static String MFFOln = "name";
    public static String MVfyLVBEHZIIE = "androidx.contentpager.content.wakelockid";
    public static String MbkOGZJHDOJGJpM = "android.car.EXTENSIONS";
    public static String OIqxMdRmhIa = "EBMLReadVersion ";
    public static String RLcAloECiv = ")";
    /**
     * Same format rule as Bwv: exactly one integer fills %d.
     */
    public static String TBpBCqKa = "onError: %d";
    public static String TEGeFMaAFTAjAz = "FLOAT_LIST";
    public static String TIuSeIerjDjAJjj = "REFRESH_FINISHED";
    public static String UVk = "com.google.android.gms.cast.internal.ICastDeviceControllerListener";
    public static String UiRlnJkvfZXVDy = "SIGN_IN_REQUIRED";
    public static String WECbp = "prev_page_token";
    public static String WTBNwmFLk = "Must be called from the main thread.";
    public static String XJLELxnehczD = "end cannot be negative";
    public static String YIcOfBXKj = "addLoggerMBean";
    public static String ZBGBdbicGnbQtVn = "gads:rtb_v1_1:fetch_app_settings_using_cld:enabled";
    public static String bOHYjV = "deinterlacing";
    public static String bewsRiT = "EPG_NOW_BOUQUET_SELECTED";
    public static String bivKEGsk = "cubic(1, 1, 0, 0)";
    public static String cEZruRRhYGf = "dark_dgrey";
    public static String cUZkeXAxHj = "Class ";
    /**
     * SQLite rejects adding a column that already exists, so this statement must run only once per
     * table.
     */
    public static String chyhoEr = "ALTER TABLE timer ADD offset_end integer";
    public static String fjgoumaBuDlEDr = ".0";
    public static String geRRd = "audio/flac";
    public static String ihCgFkZTIKyv = "edittext_host_internal";
    public static String jbB = "Location";
    public static String lmMhqlh = "after";
    public static String mHhM = ", ";
    public static String meevgPHTr = ":";
    public static String nBISWOfhuSIxuGj = "materialContainerTransition:bounds";
    public static String qrfpAjPkmloLk = "MESSAGE_TOO_LARGE";
    public static String rAAUCSgiwvp = "Future.cancel() was called.";
    public static String rrStroYpdROCny = ", format=";
    public static String ruAFWAOEhgSRue = "Only the currently handled event may be aborted";
    public static String vOBOZUHjISu = "play_pass_subs";
    public static String vVGYllu = "120";
    public static String yfN = "linear";
    public static String yzykRyjk = "Unsupported message type: ";
    public static String zjtKteg = "TOP";
}
