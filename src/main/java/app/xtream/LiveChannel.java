package app.xtream;

/**
 * One live stream of an Xtream account; archive and duration describe its catch-up.
 */
public final class LiveChannel {
    public Integer num;
    public String name;
    public String streamType;
    public Integer streamId;
    public String icon;
    public String epg;
    public String added;
    public String adult;
    public String categoryId;
    public String sid;
    public Integer archive;
    public Integer duration;
    public Integer listId;
}
