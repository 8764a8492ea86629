package channelmap;

import java.util.Map;

/**
 * The channel id/name lookup of the local EPG database, built once when the player closes.
 */
public final class ChannelMap {
    public static ChannelMap instance;
    public Map idToName, nameToId;
}
