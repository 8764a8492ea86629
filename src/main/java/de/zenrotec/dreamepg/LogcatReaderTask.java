/*
 * Waits in the background for a media player to become ready and, if it still is not playing,
 * collects the newest VLC error line from logcat. doInBackground polls the player every intervalMs
 * until it is prepared or playing, the window is gone, or the wait budget runs out. It then
 * appends any pending title and, when playback has not started, that error line to log.
 * onPostExecute runs on the UI thread and reports status 10 to the window when the player still is
 * not playing. The window is held only through a weak reference, so the task does not keep a
 * closed window alive.
 */
package de.zenrotec.dreamepg;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;

import app.flags.AbstractMediaPlayer;
import app.ui5.VideoWindowBase;

public final class LogcatReaderTask extends AsyncTask<Void, String, Void> {
    /**
     * isWindowGone and onPostExecute treat a cleared reference like a destroyed window.
     */
    public final WeakReference playerRef;
    /**
     * Receives the pending title first, then the last error line.
     */
    public final StringBuilder log = new StringBuilder();
    public final boolean readLogcat;
    public final int intervalMs;
    public final AbstractMediaPlayer player;

    public LogcatReaderTask(VideoWindowPlayer playerActivity, AbstractMediaPlayer player) {
        this.playerRef = new WeakReference(playerActivity);
        this.player = player;
        this.readLogcat = true;
        this.intervalMs = 50;
    }

    @Override
    public final Void doInBackground(Void... unused) {
        int remainingWaitCycles;
        Process loggingProcess = null;
        // Caps how many logcat lines are read below.
        int loops = 100;
        int loopDelay = this.intervalMs;
        // A buffered percent of 50 gives 50/100 + 100 = 100. Because the loop runs while the count
        // is at least 0, that allows 101 sleeps of 50 ms, about five seconds.
        remainingWaitCycles = player.getBufferedPercent() / 100 + 100;

        // Wait until the player is prepared, playing, the window is gone or the wait cycles run out
        while (!player.isPrepared() && !player.isPlaying() && !isWindowGone() && remainingWaitCycles >= 0) {
            try {
                Thread.sleep(loopDelay);
                remainingWaitCycles--;
            } catch (InterruptedException ignored) {
                // An interrupt ends the task at once with nothing logged.
                return null;
            }
        }

        if (!isWindowGone()) {
            if (player.pendingTitle != null) {
                log.append(player.pendingTitle);
            }

            if (!player.isPlaying() && readLogcat) {
                BufferedReader reader = null;

                try {
                    // logcat -d dumps the current buffer and exits; the filter keeps the VLC tag
                    // at error level and silences every other tag.
                    loggingProcess = Runtime.getRuntime().exec("logcat -d VLC:" + "E" + " *:S");
                    reader = new BufferedReader(new InputStreamReader(loggingProcess.getInputStream()));
                } catch (Exception ignored) {
                }

                // Keep only the last VLC error line
                String lastLine = null;
                try {
                    // ready() stops at the end of what is already buffered, and loops stops after
                    // 100 lines. If exec failed, reader is still null here, and the catch below
                    // ends the read with nothing appended.
                    while (reader.ready() && loops > 0) {
                        String s = reader.readLine();
                        // Lines starting with "----" are logcat buffer separators rather than
                        // messages. Each kept line overwrites the previous one, so only the newest
                        // survives.
                        if (s != null && !s.startsWith("----")) {
                            lastLine = s.replace("E VLC", "");
                        }
                        loops--;
                    }

                    if (lastLine != null) {
                        log.append(lastLine);
                    }

                    reader.close();
                    if (loggingProcess != null) {
                        // The process is destroyed after reading, so the logcat child does not
                        // linger.
                        loggingProcess.destroy();
                    }
                } catch (Exception ignored) {
                }
            }
        }

        return null;
    }

    private boolean isWindowGone() {
        VideoWindowBase window = (VideoWindowBase) playerRef.get();
        // A collected reference and a window flagged as destroyed are treated the same way.
        return window == null || window.destroyed;
    }

    @Override
    public final void onPreExecute() {
    }

    @Override
    public final void onPostExecute(Void unused) {
        VideoWindowBase window = (VideoWindowBase) playerRef.get();
        if (window == null) {
            return;
        }
        // Nothing is reported when playback has started or the window was destroyed; otherwise the
        // window gets status 10.
        if (player.isPlaying() || window.destroyed) {
            window.getClass();
        } else {
            window.onStatus(10);
            window.getClass();
        }
    }
}
