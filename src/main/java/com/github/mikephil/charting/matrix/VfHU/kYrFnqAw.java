/*
 * Holds public static, non-final String fields whose values are messages, keys, layout attribute
 * names, number-format patterns and SQL fragments, read by field name and joined into larger
 * strings. Because they can be reassigned, equal texts held in different fields can drift apart.
 */
package com.github.mikephil.charting.matrix.VfHU;

public class kYrFnqAw {
    public static String ARnpaBs = "adUnitId cannot be null.";
    public static String Acvl = ")";
    public static String BUahuuNssfnJT = "SHOW_BOTTOM_CHIP";
    /**
     * Pairs with the ")" field when wrapping a value in parentheses, with a leading space as the
     * separator.
     */
    public static String CHJLHhrpK = " (";
    public static String CzeMukNS = "radio=\"";
    public static String DSFnFG = "DATAUPDATE_CONTENT_EPG_DETAILS";
    public static String EqtUW = "stream_id";
    public static String GdqlWaBv = "font-size";
    public static String GoROVm = "SpecialEffectsController: Forcing all operations to complete";
    public static String ITKHAB = "KEY_COMPONENT_ACTIVITY_REGISTERED_RCS";
    /**
     * Ends with a space so the rejected value can follow, for example "Volume cannot be -1".
     */
    public static String JpwZGTrj = "Volume cannot be ";
    public static String KFfobYa = " Result: ";
    public static String KtqNSH = "db";
    /**
     * A format template with one %s placeholder for the application ID.
     */
    public static String LDSskULuHDPMZ = "The analytics session doesn't match the application ID %s";
    public static String Mgjmm = "componentName";
    public static String MtsJ = "dex.number";
    public static String NIXGLuuJSzeJ = "";
    public static String NivUfIYgpo = "xtream_series_cat";
    public static String NjggJqlAfLkGFfa = "app:layout_constraintHorizontal_bias";
    public static String QSGRdUKmmsyXGB = "Cannot check for unfinished work";
    public static String QyVzIQ = "Invalid range: ";
    public static String RbTXsP = "display";
    public static String SES = "index_WorkTag_work_spec_id";
    public static String TLx = "ENUM_LIST";
    public static String TXTLabfm = "Caught java.io.IOException: ";
    public static String VtQBBpsM = "   at ";
    /**
     * The Java literal is a backslash followed by n (two characters), not a newline character.
     */
    public static String ZnPwxqvtjpMC = "\\n";
    public static String awXLwykey = "gads:request_id_check:enabled";
    public static String bBTTuSmOcxoCvOg = ":";
    public static String cPksxgiddUWI = "<this>";
    public static String dKfS = "EssentialProperty";
    public static String epxQiffpOfAg = "onLoadStarted: ";
    public static String flkxpAqvLWzPc = "V_MPEGH/ISO/HEVC";
    public static String jtpIuOYu = "text/html";
    public static String lYLk = ", androidReceiverCompatible: ";
    public static String mMra = "";
    /**
     * A DecimalFormat pattern that always prints three decimals but no forced integer digit: 1.5
     * gives "1.500" and 0.25 gives ".250".
     */
    public static String nhgIv = "###.000";
    /**
     * Begins with a space so it can be appended straight after a table name in an SQL statement.
     */
    public static String nsuW = " WHERE groupid = -1";
    public static String ovjs = "zzg";
    public static String oxEOzzN = "";
    public static String pKeRrvfVWOEt = "fragment_dialog";
    /**
     * Has the same text as a field in another pool class; each field is a separate variable, so
     * reassigning one leaves the other unchanged.
     */
    public static String qMdZp = "Unable to call %s on %s.";
    public static String rSqYsToM = "app:baselineToTop";
    public static String sokTXfXJFEuVYS = "#008 Must be called on the main UI thread.";
    public static String tIydiLvND = "sampleRate.caps";
    public static String vMC = "profile_type";
    public static String wAcyALbEpGvtkS = "BUFFERING_AFTER_START";
    public static String wFLPXbocU = " size=";
    public static String wcmTspNM = "EPG_NOW_BOUQUET_SELECTED";
    public static String zASVfBIQObXlu = "promotion_id";
}
