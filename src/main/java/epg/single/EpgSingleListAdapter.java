/*
 * Binds a cursor of EPG events into list rows on top of EventListAdapter, for one service or for a
 * whole bouquet when the service is null. queryCursor loads the rows, createHolder caches the row
 * views and the cursor's column indexes, readItem turns the current row into a ChannelItem, and
 * bindView fills the views from both and attaches click handlers. The now field is shared:
 * queryCursor and setCurrentPage refresh it and bindView measures progress against it, so every
 * row of one load uses the same instant. The dayHeaderShown flag also carries from one bindView
 * call to the next, so the order rows are bound in decides where day headers appear.
 */
package epg.single;

import de.zenrotec.dreamepg.R;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.EpgClickListener;
import app.epg2.EventListAdapter;
import app.epg2.NoOpClickListener;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.iptv.model.ServiceItem;
import app.logging.CommonUtils;
import app.ui.LongClickListener;
import app.ui3.DreamFragment;
import app.ui5.SettingsStore;

import adapters.ClickDispatcher;
import adapters.PiconTask;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

public final class EpgSingleListAdapter extends EventListAdapter {
    public final Bouquet serviceList;
    public final Activity activity3;
    public final ServiceItem service;
    /**
     * Prime time as minutes after midnight: the default 1215 is 20:15, and the constructor
     * replaces it when the stored prime_time setting is positive.
     */
    public int primeTimeMinutes = 1215;
    /**
     * Set by bindView after a row whose event crosses into another day; the next row bound in a
     * day-header display mode then shows its date and clears the flag.
     */
    public boolean dayHeaderShown = false;
    /**
     * Text placed after the day label in each row; the constructor appends a space only when the
     * resource is non-empty.
     */
    public String timeSeparator;
    public final boolean showProgress;
    public Date now;

    public EpgSingleListAdapter(Activity activity2, String[] from, int[] to, Activity activity, ServiceItem service2, Bouquet serviceList2, DreamFragment listController2) {
        super(activity2, R.layout.item_epg_single, from, to, activity, listController2, null, null, 0);
        this.searchText = "EPGSingleForTimeline";
        this.service = service2;
        this.serviceList = serviceList2;
        this.activity3 = activity2;
        String separator = activity2.getString(R.string.time_suffix);
        this.timeSeparator = separator;
        if (separator.length() != 0) {
            this.timeSeparator += " ";
        }
        // Read once into a final field, so a changed setting only reaches adapters built
        // afterwards.
        this.showProgress = SettingsStore.getInstance(activity2).getBoolean2("check_show_progress", true);
        this.now = new Date();
        long primeTime = SettingsStore.getInstance(activity2).getLong2("prime_time", 0);
        if (primeTime > 0) {
            Calendar cPrime = new GregorianCalendar();
            cPrime.setTimeInMillis(primeTime);
            // Only the time of day of the stored instant is kept: fields 11 and 12 are
            // Calendar.HOUR_OF_DAY and MINUTE, so a stored 21:30 gives 21 * 60 + 30 = 1290.
            this.primeTimeMinutes = (cPrime.get(11) * 60) + cPrime.get(12);
        }
    }

    /** Highlights events that run over prime time. */
    @Override
    public final Drawable getSelectedBackground(ChannelItem event) {
        // An event missing its start or end is never highlighted.
        if (event == null || event.startTime == null || event.endTime == null) {
            return null;
        }
        // Only the time of day is compared, not the date, and an event starting after prime time
        // gets no background.
        int startTimeInMinutes = (event.startTime.getHours() * 60) + event.startTime.getMinutes();
        int i = this.primeTimeMinutes;
        if (startTimeInMinutes > i) {
            return null;
        }
        int i2 = (event.endTime.getHours() * 60) + event.endTime.getMinutes();
        // No highlight when the event ends at or before prime time on its start day, or in any
        // display mode but 0. An end hour below the start hour is read as running past midnight,
        // so it counts as covering prime time. With 1215: 19:00–20:15 ends at 1215 and is not
        // highlighted; 19:00–21:00 ends at 1260 and is; 12:00–01:00 ends at 60, but its end hour 1
        // is below 12, so it is highlighted.
        if ((i2 <= i && event.endTime.getHours() >= event.startTime.getHours()) || EpgSingleFragment.displayMode != 0) {
            return null;
        }
        return AppHelper.getInstance(this.activity).getDrawableResource(R.attr.drawablePrimeTimeBackground);
    }

    @Override
    public final boolean isMultiSelect() {
        return true;
    }

