package androidx.media3.exoplayer.hls.playlist.strings;

/**
 * Shared text constants. The fields are public and static but not final, so any class can reassign
 * one and every later reader sees the new value; none of them are compile-time constants.
 */
public class HlsPlaylistStrings {
    public static String SLEEP_TIMER_MINUTES = "120";
    public static String themeName = "dark_dgrey";
}
