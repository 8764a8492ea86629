/*
 * Streams an XMLTV-style programme guide into the database in batches and then rebuilds the
 * channel-to-guide mappings. The constructor fixes a cutoff day and removes stored values whose
 * source id no longer exists. startElement drops programmes that stop before that day, endElement
 * fills one ChannelFields per kept programme and hands every 500 collected items to saveBatch, and
 * channel display names are gathered into entries. saveBatch runs each copy on a background
 * executor while pendingBatches counts batches in flight, which throttles the parser. finishSaving
 * must be called once parsing ends: it saves the rest, waits for every batch, swaps in the new
 * values and mappings, and adds name-based fallback mappings.
 */
package app.enigma2;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.media3.common.text.messages.IYHQkMiujUIM;

import com.google.android.gms.tasks.QR.ikCJgc;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.Executor;

import org.xml.sax.Attributes;

import adapters.BackgroundTask;
import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.iptv.model.ChannelFields;
import app.iptv.model.EpgMapping;
import org.apache.commons.lang3.time.FastDateFormat;
import app.ui5.SettingsStore;

public final class EpgXmlHandler extends BaseXmlHandler {
    /**
     * Set from the id attribute of the channel element and cleared after its first display-name,
     * so later display-names of the same channel are not recorded.
     */
    public String currentChannelId;
    /**
     * Channel id and display-name pairs, written as mappings under urlId by finishSaving.
     */
    public final ArrayList entries;
    /**
     * Day string in yyyyMMdd form, compared as text against each programme's stop attribute.
     */
    public final String cutoffDate;
    public final Integer batchLimit;
    public final Context context;
    /**
     * Incremented by saveBatch for each batch handed off; both saveBatch and finishSaving poll it
     * and sleep while it is too high.
     */
    public final AtomicInteger pendingBatches = new AtomicInteger();
    /**
     * Running total of items passed to saveBatch, reported as progress and returned by
     * finishSaving.
     */
    public int savedCount;
    /**
     * Guide source id; when it is positive and delete_epg_data is on, finishSaving replaces this
     * id's values with those stored under its negation.
     */
    public final Integer urlId;

    public EpgXmlHandler(Context context, Integer num, Integer batchLimit) {
        super("programme");
        FastDateFormat dateFormatter = (FastDateFormat) FastDateFormat.getInstance("yyyyMMdd", null, null);
        this.savedCount = 0;
        this.entries = new ArrayList();
        this.context = context;
        Calendar calendar = Calendar.getInstance();
        // Field 11 is Calendar.HOUR_OF_DAY, so the setting in days becomes hours back:
        // epg_data_days 2 moves the calendar back 48 hours. A non-numeric setting makes parseInt
        // throw here.
        calendar.add(11, Integer.parseInt(SettingsStore.getInstance(context).getString2("epg_data_days", "1")) * -24);
        cutoffDate = dateFormatter.format(calendar.getTime());
        this.urlId = num;
        this.batchLimit = batchLimit.intValue();
        IptvDatabase database = AppHelper.getInstance(context).database;
        database.database.beginTransactionNonExclusive();
        // Removes values of sources no longer listed in IPTV_EPG before loading starts.
        database.database.delete("iptv_epg_values", "url_id NOT IN (SELECT epg_id FROM IPTV_EPG)", null);
        database.database.setTransactionSuccessful();
        database.database.endTransaction();
    }

    @Override
    public final void createTarget() {
        this.current = new ChannelFields();
    }

