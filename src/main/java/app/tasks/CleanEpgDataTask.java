package app.tasks;

public final class CleanEpgDataTask extends Task {

    /**
     * Clean old EPG data task.
     */
    public CleanEpgDataTask() {
        // Fixed name and type 5; the task carries no data.
        super("Clean old EPG data", 5);
    }
}
