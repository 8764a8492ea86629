package app.xtream;

/**
 * One video-on-demand stream of an Xtream account; extension is its container file extension.
 */
public final class VodItem {
    public Integer num;
    public String name;
    public String streamType;
    public Integer streamId;
    public String icon;
    public String added;
    public String adult;
    public String categoryId;
    public String sid;
    public String rating;
    public String ratingFive;
    public String extension;
}
