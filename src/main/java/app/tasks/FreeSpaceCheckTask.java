package app.tasks;

public final class FreeSpaceCheckTask extends Task {

    /**
     * Task that checks the free space
     */
    public FreeSpaceCheckTask() {
        // Fixed name and type 4; the task carries no data.
        super("FreeSpaceCheck", 4);
    }
}
