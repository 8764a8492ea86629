/*
 * Shows the stored EPG sources as a multi-select list. Rows come from a query on the iptv_epg
 * table, and createHolder resolves the column indexes once per holder. readItem turns a row into a
 * SimpleChannel, mapping name, url, epg_id, enabled and timezone to streamRef, altStreamRef,
 * sortKey, isPrimary and note. bindView fills and colours each row and wires its click and
 * long-click handlers. Loading is started by a PiconTask, both in the constructor and on each
 * setCurrentPage call.
 */
package app.epg3;

import de.zenrotec.dreamepg.R;

import adapters.ClickDispatcher;
import adapters.PiconTask;

import app.epg.AppHelper;

import app.epg2.EventListAdapter;

import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.iptv.model.SimpleChannel;

import app.ui.LongClickListener;

import app.ui3.DreamFragment;

import app.ui5.BaseNavigationActivity;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.view.ActionMode;

import org.apache.log4j.nt.vllB.Wdayduv;

public final class EpgListAdapter extends EventListAdapter {
    public final TextView emptyText;
    /**
     * Text colours resolved from theme attributes at construction: one for rows whose enabled
     * column is 1, the other for every other row.
     */
    public final int enabledColor;
    public final int disabledColor;

    public EpgListAdapter(BaseNavigationActivity baseActivity, String[] columns, int[] views, Activity activity, EpgListFragment fragment, ListView list, TextView emptyText) {
        super(baseActivity, R.layout.item_epg_source, columns, views, activity, fragment, list, null, 0);
        this.searchText = Wdayduv.UhZGphWHsZ;
        this.emptyText = emptyText;
        list.getId();
        this.enabledColor = AppHelper.getInstance(baseActivity).getColor2(R.attr.colorListItemEnabled);
        this.disabledColor = AppHelper.getInstance(baseActivity).getColor2(R.attr.colorListItemDisabled);
        list.getId();
        this.loadTask = new PiconTask(this, 4);
        this.loadTask.execute(new Void[0]);
    }

    @Override
    public final Cursor queryCursor() {
        // Selects every column and row with no filter or ordering, so rows come in whatever order
        // SQLite returns them.
        return AppHelper.getInstance(this.context).database.database.query("iptv_epg", null, null, null, null, null, null);
    }

    @Override
    public final boolean isMultiSelect() {
        return true;
    }

    @Override
    public final boolean toggleSelection(View view, ChannelItem item) {
        // After the base toggle, the action menu shows only the option that flips the tapped item:
        // enable when it is not primary, disable when it is. With no action mode running, the menu
        // is left alone.
        super.toggleSelection(view, item);
        ActionMode actionMode = this.actionMode;
        Menu menu;
        if (actionMode != null) {
            menu = actionMode.getMenu();
        } else {
            menu = null;
        }

        if (menu != null) {
            MenuItem enableItem = menu.findItem(R.id.menu_primary);
            MenuItem disableItem = menu.findItem(R.id.menu_primary_disable);
            if (enableItem != null) {
                enableItem.setVisible(!((SimpleChannel) item).isPrimary);
            }

            if (disableItem != null) {
                disableItem.setVisible(((SimpleChannel) item).isPrimary);
            }
        }

        return true;
    }

    @Override
    public final void bindView(View view, Context context, Cursor cursor) {
        super.bindView(view, context, cursor);
        EpgViewHolder holder = (EpgViewHolder) this.holderFor(cursor, view);
        SimpleChannel channel = (SimpleChannel) this.readItem(cursor, holder);
        view.setOnClickListener(new ClickDispatcher(8, this, channel));
        view.setOnLongClickListener(new LongClickListener(this, channel, 2));
        this.updateSelectionBackground(view, channel);
        // A null name or URL shows as empty text rather than failing.
        String name = cursor.getString(holder.nameColumn);
        String url = "";
        if (name == null) {
            name = "";
        }

        String storedUrl = cursor.getString(holder.urlColumn);
        if (storedUrl != null) {
            url = storedUrl;
        }

        // Any enabled value other than 1, including 0, gets the disabled colour.
        if (cursor.getInt(holder.enabledColumn) == 1) {
            TextView nameView = holder.nameView;
            int color = this.enabledColor;
            nameView.setTextColor(color);
            holder.urlView.setTextColor(color);
        } else {
            TextView nameView = holder.nameView;
            int color = this.disabledColor;
            nameView.setTextColor(color);
            holder.urlView.setTextColor(color);
        }

        holder.nameView.setText(name);
        holder.urlView.setText(url);
    }

    @Override
    public final void setCurrentPage(int page) {
        // The page number is not used. The list position is saved only when a list controller
        // exists, and then a fresh PiconTask replaces the previous loadTask and runs.
        if (this.listController != null) {
            DreamFragment.saveListPosition((ListView) this.listView, this.searchText);
        }

        this.loadTask = new PiconTask(this, 4);
        this.loadTask.execute(new Void[0]);
    }

    @Override
    public final ChannelItem readItem(Cursor cursor, RowHolder rowHolder) {
        SimpleChannel channel = new SimpleChannel();
        EpgViewHolder holder = (EpgViewHolder) rowHolder;
        channel.streamRef = cursor.getString(holder.nameColumn);
        channel.altStreamRef = cursor.getString(holder.urlColumn);
        channel.sortKey = cursor.getInt(holder.epgIdColumn);
        // Only the value 1 counts as enabled, matching the colour rule in bindView.
        channel.isPrimary = cursor.getInt(holder.enabledColumn) == 1;
        channel.note = cursor.getString(holder.timezoneColumn);
        return channel;
    }

    @Override
    public final void setPageSize(int size) {
    }

    @Override
    public final RowHolder createHolder(Cursor cursor, View view) {
        EpgViewHolder holder = new EpgViewHolder();
        // Text views are looked up only when a row view is given; column indexes are resolved
        // either way.
        if (view != null) {
            holder.nameView = (TextView) view.findViewById(R.id.epg_source_row_name);
            holder.urlView = (TextView) view.findViewById(R.id.epg_source_row_url);
        }

        // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks any of these
        // five columns, so the table must keep these names.
        holder.urlColumn = cursor.getColumnIndexOrThrow("url");
        holder.nameColumn = cursor.getColumnIndexOrThrow("name");
        holder.enabledColumn = cursor.getColumnIndexOrThrow("enabled");
        holder.timezoneColumn = cursor.getColumnIndexOrThrow("timezone");
        holder.epgIdColumn = cursor.getColumnIndexOrThrow("epg_id");
        return holder;
    }

    @Override
    public final int getLayoutId() {
        // Returns the menu resource used for this adapter's action mode.
        return R.menu.menu_epg_source_actions;
    }
}
