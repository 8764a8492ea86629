/*
 * Builds and runs the SQL behind EPG searches, stored timers and IPTV channel lists, all through
 * the single SQLiteDatabase held in the database field. buildWhereClause turns a SearchParams into
 * the text of a WHERE clause, without the keyword itself. It combines title or description
 * matching, time and date windows, service and bouquet lists, filter groups and bounds tied to the
 * current time. insertTimers replaces rows in the timer table inside one transaction and then
 * refreshes autotimer links. loadChannels reads the enabled rows of one channel group and can drop
 * channels whose normalized names are judged duplicates. queryEpgMappings and insertRows are thin
 * helpers over the same handle.
 */
package app.database;

import app.cache.StringUtils;

import app.epg.AppHelper;

import app.iptv.model.Bouquet;
import app.iptv.model.ServiceGroup;
import app.iptv.model.ServiceItem;

import app.logging.CommonUtils;

import app.ui5.SettingsStore;

import app.autotimer.AfterEvent;

import app.autotimer2.TimerItem;

import app.epg4.SearchParams;

import app.time.DateFormatter;

import androidx.cursoradapter.widget.NwPw.UiBOusEyUCVjqF;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.log4j.nt.vllB.Wdayduv;

public final class IptvDatabase extends SQLiteOpenHelper {

  public static DateFormatter dayLabelFormat12 = null;
  public static DateFormatter cachedEndFormatter = null;
  public static Integer cachedCount = null;
  /**
   * Shared handle for every query, insert and transaction below; none of the methods checks it for
   * null, so it must be open before any of them is called.
   */
  public SQLiteDatabase database;
  public final HashMap cache = new HashMap<>();
  public final HashSet seenKeys = new HashSet<>();
  /**
   * Passed to AppHelper.getInstance when bouquet names are resolved to ids in buildWhereClause.
   */
  public final Context context;

