/*
 * Mutable pair of a key payload and nonce bytes, both null until assigned.
 */
package crypto.keys;

import crypto.KeyMaterial;

public final class WrappedKey implements KeyMaterial {
    public KeyMaterial payload;
    public byte[] nonce;

    public WrappedKey() {
        super();
    }
}
