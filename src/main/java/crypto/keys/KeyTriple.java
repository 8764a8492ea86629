/*
 * Mutable triple of BigIntegers, all null after construction. Equality and the hash treat salt as
 * optional, with two null salts matching. Modulus and exponent must be set first, or both methods
 * throw NullPointerException.
 */
package crypto.keys;

import java.math.BigInteger;

import crypto.KeyMaterial;

public final class KeyTriple implements KeyMaterial {
    public BigInteger exponent;
    public BigInteger modulus;
    public BigInteger salt;
    
    public KeyTriple() {
        super();
    }
    
    public boolean equals(Object other) {
        if(!(other instanceof KeyTriple)) {
            return false;
        }
        
        if(this.salt == null) {
            if(((KeyTriple)other).salt != null) {
                return false;
            }
        }
        else if(!this.salt.equals(((KeyTriple)other).salt)) {
            return false;
        }
        
        return ((KeyTriple)other).modulus.equals(this.modulus) && ((KeyTriple)other).exponent.equals(this.exponent);
    }
    
    public int hashCode() {
        int hash;
        hash = this.modulus.hashCode() ^ this.exponent.hashCode();
        // A null salt adds nothing to the hash, matching equals, where null salts compare equal.
        if(this.salt != null) {
            hash ^= this.salt.hashCode();
        }
        
        return hash;
    }
}
