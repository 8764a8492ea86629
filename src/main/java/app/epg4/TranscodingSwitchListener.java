package app.epg4;

/**
 * The streaming options that SettingsTabFragment shows as check boxes below its tabs and
 * OptionCheckListener sets: transcoding, direct stream and automatic fallback. Static, so they
 * outlive the fragment.
 */
public final class TranscodingSwitchListener {
    public static boolean transcodeEnabled;
    public static boolean directStream;
    public static boolean autoFallback;
}
