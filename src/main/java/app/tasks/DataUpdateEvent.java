package app.tasks;

import app.iptv.model.ServiceItem;

/**
 * Updates the EPG of one service from the receiver (TaskManager calls AppHelper.updateEventList).
 * zap and stream ask the receiver to zap to the service, or to stream it, so that it fills its
 * EPG first; single marks an update the user asked for on one service; manual marks one started
 * from a refresh button.
 */
public final class DataUpdateEvent extends Task {
    public final ServiceItem service;
    public final boolean zap;
    public final boolean stream;
    public final boolean silent;
    public final boolean single;
    public final boolean manual;

    public DataUpdateEvent(String name, int type, ServiceItem service, boolean zap, boolean stream, boolean silent,
                           boolean single, boolean manual) {
        super(name, type);
        this.service = service;
        this.zap = zap;
        this.stream = stream;
        this.silent = silent;
        this.single = single;
        this.manual = manual;
    }

    /**
     * Refresh with a zap to the service first.
     */
    public final boolean isRefreshFull() {
        return zap;
    }

    /**
     * Refresh through a stream of the service first.
     */
    public final boolean isQuick() {
        return stream;
    }
}
