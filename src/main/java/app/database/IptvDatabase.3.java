/*
 * Keeps an app's IPTV data in a local SQLite database: media locations, bouquets and their
 * services, providers, channel picons, search requests and history, IPTV group selections and an
 * EPG protocol log. Most writers delete or filter rows by profile id and then insert new rows
 * inside a transaction on the shared database handle. Picons are read through two in-memory maps,
 * a small bitmap cache and a set of ids known to have no picon; storePicon updates the set so that
 * a newly saved picon becomes visible. Bouquets are cached after a normal load and handed out
 * again until a forced reload.
 */
package app.database;

import app.cache.StringUtils;

import app.epg.AppHelper;

import app.iptv.model.Bouquet;
import app.iptv.model.ServiceGroup;
import app.iptv.model.LocationList;
import app.iptv.model.ServiceItem;
import app.logging.CommonUtils;

import app.epg4.SearchParams;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.provider.RKVJ.hmLXiY;
import androidx.cursoradapter.widget.NwPw.UiBOusEyUCVjqF;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.ui5.SettingsStore;

import format.DateFormatter;

/**
 * Throughout the class a profile id of 0 means rows without a pid: filters use "pid IS NULL" and
 * inserts leave the pid column unset; any other id becomes "pid = n".
 */
public final class IptvDatabase extends SQLiteOpenHelper {

    public static DateFormatter zonedDateTimeFormat = null;

    public static DateFormatter dateFormat = null;

    public static DateFormatter timeFormat = null;

    public static DateFormatter dayFormat = null;

    public static DateFormatter shortDateFormat = null;

    /**
     * Shared by every instance because it is static.
     */
    public static ArrayList cachedList = null;

    public final Context context;

    /**
     * May be null; updateLocations and loadBouquets check for this, but the other methods use it
     * directly.
     */
    public SQLiteDatabase database;

    /**
     * Decoded picon bitmaps, keyed by service id, with "_DARK" appended for dark variants; used
     * together with itemList to limit its size.
     */
    public final HashMap cache = new HashMap();

    /**
     * Picon keys whose lookup found no row or failed, so that getPicon returns null for them
     * without running another query.
     */
    public final HashSet seenKeys = new HashSet();

    /**
     * Result of the last unforced bouquet load that also loaded services; loadBouquets returns it
     * while it is non-empty.
     */
    public ArrayList bouquetCache;

    /**
     * Picon keys in the order they were put into cache, so the first entry is the oldest and is
     * evicted first.
     */
    public final ArrayList itemList = new ArrayList();

    public final DateFormatter compactFormatter;

