/*
 * Pairs a source key with a signature key so that together they name one disk-cache entry.
 * Equality, hashing and digest updates each combine both fields.
 */
package app.cache;

import keys.Key;

import java.security.MessageDigest;

public final class DataCacheKey implements Key {
    public final Key sourceKey;
    public final Key signature;

    public DataCacheKey(Key sourceKey, Key signature) {
        this.sourceKey = sourceKey;
        this.signature = signature;
    }

    /**
     * Both fields are dereferenced here and in hashCode, so a key built with a null part throws
     * NullPointerException on comparison or hashing.
     */
    public final boolean equals(Object obj) {
        if (!(obj instanceof DataCacheKey)) {
            return false;
        }
        DataCacheKey dataCacheKey = (DataCacheKey) obj;
        return this.sourceKey.equals(dataCacheKey.sourceKey) && this.signature.equals(dataCacheKey.signature);
    }

    public final int hashCode() {
        return this.signature.hashCode() + (this.sourceKey.hashCode() * 31);
    }

    public final String toString() {
        return "DataCacheKey{sourceKey=" + this.sourceKey + ", signature=" + this.signature + "}";
    }

    @Override
    public final void updateDiskCacheKey(MessageDigest messageDigest) {
        // The source bytes go into the digest before the signature bytes, so swapping the two
        // fields gives a different digest.
        this.sourceKey.updateDiskCacheKey(messageDigest);
        this.signature.updateDiskCacheKey(messageDigest);
    }
}
