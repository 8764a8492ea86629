/*
 * Holds the app's SQLite helper together with static helpers that turn timers into rows and back,
 * build SQL fragments, make names unique and supply date formatters. Auto-timers go through
 * toContentValues into ContentValues, and timer rows come back through readTimers as TimerItem
 * objects, with their dates parsed by getZonedDateTimeFormat. The SQL helpers (buildPidCondition,
 * joinIntegers, joinQuotedNames, escapeQuotes, buildWeekdayFilter) return plain strings that
 * callers splice into queries. Formatters and the weekday label list are built lazily into static
 * fields that every instance shares, so they are created once per process and then reused.
 */
package app.database;

import app.cache.StringUtils;

import app.epg.AppHelper;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;

import app.constants.StringConstants;
import app.logging.CommonUtils;

import org.apache.commons.lang3.time.FastDateFormat;

import app.autotimer.AfterEvent;
import app.autotimer.AutoTimer;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import com.bumptech.glide.SIXF.CGLGVlCow;

import app.autotimer2.TimerItem;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import app.json.strings.NameStrings;

import D2.Jp.CPRcN;
import L3.MEu.PjgnEH;
import W2.vvok.oNwbPfmRDMo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.core.net.constants.wOsZJ;
import androidx.core.provider.RKVJ.hmLXiY;
import androidx.core.view.accessibility.messages.ijLm;
import androidx.cursoradapter.widget.NwPw.UiBOusEyUCVjqF;
import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;
import androidx.media3.common.text.messages.IYHQkMiujUIM;
import androidx.media3.exoplayer.hls.playlist.HO.JoWod;
import androidx.media3.extractor.wav.VTV.aAcQhyh;
import androidx.multidex.bpw.wlduSrpYAkKV;
import androidx.vectordrawable.animated.messages.plmmCQFQJD;
import app.epg4.SearchParams;
import app.flags.PlaylistEntry;
import app.iptv.model.ChannelState;
import app.iptv.model.CountedItem;
import app.iptv.model.EpgMapping;
import app.iptv.model.LocationList;

import app.iptv.model.PlaylistSource;
import app.iptv.model.ServiceEntry;
import app.iptv.model.ServiceGroup;
import app.iptv.model.ServiceItem;
import app.iptv.model.SettingEntry;
import app.iptv.model.SimpleChannel;
import app.schema.SchemaSql;
import app.strings.ButtonCodes;
import app.ui5.SettingsStore;
import app.wrapper.constants.uDgPznfn;
import app.xtream.CategoryEntry;
import app.xtream.LiveChannel;
import app.xtream.SeriesItem;
import app.xtream.VodItem;
import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;
import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;
import com.google.android.gms.common.data.doX.EZoKhyr;
import com.google.android.gms.common.images.LGq.wiPHlADXhWp;
import com.google.android.gms.common.internal.service.MSSd.MLXDUjM;
import com.google.android.gms.tasks.QR.ikCJgc;
import com.google.android.material.progressindicator.strings.WbDQA;
import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;
import config.KeyValue;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import org.apache.log4j.nt.vllB.Wdayduv;

/**
 * Extends SQLiteOpenHelper, so the framework calls its onCreate and onUpgrade hooks according to
 * the name and version passed to super in the constructor.
 */
public final class IptvDatabase extends SQLiteOpenHelper {
    // locale and formatters
    public static final Locale GERMAN = new Locale("de");
    /**
     * Each formatter field stays null until its getter first runs, then keeps that instance for
     * the life of the process. Because the fields are static, every IptvDatabase instance reads
     * the same formatter objects.
     */
    public static FastDateFormat zonedDateTimeFormat = null;
    public static FastDateFormat zonedDateTimeFormatAlt = null;
    public static FastDateFormat localDateTimeFormat = null;
    public static FastDateFormat plainDateTimeFormat = null;
    public static FastDateFormat plainDateTimeFormatAlt = null;
    public static FastDateFormat hourMinuteFormat = null;
    public static FastDateFormat dayLabelFormat1 = null;
    public static FastDateFormat dayLabelFormat2 = null;
    public static FastDateFormat dayLabelFormat3 = null;
    public static FastDateFormat dayLabelFormat4 = null;
    public static FastDateFormat dayLabelFormat6 = null;
    public static FastDateFormat dayLabelFormat5 = null;
    public static FastDateFormat dayLabelFormat7 = null;
    public static FastDateFormat dayLabelFormat8 = null;
    public static FastDateFormat dayLabelFormat9 = null;
    public static FastDateFormat dayLabelFormat10 = null;
    public static FastDateFormat dayLabelFormat11 = null;
    public static FastDateFormat dayLabelFormat0 = null;
    public static FastDateFormat shortDateFormat = null;
    public static FastDateFormat longDateFormat = null;
    public static FastDateFormat fullDateFormat = null;

    /**
     * These static caches outlive any single instance. getWeekdayLabels fills cachedList once and
     * never rebuilds it.
     *
     * Reset to null together with the formatters in clearCaches.
     */
    public static Integer cachedCount = null;
    /**
     * Shared by every instance because it is static.
     */
    public static ArrayList cachedList = null;

    /**
     * Every instance method queries or writes through this handle, so it must be open before any
     * of them is called.
     *
     * May be null; updateLocations and loadBouquets check for this, but the other methods use it
     * directly.
     *
     * Shared handle for every query, insert and transaction below; none of the methods checks it for
     * null, so it must be open before any of them is called.
     *
     * Handle used by every method here. queryEpg, getEpgOverview and the non-trial branch of
     * queryEvents return null when it is null, but insertCategories and the trial branch of
     * queryEvents call it directly, so it must be open before those are called.
     *
     * Stays null until openWritableDatabase succeeds, and every query, delete and transaction
     * below dereferences it.
     *
     * clearIptvData, loadSpecialGroups and removeChannelsOfGroups use this field directly, so it
     * must be assigned before any of them is called; if it is still null they throw
     * NullPointerException.
     *
     * Handle that every method reads and writes through; nothing in this class assigns it, so it
     * must be set before any method here is called.
     */
    public SQLiteDatabase database;
    /**
     * Passed to AppHelper.getInstance when bouquet names are resolved to ids in buildWhereClause.
     *
     * Used to reach the AppHelper and SettingsStore singletons that supply the profile id, build
     * flags and settings read by every query.
     *
     * Used to reach the AppHelper and SettingsStore instances while saving.
     *
     * Passed to LocationList prepare and refresh, and used to reach AppHelper when publishing
     * channel import progress.
     */
    public final Context context;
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
     * Picon keys in the order they were put into cache, so the first entry is the oldest and is
     * evicted first.
     */
    public final ArrayList itemList = new ArrayList();
    public HashSet activeKeys;
    /**
     * parseDate uses this formatter for strings that contain a '+' or a space, after all spaces
     * have been removed.
     */
    public final FastDateFormat compactFormatter;
    /**
     * parseDate uses this formatter for strings that contain no '+' and no space.
     */
    public final FastDateFormat compactFormat;
    /**
     * Result of the last unforced bouquet load that also loaded services; loadBouquets returns it
     * while it is non-empty.
     */
    public ArrayList bouquetCache;

    /**
     * Static and so shared by every instance; each starts as null and clearCaches sets it back to
     * null.
     */
    public static FastDateFormat formatterM = null;
    public static FastDateFormat cachedStartFormatter = null;
    public static FastDateFormat formatterP = null;
    public static FastDateFormat formatterQ = null;
    public static FastDateFormat formatterR = null;
    public static FastDateFormat cachedEndFormatter = null;
    public static FastDateFormat autoTimerTask   = null;
    public static FastDateFormat dayLabelFormatCache = null;
    public static FastDateFormat dataUtils            = null;
    public static FastDateFormat dayLabelFormat12   = null;
    public static FastDateFormat altDateFormatter   = null;
    public static FastDateFormat dateFormat = null;
    public static FastDateFormat timeFormat = null;
    public static FastDateFormat dayFormat = null;
    /**
     * Static, so every instance sees the same value; it starts as null.
     */
    public static FastDateFormat dateFormatter = null;
    public static FastDateFormat dateFormatterAlt = null;
    public HashSet itemSet;
    public final HashSet trackedKeys = new HashSet();
    public final ArrayList pendingItems = new ArrayList();
    public ArrayList loadedItems;
    /**
     * These are static, so the five formatter slots are shared by every instance for the life of
     * the process; all start as null.
     */
    public static FastDateFormat primaryState = null;
    public static FastDateFormat secondaryState = null;
    public static FastDateFormat pendingState = null;
    public static FastDateFormat activeState = null;
    public static FastDateFormat cachedState = null;
    public static FastDateFormat eventDateFormatter = null;
    public static FastDateFormat timerDateFormatter = null;

    public IptvDatabase(Context context) {
        // SQLiteOpenHelper compares the version number 232 with the version stored in the database
        // file to decide whether it must create or upgrade the schema.
        super(context, "database.db", null, 232);
        // Two compact formatters are built here: the first pattern ends in Z and so carries a zone
        // offset, while the second has no offset. Both pass null for the zone and locale
        // arguments.
        this.compactFormatter = (FastDateFormat) FastDateFormat.getInstance("yyyyMMddHHmmssZ", null, null);
        this.compactFormat = (FastDateFormat) FastDateFormat.getInstance("yyyyMMddHHmmss", null, null);
        this.bouquetCache = null;
        // A null context is only logged here, not rejected, so construction still goes on with a
        // null context.
        if (context == null) {
            AppHelper.logWarning("!!!!!!!!!! Context for database is NULL !!!!!!!");
        }
        this.context = context;
    }

    /**
     * Copies an AutoTimer into contentValues, one column per property. Every boolean is written as
     * 0 or 1, and pid is written only when i is nonzero.
     */
    public static void toContentValues(AutoTimer at, ContentValues contentValues, int i) {
        Date d = new Date();
        // The timestamp column records when the row was built, as the current time formatted in
        // the app time zone with pattern yyyy-MM-dd HH:mm:ss.
        contentValues.put("timestamp", getZonedDateTimeFormat().format(d));
        contentValues.put("aid", at.autoTimerId);
        contentValues.put("title", at.getName());
        contentValues.put("match", at.getQuery());
        contentValues.put("after", at.getStartEpoch());
        String after = "";
        // Only the value of the first after-event is stored. A null or empty list stores an empty
        // string.
        ArrayList al = at.afterEvents;
        if (al != null && al.size() > 0) {
            after = ((AfterEvent) at.afterEvents.get(0)).getValue();
        }
        contentValues.put("afterevent", after);
        contentValues.put("before", at.getEndEpoch());
        contentValues.put("counter", at.counter);
        contentValues.put("counterformat", at.counterFormat);

        // An empty or null encoding falls back to ISO8859-15. In the same way, an empty searchCase
        // falls back to "insensitive" below.
        String encoding = at.encoding;
        if (encoding == null || encoding.length() == 0) {
            encoding = "ISO8859-15";
        }
        contentValues.put("encoding", encoding);
        contentValues.put("timerfrom", at.getTimerFrom());
        contentValues.put("lastactivation", at.lastActivation);
        contentValues.put("lastbegin", at.getLastBegin());
        contentValues.put("left", at.left);
        contentValues.put(CGLGVlCow.rmQeGqNqRXzFv, at.location);
        contentValues.put("offset", at.offset);
        String sc = "insensitive";
        if (at.searchCase != null && at.searchCase.length() != 0) {
            sc = at.searchCase;
        }
        contentValues.put("searchcase", sc);
        contentValues.put("searchtype", at.getSearchType());
        contentValues.put("timerto", at.getTimerTo());
        contentValues.put("avoidduplicate", at.avoidDuplicateDescription);
        contentValues.put("maxduration", at.maxDuration);
        contentValues.put("overridealtern", at.overrideAlternatives);
        contentValues.put("searchduplicatedesc", at.searchForDuplicateDescription);
        contentValues.put("endtime", at.endTime);
        contentValues.put("bouquets", at.getBouquetsString());
        contentValues.put("tags", at.getTags());
        contentValues.put("exclude", at.getExcludeFiltersString());
        contentValues.put("include", at.getIncludeFiltersString());
        contentValues.put("servicerefs", at.getServicesString());

        // When i is 0 the pid key is left out. An insert then stores SQL NULL, which is the state
        // buildPidCondition(0, ...) matches with "IS NULL".
        if (i != 0) {
            contentValues.put("pid", i);
        }
        // Each flag first gets the value 0 and is then overwritten with 1 when the flag is set.
        // ContentValues.put replaces an earlier value stored under the same key.
        contentValues.put("enabled", 0);
        if (at.isEnabled()) {
            contentValues.put("enabled", 1);
        }
        contentValues.put("justplay", 0);
        if (at.justPlay) {
            contentValues.put("justplay", 1);
        }
        contentValues.put("series", 0);
        if (at.seriesLabeling) {
            contentValues.put("series", 1);
        }
        contentValues.put("vps", 0);
        if (at.vpsEnabled) {
            contentValues.put("vps", 1);
        }
    }

    /**
     * Builds a WHERE fragment on the pid column, or on pid2 when z2 is set, with a leading " AND "
     * when z is set. Passing i = 0 selects rows whose column is NULL. For example, (0, true, true)
     * gives " AND pid2 IS NULL ", and a nonzero i gives the column name, PID_COMPARISON, the
     * number and a trailing space.
     */
    public static String buildPidCondition(int i, boolean z, boolean z2) {
        String str = "pid";
        if (z2) {
            str = "pid2";
        }
        String str2 = "";
        if (i == 0) {
            StringBuilder sb = new StringBuilder();
            if (z) {
                str2 = " AND ";
            }
            sb.append(str2);
            sb.append(str);
            sb.append(" IS NULL ");
            return sb.toString();
        }
        StringBuilder sb2 = new StringBuilder();
        if (z) {
            str2 = " AND ";
        }
        sb2.append(str2);
        sb2.append(str);
        // The operator text comes from PID_COMPARISON. The number follows it directly, and the
        // trailing space lets further SQL be appended.
        sb2.append(StringConstants.PID_COMPARISON);
        sb2.append(i);
        sb2.append(" ");
        return sb2.toString();
    }

    /**
     * Removes quality tags by plain substring replacement. The matching is case-sensitive and hits
     * the tag anywhere in the string. Longer tags such as FHD and UHD come before HD, because
     * otherwise "FHD" would be left as "F". For example, "Sky Sport 1 HD+" loses "HD+" and is
     * trimmed to "Sky Sport 1".
     */
    public static String stripQualityTags(String str) {
        return str.replace("FHD", "")
                .replace("UHD", "")
                .replace("4K", "")
                .replace("HEVC", "")
                .replace("HD+", "")
                .replace("HD", "")
                .replace("SD", "")
                .replace("RAW", "")
                .replace("HEVC", "")
                .replace("(WEB)", "")
                .replace("(HQ)", "")
                .replace("*", "")
                .replace("+", "")
                .trim();
    }