  /**
   * The result is a chain of conditions joined with AND. excludeRecorded adds "sr IS NULL", and
   * the clause always ends with buildBouquetFilter(false).
   */
  public final String buildWhereClause(SearchParams params, boolean excludeRecorded) {
    StringBuilder builder = new StringBuilder();
    // genre holds the search text here, with its quotes escaped before it is split or matched.
    String escaped = escapeQuotes(params.genre);
    // maxResults 3 selects multi-term mode: the text is split on commas and each term is ORed. For
    // "news,sport", without description search, this gives ((title LIKE "%news%") OR (title LIKE
    // "%sport%") ) AND .
    if (params.maxResults == 3) {
      // Search in description or title for any of the comma-separated search terms
      builder.append("(");
      int index = 0;
      String[] terms = escaped.split(",");
      int length = terms.length;
      for (int i = 0; i < length; i++) {
        String token = terms[i];
        if (index > 0) {
          builder.append(" OR ");
        }
        builder.append("(");
        // ignoreSavedState widens each term to description and description_extended, so a term's
        // group reads ((description LIKE … OR description_extended LIKE …) OR title LIKE …).
        if (params.ignoreSavedState) {
          builder.append("(description LIKE \"%");
          builder.append(escapeQuotes(token));
          builder.append("%\"");
          builder.append(" OR description_extended LIKE \"%");
          builder.append(escapeQuotes(token));
          builder.append("%\"");
          builder.append(") OR ");
        }
        builder.append("title LIKE \"%");
        builder.append(escapeQuotes(token));
        builder.append("%\"");
        builder.append(") ");
        index++;
      }
      builder.append(") AND ");
    } else {
      builder.append("(");
      // Search in description or title
      if (params.ignoreSavedState) {
        builder.append("(description LIKE \"%");
        builder.append(escapeQuotes(escaped));
        builder.append("%\"");
        builder.append(" OR description_extended LIKE \"%");
        builder.append(escapeQuotes(escaped));
        builder.append("%\"");
        builder.append(") OR ");
      }
      // 0=contains, 1=startsWith, 2=is exact match
      int searchMode = params.maxResults;
      if (searchMode == 0) {
        builder.append("title LIKE \"%");
        builder.append(escapeQuotes(escaped));
        builder.append("%\"");
      } else if (searchMode == 1) {
        builder.append("title LIKE \"");
        builder.append(escapeQuotes(escaped));
        builder.append("%\"");
      } else if (searchMode == 2) {
        builder.append("title = \"");
        builder.append(escapeQuotes(escaped));
        builder.append("\"");
      }
      // Closing bracket
      builder.append(") AND ");
    }
    // Drops events that have already ended. The SQL compares text, so stored end values must use
    // the same format that getZonedDateTimeFormat produces.
    builder.append("end >= \"");
    builder.append(getZonedDateTimeFormat().formatter.format(new Date()));
    builder.append("\"");
    // Both bounds are parsed and reformatted with the day-label pattern, then compared as strings.
    // When from is before to, the window is inclusive. Otherwise it wraps past midnight: for times
    // such as 22:00 to 02:00 it keeps starts except those strictly between 02:00 and 22:00. Equal
    // bounds take the wrapping branch, which then excludes nothing.
    if (params.hasTimeRange()) {
      try {
        // Filter the start time to be between selected times
        String startTime = getDayLabelFormat1().formatter.format(CommonUtils.parseDate(params.timeFrom, getDayLabelFormat1().formatter.pattern));
        String endTime = getDayLabelFormat1().formatter.format(CommonUtils.parseDate(params.channelGroup, getDayLabelFormat1().formatter.pattern));
        if (startTime.compareTo(endTime) < 0) {
          builder.append(" AND TIME(");
          builder.append("start");
          builder.append(") >= \"");
          builder.append(startTime);
          builder.append("\"");
          builder.append(" AND TIME(");
          builder.append("start");
          builder.append(") <= \"");
          builder.append(endTime);
          builder.append("\"");
        } else {
          // Time range that wraps past midnight
          builder.append(" AND NOT (TIME(");
          builder.append("start");
          builder.append(") > \"");
          builder.append(endTime);
          builder.append("\"");
          builder.append(" AND TIME(");
          builder.append("start");
          builder.append(") < \"");
          builder.append(startTime);
          builder.append("\")");
        }
      } catch (Exception e) {
        app.ui5.CommonUtils.log(new StringBuilder("Time formatting problem TIME: ").append(e.getMessage()).append("Values: ")
            .append(params.timeFrom).append(" / "), params.channelGroup, false, false, false);
      }
    }
    // Filter the start time to be between selected dates
    String startDate = params.startTime;
    // The date window applies only when startTime is non-empty. The upper bound is added only when
    // getEndDate is non-null.
    if (startDate != null && startDate.length() > 0) {
      try {
        String startDate2 = getZonedDateTimeFormat().formatter.format(params.getStartDate());
        builder.append(" AND ");
        builder.append("start");
        builder.append(" >= \"");
        builder.append(startDate2);
        builder.append("\"");
        if (params.getEndDate() != null) {
          String endDate = getZonedDateTimeFormat().formatter.format(params.getEndDate());
          builder.append(" AND ");
          builder.append("start");
          builder.append(" <= \"");
          builder.append(endDate);
          builder.append("\"");
        }
      } catch (Exception e) {
        AppHelper.log("Time formatting problem DATE: "+e.getMessage()+"Values: "+params.getEndDate()+" / "+params.getStartDate(), false, false, false);
      }
    }

    // Filter servicereferences
    ArrayList<String> services = params.services;
    // An empty service list adds nothing, so all services match.
    if (services.size() > 0) {
      builder.append(" AND serviceref IN (");
      builder.append(joinQuotedNames(services));
      builder.append(")");
    }
    // Filter bouquets
    ArrayList<String> bouquets = params.bouquets;
    // Names that findBouquet cannot resolve are dropped. If none resolve, no bouquet condition is
    // written at all and the search is not narrowed.
    if (bouquets.size() > 0) {
      ArrayList<String> bouquetNames = new ArrayList<String>();
      for (String bouquetName : bouquets) {
        // resolve to bouquet id
        Bouquet bouquet = AppHelper.getInstance(context).findBouquet(bouquetName);
        if (bouquet != null) {
          bouquetNames.add(bouquet.id);
        }
      }
      if (bouquetNames.size() > 0) {
        builder.append(" AND bouquet IN (");
        builder.append(joinQuotedNames(bouquetNames));
        builder.append(")");
      }
    }
    // Types 0 to 2 become LIKE conditions joined with AND. Type 3 values are set aside for a
    // separate OR group, and other types are skipped without being counted.
    ArrayList<AfterEvent> excludeFilters = params.excludeFilters;
    if (excludeFilters.size() > 0) {
      builder.append(" AND (");
      int excludeCount = 0;
      ArrayList<AfterEvent> dayOfWeekFilters = new ArrayList<AfterEvent>();
      for (AfterEvent filter : excludeFilters) {
        // No separator is written before a type 3 filter, because it adds nothing to this chain.
        // excludeCount grows only when a condition was actually appended.
        if (excludeCount > 0 && filter.getType() != 3) {
          builder.append(" AND ");
        }
        if (filter.getType() == 0) {
          builder.append("title LIKE \"%");
          builder.append(escapeQuotes(filter.getValue()));
          builder.append("%\"");
        } else if (filter.getType() == 1) {
          builder.append("description_extended LIKE \"%");
          builder.append(escapeQuotes(filter.getValue()));
          builder.append("%\"");
        } else if (filter.getType() == 2) {
          builder.append("description LIKE \"%");
          builder.append(escapeQuotes(filter.getValue()));
          builder.append("%\"");
        } else if (filter.getType() == 3) {
          // Type 3 filters are collected and appended after the others
          dayOfWeekFilters.add(filter);
          continue;
        } else {
          continue;
        }
        excludeCount++;
      }
      // Type 3 filters are joined with OR
      if (dayOfWeekFilters.size() > 0) {
        // The extra parentheses are needed only when AND conditions come before the OR group, so
        // that the ORs bind just among the weekday filters.
        if (excludeCount > 0) {
          builder.append(" AND (");
        }
        int dayCount = 0;
        for (AfterEvent filter : dayOfWeekFilters) {
          if (dayCount > 0) {
            builder.append(" OR ");
          }
          String dayFilter = buildWeekdayFilter(filter.getValue());
          if (dayFilter != null && dayFilter.trim().length() > 0) {
            builder.append(dayFilter);
          } else {
            // An always-true placeholder keeps the OR chain valid when buildWeekdayFilter returns
            // null or blank text.
            builder.append("1==1 ");
          }
          dayCount++;
        }
        if (excludeCount > 0) {
          builder.append(")");
        }
      }
      builder.append(" )");
    }
    // Types 0 to 2 become NOT LIKE conditions and type 3 becomes a negated weekday condition, all
    // joined with AND.
    ArrayList<AfterEvent> includeFilters = params.includeFilters;
    if (includeFilters.size() > 0) {
      builder.append(" AND (");
      int includeCount = 0;
      for (AfterEvent filter : includeFilters) {
        if (includeCount > 0) {
          builder.append(" AND ");
        }
        if (filter.getType() == 0) {
          builder.append("title NOT LIKE \"%");
          builder.append(escapeQuotes(filter.getValue()));
          builder.append("%\"");
        } else if (filter.getType() == 1) {
          builder.append("description_extended NOT LIKE \"%");
          builder.append(escapeQuotes(filter.getValue()));
          builder.append("%\"");
        } else if (filter.getType() == 2) {
          builder.append("description NOT LIKE \"%");
          builder.append(escapeQuotes(filter.getValue()));
          builder.append("%\"");
        } else if (filter.getType() == 3) {
          String dayFilter = buildWeekdayFilter(filter.getValue());
          if (dayFilter != null && dayFilter.trim().length() > 0) {
            builder.append(" NOT ");
            builder.append(dayFilter);
          } else {
            builder.append("1==1 ");
          }
        }
        includeCount++;
      }
      builder.append(" )");
    }
    // Filter the start time to be after right now
    builder.append(" AND start > \"");
    builder.append(getDateTimeFormat().formatter.format(new Date()));
    builder.append("\" ");

    if (excludeRecorded) {
      builder.append(" AND sr IS NULL ");
    }
    // Appended last so the bouquet filter applies on top of all search conditions.
    builder.append(buildBouquetFilter(false));
    return builder.toString();
  }

