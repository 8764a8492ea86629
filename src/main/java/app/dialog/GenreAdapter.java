/*
 * Adapter on the paged CursorListAdapter base for a genre list, with rows inflated from
 * listitem_event and bound through GenreViewHolder. The constructor, setCurrentPage and setQuery
 * all call reloadPage. loadPage as written returns a page with no items, total count 0 and page 0.
 * onItemsLoaded then posts SPINNER_GENRE_AVAILABLE through AppHelper.runInBackground.
 */
package app.dialog;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import adapters.CursorListAdapter;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import app.epg.AppHelper;
import app.iptv.model.ServiceItem;
import app.paging.PageResult;
import app.ui3.DreamFragment;
import de.zenrotec.dreamepg.R;

import java.util.ArrayList;

public final class GenreAdapter extends CursorListAdapter
{
    public final int itemLayoutId;

    public GenreAdapter(FragmentActivity activity, RecyclerView recyclerView)
    {
        super(activity, null, recyclerView, new EntryDiffCallback(), null, 0);
        this.filterText = "GenreSelection";
        AppHelper.getInstance(activity).getDrawableResource(R.attr.appTabIconDreamTv);
        itemLayoutId = R.layout.listitem_event;
        reloadPage(null, null, false);
    }

    @Override
    public final int getPageSize()
    {
        // A page size of 10000 keeps the whole list on a single page.
        return 10000;
    }

    @Override
    public final PageResult loadPage(int offset, int limit)
    {
        PageResult pageResult = new PageResult();
        ArrayList<ServiceItem> result = new ArrayList<>();
        ArrayList<ServiceItem> genreEntries = new ArrayList<>();
        pageResult.items = result;
        pageResult.totalCount = result.size();
        pageResult.page = 0;
        return pageResult;
    }

    @Override
    public final boolean isSelectionMode()
    {
        return false;
    }

    @Override
    public final void onItemsLoaded(int page, ArrayList items)
    {
        AppHelper.getInstance(DreamFragment.activity).runInBackground("", "SPINNER_GENRE_AVAILABLE");
    }

    @Override
    public final void setCurrentPage(int page)
    {
        // The page number is ignored; any page request reloads from the start.
        reloadPage(null, null, false);
    }

    @Override
    public final void setQuery(String query)
    {
        // The query text is ignored as well; only the reload happens.
        reloadPage(null, null, false);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, int position)
    {
        GenreViewHolder genreViewHolder = ((GenreViewHolder)holder);
        // Items are cast to ServiceItem, so the loaded list must hold only that type.
        ServiceItem itemHolder = (ServiceItem)getEventAt(position, true);
        genreViewHolder.titleText.setText(itemHolder.serviceTitle);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(itemLayoutId, parent, false);
        // Holders are always GenreViewHolder, which onBindViewHolder relies on when it casts.
        return new GenreViewHolder(view);
    }
}
