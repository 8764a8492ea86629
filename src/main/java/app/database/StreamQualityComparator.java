package app.database;

import androidx.media3.common.text.messages.IYHQkMiujUIM;

import java.util.Comparator;
import java.util.Locale;

/**
 * Orders stream names so that those carrying the preferred quality tag come first; all others keep
 * their order. At most one flag is expected to be set.
 */
public final class StreamQualityComparator implements Comparator<String> {
    public final boolean preferRaw;
    public final boolean preferHevc;
    public final boolean preferAltCodec;
    public final boolean preferFhd;
    public final boolean preferHd;
    public final boolean preferSd;

    public StreamQualityComparator(boolean preferRaw, boolean preferHevc, boolean preferAltCodec, boolean preferFhd, boolean preferHd, boolean preferSd) {
        this.preferRaw = preferRaw;
        this.preferHevc = preferHevc;
        this.preferAltCodec = preferAltCodec;
        this.preferFhd = preferFhd;
        this.preferHd = preferHd;
        this.preferSd = preferSd;
    }

    /**
     * 0 for a name with the preferred tag, 1 otherwise. "HD" counts only outside "FHD" and "UHD".
     */
    public final int rank(String name) {
        String upper = name == null ? "" : name.toUpperCase(Locale.ROOT);
        boolean preferred = (this.preferRaw && upper.contains("RAW"))
                || (this.preferHevc && upper.contains("HEVC"))
                || (this.preferAltCodec && upper.contains(IYHQkMiujUIM.XuMH.toUpperCase(Locale.ROOT)))
                || (this.preferFhd && upper.contains("FHD"))
                || (this.preferHd && upper.replace("FHD", "").replace("UHD", "").contains("HD"))
                || (this.preferSd && upper.contains("SD"));
        return preferred ? 0 : 1;
    }

    @Override
    public final int compare(String first, String second) {
        return Integer.compare(rank(first), rank(second));
    }
}
