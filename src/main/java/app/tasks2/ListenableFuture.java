/*
 * A Future that also takes a Runnable together with an Executor to run it on.
 */
package app.tasks2;

import java.util.concurrent.Executor;
import java.util.concurrent.Future;

public interface ListenableFuture extends Future
{
    void addListener(Runnable runnable, Executor executor);
}
