/*
 * A progress dialog that follows AppHelper change events. The constructor registers it and dismiss
 * unregisters it. START events set the maximum from the event's integer value, and COUNT events
 * set the progress. Several of them also post a ProgressMessageRunnable to the activity's UI
 * thread to rewrite the message text.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;

import app.epg.AppHelper;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

public final class ProgressUpdateDialog extends ProgressDialog implements PropertyChangeListener {
    public Activity activity;

    public ProgressUpdateDialog(final Activity activity, final int n) {
        super(activity, n);
        // The parameter is already typed Activity, so this check passes for any non-null argument.
        // A null activity leaves the field null and turns off message updates.
        if (activity instanceof Activity) {
            this.activity = activity;
        }
        AppHelper.getInstance(activity).addListener(this);
    }

    @Override
    public final void dismiss() {
        // Unregisters after dismissing, looking the helper up through the dialog's context rather
        // than the activity field.
        super.dismiss();
        AppHelper.getInstance(this.getContext()).removeChangeListener(this);
    }

    @Override
    public final void propertyChange(final PropertyChangeEvent properyChangeEvent) {
        // Message codes map as follows: picon start gives 0, cover start 1, picon count 2, groups
        // count or channel progress 3, and movie count 4. Cover count, movie start and the groups
        // start or channels saved events only change the numbers.
        if ("PROGRESS_PICON_START".equals(properyChangeEvent.getPropertyName())) {
            // The new value must be an Integer. A null would throw while unboxing and another type
            // would throw ClassCastException, and either error leaves propertyChange.
            this.setMax((Integer) properyChangeEvent.getNewValue());
            if (this.activity != null) {
                this.activity.runOnUiThread(new ProgressMessageRunnable(this, 0));
            }
        } else if ("PROGRESS_COVER_START".equals(properyChangeEvent.getPropertyName())) {
            this.setMax((Integer) properyChangeEvent.getNewValue());
            if (this.activity != null) {
                this.activity.runOnUiThread(new ProgressMessageRunnable(this, 1));
            }
        } else if ("PROGRESS_PICON_COUNT".equals(properyChangeEvent.getPropertyName())) {
            // Only this branch catches exceptions, so a bad picon count value is silently ignored.
            try {
                this.setProgress((Integer) properyChangeEvent.getNewValue());
                if (this.activity != null) {
                    this.activity.runOnUiThread(new ProgressMessageRunnable(this, 2));
                }
            } catch (Exception ex) {
            }
        } else if ("PROGRESS_COVER_COUNT".equals(properyChangeEvent.getPropertyName())) {
            this.setProgress((Integer) properyChangeEvent.getNewValue());
        } else if ("PROGRESS_MOVIE_START".equals(properyChangeEvent.getPropertyName())) {
            this.setMax((Integer) properyChangeEvent.getNewValue());
        } else if ("PROGRESS_GROUPS_START".equals(properyChangeEvent.getPropertyName()) || "IPTV_CHANNELS_SAVED".equals(properyChangeEvent.getPropertyName())) {
            this.setMax((Integer) properyChangeEvent.getNewValue());
        } else if ("PROGRESS_GROUPS_COUNT".equals(properyChangeEvent.getPropertyName()) || "IPTV_CHANNEL_PROGRESS".equals(properyChangeEvent.getPropertyName())) {
            this.setProgress((Integer) properyChangeEvent.getNewValue());
            if (this.activity != null) {
                this.activity.runOnUiThread(new ProgressMessageRunnable(this, 3));
            }
        } else if ("PROGRESS_MOVIE_COUNT".equals(properyChangeEvent.getPropertyName())) {
            this.setProgress((Integer) properyChangeEvent.getNewValue());
            if (this.activity != null) {
                this.activity.runOnUiThread(new ProgressMessageRunnable(this, 4));
            }
        }
    }
}
