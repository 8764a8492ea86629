package xz;

import java.io.IOException;

/**
 * Base class for XZ exceptions
 */
@SuppressWarnings("serial")
public class XzException extends IOException {
	/**
	 * Extends IOException so callers catch XZ failures along with ordinary I/O errors.
	 */
	public XzException() {
	}

	public XzException(String s) {
		super(s);
	}
}
