/*
 * Stores and edits IPTV data in an SQLite database: bouquets, services, EPG events, timers,
 * locations, downloads, movie covers and category tables. The class extends SQLiteOpenHelper, and
 * every method works on the database field, so openWritableDatabase must succeed before any other
 * call. SQL selections are built by joining strings, and most are limited to one profile by adding
 * "pid IS NULL" for profile 0 or "pid = n" for any other profile. The two reorder methods read the
 * current rows, move the item in memory, renumber the positions, then delete those rows and insert
 * them again inside one transaction. Timestamps in selections come from getZonedDateTimeFormat, so
 * stored start and end values are compared as formatted text.
 */
package app.database;

import app.DateUtils;

import app.cache.StringUtils;

import app.epg.AppHelper;

import app.iptv.model.ServiceItem;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceGroup;
import app.iptv.model.Bouquet;
import app.iptv.model.SettingEntry;

import app.constants.StringConstants;

import app.ui5.SettingsStore;

import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.core.provider.RKVJ.hmLXiY;
import androidx.core.view.accessibility.messages.ijLm;
import androidx.media3.common.text.messages.IYHQkMiujUIM;
import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.time.DateFormatter;

public final class IptvDatabase extends SQLiteOpenHelper {
    public static DateFormatter altDateFormatter = null;
    public static ArrayList cachedList = null;
    public static DateFormatter dateFormatter = null;
    public final HashMap cache = new HashMap();
    public final HashSet trackedKeys = new HashSet();
    public final ArrayList pendingItems = new ArrayList();
    /**
     * parseDate uses this formatter for strings that contain no '+' and no space.
     */
    public final DateFormatter compactFormat;
    /**
     * parseDate uses this formatter for strings that contain a '+' or a space, after all spaces
     * have been removed.
     */
    public final DateFormatter compactFormatter;
    public final Context context;
    public HashSet activeKeys;
    public ArrayList loadedItems;
    /**
     * Stays null until openWritableDatabase succeeds, and every query, delete and transaction
     * below dereferences it.
     */
    public SQLiteDatabase database;

