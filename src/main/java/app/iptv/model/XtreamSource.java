package app.iptv.model;

import java.util.LinkedHashMap;

/**
 * Adds a connection limit and an option map kept in insertion order.
 */
public final class XtreamSource extends PlaylistSource {
    public int maxConnections;
    public LinkedHashMap options = new LinkedHashMap<>();
}
