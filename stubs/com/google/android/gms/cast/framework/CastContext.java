// Stand-in for the Google Cast framework (play-services-cast-framework, not served by any registry): the shared cast context. A Chromecast is a device; none is ever found here, so the state stays
// NO_DEVICES_AVAILABLE and listeners are never called.
package com.google.android.gms.cast.framework;

import android.content.Context;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CastContext {
    public static CastContext sharedInstance;
    public final CopyOnWriteArrayList<CastStateListener> listeners = new CopyOnWriteArrayList<>();

    public static synchronized CastContext getSharedInstance(Context context) {
        if (sharedInstance == null) {
            sharedInstance = new CastContext();
        }
        return sharedInstance;
    }

    public int getCastState() {
        return CastState.NO_DEVICES_AVAILABLE;
    }

    public final SessionManager sessionManager = new SessionManager();

    public SessionManager getSessionManager() {
        return this.sessionManager;
    }

    public androidx.mediarouter.media.MediaRouteSelector getMergedSelector() {
        return androidx.mediarouter.media.MediaRouteSelector.EMPTY;
    }

    public void addCastStateListener(CastStateListener listener) {
        if (listener != null) {
            this.listeners.addIfAbsent(listener);
        }
    }
}
