/*
 * Parses M3U/M3U8 playlist text into PlaylistEntry objects, then either stores them in the
 * iptv_m3u SQLite table or resolves the entry to play. parseLine is the core: an #EXTINF line
 * builds a pending entry in scratch, later tag lines amend it, and the next non-comment line
 * supplies its URL and moves it into entries. importM3u feeds lines and flushes every 10000
 * entries through processEntries, which filters them, assigns picons and titles, and calls
 * saveEntries. saveEntries writes rows under a negated list id and swaps them in on the final
 * flush. getCurrentEntry uses openStream2 and the parseStream method of a fresh mode-1 parser to
 * follow nested playlists down to a playable entry.
 */
package app.flags;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.os.StrictMode;
import android.util.Log;

import androidx.emoji2.text.flatbuffer.GOEP.dvfCBJ;

import app.cache.StringUtils;
import app.base.BaseFragment;
import app.epg.AppHelper;
import app.ui4.IptvListLoader;

import com.android.billingclient.api.Zb.gcQpmsJQoMKbbr;
import com.bumptech.glide.SIXF.CGLGVlCow;
import com.github.mikephil.charting.matrix.VfHU.kYrFnqAw;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;

public final class M3uParser
{
    /**
     * Set when a #EXT-X-MEDIA-SEQUENCE line is parsed, and by getCurrentEntry once it has settled
     * on an entry. When a nested parser reports true, the playlist is treated as a stream to hand
     * to the player rather than as a list to descend into.
     */
    public boolean isMediaPlaylist;
    /**
     * Index of the entry getCurrentEntry resolves. processEntries also uses it as the running
     * counter for untitled entries, so the numbering continues across the 10000-entry chunks of
     * one import.
     */
    public int entryIndex;
    /**
     * Entries parsed so far. Only URL lines that pass isUrl are added here; processEntries empties
     * the list after each save.
     */
    public ArrayList entries;
    /**
     * SSLContext protocol name for installTrustAll. It starts as SSL and drops to TLS after that
     * protocol fails once.
     */
    public String sslProtocol;
    /**
     * Holds two different things. The mode-0 constructor sets it to the list of URLs that
     * openStream2 failed on. parseLine later replaces it with the pending PlaylistEntry, or with
     * null once that entry has taken its URL.
     */
    public Object scratch;
    /**
     * Receives log output from openStream2 and getCurrentEntry, which cast it to
     * AbstractMediaPlayer.
     */
    public Object listener;

    /**
     * Mode 1 only sets entryIndex to 1 and leaves entries and scratch null. getCurrentEntry builds
     * nested parsers this way, and their parseStream creates entries itself. Any other mode sets
     * up the full state for importing.
     */
    public M3uParser(int mode)
    {
        switch (mode)
        {
            case 1:
                this.entryIndex = 1;
                return;
            default:
                this.sslProtocol = "SSL";
                this.entries = new ArrayList();
                this.entryIndex = 0;
                this.isMediaPlaylist = false;
                this.scratch = new ArrayList();
                return;
        }
    }

    /**
     * Doubles every double quote and turns null into an empty string, so a"b becomes a""b. The
     * database columns never receive a null from this path.
     */
    public static String escapeQuotes(String var)
    {
        return var != null ? var.replace("\"", "\"\"") : "";
    }

    public static boolean isUrl(String line)
    {
        return line.startsWith("http") || line.startsWith("rt") || line.startsWith("udp");
    }

    /**
     * Scans space-separated key=value tokens and returns the first value whose key matches
     * exactly, with quotes removed. For example, app-name="X" yields X. The contains test is only
     * a fast reject. A value that holds spaces comes back cut at the first space, and no match
     * returns null.
     */
    public static String findAttribute(String line, String key)
    {
        String value = null;

        if (line.contains(key))
        {
            String[] params = line.split(" ");

            for (String param : params)
            {
                String[] opt = param.split("=");

                if (opt[0].equals(key))
                {
                    value = opt[1].replace("\"", "");
                    break;
                }
            }
        }

        return value;
    }