    /**
     * Rebuilds the EPG rows of the favourite services by staging them in events_tmp. The method
     * deletes the favourite rows from events, empties events_tmp, copies the events of the
     * favourite services into it, relabels their bouquet column, copies them back and empties
     * events_tmp again. When AppHelper.ignoreErrors is true, favourite services have bqid = 0 and
     * take the title of the 'Favoriten' bouquet. Otherwise they have a negative bqid, and each
     * group from loadSpecialGroups is handled by its own statement. Each step commits in its own
     * transaction, and any exception is only logged.
     */
    public final void copyEpgForFavorites() {
        Context context2 = this.context;
        try {
            AppHelper.log("DB: Database deleting EPG data for favorites", false, false, false);
            this.database.beginTransactionNonExclusive();
            String str = StringConstants.EPG_DELETE_SELECTION;
            AppHelper.getInstance(context2).getClass();
            // In ignoreErrors mode the selection removes rows already labelled with the favourites
            // bouquet title. Without this step the copy-back would insert those events a second
            // time.
            int delete = this.database.delete("events", AppHelper.ignoreErrors ? "bouquet = (SELECT title FROM bouquets WHERE bouquetid = 'Favoriten')" : str, null);
            AppHelper.log("DB: Database deleted EPG data for favorites: " + delete, false, false, false);
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
            this.database.beginTransactionNonExclusive();
            // events_tmp is emptied first, so rows left over from an earlier run are not copied
            // back into events.
            this.database.delete("events_tmp", null, null);
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
            AppHelper.log("DB: Database copying EPG data for favorites", false, false, false);
            this.database.beginTransactionNonExclusive();
            // The same column list serves as both the target and the source of the copy-back, so
            // columns map one to one.
            String str2 = IYHQkMiujUIM.wjBIaWsx;
            AppHelper.getInstance(context2).getClass();
            // This copies every event whose service belongs to a favourite bouquet (bqid = 0 in
            // ignoreErrors mode, bqid < 0 otherwise), still carrying its original bouquet label.
            this.database.execSQL(AppHelper.ignoreErrors ? "INSERT INTO events_tmp (timestamp,start,end,duration,currenttime,title,description,serviceref,eventid,servicename,bouquet,nextevent_title,description_extended,nextevent, sortorder, movie, sr, genre, timer, pid) SELECT timestamp,start,end,duration,currenttime,title,description,serviceref,eventid,servicename,bouquet,nextevent_title,description_extended,nextevent, sortorder, movie, sr, genre, timer, pid from events WHERE serviceref IN (SELECT serviceref FROM services where bqid = 0)" : "INSERT INTO events_tmp (timestamp,start,end,duration,currenttime,title,description,serviceref,eventid,servicename,bouquet,nextevent_title,description_extended,nextevent, sortorder, movie, sr, genre, timer, pid) SELECT timestamp,start,end,duration,currenttime,title,description,serviceref,eventid,servicename,bouquet,nextevent_title,description_extended,nextevent, sortorder, movie, sr, genre, timer, pid from events WHERE serviceref IN (SELECT serviceref FROM services where bqid < 0)");
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
            AppHelper.getInstance(context2).getClass();
            if (AppHelper.ignoreErrors) {
                this.database.beginTransactionNonExclusive();
                // The UPDATE has no WHERE clause, so every staged row gets the 'Favoriten' title.
                // If no such bouquet exists, the scalar subquery yields NULL.
                this.database.execSQL("UPDATE events_tmp SET bouquet = (SELECT title FROM bouquets WHERE bouquetid = 'Favoriten')");
                this.database.setTransactionSuccessful();
                this.database.endTransaction();
            } else {
                Iterator it = loadSpecialGroups().iterator();
                while (it.hasNext()) {
                    // The group's total is spliced in as a numeric bouquetid, and the UPDATE runs
                    // in its own transaction for each group.
                    int i = ((ServiceGroup) it.next()).total;
                    String str3 = "UPDATE events_tmp SET bouquet = (SELECT title FROM bouquets WHERE bouquetid = " + i + ")";
                    this.database.beginTransactionNonExclusive();
                    this.database.execSQL(str3);
                    this.database.setTransactionSuccessful();
                    this.database.endTransaction();
                }
            }
            AppHelper.getInstance(context2).getClass();
            if (AppHelper.ignoreErrors) {
                this.database.beginTransactionNonExclusive();
                // The copy-back is limited again to services with bqid = 0, matching the rows that
                // were staged.
                this.database.execSQL("INSERT INTO events (" + str2 + ") SELECT " + str2 + " from events_tmp where serviceref IN (SELECT serviceref FROM services where bqid = 0)");
                this.database.setTransactionSuccessful();
                this.database.endTransaction();
            } else {
                Iterator it2 = loadSpecialGroups().iterator();
                while (it2.hasNext()) {
                    int i2 = ((ServiceGroup) it2.next()).total;
                    // Only rows whose service has the group's total as bqid are copied for each
                    // group; for example, a total of -3 gives "bqid = -3".
                    String str4 = "INSERT INTO events (" + str2 + ") SELECT " + str2 + " from events_tmp where serviceref IN (SELECT serviceref FROM services where bqid = " + i2 + ")";
                    this.database.beginTransactionNonExclusive();
                    this.database.execSQL(str4);
                    this.database.setTransactionSuccessful();
                    this.database.endTransaction();
                }
            }
            this.database.beginTransactionNonExclusive();
            // The staging table is emptied after a successful run, so the next run starts from an
            // empty events_tmp.
            this.database.delete("events_tmp", null, null);
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        } catch (Exception e) {
            // The exception is logged and swallowed, so callers get no signal that a step failed.
            AppHelper.logException("DB: Error in copyAndRemoveEPGForFavorites", e);
        }
    }

