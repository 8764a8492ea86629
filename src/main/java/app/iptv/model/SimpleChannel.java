/*
 * Channel whose identity is its pair of stream refs: equals and hashCode use only streamRef and
 * altStreamRef.
 */
package app.iptv.model;

import org.apache.commons.lang3.builder.EqualsBuilder;
import org.apache.commons.lang3.builder.HashCodeBuilder;

public final class SimpleChannel extends ChannelItem {
    public String streamRef;
    public String altStreamRef;
    public boolean isPrimary;
    public Integer weight;
    public Integer tier;
    public Integer sortKey;
    public String note;
    public String extra;

    @Override
    public final boolean matchesChannel(ChannelItem channelItem) {
        return equals(channelItem);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        if (obj == this) {
            return true;
        }
        // Exact class check, so a plain ChannelItem or a ServiceItem never equals a SimpleChannel.
        if (obj.getClass() != SimpleChannel.class) {
            return false;
        }
        SimpleChannel simpleChannel = (SimpleChannel) obj;
        EqualsBuilder checker = new EqualsBuilder();
        // EqualsBuilder treats two nulls as equal, so channels that lack both refs equal each
        // other.
        checker.append(this.streamRef, simpleChannel.streamRef);
        checker.append(this.altStreamRef, simpleChannel.altStreamRef);
        return checker.isEquals();
    }

    @Override
    public int hashCode() {
        // Uses the same two fields as equals, so equal objects get equal hash codes.
        HashCodeBuilder accumulator = new HashCodeBuilder();
        accumulator.append(this.streamRef);
        accumulator.append(this.altStreamRef);
        return accumulator.toHashCode();
    }
}
