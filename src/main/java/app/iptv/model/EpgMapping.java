package app.iptv.model;

/**
 * One row of iptv_epg_mapping: an EPG channel id and a display name that maps to it.
 */
public final class EpgMapping {
    public final String channel;
    public final String display;

    public EpgMapping(String channel, String display) {
        this.channel = channel;
        this.display = display;
    }
}
