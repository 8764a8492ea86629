package androidx.media3.exoplayer.source.preload;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaPeriod;

/**
 * Runnable with two untyped slots whose types depend on the kind. Kind 0 calls
 * PreloadMediaPeriodCallback.b and kind 1 calls its a, both with a MediaPeriod. Any other kind
 * reads the slots as a PreloadMediaSource and a Timeline and calls PreloadMediaSource.f.
 */
public final class i implements Runnable {

    // Selects which of the merged lambda bodies runs.
    public final int c;
    public final Object d;
    public final Object e;

    public i(int kind, Object target, Object argument) {
        this.c = kind;
        this.d = target;
        this.e = argument;
    }

    @Override
    public final void run() {
        // This local int holds the kind; inside run() it hides the class name i.
        int i = this.c;
        switch (i) {
            case 0: {
                PreloadMediaSource.PreloadMediaPeriodCallback callback = (PreloadMediaSource.PreloadMediaPeriodCallback) this.d;
                MediaPeriod period = (MediaPeriod) this.e;
                PreloadMediaSource.PreloadMediaPeriodCallback.b(callback, period);
                break;
            }
            case 1: {
                PreloadMediaSource.PreloadMediaPeriodCallback callback = (PreloadMediaSource.PreloadMediaPeriodCallback) this.d;
                MediaPeriod period = (MediaPeriod) this.e;
                PreloadMediaSource.PreloadMediaPeriodCallback.a(callback, period);
                break;
            }
            default: {
                // A caller that gives kind 0 or 1 objects to any other kind fails here with
                // ClassCastException, because the target is then cast to PreloadMediaSource.
                PreloadMediaSource source = (PreloadMediaSource) this.d;
                Timeline timeline = (Timeline) this.e;
                PreloadMediaSource.f(source, timeline);
                break;
            }
        }
    }
}
