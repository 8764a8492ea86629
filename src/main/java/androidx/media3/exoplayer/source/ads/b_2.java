/*
 * Runnable that defers a call on a captured AdsMediaSource and ComponentListener. Kind 0 runs
 * AdsMediaSource.b(source, listener); any other kind runs AdsMediaSource.c(source, listener). The
 * constructor takes the kind last, so callers must pass it after both objects.
 */
package androidx.media3.exoplayer.source.ads;

public final class b_2 implements Runnable {

    // Selects which of the merged lambda bodies runs.
    public final int c;
    public final AdsMediaSource d;
    public final AdsMediaSource.ComponentListener e;

    public b_2(AdsMediaSource source, AdsMediaSource.ComponentListener listener, int kind) {
        this.c = kind;
        this.d = source;
        this.e = listener;
    }

    @Override
    public final void run() {
        int i = this.c;
        switch (i) {
            case 0: {
                AdsMediaSource source = this.d;
                AdsMediaSource.ComponentListener listener = this.e;
                AdsMediaSource.b(source, listener);
                break;
            }
            default: {
                AdsMediaSource source = this.d;
                AdsMediaSource.ComponentListener listener = this.e;
                AdsMediaSource.c(source, listener);
                break;
            }
        }
    }
}
