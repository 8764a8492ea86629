package app.database;

import D2.Jp.CPRcN;

import app.epg.AppHelper;

import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.ServiceEntry;
import app.iptv.model.ServiceGroup;
import app.iptv.model.ServiceItem;

import L3.MEu.PjgnEH;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;
import androidx.vectordrawable.animated.RaZp.plmmCQFQJD;

import app.wrapper.constants.uDgPznfn;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import app.ui5.CommonUtils;
import app.ui5.SettingsStore;

import dates.DateFormatter;

import app.epg4.SearchParams;

// SQLite helper for EPG events, movies, timers, locations and IPTV channels.
public final class IptvDatabase extends SQLiteOpenHelper {

    public static DateFormatter cachedStartFormatter = null;
    public static DateFormatter cachedEndFormatter = null;
    public static Integer cachedCount = null;
    public SQLiteDatabase database;
    public final HashMap cache = new HashMap<>();
    public final HashSet seenKeys = new HashSet<>();
    public final Context context;

    public Cursor getEpgCursor(final Date start, final Date end, String filter, List<String> serviceList, String sortOrder) {
        try {
            final String formattedStart = getLocalDateFormatAlt().formatter.format(start);
            final String formattedEnd = getLocalDateTimeFormat().formatter.format(end);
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
                AppHelper.getInstance(context).fetchServices(profile, true, true);
                Iterator iterator = AppHelper.getInstance(context).actionListeners.iterator();
                while (iterator.hasNext()) {
                    ChannelItem item = (Bouquet) iterator.next();
                    if (filter.id.equals(item.id)) {
                        if (AppHelper.getInstance(context).isAnyBuild()) {
                            filterIdx = Integer.parseInt(filter.id);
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
            String f = "bqid=" + filterIdx + " AND ((end >= \"" + getLocalDateFormatAlt().formatter.format(start) + "\" AND start <= \"" + getLocalDateTimeFormat().formatter.format(end) + "\") OR start IS NULL)";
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
                    CommonUtils.logMessage(new StringBuilder("Fav url changed ").append(slave.logoUrl).append(" to ").append(master.logoUrl)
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
                    CommonUtils.logMessage(new StringBuilder("Fav tvgid changed ").append(slave.epgId).append(" to ").append(master.epgId)
                            .append(" for "), slave.epgId, false, false, false);
                    slave.epgId = master.epgId;
                }
                if (master.url != null && !master.url.equals(slave.url)) {
                    supdate = true;
                    CommonUtils.logMessage(new StringBuilder("Fav tvgname changed ").append(slave.url).append(" to ").append(master.url)
                            .append(" for "), slave.url, false, false, false);
                    slave.url = master.url;
                }
                if (master.tag != null && !master.tag.equals(slave.tag)) {
                    supdate = true;
                    CommonUtils.logMessage(new StringBuilder("Catchup changed ").append(slave.tag).append(" to ").append(master.tag)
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
            m3uSql.append(" WHERE title IN (SELECT DISTINCT(autotimer) FROM timer WHERE disabled = 0  AND end > \"").append(IptvDatabase.getZonedDateTimeFormat().formatter.format(new Date())).append("\" )");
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
        where = where + " AND end > \"" + getZonedDateTimeFormat().formatter.format(new Date()) + "\"";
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
            where = provider != null ? where + " AND prov_id = " + provider.id : where + " AND prov_id IS NULL ";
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
}
