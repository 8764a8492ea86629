/*
 * Waits off the main thread in 100 ms polls until the player is prepared or playing, the task is
 * cancelled, the activity is gone or monitorCancelled, or the poll limit passes, then copies the
 * player's pending title. Back on the main thread, if the player is still not playing and the
 * activity is alive, the title goes to the activity with status 10; otherwise the player's
 * requirePlayerState is called.
 */
package app.flags;

import android.os.AsyncTask;

import java.lang.ref.WeakReference;

import app.ui5.VideoActivity;

public final class TextLoaderTask extends AsyncTask<Void, Void, Void> {
    public final WeakReference<VideoActivity> activityRef;
    public final BasePlayer player;
    public final StringBuilder textBuffer = new StringBuilder();
    public final int pollIntervalMs;

    public TextLoaderTask(VideoActivity activity, BasePlayer player) {
        activityRef = new WeakReference<>(activity);
        this.player = player;
        pollIntervalMs = 100;
    }

    private boolean activityGone() {
        VideoActivity activity = activityRef.get();
        return activity == null || activity.monitorCancelled;
    }

    @Override
    public final void onPreExecute() { }

    @Override
    public final Void doInBackground(Void... params) {
        int round = 0;
        if (player != null) {
            int val = player.getBufferedPercent();
            round = val / 100;
        }
        // Example: getBufferedPercent() of 250 gives round 2 and ROUND 152; i runs from 0 to 152,
        // so the wait lasts up to 153 passes of 100 ms, about 15.3 s.
        final int ROUND = 150 + round;
        int i = 0;
        while (!isCancelled() && player != null && !player.isPrepared() && !player.isPlaying() && !activityGone() && i <= ROUND) {
            try {
                int j = pollIntervalMs / 100; // 100 / 100 = 1
                if (j <= 0) {
                    j = 1;
                }
                while (j > 0 && !isCancelled()) {
                    Thread.sleep(100);
                    j--;
                }
                // An interrupted sleep skips this increment, so that pass does not count toward
                // ROUND.
                i++;
            } catch (InterruptedException e) { // ignore
            }
        }
        if (player != null && !activityGone()) {
            if (player.pendingTitle != null) {
                textBuffer.append(player.pendingTitle);
            }
        }
        return null;
    }

    @Override
    public final void onPostExecute(Void result) {
        VideoActivity activity = activityRef.get();
        if (player != null && !player.isPlaying() && activity != null && !activity.monitorCancelled) {
            activity.title = textBuffer.toString();
            activity.onStatus(10);
        } else if (player != null) {
            player.requirePlayerState();
        }
    }
}
