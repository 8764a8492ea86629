/*
 * Reads and writes IPTV data through a shared SQLite handle: playlists, their groups and channels,
 * bouquets with their services, per-service playback settings, cover images, now/next events,
 * locations, downloads, DVR settings and saved searches. Every method goes through the public
 * database field, and writes are wrapped in begin, setTransactionSuccessful and endTransaction
 * calls. Reads walk a cursor from moveToFirst until isAfterLast and close it in a finally block.
 * Several methods depend on each other's tables: removeList cascades from a list to its groups,
 * channels, bouquets and services, and saveBouquetsAndServices deletes old rows before inserting
 * new ones through insertRows. Profile ids scope bouquets, services and events through the pid
 * column, and profile 0 is stored as a NULL pid.
 */
package app.database;

import app.epg.AppHelper;

import app.iptv.model.ServiceItem;
import app.iptv.model.ChannelState;
import app.iptv.model.CountedItem;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceEntry;
import app.iptv.model.ServiceGroup;
import app.iptv.model.PlaylistSource;
import app.iptv.model.Bouquet;

import config.KeyValue;

import dateformat.DateFormatter;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Bitmap;

import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.core.net.constants.wOsZJ;
import androidx.media3.extractor.wav.VTV.aAcQhyh;
import com.bumptech.glide.SIXF.CGLGVlCow;
import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;
import com.google.android.gms.common.data.doX.EZoKhyr;
import com.google.android.gms.common.images.LGq.wiPHlADXhWp;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

import app.ui5.SettingsStore;

public final class IptvDatabase extends SQLiteOpenHelper {

    /**
     * Handle that every method reads and writes through; nothing in this class assigns it, so it
     * must be set before any method here is called.
     */
    public SQLiteDatabase database;
    public final DateFormatter compactFormatter;
    public static DateFormatter formatterP = null;
    public static DateFormatter formatterR = null;
    public static DateFormatter cachedEndFormatter = null;
    public static DateFormatter dayLabelFormat2 = null;
    public static DateFormatter dayLabelFormat3 = null;
    public static DateFormatter dayLabelFormat4 = null;
    public static DateFormatter autoTimerTask = null;
    public static DateFormatter dataUtils = null;
    public static DateFormatter altDateFormatter = null;
    public final HashMap cache = new HashMap();
    public final HashSet seenKeys = new HashSet();
    public final ArrayList itemList = new ArrayList();
    /**
     * Used to reach the AppHelper and SettingsStore instances while saving.
     */
    public final Context context;

