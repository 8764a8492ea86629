/*
 * Checked exception that carries a numeric limit alongside its message.
 */
package app.result;

public class SizeLimitException extends Exception {
    public final long limit;

    public SizeLimitException(long limit, String msg) {
        super(msg);
        this.limit = limit;
    }
}
