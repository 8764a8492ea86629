/*
 * Runs a user-chosen set of data wipes off the UI thread, one step per constructor flag, then
 * dismisses the progress dialog. Steps run in a fixed order inside doInBackground: picons and
 * caches, then timers, movies, EPG, covers, search history, bouquets and services, providers, and
 * last the location reset and reload. Several flags may be set together, and each step runs on its
 * own flag.
 */
package app.dialog;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;

import app.epg.AppHelper;
import app.database.IptvDatabase;

public final class DeleteDataTask extends AsyncTask {

    public final ChannelSettingsDialog listener;
    public final Activity activity;
    public final ProgressDialog progress;
    public final boolean deleteTimers;
    public final boolean deleteMovies;
    public final boolean resetAll;
    public final boolean deleteEpg;
    public final boolean deleteCovers;
    public final boolean deleteSearchHistory;
    public final boolean deleteIcons;
    public final boolean deleteProviders;
    public final boolean resetProviders;

    /**
     * Flags are captured at construction and are final, so the set of steps is fixed once the task
     * exists.
     */
    public DeleteDataTask(Activity activity, ChannelSettingsDialog listener, ProgressDialog progress,
                          boolean deleteTimers, boolean deleteMovies, boolean resetAll,
                          boolean deleteEpg, boolean deleteCovers, boolean deleteSearchHistory,
                          boolean deleteIcons, boolean deleteProviders, boolean resetProviders) {
        this.listener = listener;
        this.activity = activity;
        this.progress = progress;
        this.deleteTimers = deleteTimers;
        this.deleteMovies = deleteMovies;
        this.resetAll = resetAll;
        this.deleteEpg = deleteEpg;
        this.deleteCovers = deleteCovers;
        this.deleteSearchHistory = deleteSearchHistory;
        this.deleteIcons = deleteIcons;
        this.deleteProviders = deleteProviders;
        this.resetProviders = resetProviders;
    }

    /**
     * Each direct table delete passes a null where clause, which removes every row. The delete
     * only becomes permanent because setTransactionSuccessful comes before endTransaction.
     */
    @Override
    public Object doInBackground(Object[] param) {
        // resetAll only removes picons and clears caches here. It does not set any of the other
        // flags.
        if (resetAll) {
            AppHelper.getInstance(activity).deleteAllPicons();
            AppHelper.getInstance(activity).clearCaches();
        }

        if (deleteTimers) {
            IptvDatabase database = AppHelper.getInstance(activity).database;
            AppHelper.log("Database delete timer data", false, false, false);
            database.database.beginTransactionNonExclusive();
            database.database.delete("timer", null, null);
            database.database.setTransactionSuccessful();
            database.database.endTransaction();
            AppHelper.log("Database delete timer data finished", false, false, false);
        }

        if (deleteMovies) {
            IptvDatabase database = AppHelper.getInstance(activity).database;
            database.database.beginTransactionNonExclusive();
            database.database.delete("movies", null, null);
            database.database.setTransactionSuccessful();
            database.database.endTransaction();
        }

        if (deleteEpg) {
            AppHelper.getInstance(activity).database.deleteEpgData();
        }

        if (deleteCovers) {
            AppHelper.getInstance(activity).database.clearCovers();
        }

        if (deleteSearchHistory) {
            IptvDatabase database = AppHelper.getInstance(activity).database;
            database.database.beginTransactionNonExclusive();
            database.database.delete("searchhistory", null, null);
            database.database.setTransactionSuccessful();
            database.database.endTransaction();
        }

        if (deleteIcons) {
            AppHelper.getInstance(activity).database.clearBouquetsAndServices();
        }

        // Both provider tables are cleared in one transaction, so they are committed together.
        if (deleteProviders) {
            IptvDatabase database = AppHelper.getInstance(activity).database;
            database.database.beginTransactionNonExclusive();
            database.database.delete("provider", null, null);
            database.database.delete("provider_services", null, null);
            database.database.setTransactionSuccessful();
            database.database.endTransaction();
        }

        // Clearing comes first, so the reload from loadLocations starts from an empty location
        // set.
        if (resetProviders) {
            AppHelper.getInstance(activity).database.clearLocations();
            AppHelper.getInstance(activity).loadLocations(null);
        }

        // The result is always null, so onPostExecute sees a null Boolean.
        return null;
    }

    @Override
    public void onPostExecute(Object param) {
        Boolean success = (Boolean) param;
        // Dismiss can throw if the dialog's window is already gone, for example after the activity
        // was closed. The exception is ignored so the task still finishes.
        try {
            progress.dismiss();
        } catch (Exception e) {
            // Silent catch
        }

        listener.getClass();
    }
}