    /**
     * Adds the given paths as location rows for profile i, skipping paths already stored. Then,
     * when AppHelper.alarmsPending or isModelGroupZ is set, it removes movies that no longer
     * belong to a stored location. The cleanup also runs when the database is null or the list is
     * empty.
     */
    public final void updateLocations(LocationList locationList, int i) {
        if (!(this.database == null || locationList.locations.size() <= 0)) {
            // Stored paths for the profile; these are compared with the new paths after both have
            // been given a trailing slash.
            ArrayList<String> arrayList = getLocationTree(i, false).locations;
            ArrayList<String> arrayList2 = new ArrayList<>();
            for (String str : (ArrayList<String>) locationList.locations) {
                // A trailing slash is added so that "/media/hdd" and "/media/hdd/" count as the
                // same location.
                if (!str.endsWith("/")) {
                    str = str.concat("/");
                }
                arrayList2.add(str);
            }
            // Walks backwards so that removing an element does not shift the indexes still to be
            // visited. Example: with ["/media/hdd", "/media/usb/"] and "/media/hdd/" already
            // stored, only "/media/usb/" is left to insert.
            for (int i2 = arrayList2.size() - 1; i2 >= 0; i2--) {
                if (arrayList.contains(arrayList2.get(i2))) {
                    arrayList2.remove(i2);
                }
            }
            this.database.beginTransactionNonExclusive();
            ArrayList arrayList3 = new ArrayList();
            // Row ids are numbered from 0 in the order the remaining paths appear in this call.
            int i3 = 0;
            for (String str2 : arrayList2) {
                ContentValues contentValues = new ContentValues();
                if (str2 != null && !str2.endsWith("/")) {
                    str2 = str2.concat("/");
                }
                contentValues.put("_id", Integer.valueOf(i3));
                contentValues.put("title", str2);
                contentValues.put("name", "");
                contentValues.put("enabled", (Integer) 1);
                if (i != 0) {
                    contentValues.put("pid", Integer.valueOf(i));
                }
                arrayList3.add(contentValues);
                i3++;
            }
            Iterator it = arrayList3.iterator();
            while (it.hasNext()) {
                this.database.insert("locations", null, (ContentValues) it.next());
            }
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
        Context context2 = this.context;
        AppHelper.getInstance(context2).getClass();
        if (!AppHelper.alarmsPending) {
            AppHelper.getInstance(context2).getClass();
            if (!AppHelper.isModelGroupZ) {
                return;
            }
        }
        // Remove movies whose location is no longer among the stored locations
        IptvDatabase ptypeOrDefault = AppHelper.getTypeOrDefault().iptvDatabase;
        ptypeOrDefault.database.beginTransactionNonExclusive();
        try {
            // A movie is kept when its location matches a stored title either as written or with a
            // slash appended, which covers titles that always end in "/" (as above) and movie
            // locations without one.
            String selection = "location NOT IN (SELECT DISTINCT(title) FROM locations) AND (location || '/') NOT IN (SELECT DISTINCT(title) FROM locations)";
            int delete = ptypeOrDefault.database.delete("movies", selection, null);
            if (delete > 0) {
                AppHelper.log("Deleted movies not in location " + delete + " SQL: " + selection, false, false, false);
            }
        } catch (Exception e) {
            AppHelper.log(e.getMessage(), false, false, false);
        }
        ptypeOrDefault.database.setTransactionSuccessful();
        ptypeOrDefault.database.endTransaction();
    }

    /**
     * Maps each bouquet title to its numeric bouquetid, for rows with a bouquetid of 0 or more
     * across all profiles; when titles repeat, the row read last wins.
     */
    public final HashMap getBouquetIds() {
        HashMap hashMap = new HashMap();
        Cursor query = this.database.query("bouquets", null, "bouquetid >= 0", null, null, null, null);
        try {
            query.moveToFirst();
            int columnIndexOrThrow = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("bouquetid");
            while (!query.isAfterLast()) {
                hashMap.put(query.getString(columnIndexOrThrow), Integer.valueOf(query.getInt(columnIndexOrThrow2)));
                query.moveToNext();
            }
            return hashMap;
        } finally {
            // The cursor is closed in finally, so it is released even when a column is missing and
            // getColumnIndexOrThrow throws.
            if (!query.isClosed()) {
                query.close();
            }
        }
    }

    /**
     * Returns the picon for a service id, or for its dark variant when z is true, from the cache
     * if possible and otherwise from the picons table; returns null when none is stored.
     */
    public final Bitmap getPicon(String str, boolean z) {
        String key = z ? StringUtils.concat(str, "_DARK") : str;
        // Keys without a stored picon are remembered so that they are not looked up again
        if (this.seenKeys.contains(key)) {
            return null;
        }
        if (this.cache.containsKey(key)) {
            return (Bitmap) this.cache.get(key);
        }
        Cursor cursor = null;
        try {
            // In dark mode both the "_DARK" row and the plain row match. Ordering by serviceid
            // DESC puts "X_DARK" ahead of "X", so the dark picon is used when it exists and the
            // plain one otherwise. In both cases the bitmap is cached under the dark key.
            cursor = this.database.query("picons", new String[]{"serviceid", "picon"}, "serviceid = \"" + escapeForQuery(key) + "\"" + (z ? " OR serviceid = \"" + escapeForQuery(str) + "\"" : ""), null, null, null, "serviceid DESC");
            cursor.moveToFirst();
            if (!cursor.isAfterLast()) {
                byte[] blob = cursor.getBlob(cursor.getColumnIndex("picon"));
                if (blob != null) {
                    // At most 20 bitmaps are kept; the oldest one is dropped first
                    if (this.itemList.size() > 0 && this.cache.size() >= 20) {
                        this.cache.remove(this.itemList.get(0));
                        this.itemList.remove(0);
                    }
                    this.cache.put(key, BitmapFactory.decodeStream(new ByteArrayInputStream(blob)));
                    this.itemList.add(key);
                    Bitmap bitmap = (Bitmap) this.cache.get(key);
                    cursor.close();
                    return bitmap;
                }
            }
            cursor.close();
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        this.seenKeys.add(key);
        return null;
    }

    /**
     * Calls storePicon with recycling enabled, so the caller must not use the bitmap after this
     * call.
     */
    public final int savePicon(String str, Bitmap bitmap) {
        return storePicon(str, bitmap, true);
    }

    /**
     * Same scan as getBouquetIds, but maps each title to its cat_id string.
     */
    public final HashMap getBouquetCategoryIds() {
        HashMap hashMap = new HashMap();
        Cursor query = this.database.query("bouquets", null, "bouquetid >= 0", null, null, null, null);
        try {
            query.moveToFirst();
            int columnIndexOrThrow = query.getColumnIndexOrThrow("title");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("cat_id");
            while (!query.isAfterLast()) {
                hashMap.put(query.getString(columnIndexOrThrow), query.getString(columnIndexOrThrow2));
                query.moveToNext();
            }
            return hashMap;
        } finally {
            if (!query.isClosed()) {
                query.close();
            }
        }
    }

    /**
     * Inserts a picons row for service id str with a PNG copy of the bitmap and the current time.
     * It returns the bitmap width, or 0 when the bitmap is null, in which case a null picon is
     * stored.
     */
    public final int storePicon(String str, Bitmap bitmap, boolean z) {
        byte[] bytes;
        int i2;
        // Opens an exclusive transaction, while the other writers in this class use non-exclusive
        // ones.
        this.database.beginTransaction();
        ContentValues contentValues = new ContentValues();
        if (bitmap != null) {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            // A recycled bitmap is not compressed, so an empty byte array is stored, but its width
            // is still returned.
            if (!bitmap.isRecycled()) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, byteArrayOutputStream);
            }
            byte[] byteArray = byteArrayOutputStream.toByteArray();
            i2 = bitmap.getWidth();
            bytes = byteArray;
        } else {
            bytes = null;
            i2 = 0;
        }
        DateFormatter zonedDateTimeFormat = getZonedDateTimeFormat();
        contentValues.put("timestamp", zonedDateTimeFormat.formatter.formatDateTime(new Date()));
        contentValues.put("picon", bytes);
        contentValues.put("serviceid", str);
        this.database.insert("picons", null, contentValues);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        // When z is true the bitmap is recycled after its bytes have been written.
        if (!(bitmap == null || bitmap.isRecycled() || !z)) {
            bitmap.recycle();
        }
        // Clears any "no picon" mark for this exact id so that the next getPicon queries again; a
        // mark stored under the id's "_DARK" key is left as it is.
        this.seenKeys.remove(str);
        return i2;
    }