    /**
     * Blocks its thread until all batches are stored, so it must be called after the parse
     * finishes and not on a thread that must stay responsive.
     */
    public final int finishSaving() {
        AppHelper.log("EPG: Finish saving", false, false, false);

        ArrayList arrayList = this.items;
        // items still holds the remainder of fewer than 500 programmes left after the last full
        // batch; it is saved here without being cleared.
        saveBatch(arrayList);

        // wait until every batch has been stored before the loaded values are swapped in
        waitForPendingBatches(0);

        Context context = this.context;
        IptvDatabase database = AppHelper.getInstance(context).database;
        // Mappings under -1, -2, -4 and this source's id are removed; this source's are re-added
        // from entries below, and -1 and -2 are rebuilt further down.
        database.deleteEpgMappings(Arrays.asList(-1, -2, -4, this.urlId));

        IptvDatabase database2 = AppHelper.getInstance(context).database;
        // Only a positive id is negated while loading; rows of id 0 are already stored under it.
        if (SettingsStore.requireInstance().getBoolean2("delete_epg_data", false) && this.urlId > 0) {
            try {
                database2.database.beginTransactionNonExclusive();
                database2.database.delete("iptv_epg_values", "url_id = " + this.urlId, null);
                database2.database.setTransactionSuccessful();
                database2.database.endTransaction();
                // values of this source were stored under the negated id while loading
                database2.database.beginTransactionNonExclusive();
                database2.database.execSQL("UPDATE iptv_epg_values SET url_id = " + this.urlId + " WHERE url_id = " + this.urlId.intValue() * -1);
                database2.database.setTransactionSuccessful();
                database2.database.endTransaction();
            } catch (Exception e) {
                AppHelper.logException("Exception in copyEPGValuesFromTmpState", e);
            }
        }

        IptvDatabase database3 = AppHelper.getInstance(context).database;
        ArrayList arrayList2 = this.entries;
        Integer num = this.urlId;
        // Inserts the pairs gathered from channel elements under this source's id.
        database3.insertEpgMappings(arrayList2, num);

        IptvDatabase database4 = AppHelper.getInstance(context).database;
        database4.deleteEpgMappings(Arrays.asList(-1, -2, -4));

        HashMap hashMap = new HashMap();
        // Counts enabled channels whose name has no mapping yet; both fallback passes below run
        // only when there is at least one.
        Cursor rawQuery = database4.database.rawQuery("SELECT DISTINCT(name) FROM iptv_channels WHERE enabled = 1 AND name not IN (select display from iptv_epg_mapping)", null);
        int allocCount = 0;
        try {
            allocCount = rawQuery.getCount();
        } finally {
            rawQuery.close();
        }
        if (allocCount > 0) {
            try {
                HashMap hashMap2 = new HashMap();
                // Pairs each unmapped enabled channel's name with its tvg_id when that tvg_id
                // already appears as a mapped channel, so such channels gain a mapping under -1.
                Cursor rawQuery2 = database4.database.rawQuery("SELECT channel, display, url_id FROM (SELECT c.tvg_id as channel, c.name as display, -1 as url_id FROM iptv_channels c INNER JOIN iptv_epg_mapping em ON em.channel = c.tvg_id WHERE c.enabled = 1 AND c.name not IN (select display from iptv_epg_mapping) ) group by channel, display, url_id", null);
                try {
                    rawQuery2.getCount();
                    rawQuery2.moveToFirst();
                    int columnIndex = rawQuery2.getColumnIndex("channel");
                    int columnIndex2 = rawQuery2.getColumnIndex("display");
                    while (!rawQuery2.isAfterLast()) {
                        // Keyed by display name: if two rows share a name, the later tvg_id wins.
                        hashMap2.put(rawQuery2.getString(columnIndex2), rawQuery2.getString(columnIndex));
                        rawQuery2.moveToNext();
                    }
                } finally {
                    rawQuery2.close();
                }
                hashMap2.size();
                database4.database.beginTransactionNonExclusive();
                for (Map.Entry entry : (Set<Map.Entry>) hashMap2.entrySet()) {
                    ContentValues contentValues = new ContentValues();
                    contentValues.put("display", (String) entry.getKey());
                    contentValues.put("channel", (String) entry.getValue());
                    contentValues.put("url_id", -1);
                    // CONFLICT_REPLACE overwrites a clashing row instead of failing the whole
                    // transaction.
                    database4.database.insertWithOnConflict("iptv_epg_mapping", (String) null, contentValues, SQLiteDatabase.CONFLICT_REPLACE);
                }
                database4.database.setTransactionSuccessful();
                database4.database.endTransaction();
            } catch (Exception e) {
                AppHelper.logException("Exception on optimize EPG (can happen if no values found)", e);
            }

            // Runs after the -1 inserts, so only channels still unmapped are grouped here.
            Cursor rawQuery3 = database4.database.rawQuery("SELECT name, tvg_name FROM iptv_channels WHERE enabled = 1 AND name not IN (select display from iptv_epg_mapping)",null);
            try {
                rawQuery3.getCount();
                try {
                    int columnIndex = rawQuery3.getColumnIndex("name");
                    int columnIndex2 = rawQuery3.getColumnIndex(ikCJgc.ZTmz);
                    rawQuery3.moveToFirst();
                    while (!rawQuery3.isAfterLast()) {
                        String string = rawQuery3.getString(columnIndex2);
                        // A missing or blank value in the second column falls back to the channel
                        // name as the grouping key.
                        if (string == null || string.trim().length() == 0) {
                            string = rawQuery3.getString(columnIndex);
                        }
                        // hashMap groups channel names by normalized key, so two channels whose
                        // names normalize alike land in one set.
                        if (((Set) hashMap.get(AppHelper.normalizeStationName(string, true))) == null) {
                            hashMap.put(AppHelper.normalizeStationName(string, true), new HashSet());
                        }
                        ((Set) hashMap.get(AppHelper.normalizeStationName(string, true))).add(rawQuery3.getString(columnIndex));
                        rawQuery3.getString(columnIndex);
                        AppHelper.normalizeStationName(string, true);
                        rawQuery3.moveToNext();
                    }
                } catch (Exception e2) {
                    AppHelper.logException("Exception on optimize EPG 2 (can happen if no values found)", e2);
                }
            } finally {
                rawQuery3.close();
            }
        }

        ArrayList arrayList3 = new ArrayList();
        Cursor rawQuery4 = database4.database.rawQuery("SELECT channel, display FROM iptv_epg_mapping", null);
        try {
            int columnIndex3 = rawQuery4.getColumnIndex("channel");
            int columnIndex4 = rawQuery4.getColumnIndex("display");
            rawQuery4.moveToFirst();
            while (!rawQuery4.isAfterLast()) {
                String normalizedEpgName = rawQuery4.getString(columnIndex4);
                String cleanedEpgName = AppHelper.normalizeStationName(normalizedEpgName, true);
                // Each mapping whose normalized display equals a group key yields one new mapping
                // per channel name in the group: a group of two names produces two EpgMapping rows
                // for the same guide channel. hashMap stays empty when no channel was unmapped, so
                // nothing is added then.
                if (hashMap.containsKey(cleanedEpgName)) {
                    rawQuery4.getString(columnIndex3);
                    rawQuery4.getString(columnIndex4);
                    String.valueOf(hashMap.get(cleanedEpgName));
                    for (String name : (Set<String>) hashMap.get(cleanedEpgName)) {
                        arrayList3.add(new EpgMapping(rawQuery4.getString(columnIndex3), name));
                    }
                } else {
                    rawQuery4.getString(columnIndex4);
                }
                rawQuery4.moveToNext();
            }
        } finally {
            rawQuery4.close();
        }
        arrayList3.size();
        if (arrayList3.size() > 0) {
            // Stored under -2, which the next call clears before rebuilding.
            database4.insertEpgMappings(arrayList3, -2);
        }

        FastDateFormat monthFormatter = (FastDateFormat) FastDateFormat.getInstance("MMyyyy", null, null);
        // The MMyyyy key changes once per month, so the vacuum runs at most once per calendar
        // month; the key is saved before vacuuming, so a failed vacuum is not retried that month.
        String format = monthFormatter.format(new Date());
        if (!format.equals(SettingsStore.requireInstance().getString2("VACUUM", ""))) {
            SettingsStore.requireInstance().setString("VACUUM", format);
            AppHelper.getInstance(context).database.vacuumDatabase();
        }

        AppHelper.getInstance(context).runInBackground(null, "REFRESH_EPG_ROWS");
        return this.savedCount;
    }

