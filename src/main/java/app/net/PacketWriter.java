/*
 * Holds a socket, its buffered output and a packet reader under a read-write lock. isOpen takes
 * the read lock. stop takes the write lock, then tells the reader to stop, interrupts its thread,
 * closes the socket's input, output and socket, and nulls output and socket. writeLength writes a
 * 4-byte frame header straight to output without the lock, so output must already be set when it
 * is called.
 */
package app.net;

import app.logging.LoggerFactory2;
import app.logging.Logger2;
import app.playlist.M3uLoader;
import app.log.LogSink;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/** Socket connection with a packet reader and length-prefixed writes */
public final class PacketWriter {

    /* Core */
    public final Logger2 log = LoggerFactory2.getLogger(PacketWriter.class);
    public final M3uLoader listener;
    public final LogSink sink;
    public final int streamId;

    /* Mutable state */
    public BufferedOutputStream output;
    public PacketReader reader;
    public Socket socket;

    /* Concurrency */
    public final ReentrantReadWriteLock lock = new ReentrantReadWriteLock();

    /** Create writer O(1) */
    public PacketWriter(LogSink logSink, int port, M3uLoader handler) {
        new LogSink();
        this.streamId = port;
        this.sink = logSink;
        this.listener = handler;
    }

   /** Tear down connection O(1) */
    public void stop() throws IOException {
        if (this.isOpen()) {
            // The open state is checked again after locking, because another thread may have
            // stopped the connection between the first check and getting the lock.
            this.lock.writeLock().lock();
            try {
                // This nested isOpen call takes the read lock while the write lock is held.
                // ReentrantReadWriteLock allows that for the writing thread, so it does not
                // deadlock.
                if (this.isOpen()) {
                    this.reader.log.info("Stopping PacketReader...");
                    // Sets the reader's stop flag before interrupting its thread, so the thread
                    // sees the flag once it wakes.
                    this.reader.stopped.set(true);
                    this.reader.thread.interrupt();
                    if (this.socket.getInputStream() != null) {
                        this.socket.getInputStream().close();
                    }
                    if (this.output != null) {
                        this.output.close();
                        this.output = null;
                    }
                    if (this.socket != null) {
                        this.socket.close();
                        this.socket = null;
                    }
                }
            } finally {
                this.lock.writeLock().unlock();
            }
        }
    }

    /** Check lifecycle O(1) */
    public boolean isOpen() {
        this.lock.readLock().lock();
        try {
            if (this.socket != null && this.socket.isConnected() && !this.socket.isClosed()) {
                return true;
            }
        } finally {
            this.lock.readLock().unlock();
        }
        return false;
    }

    /** Write a zero byte followed by a 3-byte frame length O(1) */
    public void writeLength(int n) throws IOException {
        // For example, n = 70000 (0x011170) writes 0x00, 0x01, 0x11, 0x70. Any bits above the low
        // 24 are dropped by the byte casts.
        this.output.write((byte) 0);
        this.output.write((byte) (n >> 16));
        this.output.write((byte) (n >> 8));
        this.output.write((byte) (n & 0xFF));
    }
}
