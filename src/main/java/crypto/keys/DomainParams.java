/*
 * Immutable holder for three BigInteger values and a KeyBlob. Equality and the hash use only the
 * three BigIntegers, so two instances with different KeyBlobs still compare equal.
 */
package crypto.keys;

import java.math.BigInteger;

import crypto.KeyMaterial;

public final class DomainParams implements KeyMaterial {
    public final KeyBlob keyBlob;
    public final BigInteger rValue;
    public final BigInteger hashValue;
    public final BigInteger sValue;

    public DomainParams(BigInteger rValue, BigInteger hashValue, BigInteger sValue, KeyBlob keyBlob) {
        super();
        this.sValue = sValue;
        this.rValue = rValue;
        this.hashValue = hashValue;
        this.keyBlob = keyBlob;
    }

    public boolean equals(Object other) {
        if(!(other instanceof DomainParams)) {
            return false;
        }

        // All three values must be non-null, or equals and hashCode throw NullPointerException.
        return ((DomainParams)other).rValue.equals(this.rValue) && ((DomainParams)other).hashValue.equals(this.hashValue) && ((DomainParams)other).sValue.equals(this.sValue);
    }

    public int hashCode() {
        return this.rValue.hashCode() ^ this.hashValue.hashCode() ^ this.sValue.hashCode();
    }
}
