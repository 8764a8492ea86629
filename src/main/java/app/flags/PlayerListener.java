package app.flags;

/**
 * Receives progress, status, log and error events from a player, and reports whether verbose
 * logging is allowed.
 */
public interface PlayerListener {
    /**
     * Update playback progress O(1)
     * @param buffered Progress value
     * @param position Position value
     */
    void onProgress(float buffered, int position);


    /**
     * Check if verbose logging is allowed O(1)
     * @return true if verbose player logging is allowed, false otherwise.
     */
    boolean isVerboseLogging();

    /**
     * Log messages O(1)
     * @param message The message to log to the listener's output.
     */
    void onLog(String message);

    /**
     * Log error messages O(1)
     * @param message The error message.
     */
    void error(String message);

    /**
     * Update playback status O(1)
     * @param status The status code.
     */
    void onStatus(int status);


}
