package app.tasks;

public final class SearchRequestTask extends Task {

    /**
     * Search request task without parameters
     */
    public SearchRequestTask() {
        // Fixed name and type 4; this task carries no data of its own.
        super("SearchRequest", 4);
    }
}
