/*
 * Reads the SDK extension level for Android S; SdkExtensions needs API 30 or higher.
 */
package app.player;

import android.os.Build;
import android.os.ext.SdkExtensions;

public abstract class SdkExtensionHelper {
    public static int getExtensionVersion() {
        return SdkExtensions.getExtensionVersion(Build.VERSION_CODES.S);
    }
}