    /** Waits, checking every half second, until at most max batches are still being stored. */
    private void waitForPendingBatches(int max) {
        while (this.pendingBatches.get() > max) {
            try {
                // Interrupts are ignored and the loop keeps waiting, so the only way out is the
                // counter dropping to max.
                Thread.sleep(500L);
            } catch (InterruptedException unused) {
            }
        }
    }

    public final void saveBatch(ArrayList arrayList) {
        arrayList.size();
        // Counted and reported before the hand-off, so the progress figure already includes the
        // batch being queued.
        this.savedCount += arrayList.size();

        Context context = this.context;
        AppHelper appHelper = AppHelper.getInstance(context);
        appHelper.runInBackground(this.savedCount, "EPG_DOWNLOAD_PROGRESS");

        // The count includes this batch before it starts, so with the limit of 5 below at most
        // four others can still be running when it is submitted.
        this.pendingBatches.incrementAndGet();

        // wait while too many batches are still being stored
        waitForPendingBatches(5);
        // A copy is passed because endElement clears the original list right after this call
        // returns.
        BackgroundTask task = new BackgroundTask(this, this, new ArrayList(arrayList), 17);
        AppHelper appHelper2 = AppHelper.getInstance(context);

        Executor executor = appHelper2.getThreadPool(2);
        task.executeOnExecutor(executor, new String[0]);
    }

