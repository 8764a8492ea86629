package app.flags;

import android.os.AsyncTask;

import app.cache.DispatchRunnable;
import app.ui5.VideoActivity;

/**
 * Runs while a stream plays: once a second the player screen's time labels are updated, and once
 * a minute the current event is looked up again, so the info bar follows the programme. Cancelled
 * when the next stream starts or the screen closes.
 */
public final class EventTask extends AsyncTask<Void, Void, Void> {
    public final Object activity;

    public EventTask(Object activity) {
        this.activity = activity;
    }

    @Override
    public Void doInBackground(Void... params) {
        int seconds = 0;
        while (!isCancelled()) {
            if (activity instanceof PlayerActivityBase) {
                ((PlayerActivityBase) activity).runOnUiThread(new DispatchRunnable(this, 23));
                if (seconds > 0 && seconds % 60 == 0 && activity instanceof VideoActivity) {
                    ((VideoActivity) activity).refreshCurrentEvent();
                }
            }
            try {
                Thread.sleep(1000L);
            } catch (InterruptedException e) {
                break;
            }
            seconds++;
        }
        return null;
    }
}
