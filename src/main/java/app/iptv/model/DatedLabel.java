/*
 * Immutable pairing of a text label with a date.
 */
package app.iptv.model;

import java.util.Date;

public final class DatedLabel {
    public final String label;
    public final Date date;

    public DatedLabel(Date date, String label) {
        this.label = label;
        this.date = date;
    }
}
