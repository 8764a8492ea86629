package app.handlers;

/**
 * Made by the setup wizard for each slide it shows (kept in SlideActivity.clockHasher) and by the
 * image source for its transport runtime. Neither of them calls a member of it.
 */
public final class SystemClockHasher {
    public SystemClockHasher() {
    }
}
