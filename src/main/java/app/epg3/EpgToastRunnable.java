package app.epg3;

import app.iptv.model.IndexedName;

import android.widget.Toast;

import app.ui3.DreamFragment;

import java.beans.PropertyChangeEvent;

/**
 * Builds EPG download toasts. It is posted through runOnUiThread.
 */
public final class EpgToastRunnable implements Runnable {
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
                // Kind 0 shows the start message with the new value, as a short toast.
                Toast.makeText(DreamFragment.activity, DreamFragment.activity.getString(2131952510) + " " + this.event.getNewValue(), 0).show();
                return;
            default:
                PropertyChangeEvent event = this.event;
                // Any other kind needs an IndexedName. The name is used when set, with a long
                // toast, and otherwise the index with a short one.
                String name = ((IndexedName) event.getNewValue()).name;
                if (name != null) {
                    Toast.makeText(DreamFragment.activity, DreamFragment.activity.getString(2131952410) + " " + ((IndexedName) event.getNewValue()).name, 1).show();
                } else {
                    Toast.makeText(DreamFragment.activity, DreamFragment.activity.getString(2131952509) + " " + ((IndexedName) event.getNewValue()).index, 0).show();
                }
                return;
        }
    }
}
