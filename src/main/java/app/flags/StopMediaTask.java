package app.flags;

import android.os.AsyncTask;

/**
 * Stops the engine off the UI thread (stopMediaAsync for engines other than ExoMediaPlayer). When
 * done it clears player.stopTask, which stopMediaAsync polls, and reports event 26 like the
 * ExoMediaPlayer path.
 */
public final class StopMediaTask extends AsyncTask<Void, Void, Void> {
    public final AbstractMediaPlayer player;

    public StopMediaTask(AbstractMediaPlayer player) {
        this.player = player;
    }

    @Override
    public Void doInBackground(Void... params) {
        try {
            player.clearTracks();
        } catch (Exception e) {
            player.logError("stopMediaAsync " + e.getMessage());
        }
        return null;
    }

    @Override
    public void onPostExecute(Void result) {
        player.stopTask = null;
        player.onMediaEvent(26);
    }
}
