package app.paging;

import java.util.List;

/**
 * One loaded page of a paged list: its index, its rows and the number of rows in the whole list.
 */
public final class PageResult {
    public int page;
    public int totalCount;
    public List items;
}
