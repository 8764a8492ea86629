/*
 * A Runnable whose run does nothing, which also serves as an ownable synchronizer: setOwner
 * records the owning thread, and toString reports the owning QueuedTask's string.
 */
package app.tasks2;

import java.util.concurrent.locks.AbstractOwnableSynchronizer;

public final class OwnableTask extends AbstractOwnableSynchronizer implements Runnable
{
    public final QueuedTask owner;

    public OwnableTask(QueuedTask owner)
    {
        this.owner = owner;
    }

    public static void setOwner(OwnableTask ownableTask, Thread thread)
    {
        ownableTask.setExclusiveOwnerThread(thread);
    }

    @Override
    public final String toString()
    {
        return owner.toString();
    }

    @Override
    public final void run() {}
}
