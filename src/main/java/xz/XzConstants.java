package xz;

/**
 * Shared constants
 */
public abstract class XzConstants {
	/**
	 * Magic bytes at the beginning of each Stream
	 */
	public static final byte[] headerMagic = new byte[]{(byte) 0xFD, '7', 'z', 'X', 'Z', (byte) 0x00};

	/**
	 * Magic bytes at the end of the Stream Footer
	 */
	public static final byte[] footerMagic = new byte[]{'Y', 'Z'};
}