  // Replaces stored timers with the given list inside one transaction
  public final void insertTimers(
      int insertMode, List timerList, boolean deleteWhere, boolean deleteAll) {
    // Delete old rows and store the new ones
    database.beginTransactionNonExclusive();
    if (!deleteWhere) {
      // Removes timers that end in the future or are disabled, but keeps rows with state -100.
      // Timers that have already ended and are enabled also stay.
      String deleteExpr =
          StringUtils.concat("(end > \"", getZonedDateTimeFormat().formatter.format(new Date()),
              "\" OR (disabled = 1)) AND state != -100");
      if (deleteAll) {
        // Delete all timers
        deleteExpr = null;
      }
      int deleted = database.delete("timer", deleteExpr, null);
      AppHelper.log("Deleted old timer data: " + deleted, false, false, false);
    }
    // Timers to store
    Date timestamp = new Date();
    ArrayList<ContentValues> valuesList = new ArrayList<ContentValues>();
    for (TimerItem timer : (List<TimerItem>) timerList) {
      ContentValues values = new ContentValues();
      values.put("timestamp", getZonedDateTimeFormat().formatter.format(timestamp));
      // Null start, startprepare, end or vpstime are left out of the row rather than formatted, so
      // formatting never sees a null date.
      if (timer.start != null) {
        values.put("start", getZonedDateTimeFormat().formatter.format(timer.start));
      }
      if (timer.startPrepare != null) {
        values.put("startprepare", getZonedDateTimeFormat().formatter.format(timer.startPrepare));
      }
      if (timer.end != null) {
        values.put("end", getZonedDateTimeFormat().formatter.format(timer.end));
      }
      values.put("afterevent", Integer.valueOf(timer.afterEvent));
      values.put("backoff", Integer.valueOf(0));
      values.put("cancelled", timer.cancelled);
      values.put("description", timer.description);
      values.put("description_extended", timer.descriptionExtended);
      values.put("disabled", Integer.valueOf(timer.disabled));
      values.put("dontsave", Integer.valueOf(timer.dontSave));
      values.put("duration", Integer.valueOf(timer.duration));
      values.put("eit", timer.eit);
      values.put("filename", timer.filename);
      values.put("firsttryprepare", timer.firstTryPrepare);
      values.put("justplay", Integer.valueOf(timer.justPlay));
      values.put("alwayszap", Integer.valueOf(timer.alwaysZap));
      values.put("location", timer.location);
      values.put("logentries", timer.logEntries);
      values.put("nextactivation", timer.nextActivation);
      values.put("repeated", Integer.valueOf(timer.repeated));
      values.put("servicename", timer.serviceName);
      values.put("serviceref", timer.getServiceRef());
      values.put("state", Integer.valueOf(timer.state));
      values.put("tags", timer.tags);
      values.put("title", timer.title);
      values.put("toggledisabled", Integer.valueOf(timer.toggleDisabled));
      values.put("toggledisabledimg", timer.toggleDisabledImg);
      values.put("vps", Integer.valueOf(timer.vps ? 1 : 0));
      values.put("vpsoverwrite", Integer.valueOf(timer.vpsOverwrite ? 1 : 0));
      values.put("autotimer", timer.autoTimer);
      values.put("offset_start", timer.offsetStart);
      values.put("offset_end", timer.offsetEnd);
      if (timer.vpsTime != null) {
        values.put("vpstime", getZonedDateTimeFormat().formatter.format(timer.vpsTime));
      }
      // insertMode 0 leaves the Wdayduv.MhXoZ column unset; any other value is stored there.
      if (insertMode != 0) {
        values.put(Wdayduv.MhXoZ, Integer.valueOf(insertMode));
      }
      valuesList.add(values);
    }
    for (ContentValues values : valuesList) {
      database.insert("timer", null, values);
    }
    // Commits before updateAutotimerLinks runs, so the link update sees the new timer rows.
    database.setTransactionSuccessful();
    database.endTransaction();
    updateAutotimerLinks();
  }

