package W2.vvok;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class oNwbPfmRDMo {
    /**
     * Replacement for the "[null]" language tag, so an unknown language shows no label.
     */
    public static String VXEpgwZGEbO = "";
    /**
     * Boolean setting key: select a subtitle track automatically when playback starts.
     */
    public static String tRyoYWgn = "auto_subtitles";
    public static String xQrhTgjHumh = "servicename";
}
