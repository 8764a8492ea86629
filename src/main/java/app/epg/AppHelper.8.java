package app.epg;

import app.autotimer.ActionClickListener;
import app.database.IptvDatabase;
import app.epg4.SearchParams;
import app.format.DateFormatter;
import app.http.MultipartRequest;
import app.iptv.model.Bouquet;
import app.iptv.model.ChannelItem;
import app.iptv.model.LocationList;
import app.iptv.model.RowHolder;
import app.iptv.model.ServiceItem;
import app.time.Clock;
import app.ui3.DreamFragment;
import app.ui5.BaseNavigationActivity;
import app.ui5.DreamAndroid;
import app.ui5.SettingsStore;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.os.PowerManager;
import android.os.StrictMode;

import androidx.appcompat.app.AlertDialog;
import androidx.core.app.NotificationCompat;
import androidx.core.provider.RKVJ.hmLXiY;
import androidx.work.impl.workers.ZGk.ztvBbuCVEBpZV;
import com.google.android.gms.common.images.LGq.wiPHlADXhWp;
import de.zenrotec.dreamepg.R;
import de.zenrotec.dreamepg.epgmagazine.DreamMagazineView;
import de.zenrotec.dreamepg.epgtimeline.DreamTimelineView;
import j$.util.Objects;
import java.lang.ref.WeakReference;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class AppHelper {
    public static final ArrayList bouquetList = new ArrayList<>();
    public static final HashMap cache;
    public static boolean isLoading;
    public static boolean initialized;
    public static boolean initialized2;
    public static boolean ignoreErrors;
    public static boolean alarmsPending;
    public static boolean isModelGroupZ;
    public static boolean isDebugMode;
    public static HashMap cert;
    public static int counter;
    public static String cachedPath;
    public ThreadPoolExecutor executor;
    public Bouquet bouquet;
    public LocationList locations;
    public DreamTimelineView timelineView;
    public DreamMagazineView magazineView;
    public PowerManager.WakeLock wakeLock;
    public StreamCheckTask connection;
    public boolean suppressBouquetReload;
    public HashMap extras;
    public final CopyOnWriteArrayList bouquetCache = new CopyOnWriteArrayList<>();
    public final CopyOnWriteArrayList actionListeners = new CopyOnWriteArrayList<>();
    public boolean pageCreationInProgress;
    public Clock clock;
    public IptvDatabase database;
    public WeakReference contextRef;
    public Date lastUpdate;
    public WeakReference activityRef;
    public Boolean cachedDemoMode;

    public final void launchStreamPlayer(final ServiceItem serviceItem, Activity activity, final ChannelItem eventItem) {
        final String serviceTitle = serviceItem.title;
        final String streamRef = serviceItem.getRef();
        String streamTitle;
        String duration;
        String startMillis;
        String endMillis;
        String parentTitle;

        if (eventItem != null) {
            streamTitle = eventItem.getName();
            // Event values travel as strings. Without an event every one of them is an empty
            // string.
            duration = "" + eventItem.getDurationMinutes();
            startMillis = "" + eventItem.getStartMillis();
            endMillis = "" + eventItem.getEndMillis();

            final ChannelItem parentItem = eventItem.parent;
            parentTitle = parentItem != null ? parentItem.getName() : "";
        } else {
            streamTitle = "";
            duration = "";
            startMillis = "";
            endMillis = "";
            parentTitle = "";
        }

        String genre;
        if (eventItem != null) {
            genre = eventItem.genre;
            // Without a genre on the event, the title of the bouquet named by bouquetRef is used,
            // and an empty string if no such bouquet exists.
            if (genre == null) {
                final Bouquet bq = AppHelper.getInstance(activity).findBouquetByName(eventItem.bouquetRef);
                if (bq != null)
                    genre = bq.bouquetTitle;
                else
                    genre = "";
            }
        } else {
            genre = "";
        }

        final AppHelper helper = AppHelper.getInstance(activity);

        // A blank or whitespace-only port falls back to 554.
        String port = SettingsStore.getInstance(getContext(false)).getString2("edittext_port_streaming_service", "");
        if (port.trim().length() == 0)
            port = "554";

        final String urlFinal = "rtsp://" + SettingsStore.getInstance(getContext(false)).getString2("edittext_host_internal", "") + ":" + port + "?" + streamRef;

        // The consumer reads these arguments by position. Keep all fourteen entries in this order.
        helper.runInBackground(Arrays.asList(streamTitle, urlFinal, "svc", streamRef, serviceTitle, duration, startMillis, endMillis, parentTitle, genre, "false", null, null, null), "STREAM_PLAYER");
    }

    public final boolean sendPlayToAndroidTv(ServiceItem serviceItem, final Activity parent, final String ipAddress, final String movieRef, final ChannelItem eventItem) {

        boolean result = false;
        try {

            ChannelItem actService = eventItem;

            if (serviceItem != null) {
                // When a service is given, the passed event is replaced by that service's
                // now-playing event. The passed event is used only when serviceItem is null.
                actService = AppHelper.getInstance(parent).database.getNowPlayingEvent(serviceItem.getRef(), serviceItem.title, parent.getString(R.string.withoutBouquet));
            }

            final int port = AppHelper.getStatusCode(parent);

            final String url = "http://" + ipAddress + wiPHlADXhWp.QTjYpIFmgu + port;
            final String resString;

            final MultipartRequest request = new MultipartRequest(url);
            request.openConnection4();

            if (movieRef != null) {
                request.writeField("action", "PLAY_MOVIE");
                request.writeField("movie_svcref", movieRef);
                request.writeField("svcref", actService.getRef());
            } else {
                request.writeField("svcref", serviceItem.getRef());
                request.writeField("action", "PLAY_SVC");
            }

            if (actService != null) {
                // Full event details are sent unless the name is the "no info" placeholder and
                // isAnyBuild() holds. In that case only the title is sent.
                if (!parent.getString(R.string.noInfoAvailable).equals(actService.getName()) || !getExistingInstance().isAnyBuild()) {
                    request.writeField("event_title", actService.getName());
                    request.writeField("event_desc", actService.getDescription());
                    request.writeField("event_start", "" + actService.getStartEpochSeconds());
                    request.writeField(hmLXiY.RACcbfxC, "" + actService.getDurationMinutes());
                } else {
                    request.writeField("event_title", actService.getTitle());
                }
            }

            request.finishMultipart();

            resString = request.readResponse();
            log("Response: " + resString, false, false, false);

            if (resString != null) {
                // Success means a response starting with "OK". A null response or any exception
                // below leaves the result false.
                result = resString.startsWith("OK");
            }
            // The response may carry the receiver's API level in brackets
            if (resString != null && resString.contains("[")) {
                try {
                    // Only the first two characters after "[" are read, so "OK [30]" gives 30. A
                    // shorter or non-numeric value throws, and that is ignored, so the hint is
                    // skipped.
                    final String substr = resString.substring(resString.indexOf("[") + 1).replace("]", "").substring(0, 2);
                    final int apilevel = Integer.parseInt(substr);
                    // The autostart hint is only raised once the stored flag is still unset and
                    // the receiver reports level 29 or higher.
                    if (apilevel >= 29 && !SettingsStore.getInstance(parent).getBoolean2("stream_api29_hint_shown", false)) {
                        runInBackground(null, "STREAM_AUTOSTART_HINT");
                    }
                } catch (final Exception e) {

                }
            }
        } catch (final Exception e) {
            androidx.exifinterface.media.a.o(e, new StringBuilder("Exception while sending to Android TV "), false, false, false);
        }
        return result;
    }

    /**
     * The remote mode setting is compared as a string. Only "1", "3" and "30" count, and only once
     * a context reference is set.
     */
    public final boolean isTvHostMode() {
        return contextRef != null && (("" + 1).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 3).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 30).equals(getStringResource(R.string.edittext_mobile_remote_mode)));
    }

    public final void startStreamCheck(final ServiceItem serviceItem, final Activity parent) {
        startStreamCheckTask(serviceItem, parent, true, null, null);
    }

    /**
     * Computed once. Later changes to the DEMO flag or the host are not seen while this field is
     * non-null.
     */
    public final boolean isDemoMode() {
        if (cachedDemoMode == null)
            cachedDemoMode = SettingsStore.requireInstance().getBoolean2("DEMO", false) || "demohost-a.example".equals(SettingsStore.getInstance(getContext(false)).getString2("edittext_host_internal", "")) || "demohost-b.example".equals(SettingsStore.getInstance(getContext(false)).getString2("edittext_host_internal", ""));

        return cachedDemoMode.booleanValue();
    }

    public final String getBoxName() {
        return DreamEPGConnection.getInstance().checkReachability();
    }

    public final void startStreamCheckTask(final ServiceItem serviceItem, final Activity parent, final boolean start, String ip, ChannelItem actListItem) {
        log("Start stream check task", false, false, false);
        // This toggles. A running check is cancelled and nothing new starts; only a call made
        // while no task is held starts one.
        if (connection != null) {
            connection.cancel(true);
            connection = null;
        } else {

            connection = new StreamCheckTask(this, parent, this, serviceItem, start, ip, actListItem);
            // Each task gets its own pool: one core thread, at most two threads, and a fair queue
            // holding two jobs. Idle threads above the core count end after one minute.
            connection.executeOnExecutor(new ThreadPoolExecutor(1, 2, 1,
                    TimeUnit.MINUTES, new ArrayBlockingQueue<Runnable>(2, true)));
        }
    }

    public final boolean isNonVideoServiceType() {
        return ("" + 5).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 14).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 15).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 23).equals(getStringResource(R.string.edittext_mobile_remote_mode)) || ("" + 24).equals(getStringResource(R.string.edittext_mobile_remote_mode));
    }


    public final void updateMovieLocations(final boolean updateDesc) {
        final LocationList locL = AppHelper.getInstance(getContext(false)).getLocations(null, true, true);

        log("Singleton: Start updating all movie locations: #" + locL.paths.size(), false, false, false);

        // Progress starts with the total, then reports 1, 2, 3 after each of three locations.
        AppHelper.getInstance(getContext(false)).runInBackground(locL.paths.size(), "PROGRESS_MOVIE_START");
        int countLoc = 1;

        for (final String location : (ArrayList<String>) locL.paths) {
            // Locations are always passed with exactly one trailing slash added where it is
            // missing.
            if (!location.endsWith("/"))
                updateMovieList(location + "/", updateDesc);
            else
                updateMovieList(location, updateDesc);

            AppHelper.getInstance(getContext(false)).runInBackground(countLoc, "PROGRESS_MOVIE_COUNT");
            countLoc++;

            try {
                // The pause between locations applies only while the screen is on.
                if (DreamAndroid.screenOn)
                    Thread.sleep(100);
            } catch (final InterruptedException e) {
            }
        }

        // The trash folder is scanned only when all four flags are false.
        if (!AppHelper.getInstance(getContext(false)).alarmsPending && !AppHelper.getInstance(getContext(false)).isModelGroupZ && !AppHelper.getInstance(getContext(false)).isTrialOrDemo() && !AppHelper.getInstance(getContext(false)).ignoreErrors) {
            updateMovieList(getTrashDir(), updateDesc);
        }

        // Duplicates are removed only after every location has been scanned. The data-available
        // event follows after that.
        AppHelper.getInstance(getContext(false)).database.removeDuplicateMovies(AppHelper.getInstance(getContext(false)).getMovieDir(false));

        runInBackground(null, "MOVIE_DATA_AVAILABLE");

        log("Singleton: Done updating all movie locations: #" + locL.paths.size(), false, false, false);
    }

    public final void deleteAllPicons() {
        log("Deleting all picons", false, false, false);
        try {
            // A failed table delete is ignored. The in-memory picon caches below are cleared
            // regardless.
            database.db.delete("picons", null, null);
        } catch (final Exception e) {
        }
        database.piconCache.clear();
        database.piconNameCache.clear();
        database.piconRefCache.clear();
        database.piconState = null;
    }

    /**
     * The default is 1000. In TV host mode the value is capped at 10, so "50" becomes 10. An
     * unparsable setting falls back to 10 or 1000 by the same rule.
     */
    public final int getMaxServices() {
        int maxServices = 1000;

        try {
            maxServices = Integer.parseInt(SettingsStore.getInstance(getContext(false)).getString2("max_services", "1000"));

            if (isTvHostMode() && maxServices > 10)
                maxServices = 10;

        } catch (final Exception e) {
            if (isTvHostMode())
                maxServices = 10;
            else
                maxServices = 1000;
        }

        return maxServices;
    }

    public final boolean updateAutotimerList() {
        boolean clean = false;

        try {
            log("Singleton: Start updating autotimerlist", false, false, false);

            // A returned list is saved for the active profile and yields true.
            final List timers = DreamEPGConnection.getInstance().getAutoTimers();

            if (timers != null) {
                final ArrayList timers2 = new ArrayList(timers);

                log("Singleton: Received autotimerlist #events: " + timers2.size(), false, false, false);

                database.replaceAutoTimers(SettingsStore.getInstance(getContext(false)).getActiveProfile(), timers2);

                runInBackground(bouquet, "AUTOTIMER_DATA_AVAILABLE");

                log("Singleton: Done saving autotimerlist", false, false, false);

                return true;
            } else {
                // Listeners are notified even without a list. The result is false only when a
                // non-empty status message reports a problem. An exception yields false.
                runInBackground(bouquet, "AUTOTIMER_DATA_AVAILABLE");
                if ((DreamEPGConnection.getInstance().getStatusMessage() != null && DreamEPGConnection.getInstance().getStatusMessage().length() > 0))
                    return false;

                return true;

            }
        } catch (final Exception e) {

        }
        return clean;

    }

    public final void showEventListDialog(final Activity parent, final DreamFragment currentFragment) {
        // The trash folder's movies are read row by row into items through the page's list
        // adapter.
        final Cursor cursor = AppHelper.getInstance(parent).database.getMoviesForLocation(AppHelper.getInstance(parent).getTrashDir());
        cursor.moveToFirst();

        final RowHolder rowHolder = currentFragment.pageHolder.getListAdapter().createRowHolder(cursor);

        final ArrayList<ChannelItem> e = new ArrayList<>();

        while (!cursor.isAfterLast()) {
            final ChannelItem event = currentFragment.pageHolder.getListAdapter().readItem(cursor, rowHolder);
            e.add(event);
            cursor.moveToNext();
        }
        AlertDialog.Builder builder = null;

        // An empty trash still shows the dialog. Its only button has no listener, so confirming
        // just closes it.
        if (e.size() == 0) {
            builder = new AlertDialog.Builder(parent);
            builder.setTitle(R.string.ask_delete);
            builder.setMessage(R.string.sureEmptyTrash);
            builder.setPositiveButton(R.string.yes, null);
        } else {
            builder = new AlertDialog.Builder(parent);

            if (e.size() == 1) {
                builder.setTitle(R.string.ask_delete);
                builder.setMessage(((ChannelItem) e.get(0)).getName());
            } else {
                builder.setTitle(R.string.ask_deleteList);
                // Several items are listed as "1. A", "2. B", one per line.
                final StringBuilder sb = new StringBuilder();
                int i = 1;
                for (final ChannelItem dateItem : e) {
                    sb.append(i).append(". ").append(dateItem.getName()).append("\n");
                    i++;
                }
                builder.setMessage(sb.toString());
            }
            builder.setPositiveButton(R.string.yes, new ConfirmClickListener(this, e, parent, currentFragment));
            builder.setNegativeButton(R.string.no, new ActionClickListener(10, this, currentFragment));
        }

        // Dialogs must be shown on the UI thread. This method may be called from elsewhere.
        parent.runOnUiThread(new ShowDialogRunnable(this, builder));
    }

    public final String getMovieDir(final boolean encoded) {
        String movieDir = SettingsStore.getInstance(getContext(false)).getString2("edittext_movie_dir", "/hdd/movie");
        movieDir = movieDir.trim();

        // Encoded form always ends in "/". Plain form loses one trailing "/" or "\", so
        // "/hdd/movie/" becomes "/hdd/movie".
        if (encoded && !movieDir.endsWith("/"))
            movieDir += "/";
        else if (!encoded && (movieDir.endsWith("/") || movieDir.endsWith("\\")))
            movieDir = movieDir.substring(0, movieDir.length() - 1);

        return movieDir;
    }

    public final void updateBouquet(final int types, final Bouquet bq) {
        // The first argument is passed on as the profile, and only favourites are requested.
        saveBouquetData(types, true, bq);
    }

    public final void saveBouquetData(final int profile, final boolean onlyFav, final Bouquet myBouquet) {
        Objects.toString(myBouquet);

        try {

            final ArrayList<Bouquet> bouquetData = new ArrayList<>();
            if (bouquetCache != null)
                bouquetData.addAll(bouquetCache);
            final boolean isProfileSwitch = SettingsStore.getInstance(getContext(false)).profileDirty;

            // No fetch happens while a profile switch is pending or the box is unreachable. In
            // that case nothing is saved and no event is sent.
            if (!isProfileSwitch && DreamEPGConnection.getInstance().isBoxReachable(SettingsStore.requireInstance().getString2("edittext_host_internal", ""))) {
                // The fetch below uses the network. On the main thread StrictMode would reject it,
                // so the thread policy is relaxed first.
                if (Looper.myLooper() == Looper.getMainLooper()) {
                    StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
                    log("Disabled strict mode", false, false, false);
                }

                final List newBouquetData = DreamEPGConnection.getInstance().getBouquets(getContext(false), onlyFav);

                // A null or empty server answer keeps the cached bouquets, and those are saved
                // again below.
                if (newBouquetData != null && newBouquetData.size() > 0) {
                    bouquetData.clear();
                    bouquetData.addAll(newBouquetData);

                    final Iterator bqIter = newBouquetData.iterator();
                    int count = 0;

                    while (bqIter.hasNext()) {
                        final Bouquet currentBouquet = (Bouquet) bqIter.next();
                        // Positions follow server order, starting at 0.
                        currentBouquet.bouquetPosition = count;
                        count++;
                    }
                }
                if (bouquetData.size() > 0) {
                    log("Saving " + bouquetData.size() + " to database. Profile: " + profile, false, false, false);
                    for (final Bouquet bs : bouquetData) {
                        final String title = bs.bouquetTitle;
                        bs.getServices().size();
                    }

                    // Channel refresh runs under the database lock so it does not interleave with
                    // other writers using the same lock.
                    synchronized (database) {
                        database.refreshChannels(profile, bouquetData, false, false);
                    }

                    // With suppressBouquetReload set, the in-memory caches and listeners are kept
                    // as they are, and only the database is updated.
                    if (!suppressBouquetReload) {
                        bouquetCache.clear();
                        actionListeners.clear();
                        clearBouquetCache();
                        reloadBouquets();
                    }

                    AppHelper.getInstance(getContext(false)).runInBackground(null, "BOUQUET_DATA_AVAILABLE");
                }
            }
        } catch (final Exception e) {
            androidx.exifinterface.media.a.o(e, new StringBuilder("ERROR: BQ: Update error"), true, false, false);
        }
        Objects.toString(myBouquet);
    }

    public final void updateBouquetData(final int profile, final boolean onlyFav, final boolean findRecordings) {
        saveBouquetData(profile, onlyFav, null);
    }

    public final void executeSearchRequests(final Context context) {
        log("Singleton: ExecuteSearchRequests", false, false, false);

        final ArrayList<SearchParams> searchrequests = database.getSearchRequests();

        for (final SearchParams params : searchrequests) {
            // Disabled requests are skipped, and so are requests with no matches.
            if (params.enabled) {
                final Cursor cursor = database.getEventsCursor(params, 0, true);

                if (cursor != null) {
                    try {
                        final int count = cursor.getCount();

                        MessageFormat.format(context.getString(R.string.found_x_events), count);
                        if (count > 0) {
                            String contentText = MessageFormat.format(context.getString(R.string.found_x_events), count);
                            // Exactly one hit uses the singular text instead of the counted one.
                            if (count == 1)
                                contentText = context.getString(R.string.found_event);

                            final NotificationCompat.Builder builder =
                                    new NotificationCompat.Builder(context, ztvBbuCVEBpZV.CVzPciIr)
                                            .setSmallIcon(R.drawable.ic_stat_notify)
                                            .setContentTitle(context.getString(R.string.searchrequest_new_events_found) + " " + params.query)
                                            .setContentText(contentText);

                            final NotificationCompat.InboxStyle newMessageNotificationStyle = new NotificationCompat.InboxStyle();
                            newMessageNotificationStyle.setBigContentTitle(context.getString(R.string.searchrequest_new_events_for) + " '" + params.query + "'");

                            // At most five events are listed, followed by one line counting the rest
                            cursor.moveToFirst();
                            // With 8 hits this lists 5 events and then one "and 3 others" line,
                            // since count - i is 8 - 5.
                            for (int i = 0; i < count; i++) {
                                if (i < 5) {
                                    final String title = cursor.getString(cursor.getColumnIndex("title"));
                                    final String serviceName = cursor.getString(cursor.getColumnIndex("servicename"));

                                    final DateFormatter dayFormat = IptvDatabase.getDayLabelFormat5();
                                    try {
                                        final Date date = IptvDatabase.getZonedDateTimeFormat().parse((cursor.getString(cursor.getColumnIndex("start"))));
                                        newMessageNotificationStyle.addLine(dayFormat.printer.format(date) + " - " + title + " (" + serviceName + ")");
                                    } catch (final ParseException e) {
                                        // An event with an unreadable start time is left out
                                    }
                                    // The cursor advances even when the start time fails to parse,
                                    // so a bad row never stalls the loop.
                                    cursor.moveToNext();
                                } else {
                                    newMessageNotificationStyle.addLine(MessageFormat.format(context.getString(R.string.and_x_others), count - i));
                                    break;
                                }
                            }

                            try {
                                newMessageNotificationStyle.setSummaryText(contentText);
                                builder.setStyle(newMessageNotificationStyle);

                                // A query seen before reuses its notification ID, so the new
                                // notification replaces the old one. A new query takes the next
                                // counter value and records it.
                                if (cache.containsKey(params.query)) {
                                    log("Using existing notfication ID " + counter, false, false, false);
                                    counter = (Integer) cache.get(params.query);
                                } else {
                                    counter += 1;
                                    cache.put(params.query, counter);
                                    log("Using new notfication ID " + counter, false, false, false);
                                }

                                final Intent mainIntent = new Intent(context, BaseNavigationActivity.class);
                                mainIntent.setAction("INTENT_SEARCHREQUEST");
                                // The timestamp extra makes each intent's extras differ from the
                                // previous one.
                                mainIntent.putExtra("INTENTID", IptvDatabase.getZonedDateTimeFormat().printer.format(new Date()));
                                mainIntent.putExtra("INTENT_SEARCHREQUEST", true);
                                mainIntent.putExtra("title", params.query);
                                mainIntent.putExtra("title2", "TEST");
                                log("Adding search request title " + params.query, false, false, false);

                                // The request code is the notification ID, so each search query
                                // keeps its own pending intent. FLAG_UPDATE_CURRENT swaps in the
                                // new extras. Android 12 (S) and later require a mutability flag,
                                // hence FLAG_IMMUTABLE there.
                                final PendingIntent resultPendingIntent = PendingIntent.getActivity(context, counter, mainIntent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
                                builder.setContentIntent(resultPendingIntent);
                                builder.setAutoCancel(true);
                                final NotificationManager mNotificationManager =
                                        (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
                                mNotificationManager.notify(counter, builder.build());

                                // Events are marked seen only after the notification is posted.
                                // Any failure before this leaves them unmarked.
                                database.markEventSeen(params);
                            } catch (final Exception e) {
                            }

                        }
                    } catch (final Exception e) {
                    } finally {
                        // The cursor is closed whatever happens above, and errors for one request
                        // do not stop the others.
                        cursor.close();
                    }

                }
            }
        }
    }
}
