package androidx.media3.common.text.messages;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class IYHQkMiujUIM {
    public static String PWTzo = "edittext_password_stream";
    public static String TjdxOnx = "";
    public static String XuMH = "UHD";
    public static String aseFTYQXsImegq = "LOCATIONS_FOLDER_DELETE_FINISHED";
    public static String nLsSC = "android.provider.extra.INITIAL_URI";
    public static String noOYX = "1:64:";
    public static String qqXrMczHcdRq = "FROM BOUQUET";
    public static String rGdHty = "CHANNEL";
    public static String tqOqnPlk = "channel";
    /**
     * Column list of events and events_tmp, used both as insert target and as select list.
     */
    public static String wjBIaWsx = "timestamp,start,end,duration,currenttime,title,description,serviceref,eventid,servicename,bouquet,nextevent_title,description_extended,nextevent, sortorder, movie, sr, genre, timer, pid";
}