    /**
     * Finds enabled timers whose times overlap the item's start and end. One case covers timers
     * that span the whole interval; the other cases compare start and end against the same two
     * formatted bounds. The comparisons are text comparisons, so they follow time order only as
     * far as the formatted strings sort that way.
     */
    public final Cursor queryTimersInRange(ChannelItem channelItem) {
        String e = getZonedDateTimeFormat().printer.format(channelItem.startTime);
        String e2 = getZonedDateTimeFormat().printer.format(channelItem.endTime);
        String ref = channelItem.getRef();
        StringBuilder s = StringUtils.newBuilder("disabled = 0 AND ((start <= \"", e, "\" AND end >= \"", e2, "\") OR (start >= \"");
        StringUtils.appendAll(s, e, "\" AND start <= \"", e2, hmLXiY.pQg);
        // This excludes the item's own timer, which has the same serviceref and the same start.
        // The ref goes through escapeQuotes because it is embedded between double quotes.
        String q = StringUtils.builderWith(s.append(e).append("\" AND end <= \"").append(e2).append("\"))").toString(), " AND (serviceref != \"").append(escapeQuotes(ref)).append("\" OR start != \"").append(e).append("\")").toString();
        // Profile 0 matches rows with a NULL pid; any other profile matches its own id.
        if (SettingsStore.from(this.context).getProfileId() == 0) {
            q = StringUtils.concat(q, " AND pid IS NULL");
        } else {
            q = StringUtils.builderWith(q, " AND pid = ").append(SettingsStore.from(this.context).getProfileId()).toString();
        }
        return this.database.query("timer", null, q, null, null, null, "start");
    }

    /**
     * Lists timers for the current profile in one of six sort orders. For example, i = 4 sorts by
     * servicename, then title, and any value outside 1 to 5 falls back to ascending start.
     */
    public final Cursor queryTimers(int i) {
        String str;
        if (i == 1) {
            str = "start DESC";
        } else if (i == 2) {
            str = "title";
        } else if (i == 3) {
            str = "title DESC";
        } else if (i == 4) {
            str = "servicename,title";
        } else if (i == 5) {
            str = "servicename DESC,title";
        } else {
            str = "start";
        }
        // By default the list shows disabled timers whose end is still after the current formatted
        // time.
        String str2 = "disabled = 1  AND end > \"" + getZonedDateTimeFormat().printer.format(new Date()) + "\"";
        AppHelper.getInstance(this.context).getClass();
        if (AppHelper.alarmsPending) {
            // While AppHelper.alarmsPending is set, the time filter is replaced by a state filter
            // before the pid clause is appended.
            str2 = "state = -1 OR state = -2";
        }
        if (SettingsStore.from(this.context).getProfileId() == 0) {
            str2 = StringUtils.concat(str2, " AND pid IS NULL");
        } else {
            str2 = StringUtils.builderWith(str2, " AND pid = ").append(SettingsStore.from(this.context).getProfileId()).toString();
        }
        return this.database.query("timer", null, str2, null, null, null, str);
    }