    /**
     * Builds Bouquet objects for profile i, or for all profiles when z forces a reload, and fills
     * each with its services unless z2 is set. Synchronized, so concurrent callers cannot
     * interleave their reads and updates of bouquetCache.
     */
    public final synchronized ArrayList loadBouquets(int i, boolean z, boolean z2) {
        ArrayList arrayList = new ArrayList();
        if (this.bouquetCache == null || this.bouquetCache.size() == 0 || z) {
            AppHelper.log("Recreating bouquet list", false, false, false);
            try {
                String str = "_id";
                AppHelper.getInstance(this.context).getClass();
                // Bouquets are ordered by pos when AppHelper.isAnyBuild() is true, and by _id
                // otherwise; the same column is passed on to getServices.
                if (AppHelper.isAnyBuild()) {
                    str = "pos";
                }
                if (this.database != null) {
                    String str2 = null;
                    // A forced reload passes a null selection and so reads every bouquet row,
                    // whatever its pid.
                    if (!z) {
                        str2 = i != 0 ? "pid = " + i : "pid IS NULL";
                    }
                    Cursor query = this.database.query("bouquets", null, str2, null, null, null, str);
                    try {
                        query.moveToFirst();
                        int columnIndex = query.getColumnIndex(UiBOusEyUCVjqF.InCVOxempmzH);
                        int columnIndex2 = query.getColumnIndex("bouquetid");
                        int columnIndex3 = query.getColumnIndex("pos");
                        int columnIndex4 = query.getColumnIndex("title");
                        int columnIndex5 = query.getColumnIndex("custom");
                        int columnIndex6 = query.getColumnIndex("list_id");
                        int columnIndex7 = query.getColumnIndex("cat_id");
                        int columnIndex8 = query.getColumnIndex("bq_type");
                        while (!query.isAfterLast()) {
                            Bouquet bouquet2 = new Bouquet(AppHelper.getInstance(this.context).getMaxServices());
                            bouquet2.bouquetId = query.getString(columnIndex2);
                            bouquet2.position = query.getInt(columnIndex3);
                            bouquet2.bouquetType = query.getString(columnIndex8);
                            // The title read from the row passes through makeUniqueTimerName
                            // together with the bouquets built so far before it becomes the name.
                            bouquet2.setName(makeUniqueTimerName(bouquet2.getTypeOrDefault(), query.getString(columnIndex4), arrayList));
                            bouquet2.customTag = query.getString(columnIndex5);
                            bouquet2.listId = query.getInt(columnIndex6);
                            bouquet2.categoryId = query.getString(columnIndex7);
                            bouquet2.rowId = query.getInt(columnIndex);
                            if (!z2) {
                                // With z2 false the services are loaded at once and the bouquet is
                                // marked initialized; with z2 true that flag is left false.
                                bouquet2.reloadServices(getServices(i, z, str, bouquet2));
                                bouquet2.servicesInitialized = true;
                            } else {
                                bouquet2.servicesInitialized = false;
                            }
                            arrayList.add(bouquet2);
                            query.moveToNext();
                        }
                    } finally {
                        if (query != null) {
                            query.close();
                        }
                    }
                }
            } catch (Exception e) {
                AppHelper.logException("Exception in getBouquets", e);
                return arrayList;
            }
        } else {
            return this.bouquetCache;
        }
        // A freshly loaded list is returned as a new list, separate from bouquetCache, so callers
        // can change it without touching the cache.
        ArrayList arrayList2 = new ArrayList(arrayList);
        // Only a normal load that also loaded services replaces the cache; forced loads and loads
        // with z2 set do not.
        if (!z && !z2) {
            this.bouquetCache = new ArrayList();
            this.bouquetCache.addAll(arrayList);
        }
        // Calls runInBackground with the "BOUQUETS_LOADED" tag after every successful fresh load.
        AppHelper.getInstance(this.context).runInBackground(null, "BOUQUETS_LOADED");
        return arrayList2;
    }