    /**
     * Reads iptv_groups rows ordered by pos, optionally narrowed to one list and one group, and
     * maps each row to a ServiceGroup. It can then attach each group's entries and count its
     * channels. With both ids null the selection stays null, so every group is returned; with
     * listId 3 and groupId 7 the selection is "listid = 3 AND groupid = 7".
     */
    public final ArrayList getGroups(Integer listId, Integer groupId, boolean loadChannels, boolean countChannels) {
        String selection = null;
        if (listId != null) {
            selection = "listid = " + listId;
        }
        // The AND joiner is added only when the list filter has already produced text; otherwise
        // the group filter starts from an empty string.
        if (groupId != null) {
            if (selection != null) {
                selection = selection + " AND ";
            } else {
                selection = "";
            }
            selection = selection + "groupid = " + groupId;
        }
        ArrayList result = new ArrayList();
        SQLiteDatabase db = this.database;
        Cursor cursor = db.query("iptv_groups", null, selection, null, null, null, "pos");
        try {
            cursor.moveToFirst();
            // Column indexes are resolved once before the loop and reused for every row.
            int idxId = cursor.getColumnIndex("groupid");
            int idxName = cursor.getColumnIndex("name");
            int idxCustom = cursor.getColumnIndex("custom");
            int idxOriginal = cursor.getColumnIndex("original");
            int idxPos = cursor.getColumnIndex("pos");
            int idxListId = cursor.getColumnIndex("listid");
            int idxEnabled = cursor.getColumnIndex("enabled");
            int idxCatId = cursor.getColumnIndex("cat_id");
            int idxGroupType = cursor.getColumnIndex("group_type");
            int idxLoaded = cursor.getColumnIndex("loaded");
            while (!cursor.isAfterLast()) {
                ServiceGroup group = new ServiceGroup();
                // Fields do not match the column names: total receives groupid, pageSize receives
                // pos, id receives listid, locked comes from enabled, logoUrl from cat_id, memo
                // from custom and favorite from loaded. Later steps rely on total holding the
                // group id.
                group.total = cursor.getInt(idxId);
                group.name = cursor.getString(idxName);
                group.sourceUrl = cursor.getString(idxOriginal);
                group.pageSize = cursor.getInt(idxPos);
                group.id = cursor.getInt(idxListId);
                group.locked = cursor.getInt(idxEnabled) == 1;
                group.logoUrl = cursor.getString(idxCatId);
                group.type = cursor.getString(idxGroupType);
                group.memo = cursor.getString(idxCustom);
                group.favorite = cursor.getInt(idxLoaded) == 1;
                result.add(group);
                cursor.moveToNext();
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        // For each group, getGroupCategories is queried with the group id, and only entries whose
        // channelNo equals that id are kept. Each kept entry gets a back-reference to its group
        // before setEntries is called with the list.
        if (loadChannels) {
            Iterator iterator = result.iterator();
            while (iterator.hasNext()) {
                ServiceGroup parentGroup = (ServiceGroup) iterator.next();
                ArrayList children = new ArrayList();
                Iterator childIterator = getGroupCategories(parentGroup.total).iterator();
                while (childIterator.hasNext()) {
                    ServiceEntry child = (ServiceEntry) childIterator.next();
                    if (child.channelNo.equals(parentGroup.total)) {
                        children.add(child);
                        child.group = parentGroup;
                    }
                }
                parentGroup.setEntries(children, true);
            }
        }
        // Counting runs one extra query per group, filtered on group_id, against the table named
        // by that constant. A group whose total is null gets a null selection, so its count covers
        // every row of that table.
        if (countChannels) {
            for (ServiceGroup group : (ArrayList<ServiceGroup>) result) {
                String where = null;
                if (group.total != null) {
                    where = "group_id = " + group.total;
                }
                SQLiteDatabase readableDb = this.database;
                Cursor childCursor = readableDb.query(wOsZJ.fagghWiPZKvXw, null, where, null, null, null, "pos");
                try {
                    // Only the row count is read, and the cursor is closed even if getCount
                    // throws.
                    group.size = childCursor.getCount();
                } finally {
                    childCursor.close();
                }
            }
        }
        result.size();
        return result;
    }

    /**
     * Replaces the stored bouquets and services of one profile with those in bouquetList. The work
     * runs in three phases: old rows are deleted inside a transaction, then titles are made unique
     * and missing services are loaded, then ContentValues rows are built and handed to insertRows,
     * with services sent in batches of 100. The method is synchronized, so two saves on this
     * instance cannot interleave their delete and insert phases. An empty list does nothing and
     * leaves the existing rows in place.
     */
    public final synchronized void saveBouquetsAndServices(int profileId, List bouquetList, boolean onlyGivenBouquets, boolean updateProgress) {
        int bouquetCount = bouquetList.size();
        if (bouquetCount > 0) {
            AppHelper.getInstance(this.context);
            // isKeepTime decides whether bouquet row ids and service bqid values come from the
            // bouquet uid rather than from a running counter.
            boolean isKeepTime = AppHelper.isAnyBuild();
            AppHelper.log("saveBouquetsAndServicesToDatabase", false, false, false);
            this.database.beginTransactionNonExclusive();
            try {
                // Profile 0 is stored without a pid, so its rows are matched with IS NULL rather
                // than pid = 0; profile 5 gives the filter "pid = 5".
                String deleteSql = "pid = " + profileId;
                if (profileId == 0) {
                    deleteSql = "pid IS NULL";
                }
                String serviceDeleteSql = deleteSql;
                // When only the given bouquets are replaced, both deletes are narrowed to their
                // uids, each collected once. Bouquet rows are matched on bouquetid and service
                // rows on bqid, and joinIntegers is called with true for the first and false for
                // the second.
                if (onlyGivenBouquets) {
                    ArrayList bouquetIds = new ArrayList();
                    for (Object item : bouquetList) {
                        Bouquet bouquet = (Bouquet) item;
                        if (!bouquetIds.contains(Integer.valueOf(bouquet.uid))) {
                            bouquetIds.add(Integer.valueOf(bouquet.uid));
                        }
                    }
                    deleteSql = deleteSql + " AND bouquetid IN(" + joinIntegers(bouquetIds, true) + ")";
                    serviceDeleteSql = serviceDeleteSql + " AND bqid IN(" + joinIntegers(bouquetIds, false) + ")";
                    AppHelper.log("saveBouquetsAndServicesToDatabase deleting bqs: " + joinIntegers(bouquetIds, false), false, false, false);
                }
                AppHelper.log("saveBouquetsAndServicesToDatabase deleted bqs " + this.database.delete("bouquets", deleteSql, null)
                        + " / svcs " + this.database.delete("services", serviceDeleteSql, null) +
                        " SQL: " + deleteSql, false, false, false);
            } catch (Exception e) {
                AppHelper.logException(EZoKhyr.kMudrbErpCvjUf, e);
            } finally {
                this.database.setTransactionSuccessful();
                this.database.endTransaction();
            }
            // Titles are kept upper-cased, so the uniqueness check ignores case.
            ArrayList existingTitles = new ArrayList();
            if (onlyGivenBouquets) {
                SettingsStore settingsStore = SettingsStore.getInstance(this.context);
                ArrayList existingBouquets = loadBouquets(settingsStore.getActiveProfile(), false, true);
                Iterator iterator = existingBouquets.iterator();
                while (iterator.hasNext()) {
                    Bouquet b = (Bouquet) iterator.next();
                    existingTitles.add(b.bouquetTitle.toUpperCase());
                }
            }
            for (Object item2 : bouquetList) {
                Bouquet bouquet = (Bouquet) item2;
                // Bouquets whose services were never loaded get them from the default helper's
                // database before saving, ordered by pos or _id depending on isAnyBuild.
                if (!bouquet.servicesInitialized) {
                    AppHelper.getDefault();
                    String orderBy = AppHelper.isAnyBuild() ? "pos" : "_id";
                    bouquet.reloadServices(AppHelper.getDefault().database.getServices(0, false, orderBy, bouquet));
                }
                // Renaming happens only when the whole profile is replaced. Then existingTitles
                // holds only the titles seen earlier in this same list, so a second bouquet titled
                // "NEWS" after "News" gets a new name from makeUniqueName.
                if (!onlyGivenBouquets && existingTitles.contains(bouquet.bouquetTitle.toUpperCase())) {
                    bouquet.setName(IptvDatabase.makeUniqueName(bouquet.bouquetTitle, existingTitles, false));
                }
                existingTitles.add(bouquet.bouquetTitle.toUpperCase());
            }
            ArrayList bouquetRowValues = new ArrayList();
            ArrayList serviceRowValues = new ArrayList();
            int serviceCount = 0;
            // When the whole profile is replaced the counter starts at 0. When only some bouquets
            // are replaced it continues after the highest _id in bouquets, so with a current
            // maximum of 41 the first new bouquet gets 42.
            int bouquetIdCounter = 0;
            if (onlyGivenBouquets) {
                bouquetIdCounter = getMaxId("_id", "bouquets") + 1;
            }
            int serviceSortIndex = 0;
            Iterator bouquetIterator2 = bouquetList.iterator();
            while (bouquetIterator2.hasNext()) {
                Bouquet bouquet = (Bouquet) bouquetIterator2.next();
                ContentValues bouquetRow = new ContentValues();
                // The row id defaults to the counter. With isKeepTime and a non-null uid it is the
                // uid parsed as an integer, and Integer.parseInt throws NumberFormatException if
                // the uid is not numeric.
                int bouquetId = bouquetIdCounter;
                if (isKeepTime) {
                    String uid = bouquet.uid;
                    if (uid != null) {
                        bouquetId = Integer.parseInt(uid);
                    }
                }
                bouquetRow.put("_id", Integer.valueOf(bouquetId));
                bouquetRow.put("pos", Integer.valueOf(bouquet.position));
                bouquetRow.put("bouquetid", bouquet.uid);
                bouquetRow.put("title", bouquet.bouquetTitle);
                bouquetRow.put("custom", bouquet.customTag);
                bouquetRow.put("list_id", bouquet.listId);
                bouquetRow.put("cat_id", bouquet.categoryId);
                bouquetRow.put("bq_type", bouquet.getTypeOrDefault());
                // pid is left out for profile 0, so the column stays NULL and matches the IS NULL
                // delete filter used on the next save.
                if (profileId != 0) {
                    bouquetRow.put("pid", Integer.valueOf(profileId));
                }
                bouquetRowValues.add(bouquetRow);
                // bouquetServiceIndex is the pos inside this bouquet and restarts at 0 for each
                // bouquet. serviceSortIndex counts the rows waiting in the current batch across
                // all bouquets.
                int bouquetServiceIndex = 0;
                for (Object serviceObj : bouquet.getServices()) {
                    ServiceItem service = (ServiceItem) serviceObj;
                    String serviceRef = service.serviceRef;
                    // A service is skipped when its reference starts with 1:832:, or when its
                    // title is null, blank, or one of the placeholders <n/a>, - and
                    // {name-not-set}.
                    if (serviceRef == null || !serviceRef.startsWith("1:832:")) {
                        String serviceTitle = service.serviceTitle;
                        if (serviceTitle != null && !serviceTitle.equals("<n/a>") && !service.serviceTitle.equals("-") && !service.serviceTitle.equals("{name-not-set}")
                                && service.serviceTitle.trim().length() != 0) {
                            ContentValues serviceRow = new ContentValues();
                            serviceRow.put("pos", Integer.valueOf(bouquetServiceIndex));
                            // bqid follows the same rule as the bouquet row _id, so every service
                            // points at the row id its bouquet receives.
                            if (isKeepTime && bouquet.uid != null) {
                                serviceRow.put("bqid", Integer.valueOf(Integer.parseInt(bouquet.uid)));
                            } else {
                                serviceRow.put("bqid", Integer.valueOf(bouquetIdCounter));
                            }
                            if (profileId != 0) {
                                serviceRow.put(wiPHlADXhWp.kKO, Integer.valueOf(profileId));
                            }
                            serviceRow.put("bouquet", bouquet.bouquetTitle);
                            serviceRow.put("servicename", service.serviceTitle);
                            serviceRow.put("custom", service.groupName2);
                            serviceRow.put("serviceref", service.getRef());
                            String altRef = service.altRef;
                            if (altRef != null) {
                                // Double quotes in the alternative reference are turned into
                                // single quotes before it is stored.
                                altRef = altRef.replace("\"", "'");
                            }
                            serviceRow.put("altserviceref", altRef);
                            serviceRow.put("epgurl", service.logoUrl);
                            serviceRow.put(EZoKhyr.nHVRQfeovsV, service.remoteRef);
                            serviceRow.put("piconurl", service.cover);
                            serviceRow.put("desc", service.shortName);
                            serviceRow.put("catchup", service.detail);
                            serviceRowValues.add(serviceRow);
                            // Marker entries only take a position in some builds
                            boolean markerEntry = ChannelItem.isMarkerEntry(service.getRef(), service.serviceTitle);
                            // Non-marker entries always advance the position. Marker entries
                            // advance it in trial or demo builds, or when isAnyBuild is true;
                            // otherwise they get the same pos as the entry that follows them.
                            if (!markerEntry) {
                                bouquetServiceIndex++;
                            } else {
                                AppHelper.getDefault();
                                if (!AppHelper.isTrialOrDemo()) {
                                    AppHelper.getDefault();
                                    if (AppHelper.isAnyBuild()) {
                                        bouquetServiceIndex++;
                                    }
                                } else {
                                    bouquetServiceIndex++;
                                }
                            }
                            serviceSortIndex++;
                            // Services are written in batches of 100
                            if (serviceSortIndex >= 100) {
                                // serviceCount holds the number of rows already flushed, for the
                                // final log. With 250 saved services, two flushes add 200 and the
                                // last 50 are inserted after the loop.
                                serviceCount += 100;
                                if (updateProgress) {
                                    AppHelper.getInstance(this.context).publishProgress(100, "PROGRESS_SAVE_SERVICES");
                                }
                                insertRows("services", serviceRowValues);
                                AppHelper.log("saveBouquetsAndServicesToDatabase finished svcs " + serviceRowValues.size(), false, false, false);
                                serviceRowValues.clear();
                                serviceSortIndex = 0;
                            }
                        }
                    }
                }
                // The counter advances for every bouquet, including bouquets that keep no
                // services, so it stays equal to the _id given to the next bouquet row when uids
                // are not used.
                bouquetIdCounter++;
            }
            // Bouquet rows are inserted only after all services have been built, followed by the
            // last partial batch of services.
            insertRows("bouquets", bouquetRowValues);
            insertRows("services", serviceRowValues);
            AppHelper.log("saveBouquetsAndServicesToDatabase finished bqs " + bouquetRowValues.size() + " svcs " + (serviceCount + serviceSortIndex), false, false, false);
        }
    }

    /**
     * Deletes a playlist and everything derived from it inside one transaction: the list row, then
     * the channels, bouquets and services whose ids match a group of that list, and finally the
     * groups themselves. The groups must be deleted last, because the three middle deletes find
     * their rows through a subquery on iptv_groups. Deleting the groups first would leave those
     * channels, bouquets and services in place.
     */
    public final void removeList(Integer listId) {
        this.database.beginTransactionNonExclusive();
        int count = this.database.delete("iptv_list", "listid = " + listId, null);
        AppHelper.log("Removed list entry id " + listId + kYrFnqAw.KFfobYa + count, false, false, false);
        String selection = "group_id IN (SELECT groupid FROM iptv_groups WHERE listid = " + listId + ")";
        int count2 = this.database.delete("iptv_channels", selection, null);
        AppHelper.log(CGLGVlCow.AVHbxcUNcDfLL + listId + kYrFnqAw.KFfobYa + count2, false, false, false);
        String selection2 = "bouquetid IN (SELECT groupid FROM iptv_groups WHERE listid = " + listId + ")";
        int count3 = this.database.delete("bouquets", selection2, null);
        AppHelper.log("Removed bouquet entries with list id " + listId + kYrFnqAw.KFfobYa + count3, false, false, false);
        String selection3 = "bqid IN (SELECT groupid FROM iptv_groups WHERE listid = " + listId + ")";
        int count4 = this.database.delete("services", selection3, null);
        AppHelper.log("Removed service entries with list id " + listId + kYrFnqAw.KFfobYa + count4, false, false, false);
        int count5 = this.database.delete("iptv_groups", "listid = " + listId, null);
        AppHelper.log("Removed groups entries with list id " + listId + kYrFnqAw.KFfobYa + count5, false, false, false);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * A null id drops the listid filter, so every iptv_list row is returned, ordered by listid.
     */
    public final ArrayList getAllLists() {
        return loadLists(null);
    }

    /**
     * Stores a bitmap as a full-quality PNG in the cover column of the movies rows that match the
     * reference, and a null bitmap writes a null cover. When the check_use_cover_hq setting is on,
     * the same bytes are also inserted into the cover table. The bitmap is recycled at the end, so
     * callers must not use it after this call.
     */
    public final void saveCover(String serviceRef, Bitmap bitmap) {
        this.database.beginTransaction();
        ContentValues values = new ContentValues();
        byte[] coverBytes;
        if (bitmap != null) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);
            coverBytes = bos.toByteArray();
        } else {
            coverBytes = null;
        }
        values.put("cover", coverBytes);
        // The reference is passed through stripBouquetName before it is matched against
        // servicereffile; the high-quality row stores the same stripped form.
        this.database.update("movies", values, "servicereffile = ?", new String[]{stripBouquetName(serviceRef)});
        if (SettingsStore.requireInstance().getBoolean2("check_use_cover_hq", false)) {
            ContentValues hq = new ContentValues();
            hq.put("serviceref", stripBouquetName(serviceRef));
            hq.put("coverhq", coverBytes);
            this.database.insert("cover", null, hq);
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * Removes iptv_m3u rows whose listid is negative or no longer present in iptv_list, such as
     * rows left behind after removeList deleted their list.
     */
    public final void clearOrphanM3u() {
        this.database.beginTransactionNonExclusive();
        try {
            String selection = "listid < 0  OR listid NOT IN (SELECT listid FROM iptv_list)";
            this.database.delete("iptv_m3u", selection, null);
        } finally {
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    /**
     * Maps iptv_list rows, ordered by listid, to PlaylistSource objects; a non-null listId limits
     * the result to that list. Unlike getGroups, column indexes are looked up again for every row.
     */
    public final ArrayList loadLists(Integer listId) {
        String where = null;
        if (listId != null) {
            where = "listid = " + listId;
        }
        ArrayList result = new ArrayList();
        Cursor cursor = this.database.query("iptv_list", null, where, null, null, null, "listid");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                PlaylistSource list = new PlaylistSource();
                list.id = cursor.getInt(cursor.getColumnIndex("listid"));
                list.name = cursor.getString(cursor.getColumnIndex("name"));
                list.url = cursor.getString(cursor.getColumnIndex("url"));
                cursor.getInt(cursor.getColumnIndex("split_groups"));
                list.combine = cursor.getInt(cursor.getColumnIndex("combine")) != 0;
                list.updateInterval = cursor.getInt(cursor.getColumnIndex("update_interval"));
                list.listType = cursor.getString(cursor.getColumnIndex("list_type"));
                list.setUsername(cursor.getString(cursor.getColumnIndex("user")));
                // Only SAT>IP and SMB sources keep a server entry
                if ("SATIP".equals(list.getType()) || "SMB".equals(list.getType())) {
                    list.server = cursor.getString(cursor.getColumnIndex("server"));
                } else {
                    list.server = null;
                }
                list.extraInfo = cursor.getString(cursor.getColumnIndex(tUxbneNUlcsTAn.DmClXFUHavD));
                list.domain = cursor.getString(cursor.getColumnIndex("domain"));
                list.sync = cursor.getInt(cursor.getColumnIndex("sync")) == 1;
                list.enabled = cursor.getInt(cursor.getColumnIndex("enabled")) == 1;
                // A failure while setting the password is ignored, so the list is still added to
                // the result.
                try {
                    list.setPassword(cursor.getString(cursor.getColumnIndex("pass")));
                } catch (Exception e) {
                }
                result.add(list);
                cursor.moveToNext();
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return result;
    }

    /**
     * Replaces the stored playback settings of one service. Any row for the stripped reference is
     * deleted first, and a new row is inserted only when some setting differs from its default.
     * Aspect counts as default at both 0 and -1, player at null, and the other settings at -1. A
     * service with aspect 2 and every other setting at default is stored; one with aspect -1,
     * audio, subtitle, hw and delay all -1 and no player is only deleted.
     */
    public final void saveDefaultService(ChannelState defaultService) {
        this.database.beginTransactionNonExclusive();
        try {
            this.database.delete("default_services", "serviceref = ?", new String[]{stripBouquetName(defaultService.serviceRef)});
            int aspect = defaultService.aspect;
            int delay = defaultService.delay;
            int hardwareDecoding = defaultService.hardwareDecoding;
            String player = defaultService.player;
            // Only services with non-default settings are stored
            if ((aspect != 0 && aspect != -1) || defaultService.audio != -1 || defaultService.subtitle != -1 || player != null || hardwareDecoding != -1 || delay != -1) {
                ContentValues values = new ContentValues();
                values.put("serviceref", defaultService.serviceRef);
                values.put("aspect", Integer.valueOf(defaultService.aspect));
                values.put("audio", Integer.valueOf(defaultService.audio));
                values.put("subtitle", Integer.valueOf(defaultService.subtitle));
                values.put("player", player);
                values.put("hw", Integer.valueOf(hardwareDecoding));
                values.put("delay", Integer.valueOf(delay));
                this.database.insert("default_services", null, values);
            }
        } finally {
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    /**
     * A null where clause makes the delete match every row of locations.
     */
    public final void clearLocations() {
        this.database.beginTransactionNonExclusive();
        this.database.delete("locations", null, null);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Returns the DVRCONFIG rows of keyvalue as KeyValue pairs ordered by value. Any exception,
     * including a failed query, returns the pairs collected so far, which may be an empty list.
     */
    public final ArrayList getDvrConfig() {
        ArrayList result = new ArrayList();
        try {
            Cursor cursor = this.database.query("keyvalue", null, "type = 'DVRCONFIG'", null, null, null, "value");
            try {
                int keyIdx = cursor.getColumnIndex("key");
                int valueIdx = cursor.getColumnIndex("value");
                cursor.moveToFirst();
                while (!cursor.isAfterLast()) {
                    KeyValue kv = new KeyValue();
                    kv.key = cursor.getString(keyIdx);
                    kv.value = cursor.getString(valueIdx);
                    result.add(kv);
                    cursor.moveToNext();
                }
                return result;
            } finally {
                cursor.close();
            }
        } catch (Exception e) {
            return result;
        }
    }

    /**
     * Inserts a downloads row where only status and size carry data. Status takes download.count,
     * and size takes getCount(). All other columns are written as explicit nulls. The new row id,
     * which SQLiteDatabase.insert reports as -1 on failure, is only logged.
     */
    public final void addDownload(CountedItem download) {
        ContentValues values = new ContentValues();
        values.put("timestamp", (String) null);
        values.put("uid", (String) null);
        values.put("title", (String) null);
        values.put("url", (String) null);
        values.put("location", (String) null);
        values.put("movie_link", (Integer) null);
        values.put("movie_orig_link", (Integer) null);
        values.put("timer_link", (Integer) null);
        // A null count is set to 0 on the caller's object before it is stored.
        if (download.count == null) {
            download.count = 0;
        }
        values.put("status", download.count);
        values.put("statustext", (String) null);
        values.put("progress", (Integer) null);
        values.put("size", download.getCount());
        values.put("servicename", (String) null);
        values.put("serviceref", (String) null);
        this.database.beginTransactionNonExclusive();
        long id = this.database.insert("downloads", null, values);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        AppHelper.log("Added download to database " + id, false, false, false);
    }

    /**
     * Deletes each given location inside one transaction; the list must contain Strings.
     * String.valueOf turns a null entry into the text "null" for the first match.
     */
    public final void deleteLocations(ArrayList locations) {
        this.database.beginTransactionNonExclusive();
        Iterator iterator = locations.iterator();
        while (iterator.hasNext()) {
            String loc = (String) iterator.next();
            // Matches the title with and without a trailing backslash
            this.database.delete("locations", "title=? OR title=?", new String[]{String.valueOf(loc), loc + "\\"});
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Replaces the stored events of one bouquet: its old rows are deleted and one row per
     * ChannelItem is inserted, all inside one transaction. Rows are scoped by pid: 999 for
     * now/next data, the active profile otherwise, and no pid when the active profile is 0. An
     * empty list does nothing.
     */
    public final void saveEventsNow(List eventList, Bouquet bouquet, String noEventText, boolean isNowNext) {
        int eventCount = eventList.size();
        if (eventCount > 0) {
            AppHelper.log("saveEventsNowToDatabase " + eventCount + " for bq " + bouquet.bouquetTitle, false, false, false);
            // The bouquet name is stripped and its single quotes are doubled so it can sit inside
            // the SQL literal; Kid's becomes Kid''s.
            String deleteWhere = "bouquet='" + stripBouquetName(bouquet.bouquetTitle).replace("'", "''") + "'";
            if (isNowNext) {
                // When the active profile is 0 no pid condition is added, so the delete covers
                // this bouquet's rows under every pid, including 999.
                deleteWhere = deleteWhere + " AND pid = 999";
            } else if (SettingsStore.getInstance(this.context).getActiveProfile() != 0) {
                deleteWhere = deleteWhere + " AND pid = " + SettingsStore.getInstance(this.context).getActiveProfile();
            }
            this.database.beginTransactionNonExclusive();
            try {
                // A failed delete is only logged, and the inserts still run in the open
                // transaction.
                int deleted = this.database.delete("events", deleteWhere, null);
                AppHelper.log("saveEventsNowToDatabase deleted " + deleted, false, false, false);
            } catch (Exception e) {
                AppHelper.log(e.getMessage(), false, false, false);
            }
            // All rows share one timestamp, taken once before the loop.
            Date now = new Date();
            ArrayList values = new ArrayList();
            int index = 0;
            while (index < eventList.size()) {
                ChannelItem event = (ChannelItem) eventList.get(index);
                ContentValues row = new ContentValues();
                if (isNowNext) {
                    row.put("pid", Integer.valueOf(999));
                } else if (SettingsStore.getInstance(this.context).getActiveProfile() != 0) {
                    row.put("pid", Integer.valueOf(SettingsStore.getInstance(this.context).getActiveProfile()));
                }
                // Timestamp, start and end are written through the same zoned printer; a null
                // start or end leaves that column out of the row.
                row.put("timestamp", getZonedDateTimeFormat().printer.format(now));
                row.put("eventid", event.uid);
                if (event.startTime != null) {
                    row.put("start", getZonedDateTimeFormat().printer.format(event.startTime));
                }
                if (event.endTime != null) {
                    row.put("end", getZonedDateTimeFormat().printer.format(event.endTime));
                }
                row.put("duration", Integer.valueOf(event.getDurationMinutes()));
                row.put("currenttime", event.guideId);
                // An event named "none", in any letter case, is saved with noEventText as its
                // title, and the next-event title taken from parent follows the same rule.
                if ("none".equalsIgnoreCase(event.getName())) {
                    row.put("title", noEventText);
                } else {
                    row.put("title", event.getName());
                }
                row.put("description", event.shortName);
                row.put("description_extended", event.longName);
                row.put(aAcQhyh.WzGMuo, event.getRef());
                row.put("servicename", event.getTitle());
                row.put("bouquet", bouquet.bouquetTitle);
                row.put("servicename", event.getTitle());
                if (event.sortRank != null) {
                    row.put("genre", event.sortRank);
                }
                ChannelItem parent = event.parent;
                if (parent != null) {
                    if ("none".equalsIgnoreCase(parent.getName())) {
                        row.put("nextevent_title", noEventText);
                    } else {
                        row.put("nextevent_title", event.parent.getName());
                    }
                }
                // Rows for services titled <n/a> are built but never added, so they are not
                // inserted.
                if (!"<n/a>".equals(event.getTitle())) {
                    values.add(row);
                }
                index++;
            }
            // Rows are inserted one at a time inside the transaction opened before the delete.
            Iterator iterator = values.iterator();
            while (iterator.hasNext()) {
                ContentValues row2 = (ContentValues) iterator.next();
                this.database.insert("events", null, row2);
            }
            // Ending the transaction is wrapped so that an exception there is caught and handed to
            // a.o with an error prefix instead of reaching the caller.
            try {
                AppHelper.log("saveEventsNowToDatabase before transaction ", false, false, false);
                this.database.setTransactionSuccessful();
                this.database.endTransaction();
                AppHelper.log("Written " + values.size() + " entries to " + bouquet.bouquetTitle, false, false, false);
            } catch (Exception e2) {
                androidx.exifinterface.media.a.o(e2, new StringBuilder("ERROR inserting now and next: "), false, false,
                        false);
            }
        }
    }

    /**
     * Deletes saved search rows whose title equals the term. The term is passed through
     * escapeQuotes and placed inside a double-quoted SQL string.
     */
    public final void deleteSearch(String searchTerm) {
        AppHelper.log("Deleting search request: " + searchTerm, false, false, false);
        this.database.beginTransactionNonExclusive();
        this.database.delete("searchrequests", "title = \"" + IptvDatabase.escapeQuotes(searchTerm) + "\"", null);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }
}
