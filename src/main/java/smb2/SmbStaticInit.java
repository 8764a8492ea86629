/*
 * Its static initializer asks LoggerFactory2 for a logger for this class once, when the class is
 * first initialized.
 */
package smb2;

import app.logging.LoggerFactory2;

public final class SmbStaticInit
{
    static
    {
        LoggerFactory2.getLogger(SmbStaticInit.class);
    }
}