    /**
     * Converts entries to ContentValues and inserts them in batches of 10000. Rows are written
     * under -listId, so a list with id 7 is staged as -7 while the old rows stay visible. When
     * emptyTable is true, the old listid 7 rows are deleted and -7 is then updated to 7.
     * emptyListTable instead removes leftover staged or orphaned rows, meaning any negative or
     * null listid.
     */
    public static void saveEntries(ArrayList entries, boolean emptyListTable, SQLiteDatabase db, String defaultGroup, IptvListLoader callback, Integer listId, boolean emptyTable)
    {
        if (emptyListTable)
        {
            db.beginTransactionNonExclusive();
            db.delete("iptv_m3u", "listid < 0 OR listid IS NULL", null);
            db.setTransactionSuccessful();
            db.endTransaction();
        }

        ArrayList entryBuffer = new ArrayList();
        Iterator iter = entries.iterator();

        while (iter.hasNext())
        {
            PlaylistEntry e = (PlaylistEntry)iter.next();
            ContentValues values = new ContentValues();
            String group = escapeQuotes(e.getGroup());
            values.put("name", escapeQuotes(e.getDisplayTitle()));
            values.put("tvg_name", escapeQuotes(e.name));
            values.put("tvg_id", escapeQuotes(e.tvgId));
            // An empty group becomes the caller's defaultGroup. escapeQuotes has already turned a
            // null group into an empty string, so null groups take this path too.
            values.put("group_name", group.length() > 0 ? group : defaultGroup);
            values.put("svc_name", (e.summary != null ? e.summary : "").replace("\"", "\"\""));
            // Decodes %3A back to a colon after escaping, so an encoded scheme separator is stored
            // as a literal colon.
            values.put("url", escapeQuotes(e.getStreamUrl()).replace("%3A", ":"));
            // The logo column takes getUrl, which parseLine fills from tvg-logo or logo, or a
            // picon URL set in processEntries.
            values.put("logo", escapeQuotes(e.getUrl()));
            // The epg column prefers the field parseLine fills from tvg-epgurl or url-tvg, and
            // falls back to the one filled from tvg-url.
            values.put("epg", escapeQuotes(e.logo != null && e.logo.trim().length() != 0 ? e.logo : e.epg));
            String catchup = null;

            if (e.referer != null && e.referer.length() > 0)
            {
                // Packs the catchup, catchup-days and catchup-source attributes into one
                // pipe-separated column, such as "default|7|" when there is no source. The column
                // stays null when the catchup attribute was absent or empty.
                catchup = e.referer + "|" + e.bitrate + "|" + (e.userAgent != null ? e.userAgent: "");
            }

            values.put("catchup", catchup);
            // Rows are staged under the negated list id until the import is complete
            values.put("listid", listId * -1);
            entryBuffer.add(values);

            // Flushing every 10000 rows keeps both the ContentValues buffer and each transaction
            // bounded on large lists.
            if (entryBuffer.size() >= 10000 && db != null)
            {
                M3uParser.insertBatch(entryBuffer, db, callback);
                entryBuffer.clear();
            }
        }

        if (entryBuffer.size() > 0 && db != null)
        {
            M3uParser.insertBatch(entryBuffer, db, callback);
        }

        if (emptyTable && db != null)
        {
            // The delete and the sign flip run as two separate transactions. The delete must come
            // first, or the flipped rows would be removed along with the old ones.
            db.beginTransactionNonExclusive();
            db.delete("iptv_m3u", "listid = " + listId, null);
            db.setTransactionSuccessful();
            db.endTransaction();
            db.beginTransactionNonExclusive();
            db.execSQL("UPDATE iptv_m3u SET listid = " + listId + " WHERE listid = " + listId * -1);
            db.setTransactionSuccessful();
            db.endTransaction();
        }
    }

    /**
     * Inserts one batch inside a single transaction. SQLiteDatabase.insert returns -1 on a failed
     * row instead of throwing, so one bad row does not stop the rest. A non-null callback only
     * enables the log line, which reports the batch size.
     */
    public static void insertBatch(ArrayList entryBuffer, SQLiteDatabase db, IptvListLoader callback)
    {
        if (entryBuffer.size() > 0 && db != null)
        {
            db.beginTransactionNonExclusive();

            try
            {
                Iterator iter = entryBuffer.iterator();

                while (iter.hasNext())
                {
                    ContentValues values = (ContentValues)iter.next();
                    db.insert("iptv_m3u", (String)null, values);
                }
            }
            finally
            {
                db.setTransactionSuccessful();
                db.endTransaction();
            }
        }

        if (callback != null)
        {
            AppHelper.log("Saved M3U: " + entryBuffer.size(), false, false, false);
        }
    }

