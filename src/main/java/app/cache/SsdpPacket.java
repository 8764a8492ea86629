package app.cache;

import java.util.HashMap;
import java.util.Locale;

/**
 * One SSDP message (an HTTP-like text over UDP): its first line and its headers, looked up by
 * name in any case.
 */
public final class SsdpPacket {
    public final String statusLine;
    public final HashMap<String, String> headers = new HashMap<>();

    public SsdpPacket(String text) {
        String[] lines = text.split("\r?\n");
        this.statusLine = lines.length > 0 ? lines[0].trim() : null;
        for (int i = 1; i < lines.length; i++) {
            int colon = lines[i].indexOf(':');
            if (colon > 0) {
                this.headers.put(lines[i].substring(0, colon).trim().toLowerCase(Locale.ROOT), lines[i].substring(colon + 1).trim());
            }
        }
    }

    /**
     * Null when the header is missing.
     */
    public final String getHeader(String name) {
        return this.headers.get(name.toLowerCase(Locale.ROOT));
    }
}
