/*
 * Talks to an Xtream Codes style player_api.php server to list categories, live channels, series
 * and VOD items, parsing each JSON reply with a ResponseParser chosen by number. The list methods
 * build the request URL with user and password in the query and fetch it through
 * callUrlAndGetObjects. For the full unfiltered lists they use callUrlAndGetObjectsCached instead,
 * which keeps the body in a file in the app's files directory for up to an hour. Both fetch paths
 * open the connection with openConnection3, which sends Basic credentials and arms the shared
 * authenticator. getInstance keeps one client in DreamEPGConnection.instance, and many of the
 * overridden receiver operations are stubs returning null, false, zero or an empty list.
 */
package app.epg;

import app.iptv.model.Bouquet;
import app.iptv.model.CategoryInfo;
import app.iptv.model.ChannelItem;
import app.iptv.model.LocationList;
import app.iptv.model.NetworkInfo2;
import app.iptv.model.ServiceItem;
import app.database.IptvDatabase;
import app.json.JsonFieldReader;
import app.json.ResponseParser;
import app.cache.StringUtils;
import app.ui5.CommonUtils;
import app.xtream.SeriesItem;
import app.xtream.LiveChannel;
import app.xtream.VodItem;
import androidx.multidex.bpw.wlduSrpYAkKV;

