package channelmap;

/**
 * The channel id/name lookup of the local EPG database, built once when the player closes.
 */
public final class ChannelMap {
    public static ChannelMap instance;
}
