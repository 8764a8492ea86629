/*
 * Binds one FragmentedMp4Extractor to two callback interfaces. consume() passes each SEI message
 * and its timestamp to FragmentedMp4Extractor.a. apply() casts its input to Track and returns
 * whatever the extractor's modifyTrack gives back.
 */
package androidx.media3.extractor.mp4;

import androidx.media3.common.util.ParsableByteArray;
import androidx.media3.container.ReorderingSeiMessageQueue;

import timeline.EmptyTimeline;

public final class a implements EmptyTimeline, ReorderingSeiMessageQueue.SeiConsumer {
    public final FragmentedMp4Extractor c;

    public a(FragmentedMp4Extractor fragmentedMp4Extractor) {
        this.c = fragmentedMp4Extractor;
    }

    @Override // androidx.media3.container.ReorderingSeiMessageQueue.SeiConsumer
    public final void consume(long j, ParsableByteArray parsableByteArray) {
        FragmentedMp4Extractor.a(this.c, j, parsableByteArray);
    }

    @Override // timeline.EmptyTimeline
    public final Object apply(Object obj) {
        return this.c.modifyTrack((Track) obj);
    }
}
