/*
 * Loads timers into a paged list and binds each row. queryCursor picks one database query from the
 * constructor's filters and the list view's id, and wrapCursor resolves the column indices once
 * per cursor. createEvent turns each row into a ChannelItem, which onBindViewHolder renders into a
 * TimerViewHolder. The constructor stores its settings and ends with a first reloadPage;
 * setCurrentPage removes an item, resets the progress reference time and reloads. sortOrder is
 * static, so setPageSize on any instance changes the sort passed to every later event search.
 */
package app.autotimer2;

import de.zenrotec.dreamepg.R;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.ActionClickListener;
import app.epg2.BaseListItemHolder;
import app.epg2.CursorColumns;
import app.epg2.PagedEventAdapter;
import app.epg4.EpgSearchAdapter;
import app.iptv.model.ChannelItem;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;

import java.text.ParseException;
import java.util.Date;

/** Paged {@link PagedEventAdapter} for the timer list view. */
public final class TimerListAdapter extends PagedEventAdapter {

    public static int sortOrder = 0;
    public final Activity activity6;
    /**
     * Holds the constructor's searchTimer argument. When set, rows get no lock or click binding,
     * get picon size -1 and get an always-visible action button.
     */
    public final ChannelItem timer;
    /**
     * The list view's id, or 0 without a list. queryCursor compares it to
     * TimerPagerAdapter.tabIndex values, and only a positive value allows date headings.
     */
    public final int listType;
    public final boolean readOnly;
    public final boolean showActive;
    /**
     * Filled from the int constructor parameter showActive and passed to getTimersCursor and
     * queryTimers.
     */
    public int selectedId;
    public final int itemLayoutRes;
    /**
     * Search text. A non-null value selects the search empty message and the searchEvents query,
     * and a non-empty value makes the secondary button eligible for display.
     */
    public String filterText2;
    /**
     * Reference time for row progress bars; set at construction and again in setCurrentPage, not
     * on each bind.
     */
    public Date lastLoaded;
    /**
     * Holds the cursorClass argument and takes precedence over every other source in queryCursor.
     */
    public final ChannelItem searchTimer;
    public final Integer piconSize;
    public final boolean showChannelName;

    public TimerListAdapter(Activity context, int itemLayoutRes, Activity hostActivity, DreamFragment host,
                            RecyclerView listView, String searchQuery, ChannelItem searchTimer,
                            String text, int showActive, TimerItemCallback listener,
                            boolean lastChannel, boolean readOnly, BaseListItemHolder preloadProvider,
                            int cursorType, ChannelItem cursorClass) {
        super(hostActivity, host, listView, listener, preloadProvider, cursorType);

        this.selectedId = showActive;

        this.itemLayoutRes = itemLayoutRes;
        this.filterText = text;

        this.filterText2 = searchQuery;

        this.listType = listView != null ? listView.getId() : 0;

        this.timer = searchTimer;

        // Ignores the showActive parameter and is always true; searchEvents receives it.
        this.showActive = true;
        this.activity6 = context;

        this.readOnly = readOnly;
        this.lastLoaded = new Date();

        this.searchTimer = cursorClass;

        this.piconSize = SettingsStore.getInstance(context).getInt2(0, "picon_size");
        this.showChannelName = SettingsStore.getInstance(context).getBoolean2("show_channel_name", false);

        // Runs after every field is assigned; only this first load passes lastChannel, and later
        // reloads pass false.
        reloadPage(null, null, lastChannel);
    }

