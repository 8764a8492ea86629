package app.ui5;

/**
 * Start options of the player screen: pipOnStart makes the next VideoActivity enter
 * picture-in-picture right after it is created.
 */
public final class StartupFlags {
    public static boolean pipOnStart;
}
