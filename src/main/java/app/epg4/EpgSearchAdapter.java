/*
 * Searches program guide events for a text query and shows the hits as rows in a RecyclerView, on
 * top of the PagedEventAdapter base. queryCursor builds the SQL from searchQuery, the match flags
 * and the static options shared by all instances. wrapCursor records the column positions once per
 * cursor, and createEvent turns each row into a ChannelItem that onBindViewHolder draws into an
 * EventViewHolder. setQuery and setPageSize change the query text and sort order that the next
 * load uses, and setCurrentPage removes a row and reloads. onItemsLoaded hands the hit count to
 * AppHelper and, for searches that are not local only, queues the query text as a TextTask.
 */
package app.epg4;

import de.zenrotec.dreamepg.R;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.CursorColumns;
import app.epg2.PagedEventAdapter;
import app.iptv.model.ChannelItem;
import app.tasks.TaskManager;
import app.tasks.TextTask;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import com.google.android.gms.common.images.LGq.wiPHlADXhWp;

import java.util.Objects;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public final class EpgSearchAdapter extends PagedEventAdapter {
    /**
     * The static options are shared by every instance and are read again at each queryCursor call.
     * When the adapter has a channel filter, groupByTitle, includeEndedEvents and
     * searchInDescriptions are ignored; the beta query reads only searchInDescriptions.
     */
    public static boolean groupByTitle;
    public static boolean includeEndedEvents;
    public static boolean searchInDescriptions;
    /**
     * Picks the ORDER BY in queryCursor: 1 is start descending, 2 and 3 are title ascending or
     * descending, 4 and 5 are service name ascending or descending, each followed by start. Any
     * other value sorts by start ascending. setPageSize writes it.
     */
    public static int sortMode;

    /**
     * The event whose own airing is left out of the results; when it is null, or has no start
     * time, no exclusion clause is added.
     */
    public final ChannelItem referenceEvent;
    /**
     * Not final because setQuery replaces it; the new text takes effect at the next queryCursor.
     */
    public String searchQuery;
    public final BaseNavigationActivity navActivity;
    public final boolean localOnly;
    public final boolean selectable;
    public final boolean showDate;
    public final boolean wholeWordMatch;
    public final boolean startsWithMatch;
    public final boolean hasChannelFilter;
    public final int itemLayoutRes;
    public final String noDescriptionText;
    /**
     * Read from the "picon_size" setting with default 0 and passed on to bindEventViews.
     */
    public final Integer pictureSize;
    public final boolean showChannelNames;


    // Method: setQuery (overridden)
    @Override
    public void setQuery(String newQuery) {
        this.searchQuery = newQuery;
    }


    /**
     * browseActivity supplies strings and settings and is kept as navActivity, while activity goes
     * to the base class and is used here for inflating rows and reaching AppHelper.
     */
    public EpgSearchAdapter(
            BaseNavigationActivity browseActivity, BaseNavigationActivity activity, DreamFragment dreamFragment,
            RecyclerView recyclerView, String searchQuery, ChannelItem referenceEvent, boolean wholeWordMatch,
            boolean showDate, boolean hasChannelFilter, boolean localOnly, String filterText,
            SearchItemDiffCallback searchDiffUtilCallback, SearchPagerAdapter searchPagerAdapter, int pageSize) {
        super(activity, dreamFragment, recyclerView, searchDiffUtilCallback, searchPagerAdapter, pageSize);
        this.filterText = filterText;
        this.searchQuery = searchQuery;
        this.referenceEvent = referenceEvent;
        this.navActivity = browseActivity;
        // selectable and startsWithMatch are fixed to true here. As a result onEventClick always
        // forwards clicks, and a title search without wholeWordMatch is a prefix match.
        this.selectable = true;
        this.showDate = showDate;
        this.localOnly = localOnly;
        this.wholeWordMatch = wholeWordMatch;
        this.startsWithMatch = true;
        this.itemLayoutRes = R.layout.epg_search_result_item;
        this.hasChannelFilter = hasChannelFilter;
        this.pictureSize = SettingsStore.getInstance(browseActivity).getInteger(0, "picon_size");
        this.showChannelNames = SettingsStore.getInstance(browseActivity).getBoolean2("show_channel_name", false);
        this.noDescriptionText = browseActivity.getString(R.string.no_description);
        // reloadPage runs after every field is assigned, so the first load sees the final query
        // and options.
        reloadPage(null, null, false);
    }


    // Method: shouldKeepCursor
    @Override
    public boolean shouldKeepCursor() {
        // Only searches that are not local only keep their cursor.
        return !this.localOnly;
    }


    // Method: wrapCursor
    @Override
    public CursorColumns wrapCursor(Cursor cursor) {
        // Column positions are looked up once per cursor so that createEvent can read each row by
        // index.
        EpgColumnIndices epgColumnIndices = new EpgColumnIndices();
        // The _id index is not stored. The call only makes wrapCursor throw
        // IllegalArgumentException when the cursor lacks an _id column, as it does for every
        // required column below.
        cursor.getColumnIndexOrThrow("_id");
        epgColumnIndices.titleIndex = cursor.getColumnIndexOrThrow("title");
        epgColumnIndices.startIndex = cursor.getColumnIndexOrThrow("start");
        epgColumnIndices.endIndex = cursor.getColumnIndexOrThrow("end");
        epgColumnIndices.serviceRefIndex = cursor.getColumnIndexOrThrow("serviceref");
        epgColumnIndices.durationIndex = cursor.getColumnIndexOrThrow("duration");
        epgColumnIndices.serviceNameIndex = cursor.getColumnIndexOrThrow("servicename");
        epgColumnIndices.descriptionIndex = cursor.getColumnIndexOrThrow("description");
        epgColumnIndices.descriptionExtIndex = cursor.getColumnIndexOrThrow("description_extended");
        epgColumnIndices.movieIndex = cursor.getColumnIndexOrThrow("movie");
        epgColumnIndices.timerIndex = cursor.getColumnIndexOrThrow("timer");
        epgColumnIndices.genreIndex = cursor.getColumnIndexOrThrow("genre");
        epgColumnIndices.currentTimeIndex = cursor.getColumnIndexOrThrow("currenttime");
        epgColumnIndices.eventIdIndex = cursor.getColumnIndexOrThrow("eventid");
        return epgColumnIndices;
    }


    // Method: getTotalCount
    @Override
    public int getTotalCount() {
        // Returns a string resource id, not a number: the local or the general "n hits" text,
        // chosen by localOnly.
        return this.localOnly ? R.string.search_n_epg_hits_local : R.string.search_n_epg_hits;
    }


    // Method: createEvent
    @Override
    public ChannelItem createEvent(Cursor cursor, CursorColumns cursorColumns) {
        EpgColumnIndices epgColumnIndices = (EpgColumnIndices) cursorColumns;
        ChannelItem channelItem = new ChannelItem();
        // guideId takes the currenttime column and uid the eventid column; the beta query fills
        // both with null.
        channelItem.guideId = cursor.getString(epgColumnIndices.currentTimeIndex);
        channelItem.setName(cursor.getString(epgColumnIndices.titleIndex));
        channelItem.setShortName(cursor.getString(epgColumnIndices.descriptionIndex));
        channelItem.setLongName(cursor.getString(epgColumnIndices.descriptionExtIndex));
        channelItem.uid = cursor.getString(epgColumnIndices.eventIdIndex);
        channelItem.parent = null;
        channelItem.setTitle(cursor.getString(epgColumnIndices.serviceNameIndex));
        channelItem.setRef(cursor.getString(epgColumnIndices.serviceRefIndex));
        // A start or end that parseStart cannot read is left unset on the item instead of failing
        // the row.
        try {
            channelItem.setStartTime(parseStart(cursor.getString(epgColumnIndices.startIndex)));
        } catch (ParseException parseException) {
        }
        channelItem.setDurationMinutes(cursor.getString(epgColumnIndices.durationIndex));
        try {
            channelItem.setEndTime(parseStart(cursor.getString(epgColumnIndices.endIndex)));
        } catch (ParseException parseException2) {
        }

        // The movie, timer and genre columns are kept in rowIndex, colIndex and sortRank;
        // onBindViewHolder reads rowIndex back.
        int columnIndex = cursor.getInt(epgColumnIndices.movieIndex);
        int columnIndex2 = cursor.getInt(epgColumnIndices.timerIndex);
        int columnIndex3 = cursor.getInt(epgColumnIndices.genreIndex);
        channelItem.rowIndex = columnIndex;
        channelItem.colIndex = columnIndex2;
        channelItem.sortRank = columnIndex3;
        channelItem.setChannelNumber(channelItem.computeHash());

        return channelItem;
    }


    // Method: queryCursor
    @Override
    public Cursor queryCursor() {
        AppHelper.getInstance(this.activity);
        // In a beta build the search runs as a raw query over the IPTV EPG tables instead of the
        // events table.
        if (AppHelper.betaBuild) {
            IptvDatabase instance = AppHelper.getInstance(this.activity).database;
            String str = this.searchQuery;
            boolean z = EpgSearchAdapter.searchInDescriptions;

            // Columns that the IPTV tables lack are selected as null under the names wrapCursor
            // demands, so its getColumnIndexOrThrow calls succeed on this cursor too.
            StringBuilder sb = new StringBuilder("SELECT null as _id,null as timestamp,e.title,e.start,e.stop as end,null as duration,null as currenttime,e.desc as description,s.desc as description_extended,s.serviceref,s.servicename,null as eventid,s.bouquet,null as nextevent_title,null as nextevent,null as sortorder,null as movie,null as sr,null as timer,null as pid,null as genre,s.pos,s.custom FROM iptv_epg_values e INNER JOIN iptv_epg_mapping em ON em.channel = e.channel INNER JOIN services s on em.display = s.servicename ");
            ArrayList<String> queryArgs = new ArrayList<>();
            // The query is matched anywhere in the text ("news" becomes %news%) and is passed as a
            // bound argument.
            String likePattern = "%" + str + "%";
            // Keeps only events whose stop is after the current time, written in the same zoned
            // format; includeEndedEvents is not consulted in this branch.
            sb.append(" WHERE e.stop > '" + IptvDatabase.getZonedDateTimeFormat().format(new Date()) + "'");
            sb.append(" AND (title LIKE ? ");
            queryArgs.add(likePattern);
            if (z) {
                sb.append(" OR e.desc LIKE ? ");
                queryArgs.add(likePattern);
            }
            // Rows that share a service name and start, such as duplicates produced by the mapping
            // join, collapse into one.
            sb.append(")  GROUP BY s.servicename, e.start  ORDER BY e.start ");

            SQLiteDatabase sQLiteDatabase = instance.database;
            // Returns null when IptvDatabase holds no SQLiteDatabase.
            return sQLiteDatabase != null ? sQLiteDatabase.rawQuery(sb.toString(), queryArgs.toArray(new String[0])) : null;
        }

        IptvDatabase instance2 = AppHelper.getInstance(this.activity).database;
        String str2 = this.searchQuery;
        // A channel filter switches off title grouping, description search and ended events,
        // whatever the static options say.
        boolean z2 = EpgSearchAdapter.groupByTitle && !this.hasChannelFilter;
        boolean z3 = EpgSearchAdapter.searchInDescriptions && !this.hasChannelFilter;
        int sortMode2 = EpgSearchAdapter.sortMode;
        boolean z4 = EpgSearchAdapter.includeEndedEvents && !this.hasChannelFilter;
        ChannelItem channelItem = this.referenceEvent;
        Objects.toString(channelItem);

        StringBuilder selectionBuilder = new StringBuilder();
        ArrayList<String> selectionArgs = new ArrayList<>();
        // Description search opens two parentheses, and the title branch below closes the outer
        // one. With the query "news" and wholeWordMatch set, the clause reads ((description LIKE ?
        // OR description_extended LIKE ?) OR title LIKE ?) with three %news% arguments.
        if (z3) {
            selectionBuilder.append("((description LIKE ? OR description_extended LIKE ?) OR ");
            selectionArgs.add("%" + str2 + "%");
            selectionArgs.add("%" + str2 + "%");
        }
        // Every title fragment ends with a space, which the following "AND ..." fragments rely on
        // for separation. wholeWordMatch matches the query anywhere in the title, as %news%.
        if (this.wholeWordMatch) {
            selectionBuilder.append(!z3 ? "title LIKE ? " : "title LIKE ?) ");
            selectionArgs.add("%" + str2 + "%");
        } else if (this.startsWithMatch) {
            selectionBuilder.append(!z3 ? "title LIKE ? " : "title LIKE ?) ");
            selectionArgs.add(str2 + "%");
        } else {
            selectionBuilder.append(!z3 ? "title LIKE ? " : "title LIKE ?) ");
            selectionArgs.add(String.valueOf(str2));
        }
        // Unless ended events are wanted, only events ending now or later are kept. The timestamp
        // is put into the SQL as a quoted literal.
        if (!z4) {
            selectionBuilder.append("AND end >= \"");
            selectionBuilder.append(IptvDatabase.getZonedDateTimeFormat().format(new Date()));
            selectionBuilder.append("\"");
        }
        // Leave out the reference event itself: same service starting within ten minutes of it
        if (channelItem != null && channelItem.startTime != null) {
            Calendar reminderTimeCalendar = Calendar.getInstance();
            reminderTimeCalendar.setTime(channelItem.startTime);
            // Field 12 is Calendar.MINUTE, so the lower bound is the reference start minus ten
            // minutes.
            reminderTimeCalendar.add(12, -10);
            selectionBuilder.append(" AND (start < \"");
            selectionBuilder.append(IptvDatabase.getZonedDateTimeFormat().format(reminderTimeCalendar.getTime()));
            selectionBuilder.append("\" OR start > \"");
            // Adding 20 to the lowered time gives the start plus ten. For a reference at 20:00 the
            // window runs from 19:50 to 20:10, and rows of that serviceref starting inside it are
            // dropped.
            reminderTimeCalendar.add(12, 20);
            selectionBuilder.append(IptvDatabase.getZonedDateTimeFormat().format(reminderTimeCalendar.getTime()));
            selectionBuilder.append("\" OR serviceref != ?) ");
            // The reference's service ref goes through stripBouquetName before it is compared with
            // serviceref.
            selectionArgs.add(String.valueOf(IptvDatabase.stripBouquetName(channelItem.getRef())));
        }
        // Profile 0 keeps only rows with no pid. Any other profile appends a constant fragment,
        // then the profile number and a trailing space.
        if (SettingsStore.getInstance(instance2.context).getActiveProfile() == 0) {
            selectionBuilder.append(" AND pid IS NULL ");
        } else {
            selectionBuilder.append(wiPHlADXhWp.uvMTUJwEmMXK);
            selectionBuilder.append(SettingsStore.getInstance(instance2.context).getActiveProfile());
            selectionBuilder.append(" ");
        }

        String sortDirection = "start";
        if (sortMode2 == 1) {
            sortDirection = "start DESC";
        } else if (sortMode2 == 2) {
            sortDirection = "title,start";
        } else if (sortMode2 == 3) {
            sortDirection = "title DESC,start";
        } else if (sortMode2 == 4) {
            sortDirection = "servicename,start";
        } else if (sortMode2 == 5) {
            sortDirection = "servicename DESC,start";
        }

        // Grouping by title and serviceref merges repeat airings of one title on a channel into
        // one row; otherwise only rows sharing eventid and serviceref merge.
        String groupBy = z2 ? "title,serviceref" : "eventid,serviceref";

        SQLiteDatabase sQLiteDatabase4 = instance2.database;
        String sql = selectionBuilder.toString();
        // A null column list selects every column of events. The method returns null when no
        // SQLiteDatabase is open.
        return sQLiteDatabase4 != null ? sQLiteDatabase4.query("events", null, sql, selectionArgs.toArray(new String[0]), groupBy, null, sortDirection) : null;
    }


    // Method: isSelectionMode (overridden)
    @Override
    public boolean isSelectionMode() {
        return true;
    }


    // Method: bothNull
    @Override
    public boolean bothNull(ChannelItem item1, ChannelItem item2) {
        // Two items count as the same event when the base check says so, or when service ref,
        // start second and title all match. A null ref or title on item1 gives false.
        if (super.bothNull(item1, item2)) {
            return true;
        }
        return item1.getRef() != null && item1.getRef().equals(item2.getRef()) &&
                item1.getStartEpochSeconds() == item2.getStartEpochSeconds() &&
                item1.getName() != null && item1.getName().equals(item2.getName());
    }


    // Method: setCurrentPage (overridden)
    @Override
    public void setCurrentPage(int position) {
        // The row is removed first. The list position is then saved under filterText while a host
        // is attached, and the page is reloaded.
        removeItemAt(position);
        if (super.host != null) {
            DreamFragment.saveListPosition(super.listView, super.filterText);
        }
        reloadPage(null, null, false);
    }


    // Method: onEventClick
    @Override
    public boolean onEventClick(View view, ChannelItem item) {
      if (selectable) {
          super.onEventClick(view, item);
          return true;
      }
      return false;
    }


    // Method: getQuery
    @Override
    public String getQuery() {
        return navActivity.getString(R.string.show_channel_list);
    }


    // Method: getTag (overridden)
    @Override
    public String getTag() {
        return navActivity.getString(R.string.search_all_epg);
    }


    // Method: setPageSize
    @Override
    public void setPageSize(int sortMode) {
        // Stores the value as the static sortMode shared by all instances; it takes effect at the
        // next queryCursor.
        EpgSearchAdapter.sortMode = sortMode;
    }


    // Method: onItemsLoaded (overridden)
    @Override
    public void onItemsLoaded(int count, ArrayList items) {
        BaseNavigationActivity navActivity = this.navActivity;
        // The hit count goes to AppHelper.runInBackground under the key EPG_SEARCH_COUNT.
        AppHelper.getInstance(navActivity).runInBackground(count, "EPG_SEARCH_COUNT");
        if (!this.localOnly) {
            // Only searches that are not local only queue a TextTask carrying the query text.
            TaskManager.getInstance(navActivity).addTask(new TextTask("Save search query: " + this.searchQuery, this.searchQuery));
        }
    }


    // Method: onCreateViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated without attaching to viewGroup, so the RecyclerView adds the row itself.
        return new EventViewHolder(LayoutInflater.from(this.activity).inflate(this.itemLayoutRes, viewGroup, false));
    }


    // Method: onBindViewHolder
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
        ChannelItem eventAt = getEventAt(i, true);
        EventViewHolder eventViewHolder = (EventViewHolder) viewHolder;
        // Items flagged hasArchive are drawn as empty rows: texts cleared, views hidden and
        // listeners removed, so a recycled holder shows nothing from its previous event.
        if (eventAt.hasArchive) {
            eventViewHolder.titleView.setText("");
            eventViewHolder.timeView.setText("");
            eventViewHolder.reminderButton.setVisibility(View.GONE);
            eventViewHolder.infoButton.setVisibility(View.GONE);
            eventViewHolder.channelView.setVisibility(View.GONE);
            eventViewHolder.descriptionView.setVisibility(View.GONE);
            viewHolder.itemView.setOnClickListener(null);
            viewHolder.itemView.setOnLongClickListener(null);
            if (eventViewHolder.extraView != null) {
                eventViewHolder.extraView.setVisibility(View.GONE);
                return;
            }
            return;
        }

        // Unit 2 is TypedValue.COMPLEX_UNIT_SP. The title size comes from getIconStyle and the
        // description and time sizes from getTextStyle; -1 keeps the layout's sizes.
        if (getIconStyle() != -1) {
            eventViewHolder.titleView.setTextSize(2, getIconStyle());
            float textStyle = getTextStyle();
            eventViewHolder.descriptionView.setTextSize(2, textStyle);
            float textStyle2 = getTextStyle();
            eventViewHolder.timeView.setTextSize(2, textStyle2);
        }

        bindClickListeners(viewHolder.itemView, eventAt, false);
        updateSelectionBackground(viewHolder.itemView, eventAt);

        LinearLayout linearLayout = eventViewHolder.containerLayout;
        TextView textView = eventViewHolder.timeView;
        applyBackground(linearLayout);
        String title = eventAt.getName();
        TextView textView2 = eventViewHolder.titleView;
        textView2.setText(title);

        // The time text is the formatDate label followed by start and end formatted with
        // getDayLabelFormat1. Any exception while building it shows the gen_anon string instead.
        try {
            String timeText = AppHelper.getInstance(this.navActivity).formatDate(eventAt.startTime, false) +
                    " " + IptvDatabase.getDayLabelFormat1().format(eventAt.startTime) + " - " +
                    IptvDatabase.getDayLabelFormat1().format(eventAt.endTime) + " ";
            textView.setText(timeText);
        } catch (Exception e) {
            textView.setText(R.string.gen_anon);
        }

        String serviceRef = eventAt.getRef();
        String channelName = eventAt.getTitle();
        bindEventViews(serviceRef, channelName,
                eventViewHolder.reminderButton, eventViewHolder.infoButton, i,
                !this.showDate, eventAt, eventViewHolder.channelView,
                false, this.showChannelNames, this.pictureSize,
                this.largeScreen, null);

        int rowIndex = eventAt.rowIndex;
        boolean selectionMode = isSelectionMode();
        boolean reminderBound = bindReminderIcon(eventAt, eventViewHolder.playButton, false);
        // The movie column value, kept in rowIndex, is compared with 1 and passed as the flag to
        // bindInfoButton for recordButton.
        boolean isStartingSoon = rowIndex == 1;
        bindInfoButton(eventAt, eventViewHolder.recordButton, isStartingSoon);

        // Short and long descriptions are combined with limit 200; an empty result is replaced by
        // the no_description text.
        String descriptionText = AppHelper.combineText(200, eventAt.shortName, eventAt.longName);
        if (descriptionText.length() == 0) {
            descriptionText = this.noDescriptionText;
        }
        eventViewHolder.descriptionView.setText(descriptionText);

        // 8 is View.GONE and 0 is View.VISIBLE, so the progress view is hidden whenever
        // bindReminderIcon returned true.
        int progressVisibility = reminderBound ? 8 : 0;
        eventViewHolder.progressView.setVisibility(progressVisibility);
    }
}
