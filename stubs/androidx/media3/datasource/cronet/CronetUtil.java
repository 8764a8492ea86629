// Stand-in for media3 datasource-cronet (androidx.media3:media3-datasource-cronet, not served by any registry): Cronet is not available, so no engine is built and callers take their default HTTP data source.
package androidx.media3.datasource.cronet;

import android.content.Context;

import org.chromium.net.CronetEngine;

public final class CronetUtil {
    public static CronetEngine buildCronetEngine(Context context) {
        return null;
    }
}
