/*
 * Playlist service entry with URL, key, group, guide id, logo and size details.
 */
package app.iptv.model;

public final class ServiceEntry {
    public boolean enabled;
    public Integer channelNo;
    public String url;
    public String key;
    public ServiceGroup group;
    public String rawName;
    public String epgId;
    public String tag;
    public String lang;
    public String logoUrl;
    public Integer width;
    public Integer height;
    public Integer sortIndex;
    public String codec;

    /**
     * Removes every double quote and then trims, e.g. "\"News 24\" " gives "News 24"; null stays
     * null.
     */
    public final String getCleanName() {
        String str = this.rawName;
        if (str == null) {
            return null;
        }
        return str.replace("\"", "").replace("\"", "").trim();
    }
}
