/*
 * Keeps its own copy of the given bytes, so later changes to the caller's array do not reach it.
 */
package crypto.keys;

import crypto.KeyMaterial;

public class ImmutableBytes implements KeyMaterial {
    public final byte[] bytes;
    
    public ImmutableBytes(byte[] bytes) {
        super();
        this.bytes = new byte[bytes.length];
        System.arraycopy(bytes, 0, this.bytes, 0, bytes.length);
    }

}
