package app.backup;

import android.app.Activity;

import app.epg.AppHelper;

import de.zenrotec.dreamepg.R;

/**
 * The backup's work on the UI thread, chosen by kind. Kind 1 shows the progress dialog of an
 * export and hands it to the importer, which closes it when the file is written.
 */
public final class BackupUiRunnable implements Runnable {
    public final BackupImporter importer;
    public final Activity activity;
    public final int kind;

    public BackupUiRunnable(BackupImporter importer, Activity activity, int kind) {
        this.importer = importer;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 1:
                this.importer.progressDialog = AppHelper.getInstance(this.activity).createProgressDialog(this.activity, R.string.saving);
                return;
            default:
                return;
        }
    }
}
