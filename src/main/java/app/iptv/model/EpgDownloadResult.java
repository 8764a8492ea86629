package app.iptv.model;

/**
 * Result of an XMLTV EPG download: the number of events read (-1 after an exception) and the
 * error message, null when there was none.
 */
public final class EpgDownloadResult {
    public final int count;
    public final String errorMessage;

    public EpgDownloadResult(int count, String errorMessage) {
        this.count = count;
        this.errorMessage = errorMessage;
    }
}
