/*
 * Lists the autotimers stored in the local database in a paged RecyclerView, one compact row per
 * autotimer. queryCursor selects the rows for the active profile sorted by title. wrapCursor looks
 * up every column index once, and createEvent uses those indexes to build one AutoTimer per row,
 * which onBindViewHolder renders. bothNull decides whether two loaded items count as the same by
 * comparing id, name and summary. setCurrentPage removes an item, saves the scroll position when a
 * host is attached, and reloads from a new query.
 */
package app.autotimer2;

import de.zenrotec.dreamepg.R;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;

import adapters.ClickDispatcher;
import app.autotimer.AutoTimer;
import app.constants.ButtonCodes;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.CursorColumns;
import app.epg2.PagedEventAdapter;
import app.iptv.model.ChannelItem;
import app.ui.LongClickListener;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

public final class AutoTimerList extends PagedEventAdapter {

    public final BaseNavigationActivity activity7;
    /**
     * Screen width from AppHelper minus AppHelper.dpToPx(100), applied as the maximum width of
     * both text views in every row; for example, a width of 1080 and a dpToPx result of 300 give
     * 780.
     */
    public final int maxTextWidth;
    public final int layoutResId;
    /**
     * Title colors for enabled and disabled autotimers, read once from theme attributes so binding
     * does no theme lookups.
     */
    public final int activeColor;
    public final int inactiveColor;

    public AutoTimerList(BaseNavigationActivity ctx, int itemLayout, BaseNavigationActivity activity,
                         DreamFragment fragment, RecyclerView recyclerView, DiffUtil.ItemCallback task,
                         TimerPagerAdapter pagerAdapter, int pageSize) {
        super(activity, fragment, recyclerView, task, pagerAdapter, pageSize);
        this.layoutResId = itemLayout;
        // Also serves as the key under which setCurrentPage saves the list scroll position.
        this.filterText = "AutoTimerList";
        this.activity7 = ctx;
        this.maxTextWidth = AppHelper.getTypeOrDefault().getScreenWidth() - AppHelper.dpToPx(100);
        this.activeColor = AppHelper.getInstance(ctx).getColor2(R.attr.colorListItemEnabled);
        this.inactiveColor = AppHelper.getInstance(ctx).getColor2(R.attr.colorListItemDisabled);
        // Runs last so activity7, the colors, the width and the layout id are all set before the
        // first load, which queries through activity7.
        reloadPage(null, null, false);
    }

    @Override
    public final int layoutId() {
        return R.menu.menu_autotimer_actions;
    }

    @Override
    public final int getTotalCount() {
        return R.string.autotimers_empty;
    }

    /**
     * The where clause depends on the active profile: a non-zero id such as 3 gives "pid = 3",
     * while 0 selects rows whose pid is NULL. The row count is passed to runInBackground under the
     * "TIMER_COUNT_AUTOTIMER" key before the open cursor is returned.
     */
    @Override
    public final Cursor queryCursor() {
        IptvDatabase db = AppHelper.getInstance(activity7).database;
        Context context = db.context;
        String selection = SettingsStore.getInstance(context).getActiveProfile() != 0
                ? "pid = " + SettingsStore.getInstance(context).getActiveProfile() : "pid IS NULL";
        Cursor query = db.database.query("autotimer", null, selection, null, null, null, "title");
        AppHelper.getInstance(activity7).runInBackground(query.getCount(), "TIMER_COUNT_AUTOTIMER");
        return query;
    }

