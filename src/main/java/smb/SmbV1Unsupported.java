/*
 * Decode error carrying a fixed message that SMBJ does not support SMBv1.
 */
package smb;

import app.decoder.DecodeException;

public final class SmbV1Unsupported extends DecodeException {
    public SmbV1Unsupported() {
        super("SMBv1 is not supported by SMBJ");
    }
}
