// Stand-in for the Google Cast framework (play-services-cast-framework, not served by any registry): a session with a cast device.
package com.google.android.gms.cast.framework;

import com.google.android.gms.cast.CastDevice;

public final class CastSession {
    public final CastDevice castDevice;

    public CastSession(CastDevice castDevice) {
        this.castDevice = castDevice;
    }

    public CastDevice getCastDevice() {
        return this.castDevice;
    }
}
