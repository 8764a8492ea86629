/*
 * Unchecked exception for SMB failures that only forwards a message and cause to RuntimeException,
 * and exposes a static FileDescriptorRetriever as errorCode.
 */
package app.smb;

import app.handlers.FileDescriptorRetriever;

public class SmbException extends RuntimeException {
    public static final FileDescriptorRetriever errorCode = new FileDescriptorRetriever(5);

    public SmbException(String str) {
        super(str);
    }

    public SmbException(String str, Throwable th) {
        super(str, th);
    }

    public SmbException(Throwable th) {
        super(th);
    }
}
