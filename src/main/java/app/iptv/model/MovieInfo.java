package app.iptv.model;

import java.util.HashMap;
import java.util.List;

/**
 * The cut marks of one recording: positions listed by cut type, and whether the receiver reported
 * success.
 */
public final class MovieInfo {
    public HashMap<Integer, List<Long>> cuts;
    public boolean result;
}
