/*
 * Contract for a paged, filterable list of ChannelItem rows. Implementations turn Cursor rows into
 * RowHolder and ChannelItem objects, split them into pages by size and page number under a query,
 * track selection in single or multi-select mode, and expose reload, refresh and cache clearing
 * along with the list view they drive.
 */
package app.epg2;

import android.database.Cursor;
import android.view.View;

import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;

import java.util.List;

public interface ListController {
    String getTag();

    RowHolder parseRow(Cursor c);

    ChannelItem readItem(Cursor c, RowHolder rh);

    void addItem(ChannelItem item);

    void setPageSize(int size);

    void setCurrentPage(int page);

    void setQuery(String query);

    ChannelItem getItem(Integer pos);

    ChannelItem getItemAt(Integer pos);

    ChannelItem getSelectedItem();

    ChannelItem findItem(Integer pos);

    ChannelItem getPreviousItem(ChannelItem item);

    int getCount();

    View getListView();

    void setMultiSelect(boolean multiSelect);

    void reload();

    void removeItemAt(int pos);

    boolean isLoading();

    String getQuery();

    String getFilterText();

    void clearCache();

    void refresh();

    void resetSelection();

    List getSelectedItems();
}
