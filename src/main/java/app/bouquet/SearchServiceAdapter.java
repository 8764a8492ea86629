/*
 * Shows a searchable list of services from the local database, optionally limited to one provider
 * and to radio. The constructor and every setQuery start a LoadItemsTask on AppHelper's thread
 * pool. That task may first refresh the provider's stored services, then runs queryCursor with the
 * current filterText and swaps the new cursor in. bindView fills each row and, in selection mode,
 * shows a checkbox backed by the shared selectedIds map, which is keyed by service ref.
 */
package app.bouquet;

import app.ui3.DreamFragment;
import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import java.util.HashMap;

import adapters.ClickDispatcher;
import adapters.ClickHandler;
import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.epg2.EventListAdapter;
import app.iptv.model.RowHolder;
import app.iptv.model.ServiceItem;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;
import app.iptv.model.ChannelItem;

public final class SearchServiceAdapter extends EventListAdapter {
    /**
     * Static, so every instance shares the checked services and they remain after an adapter is
     * gone. The keys are service refs.
     */
    public static final HashMap selectedIds = new HashMap();
    public final BaseNavigationActivity context2;
    /**
     * Read by queryCursor on the worker thread, and compared afterwards by LoadItemsTask to detect
     * an outdated result.
     */
    public String filterText;
    public final ServiceItem provider;
    public final boolean radioOnly;
    public final boolean selectionMode;

    public SearchServiceAdapter(BaseNavigationActivity baseNavigationActivity, int i, BaseNavigationActivity baseNavigationActivity2, DreamFragment listState, ListView listView, ServiceItem serviceItem, boolean z, boolean z2, EpgPagerAdapter epgPagerAdapter) {
        super(baseNavigationActivity, i, new String[0], new int[0], baseNavigationActivity2, listState, listView, epgPagerAdapter, 0);
        this.filterText = "";
        this.provider = serviceItem;
        this.context2 = baseNavigationActivity;
        this.radioOnly = z;
        this.selectionMode = z2;
        // The first load runs with an empty filter, which lets LoadItemsTask refresh the
        // provider's services before it queries.
        new LoadItemsTask(this, baseNavigationActivity, serviceItem, z, this.filterText).executeOnExecutor(AppHelper.getInstance(this.context).getThreadPool(0), new Void[0]);
    }

    @Override
    public final Cursor queryCursor() {
        // The filter is the latest text stored by setQuery, and the profile is read at query time.
        return AppHelper.getInstance(this.context2).database.getServicesSearchCursor(SettingsStore.getInstance(this.context2).getActiveProfile(), this.provider, this.filterText, true, this.radioOnly);
    }

    @Override
    public final void resetSelection() {
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        ChannelRowHolder channelRowHolder = (ChannelRowHolder) holderFor(cursor, view);
        ServiceItem serviceItem = (ServiceItem) readItem(cursor, channelRowHolder);
        updateSelectionBackground(view, serviceItem);
        // In selection mode the checkbox is made visible (0) and checked from selectedIds, and a
        // row tap goes to a ClickDispatcher holding the row holder. Otherwise a row tap goes to a
        // ClickDispatcher holding this adapter.
        if (this.selectionMode) {
            channelRowHolder.checkBox.setVisibility(this.selectionMode ? 0 : 8);
            channelRowHolder.checkBox.setChecked(selectedIds.containsKey(serviceItem.getRef()));
            channelRowHolder.checkBox.setOnClickListener(new ClickHandler(serviceItem, 2));
            view.setOnClickListener(new ClickDispatcher(1, channelRowHolder, serviceItem));
        } else {
            view.setOnClickListener(new ClickDispatcher(2, this, serviceItem));
        }
        String string = cursor.getString(channelRowHolder.position);
        // A null title is shown as an empty name.
        if (string == null) {
            string = "";
        }
        channelRowHolder.nameView.setText(string);
    }

    @Override
    public final ChannelItem readItem(Cursor cursor, RowHolder rowHolder) {
        ServiceItem serviceItem = new ServiceItem();
        // Without a holder, the title and ref columns are resolved by name on every call; with
        // one, the indices cached in position and count are used.
        if (rowHolder == null) {
            serviceItem.setTitle(cursor.getString(cursor.getColumnIndex("title")));
            serviceItem.setRef(cursor.getString(cursor.getColumnIndex("ref")));
        } else {
            ChannelRowHolder channelRowHolder = (ChannelRowHolder) rowHolder;
            serviceItem.setTitle(cursor.getString(channelRowHolder.position));
            serviceItem.setRef(cursor.getString(channelRowHolder.count));
        }
        return serviceItem;
    }

    @Override
    public final void setQuery(String str) {
        this.filterText = str;
        // Each call starts its own task. A task that finishes with an outdated filter starts
        // another load, so the list ends on the newest text.
        new LoadItemsTask(this, this.context2, this.provider, this.radioOnly, this.filterText).executeOnExecutor(AppHelper.getInstance(this.context).getThreadPool(0), new Void[0]);
    }

    @Override
    public final RowHolder createHolder(Cursor cursor, View view) {
        ChannelRowHolder channelRowHolder = new ChannelRowHolder();
        // Views are looked up only when a row view is given, but the column indices are always
        // set. getColumnIndexOrThrow throws if the cursor has no title or ref column.
        if (view != null) {
            channelRowHolder.nameView = (TextView) view.findViewById(R.id.text);
            channelRowHolder.checkBox = (CheckBox) view.findViewById(R.id.check);
        }
        // position holds the index of the title column and count holds the index of the ref
        // column.
        channelRowHolder.position = cursor.getColumnIndexOrThrow("title");
        channelRowHolder.count = cursor.getColumnIndexOrThrow("ref");
        return channelRowHolder;
    }
}
