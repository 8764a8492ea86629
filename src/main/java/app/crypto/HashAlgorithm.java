/*
 * Single-constant hash identifier whose value code is always 1.
 */
package app.crypto;

import values.ValueCode;

public enum HashAlgorithm implements ValueCode {
    SHA_512;

    @Override
    public long getValue() {
        return 1;
    }
}
