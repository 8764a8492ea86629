/*
 * Creates the java.util.logging Logger for a class name on first use and caches it. The volatile
 * field gives a lock-free fast path, and the re-check inside the lock stops two threads from both
 * creating it.
 */
package app.tasks2;

import java.util.logging.Logger;

public final class LazyLogger
{
    public final String name;
    public final Object lock = new Object();
    public volatile Logger logger;

    public LazyLogger(Class cls)
    {
        this.name = cls.getName();
    }

    public final Logger getLogger()
    {
        Logger local = logger;
        if (local != null)
            return local;
        synchronized (lock)
        {
            local = logger;
            if (local == null)
            {
                local = Logger.getLogger(name);
                logger = local;
            }
        }
        return local;
    }
}
