/*
 * XzException subtype, with or without a detail message.
 */
package xz;

@SuppressWarnings("serial")
public final class XzStreamException extends XzException {
	public XzStreamException() {
	}

	public XzStreamException(String s) {
		super(s);
	}
}
