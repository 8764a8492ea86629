/*
 * Pairs a transcoder with its source and target classes, which TranscoderRegistry matches by
 * assignability in list order.
 */
package app.transcode;

public final class TranscoderEntry {
    public final Class sourceClass;
    public final Class targetClass;
    public final Transcoder transcoder;

    public TranscoderEntry(Class source, Class target, Transcoder transcoder) {
        this.sourceClass = source;
        this.targetClass = target;
        this.transcoder = transcoder;
    }
}
