/*
 * Reads an input stream to its end into one byte array by filling a queue of growing chunks, then
 * joining them with concatChunks. Reading stops at 2147483639 bytes (Integer.MAX_VALUE minus 8).
 * At that point one extra byte read decides between an error and the full array.
 */
package app.io;

import app.handlers.Numbers;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayDeque;
import java.util.Arrays;

public abstract class ByteStreams {
    public static byte[] readAllBytes(InputStream input) throws IOException {
        // Throws NullPointerException at once for a null stream.
        input.getClass();
        ArrayDeque<byte[]> buffers = new ArrayDeque<>(20);
        // Evaluates to 128 because highestOneBit(0) is 0, so chunk sizes run 128, 512, 2048, 8192
        // and then double.
        int capacity = Math.min(8192, Math.max(128, Integer.highestOneBit(0) * 2));
        for (int totalRead = 0; totalRead < 2147483639;) {
            // Caps the last chunk so the total never passes the limit.
            int nextCapacity = Math.min(capacity, 2147483639 - totalRead);
            byte[] newBuffer = new byte[nextCapacity];
            buffers.add(newBuffer);
            for(int bufferRead = 0; bufferRead < nextCapacity;) {
                int result = input.read(newBuffer, bufferRead, nextCapacity - bufferRead);
                if (result == -1) {
                    return concatChunks(buffers, totalRead);
                }
                bufferRead += result;
                totalRead += result;
            }

            // Grow the next chunk, saturating at int range
            capacity = Numbers.clampToInt((long)capacity * (capacity < 4096 ? 4 : 2));
        }
        {
            if (input.read() != -1) {
                throw new OutOfMemoryError("input is too large to fit in a byte array");
            } else {
                return concatChunks(buffers, 2147483639);
            }
        }
    }

    public static byte[] concatChunks(ArrayDeque<byte[]> buffers, int totalLength) {
        if (buffers.isEmpty()) {
            return new byte[0];
        } else {
            byte[] first = buffers.remove();
            // A first chunk filled exactly is returned without copying. A total of 300 over chunks
            // of 128 and 512 instead grows the first to 300 and copies 172 bytes of the second to
            // offset 128.
            if (first.length == totalLength) {
                return first;
            } else {
                int remaining = totalLength - first.length;
                first = Arrays.copyOf(first, totalLength);

                while(remaining > 0) {
                    byte[] buffer = buffers.remove();
                    int count = Math.min(remaining, buffer.length);
                    System.arraycopy(buffer, 0, first, totalLength - remaining, count);
                    remaining -= count;
                }

                return first;
            }
        }
    }

    static {
        new ByteStreamsSupport();
    }
}