    @Override
    public final void endElement(String str, String str2, String str3) {
        Exception e;
        try {
            String cleanText;

            // Checked before the null test on current, so channel names are recorded even though
            // no programme is open.
            if ("display-name".equals(str2)) {

                cleanText = AppHelper.stripControlChars(text);

                String locatString = currentChannelId;
                if (locatString != null) {
                    entries.add(new EpgMapping(locatString, cleanText));
                    currentChannelId = null;
                }
            }
            ChannelFields localConnection = (ChannelFields) current;
            if (localConnection == null) {
                return;
            }
            // Programme child text goes to fields of other names: title into url, sub-title into
            // epgId, desc into logo; category is read and discarded.
            if ("title".equals(str2)) {
                localConnection.url = AppHelper.stripControlChars(text);
                return;
            }
            if ("sub-title".equals(str2)) {
                localConnection.epgId = AppHelper.stripControlChars(text);
                return;
            }
            if ("desc".equals(str2)) {
                localConnection.logo = AppHelper.stripControlChars(text);
                return;
            }
            if ("category".equals(str2)) {
                AppHelper.stripControlChars(text);
                return;
            }
            // Only the closing programme tag continues past here to the base handler and the batch
            // check.
            if (!rootTag.equals(str2)) {
                return;
            }
            super.endElement(str, str2, str3);
            ArrayList arrayList = items;
            try {
                // Every 500 collected items are handed off and the list emptied; the clear runs
                // even when saveBatch throws.
                if (arrayList.size() >= 500) {
                    arrayList.size();
                    try {
                        saveBatch(arrayList);
                    } catch (Exception ignored) {
                    }
                    arrayList.clear();
                }
                // Clearing current makes text between programmes, and inside skipped ones, bypass
                // the field assignments until the next kept programme.
                this.current = null;
                return;
            } catch (Exception e2) {
                e = e2;
            }
        } catch (Exception e3) {
            e = e3;
        }
        // Exceptions from either try block are logged and parsing continues with the next element.
        AppHelper.log("Exception in XmlTVToDatabaseContentHandler.endElement - " + e, false, false, false);
    }

    @Override
    public final void startElement(String str, String str2, String str3, Attributes attributes) {

        // Resetting text at each start keeps one element's text from carrying into the next.
        this.text = "";
        String tagName = IYHQkMiujUIM.tqOqnPlk;
        // The element named by this constant carries the channel id in its id attribute.
        if (tagName.equals(str2)) {
            this.currentChannelId = attributes.getValue("id");
            return;
        }
        if (!this.rootTag.equals(str2)) {
            return;
        }
        String value = attributes.getValue("stop");

        // Text comparison against the yyyyMMdd cutoff: a stop value beginning with the cutoff
        // digits sorts after the shorter cutoff, so programmes ending on the cutoff day are kept,
        // while earlier ones or ones without stop leave current null and are skipped.
        if (value == null || value.compareTo(this.cutoffDate) < 0) {
            return;
        }


        // The same constant is read here as an attribute name of the programme; a programme
        // without that attribute is skipped as well.
        String value2 = attributes.getValue(tagName);

        if (value2 != null) {
            createTarget();

            ChannelFields fields = (ChannelFields) this.current;

            if (fields != null) {
                // start, stop and that attribute are stored in id, title and group respectively.
                fields.id = attributes.getValue("start");
                fields.title = value;
                fields.group = value2;
            }
        }
    }
}
