package app.tasks;

public final class PlainTask extends Task {

    /**
     * Plain task with name and type only.
     * 
     * @param name Name for this task
     * @param value  Task type
     */
    public PlainTask(String name, int value) {
        // Only name and type are stored; value is passed through as the type.
        super(name, value);
    }
}
