/*
 * Lists stored search requests in a multi-select list and shows each one's title, channel and
 * enabled state. Rows come from the database's search-request cursor. createHolder resolves column
 * indexes once per holder, readItem uses them to fill a SearchParams, and bindView gets both
 * through the inherited holderFor and readItem before it attaches click handlers to that item.
 * setCurrentPage saves the list position when a controller exists and then starts a new background
 * load on the app thread pool.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.material.progressindicator.strings.WbDQA;

import java.util.ArrayList;
import java.util.Collections;

import adapters.ClickDispatcher;
import adapters.PiconTask;
import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.epg2.EventListAdapter;
import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.ui.LongClickListener;
import app.ui3.DreamFragment;

public final class AutoTimerAdapter extends EventListAdapter {

    public AutoTimerAdapter(Context context, int v, String[] from, int[] to, Activity activity, DreamFragment listController,  View listView, EpgPagerAdapter isCurrentPage, int state) {
        super(context, v, from, to, activity, listController, listView, isCurrentPage, state);
    }

    @Override
    public Cursor queryCursor() {
        // Every row comes from the search-request cursor, so each column name used in createHolder
        // must exist here, or getColumnIndexOrThrow throws IllegalArgumentException.
        return AppHelper.getInstance(context).database.getSearchRequestsCursor();
    }

    @Override
    public boolean isMultiSelect() {
        // Returning true lets rows be toggled, and bindView shows the result through
        // updateSelectionBackground.
        return true;
    }

    @Override
    public void bindView(View v, Context context, Cursor cursor) {
        super.bindView(v, context, cursor);
        // The cast relies on holderFor handing back a holder built by createHolder below, which
        // always creates an AutoTimerRowHolder.
        AutoTimerRowHolder holder = (AutoTimerRowHolder) holderFor(cursor, v);
        SearchParams item = (SearchParams) readItem(cursor, holder);
        // The click (code 10) and long-click (code 4) handlers are given the parsed item, so they
        // act on this row's request without reading the cursor again.
        v.setOnClickListener(new ClickDispatcher(10, this, item));

        v.setOnLongClickListener(new LongClickListener(this, item, 4));

        updateSelectionBackground(v, item);
        String str = cursor.getString(holder.titleIndex);
        holder.titleView.setText(str != null ? str : "");
        holder.matchView.setText(this.activity.getResources().getString(R.string.search_channels) + item.channel);
        if (item.enabled) {
            holder.enabledView.setText(context.getString(R.string.search_set_enabled));
        } else {
            holder.enabledView.setText(context.getString(R.string.search_set_disabled));
        }
    }


    @Override
    public ChannelItem readItem(Cursor c, RowHolder r) {
        SearchParams item = new SearchParams();
        AutoTimerRowHolder holder = (AutoTimerRowHolder) r;
        item.query = c.getString(holder.titleIndex);
        item.channel = c.getString(holder.matchIndex);
        // Only the stored value 1 counts as enabled; 0 or any other number reads as disabled.
        item.enabled = c.getInt(holder.enabledIndex) == 1;
        // The dt_from, dt_to, endtime and lastbegin columns fill genre, channelGroup, startTime
        // and endTime in that order, so SearchParams users see those columns under these field
        // names.
        item.genre = c.getString(holder.dtFromIndex);
        item.channelGroup = c.getString(holder.dtToIndex);
        item.startTime = c.getString(holder.endTimeIndex);
        item.endTime = c.getString(holder.lastBeginIndex);
        item.ignoreSavedState = c.getInt(holder.flagIndex) == 1;
        item.addServices(c.getString(holder.serviceRefsIndex));
        // Bouquets are stored as one comma-separated string: "a,b" adds "a" and "b", and a null or
        // empty value clears the list instead.
        String bquilist = c.getString(holder.bouquetsIndex);
        ArrayList<String> list = item.bouquets;
        if (bquilist == null || bquilist.length() == 0) {
            list.clear();
        } else {
            // String.split drops trailing empty parts, so "a,b," adds two entries, while "a,,b"
            // adds three including an empty one.
            Collections.addAll(list, bquilist.split(","));
        }
        item.setExcludeFilters(c.getString(holder.excludeIndex));
        item.setIncludeFilters(c.getString(holder.includeIndex));
        // The type column is read into maxResults.
        item.maxResults = c.getInt(holder.typeIndex);
        return item;
    }


    @Override
    public int getLayoutId() {
        return R.layout.autotimer_item;
    }


    @Override
    public void setPageSize(int size) {
    }


    @Override
    public void setCurrentPage(int newPos) {
        // The list position is saved only when a controller is present, and it is keyed by
        // searchText.
        if (this.listController != null) {
            DreamFragment.saveListPosition((ListView) listView, this.searchText);
        }
        // The new task, built with code 8, replaces the reference held in loadTask.
        this.loadTask = new PiconTask(this, 8);
        this.loadTask.executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);

    }


    @Override
    public RowHolder createHolder(Cursor cursor, View v) {
        AutoTimerRowHolder holder = new AutoTimerRowHolder();
        // With a null view only the column indexes are filled, which is enough for readItem but
        // not for bindView.
        if (v != null) {
            holder.titleView = (TextView) v.findViewById(R.id.title);
            holder.matchView = (TextView) v.findViewById(R.id.service);
            holder.enabledView = (TextView) v.findViewById(R.id.description);
            ImageButton iconButton = (ImageButton) v.findViewById(R.id.picon);

            ImageButton statusButton = (ImageButton) v.findViewById(R.id.timerIcon);
            Button actionButton = (Button) v.findViewById(R.id.button_1);


        }

        // Indexes are resolved once per holder and then reused for every row bound through it.
        holder.titleIndex = cursor.getColumnIndexOrThrow("title");
        holder.matchIndex = cursor.getColumnIndexOrThrow("match");
        holder.enabledIndex = cursor.getColumnIndexOrThrow("enabled");
        holder.dtFromIndex = cursor.getColumnIndexOrThrow("dt_from");
        holder.dtToIndex = cursor.getColumnIndexOrThrow("dt_to");
        holder.lastBeginIndex = cursor.getColumnIndexOrThrow("lastbegin");
        holder.endTimeIndex = cursor.getColumnIndexOrThrow("endtime");
        holder.serviceRefsIndex = cursor.getColumnIndexOrThrow("servicerefs");
        holder.bouquetsIndex = cursor.getColumnIndexOrThrow("bouquets");
        // The flag column's name comes from an external constant rather than a literal.
        holder.flagIndex = cursor.getColumnIndexOrThrow(WbDQA.NVrwahB);
        holder.excludeIndex = cursor.getColumnIndexOrThrow("exclude");
        holder.includeIndex = cursor.getColumnIndexOrThrow("include");
        holder.typeIndex = cursor.getColumnIndexOrThrow("type");
        return holder;
    }

}
