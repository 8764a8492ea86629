/*
 * Calls isInMultiWindowMode on the given activity and discards the answer.
 */
package app.flags;

import app.ui5.VideoActivity;

public abstract class MultiWindowUtils {
    public static void checkMultiWindow(VideoActivity window) {
        window.isInMultiWindowMode();
    }
}