    @Override
    public final RowHolder createHolder(Cursor cursor, View row) {
        EpgSingleRowHolder holder = new EpgSingleRowHolder();
        // With no row, only the column indexes are filled and the view fields are left unset.
        if (row != null) {
            // The view held is set by the id read here: subtitleView takes row_time and timeView
            // takes row_subtitle. bindView writes the day label to subtitleView and the clock time
            // to timeView.
            holder.titleView = (TextView) row.findViewById(R.id.row_title);
            holder.subtitleView = (TextView) row.findViewById(R.id.row_time);
            holder.timeView = (TextView) row.findViewById(R.id.row_subtitle);
            holder.descriptionView = (TextView) row.findViewById(R.id.row_detail_text);
            holder.reminderButton = (ImageButton) row.findViewById(R.id.row_reminder_button);
            holder.infoButton = (ImageButton) row.findViewById(R.id.row_action_button);
            holder.detailsLayout = (TableLayout) row.findViewById(R.id.row_details_table);
            holder.progressBar = (ProgressBar) row.findViewById(R.id.row_progress);
            holder.detailsRow = (TableRow) row.findViewById(R.id.row_details_row);
            holder.divider = row.findViewById(R.id.row_divider_line);
            holder.dateView = (TextView) row.findViewById(R.id.row_date_header);
        }
        // getColumnIndexOrThrow throws IllegalArgumentException for a missing column, so a cursor
        // lacking _id or any column below fails here rather than during binding. The _id index
        // itself is not kept.
        cursor.getColumnIndexOrThrow("_id");
        holder.titleColumn = cursor.getColumnIndexOrThrow("title");
        holder.startColumn = cursor.getColumnIndexOrThrow("start");
        holder.endColumn = cursor.getColumnIndexOrThrow("end");
        holder.durationColumn = cursor.getColumnIndexOrThrow("duration");
        holder.serviceRefColumn = cursor.getColumnIndexOrThrow("serviceref");
        holder.descriptionColumn = cursor.getColumnIndexOrThrow("description");
        holder.serviceNameColumn = cursor.getColumnIndexOrThrow("servicename");
        holder.descriptionExtendedColumn = cursor.getColumnIndexOrThrow("description_extended");
        holder.currentTimeColumn = cursor.getColumnIndexOrThrow("currenttime");
        holder.eventIdColumn = cursor.getColumnIndexOrThrow("eventid");
        holder.movieColumn = cursor.getColumnIndexOrThrow("movie");
        holder.timerColumn = cursor.getColumnIndexOrThrow("timer");
        holder.genreColumn = cursor.getColumnIndexOrThrow("genre");
        return holder;
    }

    @Override
    public final Cursor queryCursor() {
        this.now = new Date();
        // This edition's events are in the IPTV tables, whose rows queryEvents gives without the
        // columns of this list: they are read as the single channel tab reads them
        // (EpgSingleAdapter), from 12 hours back to 12 hours ahead, for the service or, without
        // one, for the whole bouquet.
        if (AppHelper.betaBuild) {
            Calendar from = Calendar.getInstance();
            from.add(Calendar.HOUR_OF_DAY, -12);
            Calendar to = Calendar.getInstance();
            to.add(Calendar.HOUR_OF_DAY, 12);
            return AppHelper.getInstance(this.context).database.getEpgCursor(from.getTime(), to.getTime(), this.serviceList.bouquetTitle,
                    this.service != null ? Collections.singletonList(this.service.getRef()) : null, "start");
        }
        // The three flags come from EpgSingleFragment.displayMode. Mode 0 passes all false, 1 sets
        // only the first, 2 sets all three, and 3 or more sets the first two.
        return AppHelper.getInstance(this.context).database.queryEvents(this.service, this.serviceList, EpgSingleFragment.displayMode > 0, EpgSingleFragment.displayMode > 1, EpgSingleFragment.displayMode == 2, false, false);
    }

    @Override
    public final ChannelItem readItem(Cursor cursor, RowHolder rowHolder) {
        ChannelItem event = new ChannelItem();
        EpgSingleRowHolder holder = (EpgSingleRowHolder) rowHolder;
        // The row's currenttime value goes into guideId and its genre value into sortRank. The
        // service title and ref come from this adapter's service, not from the cursor, and are not
        // set when there is no service.
        event.guideId = cursor.getString(holder.currentTimeColumn);
        event.setName(cursor.getString(holder.titleColumn));
        event.setShortName(cursor.getString(holder.descriptionColumn));
        event.setLongName(cursor.getString(holder.descriptionExtendedColumn));
        event.uid = cursor.getString(holder.eventIdColumn);
        event.sortRank = cursor.getInt(holder.genreColumn);
        event.parent = null;
        if (this.service != null) {
            event.setTitle(this.service.serviceTitle);
            event.setRef(this.service.getRef());
        }
        // A start or end that fails to parse is skipped without error, so this method sets no
        // value for that time on the event.
        try {
            event.setStartTime(parseStart(cursor.getString(holder.startColumn)));
        } catch (ParseException e) {
        }
        event.setDurationMinutes(cursor.getString(holder.durationColumn));
        try {
            event.setEndTime(parseStart(cursor.getString(holder.endColumn)));
        } catch (ParseException e2) {
        }
        // Called after every field above is set, so the hash is taken over the filled event.
        event.setChannelNumber(event.computeHash());
        return event;
    }

