package app.iptv.model;

import java.util.ArrayList;

public final class SelectionState {
    public final boolean active;
    public final int index;

    /**
     * The list argument is not kept; only index and active are stored.
     */
    public SelectionState(ArrayList<?> arr, int index, boolean active) {
        this.index = index;
        this.active = active;
    }
}
