/*
 * An SmbShare built from a path and a tree connection, adding nothing of its own.
 */
package smb2;

import app.smb.SmbPath;

public final class LockedDirectory extends SmbShare
{
    public LockedDirectory(SmbPath smbPath, TreeConnect tree)
    {
        super(smbPath, tree);
    }
}
