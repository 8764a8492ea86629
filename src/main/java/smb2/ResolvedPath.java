/*
 * Holds three final fields together: a path, the disk share it belongs to, and a CreateResponse.
 */
package smb2;

import app.messages.CreateResponse;
import app.smb.SmbPath;

public final class ResolvedPath
{
    public final SmbPath path;
    public final SmbDiskShare treeRef;
    public final CreateResponse info;

    public ResolvedPath(CreateResponse info, SmbPath smbPath, SmbDiskShare treeRef)
    {
        this.info = info;
        this.path = smbPath;
        this.treeRef = treeRef;
    }
}
