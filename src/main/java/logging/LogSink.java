/*
 * Writes an event to standard output or to a shared logger, with the choice fixed by the mode
 * given at construction.
 */
package logging;

import app.util.CloseableProcessor;
import eventbus.EventBus;

public final class LogSink {

    public final int mode;

    public LogSink(int mode) {
        this.mode = mode;
    }

    public final void log(EventBus event) {
        switch (mode) {
            case 0:
                System.out.println(event);
                break;
            default:
                // In any mode other than 0, the event's string form is logged, with event.target
                // attached as the throwable when it is not null.
                if ((Throwable) event.target != null) {
                    CloseableProcessor.log.e(event.toString(), (Throwable) event.target);
                } else {
                    CloseableProcessor.log.error(event.toString());
                }
                break;
        }
    }
}
