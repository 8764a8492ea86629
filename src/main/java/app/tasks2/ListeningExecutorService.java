/*
 * Subtype of ExecutorService that adds no methods of its own.
 */
package app.tasks2;

import java.util.concurrent.ExecutorService;

public interface ListeningExecutorService extends ExecutorService
{
}