    @Override
    public final CursorColumns wrapCursor(Cursor cursor) {
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column. A cursor
        // lacking any of these columns, including _id whose index is not kept, therefore fails
        // here. The indices are resolved once and reused by createEvent for every row.
        ColumnIndices columns = new ColumnIndices();

        cursor.getColumnIndexOrThrow("_id");
        columns.titleIndex = cursor.getColumnIndexOrThrow("title");
        columns.startIndex = cursor.getColumnIndexOrThrow("start");
        columns.endIndex = cursor.getColumnIndexOrThrow("end");
        columns.serviceRefIndex = cursor.getColumnIndexOrThrow("serviceref");
        columns.durationIndex = cursor.getColumnIndexOrThrow("duration");
        columns.serviceNameIndex = cursor.getColumnIndexOrThrow("servicename");
        columns.descriptionIndex = cursor.getColumnIndexOrThrow("description");
        columns.descriptionExtIndex = cursor.getColumnIndexOrThrow("description_extended");
        columns.locationIndex = cursor.getColumnIndexOrThrow("location");
        columns.tagsIndex = cursor.getColumnIndexOrThrow("tags");
        columns.eitIndex = cursor.getColumnIndexOrThrow("eit");
        columns.justPlayIndex = cursor.getColumnIndexOrThrow("justplay");
        columns.alwaysZapIndex = cursor.getColumnIndexOrThrow("alwayszap");
        columns.afterEventIndex = cursor.getColumnIndexOrThrow("afterevent");
        columns.repeatedIndex = cursor.getColumnIndexOrThrow("repeated");
        columns.disabledIndex = cursor.getColumnIndexOrThrow("disabled");
        columns.movieIndex = cursor.getColumnIndexOrThrow("movie");
        columns.vpsIndex = cursor.getColumnIndexOrThrow("vps");
        columns.offsetStartIndex = cursor.getColumnIndexOrThrow("offset_start");
        columns.offsetEndIndex = cursor.getColumnIndexOrThrow("offset_end");

        return columns;
    }

    @Override
    public final int layoutId() {
        // Returns a menu resource id, the actions menu for timer rows.
        return R.menu.menu_timer_actions;
    }

    @Override
    public final int getTotalCount() {
        // Returns a string resource for the empty-list message rather than a count, using the
        // search variant whenever a query is set.
        if (filterText2 != null)
            return R.string.timers_empty_search;
        else
            return R.string.timers_empty;
    }

    @Override
    public final ChannelItem createEvent(Cursor cursor, CursorColumns cursorColumns) {

        ChannelItem event = new ChannelItem();

        ColumnIndices columns = (ColumnIndices) cursorColumns;

        // Copies each column into ChannelItem fields, some under unrelated names. eit goes to both
        // uid and epgShift, justplay to format, alwayszap to resolution, afterevent to type,
        // repeated to epgOffset, disabled to flags, and movie to rowIndex.
        event.setName(cursor.getString(columns.titleIndex));
        event.setShortName(cursor.getString(columns.descriptionIndex));
        event.setLongName(cursor.getString(columns.descriptionExtIndex));
        event.parent = null;
        event.setTitle(cursor.getString(columns.serviceNameIndex));
        event.setRef(cursor.getString(columns.serviceRefIndex));

        // A ParseException is ignored, leaving the times unset; if start fails to parse, end is
        // not attempted.
        try {
            event.setStartTime(parseStart(cursor.getString(columns.startIndex)));
            event.setEndTime(parseStart(cursor.getString(columns.endIndex)));
        } catch (ParseException e) {
        }
        event.setDurationMinutes(cursor.getString(columns.durationIndex));

        event.setBaseUrl(cursor.getString(columns.locationIndex));
        event.subtitle = cursor.getString(columns.tagsIndex);

        event.uid = cursor.getString(columns.eitIndex);
        event.epgShift = cursor.getString(columns.eitIndex);

        event.format = cursor.getString(columns.justPlayIndex);

        event.resolution = cursor.getString(columns.alwaysZapIndex);
        event.type = cursor.getString(columns.afterEventIndex);

        event.epgOffset = cursor.getString(columns.repeatedIndex);

        event.flags = cursor.getString(columns.disabledIndex);

        String vpsString = cursor.getString(columns.vpsIndex);
        // vps is true only for the exact string "1"; null or any other value gives false.
        event.recording = "1".equals(vpsString);

        event.rowIndex = cursor.getInt(columns.movieIndex);

        event.startPadding = cursor.getInt(columns.offsetStartIndex);
        event.endPadding = cursor.getInt(columns.offsetEndIndex);

        // The hash is computed last, once every field is filled, and stored as the channel number.
        int hash2 = event.computeHash();
        event.setChannelNumber(hash2);

        return event;
    }

