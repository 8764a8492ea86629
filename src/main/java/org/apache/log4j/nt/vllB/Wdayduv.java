package org.apache.log4j.nt.vllB;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class Wdayduv {
    /**
     * Regular expression: the C1 control characters that broadcast EPG text may carry.
     */
    public static String CiiZLXqPy = "[\\x80-\\x9F]";
    public static String FUFkKMkZ = "Exception in VideoActivity";
    public static String Hnd = "8002";
    public static String MhXoZ = "pid";
    public static String OiyT = "check_showpreview_nowplaying";
    public static String Uaua = " / ";
    public static String UhZGphWHsZ = "EPGSources";
    public static String UvgYg = "DROP INDEX IF EXISTS epgvalues_channel_idx";
    /**
     * Has no IF NOT EXISTS, so it fails when the table already exists.
     */
    public static String WWrrERPWLrWKgjN = "create table iptv_epg_values(channel text, title text,subtitle text,start text,stop text,url_id integer,desc text);";
    public static String ZbctIbSWsFlDIx = "CAST_DIALOG_CLOSE";
    public static String xwpY = "ftp_configured";
}