    /**
     * Runs on each chunk from importM3u. It removes entries without a usable URL, fills missing
     * logos from a remote picon index, numbers untitled entries, saves the chunk and returns the
     * running total count plus this chunk. emptyTable is passed through, so the staged rows are
     * swapped in only on the call where it is true.
     */
    public int processEntries(SQLiteDatabase database, int count, IptvListLoader callback, Integer listId, boolean emptyTable, String defaultGroup)
    {
        int i;

        // Walks backwards so that remove(i) never shifts an index the loop has yet to visit.
        for (i = this.entries.size() - 1; i >= 0; --i)
        {
            if (((PlaylistEntry)this.entries.get(i)).getStreamUrl() == null || ((PlaylistEntry)this.entries.get(i)).getStreamUrl().trim().length() == 0 || !M3uParser.isUrl(((PlaylistEntry)this.entries.get(i)).getStreamUrl()))
            {
                if (callback != null)
                {
                    AppHelper.logWarning("Ignoring invalid url: " + ((PlaylistEntry)this.entries.get(i)).getStreamUrl());
                }

                this.entries.remove(i);
            }
        }

        Iterator iter = this.entries.iterator();
        // The picon index is fetched at most once per call, and only if some entry lacks a logo.
        // Each 10000-entry chunk therefore fetches it again.
        boolean loadIcons = true;
        HashSet icons = new HashSet();

        while (iter.hasNext())
        {
            PlaylistEntry e = (PlaylistEntry)iter.next();

            if (e.getUrl() == null || e.getUrl().trim().length() == 0)
            {
                String res = null;

                if (loadIcons)
                {
                    ArrayList result = null;

                    try
                    {
                        URL url = new URL("https://media.example/images/picons/2.0/filename_m3u.txt");
                        InputStream is = url.openStream();

                        try
                        {
                            result = new ArrayList();
                            BufferedReader br = new BufferedReader(new InputStreamReader(is));

                            try
                            {
                                String line;

                                while ((line = br.readLine()) != null)
                                {
                                    result.add(line);
                                }
                            }
                            catch (Exception ex)
                            {
                                // A read error keeps the lines read so far, so a partial index is
                                // still used.
                                ;
                            }
                            finally
                            {
                                br.close();
                            }
                        }
                        finally
                        {
                            is.close();
                        }
                    }
                    catch (Exception ex2)
                    {
                        // If opening or reading the stream fails, no picons are matched in this
                        // call, but the flag below still prevents a second attempt.
                        result = null;
                    }

                    if (result != null)
                    {
                        icons.addAll(result);
                    }

                    loadIcons = false;
                }

                // Derive the picon file name from the title, trying looser variants until one is known
                final String title = e.getDisplayTitle();
                // The title is uppercased, stripped of punctuation, brackets, country and quality
                // suffixes and spaces, has its umlauts and accents transliterated, then is
                // lowercased and combined with .png. For example, "Sport 1 HD" becomes
                // sport1hd.png. The + sign is replaced by a constant from another class.
                String fileName = StringUtils.appendToString(new StringBuilder(), title.toUpperCase().replace("[HD+]", "").replace("(06-20)", "").replace("_", "").replace("Ä", "AE").replace("Ö", "OE").replace("Ü", "UE").replace("(S)", "").replace("ß", "SS").replace("!", "").replace("/", "").replace("-", "").replace(".", "").replace("É", "E").replace("é", "e").replace("à", "a").replace("À", "A").replace("È", "E").replace("è", "e").replace("+", gcQpmsJQoMKbbr.AnjPiZRN).replace("*", "star").replace("&", "and").replace("[", "").replace("]", "").replace("(", "").replace(")","").replace("FHD DE", "HD").replace("HD DE", "HD").replace(" DE", "").replace(" ", "").toLowerCase(), ".png");

                // Each miss loosens the name a little more. Continuing the example, step two turns
                // sport1hd.png into sporthd1.png. If the constant replaced by scot and
                // skybundesliga are absent, removing the digits gives sporthd.png, and dropping hd
                // gives sport.png. The last try uses AppHelper.normalizeStationName.
                if (!icons.contains(fileName))
                {
                    fileName = fileName.replace("1hd", "hd1").replace("2hd", "hd2").replace("3hd", "hd3").replace("4hd", "hd4").replace("5hd", "hd5").replace("6hd", "hd6").replace("7hd", "hd7").replace("8hd", "hd8");
                    fileName = fileName.replace("9hd", "hd9").replace("10hd", "hd10").replace("11hd", "hd11").replace("12hd", "hd12");

                    if (!icons.contains(fileName))
                    {
                        fileName = fileName.replace(CGLGVlCow.tIFllIC, "scot");
                        fileName = fileName.replace("skybundesliga", "skysportbundesliga");

                        if (!icons.contains(fileName))
                        {
                            // Removes every digit, not only a channel number. A brand that is
                            // itself numeric loses it too, which is why this runs only after the
                            // exact and reordered forms have missed.
                            fileName = fileName.replace("1", "");
                            fileName = fileName.replace("2", "");
                            fileName = fileName.replace("3", "");
                            fileName = fileName.replace("4", "");
                            fileName = fileName.replace("5", "");
                            fileName = fileName.replace("6", "");
                            fileName = fileName.replace("7", "");
                            fileName = fileName.replace("8", "");
                            fileName = fileName.replace("9", "");
                            fileName = fileName.replace("0", "");
                            fileName = fileName.replace(" ", "");

                            if (!icons.contains(fileName))
                            {
                                fileName = fileName.replace("hd.png", ".png");

                                if (!icons.contains(fileName))
                                {
                                    fileName = AppHelper.normalizeStationName(e.getDisplayTitle(), false).toLowerCase() + ".png";

                                    if (icons.contains(fileName))
                                    {
                                        res = fileName;
                                    }
                                }
                                else
                                {
                                    res = fileName;
                                }
                            }
                            else
                            {
                                res = fileName;
                            }
                        }
                        else
                        {
                            res = fileName;
                        }
                    }
                    else
                    {
                        res = fileName;
                    }
                }
                else
                {
                    res = fileName;
                }

                if (res != null && res.length() > 0)
                {
                    // Only a name found in the downloaded index becomes a picon URL, and an
                    // existing logo is never overwritten because the branch requires an empty
                    // getUrl.
                    e.url = "https://media.example/images/picons/2.0/m3u/" + res;
                }
                else if (callback != null)
                {
                    AppHelper.logWarning("Picon missing: " + e.getDisplayTitle() + " => " + AppHelper.normalizeStationName(e.getDisplayTitle(), false).toLowerCase());
                }
            }
        }

        iter = this.entries.iterator();

        while (iter.hasNext())
        {
            PlaylistEntry e = (PlaylistEntry)iter.next();

            if (e.getDisplayTitle() == null || e.getDisplayTitle().trim().length() == 0)
            {
                // entryIndex starts at 0 for a mode-0 parser, so untitled entries are named 0, 1,
                // 2 and so on across every chunk of the import.
                e.setTitle(String.valueOf(this.entryIndex++));
            }
        }

        count += this.entries.size();
        M3uParser.saveEntries(this.entries, false, database, defaultGroup, callback, listId, emptyTable);

        if (callback != null)
        {
            // The running total is reported under a progress key.
            AppHelper.getInstance(BaseFragment.getAppContext()).runInBackground(count, "PROGRESS_GROUPS_COUNT");
        }

        // Clearing here lets importM3u keep filling the same list for its next chunk.
        this.entries.clear();
        return count;
    }

