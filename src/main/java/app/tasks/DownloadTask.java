package app.tasks;

import android.app.Activity;
import android.net.Uri;

public final class DownloadTask extends Task {
    public String baseUrl;
    public final String fileName;
    public final Uri uri;

    /**
     * Download a file
     *
     * @param uri      URI to download
     * @param baseUrl  Base path
     * @param fileName File name to use
     */
    public DownloadTask(Uri uri, String baseUrl, String fileName) {
        // The fixed name keeps its trailing space; the type is always 5.
        super("Download ", 5);
        this.baseUrl = baseUrl;
        String PATH_SEPARATOR = "/";

        // As in UrlTask, a non-null base gets a trailing slash, e.g. "files" becomes "files/".
        // Null stays null.
        if (baseUrl != null && !this.baseUrl.endsWith(PATH_SEPARATOR))
            this.baseUrl += PATH_SEPARATOR;

        this.fileName = fileName;
        this.uri = uri;
    }

    @Override
    public final void execute(Activity activity) {
    }
}
