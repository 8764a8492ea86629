/*
 * Supplies a Cronet upload body from a FileChannel that channelSource opens on first use by
 * getLength, read or rewind. getLength reports the channel size, read fills the buffer Cronet
 * passes, and rewind seeks back to position 0. close closes the channel only if it was opened.
 */
package org.chromium.net;

import app.cast.CastStateCallback;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public final class FileChannelUploadProvider extends UploadDataProvider {

    /**
     * Guards initialization of {@link channel}.
     */
    public final Object lock = new Object();
    public final CastStateCallback channelSource;
    public volatile FileChannel channel;

    public FileChannelUploadProvider(CastStateCallback channelSource) {
        this.channelSource = channelSource;
    }

    /**
     * Double-checked locking: the volatile field lets later calls skip the lock, and the second
     * null check stops two threads from opening two channels.
     */
    public final FileChannel getChannel() throws IOException {
        if (channel == null) {
            synchronized (lock) {
                if (channel == null) {
                    channel = channelSource.openChannel();
                }
            }
        }
        return channel;
    }

    @Override
    public long getLength() throws IOException {
        return getChannel().size();
    }

    @Override
    public void read(UploadDataSink uploadDataSink, ByteBuffer byteBuffer)
            throws IOException {
        if (!byteBuffer.hasRemaining()) {
            throw new IllegalStateException("Cronet passed a buffer with no bytes remaining");
        }
        FileChannel channel = getChannel();
        int read = 0;
        // Retries reads that return zero bytes; end of stream breaks out and still reports
        // success.
        while (read == 0) {
            int readResult = channel.read(byteBuffer);
            if (readResult == -1)
                break;
            read += readResult;
        }
        uploadDataSink.onReadSucceeded(false);
    }

    @Override
    public void rewind(UploadDataSink uploadDataSink) throws IOException {
        getChannel().position(0);
        uploadDataSink.onRewindSucceeded();
    }

    @Override
    public void close() throws IOException {
        if (channel != null)
            channel.close();
    }
}