import android.content.Context;
import android.content.ContextWrapper;
import android.util.Base64;
import android.util.JsonReader;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.Authenticator;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public final class XtreamClient extends DreamEPGConnection {

    /**
     * Time of the last download of the full channel list.
     */
    public long channelsFetchedAt;
    /**
     * Time of the last download of the full series list.
     */
    public long seriesFetchedAt;
    /**
     * Set when new credentials were handed to the authenticator.
     */
    public boolean authPending;
    /**
     * Class and message of the last exception in a URL call, or null; each call clears it first,
     * and getStatusMessage returns it.
     */
    public String lastError2;
    /**
     * Time of the last download of the full VOD list.
     */
    public long vodFetchedAt;
    /**
     * Request URLs behind the cached full lists, so another server or account forces a download.
     */
    private String channelsUrl;
    private String seriesUrl;
    private String vodUrl;

    @Override
    public final void updatePicons(final HashMap map, final Context context, final int count, final IptvDatabase database) {
    }

    @Override
    public final void downloadPicons(final HashMap map, final Context context, final int count, final IptvDatabase database) {
    }

    @Override
    public final ArrayList getAutoTimers() {
        return new ArrayList();
    }

    @Override
    public final NetworkInfo2 connect() {
        return null;
    }

    @Override
    public final List getBouquets(final Context context, final boolean refresh) {
        return null;
    }

    @Override
    public final List getBouquetsWithoutServices() {
        return null;
    }

    @Override
    public final CategoryInfo getDeviceAbout() {
        return null;
    }

    @Override
    public final boolean zapToService(final ServiceItem serviceItem) {
        return false;
    }

    /**
     * Sends one request through openConnection3 and streams the UTF-8 body straight into
     * reader.readList, returning that list. Any exception, including an error status that makes
     * getInputStream throw, is stored in lastError2 and turns into a null result. It is also
     * logged with user and password masked in the URL. The finally block closes the connection's
     * stream, disconnects and logs the elapsed time.
     */
    public final List callUrlAndGetObjects(final String url, final JsonFieldReader reader, final String user, final String pass) {
        this.lastError2 = null;
        long startTimeMs = CommonUtils.currentTimeMillis();

        HttpURLConnection conn = null;
        try {
            conn = this.openConnection3(user, pass, url);

            // The returned status is ignored; the call performs the request, and an error status
            // surfaces later as an IOException from getInputStream.
            conn.getResponseCode();
            AppHelper.log("Calling URL: " + url.replace(user, "***").replace(pass, "***"), false, false, false);

            InputStream in = null;
            try {
                in = new BufferedInputStream(conn.getInputStream());
                InputStreamReader isr = new InputStreamReader(in, StandardCharsets.UTF_8);
                JsonReader jsonReader = new JsonReader(isr);
                // Lenient mode lets the parser accept replies that break strict JSON syntax.
                jsonReader.setLenient(true);
                List list;
                try {
                    // The reader decides the item type; getCategories, getChannels, getSeries and
                    // getVodStreams pass ResponseParser 6, 7, 8 and 9.
                    list = reader.readList(jsonReader);
                } finally {
                    // Closing the reader closes the wrapped stream too; the finally below closes
                    // it again, ignoring any exception.
                    isr.close();
                    jsonReader.close();
                }
                return list;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }

        } catch (Exception e) {
            this.lastError2 = e.getClass() + " " + e.getMessage();
            String urlClean = url.replace(user, "***").replace(pass, "***");
            AppHelper.logException("Error while handling answer " + e.getClass() + " " + e.getMessage() + " URL: " + urlClean, e);
            return null;
        } finally {
            if (conn != null) {
                try {
                    // When the server sent an error status, getInputStream throws again here; that
                    // is caught and logged, and disconnect still runs.
                    if (conn.getInputStream() != null) {
                        conn.getInputStream().close();
                    }
                } catch (Exception ex) {
                    AppHelper.logException("Error", ex);
                }
                conn.disconnect();
            }

            String authClean = url.replace(user, "***").replace(pass, "***");
            // Integer division gives whole seconds, truncated: a call that took 1999 ms logs a
            // duration of 1.
            long durationSec2 = (new Date().getTime() - startTimeMs) / 1000L;
            String logMsg = StringUtils.buildWithSuffix(
                    new StringBuilder("callURLAndGetObjectsInternal finished: ")
                            .append(authClean)
                            .append(" [Duration: "),
                    durationSec2,
                    "]"
            );
            AppHelper.log(logMsg, false, false, false);
        }
    }

    @Override
    public final NetworkInfo2 fetchDeviceInfo(final String info, final String apiUrl, final String user, final String pass, final boolean includeSources) {
        return null;
    }

    /**
     * Returns the single client kept in DreamEPGConnection.instance, replacing whatever is there
     * if it is null or another connection type. The build check only logs a warning and does not
     * stop the client being created. Any exception is logged and yields null.
     */
    public static XtreamClient getInstance(final ContextWrapper context) {
        try {
            if (!AppHelper.getInstance(context).isAnyBuild()) {
                if (!AppHelper.getInstance(context).isTrialOrDemo()) {
                    AppHelper.logWarning("!!! ERROR !!! no IPTV app");
                }
            }

            if (DreamEPGConnection.instance == null || !(DreamEPGConnection.instance instanceof XtreamClient)) {
                XtreamClient client = new XtreamClient();
                // Zero fetch times mark all three full-list caches as stale, so the first
                // full-list request of a new client downloads.
                client.channelsFetchedAt = 0L;
                client.vodFetchedAt = 0L;
                client.seriesFetchedAt = 0L;
                DreamEPGConnection.instance = client;
            }

            return (XtreamClient) DreamEPGConnection.instance;
        } catch (Exception e) {
            AppHelper.logException("Exception in getInstance", e);
            return null;
        }
    }

    /**
     * Works like callUrlAndGetObjects, except the body is copied to cacheFilename in the app's
     * files directory and parsed from there. With cacheInvalid set, any old file is deleted and
     * replaced by a fresh download; otherwise an existing file is reused and a missing one is
     * downloaded. The request is still sent when the file is reused, and its unread body is
     * dropped in the finally block.
     */
    public final List callUrlAndGetObjectsCached(final ContextWrapper context, final String cacheFilename, boolean cacheInvalid, final String url, final JsonFieldReader reader, final String user, final String pass) {
        this.lastError2 = null;
        long startTimeMs = CommonUtils.currentTimeMillis();

        HttpURLConnection conn = null;
        try {
            conn = this.openConnection3(user, pass, url);

            conn.getResponseCode();
            AppHelper.log("Calling URL: " + url.replace(user, "***").replace(pass, "***"), false, false, false);

            InputStream in = null;
            try {
                File cacheFile = new File(context.getFilesDir().getAbsolutePath() + "/" + cacheFilename);
                if (cacheFile.exists() && cacheInvalid) {
                    cacheFile.delete();
                }

                // A download happens when the file is missing or stale; a valid cache skips
                // straight to parsing the file.
                if (!cacheFile.exists() || cacheInvalid) {
                    in = new BufferedInputStream(conn.getInputStream());
                    FileOutputStream fos = new FileOutputStream(context.getFilesDir().getAbsolutePath() + "/" + cacheFilename);
                    // complete becomes true only after the last buffer is written; if reading or
                    // writing throws, the partial file is deleted, so a later call downloads again
                    // even within the hour because the file no longer exists.
                    boolean complete = false;
                    try {
                        // Copies in chunks of up to 4096 bytes until read returns -1 at end of
                        // stream.
                        byte[] buffer = new byte[4096];
                        int bytesRead;
                        while (-1 != (bytesRead = in.read(buffer))) {
                            fos.write(buffer, 0, bytesRead);
                        }
                        complete = true;
                    } finally {
                        fos.close();
                        if (!complete) {
                            cacheFile.delete();
                        }
                    }
                    // The network stream is closed here because in is reassigned to the file
                    // stream next, and the finally block only closes whatever in holds last.
                    in.close();
                    AppHelper.log("File temporarily saved to: " + context.getFilesDir().getAbsolutePath() + "/" + cacheFilename, false, false, false);
                } else {
                    AppHelper.log("Using cached file: " + context.getFilesDir().getAbsolutePath() + "/" + cacheFilename, false, false, false);
                }

                // Read from cache file
                in = new FileInputStream(context.getFilesDir().getAbsolutePath() + "/" + cacheFilename);
                // Both the fresh-download and the cached case parse the reply from the same file
                // on disk.
                InputStreamReader isr = new InputStreamReader(in, StandardCharsets.UTF_8);
                JsonReader jsonReader = new JsonReader(isr);
                jsonReader.setLenient(true);
                List list;
                try {
                    list = reader.readList(jsonReader);
                } finally {
                    isr.close();
                    jsonReader.close();
                }

                return list;
            } finally {
                if (in != null) {
                    try {
                        in.close();
                    } catch (Exception ignored) {
                    }
                }
            }

        } catch (Exception e) {
            this.lastError2 = e.getClass() + " " + e.getMessage();
            String urlClean = url.replace(user, "***").replace(pass, "***");
            AppHelper.logException("Error while handling answer " + e.getClass() + " " + e.getMessage() + " URL: " + urlClean, e);
            return null;
        } finally {
            if (conn != null) {
                try {
                    if (conn.getInputStream() != null) {
                        conn.getInputStream().close();
                    }
                } catch (Exception ex) {
                    AppHelper.logException("Error", ex);
                }
                conn.disconnect();
            }

            String authClean = url.replace(user, "***").replace(pass, "***");
            long durationSec2 = (new Date().getTime() - startTimeMs) / 1000L;
            String logMsg = StringUtils.buildWithSuffix(
                    new StringBuilder("callURLAndGetObjectsInternalCached finished: ")
                            .append(authClean)
                            .append(" [Duration: "),
                    durationSec2,
                    "]"
            );
            AppHelper.log(logMsg, false, false, false);
        }
    }

    /**
     * Opens a connection to url with a 5 second connect timeout and a 90 second read timeout and
     * attaches the credentials twice. They go as a Basic Authorization header on this request and
     * through the process-wide default Authenticator, which answers one server challenge.
     */
    public final HttpURLConnection openConnection3(final String user, final String pass, final String url) throws IOException {
        URL target = new URL(url);
        HttpURLConnection connection = (HttpURLConnection) target.openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(90000);
        String credentials = user + ":" + pass;
        // The header value is user and pass joined by one colon, taken as bytes in the platform
        // default charset and Base64-encoded on one line.
        String encoded = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
        // Setting the flag before installing the authenticator arms it for one challenge;
        // CredentialAuthenticator in mode 1 clears it when it hands out the credentials.
        this.authPending = true;
        // Authenticator.setDefault is global to the JVM, so each call replaces the authenticator
        // used by every other HTTP connection in the process.
        Authenticator.setDefault(new CredentialAuthenticator(this, user, pass, 1));
        connection.setRequestProperty("Authorization", "Basic ".concat(encoded));
        return connection;
    }

    @Override
    public final List getEventList(final ServiceItem serviceItem, final boolean includeNext, final boolean reverse) {
        return new ArrayList();
    }

    public final List getCategories(final String host, final String user, final String pass, final String type) {
        String dreamEPGURL;
        List list;
        try {
            AppHelper.log("Getting categories for ".concat(type), false, false, false);
            String baseUrl = host;
            if (!host.endsWith("/")) {
                baseUrl = host.concat("/");
            }

            dreamEPGURL = baseUrl + "player_api.php?username=" + user + "&password=" + pass + "&action=" + type;
            list = this.callUrlAndGetObjects(dreamEPGURL, new ResponseParser(6), user, pass);
            if (list != null) {
                AppHelper.log("Categories found: " + list.size(), false, false, false);
            } else {
                AppHelper.logWarning("No categories found");
                list = new ArrayList();
            }
        } catch (Exception e) {
            AppHelper.logException("Exception getting categories for type ".concat(type), e);
            list = null;
        }

        return list;
    }

    @Override
    public final List getNowNextEvents(final Bouquet reference) {
        return null;
    }

    /**
     * Lists the live streams of one category and sets the list id (parentallock) on each. If the
     * per-category request is empty or fails, it is retried once with useWorkaround set. The retry
     * fetches every live stream through the channels.json cache and keeps only this category. It
     * cannot recurse further because it passes true.
     */
    public final List getChannels(final ContextWrapper context, final String dreamEPGUrl, final String user, final String pass, final String category, final Integer parentallock, final boolean useWorkaround) {
        String listUrl;
        List list;
        String baseUrl = dreamEPGUrl;
        // queryPart is placed between the user name and the password in both URL forms below.
        String queryPart = wlduSrpYAkKV.CNcYfIVXOpzyP;
        try {
            AppHelper.log("Getting channels for " + category, false, false, false);
            if (!dreamEPGUrl.endsWith("/")) {
                baseUrl = dreamEPGUrl.concat("/");
            }

            // The per-category form adds category_id; the fallback form below drops it and asks
            // for every live stream.
            listUrl = baseUrl + "player_api.php?username=" + user + queryPart + pass + "&action=get_live_streams" + "&category_id=" + category;
            if (useWorkaround) {
                listUrl = baseUrl + "player_api.php?username=" + user + queryPart + pass + "&action=get_live_streams";
            }

            // ONLY if useWorkaround == true (getting ALL channels), use cache file, refreshed after one hour
            if (useWorkaround) {
                boolean cacheChannelsInvalid;
                // The cache is stale when it was never filled, was filled for a different URL, or
                // is more than 3,600,000 ms old: fetched at t, a call at t + 3,600,001 ms is
                // stale, one at t + 3,600,000 ms is not.
                if ((this.channelsFetchedAt == 0L) || !listUrl.equals(this.channelsUrl) || (new Date().getTime() - this.channelsFetchedAt > 60L * 60L * 1000L)) {
                    cacheChannelsInvalid = true;
                } else {
                    cacheChannelsInvalid = false;
                }
                if (cacheChannelsInvalid) {
                    // Time and URL are recorded before the download starts, so they describe the
                    // request being made now.
                    this.channelsFetchedAt = new Date().getTime();
                    this.channelsUrl = listUrl;
                }

                list = callUrlAndGetObjectsCached(context, "channels.json", cacheChannelsInvalid, listUrl, new ResponseParser(7), user, pass);
            } else {
                list = callUrlAndGetObjects(listUrl, new ResponseParser(7), user, pass);
            }

            if (list != null) {
                Iterator iterator = list.iterator();

                while (iterator.hasNext()) {
                    LiveChannel channel = (LiveChannel) iterator.next();
                    // Every returned channel gets the list id, including those the fallback then
                    // removes.
                    channel.listId = parentallock;
                }

                if (useWorkaround) {
                    // Walks backwards so removing index i never shifts an index still to be
                    // visited.
                    for (int i = list.size() - 1; i >= 0; --i) {
                        // Channels whose categoryId is null or differs from category are dropped,
                        // since equals on category returns false for both.
                        if (!category.equals(((LiveChannel) list.get(i)).categoryId)) {
                            list.remove(i);
                        }
                    }
                }

                // Nothing found for the category: retry with the full list
                if (!useWorkaround && list.size() == 0) {
                    AppHelper.log("No channels found, using workaround", false, false, false);
                    // baseUrl already ends in a slash, so the retry does not add a second one.
                    return getChannels(context, baseUrl, user, pass, category, parentallock, true);
                }

                AppHelper.log("Channels found: " + list.size(), false, false, false);
            } else {
                // A null list means the call failed; in the fallback it becomes an empty list, so
                // callers see an empty list for a failed request and null only for an exception
                // thrown in this method.
                if (!useWorkaround) {
                    AppHelper.log("No channels found, using workaround", false, false, false);
                    return getChannels(context, baseUrl, user, pass, category, parentallock, true);
                }

                AppHelper.logWarning("No Channels found");
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            AppHelper.logException("Exception getting Channels for category " + category, e);
            list = null;
        }

        return list;
    }

    /**
     * Same flow as getChannels for action get_series with ResponseParser(8). It makes a
     * per-category request, and on an empty or failed reply retries once, reading every series
     * through the series.json cache and keeping only matching categoryId values. No list id is set
     * on the items.
     */
    public final List getSeries(final ContextWrapper context, final String dreamEPGUrl, final String user, final String pass, final String category, final boolean useWorkaround) {
        String baseUrl = dreamEPGUrl;
        List list;
        try {
            AppHelper.log("Getting Series for " + category, false, false, false);
            if (!dreamEPGUrl.endsWith("/")) {
                baseUrl = dreamEPGUrl.concat("/");
            }

            String listUrl = baseUrl + "player_api.php?username=" + user + "&password=" + pass + "&action=get_series" + "&category_id=" + category;
            if (useWorkaround) {
                listUrl = baseUrl + "player_api.php?username=" + user + "&password=" + pass + "&action=get_series";
            }

            // ONLY if useWorkaround == true (getting ALL Series), use cache file, refreshed after one hour
            if (useWorkaround) {
                boolean cacheSeriesInvalid;
                // Stale under the same rules as the channel cache, tracked through seriesFetchedAt
                // and seriesUrl, so switching server or account forces a download.
                if ((this.seriesFetchedAt == 0L) || !listUrl.equals(this.seriesUrl) || (new Date().getTime() - this.seriesFetchedAt > 60L * 60L * 1000L)) {
                    cacheSeriesInvalid = true;
                } else {
                    cacheSeriesInvalid = false;
                }
                if (cacheSeriesInvalid) {
                    this.seriesFetchedAt = new Date().getTime();
                    this.seriesUrl = listUrl;
                }

                list = callUrlAndGetObjectsCached(context, "series.json", cacheSeriesInvalid, listUrl, new ResponseParser(8), user, pass);
            } else {
                list = callUrlAndGetObjects(listUrl, new ResponseParser(8), user, pass);
            }

            if (list != null) {
                if (useWorkaround) {
                    // Backward removal keeps the indexes of unvisited items stable.
                    for (int i = list.size() - 1; i >= 0; --i) {
                        if (!category.equals(((SeriesItem) list.get(i)).categoryId)) {
                            list.remove(i);
                        }
                    }
                }

                // Nothing found for the category: retry with the full list
                if (!useWorkaround && list.size() == 0) {
                    AppHelper.log("No Series found. Using workaround", false, false, false);
                    return getSeries(context, baseUrl, user, pass, category, true);
                }

                AppHelper.log("Series found: " + list.size(), false, false, false);
            } else {
                if (!useWorkaround) {
                    AppHelper.logWarning("No Series found. Using workaround");
                    // The retry gets baseUrl, which already ends in a slash.
                    return getSeries(context, baseUrl, user, pass, category, true);
                }

                AppHelper.logWarning("No Series found");
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            // Exceptions thrown in this method, unlike failed requests, return null to the caller.
            AppHelper.logException("Exception getting Series for category " + category, e);
            list = null;
        }

        return list;
    }

    /**
     * Mirrors getSeries for action get_vod_streams, parsing with ResponseParser(9) and caching the
     * unfiltered fallback list in vod.json under vodFetchedAt and vodUrl.
     */
    public final List getVodStreams(final ContextWrapper context, final String dreamEPGUrl, final String user, final String pass, final String category, final boolean useWorkaround) {
        String baseUrl = dreamEPGUrl;
        List list;
        try {
            AppHelper.log("Getting VOD for " + category, false, false, false);
            if (!dreamEPGUrl.endsWith("/")) {
                baseUrl = dreamEPGUrl.concat("/");
            }

            String listUrl = baseUrl + "player_api.php?username=" + user + "&password=" + pass + "&action=get_vod_streams" + "&category_id=" + category;
            if (useWorkaround) {
                listUrl = baseUrl + "player_api.php?username=" + user + "&password=" + pass + "&action=get_vod_streams";
            }

            // ONLY if useWorkaround == true (getting ALL VOD), use cache file, refreshed after one hour
            if (useWorkaround) {
                boolean cacheInvalid;
                // With each of the three caches under its own time and URL fields, refreshing the
                // VOD list never invalidates the channel or series files.
                if ((this.vodFetchedAt == 0L) || !listUrl.equals(this.vodUrl) || (new Date().getTime() - this.vodFetchedAt > 60L * 60L * 1000L)) {
                    cacheInvalid = true;
                } else {
                    cacheInvalid = false;
                }
                if (cacheInvalid) {
                    this.vodFetchedAt = new Date().getTime();
                    this.vodUrl = listUrl;
                }

                list = callUrlAndGetObjectsCached(context, "vod.json", cacheInvalid, listUrl, new ResponseParser(9), user, pass);
            } else {
                list = callUrlAndGetObjects(listUrl, new ResponseParser(9), user, pass);
            }

            if (list != null) {
                if (useWorkaround) {
                    for (int i = list.size() - 1; i >= 0; --i) {
                        // Items are kept only when category equals their categoryId exactly, as
                        // strings.
                        if (!category.equals(((VodItem) list.get(i)).categoryId)) {
                            list.remove(i);
                        }
                    }
                }

                // Nothing found for the category: retry with the full list
                if (!useWorkaround && list.size() == 0) {
                    AppHelper.log("No VOD found. Using workaround", false, false, false);
                    // At most one retry: the recursive call passes true, which skips this branch.
                    return getVodStreams(context, baseUrl, user, pass, category, true);
                }

                AppHelper.log("VOD found: " + list.size(), false, false, false);
            } else {
                if (!useWorkaround) {
                    AppHelper.log("No VOD found. Using workaround", false, false, false);
                    return getVodStreams(context, baseUrl, user, pass, category, true);
                }

                AppHelper.logWarning("No VOD found");
                list = new ArrayList<>();
            }
        } catch (Exception e) {
            AppHelper.logException("Exception getting VOD for category " + category, e);
            list = null;
        }

        return list;
    }

    /**
     * Null after a successful URL call, otherwise the class and message of the last failure.
     */
    @Override
    public final String getStatusMessage() {
        return this.lastError2;
    }

    /**
     * The URL is ignored and the result of the inherited getLocation is returned.
     */
    @Override
    public final LocationList loadFtpLocations(final String dreamEPGURL) {
        return this.getLocation();
    }

    @Override
    public final List getMovies(final String dreamEPGURL, final boolean fromRecordings) {
        return null;
    }

    @Override
    public final boolean saveTimer(final ChannelItem timer, final Context context, final ChannelItem eventTimer, final boolean isNewTimer, final boolean addTimer) {
        return false;
    }

    /**
     * Reports state 0 whatever default is passed in.
     */
    @Override
    public final int getStandbyState(final int defaultState) {
        return 0;
    }

    @Override
    public final String buildStreamUrl(final String host, final String userLabel, final String pinHash, final boolean hasKey, final boolean direct) {
        return null;
    }

    @Override
    public final List getTimers(final boolean includePast, final boolean reverse) {
        return null;
    }

    @Override
    public final boolean deleteRecording(final String url) {
        return false;
    }

    @Override
    public final boolean isPowerOn() {
        return true;
    }

    @Override
    public final boolean deleteTimer(final ChannelItem timer) {
        return false;
    }
}
