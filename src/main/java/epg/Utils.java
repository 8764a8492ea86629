package epg;

import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.LocationList;
import app.iptv.model.ServiceItem;
import app.database.IptvDatabase;
import util.CommonUtils;
import app.ui5.BaseNavigationActivity;
import app.ui5.ScreenStateReceiver;
import app.ui5.SettingsStore;
import ftp.FileClient;
import remote.CoverFile;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.os.PowerManager;
import androidx.media3.extractor.wav.VTV.aAcQhyh;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;
import com.google.android.material.theme.overlay.RfjU.LMefpwucokIi;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Utils
{
    public static boolean betaBuild;
    public static boolean debugBuild;
    public static HashMap contextCache;

    public PowerManager.WakeLock wakeLock;
    public StreamCheckTask connection;
    public boolean initialized;
    public List cachedTags;
    public List bouquetList;
    public final HashMap byName = new HashMap<>();
    public final CopyOnWriteArrayList listeners2 = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList actionListeners = new CopyOnWriteArrayList<>();
    public boolean fetchInProgress;
    public IptvDatabase database;
    public WeakReference contextRef;
    public WeakReference activityRef;
    public boolean loaded;

    /**
     * Fetches covers over FTP for movies that have no cover blob yet and saves them through the
     * database. Progress goes out as PROGRESS_COVER_START with the total, then
     * PROGRESS_COVER_COUNT with the zero-based index.
     */
    public final void saveCoverFiles() {
        Cursor moviesCursor = database.getMoviesForLocation(null);
        int colServiceRef = moviesCursor.getColumnIndex("servicereffile");
        int colCover = moviesCursor.getColumnIndex("cover");
        List refs = new ArrayList();
        moviesCursor.moveToFirst();
        while (!moviesCursor.isAfterLast()) {
            if (moviesCursor.getBlob(colCover) == null) refs.add(moviesCursor.getString(colServiceRef));
            moviesCursor.moveToNext();
        }
        // The cursor is closed before any network work starts.
        if (!moviesCursor.isClosed()) moviesCursor.close();
        subtitleFontSize("Singleton: Searching for cover for movies count: " + refs.size(), false, false, false);
        DreamEPGConnection conn = DreamEPGConnection.getInstance();
        Context fetch_context = getContext(false);
        IptvDatabase db = database;
        subtitleFontSize("getAndSaveCoverFiles", false, false, false);
        FileClient ftp = conn.openFtpConnection();
        if (ftp != null) {
            String lastRef = "";
            try {
                ftp.prepare();
                ftp.enterPassiveMode();
                ftp.setBinaryMode();

                int count2 = 0;
                Iterator succeeded = refs.iterator();
                getInstance(fetch_context).runInBackground(refs.size(), "PROGRESS_COVER_START");
                while (succeeded.hasNext()) {
                    String ref = (String) succeeded.next();
                    try {
                        getInstance(fetch_context).runInBackground(count2, "PROGRESS_COVER_COUNT");
                        ++count2;
                        // Keeps everything from the slash after the first ":/"; without ":/"
                        // indexOf is -1 and the whole ref is kept. Example:
                        // "1:0:0:0:0:0:0:0:0:0:/media/hdd/movie/x.ts" gives
                        // "/media/hdd/movie/x.ts", title "/media/hdd/movie/x" and cover
                        // "/media/hdd/movie/x.jpg".
                        int pos = ref.indexOf(":/"); // get the first occurrence
                        lastRef = ref.substring(pos+1);
                        // Names with no dot, or with only a leading dot, are skipped; the counter
                        // has already advanced.
                        if (lastRef.lastIndexOf(".") <= 0)
                            continue;
                        String title = lastRef.substring(0, lastRef.lastIndexOf("."));
                        String coverName = title + ".jpg";
                        // Lookup order is .jpg, then .png, then both again with the mojibake-fixed
                        // title; the first hit wins.
                        CoverFile cover = ftp.findFile(coverName);
                        if (cover == null) {
                            coverName = title + ".png";
                            subtitleFontSize("getAndSaveCoverFiles: trying " + coverName, false, false, false);
                            cover = ftp.findFile(coverName);
                        }
                        if (cover == null) {
                            coverName = DreamEPGConnection.fixUtf8Mojibake(title) + ".jpg";
                            subtitleFontSize("getAndSaveCoverFiles: trying " + coverName, false, false, false);
                            cover = ftp.findFile(coverName);
                        }
                        if (cover == null) {
                            coverName = DreamEPGConnection.fixUtf8Mojibake(title) + ".png";
                            subtitleFontSize("getAndSaveCoverFiles: trying " + coverName, false, false, false);
                            cover = ftp.findFile(coverName);
                        }
                        if (cover != null) {
                            subtitleFontSize("getAndSaveCoverFiles: Cover found " + coverName, false, false, false);
                            Bitmap myBitmap = DreamEPGConnection.getSafeBitmap(cover, ftp, coverName, 500, false, 500);
                            // The transfer is completed before the next FTP command and before the
                            // cover is saved.
                            ftp.completeTransfer();
                            db.saveCover(ref, myBitmap);
                        }
                    } catch (OutOfMemoryError e) {
                        subtitleFontSize("Exception loading cover: Out of memory " + lastRef, false, false, false);
                    } catch (Exception e) {
                        subtitleFontSize("Exception loading cover: " + lastRef, false, false, false);
                        // drop the broken connection and continue with a fresh one
                        try {
                            ftp.disconnect();
                        } catch (IOException ioException) {
                        }
                        ftp = conn.openFtpConnection();
                    }
                }
            } catch (OutOfMemoryError e) {
                subtitleFontSize("Exception loading cover: Out of memory " + lastRef, false, false, false);
            } catch (Exception e) {
                subtitleFontSize("Exception loading cover: " + lastRef, false, false, false);
            } finally {
                try {
                    ftp.disconnect();
                } catch (IOException e) {
                }
            }
        } else {
            subtitleFontSize("ERROR: getAndSaveCoverFiles: No FTP connection", false, false, false);
        }
    }

    /**
     * Service ids with a picon are loaded once, on the first call, into db.activeKeys. Later picon
     * changes show up only after activeKeys is set back to null.
     */
    public final boolean hasPicon(String serviceid) {
        IptvDatabase db = database;
        if (db.activeKeys == null) {
            db.activeKeys = new HashSet();
            Cursor c = db.database.query("picons", new String[]{"serviceid", "picon"}, "picon IS NOT NULL", null, null, null, null);
            try {
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    db.activeKeys.add(c.getString(c.getColumnIndex("serviceid")));
                    c.moveToNext();
                }
            } finally {
                c.close();
            }
        }
        return db.activeKeys.contains(serviceid);
    }

    public final boolean updateEventList(String servicename, ServiceItem channeltoload, boolean no_eit, boolean no_zap, boolean do_save_cover) {
        boolean hadData = false;
        Context mContext = getContext(false);
        SettingsStore settings = SettingsStore.getInstance(mContext);
        int activeProfile = settings.getActiveProfile();
        subtitleFontSize("Singleton: Start updating eventlist for " + servicename, false, false, false);
        String v = SettingsStore.requireInstance().getString2("zap_before", "0");
        // Both flags are forced false when do_save_cover is set. zap_before "3" sets the first
        // flag, as no_eit does, and "7" sets the second, as no_zap does.
        List events = DreamEPGConnection.getInstance().getEventList(channeltoload, !do_save_cover && (no_eit || "3".equals(v)), !do_save_cover && (no_zap || "7".equals(v)));
        // if no events are found, retry with zapping on base of the setting
        if (events == null) {
            subtitleFontSize("Singleton: Empty eventlist for " + servicename, false, false, false);
            runInBackground("Singleton: Empty eventlist for " + servicename, "ERROR_OCCURED");
        } else {
            // Only zap_before "1" or "5" retries. It also needs fewer than two events, and neither
            // no_eit nor do_save_cover may be set. "1" retries with the second flag set and "5"
            // with the third.
            if (("1".equals(v) && events.size() < 2 && !no_eit && !do_save_cover) ||
                    ("5".equals(v) && events.size() < 2 && !no_eit && !do_save_cover)
            ) {
                if ("1".equals(v)) {
                    subtitleFontSize("Singleton: Received empty eventlist for " + servicename + " Trying with zapping.", false, false, false);
                    events = DreamEPGConnection.getInstance().getEventList(channeltoload, true, false);
                } else {
                    subtitleFontSize("Singleton: Received empty eventlist for " + servicename + " Trying with zapping (stream).", false, false, false);
                    events = DreamEPGConnection.getInstance().getEventList(channeltoload, false, true);
                }
            }
            // if we still have no events, do not continue
            if (events == null) {
                subtitleFontSize("Singleton: Empty eventlist for " + servicename, false, false, false);
                runInBackground("Singleton: Empty eventlist for " + servicename, "ERROR_OCCURED");
            } else {
                subtitleFontSize("Singleton: Received eventlist for " + servicename + " #events: " + events.size(), false, false, false);
                IptvDatabase db = database;
                Context context = db.context;
                ArrayList sr_list = new ArrayList();
                String kk;
                String datum;
                Cursor c;
                boolean do_next;
                String duration = SettingsStore.getInstance(context).getString2("epg_data_days", "1");
                // A non-numeric epg_data_days setting throws NumberFormatException here, and
                // nothing catches it.
                int duration2 = Integer.parseInt(duration);
                datum = IptvDatabase.getZonedDateTimeFormat().formatter.format(new Date());
                StringBuilder stringBuilder;
                String[] selectionArgs = new String[]{
                        IptvDatabase.stripBouquetName(channeltoload.getRef()),
                        datum,
                        IptvDatabase.getZonedDateTimeFormat().formatter.format(CommonUtils.addToDate(new Date(), 5, (-duration2)))
                };
                // The delete removes rows with no end, rows ending now or later, and rows that
                // ended before the epg_data_days cutoff; rows that ended inside that window are
                // kept.
                kk = "serviceref=?";
                stringBuilder = new StringBuilder(kk);
                stringBuilder.append(" AND (");
                stringBuilder.append("end IS NULL");
                stringBuilder.append(" OR end >= ?");
                stringBuilder.append(" OR end < ?");
                stringBuilder.append(")");
                // Profile filter: -1 matches every pid except 999, 999 matches only 999, 0 matches
                // only rows without a pid, and any other value matches that exact pid. The pid
                // written for new rows follows the same rule.
                if (activeProfile == -1)
                    stringBuilder.append(" AND (pid != 999 OR pid IS NULL)");
                else if (activeProfile == 999)
                    stringBuilder.append(" AND pid = 999");
                else if (activeProfile == 0)
                    stringBuilder.append(" AND (pid IS NULL)");
                else {
                    stringBuilder.append(" AND (pid = ");
                    stringBuilder.append(activeProfile);
                    stringBuilder.append(")");
                }
                // Start strings of rows flagged sr = 1 are read before the delete, so the flag can
                // be put back on fresh rows with the same start time.
                kk = stringBuilder + " AND sr = 1";
                c = db.database.query("events", null, kk, selectionArgs, null, null, null);
                try {
                    c.moveToFirst();
                    while (!c.isAfterLast()) {
                        sr_list.add(c.getString(c.getColumnIndex("start")));
                        c.moveToNext();
                    }
                } finally {
                    c.close();
                }

                // A failed delete is only logged; the inserts and the commit still go ahead in the
                // same transaction.
                db.database.beginTransactionNonExclusive();
                try {
                    db.database.delete("events", stringBuilder.toString(), selectionArgs);
                } catch (Exception exc) {
                    subtitleFontSize(exc.getMessage(), false, false, false);
                }

                // update the table
                Date timestamp = new Date();

                HashMap bouquets = new HashMap();
                // Position of the channel in every bouquet holding it. Each event is written once
                // per such bouquet, so a channel in no bouquet has its old rows deleted and none
                // inserted.
                for (Bouquet bouquet : (List<Bouquet>) getInstance(context).isRecording())
                {
                    int pos = bouquet.indexOfService(channeltoload);
                    if (pos >= 0)
                        bouquets.put(bouquet, Integer.valueOf(pos));
                }

                ArrayList contentvalues = new ArrayList();
                long previous_end = 0L;
                for (int x = 0; x < events.size(); x++) {
                    ChannelItem contentvalue = (ChannelItem) events.get(x);

                    boolean skipItem = false;

                    // check if event overlaps the previous one
                    if (contentvalue.getStartMillis() < previous_end) {
                        if (contentvalue.getEndMillis() < previous_end) {
                            skipItem = true;
                        } else {
                            contentvalue.startString = ChannelItem.formatTime(contentvalue.startTime = new Date(previous_end));
                            if (contentvalue.endTime != null && contentvalue.startTime != null)
                                contentvalue.durationSeconds = (int) ((contentvalue.endTime.getTime() - contentvalue.startTime.getTime()) / 1000L);
                        }
                    }

                    // check if duration is valid
                    if (contentvalue.getStartMillis() == previous_end && contentvalue.getEndMillis() == previous_end) {
                        skipItem = true;
                    }

                    ContentValues vals = new ContentValues();
                    if (!skipItem) {
                        vals.put("timestamp", IptvDatabase.getZonedDateTimeFormat().formatter.format(timestamp));
                        vals.put("eventid", contentvalue.uid);
                        if (contentvalue.startTime != null) {
                            vals.put("start", IptvDatabase.getZonedDateTimeFormat().formatter.format(contentvalue.startTime));
                        }
                        if (contentvalue.endTime != null) {
                            vals.put("end", IptvDatabase.getZonedDateTimeFormat().formatter.format(contentvalue.endTime));
                            previous_end = contentvalue.getEndMillis();
                        }
                        vals.put("duration", Integer.valueOf(contentvalue.getDurationMinutes()));
                        vals.put("currenttime", contentvalue.guideId);
                        vals.put("title", contentvalue.getName());
                        vals.put("description", contentvalue.shortName);
                        vals.put("description_extended", contentvalue.longName);
                        vals.put("serviceref", channeltoload.getRef());
                        vals.put("servicename", contentvalue.getTitle());
                        if (contentvalue.sortRank != null)
                            vals.put("genre", contentvalue.sortRank);
                        if (activeProfile == 999)
                            vals.put("pid", Integer.valueOf(999));
                        else if (activeProfile != -1 && activeProfile != 0)
                            vals.put("pid", Integer.valueOf(activeProfile));
                        if (sr_list.contains(IptvDatabase.getZonedDateTimeFormat().formatter.format(contentvalue.startTime)))
                            vals.put("sr", Integer.valueOf(1));
                        do_next = true;

                        // The last event has no successor.
                        if (x == events.size() - 1)
                            do_next = false;
                        if (do_next) {
                            ChannelItem nextitem = (ChannelItem) events.get(x + 1);
                            // An id of "none", in any case, leaves out both next-event fields; a
                            // null id still gets the title.
                            boolean nextIsNone = nextitem.uid != null && nextitem.uid.equalsIgnoreCase("none");
                            try {
                                if (nextitem.uid != null && !nextIsNone)
                                    vals.put("nextevent", Integer.valueOf(Integer.parseInt(nextitem.uid)));
                                if (!nextIsNone)
                                    vals.put("nextevent_title", nextitem.getName());
                            } catch (NumberFormatException numberFormatException1) {
                                // a non-numeric id leaves out the next event's title as well
                            }
                        }

                        for (Object o : bouquets.keySet()) {
                            Bouquet bouquet = (Bouquet) o;
                            ContentValues vals2 = new ContentValues(vals);
                            vals2.put("sortorder", (Integer) bouquets.get(bouquet));
                            vals2.put(LMefpwucokIi.kzCLwqsApVB, bouquet.title);
                            contentvalues.add(vals2);
                        }
                    }
                }
                // All rows are built first and then inserted in one pass inside the transaction.
                for (Iterator iterator = contentvalues.iterator(); iterator.hasNext(); db.database.insert("events", null, (ContentValues) iterator.next()));

                subtitleFontSize("Saved " + contentvalues.size() + " events to database for service " + channeltoload.serviceTitle, false, false, false);

                try {
                    db.database.setTransactionSuccessful();
                    db.database.endTransaction();
                } catch (Exception exc2) {
                    logException("Exception", exc2);
                }
                if (do_save_cover)
                    db.updateEpgMovies(channeltoload.getRef(), null);

                runInBackground(channeltoload, "EPG_SINGLE_DATA_AVAILABLE");
                subtitleFontSize("Singleton: Done saving eventlist for " + servicename, false, false, false);
                // True only when the final list, after any retry, is non-empty, whatever number of
                // rows was written.
                hadData = events.size() != 0;

                if (do_save_cover)
                    executeSearchRequests((Context) this.contextRef.get());
            }
        }

        // Short pause only while the screen is on; it also runs after an empty result.
        try {
            if (ScreenStateReceiver.screenOn)
                Thread.sleep(100L);
        } catch (InterruptedException ex) {
        }

        return hadData;
    }

    /**
     * Action bar height of the held activity. It is 0 when no activity is held, when the activity
     * is not a BaseNavigationActivity, or when reading the height throws.
     */
    public final int getSubtitle() {
        try {
            if (this.activityRef != null && this.activityRef.get() != null && this.activityRef.get() instanceof BaseNavigationActivity) {
                BaseNavigationActivity act = (BaseNavigationActivity) this.activityRef.get();
                int subtitleHeight = act.getSupportActionBar().getHeight();
                return subtitleHeight;
            }
        } catch (Exception ex) {
        }
        // default value is 0
        return 0;
    }

    /**
     * Null when no reference was set or the activity has been collected.
     */
    public final Activity getActivity()
    {
        if (this.activityRef != null)
            return (Activity) this.activityRef.get();
        return null;
    }

    /**
     * Any theme id not starting with "light" gets the second style.
     */
    public final int getThemeResId() {
        // style resource for light themes
        if (getThemeId(getContext(true)).startsWith("light"))
            return 2132017846;
        return 2132017844;
    }

    /**
     * Loads locations for title, sends them as LOCATIONS_DATA_AVAILABLE and returns how many there
     * are.
     */
    public final int loadLocations(String title) {
        subtitleFontSize(ztvBbuCVEBpZV.DEgLKWqFUmrYcz + title, false, false, false);
        LocationList locations = getInstance(getContext(false)).loadLocations(title, true, true);
        subtitleFontSize(aAcQhyh.LsoJ + locations.items.size(), false, false, false);
        runInBackground(locations, "LOCATIONS_DATA_AVAILABLE");
        return locations.items.size();
    }

    /**
     * Collects visible services from every bouquet, in bouquet order; a service in several
     * bouquets appears once per bouquet. getServices is called before visibleServices is read.
     */
    public final ArrayList getFormat() {
        ArrayList channels = new ArrayList();
        List bouquets = getInstance(getContext(false)).isRecording();
        Iterator bouquetScan = bouquets.iterator();
        while (bouquetScan.hasNext())
        {
            Bouquet bouquet = (Bouquet) bouquetScan.next();
            bouquet.getServices();
            channels.addAll(bouquet.visibleServices);
        }
        return channels;
    }
}
