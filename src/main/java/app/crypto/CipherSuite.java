package app.crypto;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;

import values.ValueCode;

/**
 * Authenticated encryption ciphers with their transformation and length parameters.
 */
public enum CipherSuite implements ValueCode {
    AES_128_CCM(0x00000001, gcQpmsJQoMKbbr.QzyLPFhbYw, 11),
    AES_128_GCM(0x00000002, "AES/GCM/NoPadding", 12);

    /**
     * Code returned by getValue.
     */
    public final long value;
    public final String transformation; // Crypto transformation string for the cipher
    /**
     * Initialization vector length in bytes, used with the transformation: CCM uses 11 and GCM
     * uses 12.
     */
    public final int ivLength;

    CipherSuite(long value, String transformation, int ivLength){
        this.value = value;
        this.transformation = transformation;
        this.ivLength = ivLength;
    }

    @Override
    public long getValue() {
        return value;
    }
}
