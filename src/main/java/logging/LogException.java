/*
 * A checked exception that carries a message, a cause or both, each passed straight to Exception.
 */
package logging;

public final class LogException extends Exception {
    public LogException(String message) {
        super(message);
    }

    public LogException(String message, Throwable cause) {
        super(message, cause);
    }

    public LogException(Throwable cause) {
        super(cause);
    }
}
