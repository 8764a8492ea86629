/*
 * Checked IOException for decoding failures, built from a message, a cause or both; it also
 * exposes one shared static ErrorFormatter.
 */
package app.decoder;

import app.errors.ErrorFormatter;

import java.io.IOException;

public class DecodeException extends IOException {

    public static final ErrorFormatter ERROR_FORMATTER = new ErrorFormatter();

    public DecodeException(String message) {
        super(message);
    }

    public DecodeException(String message, Throwable cause) {
        super(message,cause);
    }

    public DecodeException(Throwable cause) {
        super(cause);
    }

}
