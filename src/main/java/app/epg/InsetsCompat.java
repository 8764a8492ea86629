/*
 * Static factories that construct WindowInsetsAnimation and its Bounds directly from the given
 * type mask, interpolator, duration and lower and upper insets, keeping no state.
 */
package app.epg;

import android.graphics.Insets;
import android.view.WindowInsetsAnimation;
import android.view.animation.Interpolator;

public abstract class InsetsCompat {
    public static WindowInsetsAnimation createInsetsAnimation(int insetsTypeMask, Interpolator interpolator, long durationMillis) {
        return new WindowInsetsAnimation(insetsTypeMask, interpolator, durationMillis);
    }

    public static WindowInsetsAnimation.Bounds createBounds(Insets lowerBound, Insets upperBound) {
        return new WindowInsetsAnimation.Bounds(lowerBound, upperBound);
    }

    public static void noop() {}

}
