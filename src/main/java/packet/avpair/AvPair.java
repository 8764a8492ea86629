/*
 * Base for id/value pairs. Each keeps an id and a value, and each subclass's write emits id.code
 * and then its own encoding of the value.
 */
package packet.avpair;

import stream.ByteReader;

public abstract class AvPair {
    public final TimerPagerAdapter id;
    public Object value;

    public AvPair(TimerPagerAdapter timerPagerAdapter) {
        this.id = timerPagerAdapter;
    }

    /**
     * The one-argument constructor leaves value null until it is assigned.
     */
    public AvPair(TimerPagerAdapter timerPagerAdapter, Object obj) {
        this.id = timerPagerAdapter;
        this.value = obj;
    }

    public abstract void write(ByteReader byteReader);

    public final String toString() {
        return "AvPair{avId=" + this.id.name() + ", value=" + this.value + "}";
    }
}
