/*
 * Turns one service's EPG events into paged RecyclerView rows. queryCursor picks a database query
 * from the fragment's static display mode, wrapCursor resolves the column indexes once per cursor,
 * and createEvent turns each row into a ChannelItem. onBindViewHolder then draws that item with
 * time labels, a live progress bar, genre or day headers and reminder buttons. The constructor
 * reads settings and the server time and loads the first page, and setCurrentPage refreshes `now`
 * before reloading so progress bars use the new time. Binding carries state from row to row in
 * dayHeaderShown and lastMarkerValue, so headers depend on the order in which rows are bound.
 */
package epg.single;

import de.zenrotec.dreamepg.R;

import app.epg.AppHelper;
import app.epg2.CursorColumns;
import app.epg2.PagedEventAdapter;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceItem;
import app.database.IptvDatabase;
import app.tasks.DataUpdateEvent;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.SettingsStore;

import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.media3.extractor.wav.VTV.aAcQhyh;
import androidx.recyclerview.widget.RecyclerView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

public final class EpgSingleAdapter extends PagedEventAdapter {
    /**
     * Bouquet the service belongs to; defaultChannel returns it, and both query paths read it.
     */
    public final Bouquet listData;
    public final String emptyTitle;
    public final BaseNavigationActivity context;
    public final boolean showProgress;
    public final boolean showStreamButton;
    public final ServiceItem service;
    public final int itemLayoutId;
    /**
     * Server time used to decide which event is airing and how far its progress bar has advanced;
     * it is only refreshed in the constructor and in setCurrentPage.
     */
    public Date now;
    /**
     * Progress bar width for the regular layout: the screen width minus 150 dp for the logo.
     * fullWidth is used for the large layout.
     */
    public final int narrowWidth;
    public final int fullWidth;
    // Default prime time 20:15, in minutes of the day
    public int primeTimeMinutes = 1215;
    /**
     * Set when a bound row crosses midnight, so that the next bound row in mode 0 shows a date
     * header; it is cleared once that header is shown.
     */
    public boolean dayHeaderShown = false;
    /**
     * Genre rank of the last row bound in mode 5, or -1 before any row; a genre header is shown
     * only when the rank changes.
     */
    public int lastMarkerValue = -1;

    @Override
    public final Drawable getBackground(ChannelItem event) {
        // Events without a start or end time never get a highlight.
        if (event == null || event.startTime == null || event.endTime == null) return null;

        int eventStartMinutes = event.startTime.getHours() * 60 + event.startTime.getMinutes();
        int eventEndMinutes = event.endTime.getHours() * 60 + event.endTime.getMinutes();

        // An event counts as prime time when it starts at or before primeTimeMinutes and has not
        // ended by then. With 20:15 (1215), 19:30–20:30 stays true, 18:00–19:00 ends at 1140 and
        // is cleared, and 23:00–00:30 starts at 1380 and is cleared.
        boolean primetime = true;

        if (eventStartMinutes > primeTimeMinutes) {
            primetime = false;
        }

        // The hour check keeps events that run past midnight. For 19:00–01:00 the end is minute
        // 60, below 1215, but the end hour 1 is before the start hour 19, so the event stays prime
        // time.
        if (eventEndMinutes <= primeTimeMinutes && event.endTime.getHours() >= event.startTime.getHours()) {
            primetime = false;
        }

        if (primetime) {
            // Only display mode 0 highlights prime time; every other mode gets no background.
            if (EpgSingleFragment.displayMode == 0) {
                return AppHelper.getInstance(DreamFragment.activity).getDrawableResource(R.attr.lightPrimaryColor);
            }
        }

        return null;
    }

