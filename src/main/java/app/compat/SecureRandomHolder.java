/*
 * Holds one shared RandomHelper and one RandomProvider, chosen once when the class initializes.
 */
package app.compat;

import sdk.AndroidVersion;

import platform.ModernRandomProvider;

public abstract class SecureRandomHolder {
    public static final RandomHelper helper = new RandomHelper();
    public static final RandomProvider randomProvider;

    static {
        // Older SDK levels get the legacy implementation
        Integer sdkInt = AndroidVersion.sdkInt;
        // A null sdkInt falls through to the modern provider. For example, 33 yields Legacy and 34
        // yields Modern.
        randomProvider =
                ( sdkInt != null &&
                        sdkInt < 34 ?
                        new LegacyRandomProvider() :
                        new ModernRandomProvider() );
    }
}
