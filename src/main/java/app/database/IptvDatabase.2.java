/*
 * Keeps the app's SQLite store for IPTV and guide data: it reads EPG events, recorded movies and
 * timers from cursors into ChannelItem objects and writes playlist sources back in one
 * transaction. Date and time text goes through static DateFormatter fields that every instance
 * shares; clearCaches drops them all at once. Date patterns come from the "time_format" setting
 * through getDatePattern. The instance methods all use the open database field, and the query
 * methods close their cursors in finally blocks, whatever the outcome.
 */
package app.database;

import app.epg.AppHelper;

import format.DateFormatter;

import app.iptv.model.ChannelItem;
import app.iptv.model.PlaylistSource;
import app.iptv.model.ServiceItem;

import app.ui5.SettingsStore;

import L3.MEu.PjgnEH;

import W2.vvok.oNwbPfmRDMo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.media3.common.text.messages.IYHQkMiujUIM;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;
import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;

import app.wrapper.constants.uDgPznfn;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public final class IptvDatabase extends SQLiteOpenHelper {
    /**
     * Static and so shared by every instance; each starts as null and clearCaches sets it back to
     * null.
     */
    public static DateFormatter formatterM = null;
    public static DateFormatter cachedStartFormatter = null;
    public static DateFormatter formatterP = null;
    public static DateFormatter formatterQ = null;
    public static DateFormatter formatterR = null;
    public static DateFormatter cachedEndFormatter = null;
    public static DateFormatter dayLabelFormat2 = null;
    public static DateFormatter dayLabelFormat3 = null;
    public static DateFormatter dayLabelFormat4 = null;
    public static DateFormatter dayLabelFormat6 = null;
    public static DateFormatter dayLabelFormat5 = null;
    public static DateFormatter dayLabelFormat0 = null;
    public static DateFormatter autoTimerTask   = null;
    public static DateFormatter dayLabelFormat8 = null;
    public static DateFormatter dayLabelFormat10 = null;
    public static DateFormatter dayLabelFormat11 = null;
    public static DateFormatter dayLabelFormatCache = null;
    public static DateFormatter dataUtils            = null;
    public static DateFormatter dayLabelFormat12   = null;

    public static DateFormatter altDateFormatter   = null;


    /**
     * Reset to null together with the formatters in clearCaches.
     */
    public static Integer        cachedCount       = null;
    public static ArrayList      cachedList        = null;

    /**
     * Every instance method queries or writes through this handle, so it must be open before any
     * of them is called.
     */
    public SQLiteDatabase database;

    public final HashSet seenKeys = new HashSet<>();

    public final Context context;

    /**
     * Type 0 always gives "dd", whatever the setting; any other type is looked up in the block
     * matching the "time_format" setting (default "0"). For example, setting "4" with type 2 gives
     * "yyyy-MM-dd", and setting "0" with type 6 gives "dd.MM. HH:mm". A setting that matches no
     * block, or a type outside 1 to 12, falls through to the log call and returns null, so callers
     * must handle null.
     */
    public static String getDatePattern(int type) {
        if (type == 0) return "dd";

        String pattern = SettingsStore.requireInstance().getString2("time_format", "0");

        if ("0".equals(pattern)) {
            if (type == 1) return "HH:mm";
            if (type == 2) return "dd.MM.yyyy";
            if (type == 3) return "EEE dd.MM.yyyy";
            if (type == 4) return "EEEE dd.MM.yyyy";
            if (type == 5) return "EEE dd.MM.yyyy HH:mm";
            if (type == 6) return "dd.MM. HH:mm";
            if (type == 7) return "EEE dd.MM.";
            if (type == 8) return "EE dd.MM.";
            if (type == 9) return "EEEE dd.MM.";
            if (type == 10) return "EEE";
            if (type == 11) return "dd.MM.";
            if (type == 12) return "HH:mm";
        } else if (PjgnEH.ynDCEkYpHyHx.equals(pattern)) {
            if (type == 1) return "hh:mm a";
            if (type == 2) return "MM/dd/yyyy";
            if (type == 3) return "EEE MM/dd/yyyy";
            if (type == 4) return "EEEE MM/dd/yyyy";
            if (type == 5) return "EEE MM/dd/yyyy hh:mm a";
            if (type == 6) return "MM/dd hh:mm a";
            if (type == 7) return "EEE MM/dd";
            if (type == 8) return "EE MM/dd";
            if (type == 9) return "EEEE dd.MM.";
            if (type == 10) return "EEE";
            if (type == 11) return "MM/dd";
            if (type == 12) return "hh:mm";
        } else if ("2".equals(pattern)) {
            if (type == 1) return "hh:mm a";
            if (type == 2) return "dd/MM/yyyy";
            if (type == 3) return "EEE dd/MM/yyyy";
            if (type == 4) return "EEEE dd/MM/yyyy";
            if (type == 5) return "dd/MM hh:mm a";
            if (type == 6) return "EEE dd/MM/yyyy hh:mm a";
            if (type == 7) return "EEE dd/MM";
            if (type == 8) return "EE dd/MM";
            if (type == 9) return "EEEE dd.MM.";
            if (type == 10) return "EEE";
            if (type == 11) return "dd/MM";
            if (type == 12) return "hh:mm";
        } else if ("3".equals(pattern)) {
            if (type == 1) return "HH:mm";
            if (type == 2) return "MM/dd/yyyy";
            if (type == 3) return "EEE MM/dd/yyyy";
            if (type == 4) return "EEEE MM/dd/yyyy";
            if (type == 5) return "MM/dd HH:mm";
            if (type == 6) return "EEE MM/dd/yyyy HH:mm";
            if (type == 7) return "EEE MM/dd";
            if (type == 8) return "EE MM/dd";
            if (type == 9) return "EEEE dd.MM.";
            if (type == 10) return "EEE";
            if (type == 11) return "dd.MM.";
            if (type == 12) return "HH:mm";
        } else if ("4".equals(pattern)) {
            if (type == 1) return "HH:mm";
            if (type == 2) return "yyyy-MM-dd";
            if (type == 3) return "EEE yyyy-MM-dd";
            if (type == 4) return "EEEE yyyy-MM-dd";
            if (type == 5) return "MM-dd HH:mm";
            if (type == 6) return "EEE yyyy-MM-dd HH:mm";
            if (type == 7) return "EEE MM-dd";
            if (type == 8) return "EE MM-dd";
            if (type == 9) return "EEEE MM-dd";
            if (type == 10) return "EEE";
            if (type == 11) return "MM-dd";
            if (type == 12) return "HH:mm";
        } else if ("5".equals(pattern)) {
            if (type == 1) return "hh:mm a";
            if (type == 2) return "yyyy-MM-dd";
            if (type == 3) return "MM-dd hh:mm a";
            if (type == 4) return "EEE yyyy-MM-dd";
            if (type == 5) return "EEEE yyyy-MM-dd";
            if (type == 6) return "EEE yyyy-MM-dd hh:mm a";
            if (type == 7) return "EEE MM-dd";
            if (type == 8) return "EE MM-dd";
            if (type == 9) return "EEEE MM-dd";
            if (type == 10) return "EEE";
            if (type == 11) return "MM-dd";
            if (type == 12) return "hh:mm";
        } else if ("6".equals(pattern)) {
            if (type == 1) return "HH:mm";
            if (type == 2) return "dd/MM/yyyy";
            if (type == 3) return "EEE dd/MM/yyyy";
            if (type == 4) return "EEEE dd/MM/yyyy";
            if (type == 5) return "dd/MM HH:mm";
            if (type == 6) return "EEE dd/MM/yyyy HH:mm";
            if (type == 7) return "EEE dd/MM";
            if (type == 8) return "EE dd/MM";
            if (type == 9) return "EEEE dd/MM";
            if (type == 10) return "EEE";
            if (type == 11) return "dd/MM.";
            if (type == 12) return "HH:mm";
        }

        AppHelper.log("!!!!!!! Unknown time pattern type: " +  type, false, false, false);
        return null;
    }

    /**
     * Builds an event from the current cursor row without moving the cursor. Every column fetched
     * with getColumnIndexOrThrow must be in the result set or the call throws; only "custom" and
     * "pos" are optional. The next event is kept as a separate ChannelItem in parent, holding only
     * its title.
     */
    public static ChannelItem readEvent(Cursor cursor) {
        ChannelItem event = new ChannelItem();

        event.guideId   = cursor.getString(cursor.getColumnIndexOrThrow("currenttime"));
        event.setName (cursor.getString(cursor.getColumnIndexOrThrow("title")));
        event.setShortName   (cursor.getString(cursor.getColumnIndexOrThrow("description")));
        event.setLongName(cursor.getString(cursor.getColumnIndexOrThrow("description_extended")));
        event.uid       = cursor.getString(cursor.getColumnIndexOrThrow("eventid"));

        ChannelItem nextEvent = new ChannelItem();
        nextEvent.setName (cursor.getString(cursor.getColumnIndexOrThrow("nextevent_title")));
        event.parent = nextEvent;

        event.setServiceName(cursor.getString(cursor.getColumnIndexOrThrow(oNwbPfmRDMo.xQrhTgjHumh)));
        int customIndex = cursor.getColumnIndex("custom");
        // getColumnIndex returns -1 for an absent column, so groupName stays unset for queries
        // that don't select it.
        if (customIndex > -1) {
            event.groupName = cursor.getString(customIndex);
        }

        event.setRef(cursor.getString(cursor.getColumnIndexOrThrow("serviceref")));
        event.genre     = cursor.getString(cursor.getColumnIndexOrThrow(gcQpmsJQoMKbbr.VgDmZRtzACpgN));
        // Start, end and duration share one try block, so if the start text fails to parse,
        // neither the end nor the duration is set. A non-null "duration" wins over "end".
        try {
            event.setStartTime(IptvDatabase.parseStartDate(cursor.getString(cursor.getColumnIndexOrThrow("start"))));
            if (cursor.getString(cursor.getColumnIndexOrThrow("duration")) == null) {
                event.setEndTime(IptvDatabase.parseStartDate(cursor.getString(cursor.getColumnIndexOrThrow("end"))));
            } else {
                event.setDurationMinutes(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
            }
        } catch (ParseException err) {}

        int posIndex = cursor.getColumnIndex("pos");

        if (posIndex != -1) {
            cursor.getInt(posIndex);
        }

        return event;
    }

    /**
     * Clears every static formatter together with the cached list and count; since they are static
     * fields, the reset applies to all instances, not just one.
     */
    public static void clearCaches() {
        formatterM = null;
        formatterQ = null;
        cachedStartFormatter = null;
        formatterP = null;
        formatterR = null;
        cachedEndFormatter = null;
        dayLabelFormat2 = null;
        dayLabelFormat3 = null;
        dayLabelFormat4 = null;
        dayLabelFormat6 = null;
        dayLabelFormat5 = null;
        autoTimerTask = null;
        dayLabelFormat8 = null;
        dayLabelFormat10 = null;
        dayLabelFormat11 = null;
        dayLabelFormatCache = null;
        dataUtils = null;
        dayLabelFormat12 = null;
        altDateFormatter = null;
        dayLabelFormat0 = null;
        cachedList = null;
        cachedCount = null;
    }

    /**
     * Takes a map whose values are lists of stream names and returns the names to treat as
     * duplicates. Each list is sorted in place, so the caller's lists are reordered. The
     * comparator is built from the "preferCodec" setting, which defaults to "FHD", so the
     * preferred stream ends up first.
     */
    public static HashSet findDuplicateStreams(HashMap map) {
        HashSet duplicates = new HashSet<>();
        String codec = SettingsStore.requireInstance().getString2("preferCodec", "FHD");

        // Only one of these flags can be true, since each compares the same setting text against a
        // different value; a value that matches none leaves all of them false.
        boolean prefRaw      = "RAW".equals(codec);
        boolean prefAltCodec = IYHQkMiujUIM.XuMH.equals(codec);
        boolean prefHevc     = "HEVC".equals(codec);
        boolean prefFhd      = "FHD".equals(codec);
        boolean prefHd       = "HD".equals(codec);
        boolean prefSd       = "SD".equals(codec);

        for (Map.Entry entry : (Set<Map.Entry>) map.entrySet()) {
            List group = (List) entry.getValue();
            Collections.sort(group, new TimerPagerAdapter(prefRaw, prefHevc, prefAltCodec, prefFhd, prefHd, prefSd));

            // Every entry after the preferred first one that differs from it is a duplicate
            int index = 0;
            for (Object item : group) {
                String name = (String) item;
                // A name equal to the first one is never added, so a list such as ["A", "A", "B"]
                // adds only "B", and a list with one entry adds nothing.
                if (index > 0 && !((String) group.get(0)).equals(name)) {
                    duplicates.add(name);
                }
                index++;
            }
        }

        return duplicates;
    }

    /**
     * Builds a new Locale on every call from the "language_id" setting, with "de" when it is
     * unset.
     */
    public static Locale getLocale() {
        return new Locale(SettingsStore.requireInstance().getString2("language_id", "de"));
    }

    /**
     * Returns a map from service ref to a fallback value, but only for refs whose picon blob is
     * null or that have no row in the cursor. Refs that have a stored blob are left out of the map
     * entirely.
     */
    public static HashMap mapPiconsByService(Cursor cursor, ArrayList items) {
        HashMap result = new HashMap<>();
        ArrayList withPicon = new ArrayList<>();
        ArrayList allRefs = new ArrayList<>();

        for (Object obj : items) {
            allRefs.add(((ServiceItem)obj).getRef());
        }

        int serviceIndex = cursor.getColumnIndex("serviceid");
        int piconIndex   = cursor.getColumnIndex("picon");
        // The cursor is rewound first, so its earlier position doesn't matter; afterwards it is
        // left past the last row.
        cursor.moveToFirst();

        for (; !cursor.isAfterLast(); cursor.moveToNext()) {
            String ref = cursor.getString(serviceIndex);
            // Both lookups are linear in the size of the items list. A ref that appears twice in
            // items is also checked twice and ends up with the same single map entry.
            if (allRefs.contains(ref) && cursor.getBlob(piconIndex) != null) {
                withPicon.add(ref);
            }
        }

        // Services without a stored picon are mapped to the value of their first matching item
        for (Object obj : allRefs) {
            String ref = (String)obj;
            if (!withPicon.contains(ref)) {
                String picon = null;
                for (Object svcObj : items) {
                    ServiceItem svc = (ServiceItem) svcObj;
                    if (ref.equals(svc.getRef())) {
                        picon = svc.serviceTitle;
                        break;
                    }
                }
                result.put(ref, picon);
            }
        }

        return result;
    }

    /**
     * Looks up a recording by exact title and, when startTime is given, by a window around it.
     * startTime is epoch milliseconds as text; non-numeric text throws NumberFormatException from
     * Long.parseLong.
     */
    public final ChannelItem findMovie(String title, String startTime) {
        StringBuilder query = new StringBuilder();
        query.append("title = \"").append(escapeQuotes(title)).append("\"");

        // Match movies recorded within one minute of the given start time
        if (startTime != null && startTime.trim().length() > 0) {
            // The window runs from one minute before to one minute after the start and excludes
            // its upper end. For "1700000000000" it covers 1699999940000 to 1700000060000. The
            // bounds are compared as text in SQL, so this relies on the formatter's output sorting
            // in time order.
            query.append(" AND time >= \"").append(getZonedDateTimeFormatAlt().format.formatMillis(Long.parseLong(startTime) - 60000L)).append("\"");
            query.append(" AND time < \"").append(getZonedDateTimeFormatAlt().format.formatMillis(Long.parseLong(startTime) + 60000L)).append("\"");
        }

        Cursor cursor = this.database.query("movies",
                null, query.toString(), null, null, null, "title,time");

        try {
            // Rows are ordered by title and then time, so the earliest recording in the window is
            // the one taken.
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                ChannelItem movie = new ChannelItem();

                try {
                    movie.setStartTime(IptvDatabase.parseStartDate(cursor.getString(cursor.getColumnIndexOrThrow("time"))));
                } catch (ParseException err) {}

                movie.setName          (cursor.getString(cursor.getColumnIndexOrThrow("title")));
                movie.setShortName     (cursor.getString(cursor.getColumnIndexOrThrow("description")));
                movie.setLongName(cursor.getString(cursor.getColumnIndexOrThrow("descriptionext")));

                movie.parent = null;

                movie.setServiceName(cursor.getString(cursor.getColumnIndexOrThrow(uDgPznfn.bqLr)));
                movie.setRef          (cursor.getString(cursor.getColumnIndexOrThrow("serviceref")));
                movie.durationSeconds = cursor.getInt(cursor.getColumnIndexOrThrow("length"));
                // Called after durationSeconds is set, since the end time is derived from it.
                movie.updateEndFromDuration();
                movie.setBaseUrl      (cursor.getString(cursor.getColumnIndexOrThrow("location")));
                movie.streamId   = cursor.getString(cursor.getColumnIndexOrThrow("file"));
                movie.catchup  = cursor.getString(cursor.getColumnIndexOrThrow("servicereffile"));
                movie.timestamp      = cursor.getLong(cursor.getColumnIndexOrThrow("size"));
                int seen             = cursor.getInt(cursor.getColumnIndexOrThrow("seen"));

                // A zero or negative "seen" count leaves the movie unrated; any positive count
                // becomes its rating value.
                if (seen > 0) {
                    movie.ratingValue = seen;
                    movie.hasRating  = true;
                } else {
                    movie.ratingValue = 0;
                    movie.hasRating  = false;
                }

                return movie;
            } else {
                // When nothing matches, a placeholder is returned instead of null; it has null ref
                // and service name and carries only the title searched for.
                ChannelItem empty = new ChannelItem();
                empty.setRef(null);
                empty.setServiceName(null);
                empty.setName(title);

                return empty;
            }
        } finally {
            if (cursor != null) cursor.close();
        }
    }

    /**
     * Replaces stored playlist sources inside one transaction. An empty list returns at once,
     * before the transaction starts.
     */
    public final void saveIptvLists(ArrayList lists, boolean singleList) {
        if (lists.size() <= 0) return;

        this.database.beginTransactionNonExclusive();
        // With singleList only rows whose listid equals the first entry's port are removed;
        // otherwise the whole table is cleared. If that port is null, the clause reads "listid =
        // null", which matches no row in SQL.
        if (singleList) {
            this.database.delete("iptv_list", "listid = " + ((PlaylistSource)lists.get(0)).port, null);
        } else {
            this.database.delete("iptv_list", null, null);
        }

        int count = lists.size();
        Integer firstListId = ((PlaylistSource)lists.get(0)).port;
        ArrayList rows = new ArrayList<>();

        for (Object obj : lists) {
            PlaylistSource iptvList = (PlaylistSource) obj;
            ContentValues values = new ContentValues();
            // Lists without an id get the next free one
            if (iptvList.port == null) {
                // The new id is written back into the caller's PlaylistSource, so the caller sees
                // it after the call returns.
                iptvList.port = getMaxId("listid", "iptv_list") + 1;
            }
            values.put("listid", iptvList.port);
            values.put("name", escapeQuotes(iptvList.label));
            values.put("url", escapeQuotes(iptvList.url));
            values.put("update_interval", iptvList.getRefreshMinutes());
            values.put("split_groups", Boolean.TRUE);
            values.put("user", iptvList.password);
            values.put("list_type", iptvList.getType());
            values.put(tUxbneNUlcsTAn.OXmIWrkCsA, iptvList.extraFlag);
            values.put("pass", iptvList.username);
            values.put("server", iptvList.epgUrl);
            values.put("domain", iptvList.workgroup);
            values.put("sync", iptvList.useHttps);
            values.put("enabled", iptvList.autoSync);
            values.put("last_update", iptvList.proxyUrl);
            rows.add(values);
        }

        // Every row is built first and only then inserted, so a cast or getter failure inside the
        // building loop happens before any insert runs.
        for (Object obj : rows) {
            this.database.insert("iptv_list", null, (ContentValues) obj);
        }

        // The transaction commits only when setTransactionSuccessful runs before endTransaction.
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Returns the enabled timers running at the current time, ordered by start. The list is never
     * empty: when nothing matches, it holds a single locked placeholder whose name and ref are
     * null.
     */
    public final ArrayList getActiveTimers() {
        ArrayList list = new ArrayList<>();
        DateFormatter formatter = getZonedDateTimeFormatAlt();
        String now = formatter.format.formatDate(new Date());

        // The time is formatted the same way as the stored columns, so the text comparison keeps
        // only timers with start <= now < end.
        String where = "disabled = 0  AND end > \"" + now + "\" AND start <= \"" + now + "\"";
        where += SettingsStore.getInstance(context).getActiveProfile() == 0
                ? " AND pid IS NULL" : " AND pid = " + SettingsStore.getInstance(context).getActiveProfile();

        Cursor cursor = this.database.query("timer", null, where, null, null, null, "start");
        try {
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    ChannelItem timer = new ChannelItem();
                    timer.locked  = true;
                    timer.setName                (cursor.getString(cursor.getColumnIndexOrThrow("title")));
                    timer.setShortName           (cursor.getString(cursor.getColumnIndexOrThrow("description")));
                    timer.setLongName(cursor.getString(cursor.getColumnIndexOrThrow("description_extended")));

                    timer.parent = null;
                    timer.setServiceName (cursor.getString(cursor.getColumnIndexOrThrow("servicename")));
                    timer.setRef                 (cursor.getString(cursor.getColumnIndexOrThrow("serviceref")));
                    try {
                        timer.setStartTime       (IptvDatabase.parseStartDate(cursor.getString(cursor.getColumnIndexOrThrow("start"))));
                    } catch (ParseException err) {}

                    timer.setDurationMinutes     (cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                    timer.setBaseUrl             (cursor.getString(cursor.getColumnIndexOrThrow("location")));
                    timer.subtitle      = cursor.getString(cursor.getColumnIndexOrThrow("tags"));
                    // The "eit" column goes into both uid and epgShift.
                    timer.uid         = cursor.getString(cursor.getColumnIndexOrThrow("eit"));
                    timer.epgShift       = cursor.getString(cursor.getColumnIndexOrThrow("eit"));
                    timer.format        = cursor.getString(cursor.getColumnIndexOrThrow("justplay"));
                    timer.resolution     = cursor.getString(cursor.getColumnIndexOrThrow("alwayszap"));
                    timer.type       = cursor.getString(cursor.getColumnIndexOrThrow("afterevent"));
                    timer.epgOffset         = cursor.getString(cursor.getColumnIndexOrThrow("repeated"));
                    timer.flags         = cursor.getString(cursor.getColumnIndexOrThrow("disabled"));
                    list.add(timer);
                    cursor.moveToNext();
                }
            } else {
                ChannelItem empty = new ChannelItem();
                empty.locked = true;
                empty.setRef(null);
                empty.setServiceName(null);
                empty.setName(null);
                list.add(empty);
            }
        } finally {
            if (cursor != null) cursor.close();
        }
        return list;
    }

    /**
     * Has three outcomes: the current event for the service, a placeholder carrying ref,
     * serviceName and a resource string as its name when none qualifies, or null when anything
     * throws.
     */
    public final ChannelItem getNowPlayingEvent(String ref, String serviceName, String title) {
        String whereSuffix = MLXDUjM.cDmNznoIfuS;
        ChannelItem result = null;

        try {
            DateFormatter formatter = getZonedDateTimeFormatAlt();
            String now = formatter.format.formatDate(new Date());
            // Only the stripped ref is bound as a parameter; the time is built into the clause
            // text, followed by a fixed suffix.
            String where = "serviceref IN " + "(?) AND ((start <= \"" + now + "\" AND end > \"" + now + whereSuffix;

            // Grouping by eventid leaves one row per event; ordering by _id decides which
            // qualifying event is met first.
            Cursor cursor = this.database.query("events", null, where, new String[] { IptvDatabase.stripBouquetName(ref) }, "eventid", null, "_id");

            try {
                AppHelper.log("SQL Count: " + cursor.getCount(), false, false, false);

                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String currentTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));

                    // Skip events without a title or with the given title
                    while (currentTitle == null || currentTitle.equals(title)) {
                        cursor.moveToNext();
                        if (!cursor.isAfterLast()) {
                            currentTitle = cursor.getString(cursor.getColumnIndexOrThrow("title"));
                            continue;
                        }
                        break;
                    }

                    if (!cursor.isAfterLast()) {
                        result = new ChannelItem();
                        result.guideId = cursor.getString(cursor.getColumnIndexOrThrow("currenttime"));
                        result.setName(cursor.getString(cursor.getColumnIndexOrThrow("title")));
                        result.setShortName(cursor.getString(cursor.getColumnIndexOrThrow("description")));
                        result.setLongName(cursor.getString(cursor.getColumnIndexOrThrow("description_extended")));
                        result.uid = cursor.getString(cursor.getColumnIndexOrThrow("eventid"));

                        ChannelItem nextEvent = new ChannelItem();
                        nextEvent.setName (cursor.getString(cursor.getColumnIndexOrThrow("nextevent_title")));
                        result.parent = nextEvent;

                        result.setServiceName(cursor.getString(cursor.getColumnIndexOrThrow("servicename")));
                        result.setRef             (cursor.getString(cursor.getColumnIndexOrThrow("serviceref")));
                        result.genre         = cursor.getString(cursor.getColumnIndexOrThrow("bouquet"));

                        try {
                            result.setStartTime(IptvDatabase.parseStartDate(cursor.getString(cursor.getColumnIndexOrThrow("start"))));
                        } catch (ParseException err) {}

                        result.setDurationMinutes(cursor.getString(cursor.getColumnIndexOrThrow("duration")));
                    }
                }

                if (result == null) {
                    AppHelper.log("No event found for query: " + where, false, false, false);
                    result = new ChannelItem();
                    result.setRef(ref);
                    result.setServiceName(serviceName);
                    result.setName(context.getString(2131953474));
                }
            } finally {
                if (cursor != null) cursor.close();
            }
        } catch (Exception err) {
            AppHelper.logException("Exception in getNowPlayingServiceEvent", err);
            result = null;
        }

        return result;
    }
}
