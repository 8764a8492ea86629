/*
 * Step-wise loader: startNext reports whether a fetch began; cancel stops it.
 */
package app.cache;

public interface DataGenerator {
    boolean startNext();

    void cancel();
}