    /**
     * Despite the method name, init receives null trust managers, so the platform defaults
     * validate certificates. The factory is installed process-wide as the HttpsURLConnection
     * default before each HTTPS open.
     */
    public void installTrustAll()
    {
        // Use the platform's default trust managers for certificate validation
        try
        {
            SSLContext sc = SSLContext.getInstance(this.sslProtocol);

            sc.init(null, null, new SecureRandom());
            HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
        }
        catch (Exception e)
        {
            this.sslProtocol = "TLS";

            try
            {
                SSLContext sc = SSLContext.getInstance(this.sslProtocol);

                sc.init(null, null, new SecureRandom());
                HttpsURLConnection.setDefaultSSLSocketFactory(sc.getSocketFactory());
            }
            catch (Exception ex)
            {
                ;
            }
        }
    }

    /**
     * Opens a URL as a buffered stream, or returns null. A URL that failed once is recorded in
     * scratch and skipped on later calls, so repeated nested lookups do not wait on the same dead
     * host. This requires scratch to hold the failed-URL list and listener to be an
     * AbstractMediaPlayer.
     */
    public BufferedInputStream openStream2(String urlString)
    {
        @SuppressWarnings("unchecked")
        final ArrayList<String> fails = (ArrayList<String>)this.scratch;

        if (fails.contains(urlString))
        {
            ((AbstractMediaPlayer)this.listener).onLog("Skipping failed download: " + urlString);
            return null;
        }

        // Allows everything on the calling thread's StrictMode policy so the network call below
        // does not raise a main-thread violation.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        HttpsURLConnection urlConnection = null;
        HttpURLConnection urlConnection2 = null;

        try
        {
            boolean secure = urlString.toLowerCase().startsWith("https");

            if (secure)
            {
                this.installTrustAll();
                URL url = new URL(urlString);
                urlConnection = (HttpsURLConnection)url.openConnection();
                // The connect timeout is 10 seconds and the read timeout is 10 minutes. The HTTP
                // branch below sets the same values and User-Agent and differs only in the
                // connection type.
                urlConnection.setConnectTimeout((int)10.0E3D);
                urlConnection.setReadTimeout(600000);
                urlConnection.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            }
            else
            {
                URL url = new URL(urlString);
                urlConnection2 = (HttpURLConnection)url.openConnection();
                urlConnection2.setConnectTimeout((int)10.0E3D);
                urlConnection2.setReadTimeout(600000);
                urlConnection2.setRequestProperty("User-Agent", "Mozilla/5.0 (Macintosh; U; Intel Mac OS X 10.4; en-US; rv:1.9.2.2) Gecko/20100316 Firefox/3.6.2");
            }

            try
            {
                if (secure)
                {
                    // getInputStream is where the request actually goes out, so connection and
                    // HTTP errors surface in this inner catch.
                    return new BufferedInputStream(urlConnection.getInputStream());
                }

                return new BufferedInputStream(urlConnection2.getInputStream());
            }
            catch (Exception ex)
            {
                fails.add(urlString);
                ((AbstractMediaPlayer)this.listener).logError("Exception downloadFile 1 " + urlString + " " + ex.getMessage());
                return null;
            }
        }
        catch (Exception ex2)
        {
            fails.add(urlString);
            ((AbstractMediaPlayer)this.listener).logError("Exception downloadFile 2 " + ex2.getMessage());
        }

        return null;
    }

