// Stand-in for the Google Cast framework (play-services-cast-framework, not served by any registry): the cast sessions. No device is ever found, so there is no current session.
package com.google.android.gms.cast.framework;

public final class SessionManager {
    public CastSession getCurrentCastSession() {
        return null;
    }
}
