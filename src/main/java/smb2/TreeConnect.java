/*
 * Holds one tree connection's id, session, share, file table and transport in final fields set
 * once at construction. The constructor copies the context's decoder into its own field. When the
 * share flags ask for encrypted data and that decoder's buffer reports it is already encrypted, it
 * tells the context to start encryption. toString prints only the tree id and session.
 */
package smb2;

import app.context.SmbContext;
import app.crypto.CipherState;
import app.crypto.ShareFlags;
import app.files.FileTable;
import app.share.SmbShare;
import app.smb.SmbPath;
import app.transport.Transport;
import codec.rangecoder.RangeDecoder;

import java.util.EnumSet;

public final class TreeConnect {
    public final long treeId;
    public final SmbPath session;
    public final SmbShare share;
    /**
     * Copied from smbContext.decoder at construction, so a later reassignment of that context
     * field is not seen here.
     */
    public final RangeDecoder context;
    public final FileTable fileTable;
    public final Transport transport;

    public TreeConnect(long treeId, SmbPath session, SmbShare share, FileTable fileTable, SmbContext smbContext, Transport transport, EnumSet<ShareFlags> flagsSet) {
        this.treeId = treeId;
        this.session = session;
        this.share = share;
        this.context = smbContext.decoder;
        this.fileTable = fileTable;
        this.transport = transport;
        // The share demands encrypted data: switch the context to encryption
        if (flagsSet.contains(ShareFlags.SMB2_SHAREFLAG_ENCRYPT_DATA) && ((CipherState) this.context.buffer).isEncrypted()) {
            // The CipherState cast is evaluated only when the encrypt flag is present, and then
            // the decoder's buffer must be a CipherState or a ClassCastException is thrown.
            smbContext.startEncryption();
        }
    }

    @Override
    public final String toString() {
        return "TreeConnect[" + this.treeId + "](" + this.session + ")";
    }
}
