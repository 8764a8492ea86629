/*
 * Settings for one channel source, with a type such as "M3U", "SATIP" or "XTREAM", plus login,
 * host and refresh options. Defaults are a daily refresh of 1440 minutes, auto-refresh and
 * auto-sync on, and workgroup "WORKGROUP".
 */
package app.iptv.model;

public class PlaylistSource {
    public String type;
    public String label;
    public String url;
    public Integer port;
    public String username;
    public String password;
    public boolean autoSync;
    public int refreshMinutes;
    public String host;
    public boolean useHttps;
    public boolean autoRefresh;
    public String workgroup;
    public String epgUrl;
    public String proxyUrl;

    public PlaylistSource() {
        this.refreshMinutes = 1440;
        this.autoRefresh = true;
        this.workgroup = "WORKGROUP";
        this.autoSync = true;
    }

    /**
     * Only the exact type "SATIP" is classified further, by file name in the URL: "tvhd.m3u" gives
     * "HD", "tvsd.m3u" "SD", "radio.m3u" "Radio", and anything else "SATIP". Every other type
     * gives "IPTV".
     */
    public final String getKind() {
        if ("SATIP".equals(this.type)) {
            if (this.url.contains("tvhd.m3u")) {
                return "HD";
            }
            if (this.url.contains("tvsd.m3u")) {
                return "SD";
            }
            if (this.url.contains("radio.m3u")) {
                return "Radio";
            }
            return "SATIP";
        }
        return "IPTV";
    }

    public final Integer getPort() {
        return this.port;
    }

    /**
     * A null type is set to "M3U" on first read and stays stored.
     */
    public final String getType() {
        if (this.type == null) {
            this.type = "M3U";
        }
        return this.type;
    }

    public final Integer getRefreshMinutes() {
        int minutes;
        // A value of 1 is treated as 1440; every other value, including 0, is returned as is.
        if (this.refreshMinutes == 1) {
            minutes = 1440;
        } else {
            minutes = this.refreshMinutes;
        }
        return minutes;
    }

    public final boolean isXtream() {
        // Case-insensitive, unlike the exact "SATIP" match in getKind.
        return "XTREAM".equalsIgnoreCase(this.type);
    }

    public final void setUsername(String str) {
        // Blank or whitespace-only text is stored as null; null stays null.
        if (str != null && str.trim().isEmpty()) {
            this.username = null;
        } else {
            this.username = str;
        }
    }

    public final void setPassword(String str) {
        if (str != null && str.trim().isEmpty()) {
            this.password = null;
        } else {
            this.password = str;
        }
    }
}
