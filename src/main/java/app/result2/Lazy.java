/*
 * An interface that pairs a value getter with a flag saying whether that value is initialized.
 */
package app.result2;

public interface Lazy {
    Object getValue();

    boolean isInitialized();
}
