package app.transcode;

import app.cache.ImageResource;

import codec.TranscodeOptions;

/* Transcodes a resource of one type to another */
public interface Transcoder {
    /**
     * May return the input itself when no conversion is needed.
     */
    ImageResource transcode(ImageResource resource, TranscodeOptions options);
}
