/*
 * List adapter with three modes, fixed by the constructor used: an autotimer preview (0), a
 * service search (1) and an EPG search preview (2). Each constructor stores a mode-specific source
 * and extra value, then starts a BackgroundTask on the helper's thread pool. queryCursor returns
 * the cursor for the mode, createHolder resolves its column indexes, readItem turns a row into an
 * item and bindView fills the row views. In mode 0 the cursor comes from SQL assembled from the
 * AutoTimer's match, time, channel and filter settings. Selection and page reloads are allowed or
 * suppressed per mode, and setQuery only ever affects the service search.
 */
package app.autotimer;

import de.zenrotec.dreamepg.R;

import app.bouquet.AddServiceFragment;
import app.bouquet.ChannelRowHolder;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.epg2.EpgPagerAdapter;
import app.epg2.EventListAdapter;
import app.epg4.EventRowHolder;
import app.epg4.SearchParams;
import app.epg4.SearchResultsFragment;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.RowHolder;
import app.iptv.model.ServiceItem;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.CommonUtils;
import app.ui5.SettingsStore;

import adapters.BackgroundTask;

import org.videolan.libvlc.media.FiR.OyRyTeZ;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;

/**
 * Every mode-dependent method switches on mode, and the autotimer case sits in the default
 * branches, so an unexpected mode value behaves as mode 0 there; setCurrentPage has no default and
 * ignores it.
 */
public final class PreviewCursorAdapter extends EventListAdapter {

  /* ---------------- MODE 0: AutoTimer preview ---------------- */

