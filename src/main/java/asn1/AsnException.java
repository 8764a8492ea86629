/*
 * Unchecked exception for ASN.1 errors. Two of its constructors build the message with
 * String.format.
 */
package asn1;

public final class AsnException extends RuntimeException {
    /**
     * The cause is kept, so its stack trace stays attached.
     */
    public AsnException(Exception cause, String format, Object... args) {
        super(String.format(format, args), cause);
    }

    public AsnException(String message) {
        super(message);
    }

    public AsnException(String format, Object... args) {
        super(String.format(format, args));
    }
}
