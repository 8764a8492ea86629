package xz;

/**
 * Thrown when the input does not start with a valid XZ Stream Header.
 */
@SuppressWarnings("serial")
public final class XzHeaderException extends XzException {
	/**
	 * Creates a new XzHeaderException with the given error detail message.
	 *
	 * @param s the detail message
	 */
	public XzHeaderException(String s) {
		// Propagates from the XzInputStream constructor, but startNextStream turns it into
		// XzDataException.
		super(s);
	}
}
