package androidx.media3.exoplayer.source.preload;

import functions.BaseFragment;

/**
 * Predicate over DefaultPreloadManager.Status values. Kind 0 delegates to SourcePreloadControl.b
 * and any other kind to SourcePreloadControl.c.
 */
public final class e implements BaseFragment {

    // Selects which of the merged lambda bodies runs.
    public final int c;

    public e(int kind) {
        this.c = kind;
    }

    @Override
    public final boolean apply(Object item) {
        int i = this.c;
        // The cast runs before the switch, so a non-Status item throws for every kind, while null
        // passes the cast unchanged.
        DefaultPreloadManager.Status status = (DefaultPreloadManager.Status) item;
        switch (i) {
            case 0:
                return DefaultPreloadManager.SourcePreloadControl.b(status);
            default:
                return DefaultPreloadManager.SourcePreloadControl.c(status);
        }
    }
}
