/*
 * Blocks a background thread until an image load reports a result or an error through the
 * ResultCallback methods, exposing it as a standard Future. Three done flags (result, failure,
 * cancellation) and the stored result or error are guarded by the instance monitor; onResult,
 * onError and cancel set a flag and call notifyAll, which wakes awaitResult. Once any flag is set
 * nothing clears it, so later cancel calls return false. The ImageTarget lifecycle and load
 * callbacks are empty, and getSize reports Integer.MIN_VALUE for both dimensions.
 */
package util.future;

import app.cache.EpgEvent;

import android.graphics.drawable.Drawable;
import android.os.Looper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import target.ImageTarget;

public final class DrawableFuture implements Future, ImageTarget, ResultCallback {

    /**
     * The held request is swapped under the lock so that cancel can take it out and clear it.
     */
    public LoadRequest callback;
    public boolean resultReady;
    public boolean failed;
    public boolean cancelled;
    public Object result;
    public EpgEvent exception;

    @Override
    public void getSize(@NonNull LoadRequest sizeCallback) {
        // request the original size
        sizeCallback.onSizeReady(Integer.MIN_VALUE, Integer.MIN_VALUE);
    }

    @Override
    public void setSizeRequest(LoadRequest request) {
        // not needed
    }

    @Override
    public synchronized void setRequest(@Nullable LoadRequest request) {
        callback = request;
    }

    @Override
    public synchronized BaseRequest getRequest() {
        return callback;
    }

    @Override
    public void onStart() {
        // not needed
    }

    @Override
    public void onStop() {
        // not needed
    }

    @Override
    public void onDestroy() {
        // not needed
    }


    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        LoadRequest requestToCancel = null;
        // The flag is set and waiters woken inside the lock, so a blocked get sees the
        // cancellation and throws CancellationException.
        synchronized (this) {
            if (isDone()) {
                return false;
            }
            this.cancelled = true;
            this.notifyAll();
            if (mayInterruptIfRunning) {
                // Only when interruption is allowed is the request detached; it is then cleared
                // outside the lock, so no lock is held while the load is torn down.
                requestToCancel = callback;
                callback = null;
            }
        }
        if (requestToCancel != null) {
            requestToCancel.clear();
        }
        return true;
    }

    @Override
    public synchronized boolean isCancelled() {
        return cancelled;
    }

    @Override
    public synchronized boolean isDone() {
        // Done means any of the three outcomes; no code here resets these flags.
        return cancelled || resultReady || failed;
    }

    @Override
    public Object get() throws InterruptedException, ExecutionException {
        try {
            // A null timeout means an untimed wait; TimeoutException is not expected on this path,
            // so it is rethrown wrapped in an AssertionError.
            return this.awaitResult(null);
        } catch (TimeoutException e) {
            throw new AssertionError(e);
        }
    }

    @Override
    public Object get(long timeout, @NonNull TimeUnit timeUnit)
            throws InterruptedException, ExecutionException, TimeoutException {
        // The timeout is converted to milliseconds, so for example get(2, SECONDS) waits up to
        // 2000 ms.
        long millis = timeUnit.toMillis(timeout);
        return this.awaitResult(millis);
    }


    @Override
    public void onLoadStarted(Drawable placeholder) {
        // not needed
    }

    @Override
    public synchronized void onLoadFailed(Drawable placeholder) {
        // not needed
    }

    @Override
    public synchronized void onResourceReady(@NonNull Object resource) {
        // not needed
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        // not needed
    }


    public synchronized Object awaitResult(@Nullable Long millis) throws InterruptedException, ExecutionException, TimeoutException {
        // Blocking on the main thread is refused unless the outcome is already known, so a
        // finished future can still be read there.
        if (!isDone() && Looper.getMainLooper() == Looper.myLooper())
            throw new IllegalArgumentException("You must call this method on a background thread");
        if (cancelled)
            throw new CancellationException();
        else if (failed)
            throw new ExecutionException(exception);
        else if (resultReady)
            return result;
        // A null timeout waits once until notified; a positive timeout loops; zero or less skips
        // waiting and, if nothing is done, falls through to TimeoutException.
        if (millis == null) {
            this.wait(0);
        } else if (millis > 0) {
            long startTime = System.currentTimeMillis();
            long endTime = startTime + millis;
            // The remaining time is recomputed after each wake-up: with 500 ms and a wake-up after
            // 200 ms, the next wait is 300 ms.
            while (!this.isDone() && startTime < endTime) {
                // If the blocking times out, isDone() will still be false.
                this.wait(endTime - startTime);
                startTime = System.currentTimeMillis();
            }
        }
        // Could still be interrupted during conclusion detection. Preempt it if we are so far along that it happened
        // anyway.
        if (Thread.interrupted())
            throw new InterruptedException();
        else if (failed)
            throw new ExecutionException(exception);
        else if (cancelled)
            throw new CancellationException();
        else if (!resultReady)
            throw new TimeoutException();
        return result;
    }

    @Override
    public synchronized void onResult(Object result) {
        // The flag and value are set while the monitor is held, before notifyAll, so any waiter
        // that wakes sees both.
        this.resultReady = true;
        this.result = result;
        this.notifyAll();
    }

    @Override
    public synchronized void onError(EpgEvent exception) {
        // The stored error is handed to waiters wrapped in an ExecutionException.
        this.failed = true;
        this.exception = exception;
        this.notifyAll();
    }
}