    /**
     * Returns "" for null input. When the text contains "FROM BOUQUET", everything from that
     * marker on is cut off and square brackets are removed. Double quotes are removed in every
     * case.
     */
    public static String stripBouquetName(String str) {
        if (str != null) {
            if (str.contains("FROM BOUQUET")) {
                str = str.substring(0, str.indexOf("FROM BOUQUET")).replace("[", "").replace("]", "");
            }
            str = str.replace("\"", "");
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Joins integers with commas, each quoted in double quotes when z is set. For example, [1, 2,
     * 3] gives 1,2,3 without quoting and "1","2","3" with it. An empty list gives "".
     */
    public static String joinIntegers(List list, boolean z) {
        StringBuilder sb = new StringBuilder();
        for (Integer integerValue : (List<Integer>) list) {
            if (sb.length() == 0) {
                if (z) {
                    sb = new StringBuilder("\"" + integerValue + "\"");
                } else {
                    sb = new StringBuilder(String.valueOf(integerValue));
                }
            } else if (z) {
                sb.append(",\"");
                sb.append(integerValue);
                sb.append("\"");
            } else {
                sb.append(",");
                sb.append(integerValue);
            }
        }
        return sb.toString();
    }

    /**
     * Doubles each double quote, so a"b becomes a""b, which is how SQL escapes quotes inside a
     * double-quoted token. Any input that is not a String, null included, gives "".
     */
    public static String escapeQuotes(Object obj) {
        String str;
        if (obj instanceof String) {
            str = ((String) obj).replace("\"", "\"\"");
        } else {
            str = "";
        }
        return str;
    }

    /**
     * Runs each element through stripBouquetName and then wraps it in double quotes, joined by
     * commas. A null element becomes "" and so appears as an empty quoted pair.
     */
    public static String joinQuotedNames(List list) {
        StringBuilder sb = new StringBuilder();
        Iterator it = list.iterator();
        while (it.hasNext()) {
            String name = stripBouquetName((String) it.next());
            if (sb.length() == 0) {
                sb = new StringBuilder(StringUtils.concat("\"", name, "\""));
            } else {
                StringUtils.appendAll(sb, ",", "\"", name, "\"");
            }
        }
        return sb.toString();
    }

    /**
     * The list is built once and cached. Later calls return the same list even if they pass a
     * different weekdayIndex.
     */
    public static List getWeekdayLabels(int weekdayIndex) {
        if (cachedList == null) {
            cachedList = new ArrayList();
            Calendar instance = Calendar.getInstance();
            // Calendar field 7 is DAY_OF_WEEK. The loop steps forward one day at a time, starting
            // today, until that day matches weekdayIndex. A value outside 1 to 7 would never
            // match, so the loop would never end.
            while (instance.get(7) != weekdayIndex) {
                instance.add(7, 1);
            }
            for (int i = 0; i < 7; i++) {
                // The first 7 entries are the first two characters of each day formatted with
                // day-label format 10, covering one week from the matched day.
                cachedList.add(getDayLabelFormat10().format(instance).substring(0, 2));
                instance.add(7, 1);
            }
            // Next come 13 entries formatted with day-label format 0, which continue from the day
            // after that first week. The list therefore always holds 20 entries.
            for (int i2 = 0; i2 < 13; i2++) {
                ArrayList list = cachedList;
                if (dayLabelFormat0 == null) {
                    dayLabelFormat0 = FastDateFormat.getInstance(getDatePattern(0), getLocale());
                }
                list.add(dayLabelFormat0.format(instance));
                instance.add(7, 1);
            }
        }
        return cachedList;
    }

    /**
     * Uses the app time zone, the German locale and the pattern yyyy-MM-dd HH:mm:ss. readTimers,
     * parseStartDate and buildWeekdayFilter all rely on this pattern, so changing it changes how
     * stored dates are written and read.
     */
    public static FastDateFormat getZonedDateTimeFormat() {
        if (zonedDateTimeFormat == null) {
            zonedDateTimeFormat = (FastDateFormat) FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss", AppHelper.getAppTimeZone(), GERMAN);
        }
        return zonedDateTimeFormat;
    }

    /**
     * Built exactly like getZonedDateTimeFormat but kept in a separate cached instance.
     */
    public static FastDateFormat getZonedDateTimeFormatAlt() {
        if (zonedDateTimeFormatAlt == null) {
            zonedDateTimeFormatAlt = (FastDateFormat) FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss", AppHelper.getAppTimeZone(), GERMAN);
        }
        return zonedDateTimeFormatAlt;
    }

    /**
     * Passes null as the time zone and leaves it to the factory to choose the zone. The result is
     * cached in plainDateTimeFormat.
     */
    public static FastDateFormat getLocalDateTimeFormat() {
        if (plainDateTimeFormat == null) {
            plainDateTimeFormat = (FastDateFormat) FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss", null, GERMAN);
        }
        return plainDateTimeFormat;
    }

    public static FastDateFormat getLocalDateFormatAlt() {
        if (plainDateTimeFormatAlt == null) {
            plainDateTimeFormatAlt = (FastDateFormat) FastDateFormat.getInstance("yyyy-MM-dd HH:mm:ss", null, GERMAN);
        }
        return plainDateTimeFormatAlt;
    }

    /**
     * Every day-label getter builds its formatter once from getDatePattern(n) and getLocale().
     * Later changes to the pattern or locale are therefore not picked up until the process
     * restarts.
     */
    public static FastDateFormat getDayLabelFormat2() {
        if (dayLabelFormat2 == null) {
            dayLabelFormat2 = FastDateFormat.getInstance(getDatePattern(2), getLocale());
        }
        return dayLabelFormat2;
    }

    public static FastDateFormat getDayLabelFormat6() {
        if (dayLabelFormat6 == null) {
            dayLabelFormat6 = FastDateFormat.getInstance(getDatePattern(6), getLocale());
        }
        return dayLabelFormat6;
    }

    public static FastDateFormat getDayLabelFormat5() {
        if (dayLabelFormat5 == null) {
            dayLabelFormat5 = FastDateFormat.getInstance(getDatePattern(5), getLocale());
        }
        return dayLabelFormat5;
    }

    public static FastDateFormat getDayLabelFormat3() {
        if (dayLabelFormat3 == null) {
            dayLabelFormat3 = FastDateFormat.getInstance(getDatePattern(3), getLocale());
        }
        return dayLabelFormat3;
    }

    public static FastDateFormat getDayLabelFormat4() {
        if (dayLabelFormat4 == null) {
            dayLabelFormat4 = FastDateFormat.getInstance(getDatePattern(4), getLocale());
        }
        return dayLabelFormat4;
    }

    public static FastDateFormat getDayLabelFormat10() {
        if (dayLabelFormat10 == null) {
            dayLabelFormat10 = FastDateFormat.getInstance(getDatePattern(10), getLocale());
        }
        return dayLabelFormat10;
    }

    public static FastDateFormat getDayLabelFormat11() {
        if (dayLabelFormat11 == null) {
            dayLabelFormat11 = FastDateFormat.getInstance(getDatePattern(11), getLocale());
        }
        return dayLabelFormat11;
    }

    public static FastDateFormat getDayLabelFormat1() {
        if (dayLabelFormat1 == null) {
            dayLabelFormat1 = FastDateFormat.getInstance(getDatePattern(1), getLocale());
        }
        return dayLabelFormat1;
    }

    /**
     * A 24-hour hour-and-minute format with the German locale and a zone chosen by the factory.
     */
    public static FastDateFormat getHourMinuteFormat() {
        if (hourMinuteFormat == null) {
            hourMinuteFormat = (FastDateFormat) FastDateFormat.getInstance("HH:mm", null, GERMAN);
        }
        return hourMinuteFormat;
    }

    /**
     * Adds up the size column over all rows, from first to last, as gibibytes. An empty cursor
     * gives 0.0.
     */
    public static double sumSizeGb(Cursor cursor) {
        int columnIndexOrThrow = cursor.getColumnIndexOrThrow("size");
        cursor.moveToFirst();
        double d = 0.0;
        while (!cursor.isAfterLast()) {
            // 1.073741824E9 is 2^30. A size of 2147483648 bytes therefore adds 2.0.
            d += ((double) cursor.getLong(columnIndexOrThrow)) / 1.073741824E9d;
            cursor.moveToNext();
        }
        return d;
    }

    /**
     * Logs the exception and swallows it, so one statement that fails, such as adding a column
     * that already exists, does not stop the statements that follow it.
     */
    public static void execSqlQuietly(SQLiteDatabase db, String sql) {
        try {
            db.execSQL(sql);
        } catch (Exception e) {
            AppHelper.logException("Upgrade: Exception Ignoring alter table: " + sql, e);
        }
    }

    /**
     * Reads every row into a TimerItem and always closes the cursor before returning. A failure
     * while reading or moving through the rows returns whatever was collected up to that point.
     */
    public static ArrayList readTimers(Cursor cursor) {
        ArrayList<TimerItem> list = new ArrayList<>();
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                TimerItem timer = new TimerItem();
                // The three dates share one try block. If start fails to parse, end and
                // prepareTime are left unset for that row as well.
                try {
                    timer.beginDate = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("start")), getZonedDateTimeFormat().getPattern());
                    timer.beginMillis = TimerItem.roundToMinute(timer.beginDate);
                    timer.endDate = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("end")), getZonedDateTimeFormat().getPattern());
                    timer.endMillis = TimerItem.roundToMinute(timer.endDate);
                    timer.updated = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("startprepare")), getZonedDateTimeFormat().getPattern());
                } catch (Exception ignored) {}
                // Each numeric field has its own try block, so a bad value keeps the TimerItem
                // default. Only justPlay and alwaysZap are set to 0 explicitly on failure.
                try {
                    String afterEvent = cursor.getString(cursor.getColumnIndex("afterevent"));
                    try {
                        timer.durationB = Integer.parseInt(afterEvent);
                    } catch (Exception ignored) {}
                    timer.comment = cursor.getString(cursor.getColumnIndex("cancelled"));
                    timer.setTitle(cursor.getString(cursor.getColumnIndex("description")));
                    timer.setSubtitle(cursor.getString(cursor.getColumnIndex("description_extended")));
                    String disabled = cursor.getString(cursor.getColumnIndex("disabled"));
                    try {
                        timer.repeatCount = Integer.parseInt(disabled);
                    } catch (Exception ignored) {
                    }
                    String dontSave = cursor.getString(cursor.getColumnIndex("dontsave"));
                    try {
                        timer.weight = Integer.parseInt(dontSave);
                    } catch (Exception ignored) {
                    }
                    String duration = cursor.getString(cursor.getColumnIndex("duration"));
                    try {
                        // The stored duration is in whole minutes, as toContentValues writes it.
                        timer.offsetBefore = Integer.parseInt(duration);
                    } catch (Exception ignored) {
                    }
                    timer.serviceRef = cursor.getString(cursor.getColumnIndex("eit"));
                    timer.sourceTag = cursor.getString(cursor.getColumnIndex("filename"));
                    timer.sourceLabel = cursor.getString(cursor.getColumnIndex("firsttryprepare"));
                    String justPlay = cursor.getString(cursor.getColumnIndex("justplay"));
                    try {
                        timer.durationA = Integer.parseInt(justPlay);
                    } catch (Exception ignored) {
                        timer.durationA = 0;
                    }
                    String location = cursor.getString(cursor.getColumnIndex("location"));
                    // A location of "None", in any letter case, is stored as an empty string.
                    if ("None".equalsIgnoreCase(location)) {
                        location = "";
                    }
                    timer.channelLabel = location;
                    timer.logEntries = cursor.getString(cursor.getColumnIndex("logentries"));
                    timer.sourceName = cursor.getString(cursor.getColumnIndex("nextactivation"));
                    String repeated = cursor.getString(cursor.getColumnIndex("repeated"));
                    try {
                        timer.channelType = Integer.parseInt(repeated);
                    } catch (Exception ignored) {
                    }
                    timer.location = ChannelItem.unescapeXml(cursor.getString(cursor.getColumnIndex("servicename")));
                    timer.description = cursor.getString(cursor.getColumnIndex("serviceref"));
                    String alwaysZap = cursor.getString(cursor.getColumnIndex("alwayszap"));
                    try {
                        timer.offsetAfter = Integer.parseInt(alwaysZap);
                    } catch (Exception ignored) {
                        timer.offsetAfter = 0;
                    }
                    String state = cursor.getString(cursor.getColumnIndex("state"));
                    try {
                        timer.statusCode = Integer.parseInt(state);
                    } catch (Exception ignored) {
                    }
                    timer.extraText = cursor.getString(cursor.getColumnIndex("tags"));
                    timer.eventName = ChannelItem.unescapeXml(cursor.getString(cursor.getColumnIndex("title")));
                    String toggleDisabled = cursor.getString(cursor.getColumnIndex("toggledisabled"));
                    try {
                        timer.repeatFlags = Integer.parseInt(toggleDisabled);
                    } catch (Exception ignored) {
                    }
                    timer.tagText = cursor.getString(cursor.getColumnIndex("toggledisabledimg"));
                    timer.setActive(cursor.getString(cursor.getColumnIndex("vps")));
                    timer.setFinished(cursor.getString(cursor.getColumnIndex("vpsoverwrite")));
                    timer.boxedPriority = cursor.getInt(cursor.getColumnIndex("offset_start"));
                    timer.boxedWeight = cursor.getInt(cursor.getColumnIndex("offset_end"));
                    // The timer is added before vpsTime is parsed. Since the list holds the same
                    // object, vpsTime still ends up on the listed timer, and a vpsTime that fails
                    // to parse does not drop the row.
                    list.add(timer);
                    try {
                        timer.lastRunDate = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("vpstime")), getZonedDateTimeFormat().getPattern());
                    } catch (Exception ignored) {
                    }
                } catch (Exception e) {
                    AppHelper.logException("Parseexception timer", e);
                }
                // The cursor moves on even after an exception that was logged. That row is then
                // skipped if the exception came before list.add.
                cursor.moveToNext();
            }
            if (cursor != null) {
                cursor.close();
            }
        } catch (Exception e2) {
            if (cursor != null) {
                cursor.close();
            }
        } catch (Throwable th) {
            if (cursor != null) {
                cursor.close();
            }
            throw th;
        }
        return list;
    }

    /**
     * Returns existingName if no bouquet title equals it, ignoring case. Otherwise it appends
     * COUNTER_PREFIX, a counter starting at 2 and ")", trying counters until one does not clash.
     * An empty list returns existingName unchanged.
     */
    public static String makeUniqueTimerName(String name, String existingName, ArrayList<Bouquet> bouquets) {
        int i = 2;
        String baseName = existingName;
        int suffix = 0;
        while (true) {
            if (suffix >= bouquets.size()) {
                return baseName;
            }
            Bouquet existingBouquet = (Bouquet) bouquets.get(suffix);
            // A same-titled bouquet counts as a clash unless both name and the bouquet type are
            // non-null and differ. So bouquets of a different type may share the title.
            if (!existingBouquet.bouquetTitle.equalsIgnoreCase(baseName) || (name != null && existingBouquet.getTypeOrDefault() != null && !name.equals(existingBouquet.getTypeOrDefault()))) {
                suffix = suffix + 1;
            } else {
                // Each candidate is built from existingName, not from the last candidate, so
                // suffixes never pile up. The scan then starts again at index 0, because the new
                // candidate may clash with a bouquet that was already checked.
                baseName = existingName + NameStrings.COUNTER_PREFIX + i + ")";
                i++;
                suffix = 0;
            }
        }
    }

    /**
     * arrayList must hold upper-case names, since the check is against str.toUpperCase(). z
     * chooses square brackets over parentheses. For example, "News" against ["NEWS", "NEWS (2)"]
     * first becomes "News (2)" and then "News (3)".
     */
    public static String makeUniqueName(String str, ArrayList arrayList, boolean z) {
        int i = 2;
        while (arrayList.contains(str.toUpperCase())) {
            if (z) {
                // A bracket at index 0, or no bracket at all, means no earlier suffix is present,
                // so a new " [n]" is appended.
                if (!str.contains("[") || str.lastIndexOf("[") <= 0) {
                    StringBuilder sb = StringUtils.builderOf(str, " [");
                    int i2 = i + 1;
                    sb.append(i);
                    str = sb.append("]").toString();
                    i = i2;
                } else {
                    // Replacing a suffix cuts at one character before the last bracket, which is
                    // the space added with the previous suffix, and then appends a fresh " [n]".
                    str = str.substring(0, str.lastIndexOf("[") - 1) + " [" + i + "]";
                    i++;
                }
            } else if (!str.contains("(") || str.lastIndexOf("(") <= 0) {
                StringBuilder sb2 = StringUtils.builderOf(str, " (");
                int i3 = i + 1;
                sb2.append(i);
                str = sb2.append(")").toString();
                i = i3;
            } else {
                str = str.substring(0, str.lastIndexOf("(") - 1) + " (" + i + ")";
                i++;
            }
        }
        return str;
    }

    /**
     * Looks up or creates the display name for value and integer. Lookups come first, in this
     * order: name mapped to the same value, any key with that value, name mapped to the same
     * integer in map2, any key with that integer. If none match, a new unique name is stored in
     * map only.
     */
    public static String resolveMappedName(String name, String value, Integer integer, String name2, HashMap map, HashMap map2) {
        // The exact key is checked before the full scan, so name wins when several keys share the
        // value.
        if (map.containsKey(name)) {
            String str = (String) map.get(name);
            if (str != null && str.equals(value)) {
                return name;
            }
        }
        // A null value never matches here, even against entries mapped to null.
        for (Map.Entry m : (Set<Map.Entry>) map.entrySet()) {
            if (value != null && value.equals(m.getValue())) {
                return (String) m.getKey();
            }
        }
        // map2 is only ever read here. Fallback names are never added to it.
        if (map2.containsKey(name)) {
            Integer num2 = (Integer) map2.get(name);
            if (num2 != null && num2.equals(integer)) {
                return name;
            }
        }
        for (Map.Entry m2 : (Set<Map.Entry>) map2.entrySet()) {
            if (integer != null && integer.equals(m2.getValue())) {
                return (String) m2.getKey();
            }
        }
        // Reaching this fallback needs a non-null name, because it is upper-cased. The key list is
        // upper-cased to fit makeUniqueName.
        ArrayList arrayList = new ArrayList();
        for (Map.Entry m3 : (Set<Map.Entry>) map.entrySet()) {
            arrayList.add(((String) m3.getKey()).toUpperCase());
        }
        // A clashing name gets " [name2]" added when name2 is non-null and not "TV". For example,
        // "ARD" with name2 "Radio" becomes "ARD [Radio]", while with "TV" it stays "ARD" and then
        // becomes "ARD (2)".
        if (arrayList.contains(name.toUpperCase()) && name2 != null && !"TV".equals(name2)) {
            name = name + " [" + name2 + "]";
        }
        // Parentheses, not brackets, number any clash that remains. The result is stored in map so
        // that later calls find it through the value lookups above.
        String makeUniqueName = makeUniqueName(name, arrayList, false);
        map.put(makeUniqueName, value);
        return makeUniqueName;
    }

    /**
     * Creates the nine xtream_* tables, but only when isAnyBuild or isTrialOrDemo returns true.
     * Otherwise it does nothing.
     */
    public static void createXtreamTables(SQLiteDatabase db) {
        AppHelper.getTypeOrDefault();
        if (!AppHelper.isAnyBuild()) {
            AppHelper.getTypeOrDefault();
            if (!AppHelper.isTrialOrDemo()) {
                return;
            }
        }
        // Plain CREATE TABLE without IF NOT EXISTS makes SQLite throw if a table already exists,
        // so callers must run this only against a schema that lacks these tables.
        db.execSQL("create table xtream_live_cat(_id integer primary key autoincrement, category_id text, category_name text, parent_id integer, loaded integer, list_id integer);");
        db.execSQL("create table xtream_vod_cat(_id integer primary key autoincrement, category_id text, category_name text, parent_id integer, loaded integer, list_id integer);");
        db.execSQL("create table xtream_series_cat(_id integer primary key autoincrement, category_id text, category_name text, parent_id integer, loaded integer, list_id integer);");
        db.execSQL("create table xtream_live(_id integer primary key autoincrement, num integer, name text, streamtype text, icon text, epg text, added text, adult text, category_id text, sid text, tva integer, duration integer, list_id integer, direct text, streamid integer);");
        db.execSQL("create table xtream_vod(_id integer primary key autoincrement, num integer, name text, streamtype text, icon text, rating text, rating_five text, added text, adult text, category_id text, sid text, direct text, extension text, list_id integer, streamid integer);");
        db.execSQL("create table xtream_series(_id integer primary key autoincrement, num integer, name text, seriesid integer, cover text, rating text, rating_five text, plot text, cast text, director text, genre text, trailer text, release text, category_id text, modified text, list_id integer, loaded integer, runtime text);");
        db.execSQL("create table xtream_seasons(_id integer primary key autoincrement, num integer, series_id integer, season_id integer, name text, overview text, cover text, cover_big text, episodes integer, list_id integer, air_date text);");
        db.execSQL("create table xtream_episodes(_id integer primary key autoincrement, series_id integer, episode_id integer, num integer, title text, extension text, sid text, added text, season integer, list_id integer, direct text, image text, image_fallback text, plot text, rating text, release text);");
        db.execSQL("create table xtream_backdrop(_id integer primary key autoincrement, series_id integer, list_id integer, path text);");
    }

    /**
     * Turns a day filter into OR-joined "start LIKE" clauses for every matching day in the next 30
     * days, starting today. Input that cannot be parsed yields "".
     */
    public static String buildWeekdayFilter(String weekdayFilter) {
        StringBuilder filterConditions = new StringBuilder();
        try {
            ArrayList weekdayIndices = new ArrayList();
            if ("weekend".equals(weekdayFilter)) {
                weekdayIndices.add(Calendar.SATURDAY);
                weekdayIndices.add(Calendar.SUNDAY);
            } else if ("weekday".equals(weekdayFilter)) {
                weekdayIndices.add(Calendar.MONDAY);
                weekdayIndices.add(Calendar.TUESDAY);
                weekdayIndices.add(Calendar.WEDNESDAY);
                weekdayIndices.add(Calendar.THURSDAY);
                weekdayIndices.add(Calendar.FRIDAY);
            } else {
                // Numeric input counts from 0 = Monday: 0 to 4 map to Calendar MONDAY through
                // FRIDAY (2 to 6), 5 maps to SATURDAY and 6 to SUNDAY. Other numbers pass through
                // unchanged, and non-numeric text throws, which is caught below.
                int calendarDayOfWeek = Integer.parseInt(weekdayFilter);
                if (calendarDayOfWeek < 5) {
                    calendarDayOfWeek += 2;
                } else if (calendarDayOfWeek == 5) {
                    calendarDayOfWeek = Calendar.SATURDAY;
                } else if (calendarDayOfWeek == 6) {
                    calendarDayOfWeek = Calendar.SUNDAY;
                }
                weekdayIndices.add(calendarDayOfWeek);
            }
            Calendar calendar = Calendar.getInstance();
            int matchCount = 0;
            // With "weekend" the 30-day window gives about eight to ten clauses. A single weekday
            // gives four or five.
            for (int i = 0; i < 30; i++) {
                if (weekdayIndices.contains(calendar.get(Calendar.DAY_OF_WEEK))) {
                    if (matchCount > 0) {
                        filterConditions.append(" OR ");
                    }
                    filterConditions.append("start");
                    filterConditions.append(" LIKE \"");
                    // The first 10 characters of the zoned format are the yyyy-MM-dd date, so each
                    // clause matches any start time on that day.
                    filterConditions.append(getZonedDateTimeFormat().format(calendar).substring(0, 10));
                    filterConditions.append("%\"");
                    matchCount++;
                }
                calendar.add(Calendar.DAY_OF_YEAR, 1);
            }
        } catch (Exception ignored) {
        }
        // Non-empty conditions are wrapped between the CGLGVlCow.rwCnfZpcvn prefix and a closing
        // parenthesis. When there are no conditions the result is "", so callers can append it
        // without a check.
        if (filterConditions.toString().length() > 0) {
            return CGLGVlCow.rwCnfZpcvn + ((Object) filterConditions) + ")";
        }
        return "";
    }


    /**
     * Null or empty input throws ParseException at offset 0 instead of being passed to the parser.
     * Other input is parsed with the zoned yyyy-MM-dd HH:mm:ss pattern.
     */
    public static Date parseStartDate(String start) throws ParseException {
        if (start == null || start.length() <= 0) {
            throw new ParseException("Null value", 0);
        }
        return CommonUtils.parseDate(start, getZonedDateTimeFormat().getPattern());
    }

    /*
     * Keeps the app's SQLite store for IPTV and guide data: it reads EPG events, recorded movies and
     * timers from cursors into ChannelItem objects and writes playlist sources back in one
     * transaction. Date and time text goes through static FastDateFormat fields that every instance
     * shares; clearCaches drops them all at once. Date patterns come from the "time_format" setting
     * through getDatePattern. The instance methods all use the open database field, and the query
     * methods close their cursors in finally blocks, whatever the outcome.
     */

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
            if (type == 3) return "EEE yyyy-MM-dd";
            if (type == 4) return "EEEE yyyy-MM-dd";
            if (type == 5) return "MM-dd hh:mm a";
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

        event.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(oNwbPfmRDMo.xQrhTgjHumh)));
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
        dayLabelFormat1 = null;
        dayLabelFormat2 = null;
        dayLabelFormat3 = null;
        dayLabelFormat4 = null;
        dayLabelFormat6 = null;
        dayLabelFormat5 = null;
        autoTimerTask = null;
        dayLabelFormat7 = null;
        dayLabelFormat8 = null;
        dayLabelFormat9 = null;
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
            Collections.sort(group, new StreamQualityComparator(prefRaw, prefHevc, prefAltCodec, prefFhd, prefHd, prefSd));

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
            query.append(" AND time >= \"").append(getZonedDateTimeFormatAlt().format(Long.parseLong(startTime) - 60000L)).append("\"");
            query.append(" AND time < \"").append(getZonedDateTimeFormatAlt().format(Long.parseLong(startTime) + 60000L)).append("\"");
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

                movie.setTitle(cursor.getString(cursor.getColumnIndexOrThrow(uDgPznfn.bqLr)));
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
                empty.setTitle(null);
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
        int nextListId = getMaxId("listid", "iptv_list");
        for (Object obj : lists) {
            Integer port = ((PlaylistSource) obj).port;
            if (port != null && port > nextListId) {
                nextListId = port;
            }
        }

        for (Object obj : lists) {
            PlaylistSource iptvList = (PlaylistSource) obj;
            ContentValues values = new ContentValues();
            // Lists without an id get the next free one
            if (iptvList.port == null) {
                // The new id is written back into the caller's PlaylistSource, so the caller sees
                // it after the call returns.
                iptvList.port = ++nextListId;
            }
            values.put("listid", iptvList.port);
            values.put("name", escapeQuotes(iptvList.label));
            values.put("url", escapeQuotes(iptvList.url));
            values.put("update_interval", iptvList.getRefreshMinutes());
            values.put("split_groups", Boolean.TRUE);
            values.put("user", iptvList.username);
            values.put("list_type", iptvList.getType());
            values.put(tUxbneNUlcsTAn.OXmIWrkCsA, iptvList.autoRefresh);
            values.put("pass", iptvList.password);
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
        FastDateFormat formatter = getZonedDateTimeFormatAlt();
        String now = formatter.format(new Date());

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
                    timer.setTitle (cursor.getString(cursor.getColumnIndexOrThrow("servicename")));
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
                empty.setTitle(null);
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
     * serviceName and the given title as its name when none qualifies, or null when anything
     * throws.
     */
    public final ChannelItem getNowPlayingEvent(String ref, String serviceName, String title) {
        String whereSuffix = MLXDUjM.cDmNznoIfuS;
        ChannelItem result = null;

        try {
            FastDateFormat formatter = getZonedDateTimeFormatAlt();
            String now = formatter.format(new Date());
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

                        result.setTitle(cursor.getString(cursor.getColumnIndexOrThrow("servicename")));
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
                    result.setTitle(serviceName);
                    result.setName(title);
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

    /*
     * Keeps an app's IPTV data in a local SQLite database: media locations, bouquets and their
     * services, providers, channel picons, search requests and history, IPTV group selections and an
     * EPG protocol log. Most writers delete or filter rows by profile id and then insert new rows
     * inside a transaction on the shared database handle. Picons are read through two in-memory maps,
     * a small bitmap cache and a set of ids known to have no picon; storePicon updates the set so that
     * a newly saved picon becomes visible. Bouquets are cached after a normal load and handed out
     * again until a forced reload.
     */
    /**
     * Throughout the class a profile id of 0 means rows without a pid: filters use "pid IS NULL" and
     * inserts leave the pid column unset; any other id becomes "pid = n".
     */

    /**
     * Adds the given paths as location rows for profile i, skipping paths already stored. Then,
     * when AppHelper.alarmsPending or isModelGroupZ is set, it removes movies that no longer
     * belong to a stored location. The cleanup also runs when the database is null or the list is
     * empty.
     */
    public final void updateLocations(LocationList locationList, int i) {
        if (!(this.database == null || locationList.paths.size() <= 0)) {
            // Stored paths for the profile; these are compared with the new paths after both have
            // been given a trailing slash.
            ArrayList<String> arrayList = getLocationTree(i, false).paths;
            ArrayList<String> arrayList2 = new ArrayList<>();
            for (String str : (ArrayList<String>) locationList.paths) {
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
        IptvDatabase ptypeOrDefault = AppHelper.getTypeOrDefault().database;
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
            cursor = this.database.query("picons", new String[]{"serviceid", "picon"}, "serviceid = \"" + escapeQuotes(key) + "\"" + (z ? " OR serviceid = \"" + escapeQuotes(str) + "\"" : ""), null, null, null, "serviceid DESC");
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
        FastDateFormat zonedDateTimeFormat = getZonedDateTimeFormat();
        contentValues.put("timestamp", zonedDateTimeFormat.format(new Date()));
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
                            bouquet2.ref = query.getString(columnIndex2);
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
        FastDateFormat zonedDateTimeFormat = getZonedDateTimeFormat();
        // The cutoff is the date that CommonUtils.addToDate gives for now with 5 and -30; protocol
        // rows with an earlier time are deleted.
        String formatDateTime = zonedDateTimeFormat.format(CommonUtils.addToDate(new Date(), 5, -30));
        SQLiteDatabase sQLiteDatabase = this.database;
        sQLiteDatabase.delete("protocol", "time < \"" + formatDateTime + "\"", null);
        ContentValues contentValues = new ContentValues();
        contentValues.put("type", "EPG");
        contentValues.put("summary", str);
        contentValues.put("details", str2);
        FastDateFormat zonedDateTimeFormat2 = getZonedDateTimeFormat();
        contentValues.put("time", zonedDateTimeFormat2.format(new Date()));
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
            if (searchParams.query.equals(str)) {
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
            FastDateFormat zonedDateTimeFormat = getZonedDateTimeFormat();
            contentValues.put("timestamp", zonedDateTimeFormat.format(new Date()));
            contentValues.put("title", escapeQuotes(searchParams.query));
            contentValues.put("match", escapeQuotes(searchParams.channel));
            contentValues.put("dt_from", searchParams.genre);
            contentValues.put("dt_to", searchParams.channelGroup);
            // The boolean is stored through ContentValues; getSearchRequests treats a stored 1 as
            // true.
            contentValues.put("fulltext", Boolean.valueOf(searchParams.ignoreSavedState));
            contentValues.put("bouquets", searchParams.getBouquetsString());
            contentValues.put("exclude", searchParams.getExcludeFiltersString());
            contentValues.put("include", searchParams.getIncludeFiltersString());
            contentValues.put("type", Integer.valueOf(searchParams.maxResults));
            contentValues.put("servicerefs", searchParams.getServicesString());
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
                searchParams.query = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("title"));
                searchParams.channel = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("match"));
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
                searchParams.setExcludeFilters(searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("exclude")));
                searchParams.setIncludeFilters(searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("include")));
                searchParams.setEnabled(searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("enabled")));
                searchParams.genre = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("dt_from"));
                searchParams.channelGroup = searchRequestsCursor.getString(searchRequestsCursor.getColumnIndex("dt_to"));
                searchParams.maxResults = searchRequestsCursor.getInt(searchRequestsCursor.getColumnIndex("type"));
                searchParams.ignoreSavedState = searchRequestsCursor.getInt(searchRequestsCursor.getColumnIndex("fulltext")) == 1;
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
                trim = StringUtils.newBuilder(str, " (").append(serviceGroup.getSize()).append(")").toString();
            } else {
                trim = serviceGroup.name + " (" + serviceGroup.getSize() + ")";
            }
            // Groups without an id get the next free one
            if (serviceGroup.total == null || serviceGroup.total.intValue() == -1) {
                maxId++;
                serviceGroup.total = Integer.valueOf(maxId);
            }
            contentValues.put("key", serviceGroup.total);
            contentValues.put("key2", trim);
            contentValues.put("value", serviceGroup.locked ? "TRUE" : "FALSE");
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

  /**
   * The result is a chain of conditions joined with AND. excludeRecorded adds "sr IS NULL", and
   * the clause always ends with buildBouquetFilter(false).
   */
  public final String buildWhereClause(SearchParams params, boolean excludeRecorded) {
    StringBuilder builder = new StringBuilder();
    // query holds the search text; its quotes are escaped when each term is matched.
    String escaped = params.query == null ? "" : params.query;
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
    builder.append(getZonedDateTimeFormat().format(new Date()));
    builder.append("\"");
    // Both bounds are parsed and reformatted with the day-label pattern, then compared as strings.
    // When from is before to, the window is inclusive. Otherwise it wraps past midnight: for times
    // such as 22:00 to 02:00 it keeps starts except those strictly between 02:00 and 22:00. Equal
    // bounds take the wrapping branch, which then excludes nothing.
    if (params.hasGenre()) {
      try {
        // Filter the start time to be between selected times
        String startTime = getDayLabelFormat1().format(CommonUtils.parseDate(params.genre, getDayLabelFormat1().getPattern()));
        String endTime = getDayLabelFormat1().format(CommonUtils.parseDate(params.channelGroup, getDayLabelFormat1().getPattern()));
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
        app.ui5.CommonUtils.logMessage(new StringBuilder("Time formatting problem TIME: ").append(e.getMessage()).append("Values: ")
            .append(params.genre).append(" / "), params.channelGroup, false, false, false);
      }
    }
    // Filter the start time to be between selected dates
    String startDate = params.startTime;
    // The date window applies only when startTime is non-empty. The upper bound is added only when
    // getEndDate is non-null.
    if (startDate != null && startDate.length() > 0) {
      try {
        String startDate2 = getZonedDateTimeFormat().format(params.getStartDate());
        builder.append(" AND ");
        builder.append("start");
        builder.append(" >= \"");
        builder.append(startDate2);
        builder.append("\"");
        if (params.getEndDate() != null) {
          String endDate = getZonedDateTimeFormat().format(params.getEndDate());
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
        Bouquet bouquet = AppHelper.getInstance(context).findBouquetByName(bouquetName);
        if (bouquet != null) {
          bouquetNames.add(bouquet.ref);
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
    builder.append(getZonedDateTimeFormat().format(new Date()));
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
          StringUtils.concat("(end > \"", getZonedDateTimeFormat().format(new Date()),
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
      values.put("timestamp", getZonedDateTimeFormat().format(timestamp));
      // Null start, startprepare, end or vpstime are left out of the row rather than formatted, so
      // formatting never sees a null date.
      if (timer.beginDate != null) {
        values.put("start", getZonedDateTimeFormat().format(timer.beginDate));
      }
      if (timer.updated != null) {
        values.put("startprepare", getZonedDateTimeFormat().format(timer.updated));
      }
      if (timer.endDate != null) {
        values.put("end", getZonedDateTimeFormat().format(timer.endDate));
      }
      values.put("afterevent", Integer.valueOf(timer.durationB));
      values.put("backoff", Integer.valueOf(0));
      values.put("cancelled", timer.comment);
      values.put("description", timer.title);
      values.put("description_extended", timer.subtitle);
      values.put("disabled", Integer.valueOf(timer.repeatCount));
      values.put("dontsave", Integer.valueOf(timer.weight));
      values.put("duration", Integer.valueOf(timer.offsetBefore));
      values.put("eit", timer.serviceRef);
      values.put("filename", timer.sourceTag);
      values.put("firsttryprepare", timer.sourceLabel);
      values.put("justplay", Integer.valueOf(timer.durationA));
      values.put("alwayszap", Integer.valueOf(timer.offsetAfter));
      values.put("location", timer.channelLabel);
      values.put("logentries", timer.logEntries);
      values.put("nextactivation", timer.sourceName);
      values.put("repeated", Integer.valueOf(timer.channelType));
      values.put("servicename", timer.location);
      values.put("serviceref", timer.getDescription());
      values.put("state", Integer.valueOf(timer.statusCode));
      values.put("tags", timer.extraText);
      values.put("title", timer.eventName);
      values.put("toggledisabled", Integer.valueOf(timer.repeatFlags));
      values.put("toggledisabledimg", timer.tagText);
      values.put("vps", Integer.valueOf(timer.active ? 1 : 0));
      values.put("vpsoverwrite", Integer.valueOf(timer.finished ? 1 : 0));
      values.put("autotimer", timer.autoTimerName);
      values.put("offset_start", timer.boxedPriority);
      values.put("offset_end", timer.boxedWeight);
      if (timer.lastRunDate != null) {
        values.put("vpstime", getZonedDateTimeFormat().format(timer.lastRunDate));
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
    String selection = "group_id = " + group.total;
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
          channel.setTitle(c.getString(nameIndex));
          channel.setGroupName(c.getString(customIndex));
          channel.setRef(c.getString(urlIndex));
          channel.remoteRef = String.valueOf(c.getInt(channelIdIndex));
          channel.cover = c.getString(piconUrlIndex);
          channel.setShortName(c.getString(descIndex));
          String catchup = c.getString(catchupIndex);
          if (catchup != null) {
            channel.detail = catchup;
          } else {
            channel.detail = null;
          }
          // Number channels sequentially if requested
          if (bouquetId != null && bouquetId == -1) {
            channel.rowId = iteration++;
          } else {
            channel.rowId = c.getInt(posIndex);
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
    if (filterDuplicates && !SettingsStore.requireInstance().getBoolean2("combine_channel_new_mode", false)) {
      // Group channels by normalized name to find duplicates
      HashMap<String, List<String>> nameToUuids = new HashMap<String, List<String>>();
      for (ServiceItem channel : list) {
        // Names are grouped after removing spaces and uppercasing, then passing through
        // stripQualityTags, so "BBC One" and "bbc one" both start from "BBCONE".
        String normalizedName = stripQualityTags(channel.getTitle().replace(" ", "").toUpperCase());
        if (!nameToUuids.containsKey(normalizedName)) {
          nameToUuids.put(normalizedName, new ArrayList<String>());
        }
        nameToUuids.get(normalizedName).add(channel.getTitle());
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
        if (duplicateUuids.contains(channel.getTitle())) {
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

    /*
     * Builds and runs SQLite queries over the events, services and IPTV EPG tables, and writes
     * category lists and rebuilt IPTV bouquets. queryEpg returns a now-playing cursor for one bouquet
     * and picks one of three SQL shapes. getEpgOverview returns a cursor over view_events_overview at
     * a given instant and recreates that view once if the query fails. queryEvents lists upcoming
     * events of a service or bouquet. insertCategories replaces one list's categories in a
     * transaction, and updateIptvChannels rebuilds bouquets per group id. Every query goes through the
     * database field, and the active profile id from SettingsStore drives the pid filters, with 0
     * meaning no profile.
     */
    // SQLite store for IPTV data: EPG queries, category inserts, channel refresh and overview cursors.

    /**
     * Returns one row per channel of bouquet bqs, with the event running now where one exists, or
     * null when no database is open. showRecors keeps only pid 999 rows, isXtream selects the
     * union form, and matchServiceRef adds an extra join condition in that form.
     */
    public final Cursor queryEpg(String bqs, boolean showRecors, boolean isXtream, boolean matchServiceRef) {

        // Selects the iptv_epg_values/iptv_epg_mapping tables instead of the events table; each
        // branch still yields the same 23 columns in the same order.
        boolean betaBuild = AppHelper.getTypeOrDefault().betaBuild;

        // Single quotes are doubled because sbq is spliced into SQL string literals; for example
        // Kid's becomes Kid''s.
        String sbq = stripBouquetName(bqs).replace("'", "''");
        // Drops service references that begin with 1:64: or 1:832: and service names that begin
        // with ####, ==== or ----.
        String condStart = StringUtils.concat("e.bouquet='" + sbq + "'",
                " AND e.serviceref NOT LIKE \"1:64:%\" "
                + " AND e.serviceref NOT LIKE \"1:832:%\" "
                + " AND e.servicename NOT LIKE \"####%\" "
                + " AND e.servicename NOT LIKE \"====%\" "
                + " AND e.servicename NOT LIKE '----%' ");

        // pid 999 rows are kept alone when showRecors is set, or excluded otherwise, and rows with
        // a null pid still pass. Only the plain events query below reads this string.
        String conditionsWhere = showRecors
                ? StringUtils.concat(condStart, " AND e.pid = 999")
                : StringUtils.concat(condStart, " AND (e.pid != 999 OR e.pid IS NULL)");

        Cursor cursor = null;
        if (this.database != null) {

            String pidWhereEvent;
            String pidWhereServices;
            // 0 means no profile is active; any other value restricts both services and events to
            // that profile.
            int activePid = SettingsStore.getInstance(this.context).getActiveProfile();

            // pidWhereEvent is appended straight after the INNER JOIN's ON clause, so it extends
            // the join condition rather than the WHERE. Events of the profile and pid 999 events
            // both match.
            if (activePid != 0) {
                pidWhereEvent = "AND s.pid = " + activePid + " AND (e.pid = " + activePid + "  OR e.pid = 999) ";
                pidWhereServices = StringUtils.buildPidClause(activePid, "AND pid = ", " ");
            } else {
                // Without a profile, the event join gets the constant ijLm.TsLOyzHxWu, and
                // services are limited to pid 0 or a null pid.
                pidWhereEvent = ijLm.TsLOyzHxWu;
                pidWhereServices = "AND (pid = 0 or pid IS NULL) ";
            }

            if (betaBuild) {

                // Maps EPG values to services through iptv_epg_mapping by display name within the
                // bouquet; columns the EPG tables lack are filled with null so the row shape
                // matches the events table.
                String myQuery = "SELECT null as _id,"
                        + "null as timestamp,"
                        + "e.title,"
                        + "e.start,"
                        + "e.stop as end,"
                        + "null as duration,"
                        + "null as currenttime,"
                        + "e.subtitle as description,"
                        + "e.desc as description_extended,"
                        + "s.serviceref,"
                        + "s.servicename,"
                        + "null as eventid,"
                        + "s.bouquet,"
                        + "null as nextevent_title,"
                        + "null as nextevent,"
                        + "null as sortorder,"
                        + "null as movie,"
                        + "null as sr,"
                        + "null as timer,"
                        + "null as pid,"
                        + "em.channel as genre,"
                        + "s.pos,"
                        + "s.custom FROM iptv_epg_values e "
                        + "INNER JOIN iptv_epg_mapping em ON em.channel = e.channel "
                        + "INNER JOIN services s on em.display = s.servicename AND s.bouquet = '"
                        + sbq + "' ";

                // The same select list as in myQuery, kept separately so it can later be located
                // in the query text and replaced; it must stay identical to the list inside
                // myQuery, or that replace finds nothing.
                String myQueryWhere = "null as _id,"
                        + "null as timestamp,"
                        + "e.title,"
                        + "e.start,"
                        + "e.stop as end,"
                        + "null as duration,"
                        + "null as currenttime,"
                        + "e.subtitle as description,"
                        + "e.desc as description_extended,"
                        + "s.serviceref,"
                        + "s.servicename,"
                        + "null as eventid,"
                        + "s.bouquet,"
                        + "null as nextevent_title,"
                        + "null as nextevent,"
                        + "null as sortorder,"
                        + "null as movie,"
                        + "null as sr,"
                        + "null as timer,"
                        + "null as pid,"
                        + "em.channel as genre,"
                        + "s.pos,"
                        + "s.custom";
                // betaBuild is already true here, so the next-event title is always taken from a
                // self-join on next.start = e.stop, the event that begins when the current one
                // ends.
                if (betaBuild) {

                    myQueryWhere = myQueryWhere.replace(
                            "null as nextevent_title",
                            "next.title as nextevent_title"
                    );
                    // The LEFT JOIN is appended after both INNER JOINs and before the WHERE that
                    // is added next.
                    myQuery = StringUtils.concat(
                                    myQuery.replace(
                                            "null as nextevent_title",
                                            "next.title as nextevent_title"
                                    ),
                                    "LEFT JOIN iptv_epg_values next on next.channel = e.channel "
                                            + "AND next.start = e.stop")
                            ;
                }
                // Holds the rewritten select list, which is the text later swapped for
                // DISTINCT(serviceref).
                String thisQuery = myQueryWhere;
                // Keeps EPG rows where start <= now <= stop, with both bounds formatted from the
                // current time as text; GROUP BY servicename leaves one row per channel.
                String finalQueryWhere = StringUtils.appendTo(myQuery, " WHERE e.start <= '")
                        .append(getZonedDateTimeFormat().format(new Date()))
                        .append("' AND e.stop >= '")
                        .append(getZonedDateTimeFormat().format(new Date()))
                        .append("' GROUP by s.servicename ").toString();

                // The outer select combines the now-playing rows with every bouquet service whose
                // serviceref is not among them. The subquery reuses finalQueryWhere with its
                // select list replaced by DISTINCT(serviceref), and ORDER BY POS sorts the
                // combined rows by service position.
                String myQueryIptv =
                        "SELECT _id,timestamp,title,start,end,duration,currenttime,description,description_extended,serviceref,servicename,eventid,bouquet,nextevent_title,nextevent,sortorder,movie,sr,timer,pid,genre,pos,custom FROM ("
                                + finalQueryWhere
                                + " UNION "
                                + "SELECT _id,null,null,null,null,null,null,null,null,serviceref,servicename as servicename,null,bouquet,null,null,null,null,null,null,null,em.channel,pos,custom FROM services LEFT JOIN iptv_epg_mapping em ON em.display = services.servicename WHERE bouquet = '"
                                + sbq
                                + "' AND serviceref NOT IN ("
                                + finalQueryWhere.replace("end >=", "stop >=")
                                .replace(thisQuery, "DISTINCT(serviceref)")
                                + ")"
                                + ") ORDER BY POS";

                boolean debugBuild = AppHelper.getInstance(this.context).debugBuild;
                // No bind arguments are passed; every value is already inlined in the text.
                cursor = this.database.rawQuery(myQueryIptv, null);
            } else {

                String query;
                if (isXtream) {

                    // Repeats the bouquet, reference and name filter built at the top of the
                    // method.
                    String conditionsStart = StringUtils.concat("e.bouquet='" + sbq + "'",
                            " AND e.serviceref NOT LIKE \"1:64:%\" "
                            + " AND e.serviceref NOT LIKE \"1:832:%\" "
                            + " AND e.servicename NOT LIKE \"####%\" "
                            + " AND e.servicename NOT LIKE \"====%\" "
                            + " AND e.servicename NOT LIKE '----%' ");

                    String conditionsFastBase = showRecors
                            ? StringUtils.concat(conditionsStart, " AND e.pid = 999")
                            : StringUtils.concat(conditionsStart, " AND (e.pid != 999 OR e.pid IS NULL)");

                    // Used both as the select list and as search text that is replaced with
                    // DISTINCT(e.serviceref); it must match the text inside sqlStatement exactly
                    // for those replaces to work.
                    String indexFieldEvents = "e._id,"
                            + "e.timestamp,"
                            + "e.title,"
                            + "e.start,"
                            + "e.end,"
                            + "e.duration,"
                            + "e.currenttime,"
                            + "e.description,"
                            + "e.description_extended,"
                            + "e.serviceref,"
                            + "e.servicename,"
                            + "e.eventid,"
                            + "e.bouquet,"
                            + "e.nextevent_title,"
                            + "e.nextevent,"
                            + "e.sortorder,"
                            + "e.movie,"
                            + "e.sr,"
                            + "e.timer,"
                            + "e.pid,"
                            + "e.genre,"
                            + "s.pos,"
                            + "s.custom";

                    // Unqualified names for the outer select over the union; their order matches
                    // indexFieldEvents and the nonfilled placeholders.
                    String indexFieldServices = "_id,"
                            + "timestamp,"
                            + "title,"
                            + "start,"
                            + "end,"
                            + "duration,"
                            + "currenttime,"
                            + "description,"
                            + "description_extended,"
                            + "serviceref,"
                            + "servicename,"
                            + "eventid,"
                            + "bouquet,"
                            + "nextevent_title,"
                            + "nextevent,"
                            + "sortorder,"
                            + "movie,"
                            + "sr,"
                            + "timer,"
                            + "pid,"
                            + "genre,"
                            + "pos,"
                            + "custom";

                    String join = "INNER JOIN services s on e.serviceref = s.serviceref AND e.bouquet = s.bouquet ";

                    // Because pidWhereEvent and the optional serviceref test come before WHERE,
                    // both become part of the INNER JOIN's ON condition.
                    String sqlStatement = "SELECT "
                            + indexFieldEvents
                            + " FROM events e "
                            + join
                            + pidWhereEvent
                            + (matchServiceRef ? " AND e.serviceref = s.serviceref " : "")
                            + " WHERE "
                            + conditionsFastBase;

                    // Only events running right now
                    String fastCondition =
                            "start <= '"
                                    + getZonedDateTimeFormat().format(new Date())
                                    + "' AND end >= '"
                                    + getZonedDateTimeFormat().format(new Date())
                                    + "'";

                    // The running-now test is joined to the statement's WHERE with AND.
                    String conditionsFast = StringUtils.concatWith(sqlStatement, " AND ", fastCondition);

                    // This swaps every occurrence of e.pid = 999 for e.pid IS NULL, including the
                    // one in pidWhereEvent. With profile 3 active, (e.pid = 3  OR e.pid = 999)
                    // becomes (e.pid = 3  OR e.pid IS NULL).
                    String conditionsFastReplaced = conditionsFast.replace("e.pid = 999", "e.pid IS NULL");

                    // Services of the bouquet that have no running event
                    String nonfilled = "SELECT _id,null,null,null,null,null,null,null,null,serviceref,servicename,null,bouquet,null,null,null,null,null,null,null,null,pos,custom FROM services "
                            + "WHERE "
                            + "bouquet = '"
                            + sbq
                            + "' "
                            + pidWhereServices
                            + " AND servicename NOT LIKE \"####%\""
                            + " AND servicename NOT LIKE \"====%\""
                            + " AND servicename NOT LIKE '----%'"
                            + " AND serviceref NOT LIKE \"1:64:%\""
                            + " AND serviceref NOT LIKE \"1:832:%\""
                            + " AND serviceref NOT IN ("
                            + conditionsFast
                            .replace("e.pid = 999", "(e.pid IS NULL OR " +
                                    "e.pid = 999)")
                            .replace(indexFieldEvents, "DISTINCT(e.serviceref)")
                            + ")";

                    // Unions the null-pid form and the original form. The constant wOsZJ.Xnyw
                    // links them to a DISTINCT(e.serviceref) form of the null-pid query, which the
                    // following parenthesis closes. Then come the services without an event, and
                    // group by serviceref keeps one row per service, ordered by position.
                    query = "SELECT " + indexFieldServices + " FROM ("
                            + conditionsFastReplaced
                            + " UNION " + conditionsFast + wOsZJ.Xnyw
                            + conditionsFastReplaced.replace(indexFieldEvents, "DISTINCT(e.serviceref)")
                            + ")"
                            + " UNION " + nonfilled
                            + ") group by serviceref ORDER BY POS ";

                } else {

                    // Has no time bound: it returns every event of the bouquet that passes
                    // conditionsWhere, joined to its service and sorted by the service's position.
                    query = "SELECT "
                            + "e._id,"
                            + "e.timestamp,"
                            + "e.title,"
                            + "e.start,"
                            + "e.end,"
                            + "e.duration,"
                            + "e.currenttime,"
                            + "e.description,"
                            + "e.description_extended,"
                            + "e.serviceref,"
                            + "e.servicename,"
                            + "e.eventid,"
                            + "e.bouquet,"
                            + "e.nextevent_title,"
                            + "e.nextevent,"
                            + "e.sortorder,"
                            + "e.movie,"
                            + "e.sr,"
                            + "e.timer,"
                            + "e.pid,"
                            + "e.genre, s.pos, s.custom"
                            + " FROM events e "
                            + " INNER JOIN services s ON s.serviceref = e.serviceref AND s.bouquet = e.bouquet AND s.bouquet = e.bouquet "
                            + pidWhereEvent
                            + " WHERE "
                            + conditionsWhere
                            + " ORDER BY s.pos";
                }
                boolean debugBuild = AppHelper.getInstance(this.context).debugBuild;
                cursor = this.database.rawQuery(query, null);
            }
        }
        return cursor;
    }

    /**
     * Replaces every category row of listId in tableName. Names that repeat case-insensitively are
     * first renamed through makeUniqueName; for example Sports followed by SPORTS makes the second
     * one unique. Entries are changed in place, so the caller's list carries the new names.
     */
    public final void insertCategories(int listId, String tableName, List categories) {

        AppHelper.log("Xtream: Inserting " + categories.size() + " IPTV Categories for " +
                tableName, false, false, false);

        // titles holds the bare upper-cased names passed to makeUniqueName, while titlesCheck
        // holds them prefixed with tableName for the duplicate test.
        ArrayList titles = new ArrayList();
        ArrayList titlesCheck = new ArrayList();
        for (Iterator it = categories.iterator(); it.hasNext(); ) {
            CategoryEntry entry = (CategoryEntry) it.next();
            if (titlesCheck.contains(StringUtils.newBuilder(tableName).append(entry.categoryName.toUpperCase()).toString())) {
                entry.categoryName = makeUniqueName(entry.categoryName, titles, false);
            }
            // The possibly renamed name is recorded so that later entries repeating it are renamed
            // too.
            titles.add(entry.categoryName.toUpperCase());
            titlesCheck.add(StringUtils.newBuilder(tableName).append(entry.categoryName.toUpperCase()).toString());
        }

        // The delete and all inserts commit together, and only because setTransactionSuccessful is
        // called before endTransaction.
        this.database.beginTransactionNonExclusive();

        // Clears the list's old rows first, which makes each call a full replacement rather than
        // an append.
        this.database.delete(tableName, "list_id = " + listId, null);

        // All rows are built first and inserted afterwards, inside the open transaction.
        ArrayList vectorContent = new ArrayList();
        for (Iterator it2 = categories.iterator(); it2.hasNext(); ) {
            CategoryEntry entry = (CategoryEntry) it2.next();
            ContentValues values = new ContentValues();
            values.put("category_id", entry.categoryId);
            values.put("category_name", entry.categoryName);
            values.put("parent_id", entry.parentId);
            values.put("list_id", Integer.valueOf(listId));
            vectorContent.add(values);
        }
        Iterator it3 = vectorContent.iterator();
        while (it3.hasNext()) {
            ContentValues values2 = (ContentValues) it3.next();
            this.database.insert(tableName, null, values2);
        }

        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    /**
     * Returns a cursor over view_events_overview that holds, for the bouquet's position in the
     * loaded list, the event running at startDate for each service. Services without one appear as
     * placeholder rows titled *****. Returns null if the database is absent or the query throws.
     */
    public final Cursor getEpgOverview(Date startDate, Bouquet bouquet, boolean hideTv) {
        try {

            // Called with the active profile before the lookup below, which walks
            // helper.actionListeners.
            AppHelper helper = AppHelper.getInstance(this.context);
            helper.fetchAllBouquets(
                    SettingsStore.getInstance(this.context).getActiveProfile(), true, true
            );
            // Counts items until one has the same key as bouquet. With keys a, b, c and bouquet
            // key b the index is 1; no match, or a null key, gives 0.
            Iterator it = helper.actionListeners.iterator();
            // Position of the requested bouquet in the loaded list, 0 when not found
            int bouquetIndex = 0;
            while (true) {
                if (!it.hasNext()) {
                    String bouquetTitle = bouquet.bouquetTitle;
                    bouquetIndex = 0;
                    break;
                }
                Bouquet bqObj = (Bouquet) it.next();
                if (bouquet != null) {
                    String keyElem = bouquet.ref;
                    if (keyElem != null && keyElem.equals(bqObj.ref)) {
                        break;
                    }
                }
                bouquetIndex++;
            }

            // The alternate formatter produces the text compared with the view's start and end
            // columns.
            FastDateFormat f = getZonedDateTimeFormatAlt();
            String formattedDateText = f.format(startDate);

            // Matches events running at the instant, with start inclusive and end exclusive, or
            // rows with no event, whose start is null.
            String baseSelection = "bqid=" + bouquetIndex + " AND ((start <= \"" + formattedDateText + "\" AND end > \"" + formattedDateText + "\") OR start IS NULL)";

            int activePid = SettingsStore.getInstance(this.context).getActiveProfile();

            String pidFilterText1, pidFilterText2;

            // Without a profile, both the service pid and the event pid must be null; otherwise
            // both must equal the profile id.
            if (activePid == 0) {

                pidFilterText1 = " AND pid IS NULL AND pid_events IS NULL ";
                pidFilterText2 = " AND pid IS NULL";
            } else {
                pidFilterText1 = " AND pid = " + activePid + " AND pid_events = " + activePid;
                pidFilterText2 = " AND pid = " + activePid;
            }

            String filteredSelect = baseSelection + pidFilterText1;

            // Drops references beginning with 1:64:, and references beginning with 1:832: followed
            // by the constant aAcQhyh.RITx.
            if (hideTv) {
                filteredSelect += " AND serviceref NOT LIKE '1:64:%' " +
                        " AND serviceref NOT LIKE '1:832:" + aAcQhyh.RITx;
            }

            // The same instant and profile test, qualified with the view name so it can sit inside
            // the subquery.
            String qPart1 = "view_events_overview.bqid=" + bouquetIndex + " " +
                    pidFilterText1 +
                    " AND ((view_events_overview.start <= \"" + formattedDateText +
                    "\" AND view_events_overview.end > \"" + formattedDateText +
                    "\") OR view_events_overview.start IS NULL)";

            // Selects services that have no row in the view at this instant; they become the
            // placeholder rows.
            String qPart2 = " AND services.serviceref NOT IN (SELECT view_events_overview.serviceref" +
                    " FROM view_events_overview WHERE " + qPart1 + ")";

            // This string becomes the WHERE text of db.query, so the UNION's second SELECT follows
            // it, and the GROUP BY and ORDER BY are appended after that. The placeholder row lists
            // 24 columns in the view's own order.
            String finalSelection = filteredSelect +
                    " UNION SELECT serviceref,pos,servicename,bqid," +
                    "pid,null as start,null as end,null as duration,null as currenttime,'*****' " +
                    "as title,null as description,null as eventid,servicename,bouquet," +
                    "null as nextevent_title,null as description_extended,null as nextevent," +
                    "null as sortorder,_id,serviceref,null as pid_events,null as movie,null as " +
                    "timer,null as genre FROM services WHERE services.bqid = \"" + bouquetIndex + "\" " +
                    pidFilterText2 +
                    qPart2;

            SQLiteDatabase db = this.database;
            if (db != null) {
                // Groups by serviceref for one row per service and sorts by position, then by
                // serviceref descending.
                return db.query("view_events_overview", null, finalSelection, null, "serviceref", null, "pos ASC,serviceref DESC");
            }
            return null;
        } catch (Exception e) {
            // After the failure is logged, the view is rebuilt only while the stored fix_db flag
            // is false, and null is returned for this call.
            AppHelper.logException("Exception in getCursorEPGOverview()", e);
            // Recreate the overview view once if it is broken
            if (this.database != null && !SettingsStore.requireInstance().getBoolean2("fix_db", false)) {
                this.database.execSQL("DROP VIEW IF EXISTS view_events_overview");
                // Left-joins services to events by serviceref and keeps rows where the bouquets
                // match or no event exists.
                this.database.execSQL("create view view_events_overview AS SELECT services.serviceref,services.pos,services.servicename,services.bqid,services.pid,events.start,events.end,events.duration,events.currenttime,events.title,events.description,events.eventid,events.servicename,events.bouquet,events.nextevent_title,events.description_extended,events.nextevent,events.sortorder,services._id,events.serviceref,events.pid as pid_events,events.movie,events.timer,events.genre FROM services  LEFT OUTER JOIN events ON services.serviceref = events.serviceref WHERE (services.bouquet = events.bouquet) OR events.start IS NULL");
                // Setting the flag limits the rebuild to once for the stored settings.
                SettingsStore.requireInstance().setBoolean("fix_db", true);
            }
        }
        return null;
    }

    /**
     * Synchronized, so only one rebuild runs at a time. It removes duplicate ids, builds a bouquet
     * for each locked group and saves it through refreshChannels, then re-reads all bouquets and
     * returns those whose titles were rebuilt.
     */
    public final synchronized ArrayList updateIptvChannels(List channelIds) {
        ArrayList updatedBqsResults;

        // Duplicates are removed while the first order is kept; for example [5, 3, 5] becomes [5,
        // 3].
        ArrayList keysList = new ArrayList(new LinkedHashSet(channelIds));

        // The id count is passed with IPTV_GROUP_STARTED, then each step's index with
        // IPTV_GROUP_PROGRESS.
        AppHelper.getInstance(this.context).runInBackground(keysList.size(),
                "IPTV_GROUP_STARTED");

        AppHelper.log("IPTV updateIPTVChannels for Ids " + joinIntegers(keysList, false),
                false, false, false);

        ArrayList bqs = new ArrayList();
        HashMap groupsToSave = new HashMap();

        // Both mappings are read once and reused for every group's title.
        HashMap nameMap = AppHelper.getTypeOrDefault().database.getBouquetCategoryIds();
        HashMap refMap = AppHelper.getTypeOrDefault().database.getBouquetIds();

        int progress = 0;

        for (Iterator ids = keysList.iterator(); ids.hasNext(); ) {

            Integer groupId = (Integer) ids.next();

            // The post-increment makes the first group report 0.
            AppHelper.getInstance(this.context).runInBackground(progress++, "IPTV_GROUP_PROGRESS");

            List mainGroups = getGroups(null, groupId, false, false);

            // Exactly one group per id is expected; any other count is only logged, and every
            // group returned is still processed.
            if (mainGroups.size() != 1) {

                AppHelper.logWarning("IPTV groupId " + groupId + " resulted in different size " +
                        mainGroups.size());
            }
            Iterator groupsIter = mainGroups.iterator();
            while (groupsIter.hasNext()) {

                ServiceGroup group = (ServiceGroup) groupsIter.next();

                if (loadLists(group.listId).size() > 0) {
                    loadLists(group.listId).get(0);
                }
                // Only locked groups become bouquets.
                if (group.locked) {
                    // The capacity comes from the max_services setting, 100000 by default;
                    // parseInt throws if the stored text is not a number.
                    Bouquet bq = new Bouquet(Integer.parseInt(SettingsStore.getInstance(this.context).getString2("max_services", "100000")));

                    String bqTitle = resolveMappedName(group.name, group.logoUrl, groupId, group.type, nameMap, refMap);

                    bq.setName(bqTitle);

                    bq.customTag = group.memo;
                    // The key is the text that getEpgOverview later compares when it looks up a
                    // bouquet's index.
                    bq.ref = String.valueOf(group.total);
                    bq.categoryId = group.logoUrl;
                    bq.position = group.id;
                    bq.listId = group.listId;
                    bq.bouquetType = group.type;

                    ArrayList listsForID = loadLists(bq.listId);

                    // autoRefresh is taken from the profile only when exactly one profile matches
                    // the list id; otherwise it is false.
                    bq.reloadServices(loadChannels(groupId, group, listsForID.size() == 1 ? ((PlaylistSource) listsForID.get(0)).autoRefresh : false));
                    refreshChannels(0, Collections.singletonList(bq), true, true);

                    // The title is recorded after setName, and the final filter matches on it.
                    bqs.add(bq.bouquetTitle);
                }
            }
        }

        groupsToSave.size();

        // Each entry maps a list id to its groups, whose channels are merged into one bouquet
        // named after that list's profile.
        for (Map.Entry entry : (Set<Map.Entry>) groupsToSave.entrySet()) {

            ArrayList channelsToSave = new ArrayList();

            // loadLists must return at least one profile for this key, or get(0) throws.
            PlaylistSource lp = (PlaylistSource) loadLists((Integer) entry.getKey()).get(0);

            Integer total = null;
            Integer position = null;
            Integer listIndex = null;

            for (Iterator groupsIter1 = ((List) entry.getValue()).iterator(); groupsIter1.hasNext(); ) {
                ServiceGroup fd = (ServiceGroup) groupsIter1.next();

                listIndex = fd.listId;

                // Key, categoryId and position come from the first group, while listIndex ends as
                // the last group's value.
                if (total == null) {
                    total = fd.total;
                    position = fd.id;
                }

                Integer groupId = fd.total;

                ArrayList lp2in = loadLists(listIndex);
                boolean autoRefresh = lp2in.size() == 1 ? ((PlaylistSource) lp2in.get(0)).autoRefresh : false;

                ArrayList fetched = loadChannels(groupId, fd, autoRefresh);

                channelsToSave.addAll(fetched);

            }

            Bouquet bqcm = new Bouquet(Integer.valueOf(SettingsStore.getInstance(this.context).getString2("max_services", "100000")));

            String bqTitle2 = lp.label;

            bqcm.setName(bqTitle2);

            bqcm.ref = String.valueOf(total);
            bqcm.categoryId = String.valueOf(total);
            bqcm.position = position;
            bqcm.listId = listIndex;
            // SMB lists become VOD, Xtream lists become TV, and any other type leaves the bouquet
            // type null.
            bqcm.bouquetType = "SMB".equalsIgnoreCase(lp.type) ? "VOD" : (lp.isXtream() ? "TV" : null);

            bqcm.reloadServices(channelsToSave);

            refreshChannels(0, Collections.singletonList(bqcm), true, true);
            bqs.add(bqcm.bouquetTitle);

        }

        AppHelper.log("IPTV updateIPTV save finished", false, false, false);

        // The bouquet cache is cleared before the full re-read below.
        AppHelper.getInstance(this.context).clearBouquetCache();

        ArrayList arrayList = new ArrayList();
        // Keeps only re-read bouquets whose title was rebuilt in this call, in the order of the
        // re-read list.
        ArrayList bqs2 = AppHelper.getInstance(this.context).fetchAllBouquets(0, false, true);
        Iterator it = bqs2.iterator();
        while (it.hasNext()) {
            Bouquet bq3 = (Bouquet) it.next();
            if (bqs.contains(bq3.bouquetTitle)) {
                arrayList.add(bq3);
            }
        }

        updatedBqsResults = arrayList;
        AppHelper.log("IPTV updateIPTV save finished with bqs " + bqs.size(), false, false, false);
        return updatedBqsResults;
    }

    /**
     * Returns upcoming events, sorted and optionally grouped. In trial or demo mode they come from
     * the EPG tables, matched by service name; otherwise they come from the events table for the
     * bouquet and optional service.
     */
    public final Cursor queryEvents(ServiceItem serviceItem, Bouquet bouquet, boolean sortByTitle, boolean groupByTitle, boolean groupByDescription, boolean forPrimeTime, boolean sortByGenre) {

        Date now = new Date();

        boolean isTrial = AppHelper.getTypeOrDefault().isTrialOrDemo();

        Cursor cursor = null;
        if (isTrial) {

            // Keeps events whose stop time is still after now.
            String eventSelection = " WHERE e.stop > '" + getZonedDateTimeFormat().format(now) + "' ";
            String groupByColumns = "e.title,e.start,e.stop,e.desc,s.desc";

            // The display name is bound to the placeholder, so it needs no quoting. The GROUP BY
            // removes duplicate rows that come from several mapping or service matches.
            String eventQuery = "SELECT e.title,e.start,e.stop as end,e.subtitle as description,e.desc as description_extended" +
                    " FROM iptv_epg_values e" +
                    " INNER JOIN iptv_epg_mapping em ON em.channel = e.channel " +
                    "INNER JOIN services s on em.display = s.servicename AND em.display = ?" + eventSelection +
                    " GROUP BY " + groupByColumns + " ORDER BY e.start";

            cursor = this.database.rawQuery(eventQuery, new String[]{stripBouquetName(serviceItem.serviceTitle)});
        } else {

            // The bouquet title passes through escapeQuotes and sits inside double quotes.
            String eventSelection1 = "bouquet=\"" + escapeQuotes(bouquet.bouquetTitle) + "\" AND ";
            String[] selectionArgs = null;
            // With a service, its reference is bound to the placeholder; without one, the constant
            // hmLXiY.FwdddFP is appended and selectionArgs stays null.
            if (serviceItem != null) {
                eventSelection1 = StringUtils.concat(eventSelection1, "serviceref=? AND ");
                selectionArgs = new String[]{stripBouquetName(serviceItem.getRef())};
            } else {
                eventSelection1 = StringUtils.concat(eventSelection1, hmLXiY.FwdddFP);
            }

            // Keeps events whose end is at or after now.
            String eventSelection2 = StringUtils.appendTo(eventSelection1, "end >= \"")
                    .append(getZonedDateTimeFormat().format(new Date()))
                    .append("\"").toString();
            // Filters by profile only when neither alarmsPending nor isModelGroupZ is set;
            // otherwise it only excludes pid 999.
            if (!AppHelper.getInstance(this.context).alarmsPending && !AppHelper.getInstance(this.context).isModelGroupZ) {
                if (SettingsStore.getInstance(this.context).getActiveProfile() == 0) {
                    eventSelection2 = StringUtils.concat(eventSelection2, " AND pid IS NULL ");
                } else {
                    eventSelection2 = StringUtils.appendTo(eventSelection2, " AND pid = ")
                            .append(SettingsStore.getInstance(this.context).getActiveProfile())
                            .append(" ").toString();
                }
            } else {
                eventSelection2 = StringUtils.concat(eventSelection2, " AND (pid != 999 OR pid IS NULL)");
            }
            // Keeps events running at prime time, which is 20:15 unless prime_time holds a
            // timestamp. Fields 11 and 12 are Calendar.HOUR_OF_DAY and MINUTE.
            if (forPrimeTime) {
                long primeTimeValue = SettingsStore.getInstance(AppHelper.getInstance(this.context).getContext(false)).getLong2("prime_time", 0L);
                int hour = 20;
                int minute = 15;

                if (primeTimeValue > 0) {
                    GregorianCalendar calendar = new GregorianCalendar();
                    calendar.setTimeInMillis(primeTimeValue);
                    // Setting the zone after the millis keeps the instant and recomputes the hour
                    // and minute in the app's time zone.
                    calendar.setTimeZone(AppHelper.getAppTimeZone());
                    hour = calendar.get(11);
                    minute = calendar.get(12);
                }

                // Prime time as minutes since midnight
                int primeTimeMinutes = (60 * hour) + minute;

                eventSelection2 = eventSelection2 + " AND ((strftime('%H',start) * 60) + strftime('%M',start) <= " + primeTimeMinutes + ") AND ((strftime('%H',start) * 60) + strftime('%M',start) + duration > " + primeTimeMinutes + ") ";
            }

            // By default, rows with the same start time collapse into one.
            String groupBy = "start";

            // Genre sorting wins over title sorting; start time is always the last sort key.
            String orderBy = sortByGenre ? "genre,start" : (sortByTitle ? "title,start" : "start");

            // groupByTitle collapses repeats of a title, or of title plus both descriptions.
            // Without it, builds for which isAnyBuild is false get no grouping.
            if (groupByTitle) {
                groupBy = groupByDescription ? "title,description,description_extended" : "title";
            } else if (!AppHelper.getInstance(this.context).isAnyBuild()) {
                groupBy = null;
            }

            SQLiteDatabase db = this.database;
            if (db != null) {
                // selectionArgs is null exactly when no service reference was bound.
                cursor = db.query("events", null, eventSelection2, selectionArgs, groupBy, null, orderBy);
            }
        }
        return cursor;
    }

    /**
     * Runs the same rebuild and discards the returned bouquets; the nested synchronized call on
     * the same instance re-enters the lock it already holds.
     */
    public final synchronized void refreshIptvChannels(List profs) {
        updateIptvChannels(profs);
    }

    // SQLite helper for EPG events, movies, timers, locations and IPTV channels.

    public Cursor getEpgCursor(final Date start, final Date end, String filter, List<String> serviceList, String sortOrder) {
        try {
            final String formattedStart = getLocalDateFormatAlt().format(start);
            final String formattedEnd = getLocalDateTimeFormat().format(end);
            StringBuilder query = new StringBuilder("SELECT _id,timestamp,title,start,end,duration,currenttime,description,description_extended,serviceref,servicename,eventid,bouquet,nextevent_title,nextevent,sortorder,movie,sr,timer,pid,genre,pos,custom");
            query.append(" FROM (SELECT null as _id,null as timestamp,e.title,e.start,e.stop as end,null as duration,null as currenttime,e.subtitle as description,e.desc as description_extended,s.serviceref,s.servicename,null as eventid,s.bouquet,null as nextevent_title,null as nextevent,null as sortorder,null as movie,null as sr,null as timer,null as pid,null as genre,s.pos,s.custom");
            query.append(" FROM iptv_epg_values e INNER JOIN iptv_epg_mapping em ON em.channel = e.channel INNER JOIN services s on em.display = s.servicename ");
            String bouquetFilter = filter != null ? "AND s.bouquet = ? " : "";
            query.append(bouquetFilter);
            query.append(" WHERE start <= '" + formattedEnd + "' AND end >= '" + formattedStart + "'");
            if (serviceList != null) {
                query.append(" AND serviceref IN (" + joinQuotedNames(serviceList) + ")");
            }
            query.append(") ");
            query.append("ORDER BY " + sortOrder);
            final boolean debug = AppHelper.getInstance(context).debugBuild;
            String[] queryArgs = filter != null ? new String[]{stripBouquetName(filter)} : null;
            return database.rawQuery(query.toString(), queryArgs);
        } catch (Exception e) {
            AppHelper.logException("Exception in getCursorEPGTimeline()", e);
            return null;
        }
    }

    public Cursor getEpgTimelineCursor(final Date start, final Date end, final Bouquet filter, ArrayList<String> selectedChannel) {
        AppHelper.log("DB: getCursorEPGTimeline START " + start + " - " + end, false, false, false);
        try {
            final int profile = SettingsStore.getInstance(context).getActiveProfile();
            // Position of the bouquet in the list, or its numeric id where ids are used
            int filterIdx = 0;
            if (filter != null) {
                AppHelper.getInstance(context).fetchAllBouquets(profile, true, true);
                Iterator iterator = AppHelper.getInstance(context).actionListeners.iterator();
                while (iterator.hasNext()) {
                    ChannelItem item = (Bouquet) iterator.next();
                    if (filter.ref.equals(item.ref)) {
                        if (AppHelper.getInstance(context).isAnyBuild()) {
                            filterIdx = Integer.parseInt(filter.ref);
                        }
                        AppHelper.log("Bouquet ID: " + filterIdx, false, false, false);
                        break;
                    }
                    filterIdx++;
                }
            }
            String sortOrder;
            if (AppHelper.getInstance(context).ignoreErrors || AppHelper.getInstance(context).isDebug || AppHelper.getInstance(context).isTrialOrDemo()) {
                sortOrder = "start";
            }
            else {
                sortOrder = "_id";
            }
            String f = "bqid=" + filterIdx + " AND ((end >= \"" + getLocalDateFormatAlt().format(start) + "\" AND start <= \"" + getLocalDateTimeFormat().format(end) + "\") OR start IS NULL)";
            if (AppHelper.instance != null && AppHelper.getTypeOrDefault().isExcludeMode) {
                f = "(pid_events IS NULL OR pid_events != 999) AND " + f;
            }
            else if (profile == 0) {
                f = plmmCQFQJD.KLjAOQCRPQ + f;
            }
            else {
                f = "(pid_events = " + profile + ") AND " + f;
            }
            f = f + " AND serviceref IN (" + joinQuotedNames(selectedChannel) + ")";
            if (database != null) {
                Cursor view = database.query("view_events_overview", null, f, null, null, null, sortOrder);
                AppHelper.log("DB: getCursorEPGTimeline END", false, false, false);
                return view;
            }
        } catch (Exception e) {
            AppHelper.logException("Exception in getCursorEPGTimeline()", e);
        }
        return null;
    }

    public Cursor getChannelsCursor() {
        return database.query("iptv_channels", null, null, null, null, null, "pos");
    }

    public void markEventSeen(SearchParams filter) {
        this.database.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        values.put("sr", 1);
        this.database.update("events", values, buildWhereClause(filter, false), null);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    public ArrayList updateFavouriteLinks() {
        Set<Integer> groupSet = new LinkedHashSet<Integer>();
        for (ServiceGroup group : (ArrayList<ServiceGroup>) loadSpecialGroups()) {
            int total = group.total;
            ArrayList<ServiceEntry> list = getGroupCategories(total);
            AppHelper.log("Updating " + list.size() + " fav links.", false, false, false);
            for (ServiceEntry slave : list) {
                ArrayList<ServiceEntry> masterList = getChannels("channel_id = " + slave.height);
                if (masterList.size() != 1) continue;
                ServiceEntry master = masterList.get(0);
                if (master.key == null || !master.key.equals(slave.key)) continue;
                boolean supdate;
                boolean updateEvents;
                String oldUrl;
                if (master.logoUrl != null && !master.logoUrl.equals(slave.logoUrl)) {
                    app.ui5.CommonUtils.logMessage(new StringBuilder("Fav url changed ").append(slave.logoUrl).append(" to ").append(master.logoUrl)
                            .append(" for "), slave.key, false, false, false);
                    oldUrl = slave.logoUrl;
                    slave.logoUrl = master.logoUrl;
                    supdate = true;
                    updateEvents = true;
                } else {
                    supdate = false;
                    updateEvents = false;
                    oldUrl = null;
                }
                if (master.getCleanName() != null && !master.getCleanName().equals(slave.getCleanName())) {
                    supdate = true;
                    AppHelper.log("Fav picon url changed " + slave.getCleanName() + " to " + master.getCleanName() + " for " + slave.getCleanName(), false, false, false);
                    slave.rawName = master.getCleanName();
                }
                if (master.epgId != null && !master.epgId.equals(slave.epgId)) {
                    supdate = true;
                    app.ui5.CommonUtils.logMessage(new StringBuilder("Fav tvgid changed ").append(slave.epgId).append(" to ").append(master.epgId)
                            .append(" for "), slave.epgId, false, false, false);
                    slave.epgId = master.epgId;
                }
                if (master.url != null && !master.url.equals(slave.url)) {
                    supdate = true;
                    app.ui5.CommonUtils.logMessage(new StringBuilder("Fav tvgname changed ").append(slave.url).append(" to ").append(master.url)
                            .append(" for "), slave.url, false, false, false);
                    slave.url = master.url;
                }
                if (master.tag != null && !master.tag.equals(slave.tag)) {
                    supdate = true;
                    app.ui5.CommonUtils.logMessage(new StringBuilder("Catchup changed ").append(slave.tag).append(" to ").append(master.tag)
                            .append(" for "), slave.tag, false, false, false);
                    slave.tag = master.tag;
                }
                if (!supdate) continue;
                groupSet.add(total);
                this.database.beginTransactionNonExclusive();
                try {
                    String where = "group_id = " + total + " AND fav_link = " + slave.height;
                    ContentValues values = new ContentValues();
                    values.put("url", slave.logoUrl);
                    values.put("piconurl", slave.getCleanName());
                    values.put("tvg_id", slave.epgId);
                    values.put("tvg_name", slave.url);
                    values.put("catchup", slave.tag);
                    this.database.update("iptv_channels", values, where, null);
                    if (updateEvents) {
                        this.database.delete("events", "serviceref = ?", new String[]{IptvDatabase.stripBouquetName(oldUrl)});
                    }
                }
                finally {
                    this.database.setTransactionSuccessful();
                    this.database.endTransaction();
                }
            }
        }
        return new ArrayList<>(groupSet);
    }

    public Cursor getTableCursor() {
        return this.database.query(PjgnEH.VeFGnb, null, null, null, null, null, null);
    }

    public Cursor getGroupsCursor() {
        return this.database.query("iptv_groups", null, null, null, null, null, null);
    }

    public Cursor getM3uCursor(String whereClause) {
        return this.database.query("iptv_m3u", null, whereClause, null, null, null, null);
    }

    public void updateM3uGroup(String name, String filter) {
        StringBuilder m3uSql = new StringBuilder();
        m3uSql.append("UPDATE iptv_m3u SET group_name = \"").append(escapeQuotes(name)).append("\" ");
        if (filter != null) {
            m3uSql.append(filter);
        }
        this.database.beginTransactionNonExclusive();
        try {
            this.database.execSQL(m3uSql.toString());
        }
        catch (Exception e) {
            AppHelper.log(e.getMessage(), false, false, false);
        }
        finally {
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    public void vacuumDatabase() {
        try {
            AppHelper.log("Database vacuum", false, false, false);
            this.database.execSQL("VACUUM");
            AppHelper.log("Database vacuum finished", false, false, false);
        }
        catch (Exception e) {
            AppHelper.logException("Error vaccuum", e);
        }
    }

    public void updateTimerMovies() {
        AppHelper.log("DB Update TIMER Movie - Start", false, false, false);
        this.database.beginTransactionNonExclusive();
        try {
            this.database.execSQL("UPDATE timer SET movie = NULL  WHERE timer.movie IS NOT NULL ");
        }
        catch (Exception e) {
            AppHelper.log(e.getMessage(), false, false, false);
        }
        try {
            this.database.execSQL("UPDATE timer SET movie = 1 WHERE EXISTS (SELECT * FROM movies WHERE timer.title = movies.title)");
        }
        catch (Exception e) {
            AppHelper.log(e.getMessage(), false, false, false);
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        AppHelper.log("DB Update TIMER Movie - End", false, false, false);
    }

    public void updateEpgMovies(String servicerefem, String channel) {
        AppHelper.log("DB Update EPG Movie - Start", false, false, false);
        StringBuilder m3uSql = new StringBuilder();
        m3uSql.append("UPDATE events SET movie = NULL ");
        Object[] filterArgs;
        if (servicerefem != null && servicerefem.length() > 0) {
            m3uSql.append(" WHERE events.movie IS NOT NULL ");
            m3uSql.append(" AND serviceref = ?");
            filterArgs = new Object[]{IptvDatabase.stripBouquetName(servicerefem)};
        }
        else if (channel != null) {
            m3uSql.append(" WHERE events.movie IS NOT NULL ");
            m3uSql.append(" AND title = ?");
            filterArgs = new Object[]{channel};
        }
        else {
            m3uSql.append(" WHERE events.movie IS NOT NULL ");
            filterArgs = new Object[0];
        }
        this.database.beginTransactionNonExclusive();
        try {
            this.database.execSQL(m3uSql.toString(), filterArgs);
        }
        catch (Exception e) {
            AppHelper.log(e.getMessage(), false, false, false);
        }
        StringBuilder movieSql = new StringBuilder();
        movieSql.append(dvfCBJ.iLrrieJZj);
        if (servicerefem != null && servicerefem.length() > 0) {
            movieSql.append("serviceref = ? AND ");
        }
        else if (channel != null) {
            movieSql.append("title = ? AND ");
        }
        movieSql.append("EXISTS (SELECT * FROM movies WHERE events.title = movies.title)");
        try {
            this.database.execSQL(movieSql.toString(), filterArgs);
        }
        catch (Exception e) {
            AppHelper.log(e.getMessage(), false, false, false);
        }
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        AppHelper.log("DB Update EPG Movie - End", false, false, false);
    }

    public void updateAutotimerLinks() {
        if (!(AppHelper.instance != null && (AppHelper.getTypeOrDefault().skipLinkUpdate || AppHelper.getTypeOrDefault().isExcludeMode || AppHelper.getTypeOrDefault().isDebug || AppHelper.getTypeOrDefault().ignoreErrors))) {
            AppHelper.log("DB Update Autotimer Timer Link - Start", false, false, false);
            try {
                this.database.beginTransactionNonExclusive();
                this.database.execSQL("UPDATE autotimer SET link = NULL ");
                this.database.setTransactionSuccessful();
                this.database.endTransaction();
            }
            catch (Exception e) {
                AppHelper.log(e.getMessage(), false, false, false);
            }
            this.database.beginTransactionNonExclusive();
            StringBuilder m3uSql = new StringBuilder();
            m3uSql.append("UPDATE autotimer SET link = 1 ");
            m3uSql.append(" WHERE title IN (SELECT DISTINCT(autotimer) FROM timer WHERE disabled = 0  AND end > \"").append(IptvDatabase.getZonedDateTimeFormat().format(new Date())).append("\" )");
            try {
                this.database.execSQL(m3uSql.toString());
            }
            catch (Exception e) {
                AppHelper.log(e.getMessage(), false, false, false);
            }
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
            AppHelper.log("DB Update Autotimer Timer Link End", false, false, false);
        }
    }

    public Cursor getMoviesFiltered(String filter, int sortby, String channel, boolean groupby, String event_title) {
        int profile = SettingsStore.getInstance(this.context).getActiveProfile();
        return this.getMoviesCursor(sortby, filter, channel, event_title, groupby, profile);
    }

    public Cursor getMoviesForLocation(String location) {
        return this.getMoviesCursor(0, location, null, null, false, SettingsStore.getInstance(this.context).getActiveProfile());
    }

    public Cursor getMoviesCursor(int sortby, String locationFilter, String channel, String event_title, boolean groupby, int profile) {
        String pidString;
        if (locationFilter == null) {
            AppHelper.log("CURSOR Movies ALL", false, false, false);
        }
        else {
            AppHelper.log("CURSOR Movies: " + locationFilter, false, false, false);
        }
        String where = "";
        String orderby = "";
        if (sortby == 0) {
            orderby = "title ASC, description";
        }
        else if (sortby == 1) {
            orderby = "title DESC, description";
        }
        else if (sortby == 2) {
            orderby = "time ASC";
        }
        else if (sortby == 3) {
            orderby = "time DESC";
        }
        else if (sortby == 4) {
            orderby = "size ASC";
        }
        else if (sortby == 5) {
            orderby = "size DESC";
        }
        else if (sortby == 6) {
            orderby = "servicename ASC";
        }
        else if (sortby == 7) {
            orderby = "servicename DESC";
        }
        else if (sortby == 8) {
            orderby = "length ASC";
        }
        else if (sortby == 9) {
            orderby = "length DESC";
        }
        else if (sortby == 10) {
            orderby = "seenpercent ASC";
        }
        else if (sortby == 11) {
            orderby = "seenpercent DESC";
        }
        if (profile != 0) {
            pidString = "pid2 = " + profile;
        }
        else {
            pidString = "pid2 IS NULL";
        }
        where = locationFilter != null ? where + pidString + " AND location = \"" + IptvDatabase.escapeQuotes(locationFilter) + "\"" : where + pidString + " AND (location IS NULL OR location NOT IN (SELECT title FROM locations WHERE enabled = 0)) ";
        if (channel != null && channel.length() > 0) {
            StringBuilder sb = new StringBuilder();
            sb.append(where);
            sb.append(" AND ");
            sb.append("(tags = \"");
            sb.append(IptvDatabase.escapeQuotes(channel));
            sb.append("\"");
            sb.append(" OR tags LIKE \"");
            sb.append(IptvDatabase.escapeQuotes(channel));
            sb.append(" %");
            sb.append("\"");
            sb.append(" OR tags LIKE \"");
            sb.append("% ");
            sb.append(IptvDatabase.escapeQuotes(channel));
            sb.append("\"");
            sb.append(" OR tags LIKE \"");
            sb.append("% ");
            sb.append(IptvDatabase.escapeQuotes(channel));
            sb.append(" %");
            sb.append("\")");
            where = sb.toString();
        }
        String query = groupby ? (event_title != null ? "SELECT movies.*, 1 as groupCount FROM movies WHERE " + where + " AND grouptitle = '" + IptvDatabase.escapeQuotes(event_title.replace("'", "''")) + "' ORDER BY " + orderby : "SELECT movies.*, COUNT(grouptitle) as groupCount, SUM(size) as size FROM movies WHERE " + where + " GROUP BY grouptitle ORDER BY " + orderby) : "SELECT * FROM movies WHERE " + where + " ORDER BY " + orderby;
        Cursor cursor = this.database.rawQuery(query, null);
        return cursor;
    }

    public Cursor searchMovies(String event, ChannelItem current, boolean from, boolean searchdesc, int sortOrder, boolean isTitleGrouping) {
        String sortby = "title,time";
        if (sortOrder == 1) {
            sortby = "title DESC,time";
        } else if (sortOrder == 2) {
            sortby = "time ASC";
        } else if (sortOrder == 3) {
            sortby = "time DESC";
        } else if (sortOrder == 6) {
            sortby = "servicename ASC,time";
        } else if (sortOrder == 7) {
            sortby = "servicename DESC,time";
        }
        event = IptvDatabase.escapeQuotes(event);
        StringBuilder where = new StringBuilder();
        where.append("(");
        where.append(from ? "title LIKE \"%" + event + "%\"" : "title LIKE \"" + event + "%\"");
        if (searchdesc) {
            where.append(" OR " + "description" + " LIKE \"%" + event + "%\"");
            where.append(" OR " + "descriptionext" + " LIKE \"%" + event + "%\" ");
        }
        if (current != null) {
            where.append(") AND file != \"" + IptvDatabase.escapeQuotes(current.streamId) + "\"");
        } else {
            where.append(")");
        }
        return database.query("movies", null, where.toString(), null, isTitleGrouping ? "title" : null, null, sortby);
    }

    public Cursor getSearchRequestsCursor() {
        int profile = SettingsStore.getInstance(this.context).getActiveProfile();
        String where = profile != 0 ? "pid = " + SettingsStore.getInstance(this.context).getActiveProfile() : "pid IS NULL";
        return this.database.query("searchrequests", null, where, null, null, null, "title");
    }

    public Cursor getTimersCursor(int sortOrder) {
        String orderby = "start";
        if (sortOrder == 1) {
            orderby = "start DESC";
        }
        else if (sortOrder == 2) {
            orderby = "title";
        }
        else if (sortOrder == 3) {
            orderby = "title DESC";
        }
        else if (sortOrder == 4) {
            orderby = "servicename,title";
        }
        else if (sortOrder == 5) {
            orderby = "servicename DESC,title";
        }
        String where = "disabled = 0 ";
        where = where + " AND end > \"" + getZonedDateTimeFormat().format(new Date()) + "\"";
        if (AppHelper.getInstance(this.context).alarmsPending) {
            where = "state = 2";
        }
        where = AppHelper.getInstance(this.context).ignoreErrors || AppHelper.getInstance(this.context).isTrialOrDemo() ? where + " AND state >= 0" : where;
        where = SettingsStore.getInstance(this.context).getActiveProfile() == 0 ? where + " AND pid IS NULL" : where + " AND pid = " + SettingsStore.getInstance(this.context).getActiveProfile();
        Cursor cursor = this.database.query("timer", null, where, null, null, null, orderby);
        cursor.getCount();
        return cursor;
    }

    public void setLocationsEnabled(ArrayList<String> locations, boolean enable) {
        StringBuilder locationsSql = new StringBuilder();
        if (locations.size() > 0) {
            for (String location : locations) {
                if (location != null && !location.endsWith("/")) {
                    location = location + "/";
                }
                if (locationsSql.length() == 0) {
                    locationsSql = new StringBuilder("\"" + IptvDatabase.escapeQuotes(location) + "\"");
                    continue;
                }
                locationsSql.append(",");
                locationsSql.append("\"");
                locationsSql.append(IptvDatabase.escapeQuotes(location));
                locationsSql.append("\"");
            }
            StringBuilder where = new StringBuilder("title IN (" + locationsSql + ")");
            ContentValues values = new ContentValues();
            if (enable) {
                values.put("enabled", (Integer)1);
            } else {
                values.put("enabled", (Integer)0);
            }
            this.database.beginTransactionNonExclusive();
            this.database.update("locations", values, where.toString(), null);
            this.database.setTransactionSuccessful();
            this.database.endTransaction();
        }
    }

    public String moveMovieToLocation(String filepath, String destination) {
        this.database.beginTransactionNonExclusive();
        ContentValues values = new ContentValues();
        String file = filepath.substring(filepath.lastIndexOf("/") + 1);
        String destfile = "";
        if (!destination.endsWith("/")) {
            destination = destination + "/";
        }
        destfile = destination + file;
        values.put("file", destfile);
        values.put("location", destination);
        values.put("pid", 0);
        String where = "file = \"" + IptvDatabase.escapeQuotes(filepath) + "\"";
        this.database.update("movies", values, where, null);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        return destfile;
    }

    public Cursor getProviderTableCursor() {
        Cursor cursor = this.database.query(uDgPznfn.LCWZpiUblhmK, null, null, null, null, null, null);
        return cursor;
    }

    public Cursor getServicesSearchCursor(int profile, ServiceItem provider, String search, boolean basic, boolean radio) {
        String where = profile != 0 ? "pid = " + profile : "pid IS NULL";
        where = where + " AND radio = " + (radio ? 1 : 0);
        where = where + " AND title LIKE \"" + IptvDatabase.escapeQuotes(search) + "%\"";
        if (basic) {
            where = provider != null ? where + " AND prov_id = " + provider.rowId : where + " AND prov_id IS NULL ";
            Cursor cursor = this.database.query("provider_services", null, where, null, null, null, "_id");
            return cursor;
        }
        Cursor cursor = this.database.query("provider", null, where, null, null, null, "_id");
        return cursor;
    }

    public Cursor getEventsCursor(SearchParams params, int sortOrder, boolean flag) {
        if (params == null) {
            return null;
        }
        String orderby = sortOrder == 1 ? "start DESC,title"
                : sortOrder == 2 ? "title"
                : sortOrder == 3 ? CPRcN.JEGRgOWa
                : sortOrder == 4 ? "servicename,title" : sortOrder == 5 ? "servicename DESC,title" : "start,title";
        return this.database.query("events", null, buildWhereClause(params, flag), null, "eventid", null, orderby);
    }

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
        String e = getZonedDateTimeFormat().format(channelItem.startTime);
        String e2 = getZonedDateTimeFormat().format(channelItem.endTime);
        String ref = channelItem.getRef();
        StringBuilder s = StringUtils.newBuilder("disabled = 0 AND ((start <= \"", e, "\" AND end >= \"", e2, "\") OR (start >= \"");
        StringUtils.appendAll(s, e, "\" AND start <= \"", e2, hmLXiY.pQg);
        // This excludes the item's own timer, which has the same serviceref and the same start.
        // The ref goes through escapeQuotes because it is embedded between double quotes.
        String q = StringUtils.builderWith(s.append(e).append("\" AND end <= \"").append(e2).append("\"))").toString(), " AND (serviceref != \"").append(escapeQuotes(ref)).append("\" OR start != \"").append(e).append("\")").toString();
        // Profile 0 matches rows with a NULL pid; any other profile matches its own id.
        if (SettingsStore.getInstance(this.context).getActiveProfile() == 0) {
            q = StringUtils.concat(q, " AND pid IS NULL");
        } else {
            q = StringUtils.builderWith(q, " AND pid = ").append(SettingsStore.getInstance(this.context).getActiveProfile()).toString();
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
        String str2 = "disabled = 1  AND end > \"" + getZonedDateTimeFormat().format(new Date()) + "\"";
        AppHelper.getInstance(this.context).getClass();
        if (AppHelper.alarmsPending) {
            // While AppHelper.alarmsPending is set, the time filter is replaced by a state filter
            // before the pid clause is appended.
            str2 = "(state = -1 OR state = -2)";
        }
        if (SettingsStore.getInstance(this.context).getActiveProfile() == 0) {
            str2 = StringUtils.concat(str2, " AND pid IS NULL");
        } else {
            str2 = StringUtils.builderWith(str2, " AND pid = ").append(SettingsStore.getInstance(this.context).getActiveProfile()).toString();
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
        String e = getZonedDateTimeFormat().format(new Date());
        String i = StringUtils.surround("disabled = 0  AND end < \"", e, ijLm.YGfIzJxfrWiRQ);
        AppHelper.getInstance(this.context).getClass();
        if (AppHelper.alarmsPending) {
            // While alarmsPending is set, the filter switches to state = 1 instead of the end-time
            // test.
            i = "state = 1";
        }
        if (SettingsStore.getInstance(this.context).getActiveProfile() == 0) {
            i = StringUtils.concat(i, " AND pid IS NULL");
        } else {
            i = StringUtils.builderWith(i, " AND pid = ").append(SettingsStore.getInstance(this.context).getActiveProfile()).toString();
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
        String e = getZonedDateTimeFormat().format(new Date());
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
                serviceItem.setTitle(query.getString(columnIndexOrThrow));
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
                bouquet2.ref = bouquetsCursor.getString(bouquetsCursor.getColumnIndex("bouquetid"));
                bouquet2.position = bouquetsCursor.getInt(bouquetsCursor.getColumnIndex("pos"));
                bouquet2.setName(bouquetsCursor.getString(bouquetsCursor.getColumnIndex("title")));
                bouquet2.customTag = bouquetsCursor.getString(bouquetsCursor.getColumnIndex("custom"));
                bouquet2.listId = bouquetsCursor.getInt(bouquetsCursor.getColumnIndex("list_id"));
                bouquet2.categoryId = bouquetsCursor.getString(bouquetsCursor.getColumnIndex("cat_id"));
                bouquet2.bouquetType = bouquetsCursor.getString(bouquetsCursor.getColumnIndex("bq_type"));
                if (bouquet2.ref.equals(bouquet.ref)) {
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
                    contentValues.put("bouquetid", bouquet3.ref);
                    contentValues.put("title", bouquet3.bouquetTitle);
                    contentValues.put("custom", bouquet3.customTag);
                    contentValues.put("list_id", bouquet3.listId);
                    contentValues.put("cat_id", bouquet3.categoryId);
                    contentValues.put("bq_type", bouquet3.bouquetType);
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
                serviceItem2.setTitle(servicesCursor.getString(servicesCursor.getColumnIndex("servicename")));
                // In this list rowId holds the stored pos, which the removal and the renumbering
                // below depend on.
                serviceItem2.rowId = servicesCursor.getInt(servicesCursor.getColumnIndex("pos"));
                serviceItem2.sortOrder = servicesCursor.getInt(servicesCursor.getColumnIndex("bqid"));
                serviceItem2.iconUrl = servicesCursor.getString(servicesCursor.getColumnIndex("bouquet"));
                serviceItem2.setRef(servicesCursor.getString(servicesCursor.getColumnIndex("serviceref")));
                serviceItem2.altRef = servicesCursor.getString(servicesCursor.getColumnIndex("altserviceref"));
                serviceItem2.logoUrl = servicesCursor.getString(servicesCursor.getColumnIndex("epgurl"));
                serviceItem2.cover = servicesCursor.getString(servicesCursor.getColumnIndex("piconurl"));
                serviceItem2.remoteRef = servicesCursor.getString(servicesCursor.getColumnIndex("svcid"));
                serviceItem2.shortName = servicesCursor.getString(servicesCursor.getColumnIndex("desc"));
                serviceItem2.groupName2 = servicesCursor.getString(servicesCursor.getColumnIndex("custom"));
                serviceItem2.detail = servicesCursor.getString(servicesCursor.getColumnIndex("catchup"));
                if (serviceItem.getRef().equals(serviceItem2.getRef())) {
                    serviceItem.iconUrl = bouquet.bouquetTitle;
                    serviceItem.setTitle(serviceItem.serviceTitle);
                    if (serviceItem.shortName == null) {
                        serviceItem.shortName = serviceItem2.shortName;
                    }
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
                contentValues.put("epgurl", serviceItem3.logoUrl);
                contentValues.put("piconurl", serviceItem3.cover);
                contentValues.put("svcid", serviceItem3.remoteRef);
                contentValues.put("desc", serviceItem3.shortName);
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
     * is the current time moved back through CommonUtils.addToDate by the negated epg_data_days
     * setting, which defaults to "1". A setting of "3" gives an offset of -3. A non-numeric
     * setting makes parseInt throw before anything is deleted.
     */
    public final void deleteOldEpgData() {
        AppHelper.log("Deleting old EPG data start", false, false, false);
        int parseInt = Integer.parseInt(SettingsStore.getInstance(this.context).getString2("epg_data_days", "1"));
        FastDateFormat zonedDateTimeFormat = getZonedDateTimeFormat();
        Date date = CommonUtils.addToDate(new Date(), 5, parseInt * -1);
        // Rows with a NULL end are deleted explicitly, because NULL never compares as earlier than
        // the cutoff.
        String str = "end < \"" + zonedDateTimeFormat.format(date) + "\" OR end IS NULL";
        this.database.beginTransactionNonExclusive();
        int delete = this.database.delete("events", str, null);
        StringBuilder sb = new StringBuilder();
        sb.append("Deleted old EPG data ");
        sb.append(delete);
        AppHelper.log(sb.toString(), false, false, false);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
        // Vacuum at most once per month
        FastDateFormat dateFormatter2 = (FastDateFormat) FastDateFormat.getInstance("MMyyyy", null, null);
        Date date5 = new Date();
        String e = dateFormatter2.format(date5);
        // The "MMyyyy" string changes when the month or the year changes. The new value is stored
        // before vacuumDatabase runs, so a failed vacuum is not tried again in the same month.
        if (!e.equals(SettingsStore.requireInstance().getString2("VACUUM", ""))) {
            SettingsStore.requireInstance().setString("VACUUM", e);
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
    public final ArrayList<ServiceEntry> getGroupCategories(Integer num) {
        String str;
        if (num != null) {
            str = "group_id = " + num;
        } else {
            str = null;
        }
        return getChannels(str);
    }

    /*
     * Holds the app's SQLite store: onCreate builds the whole schema of tables, indexes and views on
     * first open, and the instance methods then read and rewrite rows through the shared database
     * field. Reads run a query, walk the cursor from the first row until it is past the last, copy
     * each column into a model object and close the cursor in a finally block. Writes open a
     * non-exclusive transaction, run their deletes, updates or inserts, mark it successful and end it,
     * so each group of statements commits as one unit. Where clauses are built by string
     * concatenation, and text values placed inside double quotes go through escapeQuotes first.
     */
    /**
     * The framework calls onCreate with a fresh database the first time one is opened; every other
     * method works on the database field instead, which none of the shown code assigns, so it must be
     * set before any of them runs or they fail on a null reference.
     */

    /**
     * Finds movie rows whose file path, after swapping the other mount prefix for systemLocation,
     * equals another row's file, and deletes the rows that carry the swapped prefix. Example: with
     * systemLocation "/media/hdd/movie", a row with file "/hdd/movie/a.ts" becomes
     * "/media/hdd/movie/a.ts"; if some row already has that exact file, the "/hdd/movie/a.ts"
     * row's _id is queued for deletion.
     */
    public final void removeDuplicateMovies(String systemLocation) {
        // Any systemLocation other than "/media/hdd/movie" compares against rows stored under
        // "/media/hdd/movie"; only that exact value switches the search to "/hdd/movie".
        String dbLocation = "/media/hdd/movie";
        if (systemLocation.equals("/media/hdd/movie")) {
            dbLocation = "/hdd/movie";
        }
        ArrayList<Integer> movieIdsToRemove = new ArrayList<>();
        // Two cursors over the same rows give a nested scan: for every outer row that has the
        // prefix, the inner cursor is walked from the start, so the cost grows with the square of
        // the row count.
        Cursor cursPrimary = getMoviesForLocation(null);
        Cursor cursSecondary = getMoviesForLocation(null);
        try {
            cursPrimary.moveToFirst();
            // These indexes come from the first cursor but are also used on the second, which
            // relies on both cursors having the same column layout.
            final int fileIdx = cursPrimary.getColumnIndexOrThrow("file");
            final int idIdx = cursPrimary.getColumnIndexOrThrow("_id");
            while (!cursPrimary.isAfterLast()) {
                final String file = cursPrimary.getString(fileIdx);
                if (file != null && file.startsWith(dbLocation)) {
                    // String.replace swaps every occurrence of dbLocation in the path, not only
                    // the leading one.
                    final String checkFile = file.replace(dbLocation, systemLocation);
                    // The inner cursor has to be rewound for each outer row, because the previous
                    // pass left it at a match or past the last row.
                    cursSecondary.moveToFirst();
                    while (!cursSecondary.isAfterLast()) {
                        final String checkTarget = cursSecondary.getString(fileIdx);
                        if (checkTarget != null && checkTarget.equals(checkFile)) {
                            // this is a duplicate movie.
                            movieIdsToRemove.add(cursPrimary.getInt(idIdx));
                            // Stopping at the first match means each outer row's id is added at
                            // most once, however many rows share the target path.
                            break;
                        }
                        cursSecondary.moveToNext();
                    }
                }
                cursPrimary.moveToNext();
            }
        } finally {
            // Both cursors are closed even when the scan throws, and this happens before any
            // delete runs.
            cursPrimary.close();
            cursSecondary.close();
        }
        try {
            // With nothing queued, no transaction is opened at all.
            if (movieIdsToRemove.size() > 0) {
                AppHelper.log("Movies: Deleting duplicate movies: " + movieIdsToRemove.size(), false, false, false);
                database.beginTransactionNonExclusive();
                for (Integer id : movieIdsToRemove) {
                    // Each id is an Integer, so the clause is plain digits such as "_id=42"; the
                    // table name comes from dvfCBJ.whz, and all deletes commit together when the
                    // transaction ends.
                    database.delete(dvfCBJ.whz, "_id=" + id, null);
                }
                database.setTransactionSuccessful();
                database.endTransaction();
            }
        } catch (Exception e) {
            AppHelper.logException("Exception while deleting movies", e);
        }
    }

    // iptv channel methods
    public final ArrayList<ServiceEntry> getChannels(String selection) {
        final ArrayList<ServiceEntry> generic = new ArrayList<>();
        // selection is inserted as a raw where clause, so null returns every channel; rows come
        // back in ascending pos order.
        Cursor cursor = database.query("iptv_channels", null, selection, null, null, null, "pos");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ServiceEntry group = new ServiceEntry();
                group.key = cursor.getString(cursor.getColumnIndex("name"));
                group.url = cursor.getString(cursor.getColumnIndex("tvg_name"));
                group.epgId = cursor.getString(cursor.getColumnIndex("tvg_id"));
                group.logoUrl = cursor.getString(cursor.getColumnIndex("url"));
                group.rawName = cursor.getString(cursor.getColumnIndex("piconurl"));
                // Only a stored 1 counts as enabled; 0 or any other number yields false.
                final int enabled = cursor.getInt(cursor.getColumnIndex("enabled"));
                group.enabled = (enabled == 1);
                group.sortIndex = cursor.getInt(cursor.getColumnIndex("pos"));
                group.channelNo = cursor.getInt(cursor.getColumnIndex("group_id"));
                group.width = cursor.getInt(cursor.getColumnIndex("channel_id"));
                group.height = cursor.getInt(cursor.getColumnIndex("fav_link"));
                group.codec = cursor.getString(cursor.getColumnIndex("desc"));
                group.lang = cursor.getString(cursor.getColumnIndex("custom"));
                group.tag = cursor.getString(cursor.getColumnIndex("catchup"));
                generic.add(group);
                cursor.moveToNext();
            }
        } finally {
            // The cursor is closed in finally, so it is released even when a column read throws
            // partway through the loop.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return generic;
    }

    // delete a service from a bouquet
    public final void deleteService(int cid, int pid, String bouquetId) {
        // A pid of 0 stands for rows whose pid is NULL. Example: pid 0, cid 5, bouquetId "x" gives
        // pid IS NULL AND bqid = 5 AND serviceref = "x", so the bouquetId argument is matched
        // against the serviceref column.
        final String criteria = (pid != 0 ? "pid = " + pid : "pid IS NULL") +
                " AND bqid = " + cid + " AND serviceref = \"" +
                escapeQuotes(bouquetId) + "\"";
        // Every row matching all three conditions is deleted, and the delete commits when the
        // transaction ends.
        database.beginTransactionNonExclusive();
        database.delete("services", criteria, null);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    // delete EPG data
    /**
     * Deletes the events, movies and timers stored for the profile, in one transaction. Profile 0
     * is stored with a NULL pid (pid2 for movies).
     */
    public final void clearEpgDataForProfile(int profileId) {
        String[] args = profileId != 0 ? new String[]{String.valueOf(profileId)} : null;
        this.database.beginTransactionNonExclusive();
        this.database.delete("events", profileId != 0 ? "pid = ?" : "pid IS NULL", args);
        this.database.delete("movies", profileId != 0 ? "pid2 = ?" : "pid2 IS NULL", args);
        this.database.delete("timer", profileId != 0 ? "pid = ?" : "pid IS NULL", args);
        this.database.setTransactionSuccessful();
        this.database.endTransaction();
    }

    public final void deleteEpgData() {
        AppHelper.log("Database delete EPG data", false, false, false);
        // All three tables are emptied inside a single transaction, so the deletes commit together
        // when it ends.
        database.beginTransactionNonExclusive();
        database.delete("events", null, null);
        database.delete("iptv_epg_values", null, null);
        database.delete("iptv_epg_mapping", null, null);
        database.setTransactionSuccessful();
        database.endTransaction();
        AppHelper.log("Database delete EPG data finished", false, false, false);
    }

    // rename a bouquet
    public final void renameBouquet(int cid, String bouquetId, String newName) {
        // cid 0 maps to pid IS NULL; otherwise cid is compared with the pid column. Example: cid 3
        // and bouquetId "b" select pid = 3 AND bouquetid = "b".
        final String criteria = (cid != 0 ? "pid = " + cid : "pid IS NULL") +
                " AND bouquetid = \"" + escapeQuotes(bouquetId) + "\"";
        final ContentValues args = new ContentValues();
        // Only the title column changes, on every row that matches, which can be more than one
        // because bouquets has no unique key.
        args.put("title", newName);
        database.beginTransactionNonExclusive();
        database.update("bouquets", args, criteria, null);
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public final void deleteEpgMappings(List epgNames) {
        database.beginTransactionNonExclusive();
        // A list removes only the mappings whose url_id is in it; null removes every mapping
        // except those with url_id -3.
        if (epgNames != null) {
            // joinIntegers builds the comma-separated text placed inside IN (...).
            final String ids = joinIntegers(epgNames, false);
            database.delete("iptv_epg_mapping", "url_id IN (" + ids + ")", null);
        } else {
            database.delete("iptv_epg_mapping", "url_id <> -3", null);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    public final ArrayList getEpgSources() {
        final ArrayList<SimpleChannel> groups = new ArrayList<>();
        // Columns map onto SimpleChannel fields by position in the code, not by name: epg_id to
        // sortKey, name to streamRef, url to altStreamRef, channelid to tier, timezone to note and
        // last_update to extra. Rows are ordered by epg_id.
        Cursor cursor = database.query("iptv_epg", null, null, null, null, null, "epg_id");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                SimpleChannel group = new SimpleChannel();
                group.sortKey = cursor.getInt(cursor.getColumnIndex("epg_id"));
                group.streamRef = cursor.getString(cursor.getColumnIndex("name"));
                group.altStreamRef = cursor.getString(cursor.getColumnIndex("url"));
                final int enabled = cursor.getInt(cursor.getColumnIndex("enabled"));
                group.isPrimary = (enabled == 1);
                group.tier = cursor.getInt(cursor.getColumnIndex("channelid"));
                group.note = cursor.getString(cursor.getColumnIndex("timezone"));
                final String updateInterval = cursor.getString(cursor.getColumnIndex("interval"));
                // A NULL interval defaults to 24 * 60 = 1440.
                if (updateInterval == null) {
                    group.weight = 24 * 60;
                } else {
                    // Text that is not a whole number makes Integer.valueOf throw
                    // NumberFormatException; the finally block still closes the cursor, and the
                    // exception passes on to the caller.
                    group.weight = Integer.valueOf(updateInterval);
                }
                group.extra = cursor.getString(cursor.getColumnIndex("last_update"));
                groups.add(group);
                cursor.moveToNext();
            }
        } finally {
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    // autotimer database
    public final void replaceAutoTimers(int cid, ArrayList<AutoTimer> entries) {
        // This replaces the whole table rather than merging into it: every existing autotimer row
        // is removed, so an empty list leaves the table empty.
        database.beginTransactionNonExclusive();
        database.delete("autotimer", null, null);
        ArrayList<ContentValues> values = new ArrayList<>();
        // Every row is built with the same cid, and all ContentValues are prepared before the
        // first insert runs.
        for (AutoTimer timer : entries) {
            final ContentValues value = new ContentValues();
            toContentValues(timer, value, cid);
            values.add(value);
        }
        for (ContentValues value : values) {
            // insert reports a rejected row by returning -1 instead of throwing, so a failed row
            // does not stop the commit.
            database.insert("autotimer", null, value);
        }
        database.setTransactionSuccessful();
        database.endTransaction();
        // This runs after endTransaction, so it sees the committed rows and is not part of the
        // same transaction.
        updateAutotimerLinks();
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Every statement sits in one try block: the first failure skips all the statements after
        // it, while the ones already run stay applied.
        try {
            db.execSQL("create table picons(_id integer primary key autoincrement, timestamp text, serviceid text,picon blob);");
            db.execSQL("CREATE INDEX picons_serviceref_idx ON picons(serviceid);");
            db.execSQL("create table timer(_id integer primary key autoincrement, timestamp text, start text,startprepare text,end text,duration integer,eit text,title text,description text,description_extended text,serviceref text,servicename text,location text,tags text,logentries text,filename text,nextactivation text,firsttryprepare text,cancelled text,toggledisabledimg text,disabled integer,justplay integer,alwayszap integer,newmarker integer,afterevent integer,backoff integer,state integer,repeated integer,dontsave integer,toggledisabled integer, vps integer,vpsoverwrite integer,vpstime text,autotimer text,offset_start integer,offset_end integer,movie integer,pid integer);");
            db.execSQL("create table autotimer(_id integer primary key autoincrement, timestamp text, aid text,title text,after text,afterevent text,before text,counter text,counterformat text,encoding text,timerfrom text,lastactivation text,lastbegin text,left text,location text,offset text,searchcase text,searchtype text,timerto text,avoidduplicate integer,justplay integer,maxduration integer,overridealtern integer,searchduplicatedesc integer,endtime integer,bouquets text,exclude text,enabled integer,series integer,vps integer,include text,servicerefs text,tags text, match text,link integer,pid integer);");
            // The _id column in bouquets is not a primary key, so duplicate ids are accepted.
            db.execSQL("create table bouquets(_id integer, bouquetid text, title text,cat_id text,bq_type text,custom text,pid integer, list_id integer, pos integer);");
            db.execSQL("create table provider(_id integer, ref text, title text,radio integer, pid integer);");
            db.execSQL("create table provider_services(_id integer, ref text, title text,prov_id integer, radio integer, pid integer);");
            db.execSQL("create table services(_id integer primary key autoincrement, serviceref text, servicename text, bqid integer, bouquet text, pid integer, altserviceref text, piconurl text, svcid text, epgurl text, desc text, custom text, catchup text, pos integer);");
            db.execSQL("create table events(_id integer primary key autoincrement, timestamp text, start text,end text,duration integer,currenttime text,title text,description text,serviceref text,eventid text,servicename text,bouquet text,nextevent_title text,description_extended text,nextevent integer, sortorder integer, movie integer, sr integer, genre integer, timer integer, pid integer);");
            db.execSQL("CREATE INDEX events_serviceref_idx ON events(serviceref);");
            db.execSQL("CREATE INDEX events_sort_idx ON events(sortorder);");
            db.execSQL(SchemaSql.CREATE_STATEMENT);
            db.execSQL("create table search(_id integer primary key autoincrement, timestamp text, start text,end text,duration integer,currenttime text,title text,description text,serviceref text,eventid text,servicename text,nextevent_title text,bouquet text,description_extended text,nextevent integer);");
            // The left outer join keeps services that have no events; the WHERE clause keeps a
            // joined event only when its bouquet equals the service's, or when no event matched,
            // so that events.start is NULL.
            db.execSQL("create view view_events_overview AS SELECT services.serviceref,services.pos,services.servicename,services.bqid,services.pid,events.start,events.end,events.duration,events.currenttime,events.title,events.description,events.eventid,events.servicename,events.bouquet,events.nextevent_title,events.description_extended,events.nextevent,events.sortorder,services._id,events.serviceref,events.pid as pid_events,events.movie,events.timer,events.genre FROM services  LEFT OUTER JOIN events ON services.serviceref = events.serviceref WHERE (services.bouquet = events.bouquet) OR events.start IS NULL");
            db.execSQL("CREATE INDEX events_start_idx ON events(start);");
            db.execSQL("CREATE INDEX events_end_idx ON events(end);");
            db.execSQL("CREATE INDEX services_serviceref_idx ON services(serviceref);");
            db.execSQL("create table movies(_id integer primary key autoincrement, timestamp text, title text,serviceref text,servicereffile text,servicename text,description text,tags text, descriptionext text,newmarker integer,seen integer,seenpercent integer,seenseconds integer,time text,start text,end text,length integer,file text,location text,size integer,pid2 integer,genre integer, grouptitle text, pid integer, cover blob);");
            db.execSQL("create table tags(_id integer primary key autoincrement, timestamp text, tagname text);");
            db.execSQL("create table searchrequests(_id integer primary key autoincrement, timestamp text, fulltext integer,title text,dt_from text,lastbegin text,dt_to text,endtime integer,bouquets text,exclude text,enabled integer,type integer,include text,servicerefs text,match text,pid integer);");
            db.execSQL("create table servicechannels(_id integer primary key autoincrement, serviceid text, servicename text,channel text, bqid integer);");
            db.execSQL("CREATE INDEX servicechannels_idx ON servicechannels(servicename);");
            db.execSQL("CREATE INDEX movies_title_idx ON movies(title);");
            db.execSQL("CREATE INDEX movies_time_idx ON movies(time);");
            db.execSQL("CREATE INDEX movies_location_idx ON movies(location);");
            db.execSQL("CREATE INDEX timer_title_idx ON timer(title);");
            db.execSQL("CREATE INDEX timer_serviceref_idx ON timer(serviceref);");
            db.execSQL("CREATE INDEX epg_title_idx ON events(title);");
            db.execSQL("create table cover(_id integer primary key autoincrement, timestamp text, serviceref text,coverhq blob);");
            db.execSQL("CREATE INDEX cover_svcref_idx ON cover(serviceref);");
            db.execSQL("create table searchhistory(_id integer, title text);");
            db.execSQL("create table default_services(_id integer primary key autoincrement, serviceref text,player text,aspect integer,hw integer,audio integer,delay integer, subtitle integer);");
            db.execSQL("CREATE INDEX default_svcs_svcref_idx ON default_services(serviceref);");
            // UNION drops duplicate titles across all six sources, and each title doubles as _id,
            // because cursor-backed adapters on Android expect an _id column.
            db.execSQL("create view view_search_suggestions AS SELECT DISTINCT(title) as _id, title FROM events WHERE title IS NOT NULL UNION SELECT DISTINCT(title) as _id, title FROM movies WHERE title IS NOT NULL UNION SELECT DISTINCT(title) as _id, title FROM timer WHERE title IS NOT NULL UNION SELECT DISTINCT(title) as _id, title FROM provider_services WHERE title IS NOT NULL UNION SELECT DISTINCT(title) as _id, title FROM searchhistory WHERE title IS NOT NULL UNION SELECT DISTINCT(servicename) as _id, servicename as title FROM services WHERE servicename IS NOT NULL;");
            // Provider services with no prov_id show up with a NULL bouquet and desc and a fixed
            // bqid of 1000, next to every row of services.
            db.execSQL("create view view_services AS SELECT _id,ref as serviceref, title,NULL AS bouquet,1000 AS bqid, null AS desc FROM provider_services WHERE prov_id IS NULL UNION SELECT _id,serviceref, servicename as title,bouquet,bqid,desc FROM services;");
            db.execSQL("CREATE INDEX evt_bq_idx ON events(bouquet);");
            db.execSQL("create table keyvalue(_id integer primary key autoincrement, type text, key text, key2 text, value text);");
            db.execSQL("create table iptv_list(_id integer primary key autoincrement, name text, url text,user text,pass text,list_type text,server text,domain text,split_groups integer, combine integer, listid integer, sync integer, enabled integer, last_update text, update_interval integer);");
            db.execSQL("create table iptv_groups(_id integer primary key autoincrement, name text, original text, custom text, cat_id text, group_type text, enabled integer,pos integer,listid integer,loaded integer,groupid integer);");
            // These columns are the ones getChannels reads, and enabled is expected to hold 1 for
            // true.
            db.execSQL("create table iptv_channels(_id integer primary key autoincrement, name text, tvg_name text, tvg_id text, url text, piconurl text, desc text, enabled integer,pos integer,fav_link integer,channel_id integer,custom text, catchup text, group_id integer);");
            // interval is declared integer but getEpgSources reads it as a string so that it can
            // detect NULL.
            db.execSQL("create table iptv_epg(_id integer primary key autoincrement, name text, timezone text, last_update text, url text, enabled integer,interval integer,epg_id integer,channelid integer);");
            db.execSQL(Wdayduv.WWrrERPWLrWKgjN);
            // This index and the two unique ones below require iptv_epg_values to exist already;
            // if it does not, execSQL throws here and the tables created after this point are
            // skipped.
            db.execSQL("CREATE INDEX epgvalues_channel_idx ON iptv_epg_values(channel);");
            // display is the primary key, so each display name can have only one mapping row.
            db.execSQL("create table iptv_epg_mapping(channel text, url_id integer, display text PRIMARY KEY);");
            db.execSQL("CREATE INDEX epg_mapping_idx ON iptv_epg_mapping(display);");
            db.execSQL("create table iptv_m3u(name text, tvg_name text, tvg_id text, group_name text, svc_name text, url text, logo text,listid integer,catchup text,epg text);");
            db.execSQL("CREATE INDEX iptv_channel_grp_idx ON iptv_m3u(group_name);");
            db.execSQL("create table downloads(timestamp text, title text, uid text, url text, location text, serviceref text, servicename text, timer_link integer,movie_orig_link integer,movie_link integer,status integer,statustext text,size integer,progress integer);");
            db.execSQL("create table hbbtv(hbbtv_id integer, url text, pos integer, title text, picon text, html integer, exp integer, enabled integer);");
            db.execSQL(wlduSrpYAkKV.DejpUB);
            db.execSQL("create table events_tmp(_id integer primary key autoincrement, timestamp text, start text,end text,duration integer,currenttime text,title text,description text,serviceref text,eventid text,servicename text,bouquet text,nextevent_title text,description_extended text,nextevent integer, sortorder integer, movie integer, sr integer, genre integer, timer integer, pid integer);");
            db.execSQL("create table protocol(type text, time text, summary text, details text);");
            db.execSQL("create table progress(event_id text, seconds integer, percent integer);");
            db.execSQL("create table epgchannels(_id integer primary key autoincrement, serviceid text, servicename text);");
            // Together with the next index, this rejects a second iptv_epg_values row with the
            // same channel and stop, or the same channel and start.
            db.execSQL("CREATE UNIQUE INDEX idx_unique_epg_values ON iptv_epg_values(channel,stop);");
            db.execSQL("CREATE UNIQUE INDEX idx_unique_epg_values_start ON iptv_epg_values(channel,start);");
            createXtreamTables(db);
        } catch (Exception ex) {
            // The exception is caught here, so onCreate itself never throws, even if the schema
            // was only partly built.
            androidx.exifinterface.media.a.o(ex, new StringBuilder("ERROR on creating database "), false, false, false);
        }
    }

    /*
     * Keeps the SQLite schema and IPTV data for services, events, timers, movies, autotimers and IPTV
     * lists, groups, channels and EPG. onUpgrade brings a store from any older schema version up to
     * the newest one through a chain of version-gated steps. The instance methods all work through the
     * shared database field, which must hold an open SQLiteDatabase before they run. clearIptvData and
     * removeChannelsOfGroups change IPTV rows inside non-exclusive transactions. loadSpecialGroups
     * reads groups with a negative id into ServiceGroup objects. refreshChannels passes channel saves
     * through the instance lock, so they run one at a time.
     */
    /**
     * Because this extends SQLiteOpenHelper, the framework calls onUpgrade when the stored version is
     * below the helper's version. The call runs inside a transaction that the framework commits,
     * together with the new version number, only if onUpgrade returns normally.
     */

    /**
     * Each step checks oldVersion < N rather than a range, so the steps add up. A store at version
     * 150 runs every block from the <152 block through the <232 block in order, while a store at
     * 231 runs only the <232 block. Later steps alter tables and views that earlier steps create,
     * so the order matters. A new step needs a threshold above 232, or stores already at that
     * version will skip it.
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AppHelper.log(StringUtils.concat(oldVersion, newVersion, "DatabaseHelper: Upgrading: Upgrading database from version ", " to "), false, false, false);
        // All steps share one try, so the first statement that throws skips every step after it,
        // including those with higher thresholds.
        try {
            // Dropping before creating means the create never meets an existing table, but any
            // stored tags rows are lost.
            if (oldVersion < 63) {
                db.execSQL("DROP TABLE IF EXISTS tags");
                db.execSQL(
                        "create table tags(_id integer primary key autoincrement, timestamp text, tagname text);");
            }
            if (oldVersion < 73) {
                db.execSQL("DROP TABLE IF EXISTS locations");
                db.execSQL(
                        "create table locations(_id integer, title text, pid integer, enabled integer, name text);");
            }
            if (oldVersion < 74) {
                // ALTER TABLE ADD appends a column that holds NULL in every existing row until
                // something writes to it.
                db.execSQL("ALTER TABLE services ADD altserviceref text");
            }
            if (oldVersion < 75) {
                // As with tags and locations, the drop discards every stored autotimer row before
                // the table is rebuilt.
                db.execSQL("DROP TABLE IF EXISTS autotimer");
                db.execSQL(
                        "create table autotimer(_id integer primary key autoincrement, timestamp text, aid text,title text,after text,afterevent text,before text,counter text,counterformat text,encoding text,timerfrom text,lastactivation text,lastbegin text,left text,location text,offset text,searchcase text,searchtype text,timerto text,avoidduplicate integer,justplay integer,maxduration integer,overridealtern integer,searchduplicatedesc integer,endtime integer,bouquets text,exclude text,enabled integer,series integer,vps integer,include text,servicerefs text,tags text, match text,link integer,pid integer);");
            }
            if (oldVersion < 76) {
                db.execSQL("ALTER TABLE movies ADD tags text");
            }
            if (oldVersion < 77) {
                db.execSQL("ALTER TABLE events ADD movie text");
            }
            if (oldVersion < 80) {
                db.execSQL("ALTER TABLE timer ADD movie text");
            }
            if (oldVersion < 81) {
                // These indexes are created without IF NOT EXISTS, so the statement throws if an
                // index of that name already exists.
                db.execSQL("CREATE INDEX timer_title_idx ON timer(title);");
                db.execSQL("CREATE INDEX epg_title_idx ON events(title);");
            }
            if (oldVersion < 83) {
                db.execSQL("ALTER TABLE events ADD timer text");
            }
            if (oldVersion < 84) {
                db.execSQL(WbDQA.STsTMFQm);
            }
            if (oldVersion < 86) {
                db.execSQL(
                        "create table cover(_id integer primary key autoincrement, timestamp text, serviceref text,coverhq blob);");
                // The index on serviceref serves lookups of cover rows by service.
                db.execSQL("CREATE INDEX cover_svcref_idx ON cover(serviceref);");
            }
            if (oldVersion < 87) {
                db.execSQL("ALTER TABLE timer ADD vps integer");
                db.execSQL("ALTER TABLE timer ADD vpsoverwrite integer");
                db.execSQL("ALTER TABLE timer ADD vpstime text");
            }
            if (oldVersion < 88) {
                db.execSQL("ALTER TABLE services ADD pid integer");
            }
            if (oldVersion < 92) {
                db.execSQL("ALTER TABLE movies ADD pid2 integer");
            }
            if (oldVersion < 93) {
                // SQLite cannot alter a view's definition, so the view is dropped first and then
                // created again with the new text.
                db.execSQL("DROP VIEW IF EXISTS view_events_overview");
                // With the LEFT OUTER JOIN, a service that has no event row still appears, and its
                // event columns are NULL. That is the case events.start IS NULL keeps. Rows that
                // did match an event are kept only when both sides name the same bouquet.
                db.execSQL(
                        "create view view_events_overview AS SELECT services.serviceref,services.pos,services.servicename,services.bqid,services.pid,events.start,events.end,events.duration,events.currenttime,events.title,events.description,events.eventid,events.servicename,events.bouquet,events.nextevent_title,events.description_extended,events.nextevent,events.sortorder,services._id,events.serviceref,events.pid as pid_events,events.movie,events.timer,events.genre FROM services  LEFT OUTER JOIN events ON services.serviceref = events.serviceref WHERE (services.bouquet = events.bouquet) OR events.start IS NULL");
            }
            if (oldVersion < 94) {
                db.execSQL("ALTER TABLE autotimer ADD pid integer");
            }
            if (oldVersion < 95) {
                db.execSQL(tUxbneNUlcsTAn.BVNHrLxzbSJwEyR);
            }
            if (oldVersion < 98) {
                db.execSQL(
                        "create table searchrequests(_id integer primary key autoincrement, timestamp text, fulltext integer,title text,dt_from text,lastbegin text,dt_to text,endtime integer,bouquets text,exclude text,enabled integer,type integer,include text,servicerefs text,match text,pid integer);");
                db.execSQL(ButtonCodes.UPGRADE_SQL_98);
                db.execSQL(
                        "create table provider(_id integer, ref text, title text,radio integer, pid integer);");
                db.execSQL("ALTER TABLE bouquets ADD pos integer");
                db.execSQL("ALTER TABLE services ADD pos integer");
                db.execSQL("create table searchhistory(_id integer, title text);");
                db.execSQL("create table provider_services(_id integer, ref text, title text,prov_id integer, radio integer, pid integer);");
                // UNION removes duplicate titles across all six sources, and each title is also
                // exposed as the _id column. A name that appears both as a movie title and as a
                // service name therefore yields a single row.
                db.execSQL("create view view_search_suggestions AS SELECT DISTINCT(title) as _id, title FROM events WHERE title IS NOT NULL UNION SELECT DISTINCT(title) as _id, title FROM movies WHERE title IS NOT NULL UNION SELECT DISTINCT(title) as _id, title FROM timer WHERE title IS NOT NULL UNION SELECT DISTINCT(title) as _id, title FROM provider_services WHERE title IS NOT NULL UNION SELECT DISTINCT(title) as _id, title FROM searchhistory WHERE title IS NOT NULL UNION SELECT DISTINCT(servicename) as _id, servicename as title FROM services WHERE servicename IS NOT NULL;");
                // provider_services rows with no prov_id come through with a NULL bouquet, a NULL
                // desc and a fixed bqid of 1000. Rows from services keep their own bouquet, bqid
                // and desc.
                db.execSQL("create view view_services AS SELECT _id,ref as serviceref, title,NULL AS bouquet,1000 AS bqid, null AS desc FROM provider_services WHERE prov_id IS NULL UNION SELECT _id,serviceref, servicename as title,bouquet,bqid,desc FROM services;");
            }
            if (oldVersion < 114) {
                db.execSQL("ALTER TABLE timer ADD newmarker integer");
                db.execSQL("ALTER TABLE timer ADD alwayszap integer");
                db.execSQL("ALTER TABLE movies ADD newmarker integer");
                db.execSQL("ALTER TABLE movies ADD seen integer");
            }
            if (oldVersion < 115) {
                db.execSQL("ALTER TABLE movies ADD seenpercent integer");
            }
            if (oldVersion < 116) {
                db.execSQL("ALTER TABLE timer ADD autotimer text");
                db.execSQL("ALTER TABLE autotimer ADD link integer");
            }
            if (oldVersion < 118) {
                db.execSQL("ALTER TABLE autotimer ADD tags text");
            }
            if (oldVersion < 119) {
                db.execSQL(
                        "create table servicechannels(_id integer primary key autoincrement, serviceid text, servicename text,channel text, bqid integer);");
                db.execSQL("CREATE INDEX servicechannels_idx ON servicechannels(servicename);");
            }
            if (oldVersion < 120) {
                // The same definition as in the <93 block; stores already past 93 but below 120
                // have the view rebuilt here.
                db.execSQL("DROP VIEW IF EXISTS view_events_overview");
                db.execSQL(
                        "create view view_events_overview AS SELECT services.serviceref,services.pos,services.servicename,services.bqid,services.pid,events.start,events.end,events.duration,events.currenttime,events.title,events.description,events.eventid,events.servicename,events.bouquet,events.nextevent_title,events.description_extended,events.nextevent,events.sortorder,services._id,events.serviceref,events.pid as pid_events,events.movie,events.timer,events.genre FROM services  LEFT OUTER JOIN events ON services.serviceref = events.serviceref WHERE (services.bouquet = events.bouquet) OR events.start IS NULL");
            }
            if (oldVersion < 121) {
                db.execSQL(
                        "create table default_services(_id integer primary key autoincrement, serviceref text,player text,aspect integer,hw integer,audio integer,delay integer, subtitle integer);");
                db.execSQL(
                        "CREATE INDEX default_svcs_svcref_idx ON default_services(serviceref);");
            }
            if (oldVersion < 123) {
                db.execSQL("DROP VIEW IF EXISTS view_events_overview");
                db.execSQL(
                        "create view view_events_overview AS SELECT services.serviceref,services.pos,services.servicename,services.bqid,services.pid,events.start,events.end,events.duration,events.currenttime,events.title,events.description,events.eventid,events.servicename,events.bouquet,events.nextevent_title,events.description_extended,events.nextevent,events.sortorder,services._id,events.serviceref,events.pid as pid_events,events.movie,events.timer,events.genre FROM services  LEFT OUTER JOIN events ON services.serviceref = events.serviceref WHERE (services.bouquet = events.bouquet) OR events.start IS NULL");
            }
            if (oldVersion < 124) {
                db.execSQL("ALTER TABLE default_services ADD player text");
            }
            if (oldVersion < 125) {
                // Indexes events.bouquet, the column the events overview view compares against
                // services.bouquet.
                db.execSQL("CREATE INDEX evt_bq_idx ON events(bouquet);");
            }
            if (oldVersion < 130) {
                // Generic store where a type plus key (and optional key2) maps to a text value.
                db.execSQL(
                        "create table keyvalue(_id integer primary key autoincrement, type text, key text, key2 text, value text);");
            }
            if (oldVersion < 132) {
                db.execSQL("ALTER TABLE events ADD genre integer");
                db.execSQL("ALTER TABLE movies ADD genre integer");
            }
            if (oldVersion < 136) {
                db.execSQL("DROP VIEW IF EXISTS view_events_overview");
                db.execSQL(
                        "create view view_events_overview AS SELECT services.serviceref,services.pos,services.servicename,services.bqid,services.pid,events.start,events.end,events.duration,events.currenttime,events.title,events.description,events.eventid,events.servicename,events.bouquet,events.nextevent_title,events.description_extended,events.nextevent,events.sortorder,services._id,events.serviceref,events.pid as pid_events,events.movie,events.timer,events.genre FROM services  LEFT OUTER JOIN events ON services.serviceref = events.serviceref WHERE (services.bouquet = events.bouquet) OR events.start IS NULL");
            }

            if (oldVersion < 137) {
                db.execSQL("ALTER TABLE services ADD epgurl text");
                db.execSQL("ALTER TABLE services ADD piconurl text");
            }
            if (oldVersion < 138) {
                db.execSQL("ALTER TABLE services ADD svcid text");
            }
            if (oldVersion < 152) {
                // The replace turns "create table iptv_list(" into "create table if not exists
                // iptv_list(". If the table already exists, SQLite then skips the statement
                // instead of throwing, and the existing table keeps its rows.
                db.execSQL(
                        "create table iptv_list(_id integer primary key autoincrement, name text, url text,user text,pass text,list_type text,server text,domain text,split_groups integer, combine integer, listid integer, sync integer, enabled integer, last_update text, update_interval integer);"
                                .replace("create table", "create table if not exists"));
                db.execSQL(
                        "create table iptv_groups(_id integer primary key autoincrement, name text, original text, custom text, cat_id text, group_type text, enabled integer,pos integer,listid integer,loaded integer,groupid integer);"
                                .replace("create table", "create table if not exists"));
                db.execSQL(
                        wiPHlADXhWp.uomWVnN
                                .replace("create table", "create table if not exists"));
                db.execSQL(
                        "create table iptv_epg(_id integer primary key autoincrement, name text, timezone text, last_update text, url text, enabled integer,interval integer,epg_id integer,channelid integer);"
                                .replace("create table", "create table if not exists"));
                db.execSQL(
                        "create table iptv_m3u(name text, tvg_name text, tvg_id text, group_name text, svc_name text, url text, logo text,listid integer,catchup text,epg text);"
                                .replace("create table", "create table if not exists"));
                // From here on, several steps run their statements through execSqlQuietly instead
                // of db.execSQL. A db.execSQL failure always reaches the catch below and ends the
                // upgrade.
                execSqlQuietly(db, "ALTER TABLE iptv_list ADD listid integer");
                execSqlQuietly(db, "ALTER TABLE iptv_list ADD listid integer");
                execSqlQuietly(db, "ALTER TABLE iptv_groups ADD listid integer");
                execSqlQuietly(db, "ALTER TABLE iptv_channels ADD fav_link integer");
                execSqlQuietly(db, "ALTER TABLE iptv_channels ADD channel_id integer");
                execSqlQuietly(db, "ALTER TABLE iptv_list ADD user text");
                execSqlQuietly(db, "ALTER TABLE iptv_list ADD pass text");
                execSqlQuietly(db, "ALTER TABLE keyvalue ADD key2 text");
                execSqlQuietly(db, "ALTER TABLE iptv_epg ADD timezone text");
                execSqlQuietly(db, "ALTER TABLE iptv_channels ADD tvg_name text");
                execSqlQuietly(db, "ALTER TABLE iptv_m3u ADD tvg_name text");
                execSqlQuietly(db, "ALTER TABLE iptv_channels ADD tvg_id text");
                execSqlQuietly(db, "ALTER TABLE iptv_m3u ADD tvg_id text");
            }
            if (oldVersion < 153) {
                execSqlQuietly(db, "ALTER TABLE movies ADD grouptitle text");
            }
            if (oldVersion < 154) {
                execSqlQuietly(db, "ALTER TABLE default_services ADD hw integer");
            }
            if (oldVersion < 155) {
                execSqlQuietly(db, "ALTER TABLE timer ADD offset_start integer");
                execSqlQuietly(db, JoWod.chyhoEr);
            }
            if (oldVersion < 156) {
                execSqlQuietly(db, "ALTER TABLE default_services ADD delay integer");
            }
            if (oldVersion < 158) {
                // A plain CREATE INDEX, so this step throws if epg index names collide with one
                // that already exists.
                db.execSQL("CREATE INDEX iptv_channel_grp_idx ON iptv_m3u(group_name);");
            }
            if (oldVersion < 159) {
                execSqlQuietly(db, "ALTER TABLE iptv_list ADD combine integer");
            }
            if (oldVersion < 160) {
                db.execSQL(
                        "create table downloads(timestamp text, title text, uid text, url text, location text, serviceref text, servicename text, timer_link integer,movie_orig_link integer,movie_link integer,status integer,statustext text,size integer,progress integer);");
            }
            if (oldVersion < 165) {
                execSqlQuietly(db, "ALTER TABLE movies ADD start text");
                execSqlQuietly(db, "ALTER TABLE movies ADD end text");
            }
            if (oldVersion < 168) {
                db.execSQL(
                        "create table hbbtv(hbbtv_id integer, url text, pos integer, title text, picon text, html integer, exp integer, enabled integer);");
                db.execSQL("create table hbbtv_channels(hbbtv_id integer, name text);");
            }
            if (oldVersion < 169) {
                db.execSQL(
                        "create table events_tmp(_id integer primary key autoincrement, timestamp text, start text,end text,duration integer,currenttime text,title text,description text,serviceref text,eventid text,servicename text,bouquet text,nextevent_title text,description_extended text,nextevent integer, sortorder integer, movie integer, sr integer, genre integer, timer integer, pid integer);");
            }
            if (oldVersion < 170) {
                db.execSQL("ALTER TABLE movies ADD seenseconds integer");
            }
            if (oldVersion < 178) {
                execSqlQuietly(db, "ALTER TABLE iptv_list ADD list_type text");
                execSqlQuietly(db, "ALTER TABLE iptv_groups ADD cat_id text");
                execSqlQuietly(db, "ALTER TABLE iptv_groups ADD group_type text");

                execSqlQuietly(db, "ALTER TABLE bouquets ADD cat_id text");
                execSqlQuietly(db, "ALTER TABLE bouquets ADD list_id integer");
                execSqlQuietly(db, "ALTER TABLE bouquets ADD bq_type text");

                // createXtreamTables runs inside the same try, so an exception from it also ends
                // the remaining steps.
                createXtreamTables(db);
            }
            if (oldVersion < 188) {
                execSqlQuietly(db, "ALTER TABLE services ADD desc text");
                execSqlQuietly(db, "ALTER TABLE iptv_channels ADD desc text");
            }
            if (oldVersion < 189) {
                execSqlQuietly(db, "ALTER TABLE iptv_groups ADD original text");
            }
            if (oldVersion < 191) {
                execSqlQuietly(db, "DROP VIEW IF EXISTS view_services");
                execSqlQuietly(
                        db,
                        "create view view_services AS SELECT _id,ref as serviceref, title,NULL AS bouquet,1000 AS bqid, null AS desc FROM provider_services WHERE prov_id IS NULL UNION SELECT _id,serviceref, servicename as title,bouquet,bqid,desc FROM services;");
            }
            if (oldVersion < 194) {
                execSqlQuietly(
                        db,
                        "create table protocol(type text, time text, summary text, details text);");
            }
            if (oldVersion < 195) {
                execSqlQuietly(
                        db,
                        "create table progress(event_id text, seconds integer, percent integer);");
            }
            if (oldVersion < 199) {
                // Both the table and its index get IF NOT EXISTS through replace, so running this
                // step on a store that already has them changes nothing.
                execSqlQuietly(
                        db,
                        "create table iptv_epg_values(channel text, title text,subtitle text,start text,stop text,url_id integer,desc text);"
                                .replace(
                                        "create table", "create table IF NOT EXISTS"));
                execSqlQuietly(
                        db,
                        "CREATE INDEX epgvalues_channel_idx ON iptv_epg_values(channel);"
                                .replace(
                                        "CREATE INDEX",
                                        "CREATE INDEX IF NOT EXISTS"));

                // display is the primary key, so each display name maps to at most one channel and
                // url_id row.
                execSqlQuietly(
                        db,
                        "create table iptv_epg_mapping(channel text, url_id integer, display text PRIMARY KEY);"
                                .replace(
                                        "create table", "create table IF NOT EXISTS"));
                execSqlQuietly(
                        db,
                        "CREATE INDEX epg_mapping_idx ON iptv_epg_mapping(display);"
                                .replace(
                                        "CREATE INDEX",
                                        "CREATE INDEX IF NOT EXISTS"));
            }

            if (oldVersion < 205) {
                // Dropping the table also drops every index on it, which is why the channel index
                // is created again right after, and all stored EPG values are lost.
                db.execSQL("DROP TABLE IF EXISTS iptv_epg_values");
                db.execSQL(Wdayduv.UvgYg);
                db.execSQL(
                        "create table iptv_epg_values(channel text, title text,subtitle text,start text,stop text,url_id integer,desc text);");
                db.execSQL("CREATE INDEX epgvalues_channel_idx ON iptv_epg_values(channel);");
            }
            if (oldVersion < 206) {
                execSqlQuietly(db, "ALTER TABLE iptv_groups ADD loaded text");
            }
            if (oldVersion < 208) {
                execSqlQuietly(db, "ALTER TABLE iptv_m3u ADD listid integer");
            }
            if (oldVersion < 209) {
                db.execSQL("ALTER TABLE iptv_channels ADD custom text");
            }
            if (oldVersion < 210) {
                db.execSQL("ALTER TABLE services ADD custom text");
            }
            if (oldVersion < 211) {
                db.execSQL("ALTER TABLE iptv_list ADD server text");
            }
            if (oldVersion < 212) {
                db.execSQL("ALTER TABLE iptv_groups ADD custom text");
                db.execSQL("ALTER TABLE bouquets ADD custom text");
            }
            if (oldVersion < 214) {
                db.execSQL(
                        "create table epgchannels(_id integer primary key autoincrement, serviceid text, servicename text);");
            }
            if (oldVersion < 215) {
                db.execSQL("ALTER TABLE iptv_list ADD sync integer");
            }
            if (oldVersion < 216) {
                db.execSQL("ALTER TABLE iptv_list ADD domain text");
            }
            if (oldVersion < 217) {
                db.execSQL("ALTER TABLE iptv_list ADD enabled integer");
                db.execSQL("ALTER TABLE iptv_epg ADD interval integer");
            }
            if (oldVersion < 218) {
                db.execSQL("ALTER TABLE iptv_channels ADD catchup text");
                db.execSQL("ALTER TABLE iptv_m3u ADD catchup text");
            }
            if (oldVersion < 219) {
                db.execSQL("ALTER TABLE services ADD catchup text");
            }
            if (oldVersion < 220) {
                db.execSQL("ALTER TABLE iptv_list ADD last_update text");
                db.execSQL("ALTER TABLE iptv_epg ADD last_update text");
            }
            if (oldVersion < 228) {
                db.execSQL("ALTER TABLE iptv_epg ADD epg_id integer");
                // Copies each existing row's _id into the new column, so rows from before this
                // step have an epg_id instead of NULL.
                db.execSQL("UPDATE iptv_epg SET epg_id = _id");
            }
            if (oldVersion < 229) {
                // A UNIQUE index cannot be built while duplicate (channel, stop) pairs exist, so
                // the table is emptied first. Dropping any earlier index of that name lets the
                // CREATE succeed.
                db.execSQL("DELETE FROM iptv_epg_values");
                db.execSQL("DROP INDEX IF EXISTS idx_unique_epg_values");
                db.execSQL(
                        "CREATE UNIQUE INDEX idx_unique_epg_values ON iptv_epg_values(channel,stop);");
            }
            if (oldVersion < 230) {
                // Fills only rows still without an epg_id; values set by the <228 block or written
                // since then stay as they are.
                db.execSQL("UPDATE iptv_epg SET epg_id = _id WHERE epg_id IS NULL");
            }
            if (oldVersion < 232) {
                // Cleared again for the same reason, this time for a unique index on (channel,
                // start). After this step a store can carry both unique indexes, and an insert
                // that repeats either pair for a channel then violates one of them.
                db.execSQL("DELETE FROM iptv_epg_values");
                db.execSQL(
                        "CREATE UNIQUE INDEX idx_unique_epg_values_start ON iptv_epg_values(channel,start);");
            }

        } catch (Exception exc) {
            AppHelper.logException("Exception onUpgrade DB", exc);
            // The exception is not rethrown, so onUpgrade returns normally and the helper records
            // newVersion even after a failed step. The stored "upgrade_error" string, prefixed
            // with the last threshold checked (232), is the record left of the failure.
            SettingsStore.requireInstance().setString("upgrade_error", "232: " + exc.getMessage());
        }
        // Logged on both paths, because the catch above does not leave the method.
        AppHelper.log("DatabaseHelper: Upgrade: Upgrading database from version " + oldVersion + " to " + newVersion + " finished.", false, false, false);
    }

    /**
     * Empties the IPTV list, group and channel tables in one transaction. When includeEpg is true
     * it also empties iptv_epg. iptv_epg_values, iptv_epg_mapping and iptv_m3u are never touched
     * here.
     */
    public final void clearIptvData(final boolean includeEpg) {
        // beginTransactionNonExclusive starts an IMMEDIATE transaction. Other writers wait until
        // it ends, while readers can continue when write-ahead logging is enabled.
        database.beginTransactionNonExclusive();
        // A null where clause deletes every row in the table.
        database.delete("iptv_list", null, null);
        database.delete("iptv_groups", null, null);
        if (includeEpg) {
            database.delete("iptv_epg", null, null);
        }
        database.delete("iptv_channels", null, null);
        // endTransaction commits only because setTransactionSuccessful ran first; without that
        // call the deletes would be rolled back.
        database.setTransactionSuccessful();
        database.endTransaction();
    }

    /**
     * Reads every iptv_groups row whose groupid is negative, ordered by pos ascending, into new
     * ServiceGroup objects. An empty table or no matching rows gives an empty list, never null.
     */
    public final ArrayList loadSpecialGroups() {
        final ArrayList groups = new ArrayList();
        final Cursor cursor = database.query("iptv_groups", null, "groupid < 0", null, null, null,
                "pos");
        try {
            // With no rows, moveToFirst leaves the cursor after the last row, so the loop below
            // never runs.
            cursor.moveToFirst();
            // Column indexes are looked up once, before the loop. getColumnIndex returns -1 for a
            // missing column, and reading index -1 then throws. All ten columns must therefore
            // exist, which means the upgrade steps that add original, custom, cat_id, group_type
            // and loaded must have run.
            final int groupIdIdx = cursor.getColumnIndex("groupid");
            final int nameIdx = cursor.getColumnIndex("name");
            final int customIdx = cursor.getColumnIndex("custom");
            final int originalIdx = cursor.getColumnIndex("original");
            final int posIdx = cursor.getColumnIndex("pos");
            final int listIdIdx = cursor.getColumnIndex("listid");
            final int enabledIdx = cursor.getColumnIndex("enabled");
            final int catIdIdx = cursor.getColumnIndex("cat_id");
            final int groupTypeIdx = cursor.getColumnIndex("group_type");
            final int loadedIdx = cursor.getColumnIndex("loaded");
            while (!cursor.isAfterLast()) {
                final ServiceGroup serviceGroup = new ServiceGroup();
                // getInt returns 0 for a NULL column, so missing pos or listid values come back as
                // 0.
                serviceGroup.total = cursor.getInt(groupIdIdx);
                serviceGroup.name = cursor.getString(nameIdx);
                serviceGroup.sourceUrl = cursor.getString(originalIdx);
                serviceGroup.id = cursor.getInt(posIdx);
                serviceGroup.listId = cursor.getInt(listIdIdx);
                // Only a stored value of exactly 1 counts as enabled; 0, 2 or NULL all give false.
                serviceGroup.locked = cursor.getInt(enabledIdx) == 1;
                serviceGroup.logoUrl = cursor.getString(catIdIdx);
                serviceGroup.type = cursor.getString(groupTypeIdx);
                serviceGroup.memo = cursor.getString(customIdx);
                // loaded follows the same rule: it is true only for a stored 1.
                serviceGroup.favorite = cursor.getInt(loadedIdx) == 1;
                groups.add(serviceGroup);
                cursor.moveToNext();
            }
        } finally
        {
            // The cursor is closed in finally, so it is released even when reading a row throws.
            if (!cursor.isClosed()) {
                cursor.close();
            }
        }
        return groups;
    }

    /**
     * Marked synchronized, so two threads calling this on the same instance save one after the
     * other. The lock only covers calls that come through this method, not direct calls to
     * saveBouquetsAndServices.
     */
    public final synchronized void refreshChannels(final int listId, final List channels, final boolean replaceAll,
            final boolean forceOverwrite) {
        saveBouquetsAndServices(listId, channels, replaceAll, forceOverwrite);
    }

    /**
     * Deletes channel rows with a negative group_id whose fav_link points at a channel in one of
     * the given groups, or at no channel_id at all. The negative group_id follows the same
     * convention loadSpecialGroups uses for groups.
     */
    public final void removeChannelsOfGroups(final ArrayList groupIds) {
        // A LinkedHashSet removes repeated ids and keeps their first-seen order, so [3, 5, 3]
        // becomes [3, 5] before the ids are joined into the IN list.
        final ArrayList uniqueGroupIds = new ArrayList(new LinkedHashSet(groupIds));
        database.beginTransactionNonExclusive();
        try {
            // This string alone has one unclosed parenthesis; it is used only as the start of
            // orphanFilter, which closes it.
            final String channelFilter = "group_id < 0 AND ((fav_link IN (SELECT channel_id FROM iptv_channels WHERE group_id IN (" + joinIntegers(uniqueGroupIds, false) + "))) ";
            // The full predicate reads group_id < 0 AND ((fav_link IN channels of the given
            // groups) OR fav_link NOT IN all channel_ids). For example, a row with group_id -1 and
            // fav_link 42 is deleted if channel 42 belongs to one of the given groups, or if no
            // row has channel_id 42. A row with a NULL fav_link matches neither branch and is
            // kept.
            final String orphanFilter =  channelFilter + "OR fav_link NOT IN (SELECT channel_id FROM iptv_channels))";
            database.delete("iptv_channels", orphanFilter, null);
        } finally {
            // setTransactionSuccessful runs in finally, so endTransaction commits rather than
            // rolls back even when delete throws. The exception still reaches the caller after
            // that.
            database.setTransactionSuccessful();
            database.endTransaction();
        }
    }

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

    /**
     * Reads iptv_groups rows ordered by pos, optionally narrowed to one list and one group, and
     * maps each row to a ServiceGroup. It can then attach each group's entries and count its
     * channels. With both ids null the selection stays null, so every group is returned; with
     * listId 3 and groupId 7 the selection is "listid = 3 AND groupid = 7".
     */
    public final ArrayList<ServiceGroup> getGroups(Integer listId, Integer groupId, boolean loadChannels, boolean countChannels) {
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
                group.id = cursor.getInt(idxPos);
                group.listId = cursor.getInt(idxListId);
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
                        if (!bouquetIds.contains(Integer.valueOf(bouquet.ref))) {
                            bouquetIds.add(Integer.valueOf(bouquet.ref));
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
                    AppHelper.getTypeOrDefault();
                    String orderBy = AppHelper.isAnyBuild() ? "pos" : "_id";
                    bouquet.reloadServices(AppHelper.getTypeOrDefault().database.getServices(0, false, orderBy, bouquet));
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
                // The row id defaults to the counter. With isKeepTime and a non-null ref it is the
                // ref parsed as an integer, and Integer.parseInt throws NumberFormatException if
                // the ref is not numeric.
                int bouquetId = bouquetIdCounter;
                if (isKeepTime) {
                    String uid = bouquet.ref;
                    if (uid != null) {
                        bouquetId = Integer.parseInt(uid);
                    }
                }
                bouquetRow.put("_id", Integer.valueOf(bouquetId));
                bouquetRow.put("pos", Integer.valueOf(bouquet.position));
                bouquetRow.put("bouquetid", bouquet.ref);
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
                            if (isKeepTime && bouquet.ref != null) {
                                serviceRow.put("bqid", Integer.valueOf(Integer.parseInt(bouquet.ref)));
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
                                AppHelper.getTypeOrDefault();
                                if (!AppHelper.isTrialOrDemo()) {
                                    AppHelper.getTypeOrDefault();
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
                                    AppHelper.getInstance(this.context).runInBackground(100, "PROGRESS_SAVE_SERVICES");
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
                list.port = cursor.getInt(cursor.getColumnIndex("listid"));
                list.label = cursor.getString(cursor.getColumnIndex("name"));
                list.url = cursor.getString(cursor.getColumnIndex("url"));
                cursor.getInt(cursor.getColumnIndex("split_groups"));
                list.autoRefresh = cursor.getInt(cursor.getColumnIndex("combine")) != 0;
                list.refreshMinutes = cursor.getInt(cursor.getColumnIndex("update_interval"));
                list.type = cursor.getString(cursor.getColumnIndex("list_type"));
                list.setUsername(cursor.getString(cursor.getColumnIndex("user")));
                // Only SAT>IP and SMB sources keep a server entry
                if ("SATIP".equals(list.getType()) || "SMB".equals(list.getType())) {
                    list.epgUrl = cursor.getString(cursor.getColumnIndex("server"));
                } else {
                    list.epgUrl = null;
                }
                list.proxyUrl = cursor.getString(cursor.getColumnIndex(tUxbneNUlcsTAn.DmClXFUHavD));
                list.workgroup = cursor.getString(cursor.getColumnIndex("domain"));
                list.useHttps = cursor.getInt(cursor.getColumnIndex("sync")) == 1;
                list.autoSync = cursor.getInt(cursor.getColumnIndex("enabled")) == 1;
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
                row.put("timestamp", getZonedDateTimeFormat().format(now));
                row.put("eventid", event.uid);
                if (event.startTime != null) {
                    row.put("start", getZonedDateTimeFormat().format(event.startTime));
                }
                if (event.endTime != null) {
                    row.put("end", getZonedDateTimeFormat().format(event.endTime));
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

    /*
     * Keeps the app's SQLite data for an IPTV player. It reads and rewrites the tables for locations,
     * timers, movies, EPG sources and mappings, channel groups, channels, and Xtream VOD, series and
     * live streams. Most writers follow one order: open a non-exclusive transaction, delete the old
     * rows in scope, insert freshly built ContentValues, then mark the transaction successful and end
     * it. getStreamsMap is the main reader; it turns the rows of one category or group into ordered
     * PlaylistEntry maps keyed by display title. Every method works through the shared database field
     * and the stored Context, and getMaxId supplies the counter that insertChannels continues from.
     */
    /**
     * The methods use the database field directly rather than asking the helper for a handle, so that
     * field must be set before use; only getLocationTree checks it for null.
     */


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
                    locationList.paths.add(string);
                    query.moveToNext();
                }
                // prepare and refresh run only when at least one location was read.
                if (locationList.paths.size() > 0) {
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
        FastDateFormat addFormatter = getZonedDateTimeFormat();
        Date date = timer.startTime;
        String sdf = addFormatter.format(date);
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
                        r8.name = vodItem2.name;
                        // The playable url is built from the account url, the movie/ segment, the
                        // account's two credential fields, the stream id and the stored extension.
                        // For example, stream 42 with extension mkv yields a url ending in
                        // /42.mkv.
                        String str6 = providerAccount.url + "movie/" + providerAccount.username + "/" + providerAccount.password + "/" + vodItem2.streamId + "." + vodItem2.extension;
                        r8.baseUrl = str6;
                        r8.url = vodItem2.icon;
                        r8.group = str;
                        r8.index = i3;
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
                        seriesItem.cast = query2.getString(columnIndex18);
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
                        r4.name = seriesItem2.name;
                        String separator = WbDQA.qXCrkwLtOw;
                        // Series entries get no stream url. Their url field holds a key of SERIES_
                        // followed by the series id, the account port and the category id, joined
                        // by the separator constant.
                        String str8 = "SERIES_" + seriesItem2.seriesId + separator + providerAccount.port + separator + seriesItem2.categoryId;
                        r4.baseUrl = str8;
                        r4.group = str;
                        r4.index = i4;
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
                        liveChannel.archive = query3.getInt(columnIndex39);
                        liveChannel.duration = query3.getInt(columnIndex40);
                        arrayList4.add(liveChannel);
                        query3.moveToNext();
                    }
                    int i5 = 0;
                    for (Iterator it3 = arrayList4.iterator(); it3.hasNext(); ) {
                        LiveChannel liveChannel2 = (LiveChannel) it3.next();
                        PlaylistEntry r7 = new PlaylistEntry();
                        r7.setTitle(liveChannel2.name);
                        r7.name = liveChannel2.name;
                        // Live entries also carry the row's epg column as tvgId.
                        r7.tvgId = liveChannel2.epg;
                        // Live urls follow the VOD pattern but use the live/ segment and always
                        // end in .ts, ignoring any stored extension.
                        String str10 = providerAccount.url + "live/" + providerAccount.username + "/" + providerAccount.password + "/" + liveChannel2.streamId + ".ts";
                        r7.baseUrl = str10;
                        r7.url = liveChannel2.icon;
                        r7.group = str;
                        r7.index = i5;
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
                    r9.name = string2;
                    r9.tvgId = string3;
                    r9.baseUrl = string4;
                    r9.url = string5;
                    r9.group = str;
                    r9.epg = string6;
                    // Unlike Xtream entries, M3U entries take tvg id, epg and catchup directly
                    // from their row.
                    r9.catchup = query4.getString(columnIndex47);
                    r9.index = i6;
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
                AppHelper.getInstance(this.context).runInBackground(i, "IPTV_CHANNEL_PROGRESS");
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
        FastDateFormat addFormatter = getZonedDateTimeFormat();
        String sdf = addFormatter.format(new Date());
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
                app.ui5.CommonUtils.logMessage(new StringBuilder("Removed duplicate EPG url: "), ((SimpleChannel) locationList2.get(size)).altStreamRef, false, false, false);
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
            contentValues.put("listid", group.listId);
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
