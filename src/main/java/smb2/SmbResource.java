/*
 * Base class for an opened SMB file or directory. It keeps the file id, the path and the disk
 * share used to reach it. close sends a close request for the file id through that share. Equality
 * and hashing use only the path and the share, so two handles opened on the same path of the same
 * share compare equal even with different file ids.
 */
package smb2;

import app.crypto.SmbCommand;
import app.ids.FileId;
import app.logging.LoggerFactory2;
import app.messages.CloseRequest;
import app.smb.SmbPath;

import java.io.Closeable;
import java.util.ArrayList;
import java.util.concurrent.locks.ReentrantReadWriteLock;

public abstract class SmbResource implements Closeable
{
    public final FileId fileId;
    public final SmbPath fileName;
    public final SmbDiskShare tree;

    public SmbResource(FileId fileId, SmbDiskShare tree, SmbPath path)
    {
        LoggerFactory2.getLogger(getClass());
        new ArrayList();
        new ReentrantReadWriteLock();
        this.fileId = fileId;
        this.fileName = path;
        this.tree = tree;
        LoggerFactory2.getLogger(getClass());
    }

    @Override
    public final void close()
    {
        SmbDiskShare tree = this.tree;
        FileId id = this.fileId;
        tree.getClass();
        SmbCommand command = SmbCommand.SMB2_CLOSE;
        // The request carries the share's dialect, session id and tree id; the file id is set on
        // it afterwards.
        CloseRequest closeRequest = new CloseRequest(24, tree.dialect, command, tree.sessionId, tree.treeId, 0);
        closeRequest.fileId = id;
        // Sent with CLOSE_CHECK and the share's timeout; close leaves fileId unchanged, so a
        // second call sends a second request for the same id.
        tree.send(closeRequest, "Close", id, SmbShare.CLOSE_CHECK, tree.timeout);
    }

    @Override
    public final boolean equals(Object obj)
    {
        if (this == obj)
            return true;
        if (obj == null)
            return false;
        // Requires an exact class match, so a Directory never equals a File2 with the same path
        // and share.
        if (getClass() != obj.getClass())
            return false;
        SmbResource other = (SmbResource) obj;
        SmbPath smbPath = this.fileName;
        if (smbPath == null)
        {
            if (other.fileName != null)
                return false;
        } else if (!smbPath.equals(other.fileName))
            return false;
        SmbDiskShare f2 = this.tree;
        SmbDiskShare f2_2 = other.tree;
        if (f2 == null)
        {
            if (f2_2 != null)
                return false;
        } else if (!f2.equals(f2_2))
            return false;
        return true;
    }

    @Override
    public final int hashCode()
    {
        int result = 1;
        int hashCode = 0;
        SmbPath smbPath = this.fileName;
        // Uses the usual 31-based combination, with null fields counting as 0; for example, a null
        // path and a null share give 31 * (31 * 1 + 0) + 0 = 961.
        result = 31 * result + (smbPath == null ? 0 : smbPath.hashCode());
        SmbDiskShare f2 = this.tree;
        if (f2 != null)
            hashCode = f2.hashCode();
        result = result * 31 + hashCode;
        return result;
    }
}
