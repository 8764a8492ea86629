package app.flags;

import android.content.Context;

import app.callbacks.CastStateCallback;

import com.google.android.gms.cast.framework.CastContext;
import com.google.android.gms.cast.framework.CastState;

import java.util.concurrent.CopyOnWriteArrayList;

import org.videolan.libvlc.LibVLC;
import org.videolan.libvlc.RendererDiscoverer;
import org.videolan.libvlc.RendererItem;

import player.vlc.VlcPlayer;

/** Singleton manager for cast device discovery and connection **/
public final class CastManager {

    /**
     * Replaced by getInstance whenever the current instance has no cast context.
     */
    public static CastManager instance;
    public final CastContext castContext;
    /**
     * Copy-on-write lists can be iterated while listeners or discoverers are added, without
     * ConcurrentModificationException.
     */
    public final CopyOnWriteArrayList<CastListener> listeners = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList<RendererDiscoverer> discoverers = new CopyOnWriteArrayList<>();
    public DeviceItem device = null;
    /**
     * Set while "dream Player TV" devices can be reached.
     */
    public boolean tvCastActive;
    public boolean started;

    /**
     * Creates the manager and registers a cast state listener.
     * @param ctx Android context
     */
    public CastManager(Context ctx) {
        CastContext temp;
        // Any failure getting the shared context leaves castContext null. Device tracking and
        // listeners still work.
        try {
            temp = CastContext.getSharedInstance(ctx);
            if (temp != null) {
                temp.addCastStateListener(new CastStateCallback(this, 18));
            }
        } catch (Exception e) {
            temp = null;
        }
        this.castContext = temp;
    }

    /**
     * Get singleton instance and add listener.
     * @param ctx Android context
     * @param l CastListener
     * @return CastManager instance
     */
    public static CastManager getInstance(Context ctx, CastListener l) {
        // A manager without a cast context is rebuilt on every call, so failed setup is retried.
        if (instance == null || instance.getCastContext() == null) {
            CastManager old = instance;
            instance = new CastManager(ctx);
            if (old != null) {
                // Listeners and running discoverers carry over to the rebuilt manager.
                instance.listeners.addAll(old.listeners);
                instance.discoverers.addAll(old.discoverers);
            }
        }
        if (l != null) {
            // Each listener is added once. A repeated call with the same listener adds nothing.
            if (!instance.listeners.contains(l)) {
                instance.listeners.add(l);
            }
        }
        return instance;
    }

    /**
     * Get CastContext.
     * @return CastContext
     */
    public CastContext getCastContext() {
        return castContext;
    }

    /**
     * Check if a cast device is available.
     * @return true if available
     */
    public boolean isCastAvailable() {
        // A selected device counts as available even when the cast context is missing or not
        // connected.
        if (isConnected()) {
            return true;
        }
        if (castContext == null || castContext.getCastState() != CastState.CONNECTED) {
            return false;
        }
        return true;
    }

    /**
     * Check if a cast device is connected.
     * @return true if connected
     */
    public boolean isConnected() {
        return device != null;
    }

    /**
     * Notify all listeners with log.
     * @param m Log message
     */
    public void notifyLog(String m) {
        for (CastListener l : listeners) {
            if (l != null) {
                l.onLog(m);
            }
        }
    }

    /**
     * Stop device discovery.
     */
    public void stopDiscovery() {
        notifyLog("Chromecast: releaseDiscoverer()");
        // All discoverers are released before the list is cleared.
        for (RendererDiscoverer d : discoverers) {
            d.release();
        }
        discoverers.clear();
    }

    /**
     * Start device discovery.
     * @param n Value logged with the scan and passed to the event listener
     * @param libVLC LibVLC instance
     * @param p VlcPlayer instance
     */
    public void startDiscovery(String n, LibVLC libVLC, VlcPlayer p) {
        String q = n;
        notifyLog("Chromecast: scanChromecastDevices " + q);
        // Starts one discoverer per renderer type LibVLC lists. Calling again without
        // stopDiscovery adds another set.
        for (RendererDiscoverer.Description desc : RendererDiscoverer.list(libVLC)) {
            notifyLog("Chromecast: Device: " + desc.name);
            RendererDiscoverer d = new RendererDiscoverer(libVLC, desc.name);
            discoverers.add(d);
            d.setEventListener(new RendererDiscoverer.EventListener() {
                @Override
                public void onEvent(RendererDiscoverer.Event event) {
                    // The renderer of the connected cast device takes over the player's output.
                    if (event.type == RendererDiscoverer.Event.ItemAdded && event.getItem() != null) {
                        RendererItem item = event.getItem();
                        notifyLog("Chromecast: Renderer found: " + item.displayName);
                        if (q == null || q.equals(item.displayName)) {
                            if (p.mediaPlayer != null) {
                                p.mediaPlayer.setRenderer(item);
                                p.mediaPlayer.play();
                            }
                        }
                    }
                }
            });
            d.start();
        }
    }


    /**
     * Set the current cast device and notify listeners.
     * @param s DeviceItem
     */
    public void setDevice(DeviceItem s) {
        this.device = s;
        for (CastListener l : listeners) {
            if (l != null) {
                // A null device reports NOT_CONNECTED, and any other device reports CONNECTED.
                l.onCastStateChanged(isConnected() ? CastState.CONNECTED : CastState.NOT_CONNECTED);
            }
        }
    }
}
