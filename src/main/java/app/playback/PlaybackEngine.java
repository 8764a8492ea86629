package app.playback;

/**
 * Shared flags of the service lists: BaseNavFragment clears both when it shows the services of a
 * chosen bouquet, as it clears the zapper's "all services" flags.
 */
public final class PlaybackEngine {
    public static boolean paused = false;
    public static boolean active = false;

    private PlaybackEngine() {
    }
}
