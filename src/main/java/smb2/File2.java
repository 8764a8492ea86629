/*
 * An opened SMB file with no behaviour beyond SmbResource; toString labels it File, with its file
 * id and UNC path.
 */
package smb2;

import app.ids.FileId;
import app.smb.SmbPath;

public final class File2 extends SmbResource
{
    @Override
    public final String toString()
    {
        String unc = this.fileName.toUncPath();
        return "File{fileId=" + this.fileId + ", fileName='" + unc + "'}";
    }

    public File2(FileId fileId, SmbDiskShare tree, SmbPath smbPath)
    {
        super(fileId, tree, smbPath);
    }
}
