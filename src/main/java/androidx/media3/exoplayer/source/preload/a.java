package androidx.media3.exoplayer.source.preload;

import androidx.media3.exoplayer.source.MediaSource;

/**
 * Runnable that defers a call on a captured BasePreloadManager with one MediaSource. Kind 0 runs
 * BasePreloadManager.b(manager, source); any other kind runs BasePreloadManager.c(manager,
 * source). Both branches receive the same two objects, so only the kind picks the target.
 */
public final class a implements Runnable {

    // Selects which of the merged lambda bodies runs.
    public final int c;
    public final BasePreloadManager d;
    public final MediaSource e;

    public a(BasePreloadManager manager, MediaSource source, int kind) {
        this.c = kind;
        this.d = manager;
        this.e = source;
    }

    @Override
    public final void run() {
        int i = this.c;
        switch (i) {
            case 0: {
                BasePreloadManager manager = this.d;
                MediaSource source = this.e;
                BasePreloadManager.b(manager, source);
                break;
            }
            default: {
                BasePreloadManager manager = this.d;
                MediaSource source = this.e;
                BasePreloadManager.c(manager, source);
                break;
            }
        }
    }
}
