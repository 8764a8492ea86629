/*
 * Plain holder for one channel's title, id, URL, group, logo and guide id.
 */
package app.iptv.model;

public final class ChannelFields {
    public String title;
    public String id;
    public String url;
    public String group;
    public String logo;
    public String epgId;
}
