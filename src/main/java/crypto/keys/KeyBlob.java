/*
 * Pairs a byte array with an int tag; two blobs are equal when their tags match and their byte
 * contents match.
 */
package crypto.keys;

import java.util.Arrays;

import app.logging.CommonUtils;

public final class KeyBlob {
    public final byte[] bytes;
    public final int tag;

    public KeyBlob(byte[] bytes, int tag) {
        super();
        this.bytes = CommonUtils.copyBytes(bytes);
        this.tag = tag;
    }

    public boolean equals(Object other) {
        boolean result;
        if(!(other instanceof KeyBlob)) {
            return false;
        }

        if(((KeyBlob)other).tag != this.tag) {
            return false;
        }

        if(Arrays.equals(this.bytes, ((KeyBlob)other).bytes)) {
            result = true;
        }
        else {
            result = false;
        }

        return result;
    }

    public int hashCode() {
        byte[] data = this.bytes;
        int hash;
        if(data == null) {
            hash = 0;
        }
        else {
            // walk the bytes from last to first
            int index = data.length;
            // Starts from length plus one and folds in the bytes from last to first, multiplying
            // by 257 and then applying XOR. For bytes {1, 2} that gives 3, then 3*257^2 = 769,
            // then 769*257^1 = 197632, and finally an XOR with the tag. Bytes are signed, so
            // negative values sign-extend before the XOR.
            hash = index + 1;
            while(--index >= 0) {
                hash = hash * 257 ^ data[index];
            }
        }

        return hash ^ this.tag;
    }
}
