/*
 * Groups string literals as public static fields: SQL fragments, log and exception messages,
 * media, layout and setting keys. The fields are not final, so an assignment anywhere changes the
 * value every later reader sees. Each value is set in its declaration when the class loads, so no
 * call order is needed before reading.
 */
package com.google.android.gms.common.data.doX;

public class EZoKhyr {
    public static String MnuhnWHDzGaVdZW = "pid";
    public static String YgngWFDaHGMoz = "servicename";
    /**
     * Leaves the parenthesis open, so the caller must append a comma-separated id list and the
     * closing parenthesis, for example giving serviceid IN(3,7).
     */
    public static String pFNWjKan = "serviceid IN(";
    public static String gEHlpLYGB = "TCM";
    public static String BidQIHQ = "ecdh-sha2-nistp521";
    public static String HiTkYKNpK = " -> ";
    public static String FPpKaCpeUj = "Cannot perform swap since only one image data exists";
    public static String CCGkokcu = "background";
    public static String lHiO = ":554?";
    public static String EaCB = "Disable";
    public static String nHVRQfeovsV = "svcid";
    public static String qmQUPCEJUP = "dangal";
    public static String vPsCBvmyGjUG = " *\n *";
    public static String NKrrrzcDPggeC = "NO_OWNER";
    public static String GNb = "This should never be called.";
    public static String ZrJDzsjSadY = "global_player";
    /**
     * Removes rows whose num_attempts is 16 or more, so a row at 15 attempts stays.
     */
    public static String NOAJmyEaf = "DELETE FROM events WHERE num_attempts >= 16";
    public static String RECwfb = "max-height";
    public static String PVBVE = "app:layout_constraintHeight_default";
    public static String BAgmfvEBoS = "zzh";
    public static String TPdeOsBVpKFhL = "BZ";
    public static String vjPsSe = "deviceType";
    public static String NNaUcTQ = "gads:video:aggressive_media_codec_release";
    public static String TYKiLrbWkorYIj = "mBreadCrumbShortTitleRes=#";
    public static String PUHoem = "Neue Deutsche Welle";
    public static String SXQVmqhIpFAp = "zzi";
    public static String HhdWIZnl = "Unsupported AC-4 DSI version: ";
    public static String OduhE = "last_enqueue_time";
    public static String YckQjztjuE = " is not a valid integer.";
    public static String nItnfslq = "/";
    public static String Qgtrzif = "MultiDex installation failure";
    /**
     * SQLite needs a non-null default when it adds a NOT NULL column, so existing WorkSpec rows
     * receive generation 0.
     */
    public static String reIbYLIKGu = "ALTER TABLE `WorkSpec` ADD COLUMN `generation` INTEGER NOT NULL DEFAULT 0";
    public static String xKtYYkN = "build_type";
    public static String uXxoPXTBB = "BOOLEAN";
    public static String gNYivFlME = " ignored";
    public static String tLOtuEI = "AFTB";
    public static String kMudrbErpCvjUf = "Exception saveBouquetsAndServicesToDatabase";
    public static String medwzJXQtqiq = "application/x-emsg";
}
