/*
 * A concrete SessionPacket that exposes only the Context and Class constructor, so its build
 * always works.
 */
package app.glide;

import android.content.Context;

public final class UriLoaderFactory extends SessionPacket {
    public UriLoaderFactory(Context context, Class cls) {
        super(context, cls);
    }
}