    /**
     * Looks up each column index once per cursor so createEvent can read every row by index.
     * getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so the queried
     * table must contain every column listed here.
     */
    @Override
    public final CursorColumns wrapCursor(Cursor cursor) {
        AutoTimerColumns autoTimerColumns = new AutoTimerColumns();
        autoTimerColumns.autotimerId = cursor.getColumnIndexOrThrow("aid");
        autoTimerColumns.title = cursor.getColumnIndexOrThrow("title");
        autoTimerColumns.match = cursor.getColumnIndexOrThrow("match");
        autoTimerColumns.enabled = cursor.getColumnIndexOrThrow("enabled");
        autoTimerColumns.after = cursor.getColumnIndexOrThrow("after");
        autoTimerColumns.afterEvent = cursor.getColumnIndexOrThrow("afterevent");
        autoTimerColumns.before = cursor.getColumnIndexOrThrow("before");
        autoTimerColumns.counter = cursor.getColumnIndexOrThrow("counter");
        autoTimerColumns.counterFormat = cursor.getColumnIndexOrThrow("counterformat");
        autoTimerColumns.encoding = cursor.getColumnIndexOrThrow("encoding");
        autoTimerColumns.timerFrom = cursor.getColumnIndexOrThrow("timerfrom");
        autoTimerColumns.lastActivation = cursor.getColumnIndexOrThrow("lastactivation");
        autoTimerColumns.lastBegin = cursor.getColumnIndexOrThrow("lastbegin");
        autoTimerColumns.left = cursor.getColumnIndexOrThrow("left");
        autoTimerColumns.location = cursor.getColumnIndexOrThrow("location");
        autoTimerColumns.maxDuration = cursor.getColumnIndexOrThrow("maxduration");
        autoTimerColumns.offset = cursor.getColumnIndexOrThrow("offset");
        autoTimerColumns.overrideAltern = cursor.getColumnIndexOrThrow("overridealtern");
        autoTimerColumns.searchCase = cursor.getColumnIndexOrThrow("searchcase");
        autoTimerColumns.searchType = cursor.getColumnIndexOrThrow("searchtype");
        autoTimerColumns.series = cursor.getColumnIndexOrThrow("series");
        autoTimerColumns.timerTo = cursor.getColumnIndexOrThrow("timerto");
        autoTimerColumns.vps = cursor.getColumnIndexOrThrow("vps");
        autoTimerColumns.searchDuplicateDesc = cursor.getColumnIndexOrThrow("searchduplicatedesc");
        autoTimerColumns.avoidDuplicate = cursor.getColumnIndexOrThrow("avoidduplicate");
        autoTimerColumns.justPlay = cursor.getColumnIndexOrThrow("justplay");
        // The column name comes from ButtonCodes.SOURCE_TYPE_COLUMN, and createEvent stores its
        // value in the item's endTime.
        autoTimerColumns.sourceType = cursor.getColumnIndexOrThrow(ButtonCodes.SOURCE_TYPE_COLUMN);
        autoTimerColumns.serviceRefs = cursor.getColumnIndexOrThrow("servicerefs");
        autoTimerColumns.bouquets = cursor.getColumnIndexOrThrow("bouquets");
        autoTimerColumns.exclude = cursor.getColumnIndexOrThrow("exclude");
        autoTimerColumns.include = cursor.getColumnIndexOrThrow("include");
        autoTimerColumns.link = cursor.getColumnIndexOrThrow("link");
        autoTimerColumns.tags = cursor.getColumnIndexOrThrow("tags");
        return autoTimerColumns;
    }


    /**
     * The casts require onCreateViewHolder to return a CompactTimerViewHolder and createEvent or
     * createEmptyEvent to return an AutoTimer.
     */
    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        CompactTimerViewHolder viewHolder = (CompactTimerViewHolder) holder;
        AutoTimer event = (AutoTimer) getEventAt(position, true);

        // For placeholder items both texts are cleared and the method returns before any color,
        // icon or listener is set.
        if (event.placeholder) {
            viewHolder.titleView.setText("");
            viewHolder.timeView.setText("");
            return;
        }
        viewHolder.titleView.setMaxWidth(maxTextWidth);
        viewHolder.timeView.setMaxWidth(maxTextWidth);
        String title = event.getName();
        viewHolder.titleView.setText(title);
        // The enabled state sets both the title color and the icon shown on deleteButton.
        if (event.isEnabled()) {
            viewHolder.titleView.setTextColor(activeColor);
            viewHolder.deleteButton.setImageDrawable(AppHelper.getInstance(DreamFragment.activity).getDrawableResource(R.attr.drawableAutotimerEnabledIcon));
        } else {
            viewHolder.titleView.setTextColor(inactiveColor);
            viewHolder.deleteButton.setImageDrawable(AppHelper.getInstance(DreamFragment.activity).getDrawableResource(R.attr.drawableAutotimerDisabledIcon));
        }
        String timeLabel = DreamFragment.activity.getResources().getString(R.string.autotimer_time_label);
        // The label is joined directly to the summary, with no separator added here.
        viewHolder.timeView.setText(timeLabel + event.getSummary());

        // A tap goes through ClickDispatcher with code 12 and a long press through
        // LongClickListener with code 6, and each receives this adapter and the bound item.
        holder.itemView.setOnClickListener(new ClickDispatcher(12, this, event));
        holder.itemView.setOnLongClickListener(new LongClickListener(this, event, 6));
        // Both branches set both views, so a recycled row never keeps the edit button or divider
        // state of the item it showed before.
        if (event.link > 0) {
            viewHolder.editButton.setVisibility(View.VISIBLE);
            viewHolder.divider.setVisibility(View.GONE);
            viewHolder.editButton.setOnClickListener(new TimerClickListener(this, event));
        } else {
            viewHolder.editButton.setVisibility(View.GONE);
            viewHolder.divider.setVisibility(View.VISIBLE);
        }

