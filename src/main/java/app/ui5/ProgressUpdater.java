/*
 * Applies one property-change event to a BaseNavigationActivity's progress bar, message text or
 * status subtitle, with the update chosen by the action code fixed at construction. Each instance
 * is a one-shot Runnable, and because it touches views it has to run on the UI thread. Each action
 * reads the event's new value in its own way: an Integer for the progress actions, a String for
 * action 4, and a value compared with the offline status text for action 2.
 */
package app.ui5;

import de.zenrotec.dreamepg.R;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.beans.PropertyChangeEvent;

import app.dialog.ActionClickListener;
import app.epg.AppHelper;
import app.iptv.model.SnackbarAction;

public final class ProgressUpdater implements Runnable {
    /**
     * Selects the branch in run(); any code outside 0 to 5 falls to the default branch, which
     * behaves like code 1.
     */
    public final int action;
    public final BaseNavigationActivity target;
    public final PropertyChangeEvent event;

    public ProgressUpdater(BaseNavigationActivity target, PropertyChangeEvent event, int action) {
        this.action = action;
        this.target = target;
        this.event = event;
    }

    @Override
    public final void run() {
        // Codes 0, 3 and 5 start a determinate bar with the new value as maximum and progress 0,
        // so a value of 200 gives a bar at 0 of 200. Code 1 and the default only move the
        // progress. A new value of any other type fails the cast.
        switch (this.action) {
            case 2:
                BaseNavigationActivity adActivity = this.target;
                if (adActivity.getSupportActionBar() != null) {
                    adActivity.getSupportActionBar().setSubtitle(adActivity.getString(R.string.status_offline) + " (" + SettingsStore.getInstance(adActivity).getActiveProfileName() + ")");
                }
                // The subtitle is set on every call. The snackbar is posted only when the new
                // value equals the offline status text, it is not yet flagged as shown, and no
                // profile check is running. snackbarShown is set before posting so that repeated
                // events do not post it again.
                if (adActivity.getString(R.string.status_offline).equals(this.event.getNewValue()) && !adActivity.snackbarShown && !ProfileSwitcher.checkRunning) {
                    adActivity.snackbarShown = true;
                    AppHelper.getInstance(adActivity).runInBackground(new SnackbarAction(adActivity.getString(R.string.status_offline2), adActivity.getString(R.string.status_offline_retry), "SNACKBAR_ACTION_OFFLINE"), "SHOW_SNACKBAR");
                }
                adActivity.refreshViews();
                return;
            case 3:
                AppCompatActivity appCompatActivity = this.target;
                Integer num = (Integer) this.event.getNewValue();
                ProgressBar progressBar = (ProgressBar) appCompatActivity.findViewById(R.id.progress);
                progressBar.setIndeterminate(false);
                progressBar.setMax(num.intValue());
                progressBar.setProgress(0);
                progressBar.setVisibility(View.VISIBLE);
                // Unlike codes 0 and 5, this branch also raises the bar above its sibling views.
                progressBar.bringToFront();
                return;
            case 4:
                AppCompatActivity appCompatActivity2 = this.target;
                ((TextView) appCompatActivity2.findViewById(R.id.message)).setText((String) this.event.getNewValue());
                // Shows the retry button and gives it a listener carrying action 5, which replaces
                // any earlier listener.
                appCompatActivity2.findViewById(R.id.retry).setVisibility(View.VISIBLE);
                appCompatActivity2.findViewById(R.id.retry).setOnClickListener(null);
                appCompatActivity2.findViewById(R.id.retry).setOnClickListener(new ActionClickListener(appCompatActivity2, 5));
                return;
            default:
                ((ProgressBar) this.target.findViewById(R.id.progress)).setProgress(((Integer) this.event.getNewValue()).intValue());
                ((ProgressBar) this.target.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
                return;
            case 1:
                ((ProgressBar) this.target.findViewById(R.id.progress)).setProgress(((Integer) this.event.getNewValue()).intValue());
                ((ProgressBar) this.target.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
                return;
            case 5:
                ((ProgressBar) this.target.findViewById(R.id.progress)).setMax(((Integer) this.event.getNewValue()).intValue());
                ((ProgressBar) this.target.findViewById(R.id.progress)).setProgress(0);
                ((ProgressBar) this.target.findViewById(R.id.progress)).setIndeterminate(false);
                ((ProgressBar) this.target.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
                return;
            case 0:
                ProgressBar progressBar2 = (ProgressBar) this.target.findViewById(R.id.progress);
                progressBar2.setMax(((Integer) this.event.getNewValue()).intValue());
                progressBar2.setProgress(0);
                progressBar2.setIndeterminate(false);
                ((ProgressBar) this.target.findViewById(R.id.progress)).setVisibility(View.VISIBLE);
                return;
        }
    }
}
