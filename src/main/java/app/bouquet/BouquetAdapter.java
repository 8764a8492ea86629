/*
 * Lists bouquets in a RecyclerView so the user can pick one. loadPage builds a single page from
 * AppHelper's bouquet list. It drops the bouquet whose uid matches excludedId, and when
 * showAllEntries is set it appends two extra entries for all TV and all radio. onBindViewHolder
 * draws each row, highlights the listener fragment's current bouquet and attaches
 * BouquetClickListener to the row and its title. A page change reloads the whole list, and both
 * ItemDiffCallback and bothNull match items by name.
 */
package app.bouquet;

import de.zenrotec.dreamepg.R;

import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import adapters.CursorListAdapter;
import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;
import app.paging.PageResult;

import java.util.ArrayList;
import java.util.Iterator;

public final class BouquetAdapter extends CursorListAdapter {
    /**
     * Key that BouquetClickListener passes to AppHelper.runInBackground together with the chosen
     * bouquet.
     */
    public final String bouquetName;
    public final Drawable inactiveIcon;
    public final Drawable activeIcon;
    public final int itemLayout;
    /**
     * Fragment that receives the chosen bouquet and supplies the current one. When it is null, no
     * row is highlighted and a click only reaches runInBackground.
     */
    public final DreamFragment listener;
    /**
     * Uid of the bouquet to leave out, compared as text: 5 hides the bouquet whose uid is "5".
     * Null keeps every bouquet.
     */
    public final Integer excludedId;
    public final boolean showAllEntries;

    public BouquetAdapter(FragmentActivity fragmentActivity, RecyclerView recyclerView, DreamFragment dreamFragment, String str, boolean z, Integer num) {
        super(fragmentActivity, null, recyclerView, new ItemDiffCallback(), null, 0);
        this.filterText = "BouquetSelection";
        this.bouquetName = str;
        this.showAllEntries = z;
        this.inactiveIcon = AppHelper.getInstance(fragmentActivity).getDrawableResource(R.attr.ic_play_inactive);
        this.activeIcon = AppHelper.getInstance(fragmentActivity).getDrawableResource(R.attr.ic_play_active);
        this.itemLayout = R.layout.bouquet_item;
        this.listener = dreamFragment;
        this.excludedId = num;
        // Every field is assigned before this first load, because loadPage reads excludedId and
        // showAllEntries.
        reloadPage(null, null, false);
    }

    @Override
    public final int getPageSize() {
        // Large enough for every bouquet to fit on one page; loadPage ignores its page arguments
        // anyway.
        return 10000;
    }

    @Override
    public final PageResult loadPage(int i, int i2) {
        PageResult pageResult = new PageResult();
        ArrayList arrayList = new ArrayList();
        Integer num = this.excludedId;
        if (num != null) {
            Iterator it = AppHelper.getInstance(DreamFragment.activity).getBouquets().iterator();
            while (it.hasNext()) {
                ChannelItem channelItem = (Bouquet) it.next();
                // Compares the uid string with the decimal text of excludedId, so a uid of "05"
                // would not match 5.
                if (!num.toString().equals(channelItem.uid)) {
                    arrayList.add(channelItem);
                }
            }
        } else {
            arrayList.addAll(AppHelper.getInstance(DreamFragment.activity).getBouquets());
        }
        // The two extra entries come after the real bouquets and carry the refs ALL_TV and
        // ALL_RADIO instead of a service reference.
        if (this.showAllEntries) {
            Bouquet bouquet = new Bouquet(0);
            bouquet.setName(DreamFragment.activity.getString(R.string.tv_menu));
            bouquet.ref = "ALL_TV";
            arrayList.add(bouquet);
            Bouquet bouquet2 = new Bouquet(0);
            bouquet2.setName(DreamFragment.activity.getString(R.string.radio_menu));
            bouquet2.ref = "ALL_RADIO";
            arrayList.add(bouquet2);
        }
        pageResult.items = arrayList;
        pageResult.totalCount = arrayList.size();
        // The whole list is reported as page 0, with totalCount equal to its size.
        pageResult.page = 0;
        return pageResult;
    }

    @Override
    public final boolean isSelectionMode() {
        return false;
    }

    @Override
    public final boolean bothNull(ChannelItem channelItem, ChannelItem channelItem2) {
        // Widens the base test so that two non-null items also match when their names are equal.
        // An item with a null name can only match through the base test.
        return super.bothNull(channelItem, channelItem2) || (channelItem != null && channelItem2 != null && channelItem.getName() != null && channelItem.getName().equals(channelItem2.getName()));
    }

    @Override
    public final void onItemsLoaded(int i, ArrayList arrayList) {
        AppHelper.getInstance(DreamFragment.activity).runInBackground("", "SPINNER_BQ_AVAILABLE");
    }

    @Override
    public final void setCurrentPage(int i) {
        // The page index is ignored; every page change reloads the full list.
        reloadPage(null, null, false);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        BouquetViewHolder bouquetViewHolder = (BouquetViewHolder) viewHolder;
        Bouquet bouquet = (Bouquet) getEventAt(i, true);
        bouquetViewHolder.title.setText(bouquet.bouquetTitle);
        // Radio bouquets get the active play icon and all others the inactive one.
        if (bouquet.radio) {
            bouquetViewHolder.icon.setImageDrawable(this.activeIcon);
        } else {
            bouquetViewHolder.icon.setImageDrawable(this.inactiveIcon);
        }
        DreamFragment dreamFragment = this.listener;
        TextView textView = bouquetViewHolder.title;
        View view = bouquetViewHolder.row;
        // A row is highlighted and drawn in bold (typeface style 1) when its ref equals the ref of
        // the listener's current bouquet. Otherwise the background is removed and style 0 restores
        // normal text, which is needed because a recycled holder keeps the previous row's look.
        if (dreamFragment != null && dreamFragment.getCurrentBouquet() != null && bouquet.ref.equals(dreamFragment.getCurrentBouquet().ref)) {
            if (AppHelper.getInstance(DreamFragment.activity).hasDarkTheme()) {
                view.setBackgroundResource(R.drawable.list_selection_background_dark);
            } else {
                view.setBackgroundResource(R.drawable.list_selection_background);
            }
            textView.setTypeface(null, 1);
        } else {
            textView.setTypeface(null, 0);
            view.setBackgroundDrawable(null);
        }
        // New listeners are set on every bind, and each one reads the holder's position at click
        // time.
        viewHolder.itemView.setOnClickListener(new BouquetClickListener(this, viewHolder, 0));
        textView.setOnClickListener(new BouquetClickListener(this, viewHolder, 1));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        return new BouquetViewHolder(LayoutInflater.from(this.activity).inflate(this.itemLayout, viewGroup, false));
    }
}