    public EpgSingleAdapter(BaseNavigationActivity context,
                     int itemLayoutId,
                     BaseNavigationActivity activity,
                     ServiceItem service, Bouquet listData,
                     DreamFragment host,
                     RecyclerView listView,
                     EpgEventDiffCallback diff,
                     boolean reload,
                     EpgSinglePagerAdapter pageHolder,
                     int pageCount) {
        super(activity, host, listView, diff, pageHolder, pageCount);
        int listId = listView.getId();

        this.filterText = "EPGSingle";
        this.service = service;
        this.listData = listData;
        this.context = context;
        this.itemLayoutId = itemLayoutId;
        this.emptyTitle = context.getString(R.string.app_no_epg_title);
        this.showProgress = SettingsStore.getInstance(context).getBoolean2("check_show_progress", true);
        this.showStreamButton = SettingsStore.getInstance(context).getBoolean2("show_stream_button", true);
        this.now = AppHelper.getServerDate();

        // Midnight of the following day
        Calendar cal = Calendar.getInstance();
        cal.setTime(now);
        cal.add(Calendar.DAY_OF_YEAR, 1);
        cal.set(Calendar.HOUR, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);

        // The stored prime time is an epoch millisecond value, and only its local hour and minute
        // are used: a stored 21:00 gives 21*60+0 = 1260. A value of 0 or less keeps the 20:15
        // default.
        long timeInMilliSeconds = SettingsStore.getInstance(context).getLong2("prime_time", 0);

        if (timeInMilliSeconds > 0) {
            Calendar calendarFromMillis = new GregorianCalendar();
            calendarFromMillis.setTimeInMillis(timeInMilliSeconds);

            primeTimeMinutes = calendarFromMillis.get(Calendar.HOUR_OF_DAY) * 60;
            primeTimeMinutes += calendarFromMillis.get(Calendar.MINUTE);
        }

        // Calculate the width of the progress bar
        int smallLogoWidth =150;
        narrowWidth = AppHelper.getTypeOrDefault().getScreenWidth() - AppHelper.dpToPx(smallLogoWidth);
        fullWidth = AppHelper.getTypeOrDefault().getScreenWidth();

        // Load the page
        reloadPage(null, null, reload);
    }

    @Override
    public final CursorColumns wrapCursor(Cursor cursor) {
        // BaseFragment here only holds column indexes; they are resolved once so that createEvent
        // can read every row by index.
        BaseFragment columns = new BaseFragment();
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so these
        // calls whose results are discarded still require _id, serviceref and servicename to be in
        // the cursor.
        cursor.getColumnIndexOrThrow("_id");
        columns.titleIndex = cursor.getColumnIndexOrThrow("title");
        columns.startIndex = cursor.getColumnIndexOrThrow("start");
        columns.endIndex = cursor.getColumnIndexOrThrow(aAcQhyh.pKWkh);
        cursor.getColumnIndexOrThrow("serviceref");
        columns.durationIndex = cursor.getColumnIndexOrThrow("duration");
        cursor.getColumnIndexOrThrow("servicename");
        columns.descriptionIndex = cursor.getColumnIndexOrThrow("description");
        columns.descriptionExtendedIndex = cursor.getColumnIndexOrThrow("description_extended");
        columns.currentTimeIndex = cursor.getColumnIndexOrThrow("currenttime");
        columns.eventIdIndex = cursor.getColumnIndexOrThrow("eventid");
        columns.movieIndex = cursor.getColumnIndexOrThrow("movie");
        columns.timerIndex = cursor.getColumnIndexOrThrow("timer");
        columns.genreIndex = cursor.getColumnIndexOrThrow("genre");
        return columns;
    }

    @Override
    public final int getTotalCount() {
        // Returns a string resource id, not a number of events.
        return R.string.no_epg;
    }

    @Override
    public final int layoutId() {
        return R.layout.epg_single_row;
    }

