package app.flags;

import app.cache.StringUtils;

/** Playlist entry with display helpers */
public final class PlaylistEntry {

    public String url, tvgId, title, name, group;
    public String summary, logo, userAgent, referer, pid;
    public String epg, baseUrl;
    /** The stored catchup column: mode, days and source joined by '|'. */
    public String catchup;
    public int index;
    public Integer bitrate;

    /**
     * Cached display group.
     * @return Non-null group string
     */
    public String getGroup() {
        // Stores the empty string in place of null, so later calls return the same value.
        if (null == group) {
            return group = "";
        }
        return group;
    }

    /**
     * Compute display title with fallbacks O(1)
     * @return Non-null title string
     */
    public String getDisplayTitle() {
        // Returns the first of title, name and group that is not blank, untrimmed. For example,
        // title "  " with name "News" gives "News".
        String t = title != null && title.trim().length() > 0 ? title :
                name != null && name.trim().length() > 0 ? name :
                        group != null && group.trim().length() > 0 ? group : "";
        return t;
    }

    /**
     * Normalize URL stripping brackets/quotes O(l)
     * @return Cleaned URL string or null if URL is null
     */
    public String getUrl() {
        if (null == url) {
            return null;
        }

        String cleanUrl = url
                .replace("[", "")
                .replace("]", "")
                .replace("\"", "")
                .replace("\"", "")
                .trim();

        return cleanUrl;
    }

    /**
     * Get stream URL with the pid appended if present O(l)
     * @return Base URL with "&pid={pid}" if pid exists, otherwise base URL
     */
    public String getStreamUrl() {
        // A blank pid counts as absent. A null baseUrl is appended as the text null.
        if (null != pid && pid.trim().length() > 0) {
            return StringUtils.appendToString(new StringBuilder().append(baseUrl).append("&pid={"), pid, "}");
        } else {
            return baseUrl;
        }
    }


    /**
     * Set title (remove control chars) O(l)
     * @param t The title text to set
     */
    public void setTitle(String t) {
        String result = t;
        if (result != null) {
            // Removes the C1 control characters U+0086 and U+0087. Null is stored as is.
            result = result.replace("\u0086", "").replace("\u0087", "");
        }
        this.title = result;
    }

    /**
     * Set summary (limit to 100 chars) O(l)
     * @param s The summary text to set
     */
    public void setSummary(String s) {
        String result = s;
        if (result != null && result.length() > 100) {
            // The length counts UTF-16 units. Null passes through.
            result = result.substring(0, 100);
        }
        this.summary = result;
    }
}
