/*
 * Logs each new cast state number through the manager, then hands it to every listener in the
 * manager's collection.
 */
package app.callbacks;

import com.google.android.gms.cast.framework.CastStateListener;

import app.flags.CastListener;
import app.flags.CastManager;

/**
 * Passes the cast framework's state changes on to the listeners of the CastManager.
 */
public final class CastStateCallback implements CastStateListener {
    public final CastManager manager;
    public final int kind;

    public CastStateCallback(CastManager manager, int kind) {
        this.manager = manager;
        this.kind = kind;
    }

    @Override
    public void onCastStateChanged(int newState) {
        manager.notifyLog("Chromecast: state " + newState);
        // Null entries are skipped; listeners are called in the collection's order, synchronously.
        for (CastListener listener : manager.listeners) {
            if (listener != null) {
                listener.onCastStateChanged(newState);
            }
        }
    }
}
