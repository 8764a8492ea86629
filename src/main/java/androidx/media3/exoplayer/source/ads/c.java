package androidx.media3.exoplayer.source.ads;

import androidx.media3.common.Timeline;
import androidx.media3.exoplayer.source.MediaSource;

import java.io.IOException;

import common.AdInsertionState;

/**
 * Runnable whose three slots are untyped, so their meaning depends on the kind. Kind 0 reads them
 * as an AdPrepareListener, a MediaPeriodId and an IOException and calls AdPrepareListener.a. Any
 * other kind reads them as a ServerSideAdInsertionMediaSource, an AdInsertionState and a Timeline
 * and calls ServerSideAdInsertionMediaSource.a.
 */
public final class c implements Runnable {

    // Selects which of the merged lambda bodies runs.
    public final int c;
    public final Object d;
    public final Object e;
    public final Object f;

    /**
     * Nothing is checked here; values that do not match the kind only fail with ClassCastException
     * when run() casts them. Despite its name, mediaPeriodId holds an AdInsertionState for kinds
     * other than 0.
     */
    public c(Object target, Object mediaPeriodId, Object payload, int kind) {
        this.c = kind;
        this.d = target;
        this.e = mediaPeriodId;
        this.f = payload;
    }

    @Override
    public final void run() {
        int i = this.c;
        switch (i) {
            case 0: {
                AdsMediaSource.AdPrepareListener listener = (AdsMediaSource.AdPrepareListener) this.d;
                MediaSource.MediaPeriodId period = (MediaSource.MediaPeriodId) this.e;
                IOException payload = (IOException) this.f;
                AdsMediaSource.AdPrepareListener.a(listener, period, payload);
                break;
            }
            default: {
                ServerSideAdInsertionMediaSource source = (ServerSideAdInsertionMediaSource) this.d;
                AdInsertionState state = (AdInsertionState) this.e;
                Timeline payload = (Timeline) this.f;
                ServerSideAdInsertionMediaSource.a(source, state, payload);
                break;
            }
        }
    }
}