    /**
     * Returns the entry at entryIndex, or null when there is none. If its URL contains .m3u, the
     * nested playlist is downloaded and its first valid entry followed until a URL without .m3u
     * appears, or until a nested list turns out to be an HLS media playlist. A failure partway
     * through returns the last entry resolved so far.
     */
    public PlaylistEntry getCurrentEntry()
    {
        if (this.entries.size() > this.entryIndex)
        {
            String entryUrl = ((PlaylistEntry)this.entries.get(this.entryIndex)).getStreamUrl();
            ((AbstractMediaPlayer)this.listener).logVerbose("M3U: Getting entry from " + entryUrl);
            PlaylistEntry currentEntry;

            if (entryUrl.toLowerCase().contains(".m3u"))
            {
                currentEntry = (PlaylistEntry)this.entries.get(this.entryIndex);

                // Follow nested playlists until an entry is no longer a playlist
                while (entryUrl.toLowerCase().contains(".m3u"))
                {
                    BufferedInputStream ds = null;

                    try
                    {
                        ds = this.openStream2(entryUrl);

                        if (ds != null)
                        {
                            M3uParser parser = new M3uParser(1);
                            PlaylistEntry listEntry = (PlaylistEntry)this.entries.get(this.entryIndex);
                            // Every level receives the top-level entry as its base, so nested
                            // entries inherit its title and logo. The summary is passed down the
                            // chain as well.
                            ArrayList entries = parser.parseStream(ds, entryUrl, listEntry, currentEntry.summary != null ? currentEntry.summary : "");

                            // An HLS media playlist is a stream in its own right. The player gets
                            // a copy of the entry whose URL points to it, not one of its segments.
                            if (parser.isMediaPlaylist)
                            {
                                PlaylistEntry entry = new PlaylistEntry();
                                entry.setSummary(currentEntry.summary != null ? currentEntry.summary : "");
                                entry.setTitle(currentEntry.getDisplayTitle());
                                entry.baseUrl = currentEntry.getStreamUrl();
                                entry.url = currentEntry.getUrl();
                                entry.logo = currentEntry.logo != null && currentEntry.logo.trim().length() != 0 ? currentEntry.logo : currentEntry.epg;
                                entry.group = currentEntry.getGroup();
                                this.isMediaPlaylist = true;
                                PlaylistEntry result = entry;
                                return result;
                            }

                            if (entries.size() > 0)
                            {
                                // Only the first entry of a nested list is followed, and the loop
                                // checks its URL again.
                                currentEntry = (PlaylistEntry)entries.get(0);
                                entryUrl = ((PlaylistEntry)entries.get(0)).getStreamUrl();
                                ((AbstractMediaPlayer)this.listener).logVerbose("M3U: Entry found:  " + entryUrl);
                            }
                            else
                            {
                                return null;
                            }
                        }
                        else
                        {
                            ((AbstractMediaPlayer)this.listener).logError(dvfCBJ.WcKQmLsl);
                            return null;
                        }

                        // Resumes the while loop after the finally block has closed this level's
                        // stream.
                        continue;
                    }
                    catch (Exception ex)
                    {
                        ((AbstractMediaPlayer)this.listener).logError("Exception getCurrentEntry " + ex.getMessage());
                    }
                    finally
                    {
                        if (ds != null)
                        {
                            try
                            {
                                ds.close();
                            }
                            catch (Exception ex2)
                            {
                                ;
                            }
                        }
                    }

                    // Reached only after an exception. The deepest entry resolved before the
                    // failure is returned.
                    PlaylistEntry lastEntry = currentEntry;
                    return lastEntry;
                }

                this.isMediaPlaylist = true;
                return currentEntry;
            }
            else
            {
                this.isMediaPlaylist = true;
                ((AbstractMediaPlayer)this.listener).logVerbose("M3U: Entry found:  " + ((PlaylistEntry)this.entries.get(this.entryIndex)).getStreamUrl());
                currentEntry = (PlaylistEntry)this.entries.get(this.entryIndex);
                return currentEntry;
            }
        }
        else
        {
            return null;
        }
    }

    /**
     * Parses a whole playlist into a new entries list, keeps only entries whose URL passes isUrl,
     * and numbers untitled ones from 1. The numbering is local here, unlike processEntries. No
     * SAT>IP address is applied.
     */
    public ArrayList parseStream(BufferedInputStream inputStream, String streamUrl, PlaylistEntry baseEntry, String summary) throws IOException
    {
        this.entries = new ArrayList();
        InputStreamReader ir = null;
        BufferedReader br = null;

        try
        {
            ir = new InputStreamReader(inputStream);
            Log.i("dreamPlayer", "Charset: " + ir.getEncoding());
            br = new BufferedReader(ir);
            String line;

            while ((line = br.readLine()) != null)
            {
                try
                {
                    parseLine(line, streamUrl, baseEntry, summary, null);
                }
                catch (Exception e)
                {
                    Log.e("dreamPlayer", "parse exception", e);
                    // Dropping the pending entry stops a half-parsed #EXTINF from attaching its
                    // data to the next URL line.
                    scratch = null;
                }
            }
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e1)
                {
                    ;
                }
            }

