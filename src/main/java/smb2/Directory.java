/*
 * An opened SMB directory whose entries are listed lazily through DirectoryIterator. Each new
 * iterator starts a fresh scan, and toString shows the file id and the UNC form of the path.
 */
package smb2;

import app.ids.FileId;
import app.smb.SmbPath;

import java.util.Iterator;

public final class Directory extends SmbResource implements Iterable
{
    @Override
    public final Iterator iterator()
    {
        return new DirectoryIterator(this);
    }

    @Override
    public final String toString()
    {
        String unc = this.fileName.toUncPath();
        return "Directory{fileId=" + this.fileId + ", fileName='" + unc + "'}";
    }

    public Directory(FileId fileId, SmbDiskShare tree, SmbPath smbPath)
    {
        super(fileId, tree, smbPath);
    }
}
