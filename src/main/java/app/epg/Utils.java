package app.epg;

import app.iptv.model.DataUpdateTask;
import app.iptv.model.ServiceItem;
import app.iptv.model.Bouquet;
import app.database.IptvDatabase;
import app.log.LogConfig;
import app.ui5.ScreenStateReceiver;
import app.ui5.SettingsStore;
import app.wrapper.constants.StringConstants;
import androidx.vectordrawable.animated.RaZp.plmmCQFQJD;
import com.google.android.gms.common.data.doX.EZoKhyr;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class Utils {
    public static boolean alarmsPending;
    public static boolean isModel32;
    public static boolean isModelGroupZ;
    public static boolean initialized2;
    public static LogConfig configHolder;
    public static HashMap contextCache;
    public final HashMap byName = new HashMap();
    public IptvDatabase database;
    public final CopyOnWriteArrayList listeners2 = new CopyOnWriteArrayList();
    public PowerManager.WakeLock wakeLock;
    public WeakReference contextRef;
    public boolean initialized3;

    public final String loadLicenseHtml(Activity activity, String width, boolean hidePremium) {
        String htmlText;
        final String HIDE_PREMIUM_START = StringConstants.PREMIUM_TAG;
        final String HIDE_PREMIUM_END = "</PREMIUM>";
        final String DIV_STYLE_REPLACE_TAG = "<div style=\"REPLACE\">";
        // The activity is held weakly, so this object does not keep it alive.
        contextRef = new WeakReference(activity);
        InputStream raw = null;
        BufferedReader r = null;
        try {
            // raw resource holding the license page
            raw = activity.getResources().openRawResource(2131886095);
            if (raw == null) {
                throw new IOException("Error opening license file.");
            }
            r = new BufferedReader(new InputStreamReader(raw));

            htmlText = readAllLines(r);
            // Every placeholder div gets the caller's width string as its style attribute.
            htmlText = htmlText.replace(DIV_STYLE_REPLACE_TAG, "<div style=\"" + width + "\">");
            if (hidePremium) {
                if (htmlText.contains(HIDE_PREMIUM_START) && htmlText.contains(HIDE_PREMIUM_END)) {
                    // The end index skips the whole end tag, which is 10 characters long. For
                    // "a<S>x</PREMIUM>b" with start tag "<S>", this keeps "a" and "b". Only the
                    // first start and end tags are used.
                    htmlText = htmlText.substring(0, htmlText.indexOf(HIDE_PREMIUM_START)) + htmlText.substring(htmlText.indexOf(HIDE_PREMIUM_END) + 10);
                }
            }
        } catch (IOException e) {
            // Read failures become an unchecked exception. The finally block still closes the
            // reader, and closing it also closes the raw stream.
            throw new IllegalStateException(e);
        } finally {
            if (r != null) {
                try {
                    r.close();
                } catch (IOException ignored) {
                }
            }
        }
        return htmlText;
    }

    public final void updateMovieList(String location, boolean broadcast) {
        log("Movies: Start updating movielist for " + location, false, false, false);
        // A null list means the fetch failed. That case sends ERROR_OCCURED instead of
        // MOVIE_DATA_AVAILABLE.
        List<DataUpdateTask> movieList = DreamEPGConnection.getInstance().getMovies(location, false);

        if (movieList != null) {
            log("Movies: Received movieList for " + location + " #movies: " + movieList.size(), false, false, false);
            IptvDatabase db = database;
            int pid = SettingsStore.getInstance(getContext(false)).getActiveProfile();

            // map receiver paths under /media/hdd/movie onto the requested /hdd/movie location
            for (DataUpdateTask m : movieList) {
                // Receiver paths are rewritten in the location, file and service reference. This
                // lets them match the stored "/hdd/movie" values.
                if (location != null && location.startsWith("/hdd/movie")) {
                    if (m.location != null) {
                        if (m.location.startsWith("/media/hdd/movie")) {
                            m.location = m.location.replace("/media/hdd/movie", "/hdd/movie");
                            m.file = m.file.replace("/media/hdd/movie", "/hdd/movie");
                            m.serviceRef = m.serviceRef.replace("/media/hdd/movie", "/hdd/movie");
                        }
                    }
                }
            }

            String servicerefColumn;
            // Older models match movies by file path. Model32 and group Z models match them by
            // service reference. The same column choice is used for matching, deleting and
            // updating.
            servicerefColumn = !Utils.getInstance(db.context).isModel32 && !Utils.getInstance(db.context).isModelGroupZ ? "file" : "servicereffile";

            final ArrayList<String> newMovies = new ArrayList<String>();

            for (DataUpdateTask m : movieList) {
                if (!Utils.getInstance(db.context).isModel32 && !Utils.getInstance(db.context).isModelGroupZ) {
                    newMovies.add(m.file);
                } else {
                    newMovies.add(m.serviceRef);
                }
            }

            final ArrayList<String> existingMovies = new ArrayList<String>();
            String tmpLocation = location;
            // The trailing slash is removed only for model32 and group Z models, so "/hdd/movie/"
            // is looked up as "/hdd/movie".
            if ((Utils.getInstance(db.context).isModel32 || Utils.getInstance(db.context).isModelGroupZ) && tmpLocation != null && tmpLocation.endsWith("/")) {
                tmpLocation = tmpLocation.substring(0, tmpLocation.length() - 1);
            }
            // For "/hdd/movie" locations, the delete also matches rows stored under the
            // "/media/hdd/movie" form of the same path.
            final String sql = tmpLocation != null && tmpLocation.startsWith("/hdd/movie") ? " OR location = \"" + IptvDatabase.escapeQuotes(tmpLocation.replace("/hdd/movie", "/media/hdd/movie")) + "\"" : "";
            Cursor c = db.getMoviesCursor(0, tmpLocation, null, null, false, pid);
            try {
                c.getCount();
                c.moveToFirst();
                while (!c.isAfterLast()) {
                    String movie = c.getString(c.getColumnIndex(servicerefColumn));
                    if (newMovies.contains(movie)) {
                        existingMovies.add(movie);
                    }
                    c.moveToNext();
                }
            } finally {
                if (c != null) {
                    c.close();
                }
            }

            // With no matches against the receiver list, no NOT IN or profile filter is added.
            // Every row at this location, and every row with no location, is deleted.
            String whereClause = "(location = \"" + IptvDatabase.escapeQuotes(tmpLocation) + "\" OR location IS NULL " + sql + ")";
            if (existingMovies.size() > 0) {
                StringBuilder newList = new StringBuilder();
                for (String name : existingMovies) {
                    if (newList.length() == 0) {
                        newList.append("\"");
                        newList.append(IptvDatabase.escapeQuotes(name));
                        newList.append("\"");
                    } else {
                        newList.append(",");
                        newList.append("\"");
                        newList.append(IptvDatabase.escapeQuotes(name));
                        newList.append("\"");
                    }
                }
                whereClause = whereClause + " AND " + servicerefColumn + " NOT IN (" + newList + ")";
                // Profile 0 is stored with pid2 left NULL, so rows for it are selected with IS
                // NULL.
                if (pid == 0) {
                    whereClause = whereClause + " AND pid2 IS NULL";
                } else {
                    whereClause = whereClause + " AND pid2 = " + pid;
                }
            }
            // The delete, inserts and updates share one transaction. A failing delete is only
            // logged and does not stop the inserts and updates.
            db.database.beginTransactionNonExclusive();

            try {
                db.database.delete("movies", whereClause, null);
            } catch (Exception e) {
                log(e.getMessage(), false, false, false);
            }
            Date timestamp = new Date();
            final ArrayList<ContentValues> newValues = new ArrayList<>();
            final ArrayList<ContentValues> updateValues = new ArrayList<>();
            for (DataUpdateTask m : movieList) {

                ContentValues insertValues = new ContentValues();
                insertValues.put("timestamp", IptvDatabase.getDateFormatter().formatter.format(timestamp));
                if (m.getRecordTime() != null) {
                    insertValues.put("time", IptvDatabase.getDateFormatter().formatter.format(m.getRecordTime()));
                }

                insertValues.put("start", (String) null);
                insertValues.put("end", (String) null);
                insertValues.put("description", m.description);
                insertValues.put("descriptionext", m.descriptionExt);
                insertValues.put("file", m.file);
                long fileSize;
                try {
                    // Negative sizes are stored as positive values. An unparsable size text is
                    // stored as 0.
                    fileSize = Math.abs(Long.parseLong(m.sizeText));
                } catch (Exception e2) {
                    fileSize = 0;
                }
                insertValues.put("size", fileSize);

                insertValues.put("length", m.getLengthMinutes());
                insertValues.put("location", m.location);
                double movieLength = m.getLengthMinutes();
                int seenWeight = 0;
                try {
                    // For an existing row, "seen" is left out so the update keeps the stored
                    // value. This always happens on model32 and group Z models. On other models it
                    // happens only when seenText parses to 0. A non-numeric seenText on an
                    // existing file throws here, so "seen" is skipped. A new movie with
                    // non-numeric seenText reaches the inner catch and gets a seen value of 0.
                    if ((Utils.getInstance(db.context).isModel32 || Utils.getInstance(db.context).isModelGroupZ) && existingMovies.contains(m.serviceRef)) ;
                    else if (existingMovies.contains(m.file) && Integer.parseInt(m.seenText) == 0) ;
                    else {
                        try {
                            seenWeight = Integer.parseInt(m.seenText);
                        } catch (NumberFormatException ignored) {
                        }
                        // seenText is read as a percentage of the length. A length of 5400 with
                        // seenText 50 gives 2700, which is stored as 45.
                        double seen = (movieLength * (seenWeight * 0.01));
                        insertValues.put("seen", (int) (seen / 60d));
                        insertValues.put("seenseconds", (Integer) null);
                    }
                } catch (NumberFormatException ignored) {
                }
                insertValues.put("servicename", m.serviceName);
                insertValues.put("serviceref", getInstance(db.context).findServiceRefByEpgId(m.serviceName));
                insertValues.put("servicereffile", m.serviceRef);
                insertValues.put("title", m.title);
                insertValues.put("pid", 0);
                String groupTitle = m.title;
                insertValues.put("grouptitle", cleanTitle(groupTitle));

                try {
                    // seenpercent is written only when it is positive, so an update never clears a
                    // stored percentage with 0.
                    int iSeenPercent = Integer.parseInt(m.seenText);
                    if (iSeenPercent > 0) {
                        try {
                            int seen = 0;
                            try {
                                seen = Integer.parseInt(m.seenText);
                            } catch (NumberFormatException ignored) {
                            }
                            insertValues.put("seenpercent", seen);
                        } catch (Exception e3) {
                        }
                    }
                } catch (Exception e4) {
                }
                // pid2 is set only for non-zero profiles, matching the pid2 IS NULL filter used
                // for profile 0.
                if (pid != 0) {
                    insertValues.put("pid2", pid);
                }


                insertValues.put("tags", m.tags);

                // Movies already present are updated. All others are inserted. The key is the same
                // one used to build existingMovies.
                if ((Utils.getInstance(db.context).isModel32 || Utils.getInstance(db.context).isModelGroupZ) && existingMovies.contains(m.serviceRef)) {
                    updateValues.add(insertValues);
                } else if (existingMovies.contains(m.file)) {
                    updateValues.add(insertValues);
                } else {
                    newValues.add(insertValues);
                }
            }

            log("Movies values to insert: " + newValues.size(), false, false, false);
            log("Movies values to update: " + updateValues.size(), false, false, false);

            for (ContentValues insertValues : newValues) {
                db.database.insert("movies", null, insertValues);
            }

            Object file;
            for (ContentValues movie : updateValues) {
                file = movie.get(servicerefColumn);
                String selection = "file = \"" + IptvDatabase.escapeQuotes(file) + "\"";
                db.database.update("movies", movie, selection, null);
                log("Movies Update SQL: " + selection, false, false, false);
            }

            db.database.setTransactionSuccessful();
            db.database.endTransaction();

            log("Movies: Done saving movielist for " + location, false, false, false);
            if (broadcast) {
                runInBackground(location, "MOVIE_DATA_AVAILABLE");
            }
        } else {
            log("Movies: Empty eventlist for " + location, false, false, false);
            runInBackground("Singleton: Empty movielist for " + location, "ERROR_OCCURED");
        }
        // Pauses briefly between updates while the screen is on.
        try {
            if (ScreenStateReceiver.screenOn) {
                Thread.sleep(100);
            }
        } catch (InterruptedException ignored) {
        }
    }

    public final void loadPicons() {
        // Picons are loaded only when picons are enabled and setup has been completed.
        if (SettingsStore.requireInstance().getBoolean2("check_usepicons", true) && SettingsStore.requireInstance().getBoolean2("setup_complete", false)) {
            ArrayList<ServiceItem> services = new ArrayList<>();
            List<Bouquet> bouquets;
            if (isTvHostMode()) {
                try {
                    // A network fetch on the main thread would be rejected by StrictMode. The
                    // policy is relaxed before the fetch to allow it.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        StrictMode.ThreadPolicy tp = new StrictMode.ThreadPolicy.Builder().permitAll().build();
                        StrictMode.setThreadPolicy(tp);
                        log(plmmCQFQJD.qprH, false, false, false);
                    }

                    Context context = getContext(false);
                    bouquets = DreamEPGConnection.getInstance().getBouquets(context, false);
                } catch (Exception e) {
                    // If the receiver cannot be reached, the bouquets stored in the local database
                    // are used.
                    bouquets = Utils.getInstance(getContext(false)).database.loadBouquets(0, true, false);
                }
            } else {
                bouquets = Utils.getInstance(getContext(false)).database.loadBouquets(0, true, false);
            }

            if (bouquets != null) {
                for (Bouquet b : bouquets) {
                    b.getServices();
                    List<ServiceItem> newServices = b.visibleServices;
                    // In TV host mode every service is collected. Otherwise only visible services
                    // are collected.
                    if (isTvHostMode()) {
                        b.getServices();
                        newServices = b.allServices;
                    }
                    // Duplicate services across bouquets are kept once, in first-seen order.
                    for (ServiceItem s : newServices) {
                        if (!services.contains(s))
                            services.add(s);
                    }
                }


                HashMap picons;
                IptvDatabase db = this.database;
                String cmd = EZoKhyr.pFNWjKan;
                Context context = db.context;

                Cursor c = null;

                try {
                    // The set removes duplicate references while keeping their order for the IN
                    // list.
                    Set<String> idSet = new LinkedHashSet<>();
                    for (ServiceItem item : services) {
                        idSet.add(item.getRef());
                    }
                    String query = IptvDatabase.joinQuotedNames(new ArrayList<>(idSet));
                    c = db.database.query("picons", new String[]{"serviceid", "picon"}, cmd + query + ")", null, null, null, null);

                    DreamEPGConnection.downloadMode = 0;
                    // Work starts only when the number of stored picon rows differs from the
                    // number of requested services.
                    if (c.getCount() != idSet.size()) {
                        picons = IptvDatabase.mapPiconsByService(c, services);
                        log("Picons: Get picons for services " + picons.size(), false, false, false);

                        // fetch picons from the receiver if enabled
                        if (SettingsStore.getInstance(context).getBoolean2("use_receiver", false)) {
                            DreamEPGConnection.getInstance().updatePicons(picons, context, picons.size(), db);
                        }

                        // download picons if enabled
                        if (SettingsStore.getInstance(context).getBoolean2("download_picons", true)) {
                            // The first cursor is closed before it is replaced, so only one is
                            // open at a time. The finally block closes whichever cursor is
                            // current.
                            c.close();
                            c = db.database.query(plmmCQFQJD.rQSmcPcee, new String[]{"serviceid", "picon"}, cmd + query + ")", null, null, null, null);

                            picons = IptvDatabase.mapPiconsByService(c, services);

                            picons.size();
                            DreamEPGConnection.getInstance().downloadPicons(picons, context, picons.size(), db);
                        }
                        SettingsStore.getInstance(context).setBoolean("maxPiconWidthUpdated", true);
                    }
                } catch (OutOfMemoryError e) {
                    log("OutOfMemory while loading picons", false, false, false);
                } catch (Exception e) {
                    log("Exception while loading picons " + e.getMessage(), false, false, false);
                } finally {
                    if (c != null) {
                        c.close();
                    }
                }
            }
        }
    }

}
