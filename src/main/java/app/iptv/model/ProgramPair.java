/*
 * Immutable pair of two channel items, held as current and next.
 */
package app.iptv.model;

public final class ProgramPair {
    public final ChannelItem current;
    public final ChannelItem next;

    public ProgramPair(ChannelItem current, ChannelItem next) {
        this.current = current;
        this.next = next;
    }
}
