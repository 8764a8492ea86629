/*
 * Maps an SmbPath to an opened resource. It first resolves which disk share serves the path, given
 * the context share and the base path. It then opens the path on that share with the stored flags,
 * options, impersonation levels and share access. The mode decides what happens when the input is
 * the base path itself.
 */
package smb2;

import app.result.ResultMapper;
import app.smb.SmbPath;

import java.util.EnumSet;
import java.util.HashSet;

public final class FileResolver implements ResultMapper
{
    /**
     * With 0, map returns null when the input equals the base path; with any other value it always
     * opens.
     */
    public final int mode;
    public final SmbDiskShare context;
    public final SmbPath basePath;
    public final EnumSet flags;
    public final EnumSet options;
    public final HashSet impersonationLevels;
    public final EnumSet shareAccesses;

    public FileResolver(SmbDiskShare context, SmbPath basePath, EnumSet flags,
                        EnumSet options, HashSet impersonationLevels,
                        EnumSet shareAccesses, int mode)
    {
        this.mode = mode;
        this.context = context;
        this.basePath = basePath;
        this.flags = flags;
        this.options = options;
        this.impersonationLevels = impersonationLevels;
        this.shareAccesses = shareAccesses;
    }

    @Override
    public final Object map(SmbPath input)
    {
        switch (this.mode)
        {
            case 0:
            {
                SmbPath leadingPath = this.basePath;
                // The share is resolved before the equality check, so resolve runs even when the
                // result is null.
                SmbDiskShare tree = SmbDiskShare.resolve(this.context, leadingPath, input);
                if (leadingPath.equals(input)) {
                    return null;
                }
                return SmbDiskShare.open(tree, input, this.flags, this.options, this.impersonationLevels, this.shareAccesses);
            }
            default:
            {
                SmbPath leadingPath2 = this.basePath;
                SmbDiskShare tree2 = SmbDiskShare.resolve(this.context, leadingPath2, input);
                // Unlike mode 0, the base path itself is opened like any other path.
                return SmbDiskShare.open(tree2, input, this.flags, this.options, this.impersonationLevels, this.shareAccesses);
            }
        }
    }
}
