/*
 * Immutable set of event-store limits: maximum storage bytes, event clean-up age, load batch size,
 * critical-section enter timeout in milliseconds and maximum blob bytes per row. equals, hashCode
 * and toString all cover the same five fields, so two configs built from the same numbers are
 * equal, hash alike and print alike.
 */
package app.eventstore;

public final class EventStoreConfig {
    /**
     * Arguments follow the constructor's order, not the field order: 10485760 (10 * 1024 * 1024)
     * is maxStorageSizeInBytes, 604800000 is eventCleanUpAge, then 200 is the batch size, 10000
     * the timeout and 81920 the blob bytes.
     */
    public static final EventStoreConfig DEFAULT = new EventStoreConfig(10485760L, 604800000L, 200, 10000, 81920);

    public final long maxStorageSizeInBytes;

    public final int loadBatchSize;

    public final int criticalSectionEnterTimeoutMs;

    public final long eventCleanUpAge;

    public final int maxBlobByteSizePerRow;

    /**
     * The second parameter is eventCleanUpAge, while loadBatchSize is the second field; both are
     * plain numbers, so swapping them at a call site still compiles.
     */
    public EventStoreConfig(
            long maxStorageSizeInBytes,
            long eventCleanUpAge,
            int loadBatchSize,
            int criticalSectionEnterTimeoutMs,
            int maxBlobByteSizePerRow) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }

    @Override
    public final boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventStoreConfig) {
            boolean equals = true;
            EventStoreConfig that = (EventStoreConfig) o;
            if ((maxStorageSizeInBytes == that.maxStorageSizeInBytes)
                    && (loadBatchSize == that.loadBatchSize)
                    && (criticalSectionEnterTimeoutMs == that.criticalSectionEnterTimeoutMs)
                    && (eventCleanUpAge == that.eventCleanUpAge)
                    && (maxBlobByteSizePerRow == that.maxBlobByteSizePerRow)) {
                return equals;
            }
            equals = false;
            return equals;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Each field is mixed in by multiplying the running value by 1000003 and then XOR-ing the
        // field, so field order changes the result.
        int h$ = 1;
        h$ *= 1000003;
        // Folds the 64-bit value into an int by XOR-ing its high and low 32 bits, so both halves
        // affect the hash.
        h$ ^= (int) ((maxStorageSizeInBytes >>> 32) ^ maxStorageSizeInBytes);

        h$ *= 1000003;
        h$ ^= loadBatchSize;

        h$ *= 1000003;
        h$ ^= criticalSectionEnterTimeoutMs;

        h$ *= 1000003;
        h$ ^= (int) ((eventCleanUpAge >>> 32) ^ eventCleanUpAge);

        h$ *= 1000003;
        h$ ^= maxBlobByteSizePerRow;
        return h$;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("EventStoreConfig{");
        sb.append("maxStorageSizeInBytes=").append(maxStorageSizeInBytes);
        sb.append(", ");
        sb.append("loadBatchSize=").append(loadBatchSize);
        sb.append(", ");
        sb.append("criticalSectionEnterTimeoutMs=").append(criticalSectionEnterTimeoutMs);
        sb.append(", ");
        sb.append("eventCleanUpAge=").append(eventCleanUpAge);
        sb.append(", ");
        sb.append("maxBlobByteSizePerRow=").append(maxBlobByteSizePerRow);
        sb.append("}");
        return sb.toString();
    }

}
