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
package app.database;

import app.cache.StringUtils;

import app.epg.AppHelper;

import app.iptv.model.Bouquet;
import app.iptv.model.PlaylistProfile;
import app.iptv.model.ServiceGroup;
import app.iptv.model.ServiceItem;

import app.time.DateFormatter;
import app.xtream.CategoryEntry;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.core.net.constants.wOsZJ;
import androidx.core.provider.RKVJ.hmLXiY;
import androidx.core.view.accessibility.messages.ijLm;
import androidx.media3.extractor.wav.VTV.aAcQhyh;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import app.ui5.SettingsStore;

// SQLite store for IPTV data: EPG queries, category inserts, channel refresh and overview cursors.
public final class IptvDatabase extends SQLiteOpenHelper {

    /**
     * Static, so every instance sees the same value; it starts as null.
     */
    public static DateFormatter dateFormatter = null;
    public static DateFormatter dateFormatterAlt = null;
    /**
     * Handle used by every method here. queryEpg, getEpgOverview and the non-trial branch of
     * queryEvents return null when it is null, but insertCategories and the trial branch of
     * queryEvents call it directly, so it must be open before those are called.
     */
    public SQLiteDatabase database;
    public HashSet itemSet;
    public final HashSet seenKeys = new HashSet();
    /**
     * Used to reach the AppHelper and SettingsStore singletons that supply the profile id, build
     * flags and settings read by every query.
     */
    public final Context context;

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
                        .append(getZonedDateTimeFormat().formatter.format(new Date()))
                        .append("' AND e.stop >= '")
                        .append(getZonedDateTimeFormat().formatter.format(new Date()))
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
                                    + getZonedDateTimeFormat().formatter.format(new Date())
                                    + "' AND end >= '"
                                    + getZonedDateTimeFormat().formatter.format(new Date())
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
            helper.fetchServices(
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
                    String keyElem = bouquet.key;
                    if (keyElem != null && keyElem.equals(bqObj.key)) {
                        break;
                    }
                }
                bouquetIndex++;
            }

            // The alternate formatter produces the text compared with the view's start and end
            // columns.
            DateFormatter f = getZonedDateTimeFormatAlt();
            String formattedDateText = f.formatter.format(startDate);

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
        HashMap nameMap = AppHelper.getTypeOrDefault().database.getNameMappings();
        HashMap refMap = AppHelper.getTypeOrDefault().database.getRefMappings();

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

                if (loadLists(group.indexByKey).size() > 0) {
                    loadLists(group.indexByKey).get(0);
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
                    bq.key = String.valueOf(group.total);
                    bq.categoryId = group.logoUrl;
                    bq.position = group.id;
                    bq.listId = group.indexByKey;
                    bq.bouquetType = group.type;

                    ArrayList listsForID = loadLists(bq.listId);

                    // autoRefresh is taken from the profile only when exactly one profile matches
                    // the list id; otherwise it is false.
                    bq.reloadServices(loadChannels(groupId, group, listsForID.size() == 1 ? ((PlaylistProfile) listsForID.get(0)).autoRefresh : false));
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
            PlaylistProfile lp = (PlaylistProfile) loadLists((Integer) entry.getKey()).get(0);

            Integer total = null;
            Integer position = null;
            Integer listIndex = null;

            for (Iterator groupsIter1 = ((List) entry.getValue()).iterator(); groupsIter1.hasNext(); ) {
                ServiceGroup fd = (ServiceGroup) groupsIter1.next();

                listIndex = fd.indexByKey;

                // Key, categoryId and position come from the first group, while listIndex ends as
                // the last group's value.
                if (total == null) {
                    total = fd.total;
                    position = fd.id;
                }

                Integer groupId = fd.total;

                ArrayList lp2in = loadLists(listIndex);
                boolean autoRefresh = lp2in.size() == 1 ? ((PlaylistProfile) lp2in.get(0)).autoRefresh : false;

                ArrayList fetched = loadChannels(groupId, fd, autoRefresh);

                channelsToSave.addAll(fetched);

            }

            Bouquet bqcm = new Bouquet(Integer.valueOf(SettingsStore.getInstance(this.context).getString2("max_services", "100000")));

            String bqTitle2 = lp.name;

            bqcm.setName(bqTitle2);

            bqcm.key = String.valueOf(total);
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
        ArrayList bqs2 = AppHelper.getInstance(this.context).fetchServices(0, false, true);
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
            String eventSelection = " WHERE e.stop > '" + getZonedDateTimeFormat().formatter.format(now) + "' ";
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
                    .append(getZonedDateTimeFormat().formatter.format(new Date()))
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

}