    @Override
    public final Cursor queryCursor() {
        // The first matching source wins: searchTimer, then timer, then a search text, then list
        // ids tabIndex(4), tabIndex(2) and tabIndex(1). With no match, or when a query or getCount
        // throws, the exception is logged and null is returned.
        Cursor cursor = null;
        try {

            if (this.searchTimer != null) {
                cursor = AppHelper.getInstance(activity).database.queryTimersInRange(this.searchTimer);
                AppHelper.getInstance(activity).runInBackground(cursor.getCount(), "TIMER_COUNT_SEARCH");
            } else if (this.timer != null) {
                // Update timer list
                AppHelper.getInstance(activity).updateTimers(false, false);
                // Unlike the other branches, this one reports no count.
                cursor = AppHelper.getInstance(activity).database.queryTimersInRange(this.timer);
            } else if (this.filterText2 != null) {
                cursor = AppHelper.getInstance(activity).database.searchEvents(this.filterText2, this.showActive, EpgSearchAdapter.searchInDescriptions,
                        EpgSearchAdapter.groupByTitle, sortOrder);
                AppHelper.getInstance(activity).runInBackground(cursor.getCount(), "TIMER_COUNT_SEARCH");
            } else if (this.listType == TimerPagerAdapter.tabIndex(4)) {
                cursor = AppHelper.getInstance(activity).database.queryExpiredTimers();
                AppHelper.getInstance(activity).runInBackground(cursor.getCount(), "TIMER_COUNT_FINISHED");
            } else if (this.listType == TimerPagerAdapter.tabIndex(2)) {
                cursor = AppHelper.getInstance(activity).database.getTimersCursor(this.selectedId);
                AppHelper.getInstance(activity).runInBackground(cursor.getCount(), "TIMER_COUNT_TIMER");
            } else if (this.listType == TimerPagerAdapter.tabIndex(1)) {
                cursor = AppHelper.getInstance(activity).database.queryTimers(this.selectedId);
                AppHelper.getInstance(activity).runInBackground(cursor.getCount(), "TIMER_COUNT_DISABLED");
            }

        } catch (Exception e) {
            AppHelper.logException("Error in timer", e);
        }

        return cursor;
    }

    @Override
    public final boolean shouldKeepCursor() {
        return !readOnly;
    }

