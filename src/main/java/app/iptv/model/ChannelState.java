package app.iptv.model;

/**
 * The per-service player settings of one default_services row. -1 (and 0 for aspect) means the
 * default applies; player is null unless a player was chosen for the service.
 */
public final class ChannelState {
    public final String serviceRef;
    public int aspect;
    public int audio;
    public int subtitle;
    public String player;
    public int hardwareDecoding;
    public int delay;

    public ChannelState(String serviceRef, int aspect, int audio, int subtitle, String player, int hardwareDecoding, int delay) {
        this.serviceRef = serviceRef;
        this.aspect = aspect;
        this.audio = audio;
        this.subtitle = subtitle;
        this.player = player;
        this.hardwareDecoding = hardwareDecoding;
        this.delay = delay;
    }
}
