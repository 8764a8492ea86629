/*
 * A decoder contract: register a callback, check whether a source is supported, then decode its
 * bytes with options into an EventBus.
 */
package imaging;

import eventbus.EventBus;
import callback.DecodeCallback;
import options.DecodeOptions;

import java.io.IOException;

public interface ImageDecoder {
    void setCallback(DecodeCallback callback);

    boolean canHandle(ImageSource source);

    EventBus decode(ImageSource source, byte[] data, DecodeOptions options) throws IOException;
}