            if (ir != null)
            {
                ir.close();
            }
        }

        for (int i = this.entries.size() - 1; i >= 0; --i)
        {
            if (((PlaylistEntry)this.entries.get(i)).getStreamUrl() == null || ((PlaylistEntry)this.entries.get(i)).getStreamUrl().trim().length() == 0 || !M3uParser.isUrl(((PlaylistEntry)this.entries.get(i)).getStreamUrl()))
            {
                this.entries.remove(i);
            }
        }

        int number = 1;
        Iterator iter = this.entries.iterator();

        while (iter.hasNext())
        {
            PlaylistEntry e = (PlaylistEntry)iter.next();

            if (e.getDisplayTitle() == null || e.getDisplayTitle().trim().length() == 0)
            {
                e.setTitle(String.valueOf(number++));
            }
        }

        ArrayList result = this.entries;
        return result;
    }

    /**
     * Streams a playlist into the database for listId. Every 10000 parsed entries are flushed
     * through processEntries without swapping. The final call passes emptyTable as true, so the
     * new rows replace the list's old ones in one step, and the total count is returned.
     */
    public int importM3u(InputStream inputStream, SQLiteDatabase database, IptvListLoader callback, Integer listId, String satIp, String defaultGroup) throws IOException
    {
        this.entries = new ArrayList();
        int count = 0;
        InputStreamReader ir = null;
        BufferedReader br = null;

        try
        {
            ir = new InputStreamReader(inputStream);
            Log.i("dreamPlayer", "Charset: " + ir.getEncoding());
            br = new BufferedReader(ir);
            String line;

            while ((line = br.readLine()) != null)
            {
                try
                {
                    this.parseLine(line, null, null, null, satIp);
                    if (this.entries.size() >= 10000)
                    {
                        // This call sits inside the per-line catch, so a failure in this flush is
                        // logged as a parse exception and the import keeps going. The final flush
                        // below is outside that catch, and its errors propagate.
                        count = this.processEntries(database, count, callback, listId, false, defaultGroup);
                    }
                }
                catch (Exception e)
                {
                    Log.e("dreamPlayer", "parse exception", e);
                    this.scratch = null;
                }
            }

            return this.processEntries(database, count, callback, listId, true, defaultGroup);
        }
        finally
        {
            if (br != null)
            {
                try
                {
                    br.close();
                }
                catch (IOException e)
                {
                    ;
                }
            }

            if (ir != null)
            {
                ir.close();
            }
        }
    }

    /**
     * Handles one line of the format. #EXTINF starts a pending entry in scratch, #EXTGRP and
     * #EXTVLCOPT amend it, and a non-comment line supplies its URL and commits it. summary and
     * baseEntry seed new entries, and satIp, when given, rewrites SAT>IP placeholders in URLs.
     */
    public void parseLine(String line, String streamUrl, PlaylistEntry baseEntry, String summary, String satIp)
    {
        line = line.trim();

        if (line.length() == 0)
        {
            return;
        }
        else
        {
            if (line.startsWith("#EXT-X-MEDIA-SEQUENCE"))
            {
                this.isMediaPlaylist = true;
            }

            if (line.startsWith("#EXTINF:"))
            {
                PlaylistEntry playlistEntry = new PlaylistEntry();
                // The pending entry starts with the caller's summary, and a nested parse also
                // copies the title and logo of its base entry.
                playlistEntry.setSummary(summary);

                if (baseEntry != null)
                {
                    playlistEntry.setTitle(baseEntry.getDisplayTitle());
                    playlistEntry.url = baseEntry.getUrl();
                }

                StringBuilder s = new StringBuilder(20);

                // A line is only treated as having a body past the "#EXTINF:" prefix when it has
                // at least nine characters.
                if (line.length() >= 9)
                {
                    String t;

                    // Leading duration
                    for (t = line.substring(8); t.length() > 0; t = t.substring(1))
                    {
                        char ch = t.charAt(0);

                        if (!Character.isDigit(ch) && ch != '-' && ch != '+')
                        {
                            break;
                        }

                        s.append(ch);
                    }

                    // Attributes and the title are read only if a duration was found. "#EXTINF:-1
                    // tvg-id="x",Name" qualifies, but a line with no leading number keeps just the
                    // base or empty title.
                    if (s.length() != 0 && !t.isEmpty())
                    {
                        // Each branch matches an attribute name regardless of case, copies the
                        // text up to the next quote and cuts t past it. The loop stops at the
                        // comma that starts the title. Several attributes are consumed without
                        // storing their values.
                        while (!t.isEmpty() && !t.startsWith(","))
                        {
                            t = t.trim();
                            String value;

                            if (t.toLowerCase().startsWith("tvg-name=\"") && t.length() > 10)
                            {
                                value = t.substring(10);
                                playlistEntry.name = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("tvg-logo=\"") && t.length() > 10)
                            {
                                value = t.substring(10);
                                playlistEntry.url = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("logo=\"") && t.length() > 6)
                            {
                                value = t.substring(6);
                                playlistEntry.url = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("tvg-epgurl=\"") && t.length() > 12)
                            {
                                value = t.substring(12);
                                playlistEntry.logo = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("url-tvg=\"") && t.length() > 9)
                            {
                                value = t.substring(9);
                                playlistEntry.logo = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith(kYrFnqAw.CzeMukNS) && t.length() > 7)
                            {
                                value = t.substring(7);
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("group-title=\"") && t.length() > 13)
                            {
                                value = t.substring(13);
                                playlistEntry.group = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("tvg-language=\"") && t.length() > 14)
                            {
                                value = t.substring(14);
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("tvg-country=\"") && t.length() > 13)
                            {
                                value = t.substring(13);
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("tvg-url=\"") && t.length() > 9)
                            {
                                value = t.substring(9);
                                playlistEntry.epg = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("tvg-id=\"") && t.length() > 8)
                            {
                                value = t.substring(8);
                                playlistEntry.tvgId = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("channel-id=\"") && t.length() > 12)
                            {
                                value = t.substring(12);
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("tvg-chno=\"") && t.length() > 10)
                            {
                                value = t.substring(10);
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("tags=\"") && t.length() > 6)
                            {
                                value = t.substring(6);
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("catchup=\"") && t.length() > 9)
                            {
                                value = t.substring(9);
                                playlistEntry.referer = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("catchup-days=\"") && t.length() > 14)
                            {
                                value = t.substring(14);
                                String c = value.substring(0, value.indexOf("\""));

                                try
                                {
                                    // A non-numeric catchup-days value is ignored, and the field
                                    // keeps its earlier value.
                                    playlistEntry.bitrate = Integer.valueOf(c);
                                }
                                catch (Exception ex)
                                {
                                    ;
                                }

                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else if (t.toLowerCase().startsWith("catchup-source=\"") && t.length() > 16)
                            {
                                value = t.substring(16);
                                playlistEntry.userAgent = value.substring(0, value.indexOf("\""));
                                t = value.substring(value.indexOf("\"") + 1);
                            }
                            else
                            {
                                // Skip an unknown attribute: split on spaces outside of quotes
                                String key = t;

                                if (t.contains(","))
                                {
                                    key = t.substring(0, t.lastIndexOf(","));
                                }

                                // The split happens on spaces followed by an even number of
                                // quotes, so quoted values that contain spaces stay whole. For
                                // example, foo="a b" tvg-id="x" splits into two tokens. Dropping
                                // the first one leaves tvg-id="x" for the next loop pass.
                                String[] tags = key.split(" (?=(?:[^\"]*\"[^\"]*\")*[^\"]*$)", -1);

                                if (tags.length > 1)
                                {
                                    int start = t.indexOf(tags[0]);
                                    int end = start + tags[0].length();
                                    key = t.substring(end);
                                    t = key;
                                }
                                else
                                {
                                    // A lone token cannot be skipped further, so attribute parsing
                                    // ends here and the title step below still runs.
                                    break;
                                }
                            }
                        }

                        t = t.trim();

                        if (t.length() > 1 && t.contains(","))
                        {
                            // The title is the text after the last comma. A title that itself
                            // contains a comma keeps only its final part.
                            t = t.substring(t.lastIndexOf(",") + 1).trim();

                            if (!t.isEmpty())
                            {
                                if (t.contains("#"))
                                {
                                    // Removes #EXTINF markers that some lists repeat inside the
                                    // title text.
                                    t = t.replace("#EXTINF:-" + playlistEntry.getGroup(), "");
                                    t = t.replace("#EXTINF:-", "");
                                    t = t.replace("#EXTINF:", "").trim();
                                }

                                playlistEntry.setTitle(t);
                            }
                        }
                    }
                }

                // The entry stays pending until a URL line arrives. A second #EXTINF before that
                // replaces it.
                this.scratch = playlistEntry;
            }
            else if (line.startsWith("#EXTM3U"))
            {
                if (line.length() >= 8)
                {
                    String rest = line.substring(7);

                    if (!rest.isEmpty() && !rest.startsWith(","))
                    {
                        rest = rest.trim();

                        if (rest.startsWith("tvg-epgurl=\"") && rest.length() > 12)
                        {
                            String parm = rest.substring(12);
                            parm.substring(0, parm.indexOf("\""));
                        }
                        else if (rest.startsWith("url-tvg=\"") && rest.length() > 9)
                        {
                            String parm = rest.substring(9);
                            parm.substring(0, parm.indexOf("\""));
                        }
                    }
                }

                this.sslProtocol = M3uParser.findAttribute(line, "app-name");
                this.listener = M3uParser.findAttribute(line, "app-logo");
            }
            else if (line.startsWith("#EXTGRP:"))
            {
                if (this.scratch != null)
                {
                    ((PlaylistEntry) this.scratch).group = line.substring(line.indexOf(":") + 1);
                }
            }
            else if (line.startsWith("#EXTVLCOPT:"))
            {
                if (this.scratch != null && line.contains("program="))
                {
                    ((PlaylistEntry) this.scratch).pid = line.substring(line.indexOf("program=") + 8);
                }
            }
            else if (!line.isEmpty() && !line.startsWith("#"))
            {
                // Creating an entry here lets plain URL lists without #EXTINF lines import too,
                // with empty titles that are numbered later.
                if (this.scratch == null)
                {
                    this.scratch = new PlaylistEntry();
                    ((PlaylistEntry)this.scratch).setSummary(summary);

                    if (baseEntry != null)
                    {
                        ((PlaylistEntry)this.scratch).setTitle(baseEntry.getDisplayTitle());
                        ((PlaylistEntry)this.scratch).url = baseEntry.getUrl();
                    }
                }

                boolean prependStreamUrl;
                int position;

                // Relative paths are resolved against the playlist's own URL
                prependStreamUrl = !(line.contains("http:") || line.toLowerCase().contains("https:") || line.toLowerCase().contains("rtsp:") || line.toLowerCase().contains("rtmp:") || line.toLowerCase().contains("rtp:") || line.toLowerCase().contains("udp:") || line.toLowerCase().contains("satip:"));

                // Relative resolution needs the playlist URL, which importM3u never passes. For
                // example, .../a/b/list.m3u with ../c/x.ts drops one directory per ../, giving
                // .../a joined with c/x.ts.
                if (streamUrl != null && streamUrl.contains("/") && prependStreamUrl)
                {
                    String pathPart = streamUrl.substring(0, streamUrl.lastIndexOf("/"));

                    if (line.contains("../"))
                    {
                        while (line.contains("../"))
                        {
                            int index = line.indexOf("../") + 3;
                            line = line.substring(index);
                            pathPart = pathPart.substring(0, pathPart.lastIndexOf("/"));
                        }

                        ((PlaylistEntry)this.scratch).baseUrl = StringUtils.joinPath(pathPart, "/", line);
                    }
                    else
                    {
                        ((PlaylistEntry)this.scratch).baseUrl = StringUtils.joinPath(pathPart, "/", line);
                    }
                }
                else
                {
                    // A scheme found in the middle of the line causes everything before it to be
                    // cut. Detection lowercases the line but the cutting below is case-sensitive,
                    // so an uppercase scheme is detected but left uncut.
                    if ((line.contains("http:") || line.toLowerCase().contains("https:") || line.toLowerCase().contains("rtsp:") || line.toLowerCase().contains("rtmp:") || line.toLowerCase().contains("rtp:") || line.toLowerCase().contains("udp:") || line.toLowerCase().contains("satip:")) && !line.startsWith("http:") && !line.startsWith("https:") && !line.startsWith("rtsp:") && !line.startsWith("rtmp:") && !line.startsWith("rtp:") && !line.startsWith("udp:") && !line.startsWith("satip:"))
                    {
                        if (line.contains("http:"))
                        {
                            line = line.substring(line.indexOf("http:"));
                        }
                        else if (line.contains("https:"))
                        {
                            line = line.substring(line.indexOf("https:"));
                        }
                        else if (line.contains("rtsp:"))
                        {
                            position = line.indexOf("rtsp:");
                            line = line.substring(position);
                        }
                        else if (line.contains("rtp:"))
                        {
                            line = line.substring(line.indexOf("rtp:"));
                        }
                        else if (line.contains("rtmp:"))
                        {
                            line = line.substring(line.indexOf("rtmp:"));
                        }
                        else if (line.contains("udp:"))
                        {
                            line = line.substring(line.indexOf("udp:"));
                        }
                        else   if (line.contains("satip:"))
                        {
                            line = line.substring(line.indexOf("satip:"));
                        }
                    }

                    ((PlaylistEntry)this.scratch).baseUrl = line;
                }

                if (satIp != null && satIp.trim().length() > 0)
                {
                    ((PlaylistEntry)this.scratch).baseUrl = ((PlaylistEntry)this.scratch).getStreamUrl().replace("@satip", satIp).replace("sat.ip:", satIp + ":").replace("satip://", "rtsp://");
                }

                if (M3uParser.isUrl(((PlaylistEntry)this.scratch).getStreamUrl()))
                {
                    // URLs failing isUrl are dropped here, and clearing scratch below still
                    // discards their pending entry.
                    this.entries.add((PlaylistEntry)this.scratch);
                }

                // Each pending entry is consumed by exactly one URL line, so the next URL without
                // an #EXTINF starts a fresh entry.
                this.scratch = null;
            }
            else if (!line.startsWith("#"))
            {
                this.scratch = null;
            }
        }
    }
}
