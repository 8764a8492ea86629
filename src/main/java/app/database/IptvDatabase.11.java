/*
 * Keeps the app's SQLite data for an IPTV player. It reads and rewrites the tables for locations,
 * timers, movies, EPG sources and mappings, channel groups, channels, and Xtream VOD, series and
 * live streams. Most writers follow one order: open a non-exclusive transaction, delete the old
 * rows in scope, insert freshly built ContentValues, then mark the transaction successful and end
 * it. getStreamsMap is the main reader; it turns the rows of one category or group into ordered
 * PlaylistEntry maps keyed by display title. Every method works through the shared database field
 * and the stored Context, and getMaxId supplies the counter that insertChannels continues from.
 */
package app.database;

import app.cache.StringUtils;

import app.epg.AppHelper;

import app.flags.PlaylistEntry;

import app.constants.StringConstants;

import app.time.DateFormatter;

import app.xtream.LiveChannel;
import app.xtream.SeriesItem;
import app.xtream.VodItem;

import app.iptv.model.ChannelItem;
import app.iptv.model.EpgMapping;
import app.iptv.model.ServiceEntry;
import app.iptv.model.SimpleChannel;
import app.iptv.model.ServiceGroup;
import app.iptv.model.PlaylistSource;
import app.iptv.model.LocationList;

import app.ui5.CommonUtils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.multidex.constants.wlduSrpYAkKV;
import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;
import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;
import com.google.android.gms.tasks.QR.ikCJgc;
import com.google.android.material.progressindicator.strings.WbDQA;
import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * The methods use the database field directly rather than asking the helper for a handle, so that
 * field must be set before use; only getLocationTree checks it for null.
 */
public final class IptvDatabase extends SQLiteOpenHelper {

    /* ============================================================================ */
    /* Static Fields                                                                */
    /* ============================================================================ */
    public static DateFormatter dayLabelFormat0 = null;
    public static DateFormatter dayLabelFormat1 = null;
    public static DateFormatter dayLabelFormat5 = null;
    public static DateFormatter dayLabelFormat6 = null;
    public static DateFormatter autoTimerTask = null;
    public static DateFormatter altDateFormatter = null;

    /* ============================================================================ */
    /* Instance Fields                                                              */
    /* ============================================================================ */
    public SQLiteDatabase database;
    public final HashMap cache = new HashMap();
    public final HashSet seenKeys = new HashSet();
    public final DateFormatter compactFormat;
    /**
     * Passed to LocationList prepare and refresh, and used to reach AppHelper when publishing
     * channel import progress.
     */
    public final Context context;

    /* ============================================================================ */
    /* Methods                                                                      */
    /* ============================================================================ */

    public final LocationList getLocationTree(int i, boolean z) {
        // Lists location titles for one parent, sorted by title. An i of 0 selects top-level rows
        // whose pid is NULL, and any other value selects rows whose pid matches i. A true z keeps
        // only enabled rows.
        String str;
        Context context2 = this.context;
        if (i != 0) {
            str = StringUtils.concatInt(i, "pid = ");
        } else {
            str = "pid IS NULL";
        }
        String str2 = z ? StringUtils.concat(str, " AND enabled = 1") : str;
        LocationList locationList = new LocationList();
        // With no open database, the empty list is returned without calling prepare or refresh.
        if (this.database != null) {
            Cursor query = this.database.query("locations", null, str2, null, null, null, "title");
            try {
                query.moveToFirst();
                while (!query.isAfterLast()) {
                    // Paths are normalised to forward slashes with exactly one trailing slash
                    // added when missing, so a stored Movies\Action becomes Movies/Action/ while
                    // Movies/ stays unchanged.
                    String string = query.getString(query.getColumnIndex("title")).replace("\\", "/");
                    if (!string.endsWith("/")) {
                        string = string + "/";
                    }
                    locationList.locations.add(string);
                    query.moveToNext();
                }
                // prepare and refresh run only when at least one location was read.
                if (locationList.locations.size() > 0) {
                    locationList.prepare(context2);
                    locationList.refresh(context2);
                }
                query.close();
                return locationList;
            } catch (Throwable th) {
                query.close();
                throw th;
            }
        }
        return locationList;
    }

