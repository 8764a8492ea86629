package app.ui5;

/**
 * State of the file downloads that TaskManager runs.
 */
public final class DownloadUtil {
    /**
     * Message of the last download error, empty when the last download went well.
     */
    public static String lastError = "";

    private DownloadUtil() {
    }
}
