package teletext;

/**
 * A page number found on the drawn page, clickable at its row and column.
 */
public final class PageLink {
    public Integer page;
    public int row;
    public int column;
}