  // Get entire EPG mapping configuration
  public final Cursor queryEpgMappings() {
    // Returns an open Cursor limited to rows with url_id -3; the caller must close it.
    String query = "SELECT channel, display FROM iptv_epg_mapping WHERE url_id = -3";
    return database.rawQuery(query, null);
  }

  // Get the enabled channels of a group
  public final ArrayList loadChannels(Integer bouquetId, ServiceGroup group, boolean filterDuplicates) {
    ArrayList<ServiceItem> list = new ArrayList<ServiceItem>();
    // Rows come back ordered by pos. An empty group makes isAfterLast true at once, so the list is
    // empty.
    String selection = "group_id = " + group.id;
    Cursor c = database.query("iptv_channels", null, selection, null, null, null, "pos");
    try {
      c.moveToFirst();
      int enabledIndex = c.getColumnIndex("enabled");
      int nameIndex = c.getColumnIndex(UiBOusEyUCVjqF.LRyoxEWyIdR);
      int customIndex = c.getColumnIndex("custom");
      int urlIndex = c.getColumnIndex("url");
      int channelIdIndex = c.getColumnIndex("channel_id");
      int piconUrlIndex = c.getColumnIndex("piconurl");
      int posIndex = c.getColumnIndex("pos");
      int descIndex = c.getColumnIndex("desc");
      int catchupIndex = c.getColumnIndex("catchup");
      int iteration = 0;
      while (!c.isAfterLast()) {
        // Only rows with enabled equal to 1 are turned into channels; the others are skipped.
        if (c.getInt(enabledIndex) == 1) {
          ServiceItem channel = new ServiceItem();
          channel.setName(c.getString(nameIndex));
          channel.setCustom(c.getString(customIndex));
          channel.setUrl(c.getString(urlIndex));
          channel.channelId = String.valueOf(c.getInt(channelIdIndex));
          channel.piconUrl = c.getString(piconUrlIndex);
          channel.setDescription(c.getString(descIndex));
          String catchup = c.getString(catchupIndex);
          if (catchup != null) {
            channel.catchup = catchup;
          } else {
            channel.catchup = null;
          }
          // Number channels sequentially if requested
          if (bouquetId != null && bouquetId == -1) {
            channel.position = iteration++;
          } else {
            channel.position = c.getInt(posIndex);
          }
          list.add(channel);
        }
        c.moveToNext();
      }
    } finally {
      c.close();
    }
    // Duplicate removal runs only when asked for and when the combine_channel_new_mode setting is
    // false.
    if (filterDuplicates && !SettingsStore.getInstance().getBoolean("combine_channel_new_mode", false)) {
      // Group channels by normalized name to find duplicates
      HashMap<String, List<String>> nameToUuids = new HashMap<String, List<String>>();
      for (ServiceItem channel : list) {
        // Names are grouped after removing spaces and uppercasing, then passing through
        // stripQualityTags, so "BBC One" and "bbc one" both start from "BBCONE".
        String normalizedName = stripQualityTags(channel.name.replace(" ", "").toUpperCase());
        if (!nameToUuids.containsKey(normalizedName)) {
          nameToUuids.put(normalizedName, new ArrayList<String>());
        }
        nameToUuids.get(normalizedName).add(channel.name);
      }
      for (Map.Entry<String, List<String>> entry : nameToUuids.entrySet()) {
        String name = entry.getKey();
        entry.getValue().size();
      }
      HashSet<String> duplicateUuids = findDuplicateStreams(nameToUuids);
      duplicateUuids.size();
      // Delete the duplicates
      for (int i = list.size() - 1; i >= 0; i--) {
        ServiceItem channel = list.get(i);
        if (duplicateUuids.contains(channel.name)) {
          list.remove(i);
        }
      }
    }
    return list;
  }

  // transaction insert for rows in a table
  public final void insertRows(String tableName, ArrayList contentValuesList) {
    // An empty list opens no transaction.
    if (contentValuesList.size() > 0) {
      database.beginTransactionNonExclusive();
      try {
        // All rows go in one transaction; each element must be a ContentValues or the cast throws.
        // SQLiteDatabase.insert reports a failed row with -1 rather than throwing, and that result
        // is not checked.
        for (Object values : contentValuesList) {
          database.insert(tableName, null, (ContentValues) values);
        }
      } finally {
        database.setTransactionSuccessful();
        database.endTransaction();
      }
    }
  }
}