    /**
     * Both tables are cleared for every profile in one transaction, so bouquets and services are
     * never left half-deleted.
     */
    public final void clearBouquetsAndServices() {
        this.database.beginTransactionNonExclusive();
        this.database.delete("bouquets", null, null);
        this.database.delete("services", null, null);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Returns enabled timers whose end has passed, newest first. Grouping by title and start
     * collapses rows that share both values into one.
     */
    public final Cursor queryExpiredTimers() {
        String e = getZonedDateTimeFormat().printer.format(new Date());
        String i = StringUtils.surround("disabled = 0  AND end < \"", e, ijLm.YGfIzJxfrWiRQ);
        AppHelper.getInstance(this.context).getClass();
        if (AppHelper.alarmsPending) {
            // While alarmsPending is set, the filter switches to state = 1 instead of the end-time
            // test.
            i = "state = 1";
        }
        if (SettingsStore.from(this.context).getProfileId() == 0) {
            i = StringUtils.concat(i, " AND pid IS NULL");
        } else {
            i = StringUtils.builderWith(i, " AND pid = ").append(SettingsStore.from(this.context).getProfileId()).toString();
        }
        return this.database.query("timer", null, i, null, "title,start", null, "start DESC");
    }

    /**
     * Returns the category_id values of one list from the category table chosen by str. "VOD" and
     * "SERIES" pick their own tables, and any other value, including null, uses xtream_live_cat. A
     * null num gives "list_id = null", which SQL never treats as true, so the result is empty. An
     * empty cursor leaves isAfterLast true after moveToFirst, so no rows also gives an empty list.
     */
    public final ArrayList getCategoryIds(String str, Integer num) {
        ArrayList arrayList = new ArrayList();
        String str2 = "list_id = " + num;
        if ("VOD".equals(str)) {
            str = "xtream_vod_cat";
        } else if ("SERIES".equals(str)) {
            str = kYrFnqAw.NivUfIYgpo;
        } else {
            str = "xtream_live_cat";
        }
        Cursor query = this.database.query(str, null, str2, null, null, null, null);
        try {
            query.moveToFirst();
            int columnIndex = query.getColumnIndex("category_id");
            while (!query.isAfterLast()) {
                arrayList.add(query.getString(columnIndex));
                query.moveToNext();
            }
            return arrayList;
        } finally {
            if (!query.isClosed()) {
                query.close();
            }
        }
    }

    /**
     * The same id list is joined twice with different flags: once for bouquets.bouquetid and once
     * for services.bqid. Both deletes share one transaction.
     */
    public final void deleteBouquets(List list) {
        String str = "bouquetid IN(" + joinIntegers(list, true) + ")";
        String str2 = "bqid IN(" + joinIntegers(list, false) + ")";
        this.database.beginTransactionNonExclusive();
        this.database.delete("bouquets", str, null);
        this.database.delete("services", str2, null);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Searches enabled, not yet ended rows of the timer table. A search text that starts with
     * "Autotimer:" has every occurrence of that prefix removed and the rest matched exactly
     * against the autotimer column. Otherwise z picks a contains match (LIKE "%x%") over a prefix
     * match (LIKE "x%") on title, and z2 also searches both description columns. z3 groups the
     * results by title, and i picks the sort order, with start as the tiebreak. For example,
     * "News" with z false gives title LIKE "News%".
     */
    public final Cursor searchEvents(String str, boolean z, boolean z2, boolean z3, int i) {
        String e = getZonedDateTimeFormat().printer.format(new Date());
        String escapeQuotes = escapeQuotes(str);
        StringBuilder sb = new StringBuilder();
        if (escapeQuotes != null && escapeQuotes.startsWith("Autotimer:")) {
            sb.append("disabled = 0  AND end > \"");
            sb.append(e);
            sb.append("\"  AND autotimer=\"");
            sb.append(escapeQuotes.replace("Autotimer:", ""));
            sb.append("\" ");
        } else {
            String i2 = StringUtils.surround(" LIKE \"%", escapeQuotes, "%\"");
            StringUtils.appendAll(sb, "disabled = 0  AND end > \"", e, "\"  AND (title", !z ? StringUtils.surround(" LIKE \"", escapeQuotes, "%\"") : i2);
            sb.append(" ");
            if (z2) {
                StringUtils.appendAll(sb, " OR description LIKE \"%", escapeQuotes, "%\" OR description_extended LIKE \"%", escapeQuotes);
                sb.append("%\" ");
            }
            // The closing parenthesis keeps the OR clauses on the description columns grouped with
            // the title test, so the disabled and end filters still apply to all of them.
            sb.append(")");
        }
        String str3;
        if (i == 1) {
            str3 = "start DESC";
        } else if (i == 2) {
            str3 = "title,start";
        } else if (i == 3) {
            str3 = "title DESC,start";
        } else if (i == 4) {
            str3 = "servicename,start";
        } else if (i == 5) {
            str3 = "servicename DESC,start";
        } else {
            str3 = "start";
        }
        String str2 = z3 ? "title" : null;
        return this.database.query("timer", null, sb.toString(), null, str2, null, str3);
    }

    /**
     * Replaces the whole locations table, for all profiles, with the given entries. Rows get _id
     * values 0, 1, 2 and so on in list order. Each non-null path is forced to end with "/", so
     * "media/hdd" becomes "media/hdd/", and the passed entries themselves are changed. pid is
     * written only for a non-zero profile, which leaves it NULL for profile 0 to match the "pid IS
     * NULL" filters elsewhere.
     */
    public final void replaceLocations(int i, List list) {
        this.database.beginTransactionNonExclusive();
        this.database.delete("locations", null, null);
        ArrayList arrayList = new ArrayList();
        Iterator it = list.iterator();
        int i3 = 0;
        while (it.hasNext()) {
            SettingEntry settingEntry = (SettingEntry) it.next();
            ContentValues contentValues = new ContentValues();
            contentValues.put("_id", Integer.valueOf(i3));
            String str = settingEntry.text;
            if (str != null && !str.endsWith("/")) {
                settingEntry.text = StringUtils.appendToString(new StringBuilder(), settingEntry.text, "/");
            }
            contentValues.put("title", settingEntry.text);
            contentValues.put("name", "");
            Boolean bool = settingEntry.enabled;
            contentValues.put(app.wrapper.constants.StringConstants.LOCATION_FLAG_COLUMN, bool);
            if (i != 0) {
                contentValues.put("pid", Integer.valueOf(i));
            }
            arrayList.add(contentValues);
            i3++;
        }
        Iterator it2 = arrayList.iterator();
        while (it2.hasNext()) {
            this.database.insert("locations", null, (ContentValues) it2.next());
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Removes the bouquets and services of every group listed under num in iptv_groups. Both
     * subqueries read iptv_groups rather than bouquets, so the order of the two deletes does not
     * change what is removed. A null num yields "listid = null", which matches nothing.
     */
    public final void deleteByListId(Integer num) {
        this.database.beginTransactionNonExclusive();
        String str = "bouquetid IN (SELECT groupid FROM iptv_groups WHERE listid = " + num + ")";
        int delete = this.database.delete("bouquets", str, null);
        AppHelper.log("Removed bouquet entries with list id " + num + " Result: " + delete, false, false, false);
        String str2 = "bqid IN (SELECT groupid FROM iptv_groups WHERE listid = " + num + ")";
        int delete2 = this.database.delete("services", str2, null);
        AppHelper.log("Removed service entries with list id " + num + " Result: " + delete2, false, false, false);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Loads the services of one bouquet, matched by its rowId, in the order given by str; a null
     * str leaves the order to the database. When z is true the profile filter is skipped;
     * otherwise profile 0 matches a NULL pid. getColumnIndexOrThrow throws if a column is missing.
     * Rows without a serviceref are dropped. The bouquet is marked as initialized even when no
     * rows come back.
     */
    public final ArrayList getServices(int i, boolean z, String str, Bouquet bouquet) {
        String str2 = bouquet.bouquetTitle;
        String str3 = "bqid = " + bouquet.rowId;
        if (!z) {
            if (i != 0) {
                str3 = androidx.exifinterface.media.a.d(i, str3, " AND pid = ");
            } else {
                str3 = StringUtils.concat(str3, " AND pid IS NULL");
            }
        }
        Cursor query = this.database.query("services", null, str3, null, null, null, str);
        try {
            query.moveToFirst();
            ArrayList arrayList = new ArrayList();
            int columnIndexOrThrow = query.getColumnIndexOrThrow("servicename");
            int columnIndexOrThrow2 = query.getColumnIndexOrThrow("custom");
            int columnIndexOrThrow3 = query.getColumnIndexOrThrow("serviceref");
            int columnIndexOrThrow4 = query.getColumnIndexOrThrow("epgurl");
            int columnIndexOrThrow5 = query.getColumnIndexOrThrow("piconurl");
            int columnIndexOrThrow6 = query.getColumnIndexOrThrow("pos");
            int columnIndexOrThrow7 = query.getColumnIndexOrThrow("svcid");
            int columnIndexOrThrow8 = query.getColumnIndexOrThrow("altserviceref");
            int columnIndexOrThrow9 = query.getColumnIndexOrThrow("catchup");
            while (true) {
                String str4 = null;
                if (query.isAfterLast()) {
                    break;
                }
                ServiceItem serviceItem = new ServiceItem();
                serviceItem.setServiceName(query.getString(columnIndexOrThrow));
                serviceItem.setGroupName(query.getString(columnIndexOrThrow2));
                serviceItem.setRef(query.getString(columnIndexOrThrow3));
                // Columns map to fields that do not share their names: epgurl goes to logoUrl,
                // piconurl to cover, pos to rowId, svcid to remoteRef and catchup to detail.
                serviceItem.logoUrl = query.getString(columnIndexOrThrow4);
                serviceItem.cover = query.getString(columnIndexOrThrow5);
                serviceItem.rowId = query.getInt(columnIndexOrThrow6);
                serviceItem.remoteRef = query.getString(columnIndexOrThrow7);
                serviceItem.detail = query.getString(columnIndexOrThrow9);
                String string = query.getString(columnIndexOrThrow8);
                if (string != null) {
                    // Every occurrence of the placeholder constant in the stored alternative ref
                    // is turned back into a double quote.
                    str4 = string.replace(app.wrapper.constants.StringConstants.ALT_REF_PLACEHOLDER, "\"");
                }
                serviceItem.altRef = str4;
                if (serviceItem.getRef() != null) {
                    arrayList.add(serviceItem);
                }
                query.moveToNext();
            }
            arrayList.size();
            bouquet.servicesInitialized = true;
            return arrayList;
        } finally {
            if (query != null) {
                query.close();
            }
        }
    }

    /**
     * Clears movie covers: when any movie row has a cover, the cover column of all movies is set
     * to NULL in one transaction. The cover table is then always emptied. The count check skips
     * the write transaction when there is nothing to clear.
     */
    public final void clearCovers() {
        String[] strArr = {"cover"};
        Cursor query = this.database.query("movies", strArr, "cover IS NOT NULL", null, null, null, null);
        try {
            if (query.getCount() > 0) {
                this.database.beginTransactionNonExclusive();
                ContentValues contentValues = new ContentValues();
                contentValues.putNull("cover");
                this.database.update("movies", contentValues, null, null);
                this.database.setTransactionSuccessful();
                this.database.endTransaction();
            }
            query.close();
            this.database.delete("cover", null, null);
        } catch (Throwable th) {
            if (query != null) {
                query.close();
            }
            throw th;
        }
    }

    /**
     * Moves a bouquet to index i within profile i2's bouquet order and rewrites that profile's
     * bouquet rows. The passed object replaces the row with the same bouquetId, so its in-memory
     * fields are the ones written back. bouquet.position must be its current index in the list,
     * and i must lie between 0 and the size after removal. Otherwise ArrayList throws before
     * anything is written. For example, moving A from 0 to 2 in [A,B,C,D] gives [B,C,A,D] with
     * positions 0 to 3.
     */
    public final void moveBouquet(Bouquet bouquet, int i, int i2) {
        ArrayList arrayList = new ArrayList();
        Cursor bouquetsCursor = getBouquetsCursor(i2);
        try {
            bouquetsCursor.moveToFirst();
            while (!bouquetsCursor.isAfterLast()) {
                Bouquet bouquet2 = new Bouquet(AppHelper.getInstance(this.context).getMaxServices());
                bouquet2.rowId = bouquetsCursor.getInt(bouquetsCursor.getColumnIndex("_id"));
                bouquet2.bouquetId = bouquetsCursor.getString(bouquetsCursor.getColumnIndex("bouquetid"));
                bouquet2.position = bouquetsCursor.getInt(bouquetsCursor.getColumnIndex("pos"));
                bouquet2.setName(bouquetsCursor.getString(bouquetsCursor.getColumnIndex("title")));
                bouquet2.customTag = bouquetsCursor.getString(bouquetsCursor.getColumnIndex("custom"));
                if (bouquet2.bouquetId.equals(bouquet.bouquetId)) {
                    arrayList.add(bouquet);
                } else {
                    arrayList.add(bouquet2);
                }
                bouquetsCursor.moveToNext();
            }
        } finally {
            bouquetsCursor.close();
        }
        arrayList.remove(bouquet.position);
        arrayList.add(i, bouquet);
        Iterator it = arrayList.iterator();
        int i3 = 0;
        while (it.hasNext()) {
            ((Bouquet) it.next()).position = i3;
            i3++;
        }
        // The profile's rows are deleted only when there is something to write back.
        if (arrayList.size() > 0) {
            this.database.beginTransactionNonExclusive();
            String f = i2 != 0 ? StringUtils.concatInt(i2, "pid = ") : "pid IS NULL";
            this.database.delete("bouquets", f, null);
            ArrayList arrayList2 = new ArrayList();
            ArrayList arrayList3 = new ArrayList();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                Bouquet bouquet3 = (Bouquet) it2.next();
                // A rowId already written is skipped and logged, so _id is never inserted twice
                // within this rewrite.
                if (arrayList3.contains(Integer.valueOf(bouquet3.rowId))) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Ignoring duplicate bouquet id: ");
                    sb.append(bouquet3.rowId);
                    AppHelper.log(sb.toString(), false, false, false);
                } else {
                    ContentValues contentValues = new ContentValues();
                    arrayList3.add(Integer.valueOf(bouquet3.rowId));
                    contentValues.put("_id", Integer.valueOf(bouquet3.rowId));
                    contentValues.put("pos", Integer.valueOf(bouquet3.position));
                    contentValues.put("bouquetid", bouquet3.bouquetId);
                    contentValues.put("title", bouquet3.bouquetTitle);
                    contentValues.put("custom", bouquet3.customTag);
                    if (i2 != 0) {
                        // The profile id is stored under a column name taken from a constant, and
                        // only for a non-zero profile.
                        contentValues.put(tUxbneNUlcsTAn.nhLBk, Integer.valueOf(i2));
                    }
                    arrayList2.add(contentValues);
                }
            }
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                this.database.insert("bouquets", null, (ContentValues) it3.next());
            }
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    /**
     * The transaction is always marked successful and ended, so no transaction is left open even
     * if the delete throws.
     */
    public final void clearDefaultServices() {
        this.database.beginTransactionNonExclusive();
        try {
            this.database.delete("default_services", null, null);
        } finally {
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    /**
     * Parses a timestamp and optionally shifts it by num hours. Strings with a '+' or a space go
     * to compactFormatter with their spaces removed; all others go to compactFormat. A non-zero
     * offset is added to HOUR_OF_DAY and also sets the seconds to zero. For example, num = 2 turns
     * 20:15:30 into 22:15:00, while num = 0 keeps the seconds.
     */
    public final Date parseDate(String str, Integer num) throws ParseException {
        Date date;
        if (!str.contains("+") && !str.contains(" ")) {
            date = this.compactFormat.parse(str);
        } else {
            date = this.compactFormatter.parse(str.replace(" ", ""));
        }
        if (num.intValue() != 0) {
            Calendar instance = Calendar.getInstance();
            instance.setTime(date);
            instance.add(11, num.intValue());
            instance.set(13, 0);
            date = instance.getTime();
        }
        return date;
    }

    /**
     * Moves a service to index i within one bouquet for profile i2. The row with the same
     * serviceref is replaced by the passed item, which takes the bouquet's title as iconUrl and
     * has its name reset to originalName. serviceItem.rowId must be its current index, and i must
     * be valid after removal. The list is then renumbered, and rowId becomes the stored pos.
     */
    public final void moveService(ServiceItem serviceItem, Bouquet bouquet, int i, int i2) {
        ArrayList arrayList = new ArrayList();
        Cursor servicesCursor = getServicesCursor(bouquet.rowId, i2);
        try {
            servicesCursor.moveToFirst();
            while (!servicesCursor.isAfterLast()) {
                ServiceItem serviceItem2 = new ServiceItem();
                serviceItem2.setServiceName(servicesCursor.getString(servicesCursor.getColumnIndex("servicename")));
                // In this list rowId holds the stored pos, which the removal and the renumbering
                // below depend on.
                serviceItem2.rowId = servicesCursor.getInt(servicesCursor.getColumnIndex("pos"));
                serviceItem2.sortOrder = servicesCursor.getInt(servicesCursor.getColumnIndex("bqid"));
                serviceItem2.iconUrl = servicesCursor.getString(servicesCursor.getColumnIndex("bouquet"));
                serviceItem2.setRef(servicesCursor.getString(servicesCursor.getColumnIndex("serviceref")));
                serviceItem2.altRef = servicesCursor.getString(servicesCursor.getColumnIndex("altserviceref"));
                if (serviceItem.getRef().equals(serviceItem2.getRef())) {
                    serviceItem.iconUrl = bouquet.bouquetTitle;
                    serviceItem.setServiceName(serviceItem.originalName);
                    arrayList.add(serviceItem);
                } else {
                    arrayList.add(serviceItem2);
                }
                servicesCursor.moveToNext();
            }
        } finally {
            servicesCursor.close();
        }
        arrayList.remove(serviceItem.rowId);
        arrayList.add(i, serviceItem);
        Iterator it = arrayList.iterator();
        int i3 = 0;
        while (it.hasNext()) {
            ((ServiceItem) it.next()).rowId = i3;
            i3++;
        }
        int i4 = bouquet.rowId;
        if (arrayList.size() > 0) {
            this.database.beginTransactionNonExclusive();
            // The delete selection is built from the profile clause, " AND bqid = " and the
            // bouquet's rowId, so only this bouquet's rows for this profile are rewritten.
            String d = androidx.exifinterface.media.a.d(i4, i2 != 0 ? StringUtils.concatInt(i2, "pid = ") : "pid IS NULL", " AND bqid = ");
            this.database.delete("services", d, null);
            ArrayList arrayList2 = new ArrayList();
            Iterator it2 = arrayList.iterator();
            while (it2.hasNext()) {
                // Each row is rebuilt only from the item fields below, and pid is set only for a
                // non-zero profile.
                ServiceItem serviceItem3 = (ServiceItem) it2.next();
                ContentValues contentValues = new ContentValues();
                contentValues.put("bqid", Integer.valueOf(i4));
                contentValues.put("pos", Integer.valueOf(serviceItem3.rowId));
                contentValues.put("altserviceref", serviceItem3.altRef);
                contentValues.put("servicename", serviceItem3.serviceTitle);
                contentValues.put("bouquet", serviceItem3.iconUrl);
                contentValues.put("serviceref", serviceItem3.getRef());
                contentValues.put("custom", serviceItem3.groupName2);
                contentValues.put("catchup", serviceItem3.detail);
                if (i2 != 0) {
                    contentValues.put("pid", Integer.valueOf(i2));
                }
                arrayList2.add(contentValues);
            }
            Iterator it3 = arrayList2.iterator();
            while (it3.hasNext()) {
                this.database.insert("services", null, (ContentValues) it3.next());
            }
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    /**
     * Deletes EPG events that ended before a cutoff, then vacuums at most once a month. The cutoff
     * is the current time moved back through DateUtils.addToDate by the negated epg_data_days
     * setting, which defaults to "1". A setting of "3" gives an offset of -3. A non-numeric
     * setting makes parseInt throw before anything is deleted.
     */
    public final void deleteOldEpgData() {
        AppHelper.log("Deleting old EPG data start", false, false, false);
        int parseInt = Integer.parseInt(SettingsStore.from(this.context).getString("epg_data_days", "1"));
        DateFormatter zonedDateTimeFormat = getZonedDateTimeFormat();
        Date date = DateUtils.addToDate(new Date(), 5, parseInt * -1);
        // Rows with a NULL end are deleted explicitly, because NULL never compares as earlier than
        // the cutoff.
        String str = "end < \"" + zonedDateTimeFormat.printer.format(date) + "\" OR end IS NULL";
        this.database.beginTransactionNonExclusive();
        int delete = this.database.delete("events", str, null);
        StringBuilder sb = new StringBuilder();
        sb.append("Deleted old EPG data ");
        sb.append(delete);
        AppHelper.log(sb.toString(), false, false, false);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        // Vacuum at most once per month
        DateFormatter dateFormatter2 = (DateFormatter) DateFormatter.cache.getInstance(null, null, "MMyyyy");
        Date date5 = new Date();
        String e = dateFormatter2.printer.format(date5);
        // The "MMyyyy" string changes when the month or the year changes. The new value is stored
        // before vacuumDatabase runs, so a failed vacuum is not tried again in the same month.
        if (!e.equals(SettingsStore.getDefault().getString("VACUUM", ""))) {
            SettingsStore.getDefault().putString("VACUUM", e);
            vacuumDatabase();
        }
        AppHelper.log("Deleting old EPG data finished", false, false, false);
    }

    /**
     * Opens the writable database and then enables write-ahead logging. If opening fails, the
     * exception is logged and database keeps its previous value, which is null on the first call.
     */
    public final void openWritableDatabase() {
        try {
            this.database = getWritableDatabase();
            setWriteAheadLoggingEnabled(true);
        } catch (Exception e) {
            AppHelper.logException("Exception getting writable database", e);
        }
    }

    /**
     * Empties the downloads table for all profiles in its own transaction.
     */
    public final void clearDownloads() {
        this.database.beginTransactionNonExclusive();
        this.database.delete("downloads", null, null);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * A non-null num limits the selection to that group_id; a null num passes a null selection on
     * to getChannels.
     */
    public final ArrayList getGroupCategories(Integer num) {
        String str;
        if (num != null) {
            str = "group_id = " + num;
        } else {
            str = null;
        }
        return getChannels(str);
    }
}
