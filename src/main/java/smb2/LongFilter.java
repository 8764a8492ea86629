/*
 * Single-method test that accepts or rejects a long value.
 */
package smb2;

public interface LongFilter {
	boolean matches(long value);
}