    public final void replaceAllChannels(ArrayList arrayList) {
        insertChannels(arrayList, null, false);
    }

    public final void deleteTimer(ChannelItem timer) {
        // Matches a timer on its start, formatted with the zoned date-time format so it compares
        // against the stored start text. The timer's name is matched against the title column and
        // its title against servicename. The text returned by buildBouquetFilter(false) is
        // appended as further conditions.
        DateFormatter addFormatter = getZonedDateTimeFormat();
        Date date = timer.start;
        String sdf = addFormatter.formatter.format(date);
        String whereStr = "title IN(?) AND start IN (?) AND servicename = ?" + buildBouquetFilter(false);
        String[] whereArgs = new String[]{timer.getName(), sdf, timer.getTitle()};

        database.beginTransactionNonExclusive();
        try {
            database.delete("timer", whereStr, whereArgs);
        } catch (Exception e) {
            AppHelper.log(e.getMessage(), false, false, false);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public final LinkedHashMap getStreamsMap(String str, String str2, PlaylistSource providerAccount, String type) {
        // Entries are keyed by display title in a LinkedHashMap, so iteration follows row order. A
        // later row with the same display title replaces the earlier value, including its
        // position, but keeps the earlier slot in the iteration order.
        LinkedHashMap linkedHashMap = new LinkedHashMap<>();
        // For Xtream accounts, str2 is the category id and providerAccount.port picks this
        // account's rows through list_id. str is only copied into each entry's group field.
        if (providerAccount.isXtream()) {
            if ("VOD".equals(type)) {
                Integer num = providerAccount.port;
                ArrayList arrayList = new ArrayList();
                // The category id is bound as a query argument, while the port is concatenated
                // into the clause as a number.
                String str3 = "category_id = ? AND list_id = " + num;
                SQLiteDatabase sQLiteDatabase = this.database;
                Cursor query = sQLiteDatabase.query("xtream_vod", null, str3, new String[]{str2}, null, null, null);
                try {
                    query.moveToFirst();
                    int columnIndex = query.getColumnIndex("num");
                    int columnIndex2 = query.getColumnIndex("name");
                    int columnIndex3 = query.getColumnIndex("streamtype");
                    int columnIndex4 = query.getColumnIndex(ikCJgc.eBkfxODH);
                    int columnIndex5 = query.getColumnIndex(wlduSrpYAkKV.eeqoLb);
                    int columnIndex6 = query.getColumnIndex("added");
                    int columnIndex7 = query.getColumnIndex("adult");
                    int columnIndex8 = query.getColumnIndex("category_id");
                    int columnIndex9 = query.getColumnIndex("sid");
                    int columnIndex10 = query.getColumnIndex("rating");
                    int columnIndex11 = query.getColumnIndex("rating_five");
                    int columnIndex12 = query.getColumnIndex("extension");
                    // All rows are copied into VodItem objects before any PlaylistEntry is built,
                    // and the cursor stays open until the finally block closes it.
                    while (!query.isAfterLast()) {
                        VodItem vodItem = new VodItem();
                        vodItem.num = query.getInt(columnIndex);
                        vodItem.name = query.getString(columnIndex2);
                        vodItem.streamType = query.getString(columnIndex3);
                        vodItem.streamId = query.getInt(columnIndex4);
                        vodItem.icon = query.getString(columnIndex5);
                        vodItem.added = query.getString(columnIndex6);
                        vodItem.adult = query.getString(columnIndex7);
                        vodItem.categoryId = query.getString(columnIndex8);
                        vodItem.sid = query.getString(columnIndex9);
                        vodItem.rating = query.getString(columnIndex10);
                        vodItem.ratingFive = query.getString(columnIndex11);
                        vodItem.extension = query.getString(columnIndex12);
                        arrayList.add(vodItem);
                        query.moveToNext();
                    }
                    // position counts from 0 in cursor order, so the third VOD row gets position
                    // 2.
                    int i3 = 0;
                    for (Iterator it = arrayList.iterator(); it.hasNext(); ) {
                        VodItem vodItem2 = (VodItem) it.next();
                        PlaylistEntry r8 = new PlaylistEntry();
                        r8.setTitle(vodItem2.name);
                        r8.tvgName = vodItem2.name;
                        // The playable url is built from the account url, the movie/ segment, the
                        // account's two credential fields, the stream id and the stored extension.
                        // For example, stream 42 with extension mkv yields a url ending in
                        // /42.mkv.
                        String str6 = providerAccount.url + "movie/" + providerAccount.password + "/" + providerAccount.username + "/" + vodItem2.streamId + "." + vodItem2.extension;
                        r8.url = str6;
                        r8.logo = vodItem2.icon;
                        r8.group = str;
                        r8.position = i3;
                        linkedHashMap.put(r8.getDisplayTitle(), r8);
                        i3++;
                    }
                } finally {
                    query.close();
                }
            } else if ("SERIES".equals(type)) {
                Integer num2 = providerAccount.port;
                ArrayList arrayList2 = new ArrayList();
                String str7 = "seriesid = null AND list_id = " + num2;
                String[] seriesArgs = null;
                // Given a category id, series are filtered by category_id, passed as a bound
                // argument, together with this account's list_id.
                if (str2 != null) {
                    str7 = "category_id = ? AND list_id = " + num2;
                    seriesArgs = new String[]{str2};
                }
                String tableName = StringConstants.SERIES_TABLE;
                SQLiteDatabase sQLiteDatabase2 = this.database;
                Cursor query2 = sQLiteDatabase2.query(tableName, null, str7, seriesArgs, null, null, null);
                try {
                    query2.moveToFirst();
                    int columnIndex13 = query2.getColumnIndex("num");
                    int columnIndex14 = query2.getColumnIndex("name");
                    int columnIndex15 = query2.getColumnIndex("seriesid");
                    int columnIndex16 = query2.getColumnIndex("cover");
                    int columnIndex17 = query2.getColumnIndex("plot");
                    int columnIndex18 = query2.getColumnIndex(MLXDUjM.YfSV);
                    int columnIndex19 = query2.getColumnIndex("director");
                    int columnIndex20 = query2.getColumnIndex("genre");
                    int columnIndex21 = query2.getColumnIndex("trailer");
                    int columnIndex22 = query2.getColumnIndex("release");
                    int columnIndex23 = query2.getColumnIndex("rating");
                    int columnIndex24 = query2.getColumnIndex("rating_five");
                    int columnIndex25 = query2.getColumnIndex("runtime");
                    int columnIndex26 = query2.getColumnIndex("category_id");
                    int columnIndex27 = query2.getColumnIndex("modified");
                    int columnIndex28 = query2.getColumnIndex("list_id");
                    while (!query2.isAfterLast()) {
                        SeriesItem seriesItem = new SeriesItem();
                        seriesItem.num = query2.getInt(columnIndex13);
                        seriesItem.name = query2.getString(columnIndex14);
                        seriesItem.seriesId = query2.getInt(columnIndex15);
                        seriesItem.cover = query2.getString(columnIndex16);
                        seriesItem.plot = query2.getString(columnIndex17);
                        seriesItem.details = query2.getString(columnIndex18);
                        seriesItem.director = query2.getString(columnIndex19);
                        seriesItem.genre = query2.getString(columnIndex20);
                        seriesItem.trailer = query2.getString(columnIndex21);
                        seriesItem.release = query2.getString(columnIndex22);
                        seriesItem.runtime = query2.getString(columnIndex25);
                        seriesItem.rating = query2.getString(columnIndex23);
                        seriesItem.ratingFive = query2.getString(columnIndex24);
                        seriesItem.categoryId = query2.getString(columnIndex26);
                        seriesItem.modified = query2.getString(columnIndex27);
                        query2.getInt(columnIndex28);
                        arrayList2.add(seriesItem);
                        query2.moveToNext();
                    }
                    int i4 = 0;
                    for (Iterator it2 = arrayList2.iterator(); it2.hasNext(); ) {
                        SeriesItem seriesItem2 = (SeriesItem) it2.next();
                        PlaylistEntry r4 = new PlaylistEntry();
                        r4.setTitle(seriesItem2.name);
                        r4.tvgName = seriesItem2.name;
                        String separator = WbDQA.qXCrkwLtOw;
                        // Series entries get no stream url. Their url field holds a key of SERIES_
                        // followed by the series id, the account port and the category id, joined
                        // by the separator constant.
                        String str8 = "SERIES_" + seriesItem2.seriesId + separator + providerAccount.port + separator + seriesItem2.categoryId;
                        r4.url = str8;
                        r4.group = str;
                        r4.position = i4;
                        linkedHashMap.put(r4.getDisplayTitle(), r4);
                        i4++;
                    }
                } finally {
                    query2.close();
                }
            } else {
                Integer num3 = providerAccount.port;
                ArrayList arrayList4 = new ArrayList();
                // Any type other than VOD or SERIES reads live channels for the category.
                String str9 = "category_id = ? AND list_id = " + num3;
                SQLiteDatabase sQLiteDatabase3 = this.database;
                Cursor query3 = sQLiteDatabase3.query("xtream_live", null, str9, new String[]{str2}, null, null, null);
                try {
                    query3.moveToFirst();
                    int columnIndex29 = query3.getColumnIndex("num");
                    int columnIndex30 = query3.getColumnIndex("name");
                    int columnIndex31 = query3.getColumnIndex("streamtype");
                    int columnIndex32 = query3.getColumnIndex(ikCJgc.eBkfxODH);
                    int columnIndex33 = query3.getColumnIndex(wlduSrpYAkKV.eeqoLb);
                    int columnIndex34 = query3.getColumnIndex("epg");
                    int columnIndex35 = query3.getColumnIndex("added");
                    int columnIndex36 = query3.getColumnIndex("adult");
                    int columnIndex37 = query3.getColumnIndex("category_id");
                    int columnIndex38 = query3.getColumnIndex("sid");
                    int columnIndex39 = query3.getColumnIndex("tva");
                    int columnIndex40 = query3.getColumnIndex("duration");
                    while (!query3.isAfterLast()) {
                        LiveChannel liveChannel = new LiveChannel();
                        liveChannel.num = query3.getInt(columnIndex29);
                        liveChannel.name = query3.getString(columnIndex30);
                        liveChannel.streamType = query3.getString(columnIndex31);
                        liveChannel.streamId = query3.getInt(columnIndex32);
                        liveChannel.icon = query3.getString(columnIndex33);
                        liveChannel.epg = query3.getString(columnIndex34);
                        liveChannel.added = query3.getString(columnIndex35);
                        liveChannel.adult = query3.getString(columnIndex36);
                        liveChannel.categoryId = query3.getString(columnIndex37);
                        liveChannel.sid = query3.getString(columnIndex38);
                        liveChannel.tva = query3.getInt(columnIndex39);
                        liveChannel.duration = query3.getInt(columnIndex40);
                        arrayList4.add(liveChannel);
                        query3.moveToNext();
                    }
                    int i5 = 0;
                    for (Iterator it3 = arrayList4.iterator(); it3.hasNext(); ) {
                        LiveChannel liveChannel2 = (LiveChannel) it3.next();
                        PlaylistEntry r7 = new PlaylistEntry();
                        r7.setTitle(liveChannel2.name);
                        r7.tvgName = liveChannel2.name;
                        // Live entries also carry the row's epg column as tvgId.
                        r7.tvgId = liveChannel2.epg;
                        // Live urls follow the VOD pattern but use the live/ segment and always
                        // end in .ts, ignoring any stored extension.
                        String str10 = providerAccount.url + "live/" + providerAccount.password + "/" + providerAccount.username + "/" + liveChannel2.streamId + ".ts";
                        r7.url = str10;
                        r7.logo = liveChannel2.icon;
                        r7.group = str;
                        r7.position = i5;
                        linkedHashMap.put(r7.getDisplayTitle(), r7);
                        i5++;
                    }
                } finally {
                    query3.close();
                }
            }
        } else {
            // Non-Xtream accounts are read by group name rather than category. str is passed
            // through escapeQuotes and placed inside double quotes, and the account port is
            // matched against listid.
            Cursor query4 = getM3uCursor("group_name = \"" + escapeQuotes(str) + "\" AND listid = " + providerAccount.port);
            int i6 = 0;
            try {
                query4.getCount();
                query4.moveToFirst();
                int columnIndex41 = query4.getColumnIndex("name");
                int columnIndex42 = query4.getColumnIndex("tvg_name");
                int columnIndex43 = query4.getColumnIndex("tvg_id");
                int columnIndex44 = query4.getColumnIndex("logo");
                int columnIndex45 = query4.getColumnIndex("epg");
                int columnIndex46 = query4.getColumnIndex("url");
                int columnIndex47 = query4.getColumnIndex("catchup");
                while (!query4.isAfterLast()) {
                    String string = query4.getString(columnIndex41);
                    String string2 = query4.getString(columnIndex42);
                    String string3 = query4.getString(columnIndex43);
                    String string4 = query4.getString(columnIndex46);
                    String string5 = query4.getString(columnIndex44);
                    String string6 = query4.getString(columnIndex45);
                    PlaylistEntry r9 = new PlaylistEntry();
                    r9.setTitle(string);
                    r9.tvgName = string2;
                    r9.tvgId = string3;
                    r9.url = string4;
                    r9.logo = string5;
                    r9.group = str;
                    r9.epg = string6;
                    // Unlike Xtream entries, M3U entries take tvg id, epg and catchup directly
                    // from their row.
                    r9.catchup = query4.getString(columnIndex47);
                    r9.position = i6;
                    linkedHashMap.put(r9.getDisplayTitle(), r9);
                    query4.moveToNext();
                    i6++;
                }
            } finally {
                query4.close();
            }
        }
        return linkedHashMap;
    }

    public final void insertChannels(ArrayList list, Integer num, boolean z) {
        // i counts the rows flushed in full batches and is published under IPTV_CHANNEL_PROGRESS.
        int i = 0;
        String str;
        ArrayList arrayList = list;
        Integer num2 = num;
        list.size();
        // The delete runs in its own transaction, which is committed before any insert. If
        // insertion fails later, the old channels are already gone.
        this.database.beginTransactionNonExclusive();
        String str2 = null;
        // str2 is a condition made from a constant prefix followed by num. It stays null when num
        // is null.
        if (num2 != null) {
            str2 = new StringBuilder(tUxbneNUlcsTAn.LHNVhWA).append(num2).toString();
        }
        // With z set, only channels whose group_id is one of the list's channelNo values are
        // removed, narrowed by the num condition when one exists. Entries with a null channelNo
        // add nothing to the set.
        if (z) {
            if (str2 != null) {
                str = str2 + " AND ";
            } else {
                str = "";
            }
            HashSet hashSet = new HashSet();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ServiceEntry epg = (ServiceEntry) it.next();
                if (epg.channelNo != null) {
                    hashSet.add(epg.channelNo);
                }
            }
            StringBuilder q = StringUtils.newBuilder(str, "group_id IN (");
            q.append(joinIntegers(new ArrayList(hashSet), false));
            String sb = q.append(")").toString();
            // An empty group set skips the delete, so a list without any channelNo removes
            // nothing.
            if (hashSet.size() > 0) {
                this.database.delete("iptv_channels", sb, null);
            }
        } else {
            // Without z, the num condition is the whole filter. A null num gives a null where
            // clause, which SQLiteDatabase.delete treats as matching every row.
            this.database.delete("iptv_channels", str2, null);
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        ArrayList arrayList2 = new ArrayList();
        // Generated ids continue from the largest channel_id currently in the table.
        int maxId = getMaxId("channel_id", "iptv_channels");
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ContentValues contentValues = new ContentValues();
            ServiceEntry epg2 = (ServiceEntry) it2.next();
            contentValues.put("name", escapeQuotes(epg2.key));
            contentValues.put("tvg_name", escapeQuotes(epg2.url));
            contentValues.put("tvg_id", escapeQuotes(epg2.epgId));
            contentValues.put("enabled", Boolean.valueOf(epg2.enabled));
            // After escapeQuotes, any %3A left in the url is turned back into a colon.
            contentValues.put("url", escapeQuotes(epg2.logoUrl).replace("%3A", ":"));
            contentValues.put("piconurl", escapeQuotes(epg2.getCleanName()));
            contentValues.put(LMefpwucokIi.XkLpVnduHgXMHj, epg2.channelNo);
            contentValues.put("pos", epg2.sortIndex);
            contentValues.put("fav_link", epg2.height);
            contentValues.put("desc", epg2.codec);
            contentValues.put("custom", epg2.lang);
            contentValues.put("catchup", epg2.tag);
            // Entries without an id take the next free one; entries with an id keep it
            Integer valueOf = Integer.valueOf(maxId + 1);
            // Example: with a current maximum of 10 and entries whose width is null, 5 and null,
            // the stored ids become 11, 5 and 12. The preset 5 does not advance the counter.
            if (epg2.width == null) {
                maxId = valueOf.intValue();
            } else {
                valueOf = epg2.width;
            }
            contentValues.put("channel_id", valueOf);
            // The chosen id is written back into the entry, so a caller holding the list sees the
            // channel_id each row was stored under.
            epg2.width = valueOf;
            arrayList2.add(contentValues);
            // Rows are flushed in batches of 100. With 250 entries, batches go out at 100 and 200,
            // publishing progress 100 and then 200. The last 50 are inserted after the loop with
            // no further progress update.
            if (arrayList2.size() >= 100) {
                i += 100;
                AppHelper.getInstance(this.context).putInt(i, "IPTV_CHANNEL_PROGRESS");
                insertRows("iptv_channels", arrayList2);
                arrayList2.clear();
            }
        }
        // This final flush also runs when the buffer is empty because the last batch was exactly
        // full.
        insertRows("iptv_channels", arrayList2);
    }

    public final void deleteExpiredTimers() {
        // Deletes every timer not flagged disabled whose end is earlier than now. Now is rendered
        // with the same zoned formatter that deleteTimer uses for starts, so both sides share one
        // format.
        DateFormatter addFormatter = getZonedDateTimeFormat();
        String sdf = addFormatter.formatter.format(new Date());
        String str = "disabled = 0  AND end < \"" + sdf + "\"";
        this.database.beginTransactionNonExclusive();
        this.database.delete("timer", str, null);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    public final int getMaxId(String column, String table) {
        // A MAX query returns one row even for an empty table, holding NULL in that case. The 0
        // return covers only a cursor with no rows at all.
        Cursor rawQuery = this.database.rawQuery(androidx.exifinterface.media.a.h("SELECT MAX(", column, ") FROM ", table), null);
        try {
            rawQuery.moveToFirst();
            if (rawQuery.isAfterLast()) {
                return 0;
            }
            return rawQuery.getInt(0);
        } finally {
            rawQuery.close();
        }
    }

    /**
     * Rebuilds iptv_epg from the given sources in one transaction: it deletes all old rows, drops
     * duplicate urls, makes epg ids unique and inserts every remaining source.
     */
    public final void replaceEpgSources(ArrayList locationList) {
        ArrayList locationList2 = locationList;
        locationList2.size();
        this.database.beginTransactionNonExclusive();
        // Everything in iptv_epg is removed first, so sources missing from the list are gone after
        // the call.
        this.database.delete("iptv_epg", null, null);
        HashSet hashSet = new HashSet();
        // Walking backwards keeps the last source for each url and removes earlier copies from the
        // caller's own list. For urls A, B, A the list becomes B, A, and the surviving A is the
        // original third source.
        for (int size = locationList.size() - 1; size >= 0; size--) {
            if (hashSet.contains(((SimpleChannel) locationList2.get(size)).altStreamRef)) {
                CommonUtils.logMessage(new StringBuilder("Removed duplicate EPG url: "), ((SimpleChannel) locationList2.get(size)).altStreamRef, false, false, false);
                locationList2.remove(size);
            } else {
                hashSet.add(((SimpleChannel) locationList2.get(size)).altStreamRef);
            }
        }
        ArrayList arrayList = new ArrayList();
        HashSet hashSet2 = new HashSet();
        Iterator it = locationList.iterator();
        while (it.hasNext()) {
            SimpleChannel core = (SimpleChannel) it.next();
            ContentValues contentValues = new ContentValues();
            // A sort key already used by an earlier source is cleared, so this later source gets a
            // fresh id below.
            if (core.sortKey != null) {
                if (hashSet2.contains(core.sortKey)) {
                    AppHelper.logWarning("EPG ID: Duplicate found: " + core.sortKey);
                    core.sortKey = null;
                }
                contentValues.put("epg_id", core.sortKey);
            }
            if (core.sortKey == null) {
                // Taken ids are collected from the whole list each time, so ids assigned earlier
                // in this loop count as taken. With keys 0, null, 2, null, the nulls become 1 and
                // then 3.
                HashSet hashSet3 = new HashSet();
                Iterator it2 = locationList.iterator();
                while (it2.hasNext()) {
                    SimpleChannel core2 = (SimpleChannel) it2.next();
                    if (core2.sortKey != null) {
                        hashSet3.add(core2.sortKey);
                    }
                }
                // Lowest id not yet taken by any source
                int i = 0;
                while (hashSet3.contains(Integer.valueOf(i))) {
                    i++;
                }
                core.sortKey = Integer.valueOf(i);
            }
            hashSet2.add(core.sortKey);
            contentValues.put("epg_id", core.sortKey);
            contentValues.put("name", escapeQuotes(core.streamRef));
            contentValues.put("enabled", Integer.valueOf(core.isPrimary ? 1 : 0));
            contentValues.put("url", escapeQuotes(core.altStreamRef));
            contentValues.put("channelid", core.tier);
            contentValues.put("timezone", core.note);
            // A source with no weight is stored with an interval of 1440.
            if (core.weight == null) {
                contentValues.put("interval", 1440);
            } else {
                contentValues.put("interval", core.weight);
            }
            contentValues.put("last_update", core.extra);
            arrayList.add(contentValues);
        }
        Iterator it3 = arrayList.iterator();
        while (it3.hasNext()) {
            this.database.insert("iptv_epg", null, (ContentValues) it3.next());
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    public final void markMoviePlayed(String str) {
        // A null reference does nothing. Otherwise every movies row whose servicereffile equals
        // the escapeQuotes form of str gets pid 1.
        if (str != null) {
            String escapeQuotes = escapeQuotes(str);
            ContentValues contentValues = new ContentValues();
            contentValues.put("pid", 1);
            String str2 = "servicereffile IN(?)";
            this.database.beginTransactionNonExclusive();
            this.database.update("movies", contentValues, str2, new String[]{escapeQuotes});
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    public final void insertEpgMappings(ArrayList list, Integer num) {
        list.size();
        this.database.beginTransactionNonExclusive();
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            EpgMapping epgMapping = (EpgMapping) it.next();
            ContentValues contentValues = new ContentValues();
            String str = epgMapping.channel;
            // Mappings whose channel is null, blank, or the text NULL in any letter case are
            // dropped. The rest are tagged with num as url_id, which may itself be null.
            if (str != null && str.trim().length() > 0 && !"NULL".equalsIgnoreCase(epgMapping.channel)) {
                contentValues.put("channel", escapeQuotes(epgMapping.channel));
                contentValues.put("display", escapeQuotes(epgMapping.display));
                contentValues.put("url_id", num);
                arrayList.add(contentValues);
            }
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            ContentValues contentValues2 = (ContentValues) it2.next();
            // Conflict mode 5 is SQLiteDatabase.CONFLICT_REPLACE, so a row clashing on a unique
            // constraint replaces the existing row. A negative return means nothing was written,
            // and that case is only logged.
            if (this.database.insertWithOnConflict("iptv_epg_mapping", null, contentValues2, 5) < 0) {
                AppHelper.logWarning("DB: Mapping not written: " + contentValues2.toString());
            }
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    public final void setGroupsEnabled(boolean z) {
        // Writes 1 or 0 into enabled on iptv_groups. The rest of the statement comes from a
        // constant appended after the value.
        String str = z ? "1" : "0";
        StringBuilder r1 = new StringBuilder("UPDATE iptv_groups SET enabled = ");
        r1.append(str);
        r1.append(kYrFnqAw.nsuW);
        try {
            this.database.beginTransactionNonExclusive();
            this.database.execSQL(r1.toString());
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        } catch (Exception e) {
            // Any failure is logged and not rethrown, so callers cannot tell whether the update
            // happened.
            AppHelper.log(e.getMessage(), false, false, false);
        }
    }

    public final ChannelItem findTimer(String str) {
        // Delegates to findMovie with null as the second argument, so the result is whatever
        // findMovie returns for str alone.
        return findMovie(str, null);
    }

    public final void replaceGroups(List list, ArrayList arrayList, boolean z) {
        List channelGroups = list;
        int size = channelGroups.size();
        this.database.beginTransactionNonExclusive();
        // With z set, only rows whose groupid equals the total of some listed group are deleted,
        // and nothing is deleted when no group has a total. Without z the whole table is cleared.
        if (z) {
            ArrayList arrayList2 = new ArrayList();
            for (int i = 0; i < size; i++) {
                if (((ServiceGroup) channelGroups.get(i)).total != null) {
                    arrayList2.add(((ServiceGroup) channelGroups.get(i)).total);
                }
            }
            if (arrayList2.size() > 0) {
                this.database.delete("iptv_groups", "groupid IN (" + joinIntegers(arrayList2, false) + ")", null);
            }
        } else {
            this.database.delete("iptv_groups", null, null);
        }
        HashSet hashSet = new HashSet();
        // The channelNo values of the given entries mark groups that have channels. arrayList may
        // be null, which leaves the set empty.
        if (arrayList != null) {
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                hashSet.add(((ServiceEntry) it.next()).channelNo);
            }
        }
        ArrayList arrayList3 = new ArrayList();
        Iterator it2 = channelGroups.iterator();
        while (it2.hasNext()) {
            ContentValues contentValues = new ContentValues();
            ServiceGroup group = (ServiceGroup) it2.next();
            contentValues.put("name", escapeQuotes(group.name));
            contentValues.put("custom", escapeQuotes(group.memo));
            contentValues.put("original", escapeQuotes(group.sourceUrl));
            // enabled is taken from the group's locked flag and stored as a Boolean.
            contentValues.put("enabled", Boolean.valueOf(group.locked));
            contentValues.put("groupid", group.total);
            contentValues.put("cat_id", group.logoUrl);
            Integer num = group.id;
            // pos falls back to total when id is null; for example, a null id with total 12 gives
            // pos 12.
            if (num == null) {
                num = group.total;
            }
            contentValues.put("pos", num);
            contentValues.put("listid", group.pageSize);
            contentValues.put("group_type", group.type);
            // loaded is true for favourite groups and for any group whose total matches a
            // channelNo in arrayList.
            contentValues.put("loaded", Boolean.valueOf(group.favorite || hashSet.contains(group.total)));
            arrayList3.add(contentValues);
        }
        // Inserts start only after every row is built, and all of them run inside the transaction
        // opened at the start of the method.
        Iterator it3 = arrayList3.iterator();
        while (it3.hasNext()) {
            this.database.insert("iptv_groups", null, (ContentValues) it3.next());
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }
}
