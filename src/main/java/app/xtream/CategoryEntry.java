package app.xtream;

/**
 * One category of an Xtream account (live, VOD or series), as the player API lists it.
 */
public final class CategoryEntry {
    public String categoryId;
    public String categoryName;
    public Integer parentId;
    public Integer listId;
}
