package app.iptv.model;

import java.util.LinkedHashMap;

/**
 * Adds the channel count of each group, in insertion order, and the number of groups.
 */
public final class XtreamSource extends PlaylistSource {
    public int groupTotal;
    public LinkedHashMap groupCounts = new LinkedHashMap<>();
}
