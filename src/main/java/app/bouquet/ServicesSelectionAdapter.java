/*
 * RecyclerView adapter showing the services of the parent fragment's current bouquet, filtered by
 * a case-insensitive title substring. Every reload, whether from the constructor, setCurrentPage
 * or setQuery, goes through loadPage. loadPage builds one page from
 * getCurrentBouquet().getServices() and skips separator entries. onItemsLoaded then posts
 * SPINNER_SERVICE_DATA_AVAILABLE. onBindViewHolder numbers each row, shows picons when enabled and
 * highlights the parent's current service, and taps go to ServiceClickListener with this adapter's
 * tag.
 */
package app.bouquet;

import de.zenrotec.dreamepg.R;

import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import adapters.CursorListAdapter;
import app.epg.AppHelper;
import app.paging.PageResult;
import app.ui3.DreamFragment;

public final class ServicesSelectionAdapter extends CursorListAdapter {
    public final int layoutId;
    public final DreamFragment parent;
    public final String tag;
    public final boolean showLogos;
    public String filter;

    @Override
    public int getPageSize() {
        // A large page size; loadPage ignores page and size and returns every match as page 0.
        return 10000;
    }



    @Override
    public void setCurrentPage(int page) {
        // The requested page number is ignored and the whole filtered list is reloaded.
        reloadPage(null, null, false);
    }

    @Override
    public void setQuery(String query) {
        // A null or blank filter shows every non-separator service.
        this.filter = query;
        reloadPage(null, null, false);
    }

    @Override
    public PageResult loadPage(int page, int size) {
        PageResult res = new PageResult();
        ArrayList<ChannelItem> items = new ArrayList<ChannelItem>();
        // Without a parent the result is empty, with totalCount 0.
        if (this.parent != null) {
            ArrayList<ServiceItem> data = parent.getCurrentBouquet().getServices();
            for (ServiceItem s : data) {
                if (s.separatorFlag) continue;
                String loc = this.filter;
                // The blank check trims the filter, but the substring match uses it untrimmed. So
                // "ne" matches the title "One", while "ne " does not.
                if (loc == null || loc.trim().length() == 0 ||
                        s.serviceTitle.toLowerCase().contains(this.filter.toLowerCase())) {
                    items.add(s);
                }
            }
        }
        res.items = items;
        res.totalCount = items.size();
        res.page = 0;
        return res;
    }

    @Override
    public void onItemsLoaded(int offset, ArrayList items) {
        AppHelper.getInstance(DreamFragment.activity).runInBackground("","SPINNER_SERVICE_DATA_AVAILABLE");
    }


    
    public ServicesSelectionAdapter(FragmentActivity context, RecyclerView view, DreamFragment parent, String tag, boolean showLogos) {
        super(context, null, view, new ItemDiffCallback2(), null, 0);
        this.filterText = "ServicesSelection";
        this.tag = tag;
        this.layoutId = R.layout.movie_list_item2;
        this.parent = parent;
        // Logos need both the argument and the inherited usePicons flag.
        this.showLogos = showLogos && usePicons;
        // Loading last matters, because loadPage reads parent, which must already be assigned.
        this.reloadPage(null, null, false);
    }
    

    @Override
    public boolean isSelectionMode() {
        // Always false: this list offers no multi-selection mode.
        return false;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final ServiceViewHolder viewHolder = (ServiceViewHolder) holder;

        ServiceItem current = (ServiceItem) getEventAt(position, true);
        // The label uses the service's own rowId plus one, not the row index, so filtered rows
        // keep their numbers. For example, rowId 4 shows as "5 - title".
        viewHolder.titleView.setText(String.valueOf(current.rowId+1) + " - " +
                current.serviceTitle);

        // A bitmap is fetched only when logos are enabled and a picon exists for the reference;
        // otherwise the logo is hidden.
        if (showLogos && AppHelper.getInstance(DreamFragment.activity).hasPicon(current.getRef())) {
            viewHolder.logoView.setImageBitmap(AppHelper.getInstance(DreamFragment.activity).getPiconBitmap(current.getRef(), false, false));
            viewHolder.logoView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.logoView.setVisibility(View.GONE);
        }

        ServiceItem selectedService = parent.getCurrentService();
        // Rows are matched to the current service by reference. The else branch resets the
        // typeface and background, because recycled holders may still carry a previous highlight.
        if (selectedService != null && current.getRef().equals(parent.getCurrentService().getRef())) {
            if (AppHelper.getInstance(DreamFragment.activity).hasDarkTheme()) {
                viewHolder.highlightView.setBackgroundResource(R.drawable.selection_darker);
            } else {
                viewHolder.highlightView.setBackgroundResource(R.drawable.selection_lighter);
            }
            viewHolder.titleView.setTypeface(null, Typeface.BOLD);
        } else {
            viewHolder.titleView.setTypeface(null, Typeface.NORMAL);
            viewHolder.highlightView.setBackgroundDrawable(null);
        }

        // Fresh listeners are attached on every bind. They capture the holder rather than the
        // position.
        viewHolder.itemView.setOnClickListener(new ServiceClickListener(this, holder, 0));
        viewHolder.titleView.setOnClickListener(new ServiceClickListener(this, holder, 1));
    }


    @Override public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflating our layout
        View itemView = LayoutInflater.from(this.activity).inflate(this.layoutId, parent, false);
        //Creating the view Holder
        ServiceViewHolder viewHolder = new ServiceViewHolder(itemView);
        return viewHolder;
    }
}
