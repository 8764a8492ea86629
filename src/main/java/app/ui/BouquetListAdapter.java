/*
 * Manages the editable channel list of the bouquet chosen in the channel editor, reading its rows
 * from the iptv_channels table and letting the user enable, disable, reorder and multi-select
 * them. Every change loads the whole channel list of the current group, changes one entry, and
 * writes the list back with insertChannels. It then records the group id in the editor's
 * changedGroups and starts the BOUQUET_DATA_AVAILABLE background run. Row buttons reach
 * setFavorite and moveItem through ButtonClickListener, and row long clicks reach toggleSelection
 * through LongClickListener.
 */
package app.ui;

import de.zenrotec.dreamepg.R;

import adapters.PiconTask;

import app.database.IptvDatabase;

import app.dialog.PlayerOptionsDialog;

import app.epg.AppHelper;

import app.epg2.EventListAdapter;

import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.iptv.model.ServiceEntry;
import app.iptv.model.ServiceItem;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public final class BouquetListAdapter extends EventListAdapter {
    /**
     * The same object as listController, typed as ChannelEditorFragment so setFavorite and
     * moveItem can reach its changedGroups list.
     */
    public final ChannelEditorFragment callback;
    public final TextView emptyView;

    public BouquetListAdapter(BaseNavigationActivity baseNavigationActivity, String[] columns, int[] viewIds, Activity activity, ChannelEditorFragment listController, ListView listView, TextView textView) {
        super(baseNavigationActivity, R.layout.menu_bouquet_list_item, columns, viewIds, activity, listController, listView, null, 0);
        // This value is also the key under which setCurrentPage saves the list's scroll position.
        this.searchText = "BouquetList";
        this.emptyView = textView;
        listView.getId();
        this.callback = listController;
        AppHelper.getInstance(baseNavigationActivity).getColor2(R.attr.buttonColor3);
        AppHelper.getInstance(baseNavigationActivity).getColor2(R.attr.disabledColor);
        listView.getId();
        // Loading starts in the constructor, and setCurrentPage repeats these three steps.
        // loadTask always holds the task started last.
        PiconTask adapterTask = new PiconTask(this, 3);
        this.loadTask = adapterTask;
        adapterTask.execute(new Void[0]);
    }

    /**
     * Sets the enabled flag of one channel in the current bouquet and persists the whole group.
     * When no entry matches, the unchanged list is still written back, and the group is still
     * marked as changed.
     */
    public static void setFavorite(BouquetListAdapter bouquetListAdapter, ServiceItem serviceItem, boolean enabled) {
        Activity activity = bouquetListAdapter.activity;
        IptvDatabase iptvDatabase = AppHelper.getInstance(activity).database;
        DreamFragment dreamFragment = bouquetListAdapter.listController;
        // Filters on the current bouquet's ref, so the result is the full channel list of the
        // group shown in this adapter.
        ArrayList channels = iptvDatabase.getChannels("group_id = " + dreamFragment.getCurrentBouquet().ref);
        // Find the entry with the same reference and title
        for (ServiceEntry serviceEntry : (ArrayList<ServiceEntry>) channels) {
            // An entry matches only when its logoUrl equals the item's ref and its key equals the
            // item's serviceTitle. Only the first such entry is changed.
            String ref = serviceEntry.logoUrl;
            if (ref == null || !ref.equals(serviceItem.getRef())) {
                continue;
            }
            String key = serviceEntry.key;
            if (key != null && key.equals(serviceItem.serviceTitle)) {
                serviceEntry.enabled = enabled;
                break;
            }
        }
        // Rewrites the complete list for the group, not only the changed row.
        AppHelper.getInstance(activity).database.insertChannels(channels, Integer.valueOf(dreamFragment.getCurrentBouquet().ref), true);
        ChannelEditorFragment channelEditorFragment = bouquetListAdapter.callback;
        // The contains check keeps each group id in changedGroups at most once.
        if (!channelEditorFragment.changedGroups.contains(Integer.valueOf(dreamFragment.getCurrentBouquet().ref))) {
            channelEditorFragment.changedGroups.add(Integer.valueOf(dreamFragment.getCurrentBouquet().ref));
        }
        AppHelper.getInstance(activity).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
    }

    /**
     * Fills one row from the cursor. Row clicks and long clicks both toggle the selection, through
     * action 4 of ButtonClickListener and action 0 of LongClickListener.
     */
    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ChannelViewHolder bouquetItemHolder = (ChannelViewHolder) holderFor(cursor, view);
        ServiceItem serviceItem = (ServiceItem) readItem(cursor, bouquetItemHolder);
        view.setOnClickListener(new ButtonClickListener(this, serviceItem, 4));
        view.setOnLongClickListener(new LongClickListener(this, serviceItem, 0));
        updateSelectionBackground(view, serviceItem);
        String string = cursor.getString(bouquetItemHolder.nameColumn);
        if (string == null) {
            string = "";
        }
        bouquetItemHolder.titleView.setText(string);
        ImageButton imageButton = bouquetItemHolder.logoButton;
        Activity activity = this.activity;
        imageButton.setImageDrawable(AppHelper.getInstance(activity).getDrawableResource(R.attr.icon_lock_open));
        // Visibility 0 is VISIBLE and 8 is GONE. A row whose enabled column is not 1 shows the
        // enable button, and an enabled row shows the disable button.
        bouquetItemHolder.enableButton.setVisibility(!serviceItem.pinned ? 0 : 8);
        bouquetItemHolder.disableButton.setVisibility(serviceItem.pinned ? 0 : 8);
        bouquetItemHolder.enableButton.setOnClickListener(new ButtonClickListener(this, serviceItem, 0));
        bouquetItemHolder.disableButton.setOnClickListener(new ButtonClickListener(this, serviceItem, 1));
        // rowId holds the row's pos value, so the first row (pos 0) gets no up button. INVISIBLE
        // rather than GONE keeps the button's space in the layout.
        if (serviceItem.rowId > 0) {
            bouquetItemHolder.moveUpButton.setVisibility(View.VISIBLE);
            bouquetItemHolder.moveUpButton.setOnClickListener(new ButtonClickListener(this, serviceItem, 2));
        } else {
            bouquetItemHolder.moveUpButton.setVisibility(View.INVISIBLE);
        }
        // This compares pos with the cursor's row count, which assumes pos runs from 0 without
        // gaps. With 5 rows, only pos 4 hides the down button.
        if (serviceItem.rowId < getCount() - 1) {
            bouquetItemHolder.moveDownButton.setVisibility(View.VISIBLE);
            bouquetItemHolder.moveDownButton.setOnClickListener(new ButtonClickListener(this, serviceItem, 3));
        } else {
            bouquetItemHolder.moveDownButton.setVisibility(View.INVISIBLE);
        }
        bouquetItemHolder.numberView.setVisibility(View.VISIBLE);
        // Shows the 1-based position, so pos 0 is displayed as "1".
        bouquetItemHolder.numberView.setText("" + (serviceItem.rowId + 1));
    }

    /**
     * Builds the per-row holder. The view lookups happen only when a view is given, but the column
     * indexes are always resolved.
     */
    @Override
    public final RowHolder createHolder(Cursor cursor, View view) {
        ChannelViewHolder bouquetItemHolder = new ChannelViewHolder();
        if (view != null) {
            bouquetItemHolder.titleView = (TextView) view.findViewById(R.id.bouquetItemTitle);
            bouquetItemHolder.numberView = (TextView) view.findViewById(R.id.textPageSize);
            bouquetItemHolder.logoButton = (ImageButton) view.findViewById(R.id.imageButton1);
            bouquetItemHolder.moveUpButton = (ImageButton) view.findViewById(R.id.imageButton3);
            bouquetItemHolder.moveDownButton = (ImageButton) view.findViewById(R.id.imageButton2);
            bouquetItemHolder.disableButton = (ImageButton) view.findViewById(R.id.imageButtonDisable);
            bouquetItemHolder.enableButton = (ImageButton) view.findViewById(R.id.imageButtonEnable);
        }
        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks one of these
        // columns.
        bouquetItemHolder.posColumn = cursor.getColumnIndexOrThrow("pos");
        bouquetItemHolder.nameColumn = cursor.getColumnIndexOrThrow("name");
        bouquetItemHolder.urlColumn = cursor.getColumnIndexOrThrow("url");
        bouquetItemHolder.enabledColumn = cursor.getColumnIndexOrThrow("enabled");
        return bouquetItemHolder;
    }

    /**
     * Returns every column of the current group's channels, ordered by pos, which matches the
     * positions used by bindView and readItem.
     */
    @Override
    public final Cursor queryCursor() {
        IptvDatabase iptvDatabase = AppHelper.getInstance(this.context).database;
        StringBuilder sb = new StringBuilder("group_id=");
        sb.append(this.listController.getCurrentBouquet().ref);
        return iptvDatabase.database.query("iptv_channels", null, sb.toString(), null, null, null, "pos");
    }

    @Override
    public final int getLayoutId() {
        return R.menu.menu_bouquet_actions;
    }

    /**
     * Returning true lets several rows be selected at once, through toggleSelection.
     */
    @Override
    public final boolean isMultiSelect() {
        return true;
    }

    /**
     * Swaps the sort position of the channel whose logoUrl equals the item's ref with its upper or
     * lower neighbour, then persists the group. Moving the first entry up or the last entry down
     * would index outside the list, so bindView attaches these listeners only when pos is above 0
     * or below the last row.
     */
    public final void moveItem(ServiceItem serviceItem, boolean up) {
        Activity activity = this.activity;
        IptvDatabase iptvDatabase = AppHelper.getInstance(activity).database;
        DreamFragment dreamFragment = this.listController;
        ArrayList groupCategories = iptvDatabase.getGroupCategories(Integer.valueOf(dreamFragment.getCurrentBouquet().ref));
        int index = -1;
        // The loop stops at the first matching entry. The assignment inside the condition records
        // the match and ends the loop, because position is never -1.
        for (int position = 0; position < groupCategories.size() && (((ServiceEntry) groupCategories.get(position)).logoUrl == null || !((ServiceEntry) groupCategories.get(position)).logoUrl.equals(serviceItem.getRef()) || (index = position) == -1); position++) {
        }
        // With no match, index stays -1 and nothing is written. The group is still added to
        // changedGroups below.
        if (index >= 0) {
            // Swap the sort positions with the neighbour above or below
            if (up) {
                // Example for moving up from index 3: entry 2 gets sortIndex 3 and entry 3 gets
                // sortIndex 2. The list order itself is left as it is.
                int previous = index - 1;
                ((ServiceEntry) groupCategories.get(previous)).sortIndex = index;
                ((ServiceEntry) groupCategories.get(index)).sortIndex = previous;
            } else {
                int next = index + 1;
                ((ServiceEntry) groupCategories.get(next)).sortIndex = index;
                ((ServiceEntry) groupCategories.get(index)).sortIndex = next;
            }
            AppHelper.getInstance(activity).database.insertChannels(groupCategories, Integer.valueOf(dreamFragment.getCurrentBouquet().ref), true);
            AppHelper.getInstance(activity).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
        }
        // This runs whether or not a move happened, and it adds each group id only once.
        ChannelEditorFragment channelEditorFragment = this.callback;
        if (!channelEditorFragment.changedGroups.contains(Integer.valueOf(dreamFragment.getCurrentBouquet().ref))) {
            channelEditorFragment.changedGroups.add(Integer.valueOf(dreamFragment.getCurrentBouquet().ref));
        }
    }

    /**
     * Turns the current cursor row into a ServiceItem, using the name column for both the name and
     * the title.
     */
    @Override
    public final ChannelItem readItem(Cursor cursor, RowHolder rowHolder) {
        ServiceItem serviceItem = new ServiceItem();
        ChannelViewHolder bouquetItemHolder = (ChannelViewHolder) rowHolder;
        serviceItem.setName(cursor.getString(bouquetItemHolder.nameColumn));
        serviceItem.setTitle(cursor.getString(bouquetItemHolder.nameColumn));
        serviceItem.setRef(cursor.getString(bouquetItemHolder.urlColumn));
        serviceItem.rowId = cursor.getInt(bouquetItemHolder.posColumn);
        // pinned is true only for the value 1. A 0 or any other value counts as disabled.
        serviceItem.pinned = cursor.getInt(bouquetItemHolder.enabledColumn) == 1;
        return serviceItem;
    }

    /**
     * The page argument is not used: each call saves the scroll position and restarts loading of
     * the whole list.
     */
    @Override
    public final void setCurrentPage(int page) {
        // listController is checked here but not in queryCursor, which calls getCurrentBouquet on
        // it directly.
        if (this.listController != null) {
            DreamFragment.saveListPosition((ListView) this.listView, this.searchText);
        }
        PiconTask adapterTask = new PiconTask(this, 3);
        this.loadTask = adapterTask;
        adapterTask.execute(new Void[0]);
    }

    @Override
    public final void setPageSize(int pageSize) {
    }

    /**
     * Opens PlayerOptionsDialog in mode 0. It cannot be cancelled, so the user must leave it
     * through its own buttons.
     */
    public final void showBuyDialog() {
        PlayerOptionsDialog playerOptionsDialog = new PlayerOptionsDialog(0);
        Activity activity = this.activity;
        playerOptionsDialog.activity = activity;
        // Any exception from show is swallowed, so a failure to open the dialog leaves the click
        // without effect instead of ending the app.
        try {
            playerOptionsDialog.setCancelable(false);
            playerOptionsDialog.show(activity.getFragmentManager(), "fragment_buy_dialog");
        } catch (Exception ignored) {
        }
    }
}
