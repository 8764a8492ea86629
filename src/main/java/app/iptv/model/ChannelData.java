package app.iptv.model;

/**
 * Held by AppHelper in its field of this type; nothing reads a member of it.
 */
public final class ChannelData {
}
