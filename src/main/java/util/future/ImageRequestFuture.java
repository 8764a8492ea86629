/*
 * Subclass of ImageRequestBase that adds no members of its own.
 */
package util.future;

public class ImageRequestFuture extends ImageRequestBase {
}
