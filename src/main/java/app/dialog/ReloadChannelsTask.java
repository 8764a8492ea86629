/*
 * Runs up to four cleanup steps on a background thread. Each step is switched on by its own
 * constructor flag, and they run in a fixed order: picons and caches, EPG data through the
 * database helper, all playlist-derived channel data, then every row of the iptv_epg table. When
 * the work finishes, onPostExecute runs on the UI thread and dismisses the progress dialog that
 * the caller supplied.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import java.util.ArrayList;

import app.database.IptvDatabase;
import app.epg.AppHelper;
import app.iptv.model.PlaylistSource;

public final class ReloadChannelsTask extends AsyncTask {
    public final Activity activity;
    public final ProgressDialog progressDialog;
    public final boolean reloadAll;
    public final boolean refreshEpg;
    public final boolean removeChannels;
    public final boolean deleteEpgData;
    public final ChannelOptionsDialog listener;

    public ReloadChannelsTask(Activity activity, ChannelOptionsDialog listener, ProgressDialog progressDialog, boolean reloadAll, boolean refreshEpg, boolean removeChannels, boolean deleteEpgData) {
        this.listener = listener;
        this.activity = activity;
        this.progressDialog = progressDialog;
        this.reloadAll = reloadAll;
        this.refreshEpg = refreshEpg;
        this.removeChannels = removeChannels;
        this.deleteEpgData = deleteEpgData;
    }

    @Override
    public final Object doInBackground(Object[] param) {
        String[] params = (String[]) param;
        if (reloadAll) {
            AppHelper.getInstance(activity).deleteAllPicons();
            AppHelper.getInstance(activity).clearCaches();
        }

        if (refreshEpg) {
            AppHelper.getInstance(activity).database.deleteEpgData();
        }

        // Every list returned by loadLists(null) is purged using its port field, and
        // clearIptvData(false) runs only after that loop.
        if (removeChannels) {
            ArrayList<PlaylistSource> iptvLists = AppHelper.getInstance(activity).database.loadLists(null);
            for (PlaylistSource iptvList : iptvLists) {
                AppHelper.getInstance(activity).database.deleteByListId(iptvList.port);
            }

            AppHelper.getInstance(activity).database.clearIptvData(false);
        }

        if (deleteEpgData) {
            IptvDatabase iptvDatabase = AppHelper.getInstance(activity).database;
            // setTransactionSuccessful must come before endTransaction, or SQLite rolls the delete
            // back. The null where clause and null arguments delete every row.
            iptvDatabase.database.beginTransactionNonExclusive();
            iptvDatabase.database.delete("iptv_epg", null, null);
            iptvDatabase.database.setTransactionSuccessful();
            iptvDatabase.database.endTransaction();
        }
        // Returns null; onPostExecute casts it to Boolean, and casting null succeeds.
        return null;
    }

    @Override
    public final void onPostExecute(Object resultObject) {
        Boolean result = (Boolean) resultObject;
        // Exceptions from dismiss are swallowed, for example when the dialog's window has already
        // gone along with its activity.
        try {
            progressDialog.dismiss();
        } catch (Exception e) {
        }
    }
}
