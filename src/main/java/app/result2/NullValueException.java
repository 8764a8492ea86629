/*
 * A NullPointerException subtype that adds no state or behavior.
 */
package app.result2;

public final class NullValueException extends NullPointerException {
}