    /**
     * Builds the pid condition from the active profile in SettingsStore, passing true and z to
     * buildPidCondition.
     */
    public final String buildBouquetFilter(boolean z) {
        return buildPidCondition(SettingsStore.getInstance(this.context).getActiveProfile(), true, z);
    }

    /**
     * Adds an EPG entry to the protocol table, first deleting older entries in the same
     * transaction so that the cleanup and the insert are committed together.
     */
    public final void logEpg(String str, String str2) {
        this.database.beginTransactionNonExclusive();
        DateFormatter zonedDateTimeFormat = getZonedDateTimeFormat();
        // The cutoff is the date that CommonUtils.addToDate gives for now with 5 and -30; protocol
        // rows with an earlier time are deleted.
        String formatDateTime = zonedDateTimeFormat.formatter.formatDateTime(CommonUtils.addToDate(new Date(), 5, -30));
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("protocol", "time < \"" + formatDateTime + "\"", null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", "EPG");
        contentValues.put("summary", str);
        contentValues.put("details", str2);
        DateFormatter zonedDateTimeFormat2 = getZonedDateTimeFormat();
        contentValues.put("time", zonedDateTimeFormat2.formatter.formatDateTime(new Date()));
        this.database.insert("protocol", null, contentValues);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Replaces the provider and provider_services rows of profile i with the given items. An empty
     * list returns at once and leaves the stored rows as they are.
     */
    public final void saveProviders(int i, ArrayList arrayList) {
        if (arrayList.size() > 0) {
            HashMap hashMap = new HashMap();
            // The delete is committed in its own transaction before any insert, and the inserts
            // are left to insertRows.
            this.database.beginTransactionNonExclusive();
            String f = i != 0 ? StringUtils.prefixNumber(i, "pid = ") : "pid IS NULL";
            this.database.delete("provider", f, null);
            this.database.delete("provider_services", f, null);
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            int i2 = 0;
            int i3 = 0;
            // Providers are written first so that their services can refer to the assigned ids
            for (ServiceItem serviceItem : (ArrayList<ServiceItem>) arrayList) {
                if (serviceItem.isProvider) {
                    ContentValues contentValues2 = new ContentValues();
                    contentValues2.put("title", serviceItem.title.trim());
                    contentValues2.put("ref", serviceItem.getRef());
                    contentValues2.put("radio", Integer.valueOf(serviceItem.radio ? 1 : 0));
                    if (i != 0) {
                        contentValues2.put("pid", Integer.valueOf(i));
                    }
                    Integer num = (Integer) hashMap.get(serviceItem.getRef());
                    if (num == null) {
                        num = Integer.valueOf(i3);
                        hashMap.put(serviceItem.getRef(), num);
                        i3++;
                    }
                    contentValues2.put("_id", num);
                    arrayList2.add(contentValues2);
                    i2++;
                    // The check runs after each add, so a batch is flushed every 101 rows; the
                    // remainder is written after the loop.
                    if (i2 > 100) {
                        insertRows("provider", arrayList2);
                        arrayList2.clear();
                        i2 = 0;
                    }
                }
            }
            insertRows("provider", arrayList2);
            arrayList2.clear();
            int i4 = 0;
            for (ServiceItem serviceItem2 : (ArrayList<ServiceItem>) arrayList) {
                if (!serviceItem2.isProvider) {
                    ContentValues contentValues3 = new ContentValues();
                    contentValues3.put("title", serviceItem2.title);
                    contentValues3.put("ref", serviceItem2.getRef());
                    contentValues3.put("radio", Integer.valueOf(serviceItem2.radio ? 1 : 0));
                    if (i != 0) {
                        contentValues3.put("pid", Integer.valueOf(i));
                    }
                    // Links the service to its provider through the id assigned above; when
                    // providerRef matches no provider, the value put is null.
                    contentValues3.put("prov_id", (Integer) hashMap.get(serviceItem2.providerRef));
                    arrayList3.add(contentValues3);
                    i4++;
                    if (i4 > 100) {
                        insertRows("provider_services", arrayList3);
                        arrayList3.clear();
                        i4 = 0;
                    }
                }
            }
            insertRows("provider_services", arrayList3);
        }
    }

    /**
     * Stores the search text after passing it through escapeQuotes.
     */
    public final void addSearchHistory(String str) {
        this.database.beginTransactionNonExclusive();
        ContentValues contentValues = new ContentValues();
        contentValues.put("title", escapeQuotes(str));
        this.database.insert("searchhistory", null, contentValues);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Reads every stored search request on each call and returns the first one whose title equals
     * str exactly, or null when none does.
     */
    public final SearchParams findSearchRequest(String str) {
        Iterator it = getSearchRequests().iterator();
        while (it.hasNext()) {
            SearchParams searchParams = (SearchParams) it.next();
            if (searchParams.title.equals(str)) {
                return searchParams;
            }
        }
        return null;
    }

    /**
     * When z is false, all search requests are deleted first (across all profiles, since the
     * delete has no filter) and the list replaces them; when z is true the list is added to the
     * existing rows.
     */
    public final void saveSearchRequests(int i, List list, boolean z) {
        this.database.beginTransactionNonExclusive();
        if (!z) {
            this.database.delete("searchrequests", null, null);
        }
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            SearchParams searchParams = (SearchParams) it.next();
            ContentValues contentValues = new ContentValues();
            DateFormatter zonedDateTimeFormat = getZonedDateTimeFormat();
            contentValues.put("timestamp", zonedDateTimeFormat.formatter.formatDateTime(new Date()));
            contentValues.put("title", escapeQuotes(searchParams.title));
            contentValues.put("match", escapeQuotes(searchParams.match));
            contentValues.put("dt_from", searchParams.dateFrom);
            contentValues.put("dt_to", searchParams.dateTo);
            // The boolean is stored through ContentValues; getSearchRequests treats a stored 1 as
            // true.
            contentValues.put("fulltext", Boolean.valueOf(searchParams.fullText));
            contentValues.put("bouquets", searchParams.getBouquetsText());
            contentValues.put("exclude", searchParams.getExcludeText());
            contentValues.put("include", searchParams.getIncludeText());
            contentValues.put("type", Integer.valueOf(searchParams.type));
            contentValues.put("servicerefs", searchParams.getServiceRefsText());
            if (i != 0) {
                contentValues.put("pid", Integer.valueOf(i));
            }
            if (searchParams.enabled) {
                contentValues.put("enabled", (Integer) 1);
            } else {
                contentValues.put("enabled", (Integer) 0);
            }
            // endTime is written to lastbegin and startTime to endtime; getSearchRequests reads
            // the endtime column back into startTime.
            contentValues.put("lastbegin", searchParams.endTime);
            contentValues.put("endtime", searchParams.startTime);
            arrayList.add(contentValues);
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            this.database.insert("searchrequests", null, (ContentValues) it2.next());
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Returns the services of bouquet i for profile i2, ordered by pos; the caller owns the cursor
     * and must close it.
     */
    public final Cursor getServicesCursor(int i, int i2) {
        String f = i2 != 0 ? StringUtils.prefixNumber(i2, "pid = ") : "pid IS NULL";
        String sb2 = androidx.exifinterface.media.a.d(i, f, " AND bqid = ");
        return this.database.query("services", null, sb2, null, null, null, "pos");
    }

    /**
     * Turns every row of getSearchRequestsCursor into a SearchParams. The cursor is closed in
     * finally, even if reading a row throws.
     */
    public final ArrayList getSearchRequests() {
        ArrayList arrayList = new ArrayList();
        Cursor searchRequestsCursor = getSearchRequestsCursor();
        try {
            searchRequestsCursor.moveToFirst();
            while (!searchRequestsCursor.isAfterLast()) {
                SearchParams searchParams = new SearchParams();
                searchParams.title = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("title"));
                searchParams.match = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("match"));
                String string = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("bouquets"));
                ArrayList arrayList2 = searchParams.bouquets;
                // A null or empty bouquets column clears the list; otherwise the comma-separated
                // ids are added to it, so "1,4" gives ["1", "4"].
                if (string == null || string.length() == 0) {
                    arrayList2.clear();
                } else {
                    Collections.addAll(arrayList2, string.split(","));
                }
                searchParams.addServices(searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("servicerefs")));
                searchParams.setExclude(searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("exclude")));
                searchParams.setInclude(searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("include")));
                searchParams.setEnabled(searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("enabled")));
                searchParams.dateFrom = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("dt_from"));
                searchParams.dateTo = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("dt_to"));
                searchParams.type = searchRequestsCursor.getInt(searchRequestsCursor.getColumnIndex("type"));
                searchParams.fullText = searchRequestsCursor.getInt(searchRequestsCursor.getColumnIndex("fulltext")) == 1;
                searchParams.endTime = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex(hmLXiY.QtwPIEIhAm));
                searchParams.startTime = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("endtime"));
                arrayList.add(searchParams);
                searchRequestsCursor.moveToNext();
            }
            return arrayList;
        } finally {
            searchRequestsCursor.close();
        }
    }

    /**
     * Replaces all IP_GROUPS rows in the keyvalue table with one row per group, holding its id, a
     * label with the group's count and its selection as "TRUE" or "FALSE".
     */
    public final void saveIptvGroups(String str, ArrayList arrayList) {
        // The highest groupid in iptv_groups is read before the transaction and is the starting
        // point for new ids.
        int maxId = getMaxId("groupid", "iptv_groups");
        this.database.beginTransactionNonExclusive();
        this.database.delete("keyvalue", "type = \"IP_GROUPS\"", null);
        ArrayList<ContentValues> arrayList2 = new ArrayList<>();
        for (ServiceGroup serviceGroup : (ArrayList<ServiceGroup>) arrayList) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("type", "IP_GROUPS");
            String trim;
            // A blank group name is replaced by str. Example: name "" with str "Sports" and a
            // count of 12 gives "Sports (12)".
            if (serviceGroup.name.trim().length() == 0) {
                trim = StringUtils.newBuilder(str, " (").append(serviceGroup.getCount()).append(")").toString();
            } else {
                trim = serviceGroup.name + " (" + serviceGroup.getCount() + ")";
            }
            // Groups without an id get the next free one
            if (serviceGroup.groupId == null || serviceGroup.groupId.intValue() == -1) {
                maxId++;
                serviceGroup.groupId = Integer.valueOf(maxId);
            }
            contentValues.put("key", serviceGroup.groupId);
            contentValues.put("key2", trim);
            contentValues.put("value", serviceGroup.selected ? "TRUE" : "FALSE");
            arrayList2.add(contentValues);
        }
        for (ContentValues contentValues2 : arrayList2) {
            this.database.insert("keyvalue", null, contentValues2);
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Returns the bouquets of profile i ordered by pos; the caller must close the cursor.
     */
    public final Cursor getBouquetsCursor(int i) {
        String f = i != 0 ? StringUtils.prefixNumber(i, "pid = ") : "pid IS NULL";
        return this.database.query("bouquets", null, f, null, null, null, "pos");
    }
}