    @Override
    public final ChannelItem createEvent(Cursor cursor, CursorColumns cols) {
        // cols must be the BaseFragment built by wrapCursor; any other CursorColumns type fails
        // this cast.
        BaseFragment epgCols = (BaseFragment) cols;

        ChannelItem event = new ChannelItem();

        // The currenttime column is stored as guideId. The movie, timer and genre integers go into
        // rowIndex, colIndex and sortRank, which bothNull and onBindViewHolder read back.
        event.guideId = cursor.getString(epgCols.currentTimeIndex);
        event.setName(cursor.getString(epgCols.titleIndex));
        event.setShortName(cursor.getString(epgCols.descriptionIndex));
        event.setLongName(cursor.getString(epgCols.descriptionExtendedIndex));
        event.uid = cursor.getString(epgCols.eventIdIndex);
        event.parent = null;

        event.rowIndex = cursor.getInt(epgCols.movieIndex);
        event.colIndex = cursor.getInt(epgCols.timerIndex);
        event.sortRank = cursor.getInt(epgCols.genreIndex);

        ServiceItem service = this.service;

        // Title and ref come from the adapter's service, not from the cursor; with no service set
        // they stay unset.
        if (service != null) {
            event.setTitle(service.serviceTitle);
            event.setRef(service.getRef());
        }

        // A start or end that fails to parse leaves that time unset; getBackground then skips the
        // row, and the binding's catch blanks its labels.
        try {
            event.setStartTime(parseStart(cursor.getString(epgCols.startIndex)));
        } catch (ParseException ignored) {
        }

        event.setDurationMinutes(cursor.getString(epgCols.durationIndex));

        try {
            event.setEndTime(parseStart(cursor.getString(epgCols.endIndex)));
        } catch (ParseException ignored) {
        }

        // Record a hash in the channel number property
        event.setChannelNumber(event.computeHash());

        return event;
    }

    @Override
    public final Bouquet defaultChannel() {
        return listData;
    }

    @Override
    public final Cursor queryCursor() {
        int mode = EpgSingleFragment.displayMode;
        // Flags per display mode: 1 groups by title; 2 groups by title, keeps markers only and
        // groups by genre; 3 and 5 group by title and keep markers only; 0 and 4 set none. Modes 4
        // and 5 are also passed as their own flags below.
        boolean groupByTitle = (mode > 0 && mode != 4);
        boolean markersOnly = (mode > 1 && mode != 4);
        boolean groupByGenre = (mode == 2);

        AppHelper.getInstance(context);
        // This edition reads its events from the IPTV tables by time range. service must be
        // non-null on this path. The window is 24 hours ending 12 hours ahead,
        // e.g. at 18:00 it runs from 06:00 to 06:00 next day.
        if (AppHelper.betaBuild) {
            String serviceRef = service.getRef();
            String bouquetTitle = listData.bouquetTitle;
            boolean sortByGenre = EpgSingleFragment.displayMode == 5;

            Calendar startHour = Calendar.getInstance();

            // Last 12 hours
            startHour.add(Calendar.HOUR_OF_DAY, -12);

            // The start is taken from the calendar before the same calendar is moved 24 hours on
            // to become the end, so this order of steps matters.
            Date startTime = startHour.getTime();

            // Next 24 hours
            startHour.add(Calendar.HOUR_OF_DAY, 24);

            // Mode 5 sorts by genre then start, modes 1 to 3 by title then start, and modes 0 and
            // 4 by start only.
            String orderFilter = "start";

            if (sortByGenre) {
                orderFilter = "genre,start";
            } else if (groupByTitle) {
                orderFilter = "title,start";
            }

            return AppHelper.getInstance(activity).database.getEpgCursor(startTime,
                    startHour.getTime(),
                    bouquetTitle,
                    Collections.singletonList(serviceRef),
                    orderFilter);
        }

        // Outside beta builds the database call gets the flags above plus whether the mode is 4 or
        // 5.
        int currentMode = EpgSingleFragment.displayMode;
        return AppHelper.getInstance(activity).database.queryEvents(service, listData, groupByTitle, markersOnly, groupByGenre, currentMode == 4, currentMode == 5);
    }

    @Override
    public final int getPageSize() {
        // Pages hold 80 events on large screens and 50 otherwise.
        return largeScreen ? 80 : 50;
    }

    @Override
    public final ServiceItem currentService() {
        return service;
    }

    @Override
    public final boolean isSelectionMode() {
        return true;
    }

