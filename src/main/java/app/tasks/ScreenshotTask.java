/*
 * Carries the settings for a screenshot: an index and two orientation flags, all fixed at
 * construction. The constructor takes portrait before landscape.
 */
package app.tasks;

public final class ScreenshotTask extends Task {
    public final int index;
    public final boolean landscape;
    public final boolean portrait;

    public ScreenshotTask(int index, boolean portrait, boolean landscape) {
        super("Screenshot", 4);
        this.index = index;
        this.portrait = portrait;
        this.landscape = landscape;
    }

    public final int getIndex() {
        return index;
    }

    public final boolean isLandscape() {
        return landscape;
    }

    public final boolean isPortrait() {
        return portrait;
    }
}
