/*
 * Holds shared message, key and statement text as public static string fields with no behaviour of
 * its own. Because none is final, code anywhere can reassign a field and every later reader sees
 * the new text.
 */
package androidx.transition.strings;

public class awbWs {
    public static String xKCPKlMqSR = "";
    public static String UOX = "Failed to delete the shader program";
    public static String BRqUzoOaBFA = "constraints";
    public static String qTu = "duration";
    public static String PRzLMDSY = "activeTrackIds";
    public static String SBBKNhT = "posix-rename@openssh.com";
    /**
     * Begins with a space and ends with an opening parenthesis, so it reads as the middle of a
     * longer message rather than a whole one.
     */
    public static String VqfogyatWxEA = " failed due to missing saved state for Fragment (";
    public static String Alr = "Unable to get message info for ";
    /**
     * Format pattern with two %s slots, so String.format needs at least two arguments after it;
     * elVYdKJQoioMzl holds identical text, so editing only one makes them differ.
     */
    public static String hGCYwMQqwtQEbjS = "Unable to call %s on %s.";
    public static String DfIX = ". ErrorMessage: ";
    public static String QRwiYvGBfRHHl = "android.intent.extra.TITLE";
    public static String elVYdKJQoioMzl = "Unable to call %s on %s.";
    public static String iqVhNWIxTDaGCT = "e2dontsave";
    public static String HPDtAmWCrcwKinG = "super.onBackPressed: finishing";
    public static String wzRYdLa = "onCreateSession: Couldn't create a controller";
    public static String XzLbCCSFzfNFMN = "key";
    public static String eDDBJSK = "RollOver";
    public static String gSAUVmmMI = "android.wearable.EXTENSIONS";
    public static String vacsqEfowMnM = "moduleinstall";
    /**
     * A complete SQLite statement; IF NOT EXISTS lets it run again without error once the index
     * already exists.
     */
    public static String FHwYTETVjr = "CREATE INDEX IF NOT EXISTS `index_WorkSpec_schedule_requested_at` ON `WorkSpec` (`schedule_requested_at`)";
    public static String FQSIa = "CUSTOM,";
    public static String tzJCqACDQ = "MediaRouteDescriptor{ id=";
    public static String hKAojuyKNBVKfeQ = "lt";
    public static String LsOcJHlLnylyA = "01";
    /**
     * Starts with a closing quote and a comma, so it only reads correctly when appended after text
     * that opened that quote.
     */
    public static String oeEeGffbFFNLsbo = "', disconnecting...";
    public static String ubYals = "Subscriber ";
    public static String PiBCNppXiGJbxB = "AX";
    public static String kQvxmPYvKsyQI = "GifHeaderParser";
    public static String DZpBBzJJn = "BOUQUET_RELOAD";
    public static String JJGHZTShxCRmC = "class name";
    public static String oZHTe = "android.support.v4.media.session.command.GET_EXTRA_BINDER";
    public static String SynameSirvyK = "SSS";
    public static String jKsx = "<li>";
    public static String VVjPMXlD = " WUPPERTAL";
    public static String GfjIeecvQ = "Only TabItem instances can be added to TabLayout";
    public static String dPhKVfoexRhK = "index";
    public static String tTNKPefVJQT = "FfmpegAudioRenderer";
    public static String sumNLCef = "fontFamily";
    public static String akaoDygZM = "next_autoupdate";
    public static String LqqJGHjekCw = "A7010a48";
    public static String qYMYZZ = "REFRESH_EPG_ROWS";
    public static String LAK = "xtream_live_cat";
    public static String nsGeSXtQrmetf = "";
    public static String lvVeeyJeTl = "ENUM_LIST";
}
