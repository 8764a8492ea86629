/*
 * Dialog button handler that acts on the user's confirmation in one of two ways, fixed by which
 * constructor built it. Mode 0 queues deletion tasks for a list of channel items and then resets
 * the calling fragment. Mode 1 opens the import/export dialog for a given Uri and class.
 */
package app.epg;

import android.app.Activity;
import android.content.DialogInterface;
import android.net.Uri;

import app.iptv.model.ChannelItem;
import app.tasks.MovieDeleteTask;
import app.tasks.TaskManager;
import app.ui3.DreamFragment;

import java.util.ArrayList;
import java.util.UUID;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final Activity activity;
    public final Object callback;
    public final AppHelper owner;
    public final Object payload;
    public final int mode;

    public ConfirmClickListener(AppHelper owner, ArrayList payload, Activity activity, DreamFragment callback) {
        this.mode = 0;
        this.owner = owner;
        this.payload = payload;
        this.activity = activity;
        this.callback = callback;
    }

    public ConfirmClickListener(AppHelper owner, Activity activity, Uri payload, Class callback) {
        this.mode = 1;
        this.owner = owner;
        this.activity = activity;
        this.payload = payload;
        this.callback = callback;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                ArrayList<ChannelItem> items = (ArrayList) this.payload;
                for (ChannelItem item: items) {
                    // Each task gets a random UUID in its name, so names differ between tasks
                    // queued in one click. The last argument tells each task whether it is part of
                    // a multi-item delete.
                    TaskManager.getInstance(this.activity).addTask(new MovieDeleteTask("Delete movie "+UUID.randomUUID().toString(), item.catchup, item.getName(), items.size() > 1));
                }
                ((DreamFragment) this.callback).resetState();
                break;
            default:
                // The Uri and class passed to the second constructor are handed on unchanged.
                Uri uri = (Uri) this.payload;
                this.owner.getClass();
                AppHelper.showImportExportDialog(this.activity, true, uri, (Class) this.callback);
        }
    }
}