    @Override
    public final boolean isSelectionMode() {
        return true;
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates the layout chosen by the constructor. TimerViewHolder fields are null for ids
        // the layout lacks, and binding null-checks only dateView, secondaryButton, divider and
        // progressBar.
        View v = LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false);
        return new TimerViewHolder(v);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder rawHolder, int position) {
        TimerViewHolder viewHolder = (TimerViewHolder) rawHolder;
        ChannelItem entry = getEventAt(position, true);

        // Rows with hasArchive are blanked and their listeners removed, so a recycled view shows
        // nothing from a previous item; binding stops here.
        if (entry.hasArchive) {
            viewHolder.titleView.setText("");
            viewHolder.timeView.setText("");
            viewHolder.descriptionView.setText("");
            viewHolder.progressBar.setProgress(0);
            viewHolder.primaryButton.setVisibility(View.GONE);
            viewHolder.actionButton.setVisibility(View.GONE);
            viewHolder.statusView.setVisibility(View.GONE);
            rawHolder.itemView.setOnClickListener(null);
            rawHolder.itemView.setOnLongClickListener(null);
            return;
        }

        // Preload new item if required
        if (timer == null) {
            // Only without a timer are rows locked and given click listeners.
            entry.locked = true;
            bindClickListeners(rawHolder.itemView, entry, false);
        }

        // Apply font styles if available
        final TextView titleText = viewHolder.titleView;
        final TextView timeText = viewHolder.timeView;
        final TextView descText = viewHolder.descriptionView;
        // A value of -1 from getIconStyle keeps the layout's text sizes. Otherwise the title uses
        // getIconStyle and the time and description use getTextStyle, in sp.
        if (getIconStyle() != -1) {
            titleText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getIconStyle());
            descText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextStyle());
            timeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextStyle());
        }

        // Apply selection styles
        updateSelectionBackground(viewHolder.itemView, entry);

        final LinearLayout detailLayout = viewHolder.detailsLayout;

        // Apply background if needed
        applyBackground(detailLayout);

        String title = entry.getName();
        if (title == null) {
            title = "";
        }
        titleText.setText(title);

        // Format start and end date/time
        boolean currentlyRunning = false;
        try {
            Date start = entry.startTime;
            Date end = entry.endTime;
            Date prevStart = null;

            // The previous row's start is read only for position > 0 and while count exceeds
            // position - 1.
            if (position > 0 && count >position-1) {
                prevStart = getEventAt(position - 1, true).startTime;
            }

            final Context context = activity6;

            TextView dateView = viewHolder.dateView;
            // A heading is shown for the first row, and whenever the day differs from the row
            // above, given a positive listType. Example: previous 10 March 23:00 and current 11
            // March 00:30 gives a heading; 11 March 08:00 after that does not.
            if (dateView != null) {
                // Compares day, month and year. A null start throws here, and the outer
                // catch shows the fallback time text instead.
                if (listType > 0 && (prevStart == null || prevStart.getDate() != start.getDate()
                        || prevStart.getMonth() != start.getMonth() || prevStart.getYear() != start.getYear())) {
                    // Only piconBackground mode 2 recolors the heading, and only when
                    // colorBackgroundB and colorTextB are both non-zero; mode 1 computes a
                    // background color but sets nothing, and the view keeps its existing color.
                    int textColorA = 0;
                    int mode = piconBackground;
                    if (mode == 1) {
                        textColorA = colorBackgroundA;
                    } else if (mode == 2) {
                        textColorA = colorBackgroundB;
                    }

                    if (textColorA != 0) {
                        int textColorC = 0;
                        if (mode == 2) {
                            textColorC = colorTextB;
                        }

                        if (textColorC != 0) {
                            dateView.setTextColor(textColorC);
                        }
                    }

                    String heading2 = AppHelper.getInstance(context).formatDateTime(start, true, true, false, false, false, false);
                    dateView.setText(heading2);
                    dateView.setVisibility(View.VISIBLE);
                } else {
                    dateView.setVisibility(View.GONE);
                }
            }

            String recording = "";
            if (entry.isRecording()) {
                recording = " VPS";
            }
            // Builds the date, the start time, " - ", the end time and the time suffix, then adds
            // " VPS" when isRecording is true.
            timeText.setText(AppHelper.getInstance(context).formatDate(start, false) + " " + IptvDatabase.getDayLabelFormat1().format(start) + " - " + IptvDatabase.getDayLabelFormat1().format(end) + " " + context.getString(R.string.time_suffix) + recording);

            // The row counts as running only when the server time lies strictly between start and
            // end.
            Date now = AppHelper.getServerDate();
            if (start.getTime() < now.getTime() && end.getTime() > now.getTime()) {
                currentlyRunning = true;
            }
        } catch (Exception e) {
            // Any failure above, such as a null start or end, shows status_never and leaves
            // currentlyRunning false.
            timeText.setText(R.string.status_never);
        }

        int rowIndex = entry.rowIndex;

        ImageButton secondaryButton = viewHolder.secondaryButton;
        boolean timerAvailable = false;
        boolean currentTimer = false;

        // Toggle timer mode
        if (secondaryButton != null) {

            // The secondary button appears through bindReminderIcon only when the row is running,
            // a matching timer has durationA 1 or is airing, or a non-empty search text is set.
            // Its result becomes timerAvailable.
            TimerItem curTimer = AppHelper.getInstance(activity).findCurrentTimer(entry);
            if (curTimer != null && curTimer.isAiring()) {
                currentTimer = true;
            }

            if (currentlyRunning || (curTimer != null && curTimer.durationA==1) || (curTimer != null && curTimer.isAiring())
                    || (filterText2 != null && filterText2.length() > 0)) {
                timerAvailable = bindReminderIcon(entry, secondaryButton, false);
            } else {
                secondaryButton.setVisibility(View.GONE);
            }
        }

        final String serviceRef = entry.getRef();
        final String title2 = entry.getTitle();
        boolean showPiconName = (timer == null);
        // Picon size from settings applies only without a timer; -1 is passed otherwise.
        int size = timer == null ? piconSize : -1;
        boolean dontHideIcons = largeScreen;

        // Set channel name and picon
        bindEventViews(serviceRef, title2, viewHolder.primaryButton, viewHolder.actionButton, position, showPiconName, entry, viewHolder.statusView, false, showChannelName, size, dontHideIcons, null);

        // Toggle item detail button
        boolean infoVisible = showMovies && rowIndex == 1;
        // The info button shows only when showMovies is set and the movie column gave 1.
        bindInfoButton(entry, viewHolder.tertiaryButton, infoVisible);

        // Hide divider without toggle
        View divider = viewHolder.divider;
        if (divider != null) {
            // The divider is hidden whenever the secondary button reported availability.
            divider.setVisibility(timerAvailable ? View.GONE : View.VISIBLE);
        }

        // Progress bar
        final ProgressBar progressBar = viewHolder.progressBar;
        if (progressBar != null) {
            // Progress is shown only when timerAvailable is true, format (justplay) is not "1" and
            // no matching timer is airing. The maximum is the duration in minutes, and a duration
            // that does not parse as an int, or a failing progress call, hides the bar instead.
            boolean hideProgress = false;
            if (!timerAvailable || "1".equals(entry.format)) {
                hideProgress = true;
            }

            if (currentTimer) {
                hideProgress = true;
            }

            if (!hideProgress) {
                try {
                    progressBar.setMax(Integer.parseInt("" + entry.getDurationMinutes()));
                    progressBar.setProgress(minutesBetween(entry.startTime, lastLoaded));
                    progressBar.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                }
            } else {
                progressBar.setVisibility(View.GONE);
            }
        }

        if (timer != null && secondaryButton != null) {
            // With a timer, the secondary button is forced visible with action 3 and the divider
            // is hidden. This runs after the choices made above, so it overrides them.
            secondaryButton.setOnClickListener(new ActionClickListener(3, this, entry));
            secondaryButton.setVisibility(View.VISIBLE);
            if (divider != null) {
                divider.setVisibility(View.GONE);
            }
        }

        // Set description
        int lineCut = 200;
        // Joins short and long text with a limit of 200. An empty result falls back to
        // autotimer_no_description, read through the static DreamFragment.activity.
        String desc = AppHelper.combineText(lineCut, entry.shortName, entry.longName);

        if (desc.length() == 0)
            desc = DreamFragment.activity.getResources().getString(R.string.autotimer_no_description);

        descText.setText(desc);
    }


    @Override
    public final boolean bothNull(ChannelItem left, ChannelItem right) {
        // Two items also match when both have the same non-null name and equal start and end epoch
        // seconds; a null name on the left never matches this way.
        return super.bothNull(left, right) || (left.getName() != null && left.getName().equals(right.getName()) && left.getStartEpochSeconds() == right.getStartEpochSeconds() && left.getEndEpochSeconds() == right.getEndEpochSeconds());
    }

    @Override
    public final void setCurrentPage(int page) {
        // Removes the item and saves the scroll position under filterText when a host exists. It
        // then renews lastLoaded so progress bars use the new time, and reloads with lastChannel
        // false.
        removeItemAt(page);

        if (host != null) {
            DreamFragment.saveListPosition(listView, filterText);
        }

        lastLoaded = new Date();

        reloadPage(null, null, false);
    }


    @Override
    public final String getQuery() {
        return activity6.getString(R.string.list_query_timers);
    }

    @Override
    public final String getTag() {
        return activity6.getString(R.string.list_tag_timers);
    }

    @Override
    public final void setQuery(String text) {
        // The new text is read by queryCursor and binding only on the next load; nothing is
        // reloaded here.
        this.filterText2 = text;
    }

    @Override
    public final void setPageSize(int count) {
        // Stores into the static sortOrder, so the value is shared by all instances and used by
        // the next searchEvents query.
        sortOrder = count;
    }

}
