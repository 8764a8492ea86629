/*
 * Runs logcat in the background to dump at most its 500 most recent lines, joins them with
 * newlines, and on the UI thread stores the text in the activity's reportText and clears its
 * reportTask.
 */
package adapters;

import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.InputStreamReader;

import app.ui5.VideoActivity;

/**
 * Collects the app's recent log lines for an error report into the player's reportText.
 */
public final class LogCollectorTask extends AsyncTask<Void, Void, String> {
    public final VideoActivity activity;

    public LogCollectorTask(VideoActivity activity) {
        this.activity = activity;
    }

    @Override
    public String doInBackground(Void... params) {
        StringBuilder text = new StringBuilder();
        Process process = null;
        try {
            process = Runtime.getRuntime().exec(new String[]{"logcat", "-d", "-t", "500"});
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            // A cancel stops the reading early, keeping only the lines read so far.
            while (!isCancelled() && (line = reader.readLine()) != null) {
                text.append(line).append("\n");
            }
            reader.close();
        } catch (Exception e) {
            // The error text follows any lines already collected.
            text.append("Log not available: ").append(e.getMessage());
        } finally {
            if (process != null) {
                // Ends logcat even when reading stopped early.
                process.destroy();
            }
        }
        return text.toString();
    }

    @Override
    public void onPostExecute(String result) {
        // AsyncTask skips this after a cancel, so reportText and reportTask then stay unchanged.
        activity.reportText = result;
        activity.reportTask = null;
    }
}
