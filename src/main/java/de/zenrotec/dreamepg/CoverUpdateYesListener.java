package de.zenrotec.dreamepg;

import android.content.DialogInterface;

import x4.JobQueue;
import x4.UpdateTask;

import z3.AppHelper;

public final class CoverUpdateYesListener implements DialogInterface.OnClickListener {
    public final CoverUpdatePreferenceChangeListener listener;

    public CoverUpdateYesListener(CoverUpdatePreferenceChangeListener listener) {
        this.listener = listener;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        // The cover cache is cleared before the update task is queued, so the task starts from an
        // empty cache.
        AppHelper.getInstance(this.listener.owner.getActivity()).database.clearCoverCache();
        JobQueue.getInstance(this.listener.owner.getActivity()).add(new UpdateTask());
    }
}
