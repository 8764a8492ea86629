/*
 * Describes a disk by its label, path and size text.
 */
package app.iptv.model;

public final class DiskInfo {
    public String label;
    public String path;
    public String sizeText;

    public final String getLabel() {
        return this.label;
    }

    public final String getSizeText() {
        return this.sizeText;
    }

    /**
     * Parses text like "500 GB" to whole gigabytes: "1.5 TB" gives 1500 and "120.7 GB" gives 120.
     * Null gives -1; MB sizes, other units and unparsable text give 0.
     */
    public final int getSizeGb() {
        if (this.sizeText == null) {
            return -1;
        }
        String str = this.sizeText.replace(" GB", "").replace(" TB", "").replace(" MB", "");
        try {
            float value = Float.parseFloat(str);
            if (this.sizeText.contains(" GB")) {
                return (int) value;
            }
            if (this.sizeText.contains(" TB")) {
                return (int) (value * 1000.0f);
            }
        } catch (Exception ignored) {
        }
        return 0;
    }

    public final String getPath() {
        return this.path;
    }
}
