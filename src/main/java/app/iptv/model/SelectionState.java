package app.iptv.model;

import java.util.ArrayList;

public final class SelectionState {
    public final ArrayList<?> services;
    public final boolean active;
    public final int index;

    /**
     * The list argument is kept as services, which may be null.
     */
    public SelectionState(ArrayList<?> arr, int index, boolean active) {
        this.services = arr;
        this.index = index;
        this.active = active;
    }
}