  public PreviewCursorAdapter(
          Context activity,
          String[] from,
          int[] to,
          Activity baseActivity,
          DreamFragment fragment,
          ListView listView,
          AutoTimer autoTimer,
          TextView minHeader
  ) {
    // Mode 0 reuses the event row layout with the caller's from/to mapping; null and 0 fill the
    // slots where mode 1 passes its EpgPagerAdapter.
    super(activity,
        R.layout.listitem_channel1_update2,
        from,
        to,
        baseActivity,
        fragment,
        listView,
        null,
        0
    );
    this.mode = MODE_AUTOTIMER;
    // searchText is also the key under which setCurrentPage saves the list position before
    // reloading.
    searchText = "AutoTimerPreview";
    source = autoTimer;
    // In this class extra is read back only by the service-search query, so here it just holds the
    // header view.
    extra = minHeader;

    // Channel name and number visibility come from the stored settings, both defaulting to false.
    SettingsStore settings = SettingsStore.getInstance(activity);
    showChannelName = settings.getBoolean2("show_channel_name", false);
    showChannelNumber = settings.getBoolean2("show_channel_number", false);

    // Loading starts as soon as the adapter is built; task code 4 is the same code setCurrentPage
    // reruns for this mode.
    new BackgroundTask(this, context, 4)
        .executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);
  }

  /* ---------------- MODE 1: Service search ---------------- */

  public PreviewCursorAdapter(
          BaseNavigationActivity activity,
          BaseNavigationActivity baseActivity,
          AddServiceFragment fragment,
          ListView listView,
          boolean showChannelName,
          EpgPagerAdapter epgAdapter
  ) {
    // Service rows use the radio service layout with an empty from/to mapping, since bindView sets
    // the name text itself.
    super(
            activity,
        R.layout.listitem_radioservice,
        new String[0],
        new int[0],
        baseActivity,
        fragment,
        listView,
        epgAdapter,
        0
    );
    this.mode = MODE_SERVICE_SEARCH;

    // The activity is the source so queryCursor can reach its database and active profile; extra
    // starts as an empty search string.
    source = activity;
    extra = "";
    this.showChannelName = showChannelName;

    // The task receives the current search text, and showChannelNumber is made true before
    // execute; setQuery reloads only while that flag is false.
    AsyncTask task = new BackgroundTask(this, (String) extra);
    showChannelNumber = true;
    task.executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);
  }

  /* ---------------- MODE 2: EPG search preview ---------------- */

  public PreviewCursorAdapter(
          Activity activity,
          String[] from,
          int[] to,
          Activity baseActivity,
          DreamFragment fragment,
          ListView listView,
          SearchParams searchParams,
          TextView minHeader
  ) {
    // Same row layout as mode 0; the SearchParams take the AutoTimer's place as source.
    super(activity,
        R.layout.listitem_channel1_update2,
        from,
        to,
        baseActivity,
    fragment,
            listView,
        null,
        0
    );
    this.mode = MODE_SEARCH_PREVIEW;
    searchText = "SearchRequestPreview";
    source = searchParams;
    extra = minHeader;

    SettingsStore settings = SettingsStore.getInstance(activity);
    showChannelName = settings.getBoolean2("show_channel_name", false);
    showChannelNumber = settings.getBoolean2("show_channel_number", false);

    // Code 9 is also what setCurrentPage reruns for this mode.
    new BackgroundTask(this, context, 9)
        .executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);
  }

  /* ---------------- Common behavior ---------------- */

  @Override
  public boolean isMultiSelect() {
    // Search previews never multi-select; the other modes defer to the superclass.
    return mode != MODE_SEARCH_PREVIEW && super.isMultiSelect();
  }

  @Override
  public boolean toggleSelection(View view, ChannelItem selectableItem) {
    // Only the service search can toggle rows; both preview modes report no toggle.
    return mode != MODE_AUTOTIMER && mode != MODE_SEARCH_PREVIEW
        && super.toggleSelection(view, selectableItem);
  }

  @Override
  public void resetSelection() {
    // The service search keeps its selection across resets.
    if (mode != MODE_SERVICE_SEARCH) {
      super.resetSelection();
    }
  }

  @Override
  public void setCurrentPage(int pageIndex) {
    // Mode 1 ignores page changes; the preview modes save the scroll position under searchText,
    // then reload with the task code used at construction.
    switch (mode) {
      case MODE_SERVICE_SEARCH:
        break;

      case MODE_AUTOTIMER:
        // Mode 0 saves the position only when listController is set, while mode 2 saves it
        // unconditionally.
        if (listController != null) {
          DreamFragment.saveListPosition((ListView) listView, searchText);
        }
        new BackgroundTask(this, context, 4)
            .executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);
        break;

      case MODE_SEARCH_PREVIEW:
        DreamFragment.saveListPosition((ListView) this.listView, this.searchText);
        new BackgroundTask(this, context, 9)
            .executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);
        break;
    }
  }

  /* ---------------- Cursor handling ---------------- */

  @Override
  public final Cursor queryCursor() {
    IptvDatabase database;
    StringBuilder sql;

    // Mode 1 searches services by the text held in extra under the active profile, mode 2 hands
    // its SearchParams and the shared static viewMode to the database, and the default builds the
    // autotimer SQL.
    switch (mode) {
      case MODE_SERVICE_SEARCH:
        BaseNavigationActivity activity = (BaseNavigationActivity) source;
        database = AppHelper.getInstance(activity).database;
        return database.getServicesSearchCursor(
            SettingsStore.getInstance(activity).getActiveProfile(),
            null,
            (String) extra,
            false,
            showChannelName
        );
      case MODE_SEARCH_PREVIEW:
        database = AppHelper.getInstance(context).database;
        SearchParams searchParams = (SearchParams) source;

        int viewMode = SearchResultsFragment.viewMode;
        return database.getEventsCursor(searchParams, viewMode, false);

      default:
        database = AppHelper.getInstance(context).database;
        sql = new StringBuilder();
        AutoTimer autoTimer = (AutoTimer) source;

        // With no AutoTimer, an always-false WHERE returns zero rows but still the events table's
        // columns, so createHolder can resolve them.
        if (autoTimer == null) {
          return database.database.query("events", null, "1 == 2", null, null, null, null);
        }

        // The match is quote-escaped because it is inlined into the double-quoted SQL literals
        // below.
        String escName = IptvDatabase.escapeQuotes(autoTimer.match);
        String[] titleArgs = null;

        // title / partial / description
        if (autoTimer.searchType != null && autoTimer.searchType.equals("description")) {
          // The description search checks both description fields and adds no end bound here; only
          // the start > now condition appended later limits its time.
          sql.append("(description LIKE \"%")
                  .append(escName).append("%\" " +
                          "OR description_extended LIKE \"%")
                  .append(escName).append("%\") ");
        } else if (autoTimer.searchType != null
                && autoTimer.searchType.length() != 0
                && !autoTimer.searchType.equals("partial")) {
          // Any non-empty searchType other than "description" and "partial" means an exact title
          // match. Null or empty falls through to the partial LIKE below.
          sql.append("title");
          // In an exact match the collation decides case, e.g. NOCASE lets "news" equal "News"
          // while BINARY does not.
          if ("sensitive".equals(autoTimer.searchCase)) {
            sql.append(" COLLATE BINARY ");
          } else {
            sql.append(" COLLATE NOCASE ");
          }
          // Events that ended before now are dropped; now is formatted with the zoned date-time
          // format.
          sql.append(" = \"").
                  append(escName).append("\" "
                  + "AND end >= \"").append(IptvDatabase.getZonedDateTimeFormat().format(new Date())).append("\"");
        } else {
          // Partial match, also taken when searchType is null, empty or "partial".
          sql.append("title");
          if ("sensitive".equals(autoTimer.searchCase)) {
            sql.append(" COLLATE BINARY ");
          }
          sql.append(" LIKE \"%").append(escName).append("%\"");
          if ("sensitive".equals(autoTimer.searchCase)) {
            // SQLite's LIKE ignores the case whatever the collation; INSTR keeps it.
            sql.append(" AND INSTR(title, ?) > 0");
            // Example: for match "News", case-sensitive, LIKE lets "news today" through but
            // INSTR(title, "News") returns 0 and drops it. The raw match is bound as an argument
            // here, so it is not escaped.
            titleArgs = new String[]{autoTimer.match};
          }
          sql.append(" AND end >= \"").append(IptvDatabase.getZonedDateTimeFormat().format(new Date())).append("\"");
        }

        // Both times are parsed and reformatted with one pattern so they compare as strings of
        // that format; any failure is logged and the whole time-of-day condition is left out.
        if (autoTimer.isTimespanEnabled()) {
          try {
            String fromTime = IptvDatabase.getDayLabelFormat1().format(
                app.logging.CommonUtils.parseDate(autoTimer.timerFrom, IptvDatabase.getDayLabelFormat1().getPattern()));
            String toTime = IptvDatabase.getDayLabelFormat1().format(
                app.logging.CommonUtils.parseDate(autoTimer.timerTo, IptvDatabase.getDayLabelFormat1().getPattern()));
            // A span such as 20:00 to 06:00 sorts the other way, so the else branch excludes only
            // starts strictly between 06:00 and 20:00, keeping 23:00 and 03:00; equal bounds make
            // that exclusion empty, so any start time passes.
            if (fromTime.compareTo(toTime)<0) {
              // Example 08:00 to 12:00: from sorts first, so the time of day of start must lie
              // between the two, both ends inclusive.
              sql.append(" AND TIME(").append("start").
                append(") >= \"").append(fromTime).append("\" AND TIME(").
                append("start").append(") <= \"")
                  .append(toTime).append("\"");
            } else {
              // time span wraps around midnight
              sql.append(" AND NOT (TIME(").append("start").append(") > \"")
                      .append(toTime).append("\" AND TIME(").append("start").
                append(") < \"").append(fromTime).append("\")");
            }
          } catch (Exception e) {
            // Both raw values are logged, and the query continues without a time-of-day bound.
            CommonUtils.logMessage(new StringBuilder("Time formatting problem TIME: ").append(e.getMessage())
                    .append("Values: ").append(autoTimer.timerFrom).append(" / "), autoTimer.timerTo, false, false, false);
          }
        }

        if (autoTimer.hasStartTime()) {
          try {
            // Both dates are formatted before anything is appended, so a failure on either adds
            // neither bound.
            String lowerBound = IptvDatabase.getZonedDateTimeFormat().format(autoTimer.getStartDate());
            String upperBound = null;
            // Without an end date only the lower bound on start applies.
            if (autoTimer.getEndDate() != null) {
              upperBound = IptvDatabase.getZonedDateTimeFormat().format(autoTimer.getEndDate());
            }
            if (upperBound != null) {
              sql.append(" AND ").append("start").append(" <= \"").append(upperBound).append("\"");
            }
            sql.append(" AND ").append("start").append(" >= \"").append(lowerBound).append("\"");
          } catch (Exception e) {
            AppHelper.log("Time formatting problem DATE: " + e.getMessage() +
                    "Values: " + autoTimer.getStartDate() + " / " + autoTimer.getEndDate(), false, false, false);
          }
        }

        // Zero or a negative maxDuration means no duration limit.
        if (autoTimer.maxDuration > 0) {
          sql.append(" AND duration <= ").append(autoTimer.maxDuration);
        }

        // An empty service list adds no service condition.
        if (autoTimer.services.size() > 0) {
          sql.append(" AND serviceref IN (").append(IptvDatabase.joinQuotedNames(autoTimer.services)).append(")");
        }

        if (autoTimer.bouquets.size() > 0) {
          ArrayList<String> bouquetNames = new ArrayList();
          Iterator<String> bouquetIterator = autoTimer.bouquets.iterator();

          while (bouquetIterator.hasNext()) {
            String bouquetName = bouquetIterator.next();
            // Names that findBouquetByName cannot resolve are dropped, and the resolved bouquet's
            // title, not the stored name, goes into the IN list.
            Bouquet bouquet = AppHelper.getInstance(database.context).findBouquetByName(bouquetName);
            if (bouquet != null) {
              bouquetNames.add(bouquet.title);
            }
          }

          // If no name resolves, no bouquet condition is added at all, so the preview is not
          // narrowed by bouquet.
          if (bouquetNames.size() > 0) {
            sql.append(" AND bouquet IN (").append(IptvDatabase.joinQuotedNames(bouquetNames)).append(")");
          }
        }

        // Text filters of types 0, 1 and 2 are ANDed; type 3 filters are collected and ORed at the
        // end; other types are skipped without being counted in i.
        if (autoTimer.includeFilters.size() > 0) {
          sql.append(" AND (");
          int i=0;
          ArrayList<AfterEvent> weekdayFilters = new ArrayList();
          Iterator<AfterEvent> filterIterator = autoTimer.includeFilters.iterator();

          while (filterIterator.hasNext()) {
            AfterEvent filter = filterIterator.next();
            // The AND separator goes only before a counted text filter after the first; weekday
            // filters never get one here.
            if (i > 0 && filter.getType() != 3) {
              sql.append(" AND ");
            }

            if (filter.getType()==0) {
              sql.append("title LIKE \"%").append(IptvDatabase.escapeQuotes(filter.getValue())).append("%\"");
            } else if (filter.getType() == 1) {
              sql.append("description_extended LIKE \"%").append(IptvDatabase.escapeQuotes(filter.getValue())).append("%\"");
            } else if (filter.getType() == 2) {
              sql.append("description LIKE \"%").append(IptvDatabase.escapeQuotes(filter.getValue())).append("%\"");
            } else {
              if (filter.getType() == 3) {
                weekdayFilters.add(filter);
              }
              continue;
            }
            i++;
          }

          // After text filters the ORed weekday group is joined with AND and bracketed, otherwise
          // it sits directly in the outer bracket, e.g. title "Cup" plus two days gives (title
          // LIKE "%Cup%" AND (d1 OR d2) ) with d1 and d2 the built day conditions.
          if (weekdayFilters.size()>0) {
            if (i > 0) {
              sql.append(" AND (");
            }
            int dayIndex=0;
            for (Iterator iterator1 = weekdayFilters.iterator(); iterator1.hasNext(); ) {
              AfterEvent weekdayFilter = (AfterEvent) iterator1.next();
              if (dayIndex > 0) {
                sql.append(" OR ");
              }
              String dayFilter = IptvDatabase.buildWeekdayFilter(weekdayFilter.getValue());
              // A blank day condition becomes 1==1, which makes the whole ORed group true.
              if (dayFilter == null || dayFilter.trim().length() <= 0 ) {
                sql.append("1==1 ");
              } else {
                sql.append(dayFilter);
              }
              dayIndex++;
            }

            if (i > 0) {
              sql.append(")");
            }
          }
          // If every include filter had an unknown type, this leaves "AND ( )", which the replace
          // below removes.
          sql.append(" )");
        }

        // Exclude filters are all ANDed: text types negate their LIKE, type 3 negates the built
        // day condition, and a blank day condition becomes the neutral 1==1.
        if (autoTimer.excludeFilters.size() > 0) {
          sql.append(" AND (");
          int i=0;
          Iterator<AfterEvent> excludeIterator = autoTimer.excludeFilters.iterator();

          while (excludeIterator.hasNext()) {
            AfterEvent excludeFilter = excludeIterator.next();
            if (i > 0) {
              sql.append(" AND ");
            }

            if (excludeFilter.getType()==0) {
              sql.append("title NOT LIKE \"%").append(IptvDatabase.escapeQuotes(excludeFilter.getValue())).append("%\"");
            } else if (excludeFilter.getType() == 1) {
              sql.append("description_extended NOT LIKE \"%").append(IptvDatabase.escapeQuotes(excludeFilter.getValue())).append("%\"");
            } else if (excludeFilter.getType() == 2) {
              sql.append("description NOT LIKE \"%").append(IptvDatabase.escapeQuotes(excludeFilter.getValue())).append("%\"");
            } else if (excludeFilter.getType() == 3) {
              String dayFilter = IptvDatabase.buildWeekdayFilter(excludeFilter.getValue());
              if (dayFilter != null && dayFilter.trim().length() > 0) {
                sql.append(" NOT ").append(dayFilter).append(" ");
              } else {
                sql.append("1==1 ");
              }
            }
            i++;
          }
          sql.append(" )");
        }

        // This applies in every branch: only events starting after now, in the alternate zoned
        // format, are listed.
        sql.append(" AND start > \"").append(IptvDatabase.getZonedDateTimeFormatAlt().format(new Date())).append("\" ");

        String groupBy;
        // avoidDuplicateDescription 1 gives one row per service and identical descriptions, 2
        // gives one per identical descriptions across services, and anything else one per eventid.
        if (autoTimer.avoidDuplicateDescription == 1) {
          groupBy = "serviceref,description,description_extended";
        } else if (autoTimer.avoidDuplicateDescription == 2) {
          groupBy = "description,description_extended";
        } else {
          groupBy = "eventid";
        }

        // The bouquet filter fragment from the database is appended last, after every condition
        // above.
        sql.append(database.buildBouquetFilter(false));

        // The logged text gets the same "AND ( )" cleanup as the executed SQL, so the log matches
        // the query.
        CommonUtils.logMessage(new StringBuilder("Autotimer preview SQL: ")
                .append(sql.toString().replace("AND ( )", "")).append(" Group By: "), groupBy, false, false, false);

        SQLiteDatabase db = database.database;
        String sqlString = sql.toString().replace("AND ( )", "");
        String[] sqlArgs = titleArgs;
        String sqlHavingClause = null;
        String sqlOrderBy = "title,start";
        // Only the case-sensitive partial match passes its text as an argument; every other value
        // is inlined. Rows are ordered by title, then start.
        return db.query("events", null, sqlString, sqlArgs, groupBy, sqlHavingClause, sqlOrderBy);
    }
  }

  /* ---------------- View binding ---------------- */

  @Override
  public final void bindView(View convertView, Context context, Cursor cursor) {
    // Each branch first lets the superclass bind, then overwrites the row's views from the
    // holder's column indexes.
    switch (mode) {
      case MODE_SERVICE_SEARCH:
        super.bindView(convertView, context, cursor);
        ChannelRowHolder holder=(ChannelRowHolder)holderFor(cursor, convertView);
        ServiceItem item=(ServiceItem)readItem(cursor, holder);
        updateSelectionBackground(convertView, item);
        // holder.position is the title column index set in createHolder; a null title shows as
        // empty text.
        String name=cursor.getString(holder.position);
        if (name == null) {
          name="";
        }
        holder.nameView.setText(name);
        break;

      // Modes 2 and 0 bind the same way, differing only in which views createHolder looked up.
      case MODE_SEARCH_PREVIEW:
        super.bindView(convertView, context, cursor);
        EventRowHolder holder_ = (EventRowHolder) holderFor(cursor, convertView);
        ChannelItem item_ = readItem(cursor, holder_);
        updateSelectionBackground(convertView, item_);
        holder_.titleView.setText(cursor.getString(holder_.titleIndex));

        try {
          // Start and end are parsed in one try, so a bad value in either replaces the whole label
          // with the unknown text.
          Date startDate = parseStart(cursor.getString(holder_.startIndex));
          // The label is the formatted start date, then start and end formatted with the day label
          // format, then the duration string.
          holder_.timeView.setText(AppHelper.getInstance(context).formatDate(startDate, false)
              + " " + IptvDatabase.getDayLabelFormat1().format(startDate)
              + " - " + IptvDatabase.getDayLabelFormat1().format(parseStart(cursor.getString(holder_.endIndex)))
              + " " + context.getString(R.string.duration));
        } catch (ParseException parseException) {
          holder_.timeView.setText(R.string.unknown);
        }

        bindPicon(cursor.getString(holder_.serviceRefIndex), cursor.getString(holder_.serviceNameIndex),
            holder_.iconButton, holder_.actionButton,
            cursor.getPosition(), false, null, holder_.channelView, showChannelNumber, showChannelName, -1,
                isOsVersionAtLeast7,false);
        cursor.getInt(holder_.timerIndex);
        boolean timerPresent = bindStatusIcon(holder_.statusButton, item_);

        View timerDivider = holder_.separatorView;
        // 8 and 0 are View.GONE and View.VISIBLE, so the divider is hidden when bindStatusIcon
        // returns true and shown otherwise.
        int visibility = 8;
        if (!timerPresent) {
          visibility = 0;
        }

        timerDivider.setVisibility(visibility);
        holder_.descriptionView.setText(AppHelper.combineText(200,
            cursor.getString(holder_.descriptionIndex), cursor.getString(holder_.descriptionExtendedIndex)));
        break;

      default:
        super.bindView(convertView, context, cursor);
        holder_ = (EventRowHolder) holderFor(cursor, convertView);
        item_ = readItem(cursor, holder_);
        updateSelectionBackground(convertView, item_);
        holder_.titleView.setText(cursor.getString(holder_.titleIndex));

        try {
          Date startDate = parseStart(cursor.getString(holder_.startIndex));
          holder_.timeView.setText(AppHelper.getInstance(context).formatDate(startDate, false)
              + " " + IptvDatabase.getDayLabelFormat1().format(startDate)
              + " - " + IptvDatabase.getDayLabelFormat1().format(parseStart(cursor.getString(holder_.endIndex)))
              + " " + context.getString(R.string.duration));
        } catch (ParseException parseException) {
          holder_.timeView.setText(R.string.unknown);
        }

        bindPicon(cursor.getString(holder_.serviceRefIndex), cursor.getString(holder_.serviceNameIndex),
            holder_.iconButton, holder_.actionButton,
            cursor.getPosition(), false, null, holder_.channelView, showChannelNumber, showChannelName, -1,
                isOsVersionAtLeast7,false);
        cursor.getInt(holder_.timerIndex);
        timerPresent = bindStatusIcon(holder_.statusButton, item_);

        // Same divider rule as mode 2.
        timerDivider = holder_.separatorView;
        visibility = 8;
        if (!timerPresent) {
          visibility = 0;
        }

        timerDivider.setVisibility(visibility);
        holder_.descriptionView.setText(AppHelper.combineText(200,
            cursor.getString(holder_.descriptionIndex), cursor.getString(holder_.descriptionExtendedIndex)));
        break;
    }
  }

  @Override
  public void setQuery(String search) {
    // Only the service search reacts: the text is stored in extra for queryCursor, and a reload
    // starts only while showChannelNumber is false.
    if (mode == MODE_SERVICE_SEARCH) {
      extra = search;
      if (!showChannelNumber) {
        new BackgroundTask(this, search)
            .executeOnExecutor(AppHelper.getInstance(context).getThreadPool(0), new Void[0]);
      }
    }
  }

  /* ---------------- Item reading ---------------- */

  @Override
  public final ChannelItem readItem(Cursor cursor, RowHolder holder) {
    // A fresh item is built on every call; nothing is cached between rows.
    switch (mode) {
      case MODE_SERVICE_SEARCH:
        ServiceItem service = new ServiceItem();
        // Without a holder the columns are looked up by name on each call; with one, position,
        // count and state carry the title, ref and _id indexes set in createHolder.
        if (holder == null) {
          service.setTitle(cursor.getString(cursor.getColumnIndex("title")));
          service.setRef(cursor.getString(cursor.getColumnIndex("ref")));
          service.uid = String.valueOf(cursor.getInt(cursor.getColumnIndex("_id")));
        } else {
          ChannelRowHolder holderEpg = (ChannelRowHolder) holder;
          service.setTitle(cursor.getString(holderEpg.position));
          service.setRef(cursor.getString(holderEpg.count));
          // The integer _id becomes the item's string uid.
          service.uid = String.valueOf(cursor.getInt(holderEpg.state));
        }
        return service;

      case MODE_SEARCH_PREVIEW:
        ChannelItem item_ = new ChannelItem();
        EventRowHolder holder_ = (EventRowHolder) holder;
        // guideId takes the currenttime column and uid the eventid, while the item's title and ref
        // are the service name and service reference, not the event title.
        item_.guideId = cursor.getString(holder_.currentTimeIndex);
        item_.setName(cursor.getString(holder_.titleIndex));
        item_.setShortName(cursor.getString(holder_.descriptionIndex));
        item_.setLongName(cursor.getString(holder_.descriptionExtendedIndex));
        item_.uid = cursor.getString(holder_.eventIdIndex);
        item_.parent = null;
        item_.setTitle(cursor.getString(holder_.serviceNameIndex));
        item_.setRef(cursor.getString(holder_.serviceRefIndex));
        // A start or end that fails to parse is left unset, and the item is still returned.
        try {
          item_.setStartTime(parseStart(cursor.getString(holder_.startIndex)));
        } catch (ParseException ignored) {
        }
        item_.setDurationMinutes(cursor.getString(holder_.durationIndex));
        try {
          item_.setEndTime(parseStart(cursor.getString(holder_.endIndex)));
        } catch (ParseException ignored) {
        }
        return item_;

      default:
        item_ = new ChannelItem();
        holder_ = (EventRowHolder) holder;
        item_.guideId = cursor.getString(holder_.currentTimeIndex);
        item_.setName(cursor.getString(holder_.titleIndex));
        item_.setShortName(cursor.getString(holder_.descriptionIndex));
        item_.setLongName(cursor.getString(holder_.descriptionExtendedIndex));
        item_.uid = cursor.getString(holder_.eventIdIndex);
        item_.parent = null;
        item_.setTitle(cursor.getString(holder_.serviceNameIndex));
        item_.setRef(cursor.getString(holder_.serviceRefIndex));
        try {
          item_.setStartTime(parseStart(cursor.getString(holder_.startIndex)));
        } catch (ParseException ignored) {
        }
        item_.setDurationMinutes(cursor.getString(holder_.durationIndex));
        try {
          item_.setEndTime(parseStart(cursor.getString(holder_.endIndex)));
        } catch (ParseException ignored) {
        }
        return item_;
    }
  }

  /* ---------------- Holder creation ---------------- */

  @Override
  public final RowHolder createHolder(Cursor cursor, View convertView) {
    // Column indexes are resolved with getColumnIndexOrThrow, so a cursor missing any listed
    // column throws IllegalArgumentException instead of binding wrong data.
    ChannelRowHolder holderEpg;
    switch (mode) {
      case MODE_SERVICE_SEARCH:
        holderEpg = new ChannelRowHolder();
        // Views are looked up only when a row view is given; the column indexes are filled either
        // way.
        if (convertView != null) {
          holderEpg.nameView = convertView.findViewById(R.id.epg_channel_name);
        }
        holderEpg.position = cursor.getColumnIndexOrThrow("title");
        holderEpg.count = cursor.getColumnIndexOrThrow("ref");
        holderEpg.state = cursor.getColumnIndexOrThrow("_id");
        return holderEpg;

      case MODE_SEARCH_PREVIEW:
        EventRowHolder holderEvent = new EventRowHolder();
        // Mode 2 looks up the starred view, while the default looks up the channel number view
        // instead.
        if (convertView != null) {
          holderEvent.titleView = convertView.findViewById(R.id.tv_event_title);
          holderEvent.timeView = convertView.findViewById(R.id.tv_event_date);
          holderEvent.descriptionView = convertView.findViewById(R.id.tv_event_desc);
          TextView tvServiceName = convertView.findViewById(R.id.tv_channel_name);
          holderEvent.iconButton = convertView.findViewById(R.id.iv_channel_icon);
          holderEvent.actionButton = convertView.findViewById(R.id.ll_icon_holder);
          holderEvent.statusButton = convertView.findViewById(R.id.iv_channel_status);
          holderEvent.timerButton = convertView.findViewById(R.id.iv_channel_starred);
          holderEvent.separatorView = convertView.findViewById(R.id.divider_timer);
        }
        holderEvent.titleIndex = cursor.getColumnIndexOrThrow(OyRyTeZ.rBkkfGY);
        holderEvent.startIndex = cursor.getColumnIndexOrThrow("start");
        holderEvent.endIndex = cursor.getColumnIndexOrThrow("end");
        holderEvent.durationIndex = cursor.getColumnIndexOrThrow("duration");
        holderEvent.serviceRefIndex = cursor.getColumnIndexOrThrow("serviceref");
        holderEvent.serviceNameIndex = cursor.getColumnIndexOrThrow("servicename");
        holderEvent.descriptionIndex = cursor.getColumnIndexOrThrow("description");
        holderEvent.descriptionExtendedIndex = cursor.getColumnIndexOrThrow("description_extended");
        holderEvent.currentTimeIndex = cursor.getColumnIndexOrThrow("currenttime");
        holderEvent.eventIdIndex = cursor.getColumnIndexOrThrow("eventid");
        holderEvent.movieIndex = cursor.getColumnIndexOrThrow("movie");
        holderEvent.timerIndex = cursor.getColumnIndexOrThrow("timer");
        return holderEvent;

      default:
        holderEvent = new EventRowHolder();
        if (convertView != null) {
          holderEvent.titleView = convertView.findViewById(R.id.tv_event_title);
          holderEvent.channelView = convertView.findViewById(R.id.tv_channel_number);
          holderEvent.timeView = convertView.findViewById(R.id.tv_event_date);
          holderEvent.descriptionView = convertView.findViewById(R.id.tv_event_desc);
          TextView tvServiceName = convertView.findViewById(R.id.tv_channel_name);
          holderEvent.iconButton = convertView.findViewById(R.id.iv_channel_icon);
          holderEvent.actionButton = convertView.findViewById(R.id.ll_icon_holder);
          holderEvent.statusButton = convertView.findViewById(R.id.iv_channel_status);
          holderEvent.separatorView = convertView.findViewById(R.id.divider_timer);
        }
        // The autotimer query passes a null column list, so all twelve columns here, currenttime,
        // movie and timer included, must come from the events table itself.
        holderEvent.titleIndex = cursor.getColumnIndexOrThrow("title");
        holderEvent.startIndex = cursor.getColumnIndexOrThrow("start");
        holderEvent.endIndex = cursor.getColumnIndexOrThrow("end");
        holderEvent.durationIndex = cursor.getColumnIndexOrThrow("duration");
        holderEvent.serviceRefIndex = cursor.getColumnIndexOrThrow("serviceref");
        holderEvent.serviceNameIndex = cursor.getColumnIndexOrThrow("servicename");
        holderEvent.descriptionIndex = cursor.getColumnIndexOrThrow("description");
        holderEvent.descriptionExtendedIndex = cursor.getColumnIndexOrThrow("description_extended");
        holderEvent.currentTimeIndex = cursor.getColumnIndexOrThrow("currenttime");
        holderEvent.eventIdIndex = cursor.getColumnIndexOrThrow("eventid");
        holderEvent.movieIndex = cursor.getColumnIndexOrThrow("movie");
        holderEvent.timerIndex = cursor.getColumnIndexOrThrow("timer");
        return holderEvent;
    }
  }

  /* ---------------- Fields ---------------- */

  private static final int MODE_AUTOTIMER = 0;
  private static final int MODE_SEARCH_PREVIEW = 2;
  private static final int MODE_SERVICE_SEARCH = 1;
  /**
   * Mode 1 takes it from the caller; the preview modes read it from settings.
   */
  public final boolean showChannelName;
  /**
   * Mutable: mode 1 forces it true in its constructor, and setQuery checks it.
   */
  public boolean showChannelNumber;
  /**
   * AutoTimer in mode 0, BaseNavigationActivity in mode 1, SearchParams in mode 2; queryCursor
   * casts it to match.
   */
  public final Object source;
  /**
   * One of the three MODE_ constants, set once by the constructor.
   */
  public final int mode;
  /**
   * Header TextView in the preview modes, current search text in mode 1, where queryCursor casts
   * it to String.
   */
  public Object extra;
}
