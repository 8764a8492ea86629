/*
 * Holds the app's SQLite store: onCreate builds the whole schema of tables, indexes and views on
 * first open, and the instance methods then read and rewrite rows through the shared database
 * field. Reads run a query, walk the cursor from the first row until it is past the last, copy
 * each column into a model object and close the cursor in a finally block. Writes open a
 * non-exclusive transaction, run their deletes, updates or inserts, mark it successful and end it,
 * so each group of statements commits as one unit. Where clauses are built by string
 * concatenation, and text values placed inside double quotes go through escapeQuotes first.
 */
package app.database;

import app.autotimer.AutoTimer;

import app.epg.AppHelper;

import app.iptv.model.ServiceEntry;
import app.iptv.model.SimpleChannel;

import app.schema.SchemaSql;

import app.state.StateHolder;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;
import androidx.multidex.constants.wlduSrpYAkKV;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import org.apache.log4j.nt.vllB.Wdayduv;

/**
 * The framework calls onCreate with a fresh database the first time one is opened; every other
 * method works on the database field instead, which none of the shown code assigns, so it must be
 * set before any of them runs or they fail on a null reference.
 */
public final class IptvDatabase extends SQLiteOpenHelper {
    /**
     * These are static, so the five StateHolder slots are shared by every instance for the life of
     * the process; all start as null.
     */
    public static StateHolder primaryState = null;
    public static StateHolder secondaryState = null;
    public static StateHolder pendingState = null;
    public static StateHolder activeState = null;
    public static StateHolder cachedState = null;
    public SQLiteDatabase database;
    public final HashSet seenKeys = new HashSet<>();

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
    public final ArrayList getChannels(String selection) {
        final ArrayList<ServiceEntry> generic = new ArrayList<>();
        // selection is inserted as a raw where clause, so null returns every channel; rows come
        // back in ascending pos order.
        Cursor cursor = database.query("iptv_channels", null, selection, null, null, null, "pos");
        try {
            cursor.moveToFirst();
            while (!cursor.isAfterLast()) {
                ServiceEntry group = new ServiceEntry();
                group.name = cursor.getString(cursor.getColumnIndex("name"));
                group.tvgName = cursor.getString(cursor.getColumnIndex("tvg_name"));
                group.tvgId = cursor.getString(cursor.getColumnIndex("tvg_id"));
                group.url = cursor.getString(cursor.getColumnIndex("url"));
                group.piconUrl = cursor.getString(cursor.getColumnIndex("piconurl"));
                // Only a stored 1 counts as enabled; 0 or any other number yields false.
                final int enabled = cursor.getInt(cursor.getColumnIndex("enabled"));
                group.enabled = (enabled == 1);
                group.pos = cursor.getInt(cursor.getColumnIndex("pos"));
                group.groupId = cursor.getInt(cursor.getColumnIndex("group_id"));
                group.channelId = cursor.getInt(cursor.getColumnIndex("channel_id"));
                group.favLink = cursor.getInt(cursor.getColumnIndex("fav_link"));
                group.desc = cursor.getString(cursor.getColumnIndex("desc"));
                group.custom = cursor.getString(cursor.getColumnIndex("custom"));
                group.catchup = cursor.getString(cursor.getColumnIndex("catchup"));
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
}
