/*
 * Runnable with two untyped slots whose types depend on the kind. Kind 0 calls AdPrepareListener.b
 * with a MediaPeriodId; any other kind calls ComponentListener.a with an AdPlaybackState.
 */
package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.AdPlaybackState;
import androidx.media3.exoplayer.source.MediaSource;

public final class d_2 implements Runnable {

    // Selects which of the merged lambda bodies runs.
    public final int c;
    public final Object d;
    public final Object e;

    /**
     * Unlike the neighbouring Runnables, this constructor takes the kind first. Mismatched
     * argument types surface as ClassCastException only when run() executes.
     */
    public d_2(int kind, Object target, Object argument) {
        this.c = kind;
        this.d = target;
        this.e = argument;
    }

    @Override
    public final void run() {
        int i = this.c;
        switch (i) {
            case 0: {
                AdsMediaSource.AdPrepareListener listener = (AdsMediaSource.AdPrepareListener) this.d;
                MediaSource.MediaPeriodId period = (MediaSource.MediaPeriodId) this.e;
                AdsMediaSource.AdPrepareListener.b(listener, period);
                break;
            }
            default: {
                AdsMediaSource.ComponentListener listener = (AdsMediaSource.ComponentListener) this.d;
                AdPlaybackState state = (AdPlaybackState) this.e;
                AdsMediaSource.ComponentListener.a(listener, state);
                break;
            }
        }
    }
}