        updateSelectionBackground(holder.itemView, event);
    }

    /**
     * The view is inflated from the layout id given to the constructor and is not attached to the
     * parent, because RecyclerView attaches it.
     */
    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(activity).inflate(layoutResId, parent, false);
        return new CompactTimerViewHolder(inflate);
    }

    /**
     * Converts one cursor row into an AutoTimer, reading through the indexes from wrapCursor.
     * Integer flags are true only when they equal 1, so a stored 2 reads as false.
     */
    @Override
    public final ChannelItem createEvent(Cursor cursor, CursorColumns columns) {
        AutoTimerColumns c = (AutoTimerColumns) columns;

        AutoTimer at = new AutoTimer();

        at.autoTimerId = cursor.getString(c.autotimerId);
        at.name = cursor.getString(c.title);
        at.match = cursor.getString(c.match);
        at.enabled = cursor.getInt(c.enabled) == 1;
        at.after = cursor.getString(c.after);
        at.setAfterEvent(cursor.getString(c.afterEvent));
        at.setEndEpoch(cursor.getString(c.before));
        at.setCounter(cursor.getString(c.counter));
        at.counterFormat = cursor.getString(c.counterFormat);
        at.encoding = cursor.getString(c.encoding);
        at.timerFrom = cursor.getString(c.timerFrom);
        at.lastActivation = cursor.getString(c.lastActivation);
        at.lastBegin = cursor.getString(c.lastBegin);
        at.left = cursor.getString(c.left);
        at.location = cursor.getString(c.location);
        at.maxDuration = cursor.getInt(c.maxDuration);
        at.setOffset(cursor.getString(c.offset));
        // Parsed only when the text is non-empty. Text that is not a number, such as "abc", leaves
        // overrideAlternatives at the value the new AutoTimer starts with.
        String overrideAltern = cursor.getString(c.overrideAltern);
        if (overrideAltern != null && overrideAltern.length() > 0) {
            try {
                at.overrideAlternatives = Integer.parseInt(overrideAltern);
            } catch (Exception e) {
                // Ignore
            }
        }
        at.searchCase = cursor.getString(c.searchCase);
        at.searchType = cursor.getString(c.searchType);
        at.seriesLabeling = cursor.getInt(c.series) == 1;
        at.timerTo = cursor.getString(c.timerTo);
        String vps = cursor.getString(c.vps);
        // Only the exact strings "yes" and "1" count as on; "true", "0" and null all give false.
        at.vpsEnabled = "yes".equals(vps) || "1".equals(vps);
        at.searchForDuplicateDescription = cursor.getInt(c.searchDuplicateDesc);
        at.avoidDuplicateDescription = cursor.getInt(c.avoidDuplicate);
        at.justPlay = cursor.getInt(c.justPlay) == 1;
        at.endTime = cursor.getInt(c.sourceType);
        // A comma list such as "a,b" appends two entries to the AutoTimer's own services list, and
        // String.split drops trailing empty parts, so "a,b," also gives two. A null or empty value
        // clears the list instead.
        String serviceRefs = cursor.getString(c.serviceRefs);
        ArrayList<String> list = at.services;
        if (serviceRefs != null && serviceRefs.length() != 0) {
            Collections.addAll(list, serviceRefs.split(","));
        } else {
            list.clear();
        }
        // The bouquets column is handled the same way as the services column.
        String bouquets = cursor.getString(c.bouquets);
        list = at.bouquets;
        if (bouquets != null && bouquets.length() != 0) {
            Collections.addAll(list, bouquets.split(","));
        } else {
            list.clear();
        }
        at.setExcludeFilters(cursor.getString(c.exclude));
        at.setIncludeFilters(cursor.getString(c.include));
        at.link = cursor.getInt(c.link);
        at.tags = cursor.getString(c.tags);

        return at;
    }

    /**
     * Always returns true for this list.
     */
    @Override
    public final boolean isSelectionMode() {
        return true;
    }

    /**
     * Two items match when the superclass already reports a match, or when both are non-null
     * AutoTimers with the same non-null autoTimerId, the same non-null name and the same non-null
     * summary. A null anywhere in that chain gives false.
     */
    @Override
    public final boolean bothNull(ChannelItem one, ChannelItem two) {
        if (super.bothNull(one, two)) return true;
        if (one != null && two != null) {
            AutoTimer _one = (AutoTimer) one;
            if (_one.autoTimerId != null) {
                AutoTimer _two = (AutoTimer) two;
                if (_one.autoTimerId.equals(_two.autoTimerId))
                    if (one.getName() != null && one.getName().equals(two.getName()))
                        if (_one.getSummary() != null && _one.getSummary().equals(_two.getSummary()))
                            return true;
            }
        }
        return false;
    }

    /**
     * Removes the item at the given index, saves the list scroll position under filterText only
     * when a host is attached, and then reloads so the list is rebuilt from a fresh query.
     */
    @Override
    public final void setCurrentPage(int page) {
        removeItemAt(page);
        if (host != null)
            DreamFragment.saveListPosition(listView, filterText);
        reloadPage(null, null, false);
    }

    /**
     * The page size stays the one given to the constructor; later changes are ignored.
     */
    @Override
    public final void setPageSize(int pageSize) {
        // ignore
    }

    @Override
    public final String getQuery() {
        return activity7.getString(R.string.list_query_timers);
    }

    @Override
    public final String getTag() {
        return activity7.getString(R.string.list_tag_timers);
    }

    /**
     * Returns an AutoTimer so that the cast in onBindViewHolder also holds for empty items.
     */
    @Override
    public final ChannelItem createEmptyEvent() {
        return new AutoTimer();
    }
}
