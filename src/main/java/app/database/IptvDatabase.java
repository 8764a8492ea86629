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

import app.time.DateFormatter;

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
    public static DateFormatter zonedDateTimeFormat = null;
    public static DateFormatter zonedDateTimeFormatAlt = null;
    public static DateFormatter localDateTimeFormat = null;
    public static DateFormatter plainDateTimeFormat = null;
    public static DateFormatter plainDateTimeFormatAlt = null;
    public static DateFormatter hourMinuteFormat = null;
    public static DateFormatter dayLabelFormat1 = null;
    public static DateFormatter dayLabelFormat2 = null;
    public static DateFormatter dayLabelFormat3 = null;
    public static DateFormatter dayLabelFormat4 = null;
    public static DateFormatter dayLabelFormat6 = null;
    public static DateFormatter dayLabelFormat5 = null;
    public static DateFormatter dayLabelFormat7 = null;
    public static DateFormatter dayLabelFormat8 = null;
    public static DateFormatter dayLabelFormat9 = null;
    public static DateFormatter dayLabelFormat10 = null;
    public static DateFormatter dayLabelFormat11 = null;
    public static DateFormatter dayLabelFormat0 = null;
    public static DateFormatter shortDateFormat = null;
    public static DateFormatter longDateFormat = null;
    public static DateFormatter fullDateFormat = null;

    /**
     * These static caches outlive any single instance. getWeekdayLabels fills cachedList once and
     * never rebuilds it.
     */
    public static Integer cachedCount = null;
    public static ArrayList cachedList = null;

    public SQLiteDatabase database;
    public final Context context;
    public final HashMap cache = new HashMap();
    public final HashSet seenKeys = new HashSet();
    public final ArrayList itemList = new ArrayList();
    public HashSet activeKeys;
    public final DateFormatter compactFormatter;
    public final DateFormatter compactFormat;
    public ArrayList bouquetCache;

    public IptvDatabase(Context context) {
        // SQLiteOpenHelper compares the version number 232 with the version stored in the database
        // file to decide whether it must create or upgrade the schema.
        super(context, "database.db", null, 232);
        // Two compact formatters are built here: the first pattern ends in Z and so carries a zone
        // offset, while the second has no offset. Both pass null for the zone and locale
        // arguments.
        this.compactFormatter = (DateFormatter) DateFormatter.FACTORY.getInstance(null, null, "yyyyMMddHHmmssZ");
        this.compactFormat = (DateFormatter) DateFormatter.FACTORY.getInstance(null, null, "yyyyMMddHHmmss");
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
        contentValues.put("timestamp", getZonedDateTimeFormat().printer.formatDate(d));
        contentValues.put("aid", at.id);
        contentValues.put("title", at.getTitle());
        contentValues.put("match", at.getMatch());
        contentValues.put("after", at.getAfter());
        String after = "";
        // Only the value of the first after-event is stored. A null or empty list stores an empty
        // string.
        ArrayList al = at.afterEvents;
        if (al != null && al.size() > 0) {
            after = ((AfterEvent) at.afterEvents.get(0)).getValue();
        }
        contentValues.put("afterevent", after);
        contentValues.put("before", at.getBefore());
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
        contentValues.put(CGLGVlCow.rmQeGqNqRXzFv, at.getServiceName());
        contentValues.put("offset", at.offset);
        String sc = "insensitive";
        if (at.searchCase != null && at.searchCase.length() != 0) {
            sc = at.searchCase;
        }
        contentValues.put("searchcase", sc);
        contentValues.put("searchtype", at.getSearchType());
        contentValues.put("timerto", at.getTimerTo());
        contentValues.put("avoidduplicate", at.avoidDuplicate);
        contentValues.put("maxduration", at.maxDuration);
        contentValues.put("overridealtern", at.overrideAlternative);
        contentValues.put("searchduplicatedesc", at.searchDuplicateDesc);
        contentValues.put("endtime", at.endTime);
        contentValues.put("bouquets", at.getBouquets());
        contentValues.put("tags", at.getTags());
        contentValues.put("exclude", at.getExclude());
        contentValues.put("include", at.getInclude());
        contentValues.put("servicerefs", at.getServiceRefs());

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
        if (at.series) {
            contentValues.put("series", 1);
        }
        contentValues.put("vps", 0);
        if (at.vps) {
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
                cachedList.add(getDayLabelFormat10().printer.formatCalendar(instance).substring(0, 2));
                instance.add(7, 1);
            }
            // Next come 13 entries formatted with day-label format 0, which continue from the day
            // after that first week. The list therefore always holds 20 entries.
            for (int i2 = 0; i2 < 13; i2++) {
                ArrayList list = cachedList;
                if (dayLabelFormat0 == null) {
                    dayLabelFormat0 = DateFormatter.create(getDatePattern(0), getLocale());
                }
                list.add(dayLabelFormat0.printer.formatCalendar(instance));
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
    public static DateFormatter getZonedDateTimeFormat() {
        if (zonedDateTimeFormat == null) {
            zonedDateTimeFormat = (DateFormatter) DateFormatter.FACTORY.getInstance(AppHelper.getAppTimeZone(), GERMAN, "yyyy-MM-dd HH:mm:ss");
        }
        return zonedDateTimeFormat;
    }

    /**
     * Built exactly like getZonedDateTimeFormat but kept in a separate cached instance.
     */
    public static DateFormatter getZonedDateTimeFormatAlt() {
        if (zonedDateTimeFormatAlt == null) {
            zonedDateTimeFormatAlt = (DateFormatter) DateFormatter.FACTORY.getInstance(AppHelper.getAppTimeZone(), GERMAN, "yyyy-MM-dd HH:mm:ss");
        }
        return zonedDateTimeFormatAlt;
    }

    /**
     * Passes null as the time zone and leaves it to the factory to choose the zone. The result is
     * cached in plainDateTimeFormat.
     */
    public static DateFormatter getLocalDateTimeFormat() {
        if (plainDateTimeFormat == null) {
            plainDateTimeFormat = (DateFormatter) DateFormatter.FACTORY.getInstance(null, GERMAN, "yyyy-MM-dd HH:mm:ss");
        }
        return plainDateTimeFormat;
    }

    public static DateFormatter getLocalDateFormatAlt() {
        if (plainDateTimeFormatAlt == null) {
            plainDateTimeFormatAlt = (DateFormatter) DateFormatter.FACTORY.getInstance(null, GERMAN, "yyyy-MM-dd HH:mm:ss");
        }
        return plainDateTimeFormatAlt;
    }

    /**
     * Every day-label getter builds its formatter once from getDatePattern(n) and getLocale().
     * Later changes to the pattern or locale are therefore not picked up until the process
     * restarts.
     */
    public static DateFormatter getDayLabelFormat2() {
        if (dayLabelFormat2 == null) {
            dayLabelFormat2 = DateFormatter.create(getDatePattern(2), getLocale());
        }
        return dayLabelFormat2;
    }

    public static DateFormatter getDayLabelFormat6() {
        if (dayLabelFormat6 == null) {
            dayLabelFormat6 = DateFormatter.create(getDatePattern(6), getLocale());
        }
        return dayLabelFormat6;
    }

    public static DateFormatter getDayLabelFormat5() {
        if (dayLabelFormat5 == null) {
            dayLabelFormat5 = DateFormatter.create(getDatePattern(5), getLocale());
        }
        return dayLabelFormat5;
    }

    public static DateFormatter getDayLabelFormat3() {
        if (dayLabelFormat3 == null) {
            dayLabelFormat3 = DateFormatter.create(getDatePattern(3), getLocale());
        }
        return dayLabelFormat3;
    }

    public static DateFormatter getDayLabelFormat4() {
        if (dayLabelFormat4 == null) {
            dayLabelFormat4 = DateFormatter.create(getDatePattern(4), getLocale());
        }
        return dayLabelFormat4;
    }

    public static DateFormatter getDayLabelFormat10() {
        if (dayLabelFormat10 == null) {
            dayLabelFormat10 = DateFormatter.create(getDatePattern(10), getLocale());
        }
        return dayLabelFormat10;
    }

    public static DateFormatter getDayLabelFormat11() {
        if (dayLabelFormat11 == null) {
            dayLabelFormat11 = DateFormatter.create(getDatePattern(11), getLocale());
        }
        return dayLabelFormat11;
    }

    public static DateFormatter getDayLabelFormat1() {
        if (dayLabelFormat1 == null) {
            dayLabelFormat1 = DateFormatter.create(getDatePattern(1), getLocale());
        }
        return dayLabelFormat1;
    }

    /**
     * A 24-hour hour-and-minute format with the German locale and a zone chosen by the factory.
     */
    public static DateFormatter getHourMinuteFormat() {
        if (hourMinuteFormat == null) {
            hourMinuteFormat = (DateFormatter) DateFormatter.FACTORY.getInstance(null, GERMAN, "HH:mm");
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
                    timer.begin = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("start")), getZonedDateTimeFormat().printer.pattern);
                    timer.startTimestamp = TimerItem.toTimestamp(timer.begin);
                    timer.end = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("end")), getZonedDateTimeFormat().printer.pattern);
                    timer.endTimestamp = TimerItem.toTimestamp(timer.end);
                    timer.prepareTime = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("startprepare")), getZonedDateTimeFormat().printer.pattern);
                } catch (Exception ignored) {}
                // Each numeric field has its own try block, so a bad value keeps the TimerItem
                // default. Only justPlay and alwaysZap are set to 0 explicitly on failure.
                try {
                    String afterEvent = cursor.getString(cursor.getColumnIndex("afterevent"));
                    try {
                        timer.afterEvent = Integer.parseInt(afterEvent);
                    } catch (Exception ignored) {}
                    timer.cancelled = cursor.getString(cursor.getColumnIndex("cancelled"));
                    timer.setDescription(cursor.getString(cursor.getColumnIndex("description")));
                    timer.setDescriptionExtended(cursor.getString(cursor.getColumnIndex("description_extended")));
                    String disabled = cursor.getString(cursor.getColumnIndex("disabled"));
                    try {
                        timer.disabled = Integer.parseInt(disabled);
                    } catch (Exception ignored) {
                    }
                    String dontSave = cursor.getString(cursor.getColumnIndex("dontsave"));
                    try {
                        timer.dontSave = Integer.parseInt(dontSave);
                    } catch (Exception ignored) {
                    }
                    String duration = cursor.getString(cursor.getColumnIndex("duration"));
                    try {
                        // The stored duration is in seconds and is kept as whole minutes. For
                        // example, "5400" becomes 90 and "5399" becomes 89.
                        timer.durationMinutes = Integer.parseInt(duration) / 60;
                    } catch (Exception ignored) {
                    }
                    timer.eit = cursor.getString(cursor.getColumnIndex("eit"));
                    timer.filename = cursor.getString(cursor.getColumnIndex("filename"));
                    timer.firstTryPrepare = cursor.getString(cursor.getColumnIndex("firsttryprepare"));
                    String justPlay = cursor.getString(cursor.getColumnIndex("justplay"));
                    try {
                        timer.justPlay = Integer.parseInt(justPlay);
                    } catch (Exception ignored) {
                        timer.justPlay = 0;
                    }
                    String location = cursor.getString(cursor.getColumnIndex("location"));
                    // A location of "None", in any letter case, is stored as an empty string.
                    if ("None".equalsIgnoreCase(location)) {
                        location = "";
                    }
                    timer.location = location;
                    timer.logEntries = cursor.getString(cursor.getColumnIndex("logentries"));
                    timer.nextActivation = cursor.getString(cursor.getColumnIndex("nextactivation"));
                    String repeated = cursor.getString(cursor.getColumnIndex("repeated"));
                    try {
                        timer.repeated = Integer.parseInt(repeated);
                    } catch (Exception ignored) {
                    }
                    timer.serviceName = ChannelItem.cleanName(cursor.getString(cursor.getColumnIndex("servicename")));
                    timer.serviceRef = cursor.getString(cursor.getColumnIndex("serviceref"));
                    String alwaysZap = cursor.getString(cursor.getColumnIndex("alwayszap"));
                    try {
                        timer.alwaysZap = Integer.parseInt(alwaysZap);
                    } catch (Exception ignored) {
                        timer.alwaysZap = 0;
                    }
                    String state = cursor.getString(cursor.getColumnIndex("state"));
                    try {
                        timer.state = Integer.parseInt(state);
                    } catch (Exception ignored) {
                    }
                    timer.tags = cursor.getString(cursor.getColumnIndex("tags"));
                    timer.title = ChannelItem.cleanName(cursor.getString(cursor.getColumnIndex("title")));
                    String toggleDisabled = cursor.getString(cursor.getColumnIndex("toggledisabled"));
                    try {
                        timer.toggleDisabled = Integer.parseInt(toggleDisabled);
                    } catch (Exception ignored) {
                    }
                    timer.toggleDisabledImg = cursor.getString(cursor.getColumnIndex("toggledisabledimg"));
                    timer.setVps(cursor.getString(cursor.getColumnIndex("vps")));
                    timer.setVpsOverwrite(cursor.getString(cursor.getColumnIndex("vpsoverwrite")));
                    timer.offsetStart = cursor.getInt(cursor.getColumnIndex("offset_start"));
                    timer.offsetEnd = cursor.getInt(cursor.getColumnIndex("offset_end"));
                    // The timer is added before vpsTime is parsed. Since the list holds the same
                    // object, vpsTime still ends up on the listed timer, and a vpsTime that fails
                    // to parse does not drop the row.
                    list.add(timer);
                    try {
                        timer.vpsTime = CommonUtils.parseDate(cursor.getString(cursor.getColumnIndex("vpstime")), getZonedDateTimeFormat().printer.pattern);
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
        AppHelper.getInstance();
        if (!AppHelper.isAnyBuild()) {
            AppHelper.getInstance();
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
                    filterConditions.append(getZonedDateTimeFormat().printer.formatCalendar(calendar).substring(0, 10));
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
        return CommonUtils.parseDate(start, getZonedDateTimeFormat().printer.pattern);
    }
}
