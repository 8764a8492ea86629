/*
 * Maps an SmbPath to a result object of any type.
 */
package app.result;

import app.smb.SmbPath;

public interface ResultMapper {
    Object map(SmbPath file);
}
