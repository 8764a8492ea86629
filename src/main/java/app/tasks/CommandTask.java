package app.tasks;

/**
 * Runs a command on the receiver (AppHelper.executeCommand).
 */
public final class CommandTask extends Task {
    public final String command;

    public CommandTask(String name, int type, String command) {
        super(name, type);
        this.command = command;
    }

    public final String getCommand() {
        return command;
    }
}
