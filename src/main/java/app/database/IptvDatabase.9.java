/*
 * Keeps the SQLite schema and IPTV data for services, events, timers, movies, autotimers and IPTV
 * lists, groups, channels and EPG. onUpgrade brings a store from any older schema version up to
 * the newest one through a chain of version-gated steps. The instance methods all work through the
 * shared database field, which must hold an open SQLiteDatabase before they run. clearIptvData and
 * removeChannelsOfGroups change IPTV rows inside non-exclusive transactions. loadSpecialGroups
 * reads groups with a negative id into ServiceGroup objects. refreshChannels passes channel saves
 * through the instance lock, so they run one at a time.
 */
package app.database;

import app.cache.StringUtils;

import app.strings.ButtonCodes;

import app.epg.AppHelper;
import app.iptv.model.ServiceGroup;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.core.content.pm.PCzB.tUxbneNUlcsTAn;
import androidx.media3.exoplayer.hls.playlist.HO.JoWod;
import com.google.android.gms.common.images.LGq.wiPHlADXhWp;
import com.google.android.material.progressindicator.strings.WbDQA;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;

import org.apache.log4j.nt.vllB.Wdayduv;

import app.format.DateFormatter;
import app.ui5.SettingsStore;

/**
 * Because this extends SQLiteOpenHelper, the framework calls onUpgrade when the stored version is
 * below the helper's version. The call runs inside a transaction that the framework commits,
 * together with the new version number, only if onUpgrade returns normally.
 */
public final class IptvDatabase extends SQLiteOpenHelper {

    public static DateFormatter cachedEndFormatter = null;
    public static DateFormatter autoTimerTask = null;
    public static DateFormatter altDateFormatter = null;
    public static DateFormatter eventDateFormatter = null;
    public static DateFormatter timerDateFormatter = null;
    /**
     * clearIptvData, loadSpecialGroups and removeChannelsOfGroups use this field directly, so it
     * must be assigned before any of them is called; if it is still null they throw
     * NullPointerException.
     */
    public SQLiteDatabase database;
    public final HashSet seenKeys = new HashSet();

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
                serviceGroup.groupId = cursor.getInt(groupIdIdx);
                serviceGroup.name = cursor.getString(nameIdx);
                serviceGroup.original = cursor.getString(originalIdx);
                serviceGroup.pos = cursor.getInt(posIdx);
                serviceGroup.listId = cursor.getInt(listIdIdx);
                // Only a stored value of exactly 1 counts as enabled; 0, 2 or NULL all give false.
                serviceGroup.enabled = cursor.getInt(enabledIdx) == 1;
                serviceGroup.catId = cursor.getString(catIdIdx);
                serviceGroup.groupType = cursor.getString(groupTypeIdx);
                serviceGroup.custom = cursor.getString(customIdx);
                // loaded follows the same rule: it is true only for a stored 1.
                serviceGroup.loaded = cursor.getInt(loadedIdx) == 1;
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

}
