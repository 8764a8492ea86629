/*
 * Exposes one long timestamp for an object.
 */
package timing;

public interface Timestamped {
    long getTimestamp();
}
