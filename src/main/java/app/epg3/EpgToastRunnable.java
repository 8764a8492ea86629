/*
 * Shows an EPG download toast for EpgListFragment once posted to the UI thread: kind 0 announces a
 * started download, and any other kind reports the finished download's result. The event is kept
 * as given and read only when run executes.
 */
package app.epg3;

import de.zenrotec.dreamepg.R;

import app.iptv.model.EpgDownloadResult;

import android.widget.Toast;

import app.ui3.DreamFragment;

import java.beans.PropertyChangeEvent;

public final class EpgToastRunnable implements Runnable {
    /**
     * 0 selects the start toast; any other value selects the result toast.
     */
    public final int kind;
    public final EpgListFragment owner;
    public final PropertyChangeEvent event;

    public EpgToastRunnable(EpgListFragment owner, PropertyChangeEvent event, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.event = event;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                // The new value is appended after a space as text, so a null value appears as the
                // word null.
                Toast.makeText(DreamFragment.activity, DreamFragment.activity.getString(R.string.epg_import_start_toast) + " " + this.event.getNewValue(), 0).show();
                return;
            default:
                PropertyChangeEvent event = this.event;
                // Any other kind needs the EpgDownloadResult of TaskManager.downloadEpg. The error
                // message is used when set, with a long toast, and otherwise the count with a short one.
                String name = ((EpgDownloadResult) event.getNewValue()).errorMessage;
                if (name != null) {
                    Toast.makeText(DreamFragment.activity, DreamFragment.activity.getString(R.string.download_failed) + " " + ((EpgDownloadResult) event.getNewValue()).errorMessage, 1).show();
                } else {
                    Toast.makeText(DreamFragment.activity, DreamFragment.activity.getString(R.string.epg_import_count_toast) + " " + ((EpgDownloadResult) event.getNewValue()).count, 0).show();
                }
                return;
        }
    }
}
