/*
 * Runs in the background to normalize a media URL, open it through the shared parser's stream
 * opener and parse it as an M3U list. It keeps the current entry, or a one-entry fallback built
 * from the URL and title. The shared parser's listener, entry list and index are reset at the
 * start of each run. onPostExecute then hands the chosen entry to the player as its options and
 * stream URL, and raises media event 19.
 */
package app.flags;

import android.os.AsyncTask;

import java.io.BufferedInputStream;
import java.net.URLDecoder;
import java.util.ArrayList;

/** Builds the M3U list in the background and keeps its first entry */
public final class M3uLoadTask extends AsyncTask<Void, Void, Void> {
    public final AbstractMediaPlayer player;
    public final M3uParser parser;
    public final String url;
    public final String summary;
    public PlaylistEntry result;

    public M3uLoadTask(AbstractMediaPlayer p, M3uParser m, String url, String s) {
        this.player = p;

        this.parser = m;
        this.url = url;
        this.summary = s;
    }

    @Override
    public Void doInBackground(Void... v) {
        AbstractMediaPlayer act = (AbstractMediaPlayer) this.player;
        M3uParser mp = this.parser;
        String mediaUrl = this.url;
        String mediaTitle = this.summary;
        act.logVerbose("M3U: Build list for " + mediaUrl);

        mp.listener = act;
        mp.entryIndex = 0;

        act.onLog("Decoding M3U: " + mediaUrl);
        String workPath = mediaUrl;
        mp.entries.clear();
        // Only paths with these prefixes or embedded schemes are URL-decoded. All other paths go
        // straight to the .m3u suffix trim.
        if (workPath != null && (workPath.startsWith("4097") || workPath.startsWith("http") || workPath.startsWith("rts") || workPath.startsWith("udp") || workPath.startsWith("rtm") || workPath.contains(":http") || workPath.contains(":rts"))) {
            try {
                if (workPath.startsWith("4097")) {
                    // A path starting with "4097" has its first 23 characters dropped before
                    // decoding.
                    workPath = URLDecoder.decode(workPath.substring(23), "UTF-8");
                } else {
                    workPath = URLDecoder.decode(workPath, "UTF-8");
                }

                if (workPath.contains(":http")) {
                    workPath = workPath.substring(workPath.indexOf(":http") + 1);
                } else if (workPath.contains(":rts")) {
                    workPath = workPath.substring(workPath.indexOf(":rts") + 1);
                }

                // Cuts everything after the last ".ts:" but keeps ".ts". For example,
                // "x/a.ts:extra" becomes "x/a.ts".
                if (workPath.contains(".ts:")) {
                    workPath = workPath.substring(0, workPath.lastIndexOf(".ts:") + 3);
                }
            } catch (Exception ex) {
                ((AbstractMediaPlayer) mp.listener).onLog("getIPTVURL Error" + ex.getMessage());
            }
        }
        // Strip a trailing ":..." suffix that follows the .m3u part
        if (workPath.toLowerCase().lastIndexOf(".m3u") >= 0 && workPath.lastIndexOf(":") > workPath.toLowerCase().lastIndexOf(".m3u")) {
            workPath = workPath.substring(0, workPath.lastIndexOf(":"));
        }
        String mediaUrl2 = workPath;
        BufferedInputStream in = null;
        PlaylistEntry selected = null;
        boolean loaded = false;
        try {
            in = mp.openStream2(mediaUrl2);
            if (in != null) {
                // A fresh parser does the parsing. Its list replaces the shared parser's entries
                // so that getCurrentEntry reads from it.
                M3uParser listParser = new M3uParser(1);
                ArrayList<PlaylistEntry> entries = mp.entries = listParser.parseStream(in, null, null, mediaTitle);
                // When the stream is flagged as a media playlist, the parsed entries are replaced
                // by one entry that points at the URL itself.
                if (listParser.isMediaPlaylist) {
                    entries.clear();
                    PlaylistEntry e = new PlaylistEntry();
                    e.setSummary(mediaTitle);
                    e.setTitle(mediaTitle);
                    e.baseUrl = mediaUrl2;
                    mp.entries.add(e);
                }
            } else {
                act.logError("Exception buildM3UListAndGetFirstEntry empty result");
                // A null stream still counts as loaded. The result therefore comes from
                // getCurrentEntry or, if that returns null, from the fallback below.
                mp.entryIndex++;
            }
            loaded = true;
        } catch (Exception ex) {
            // An exception leaves loaded false, so this fallback becomes the result and
            // getCurrentEntry is not consulted.
            act.logError("Exception buildM3UListAndGetFirstEntry 1 " + ex.getMessage());
            PlaylistEntry fallback = new PlaylistEntry();
            fallback.setSummary(mediaTitle);
            fallback.baseUrl = mediaUrl2;
            selected = fallback;
        } finally {
            if (in != null) {
                // Close errors are swallowed so they cannot change the selected entry.
                try { in.close(); } catch (Exception ignored) {}
            }
        }
        if (loaded) {
            // Reads the shared parser's entry at its current entryIndex.
            selected = mp.getCurrentEntry();
            if (selected == null) {
                act.logVerbose("M3U Using fallback " + mediaUrl2);
                PlaylistEntry fb = new PlaylistEntry();
                fb.setSummary(mediaTitle);
                fb.baseUrl = mediaUrl2;
                selected = fb;
            }
        }

        result = selected;

        // Logs an empty string when no entry was chosen.
        act.logVerbose("M3U: Build list finished, first entry: "  + (result != null ? result.getStreamUrl() : ""));
        return null;
    }

    @Override
    public void onPreExecute() {
        // Nothing to prepare
    }

    @Override
    public void onPostExecute(Void v) {
        PlaylistEntry e = this.result;
        AbstractMediaPlayer mediaPlayer = this.player;
        String firstUrl = e != null ? e.getStreamUrl() : "";
        mediaPlayer.onLog("M3U: BuildM3UAsyncTask finished " + firstUrl);
        mediaPlayer.playlistTask = null;
        // options is overwritten even when the entry is null. The URL and event 19 only follow for
        // a non-null entry.
        mediaPlayer.options = e;
        if (e != null) {
            mediaPlayer.mediaUrl = e.getStreamUrl();
            mediaPlayer.onMediaEvent(19);
        }

    }

}
