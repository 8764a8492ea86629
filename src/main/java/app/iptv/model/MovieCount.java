package app.iptv.model;

import java.text.DecimalFormat;

/**
 * Number and total size of the recordings on one movie page. index is the location's index for
 * the location pages.
 */
public final class MovieCount {
    public int count;
    public double sizeGb;
    public int index;

    /**
     * The size in GiB with one decimal, for example "12.5".
     */
    public final String getSizeGb() {
        return new DecimalFormat("#0.0").format(this.sizeGb);
    }
}
