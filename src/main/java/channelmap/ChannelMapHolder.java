package channelmap;

/**
 * Marks that the channel lookup of the local EPG database was prepared.
 */
public final class ChannelMapHolder {
    public static ChannelMapHolder instance;
}
