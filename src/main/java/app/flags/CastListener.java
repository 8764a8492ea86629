package app.flags;

// Lightweight listener interface for cast state and logs

public interface CastListener {
    /**
     * Callback for cast state changes.
     * @param state Current cast state
     */
    void onCastStateChanged(int state);

    /**
     * Callback for log messages.
     * @param message Log message
     */
    void onLog(String message);
}
