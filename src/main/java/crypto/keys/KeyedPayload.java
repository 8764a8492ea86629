/*
 * Holds a key, an int of flags and the data bytes; the key is stored as passed, while data goes
 * through CommonUtils.copyBytes. The one constructor sets extra to null.
 */
package crypto.keys;

import app.logging.CommonUtils;

import crypto.KeyMaterial;

public final class KeyedPayload implements KeyMaterial {
    public final ImmutableBytes key;
    
    public final int flags;
    
    public final byte[] data;
    public final byte[] extra;
    
    public KeyedPayload(ImmutableBytes key, int flags, byte[] data) {
        super();
        this.key = key;
        this.data = CommonUtils.copyBytes(data);
        this.flags = flags;
        this.extra = null;
    }

}
