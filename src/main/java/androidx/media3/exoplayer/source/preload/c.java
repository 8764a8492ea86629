package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.LoadControl;
import androidx.media3.exoplayer.RenderersFactory;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.media3.exoplayer.upstream.BandwidthMeter;

import functions.AboutClickListener;

/**
 * Supplier that casts its single captured value according to the kind and hands it to a
 * DefaultPreloadManager.Builder static method. Kind 0 expects a LoadControl for f, kind 1 a
 * RenderersFactory for g, kind 2 a BandwidthMeter for a, and any other kind a MediaSource.Factory
 * for c.
 */
public final class c implements AboutClickListener {

    // Selects which of the merged lambda bodies runs.
    public final int c;
    public final Object d;

    public c(Object value, int kind) {
        this.c = kind;
        this.d = value;
    }

    /**
     * Each call to get() invokes the Builder method again, and a value of the wrong type for the
     * kind throws ClassCastException at this point.
     */
    @Override
    public final Object get() {
        int i = this.c;
        switch (i) {
            case 0: {
                LoadControl control = (LoadControl) this.d;
                return DefaultPreloadManager.Builder.f(control);
            }
            case 1: {
                RenderersFactory factory = (RenderersFactory) this.d;
                return DefaultPreloadManager.Builder.g(factory);
            }
            case 2: {
                BandwidthMeter meter = (BandwidthMeter) this.d;
                return DefaultPreloadManager.Builder.a(meter);
            }
            default: {
                MediaSource.Factory factory = (MediaSource.Factory) this.d;
                return DefaultPreloadManager.Builder.c(factory);
            }
        }
    }
}