    /**
     * Compares two events to see if they are the same
     *
     * @param x Old item
     * @param y New item
     * @return bool
     */
    @Override
    public final boolean bothNull(ChannelItem x, ChannelItem y) {
        // Two rows count as the same when the superclass says so, or when they share the start
        // second, an equal non-null name, the airing state and the timer value in colIndex; a
        // change in the timer therefore redraws the row.
        return super.bothNull(x, y) || (x.getStartEpochSeconds() == y.getStartEpochSeconds()
                && x.getName() != null
                && x.getName().equals(y.getName())
                && x.isAiring() == y.isAiring()
                && x.colIndex == y.colIndex);
    }

    @Override
    public final void setCurrentPage(int nextPageNumber) {
        // The page is dropped first, and the list position is saved under the filterText key
        // before the reload runs without forcing.
        removeItemAt(nextPageNumber);

        // Save the list position
        if (host != null) DreamFragment.saveListPosition(listView, this.filterText);

        // Refresh the current time
        now = AppHelper.getServerDate();

        // Loads the current page
        reloadPage(null, null, false);
    }

    @Override
    public final String getQuery() {
        return context.getString(R.string.app_title);
    }

    @Override
    public final String getTag() {
        return context.getString(R.string.app_no_epg_message);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The holder must be an EpgSingleViewHolder, as onCreateViewHolder builds; rows come from
        // getEventAt with its second argument set to true.
        EpgSingleViewHolder vh = (EpgSingleViewHolder) holder;

        final ChannelItem data = getEventAt(position, true);

        // Archive rows are blanked and return early, with no click listeners and the background
        // of their own selection state.
        if (data.hasArchive) {
            if (vh.nowTime != null) vh.nowTime.setText("");
            if (vh.timeRange != null) vh.timeRange.setText("");
            if (vh.day != null) vh.day.setText("");
            if (vh.duration != null) vh.duration.setText("");
            if (vh.timeRemaining != null) vh.timeRemaining.setText("");
            if (vh.progressBar != null) vh.progressBar.setVisibility(View.GONE);
            if (vh.reminderButton != null) {
                vh.reminderButton.setVisibility(View.GONE);
            }
            if (vh.largeReminderButton != null) vh.largeReminderButton.setVisibility(View.GONE);
            if (vh.moreInfo != null) {
                vh.moreInfo.setVisibility(View.GONE);
                vh.moreInfo.setOnClickListener(null);
            }
            // Listeners are cleared because holders are reused; without this, a recycled archive
            // row would keep the clicks of the event it showed before.
            holder.itemView.setOnClickListener(null);
            holder.itemView.setOnLongClickListener(null);
            updateSelectionBackground(holder.itemView, data);
            return;
        }

        // When an icon style is set, it gives the title text size and the text style gives the
        // details size, both in sp.
        if (getIconStyle() != -1) {
            vh.nowTime.setTextSize(TypedValue.COMPLEX_UNIT_SP, getIconStyle());
            vh.timeRemaining.setTextSize(TypedValue.COMPLEX_UNIT_SP, getTextStyle());
        }

        String name = data.getName();
        if (name == null) name = "";

        // A name of "*****" marks a placeholder row. It shows the no-EPG text and the reload hint,
        // and binds the action button to the service found by the row's ref.
        boolean isPlaceHolder = "*****".equals(name);

        // Layouts without a menu row count as the large layout, which uses the day line, the large
        // reminder button and a full-width progress bar.
        boolean largeInView = vh.menuRow == null;

        ImageButton actionButton = vh.actionButton;
        boolean showStreamButton = this.showStreamButton;

        ImageButton reminderButton = vh.reminderButton;
        TextView nowTime = vh.nowTime;
        TextView day = vh.day;
        TextView progressText = vh.timeRemaining;
        TextView timeRange = vh.timeRange;
        View moreInfo = vh.moreInfo;

        if (isPlaceHolder) {
            day.setText("");
            if (timeRange != null) timeRange.setText("");
            progressText.setText(R.string.app_empty_fragment_reload);
            reminderButton.setVisibility(View.GONE);
            nowTime.setText(R.string.app_no_epg);

            String serviceRef = data.getRef();

            View itemView = holder.itemView;
            ServiceItem found = AppHelper.getInstance(activity).findService(null, serviceRef);
            bindActionButton(actionButton, DreamFragment.activity, found);
        } else {
            int mode = EpgSingleFragment.displayMode;
            // Mode 3 hides the menu row in the regular layout or the day line in the large one.
            // Mode 4 also hides the menu row, and the other modes show these views.
            if (mode == 3) {
                if (!largeInView) {
                    vh.menuRow.setVisibility(View.GONE);
                } else {
                    day.setVisibility(View.GONE);
                }
            } else if (!largeInView) {
                vh.menuRow.setVisibility(mode == 4 ? View.GONE : View.VISIBLE);
            } else {
                day.setVisibility(View.VISIBLE);
            }

            nowTime.setText(name);

            // Event details are capped at 1500 characters in the large layout and 300 otherwise.
            int maxEventSize = largeInView ? 1500 : 300;

            String eventDetails = AppHelper.combineText(maxEventSize,
                    data.shortName,
                    data.longName);

            if (eventDetails.length() == 0) eventDetails = emptyTitle;

            // Without a service the details line shows the event's title instead of its
            // description.
            if (service == null) {
                progressText.setText(data.getTitle());
            } else {
                progressText.setText(eventDetails);
            }

            try {
                Date startTime = data.startTime;
                Date endTime = data.endTime;
                // In the large layout the day label and the formatted time share the day view; the
                // regular layout puts the day label in timeRange and a differently formatted time
                // in day.
                String startDate = IptvDatabase.getDayLabelFormat1().format(startTime);

                if (largeInView) {
                    day.setText(startDate + " " + AppHelper.getInstance(context).formatDateTime(startTime,
                            false,
                            false,
                            false,
                            true,
                            false,
                            false));
                } else {
                    if (timeRange != null) timeRange.setText(startDate);
                    day.setText(AppHelper.getInstance(context).formatDateTime(startTime,
                            true,
                            false,
                            true,
                            false,
                            false,
                            true));
                }

                if (moreInfo != null) {
                    moreInfo.setVisibility(View.GONE);
                }

                // The progress bar shows only when the check_show_progress setting is on, now lies
                // within the event's time span and the display mode is 0 or 1.
                boolean pendingConversion = showProgress;
                View progressLayout = vh.progressLayout;
                ProgressBar progressBar = vh.progressBar;

                if (pendingConversion
                        && isWithin(now, startTime, endTime) && EpgSingleFragment.displayMode <= 1) {
                    int duationMinute = data.getDurationMinutes();

                    if (startTime != null && endTime != null) {
                        try {
                            // The maximum is the duration in minutes and the progress is the
                            // minutes elapsed: a 90-minute event that began 30 minutes before now
                            // is drawn at 30 of 90.
                            progressBar.setMax(duationMinute);
                            progressBar.setProgress(minutesBetween(startTime, now));

                            if (largeInView) {
                                progressBar.getLayoutParams().width = fullWidth;
                            } else {
                                progressBar.getLayoutParams().width = narrowWidth;
                            }

                        } catch (Exception ignored) {
                        }
                    }

                    // The large layout shows the bar itself. The regular layout shows the bar's
                    // container and, when the stream button is enabled, the more-info button.
                    if (largeInView) {
                        progressBar.setVisibility(View.VISIBLE);
                    } else {
                        progressLayout.setVisibility(View.VISIBLE);
                        if (showStreamButton && moreInfo != null)
                            moreInfo.setVisibility(View.VISIBLE);
                    }
                } else {
                    if (largeInView) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressLayout.setVisibility(View.GONE);
                    }
                }

                TextView duration = vh.duration;
                // In the regular layout the duration view serves as a section header; modes other
                // than 0, 4 and 5 hide it along with the divider.
                if (duration != null && !largeInView) {
                    int headerMode = EpgSingleFragment.displayMode;
                    if (headerMode == 0 || headerMode == 4 || headerMode == 5) {
                        if (headerMode == 5) {
                            Integer sortRank = data.sortRank;

                            // A missing genre counts as -1. Because -1 in lastMarkerValue means
                            // there is no previous rank, the row after a genre-less row always
                            // shows a header.
                            if (sortRank == null) {
                                sortRank = -1;
                            }

                            // Hide the genre header when it repeats the previous one
                            if (!(lastMarkerValue != -1 && lastMarkerValue == sortRank)) {
                                duration.setText(AppHelper.getInstance(context).getGenreName(context, sortRank, true));
                                duration.setVisibility(View.VISIBLE);
                            } else {
                                duration.setVisibility(View.GONE);
                            }

                            // Record the last marker
                            lastMarkerValue = sortRank;

                        } else {
                            // Mode 4 puts a date header on every row; mode 0 does so only on the
                            // row bound right after one that crossed midnight.
                            boolean showDate = dayHeaderShown || headerMode == 4;

                            // Update the day header
                            if (showDate) {
                                duration.setText(AppHelper.getInstance(context).formatDateTime(startTime,
                                        false,
                                        false,
                                        false,
                                        false,
                                        true,
                                        false));
                                duration.setVisibility(View.VISIBLE);
                                dayHeaderShown = false;
                            }  else {
                                duration.setVisibility(View.GONE);
                            }

                            // Find out if the event spans two days or not
                            boolean multiDay = startTime != null
                                    && endTime != null
                                    && ((startTime.getDay() != endTime.getDay()) || endTime.getHours() == 0 && endTime.getMinutes() == 0)
                                    && EpgSingleFragment.displayMode != 4;

                            if (multiDay) {
                                vh.divider.setVisibility(View.VISIBLE);
                                dayHeaderShown = true;
                            } else {
                                vh.divider.setVisibility(View.GONE);
                            }
                        }
                    } else {
                        duration.setVisibility(View.GONE);
                        vh.divider.setVisibility(View.GONE);
                    }
                }
            } catch (Exception ignored) {
                // Any exception in the time and header block blanks the day labels, while the
                // title, details and buttons stay bound.
                if (!largeInView && timeRange != null) {
                    timeRange.setText("");
                }
                day.setText("");
            }

            // The info button is offered only when showMovies is on and the event's movie column
            // is 1.
            boolean showReminderButton = showMovies && data.rowIndex == 1;
            bindReminderIcon(data, actionButton, false);

            // Updates the reminder info
            if (largeInView) {
                bindInfoButton(data, vh.largeReminderButton, showReminderButton);
            } else {
                bindInfoButton(data, reminderButton, showReminderButton);
            }

            View epgView = holder.itemView;
            bindClickListeners(epgView, data, false);
        }

        // Runs for placeholder and regular rows; archive rows call it before their early return.
        updateSelectionBackground(holder.itemView, data);

        // The more-info click listener is attached only when the button is visible at this point,
        // which the code above sets for an airing event in the regular layout.
        if (showStreamButton && moreInfo != null && moreInfo.getVisibility() == View.VISIBLE) {
            moreInfo.setOnClickListener(new EventClickListener(this, data));
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Main holder
        LayoutInflater layoutInflater = LayoutInflater.from(activity);
        // Rows inflate the layout passed to the constructor as itemLayoutId, not the one that
        // layoutId returns.
        View view = layoutInflater.inflate(itemLayoutId, parent, false);
        return new EpgSingleViewHolder(view);
    }

    @Override
    public final void onItemsLoaded(int pageNumber, ArrayList itemList) {
        // Queue an EPG update when the first page loads
        if (pageNumber == 0 && SettingsStore.getInstance(context).getBoolean2("smart_update", true)) {
            TaskManager.getInstance(context).addTask(new DataUpdateEvent("EPG Update " + (service != null ? service.serviceTitle : ""), 5, service, false, false, false, true, false));
        }
    }
}