    @Override
    public final void bindView(View row, Context context, Cursor cursor) {
        super.bindView(row, context, cursor);
        EpgSingleRowHolder holder = (EpgSingleRowHolder) holderFor(cursor, row);
        // The parsed event feeds the buttons, click handlers and selection background, while the
        // texts and times below are read straight from the cursor.
        ChannelItem currentEvent = readItem(cursor, holder);
        String title = cursor.getString(holder.titleColumn);
        if (title == null) {
            title = "";
        }
        // "*****" marks a row without EPG data
        boolean isNoData = "*****".equals(title);
        // A layout without the details table is treated as the compact list form. There the time
        // text and progress bar are shown or hidden directly, instead of the details table and
        // details row.
        boolean listMode = holder.detailsLayout == null;
        if (!isNoData) {
            // Display mode 3 hides the time or details block; every other mode shows it.
            if (EpgSingleFragment.displayMode == 3) {
                if (!listMode) {
                    holder.detailsLayout.setVisibility(View.GONE);
                } else {
                    holder.timeView.setVisibility(View.GONE);
                }
            } else if (!listMode) {
                holder.detailsLayout.setVisibility(View.VISIBLE);
            } else {
                holder.timeView.setVisibility(View.VISIBLE);
            }
            holder.titleView.setText(title);
            String shortText = cursor.getString(holder.descriptionColumn);
            String longText = cursor.getString(holder.descriptionExtendedColumn);
            // Length cap passed to combineText: 1500 in list form, 300 with the details table.
            int limit = 1500;
            if (!listMode) {
                limit = 300;
            }
            String desc = AppHelper.combineText(limit, shortText, longText);
            if (desc.length() == 0) {
                desc = context.getString(R.string.text_no_description);
            }
            // Without a service the list spans the whole bouquet, so the detail line shows the
            // service name instead of the description.
            if (this.service == null) {
                holder.descriptionView.setText(cursor.getString(holder.serviceNameColumn));
            } else {
                holder.descriptionView.setText(desc);
            }
            try {
                // Both times use the database's zoned pattern. A ParseException on either jumps to
                // the catch below, which blanks the time texts and skips progress and day headers
                // for this row.
                Date date = CommonUtils.parseDate(cursor.getString(holder.startColumn), IptvDatabase.getZonedDateTimeFormat().getPattern());
                Date date2 = CommonUtils.parseDate(cursor.getString(holder.endColumn), IptvDatabase.getZonedDateTimeFormat().getPattern());
                String str = IptvDatabase.getDayLabelFormat1().format(date) + " " + this.timeSeparator;
                if (listMode) {
                    holder.timeView.setText(str + AppHelper.getInstance(context).formatDateTime(date, false, false, false, true, false, false));
                } else {
                    holder.subtitleView.setText(str);
                    holder.timeView.setText(AppHelper.getInstance(context).formatDateTime(date, true, false, true, false, false, false));
                }
                // Progress is shown only while the event runs (start ≤ now ≤ end, both ends
                // inclusive) and only in display modes up to 1. Example: start 20:00, duration
                // "90", now 20:30 gives max 90 and progress (30 min in ms) / 1000 / 60 = 30.
                if (this.showProgress && (date.before(this.now) || date.getTime() == this.now.getTime()) && ((date2.after(this.now) || date2.getTime() == this.now.getTime()) && EpgSingleFragment.displayMode <= 1)) {
                    String time = cursor.getString(holder.durationColumn);
                    if (time != null && date2 != null) {
                        try {
                            holder.progressBar.setMax(Integer.parseInt(time));
                            holder.progressBar.setProgress((int) ((this.now.getTime() - date.getTime()) / 1000 / 60));
                        } catch (Exception e2) {
                        }
                    }
                    if (!listMode) {
                        holder.detailsRow.setVisibility(View.VISIBLE);
                    } else {
                        holder.progressBar.setVisibility(View.VISIBLE);
                    }
                } else if (!listMode) {
                    holder.detailsRow.setVisibility(View.GONE);
                } else {
                    holder.progressBar.setVisibility(View.GONE);
                }
                if (!listMode) {
                    // Day headers and dividers appear only in display modes 0 and 4.
                    int displayMode = EpgSingleFragment.displayMode;
                    if (displayMode != 0 && displayMode != 4) {
                        holder.dateView.setVisibility(View.GONE);
                        holder.divider.setVisibility(View.GONE);
                    } else {
                        // The header shows only on the row bound right after a divider row, and
                        // the flag is then cleared so it appears once.
                        if (!this.dayHeaderShown || date == null) {
                            holder.dateView.setVisibility(View.GONE);
                        } else {
                            holder.dateView.setText(AppHelper.getInstance(context).formatDateTime(date, false, false, false, false, true, false));
                            holder.dateView.setVisibility(View.VISIBLE);
                            this.dayHeaderShown = false;
                        }
                        // A divider follows an event whose start and end fall on different
                        // weekdays, or that ends exactly at 00:00, and the next row is flagged for
                        // a header. For example, 23:00–01:00 and 22:00–00:00 both qualify.
                        if (date != null && date2 != null && (date.getDay() != date2.getDay() || (date2.getHours() == 0 && date2.getMinutes() == 0))) {
                            holder.divider.setVisibility(View.VISIBLE);
                            this.dayHeaderShown = true;
                        } else {
                            holder.divider.setVisibility(View.GONE);
                        }
                    }
                }
            } catch (ParseException e3) {
                if (!listMode) {
                    holder.subtitleView.setText("");
                }
                holder.timeView.setText("");
            }
            // An event counts as a movie only when the movie column is 1 and showMovies is set.
            boolean isMovie = cursor.getInt(holder.movieColumn) == 1 && this.showMovies;
            cursor.getInt(holder.timerColumn);
            bindStatusIcon(holder.infoButton, currentEvent);
            setupTimerButton(currentEvent, holder.reminderButton, isMovie);
            // Both handlers carry the event, with action code 0 for a click and 1 for a long
            // click.
            row.setOnClickListener(new EpgClickListener(this, currentEvent, 0));
            row.setOnLongClickListener(new LongClickListener(this, currentEvent, 1));
        } else {
            // A row without EPG data gets fixed texts and no reminder button. Its only action is
            // the info button for the row's service, found by its serviceref.
            holder.timeView.setText("");
            if (holder.subtitleView != null) {
                holder.subtitleView.setText("");
            }
            holder.descriptionView.setText(R.string.text_no_epg_data);
            holder.reminderButton.setVisibility(View.GONE);
            holder.titleView.setText(R.string.event_hidden);
            ServiceItem currentService = AppHelper.getInstance(this.context).findService(null, cursor.getString(holder.serviceRefColumn));
            if (holder.infoButton != null) {
                holder.infoButton.setVisibility(View.VISIBLE);
                holder.infoButton.setImageDrawable(AppHelper.getInstance(this.context).getDrawableResource(R.attr.drawableEventActionIcon));
                holder.infoButton.setColorFilter(AppHelper.getInstance(this.context).getColor2(R.attr.colorEventIconTint));
                holder.infoButton.setOnClickListener(new ClickDispatcher(5, this.activity, currentService));
                holder.infoButton.setVisibility(View.VISIBLE);
            }
            // Row clicks are explicitly replaced and long clicks cleared, so a recycled row does
            // not keep an event click listener.
            row.setOnClickListener(new NoOpClickListener(0));
            row.setOnLongClickListener(null);
        }
        // The selection background is applied last, for data and no-data rows alike.
        updateSelectionBackground(row, currentEvent);
    }

    @Override
    public final void setCurrentPage(int currentPage) {
        AppHelper.log("RefreshCursor EPGSingleListView called for index " + currentPage, false, false, false);
        this.now = new Date();
        // currentPage is only logged. The scroll position is saved under searchText, then a
        // PiconTask with code 5 is started on AppHelper's thread pool 0.
        this.listController.saveListPosition((ListView) this.listView, this.searchText);
        this.loadTask = new PiconTask(this, 5);
        this.loadTask.executeOnExecutor(AppHelper.getInstance(this.context).getThreadPool(0), new Void[0]);
    }

    @Override
    public final int getLayoutId() {
        return R.menu.menu_event_actions;
    }

    @Override
    public final String getQuery() {
        // The query and tag strings come from resources through activity3, the activity passed
        // first to the constructor.
        return this.activity3.getString(R.string.list_query_events);
    }

    @Override
    public final String getTag() {
        return this.activity3.getString(R.string.list_tag_events);
    }
}
