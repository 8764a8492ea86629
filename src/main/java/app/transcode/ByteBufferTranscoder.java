/*
 * Transcoder used by TranscoderRegistry. Its shared IDENTITY instance is returned when no
 * conversion is needed, and other instances copy an animated drawable's raw decoder bytes into a
 * byte-array resource.
 */
package app.transcode;

import app.cache.ImageResource;

import animation.AnimatedDrawable;

import resource.ByteArrayResource;

import buffers.PageResult;

import codec.TranscodeOptions;

import java.nio.Buffer;
import java.nio.ByteBuffer;

/* Type 0 passes the resource through; any other type copies the drawable's raw data into a byte array resource */
public final class ByteBufferTranscoder implements Transcoder {
    /**
     * Has type 0, so transcode returns its input unchanged; getTranscoder returns this one
     * instance for every assignable pair.
     */
    public static final ByteBufferTranscoder IDENTITY = new ByteBufferTranscoder(0);

    public final int type;

    public ByteBufferTranscoder(int type) {
        this.type = type;
    }

    @Override
    public final ImageResource transcode(ImageResource resource, TranscodeOptions opt) {
        switch (type) {
            case 0:
                return resource;
            default:
                {
                    // Takes a read-only view, which has its own position and limit, so reading it
                    // leaves the decoder's buffer untouched.
                    ByteBuffer buffer = ((AnimatedDrawable) resource.get()).state.frameLoader.decoder.rawData.asReadOnlyBuffer();
                    PageResult backing;
                    if (!buffer.isReadOnly() && buffer.hasArray()) {
                        byte[] array = buffer.array();
                        int arrayOffset = buffer.arrayOffset();
                        int limit = buffer.limit();
                        backing = new PageResult();
                        backing.data = array;
                        backing.offset = arrayOffset;
                        backing.limit = limit;
                    } else {
                        backing = null;
                    }
                    byte[] bytes;
                    copy: {
                        // Reuse the backing array when it covers the whole buffer
                        if (backing != null && backing.offset == 0) {
                            int length = ((byte[]) backing.data).length;
                            if (backing.limit == length) {
                                bytes = buffer.array();
                                break copy;
                            }
                        }
                        // The copy takes bytes from index 0 up to the limit, regardless of the
                        // current position: a limit of 100 yields a 100-byte array.
                        ByteBuffer readOnly = buffer.asReadOnlyBuffer();
                        bytes = new byte[readOnly.limit()];
                        ((Buffer) readOnly).position(0);
                        readOnly.get(bytes);
                    }
                    return new ByteArrayResource(bytes);
                }
        }
    }
}
