/*
 * A ClassCastException subtype that carries only the message it is given.
 */
package app.result2;

public final class TypeMismatchException extends ClassCastException {
    public TypeMismatchException(String str) {
        super(str);
    }
}
