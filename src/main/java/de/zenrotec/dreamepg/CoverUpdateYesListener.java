/*
 * On confirming the cover update, wipes stored covers through the database helper and queues a
 * CoverUpdateTask with the task manager.
 */
package de.zenrotec.dreamepg;

import android.content.DialogInterface;

import app.tasks.TaskManager;
import app.tasks.CoverUpdateTask;

import app.epg.AppHelper;

public final class CoverUpdateYesListener implements DialogInterface.OnClickListener {
    public final CoverUpdatePreferenceChangeListener listener;

    public CoverUpdateYesListener(CoverUpdatePreferenceChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // Clearing comes before queueing, so old covers are gone by the time the task is added.
        AppHelper.getInstance(this.listener.owner.getActivity()).database.clearCovers();
        TaskManager.getInstance(this.listener.owner.getActivity()).addTask(new CoverUpdateTask());
    }
}
