/*
 * A serializable base for results; exceptionOf returns a Failure's exception and null for any
 * other object, including null itself.
 */
package app.result2;

import java.io.Serializable;

public abstract class Result implements Serializable {
    // Returns the exception held by a failed result, or null otherwise
    public static final Throwable exceptionOf(Object result) {
        return result instanceof Failure ? ((Failure) result).exception : null;
    }
}
